/*
 * Runs the device activation flow under Robolectric against a local backend server. It covers the
 * first launch to the instructions screen with MAC and device key, a seeded launch that routes an
 * expired device to the subscription screen, the subscription screen text, the expiry-date rule
 * and the payload cipher round trip. setUp points every app URL constant at the test server and
 * tearDown stops it. Network replies arrive on other threads, so tests poll with waitFor while
 * advancing the main looper.
 */
package com.renmedor.iboexplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.callbacks.AppConstants;
import backend.BackendServer;
import crypto.CryptoUtils;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        // These URL constants are static and shared, so they are pointed at the test server before
        // any activity is built.
        AppConstants.apiDomain = backend.url();
        AppConstants.apiBaseUrl = backend.url();
        AppConstants.baseUrl = backend.url();
        AppConstants.serverUrl = backend.url();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Polls for up to 10 seconds of wall time. Each round idles the main looper for 50 ms of
     * virtual time so posted callbacks run, then sleeps 20 ms so worker threads can reply. The
     * assertion fails the test once the deadline passes.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Tests that call this expect the activated home path, while the unseeded first-run test
     * expects the instructions screen next.
     */
    void seeded() {
        RuntimeEnvironment.getApplication().getSharedPreferences("home_prefs_182", 0).edit().putString("home_pref_224", "good").commit();
    }

    @Test
    public void firstRunShowsMacAndDeviceKeyFromBackend() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The instructions screen is built from the intent HomeActivity started, so it gets the
        // same extras it would on a device.
        InstructionsActivity instructions = Robolectric.buildActivity(InstructionsActivity.class, next).setup().get();
        waitFor(() -> instructions.deviceKeyText.getText().length() > 0);

        String mac = instructions.deviceIdText.getText().toString();
        // The MAC must be six upper-case hex pairs joined by colons, and the shown key must equal
        // the key the backend holds for that MAC.
        assertTrue(mac.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
        assertEquals(backend.device(mac).getString("device_key"), instructions.deviceKeyText.getText().toString());
        instructions.infoButton.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(instructions).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeActivationShowsKeyAndExpiryThenOpensSubscription() throws Exception {
        seeded();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent[] started = new Intent[1];
        // The one-element array keeps the intent the lambda polled, since getNextStartedActivity
        // hands each started intent back only once.
        waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);

        String key = backend.device(home.macAddress).getString("device_key");
        assertEquals(SubscriptionActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(key, started[0].getStringExtra("key"));
        assertEquals(home.getString(R.string.device_key11) + " " + key, home.deviceKeyText.getText().toString());
        // The asserted expiry is one month before today, so daysLeft must come out negative.
        assertEquals(home.getString(R.string.application_expiry) + " " + LocalDate.now().minusMonths(1), home.appExpiryText.getText().toString());
        assertTrue(home.daysLeft < 0);
    }

    @Test
    public void subscriptionShowsIdKeyAndExpired() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity.class).putExtra("key", "481516");
        SubscriptionActivity subscription = Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();

        // The id line must be the device id label followed by a MAC-shaped value, and the key line
        // must show the key passed in the intent extra.
        assertTrue(subscription.deviceIdText.getText().toString().matches(subscription.getString(R.string.device_id11) + " ([0-9A-F]{2}:){5}[0-9A-F]{2}"));
        assertEquals(subscription.getString(R.string.device_key11) + " 481516", subscription.deviceKeyText.getText().toString());
        assertEquals(subscription.getString(R.string.subscription_expired), ((TextView) subscription.findViewById(R.id.subscription_message)).getText().toString());
    }

    @Test
    public void expiryRuleTodayStillActivePastDateExpired() {
        seeded();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        // An expiry of today must start no activity, while one seven days back must start the
        // subscription screen. The assertNull also checks that create queued nothing.
        HomeActivity.parsePlaylistInfo(home, "{\"device_key\":\"1\",\"expire_date\":\"" + LocalDate.now() + "\",\"urls\":[]}");
        assertNull(shadowOf(home).getNextStartedActivity());
        HomeActivity.parsePlaylistInfo(home, "{\"device_key\":\"1\",\"expire_date\":\"" + LocalDate.now().minusDays(7) + "\",\"urls\":[]}");
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cipherRoundTripsAndRefusesAnotherKey() throws Exception {
        String text = "{\"mac_address\":\"AA:BB\",\"name\":\"Café €\"}";
        // Each call draws a fresh random IV, so encrypting the same text twice gives different
        // output, while decrypting with the same key text restores it, including non-ASCII
        // characters.
        String encrypted = CryptoUtils.encrypt("", text);
        assertEquals(text, CryptoUtils.decrypt("", encrypted));
        assertNotEquals(encrypted, CryptoUtils.encrypt("", text));
        // A different key either throws on bad padding or decrypts to other text, and the test
        // passes in both cases.
        try {
            assertNotEquals(text, CryptoUtils.decrypt("other", encrypted));
        } catch (Exception expected) {
        }
    }
}
