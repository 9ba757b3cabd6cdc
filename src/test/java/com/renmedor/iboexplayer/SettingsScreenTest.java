package com.renmedor.iboexplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.callbacks.AppConstants;
import app.callbacks.AppData;
import appdata.PinHolder;
import db.HiddenCategoryDb;
import models.VodCategory;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    HomeActivity home;

    /** Home past its first run, then its settings tile. */
    SettingActivity openSettings() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Points the API addresses at the loopback address, so home's start-up calls stay on this
        // machine.
        AppConstants.apiDomain = "http://127.0.0.1:1";
        AppConstants.apiBaseUrl = "http://127.0.0.1:1";
        // Per the method's doc, this stored value takes home past its first run. Without it, the
        // settings tile would not be the next thing the test can reach.
        ctx.getSharedPreferences("home_prefs_182", 0).edit().putString("home_pref_224", "good").commit();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.settings_layout).performClick();
        // Home starts settings for a result with request code 7777. The background test later
        // hands home that result as though settings had finished.
        ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(7777, next.requestCode);
        return Robolectric.buildActivity(SettingActivity.class, next.intent).setup().get();
    }

    /**
     * Polls for up to 15 seconds. Each turn idles the main looper so callbacks posted from
     * background threads run, then sleeps 20 ms so those threads can progress. The closing assert
     * makes a timeout fail the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Presses the on-screen keyboard's keys; '<' is DEL. */
    static void type(SettingActivity settings, String keys) {
        for (char key : keys.toCharArray()) {
            // Maps a key to a child index: '1' is child 0, '0' is child 9 and '<' is child 10. A
            // character not in the string gives index -1, so getChildAt returns null and
            // performClick throws.
            settings.keyboard.getChildAt("1234567890<".indexOf(key)).performClick();
        }
    }

    /**
     * Reads the top-left pixel of a bitmap background and gives 0 for any other drawable. Waits on
     * it therefore only succeed once a bitmap background is set.
     */
    static int pixel(Object background) {
        return background instanceof BitmapDrawable ? ((BitmapDrawable) background).getBitmap().getPixel(0, 0) : 0;
    }

    @Test
    public void movingTheFocusHighlightsOneLabel() {
        SettingActivity settings = openSettings();
        int white = settings.getColor(R.color.white);
        // Focuses each label in turn and checks that exactly that label, and no other, is drawn
        // white.
        for (TextView focused : settings.labels) {
            assertTrue(focused.requestFocus());
            for (TextView label : settings.labels) {
                assertEquals(label == focused, label.getCurrentTextColor() == white);
            }
        }
    }

    @Test
    public void parentalPasswordChange() {
        SettingActivity settings = openSettings();
        // Label 5 opens the password dialog. Saving with both fields empty gives the
        // field_cannot_empty toast.
        settings.labels[5].performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.save_password).performClick();
        assertEquals(settings.getString(R.string.field_cannot_empty), ShadowToast.getTextOfLatestToast());

        // Keys go to whichever input has focus, starting with the current-password field. "427<5"
        // in the new field gives 4, 2, 7, then a delete, then 5, which is "425".
        type(settings, "1111");
        settings.newPasswordInput.requestFocus();
        type(settings, "427<5");
        assertEquals("1111", settings.currentPasswordInput.getText().toString());
        assertEquals("425", settings.newPasswordInput.getText().toString());
        dialog.findViewById(R.id.save_password).performClick();
        // "1111" does not match the stored "0000", so the password stays unchanged.
        assertEquals(settings.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertEquals("0000", AppConstants.portalPassword);

        settings.currentPasswordInput.requestFocus();
        // Four deletes clear "1111" before "0000" is typed. The save then succeeds: it closes the
        // dialog and writes "425" to the preference, AppConstants and PinHolder.
        type(settings, "<<<<0000");
        dialog.findViewById(R.id.save_password).performClick();
        assertEquals(settings.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals("425", settings.getSharedPreferences("Preferences", 0).getString("portalpass", ""));
        assertEquals("425", AppConstants.portalPassword);
        assertEquals("425", PinHolder.pin);
    }

    @Test
    public void entriesChangeWhatHomeAndTheScreensRead() throws Exception {
        SettingActivity settings = openSettings();
        // Waits until home has its bitmap background, so the later wait on home sees the reload
        // caused by the new setting.
        waitFor(() -> home.topLayout.getBackground() instanceof BitmapDrawable);
        // Clicks labels 0 to 4 once each. The assertions show what each one writes: the black
        // background, runtime loading of movies and series plus UTF-8, the content sort, and the
        // player, whose name also shows in label 4.
        for (int i = 0; i < 5; i++) {
            settings.labels[i].performClick();
        }
        SharedPreferences prefs = settings.getSharedPreferences("backgroundPref", 0);
        assertEquals("black_back", prefs.getString("newbackgroundis", ""));
        assertEquals("yes", prefs.getString("use_runtime_movies_111", ""));
        assertEquals("yes", prefs.getString("use_runtime_series_111", ""));
        assertEquals("yes", prefs.getString("utf_8_encoding_111", ""));
        assertEquals("loadonruntime", settings.getSharedPreferences("sortContentPreferences", 0).getString("contenttype", ""));
        assertEquals(settings.getString(R.string.setting_player, "vodijkplayer"), settings.labels[4].getText().toString());
        assertEquals("vodijkplayer", settings.getSharedPreferences("playerPreferences", 0).getString("appplayer", ""));

        // Takes the reference pixel from the black_back drawable itself. Both settings' own
        // background and home's background must come to show it.
        int black = pixel(settings.getDrawable(R.drawable.black_back));
        waitFor(() -> pixel(settings.topLayout.getBackground()) == black);
        settings.finish();
        // Hands home a canceled result for the settings activity it started. Home's background
        // still has to turn black, so the reload does not depend on RESULT_OK.
        shadowOf(home).receiveResult(new Intent(home, SettingActivity.class), Activity.RESULT_CANCELED, null);
        waitFor(() -> pixel(home.topLayout.getBackground()) == black);
    }

    @Test
    public void hiddenCategoriesAreMarkedAndLeftOutWhenLoading() throws Exception {
        PanelServer panel = PanelServer.start();
        try {
            AppConstants.serverUrl = panel.url();
            AppConstants.playlistKey = panel.url();
            AppConstants.username = panel.username;
            AppConstants.password = panel.password;
            SettingActivity settings = openSettings();
            // Label 6 starts the category-hiding screen. A series adapter only appears once
            // loading is done, and the next assertion expects all three lists filled from the
            // panel by then.
            settings.labels[6].performClick();
            HideMobileCatActivity hide = Robolectric.buildActivity(HideMobileCatActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            waitFor(() -> hide.seriesList.getAdapter() != null);
            assertEquals("[News, Sports, Kids][Action, Comedy][Drama, Documentary]", "" + hide.liveCategories + hide.vodCategories + hide.seriesCategories);

            // Clicks Comedy once, which hides it. Clicks Drama twice, which hides it and then
            // shows it again. A hidden row carries the category_hidden suffix.
            hide.vodList.performItemClick(null, 1, 1);
            hide.seriesList.performItemClick(null, 0, 0);
            hide.seriesList.performItemClick(null, 0, 0);
            assertEquals("Comedy" + hide.getString(R.string.category_hidden), ((TextView) hide.vodList.getAdapter().getView(1, null, hide.vodList)).getText());
            assertEquals("Drama", ((TextView) hide.seriesList.getAdapter().getView(0, null, hide.seriesList)).getText());
            // A hidden movie category is stored as the panel URL followed by its id, here "11" for
            // Comedy. The series table is empty because the second click undid the first.
            assertEquals("[" + panel.url() + "11]", "" + new HiddenCategoryDb(hide).getHiddenNames("movieptable"));
            assertEquals("[]", "" + new HiddenCategoryDb(hide).getHiddenNames("seriesptable"));

            // Clearing the cached categories makes the movies tile load them again from the panel.
            // Only category "10" comes back, because the hidden "11" is left out.
            AppData.movieCategories.clear();
            VodCategory.all.clear();
            home.findViewById(R.id.movies_layout).performClick();
            waitFor(() -> !AppData.movieCategories.isEmpty());
            assertEquals(1, AppData.movieCategories.size());
            assertEquals("10", AppData.movieCategories.get(0).categoryId);
        } finally {
            AppConstants.username = null;
            AppConstants.password = null;
            panel.stop();
        }
    }
}
