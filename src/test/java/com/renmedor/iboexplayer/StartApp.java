package com.renmedor.iboexplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.callbacks.AppConstants;
import backend.BackendServer;
import weather.WeatherServer;

/**
 * The app's start under Robolectric (README): starts the backend and weather stand-ins, points
 * the app's address settings at them, launches the launcher activity as a fresh install would, and shows each
 * screen the user reaches: its texts on the console and a PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        AppConstants.apiDomain = backend.url();
        AppConstants.apiBaseUrl = backend.url();
        AppConstants.baseUrl = backend.url();
        AppConstants.serverUrl = backend.url();
        WeatherServer weather = WeatherServer.start();
        AppConstants.ipLookupUrl = weather.url;
        AppConstants.weatherApiUrl = weather.url + "/v1/current.json";
        try {
            // Without the first-run preference set, home's next started activity is the
            // instructions screen.
            Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            Intent next = shadowOf(home).getNextStartedActivity();
            InstructionsActivity instructions = Robolectric.buildActivity(InstructionsActivity.class, next).setup().get();
            // The device key arrives from the backend's playlist_information answer on another
            // thread, so the screen is only shown once its text is filled.
            waitFor(() -> instructions.deviceKeyText.getText().length() > 0);
            show(instructions, "start-instructions");

            instructions.infoButton.performClick();
            HomeActivity activated = Robolectric.buildActivity(HomeActivity.class, shadowOf(instructions).getNextStartedActivity()).setup().get();
            waitFor(() -> shadowOf(activated).peekNextStartedActivity() != null && activated.cityText.getText().length() > 0);
            show(activated, "start-home");
            Activity subscription = Robolectric.buildActivity(SubscriptionActivity.class, shadowOf(activated).getNextStartedActivity()).setup().get();
            show(subscription, "start-subscription");
        } finally {
            backend.stop();
            weather.stop();
        }
    }

    /**
     * Unlike the settings test's waitFor, this one never asserts. After 20 seconds it just returns
     * and the run goes on. idleFor also advances the looper clock by 200 ms per turn, so delayed
     * posts run.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root);
        // The decor view has a size only because of the w960dp-h540dp qualifiers. A zero width or
        // height would make createBitmap throw. NATIVE graphics mode is what makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs creates target/ when it is
        // missing.
        File file = new File("target", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (picture: " + file.getAbsolutePath() + ")");
    }

    static void print(View view) {
        // An invisible or gone view is skipped together with its whole subtree. Texts print
        // depth-first in child order, and empty ones are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
