/*
 * Drives Home under Robolectric with its first-run marker already set. It checks the clock, date
 * and background, the account, expiry and exit dialogs, the live TV style dialogs, the weather
 * tile and the tiles without a network. Tests that need a backend start a local panel or weather
 * server, point the static AppConstants URLs at it and stop it in a finally block. Asynchronous
 * work is awaited by waitFor, which keeps draining the paused main looper until a condition holds.
 */
package com.renmedor.iboexplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.callbacks.AppConstants;
import app.callbacks.AppData;
import app.callbacks.SelectToggleListener;
import models.Playlist;
import panel.PanelServer;
import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** Home past its first run, as Home itself marks it. */
    HomeActivity launch(String background) {
        Context ctx = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the marker and background are stored before setup()
        // lets Home read them.
        ctx.getSharedPreferences("home_prefs_182", 0).edit().putString("home_pref_224", "good").commit();
        // The value names the background Home paints on its top layout; one test passes a real
        // drawable name and another passes a name with no drawable.
        ctx.getSharedPreferences("backgroundPref", 0).edit().putString("newbackgroundis", background).commit();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Marks every network the shadow connectivity service reports as disconnected, so Home's
     * connectivity checks see no network.
     */
    void noNetwork() {
        for (NetworkInfo info : ((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    /**
     * Polls for up to 15 seconds and idles the main looper on each pass so callbacks posted by
     * background work run. The final assertTrue evaluates the condition once more, so a condition
     * met right at the deadline still passes.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Expects a TextView with that id inside the dialog; a missing or different view fails the
     * test with an exception.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void clockDateAndChosenBackground() throws Exception {
        noNetwork();
        HomeActivity home = launch("black_back");
        // Home fills the date label during launch; the expected string uses the same pattern in
        // the default locale.
        assertEquals(new SimpleDateFormat("EEE, dd.MMM yyyy").format(new Date()), home.dateText.getText().toString());
        // Clearing the time label first proves that the text seen after idling was written by a
        // later clock update and not left over from launch.
        home.timeText.setText("");
        // Moving the paused looper clock on by 20 seconds runs the clock updates Home has
        // scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), home.timeText.getText().toString());
        // The background arrives asynchronously, so the loop waits until a bitmap has replaced the
        // layout's first drawable.
        waitFor(() -> home.topLayout.getBackground() instanceof BitmapDrawable);
        // Comparing the top-left pixel of both bitmaps checks that the chosen resource was used,
        // without relying on drawable identity.
        int expected = ((BitmapDrawable) home.getDrawable(R.drawable.black_back)).getBitmap().getPixel(0, 0);
        assertEquals(expected, ((BitmapDrawable) home.topLayout.getBackground()).getBitmap().getPixel(0, 0));

        // With a name that matches no drawable, Home falls back to a plain colour, which is read
        // back from the ColorDrawable.
        HomeActivity other = launch("no_such_background");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(home.getColor(R.color.colorSettingBackground1), ((ColorDrawable) other.topLayout.getBackground()).getColor());
    }

    @Test
    public void accountTileShowsTheAccount() {
        HomeActivity home = launch("back113");
        // Feeds the reply straight to the static parser, so the account dialog is filled without
        // any network. With this reply the dialog shows the playlist as inactive and the app as
        // active.
        HomeActivity.parsePlaylistInfo(home, "{\"expire_date\":\"2020-01-31\",\"is_trial\":\"2\",\"device_key\":\"482913\",\"urls\":[]}");
        home.findViewById(R.id.account_info_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The expected MAC is whatever Home holds in macAddress, so the check does not depend on
        // the host.
        assertEquals(home.macAddress, text(dialog, R.id.mac_id_is));
        assertEquals("482913", text(dialog, R.id.device_key_tv));
        assertEquals("2020-01-31", text(dialog, R.id.app_expiry_date));
        assertEquals(AppConstants.appVersion, text(dialog, R.id.app_version_1));
        assertEquals(home.getString(R.string.inactive), text(dialog, R.id.playlist_status));
        assertEquals(home.getString(R.string.active), text(dialog, R.id.app_status));
    }

    @Test
    public void liveTvTypeAndLiveScreenDialogsStoreTheChoice() {
        HomeActivity home = launch("back113");
        SharedPreferences type = home.getSharedPreferences("ltt_pref_file", 0);
        SharedPreferences screen = home.getSharedPreferences("LiveScreenPreferences", 0);

        home.findViewById(R.id.set_live_tv_type_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The content descriptions "select" and "not_select" carry the radio state of each option;
        // before any click the second option is marked.
        assertEquals("select", dialog.findViewById(R.id.p2_iv).getContentDescription());
        // Clicking an option row moves the mark to it and clears the other option.
        dialog.findViewById(R.id.p1_rl).performClick();
        assertEquals("select", dialog.findViewById(R.id.p1_iv).getContentDescription());
        assertEquals("not_select", dialog.findViewById(R.id.p2_iv).getContentDescription());
        // Closing through this button stores the choice in both places checked below: the
        // preference file and Home's liveTvStyle field.
        dialog.findViewById(R.id.boot_dialogue_cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("ltt_set_modern", type.getString("ltt_key", ""));
        assertEquals("ltt_set_modern", home.liveTvStyle);

        // The live screen dialog reuses the same view ids. On first opening it marks the second
        // option, and picking the first stores Livescreenclassic.
        home.findViewById(R.id.set_live_tv_layout).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("select", dialog.findViewById(R.id.p2_iv).getContentDescription());
        dialog.findViewById(R.id.p1_rl).performClick();
        dialog.findViewById(R.id.boot_dialogue_cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Livescreenclassic", screen.getString("Livemainscreen", ""));

        // Reopening marks the stored classic choice, and switching to the second option overwrites
        // it with Livescreennormal.
        home.findViewById(R.id.set_live_tv_layout).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("select", dialog.findViewById(R.id.p1_iv).getContentDescription());
        dialog.findViewById(R.id.p2_rl).performClick();
        dialog.findViewById(R.id.boot_dialogue_cancel_button).performClick();
        assertEquals("Livescreennormal", screen.getString("Livemainscreen", ""));

        // An image with no content description becomes selected on its first toggle, which covers
        // the listener's start from a null description.
        ImageView unset = new ImageView(home);
        new SelectToggleListener(unset).onClick(unset);
        assertEquals("select", unset.getContentDescription());
    }

    @Test
    public void quickSettingsOpensSettingsAndRefreshReloadsThePlaylist() throws Exception {
        HomeActivity home = launch("back113");
        home.findViewById(R.id.quick_settings_layout).performClick();
        // Quick settings starts SettingActivity for a result, so the intent is read from the
        // shadow's for-result record.
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());

        PanelServer panel = PanelServer.start();
        try {
            // Setting selectedPlaylist directly skips the playlist screens; Refresh then reloads
            // the M3U link built from the panel's own credentials.
            home.selectedPlaylist = Playlist.fromJson(new org.json.JSONObject().put("url", panel.url()
                    + "/get.php?username=" + panel.username + "&password=" + panel.password + "&type=m3u_plus&output=ts"));
            home.findViewById(R.id.refresh_layout).performClick();
            // Success is detected by the success toast text. Afterwards serverUrl is expected to
            // equal the full M3U link, not just the panel host.
            waitFor(() -> home.getString(R.string.playlist_successfully_added).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(AppData.liveChannels.isEmpty());
            assertEquals(panel.url() + "/get.php?username=" + panel.username + "&password=" + panel.password + "&type=m3u_plus&output=ts", AppConstants.serverUrl);
        } finally {
            panel.stop();
        }
    }

    @Test
    public void backKeyOpensTheExitDialog() {
        HomeActivity home = launch("back113");
        // Only a key-down event is sent. It opens the exit dialog, whose cancel button closes the
        // dialog and leaves Home running.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog = ShadowDialog.getLatestDialog();
        // Confirming through ok_button closes the dialog and finishes Home.
        dialog.findViewById(R.id.ok_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void expiryNoticeShowsTheDaysLeftAndCloses() {
        HomeActivity home = launch("back113");
        // Called with 5, the message is the expire-in string, then 5, then the days string, joined
        // with no spaces added.
        HomeActivity.showExpiryDialog(home, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.your_playlist_ll_expire_in) + 5 + home.getString(R.string.days_info), text(dialog, R.id.notification_message));
        assertEquals(home.macAddress, text(dialog, R.id.app_device_id));
        dialog.findViewById(R.id.exit_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void weatherFillsCityTemperaturesAndIcon() throws Exception {
        WeatherServer server = WeatherServer.start();
        // The IP lookup and the weather request go to the same local server, with weather on the
        // /v1/current.json path.
        AppConstants.ipLookupUrl = server.url;
        AppConstants.weatherApiUrl = server.url + "/v1/current.json";
        try {
            HomeActivity home = launch("back113");
            waitFor(() -> {
                // Each poll also moves the looper clock on by half a second, so work Home has
                // delayed gets its turn before the city label is checked.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return home.cityText.getText().length() > 0;
            });
            assertEquals("Lisbon, Portugal", home.cityText.getText().toString());
            // Temperatures are compared as the exact text Home writes, with one decimal place from
            // the server's reply.
            assertEquals("21.4", home.minTempText.getText().toString());
            assertEquals("20.9", home.maxTempText.getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void tilesWithoutNetwork() throws Exception {
        HomeActivity home = launch("back113");
        noNetwork();
        // With no network, the Live TV tile shows this toast instead of loading.
        home.findViewById(R.id.tv_layout).performClick();
        assertEquals(home.getString(R.string.make_sure_you_are_connected_to_network), ShadowToast.getTextOfLatestToast());

        // Movies, Series and Catch-up ask the panel; its failure only hides the loading bar.
        AppConstants.serverUrl = "http://127.0.0.1:1";
        AppConstants.username = "user";
        AppConstants.password = "pass";
        // Each tile must show the connecting indicator as soon as it is clicked and hide it once
        // the request to the closed port fails, one tile at a time.
        for (int id : new int[]{R.id.movies_layout, R.id.series_layout, R.id.catchup_layout}) {
            home.findViewById(id).performClick();
            assertTrue(home.findViewById(R.id.connecting_indicator).isShown());
            waitFor(() -> !home.findViewById(R.id.connecting_indicator).isShown());
        }
        // The single toast is the Live TV one, so the failed panel requests add no toast of their
        // own.
        assertEquals(1, ShadowToast.shownToastCount());
        // The credentials are static fields shared with later tests, so they are cleared here.
        AppConstants.username = null;
        AppConstants.password = null;
    }
}
