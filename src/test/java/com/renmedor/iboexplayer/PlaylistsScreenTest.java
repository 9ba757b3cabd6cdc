/*
 * Robolectric tests cover the Playlists screen, a SettingsActivity opened from Home's Playlists
 * tile. The screen's playlists come from a local BackendServer keyed by this device's MAC address,
 * and Xtream entries point at a local PanelServer. Setup points the app's backend URLs at the stub
 * and resets the device to exactly two playlists, an Xtream one followed by an M3U one. The tests
 * then add, update, remove and select entries through the screen's dialogs and list. Each test
 * waits on visible effects such as the name list, toasts or the activity finishing. The active
 * playlist is kept in a SharedPreferences file that the tests read and seed.
 */
package com.renmedor.iboexplayer;

import static android.net.NetworkInfo.DetailedState.CONNECTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.callbacks.AppConstants;
import app.callbacks.MacAddressUtil;
import backend.BackendServer;
import models.Playlist;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsScreenTest {
    BackendServer backend;
    PanelServer panel;
    String mac;
    String m3u;

    @Before
    public void start() throws Exception {
        backend = BackendServer.start();
        panel = PanelServer.start();
        // All three backend constants get the stub's URL, so every request the screen makes
        // reaches the local server.
        AppConstants.apiBaseUrl = AppConstants.baseUrl = AppConstants.apiDomain = backend.url();
        mac = MacAddressUtil.getMacAddresses(RuntimeEnvironment.getApplication())[0];
        m3u = panel.url() + "/get.php?username=" + panel.username + "&password=" + panel.password + "&type=m3u_plus&output=ts";
        // Emptying the device's urls array before the two adds fixes the starting order at My
        // panel then My m3u, with positions 0 and 1.
        backend.device(mac).put("urls", new JSONArray());
        backend.addPlaylist(mac, "My panel", panel.url(), panel.username, panel.password, "xc");
        backend.addPlaylist(mac, "My m3u", m3u, "", "", "general");
    }

    @After
    public void stop() {
        backend.stop();
        panel.stop();
    }

    /**
     * Unlike a fixed-count loop, this polls until a 15-second deadline, idling the main looper and
     * sleeping 30 ms between checks. The final assertTrue re-evaluates the condition, so a timeout
     * surfaces as an assertion failure.
     */
    static void until(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertTrue(done.getAsBoolean());
    }

    // Opens the screen from Home's Playlists tile and waits for the list.
    SettingsActivity open() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("home_prefs_182", 0).edit().putString("home_pref_224", "good").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.playlist_layout).performClick();
        Intent in = shadowOf(home).getNextStartedActivity();
        // The tile may start other activities first, so intents are drained until one targets
        // SettingsActivity.
        while (!in.getComponent().getClassName().equals(SettingsActivity.class.getName())) {
            in = shadowOf(home).getNextStartedActivity();
        }
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, in).setup().get();
        // The add button becoming visible is taken as the sign that the playlist list has loaded.
        until(() -> activity.addPlaylistButton.getVisibility() == View.VISIBLE);
        return activity;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Builds a new row from the adapter instead of reading the on-screen one. Its state therefore
     * reflects the adapter's fields at the moment of the call, as the selectedIndex check later
     * relies on.
     */
    static View row(SettingsActivity activity, int position) {
        return activity.serverList.getAdapter().getView(position, null, activity.serverList);
    }

    static SharedPreferences active() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Server_Activated_Playlist_Pref", 0);
    }

    static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    static String names(SettingsActivity activity) {
        return activity.playlists.stream().map(p -> p.name + ";").collect(Collectors.joining());
    }

    /**
     * Invokes the long-click listener directly with a freshly built row, then presses the given
     * button in the dialog that the long press opened.
     */
    static void longPress(SettingsActivity activity, int position, int button) {
        activity.serverList.getOnItemLongClickListener().onItemLongClick(activity.serverList, row(activity, position), position, position);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void listShowsDeviceAndPlaylistsWithTheActiveOneSelected() throws Exception {
        active().edit().putString("Server_Activated_Playlist_Pref_Name", m3u).commit();
        SettingsActivity activity = open();
        assertEquals(mac, text(activity.deviceIdText));
        assertEquals(backend.device(mac).getString("device_key"), text(activity.deviceKeyText));
        assertEquals(2, activity.serverList.getAdapter().getCount());
        // Because the stored active URL equals the M3U playlist's address, the second entry
        // becomes the selected one.
        assertEquals(1, activity.selectedIndex);
        assertEquals("My m3u", text(row(activity, 1).findViewById(R.id.playlist_name)));
        assertTrue(row(activity, 1).isActivated());
        assertFalse(row(activity, 0).isActivated());
        // With the preference cleared and selectedIndex set by hand, a newly built row 0 comes out
        // activated. The adapter reads selectedIndex each time it builds a row.
        active().edit().clear().commit();
        activity.selectedIndex = 0;
        assertTrue(row(activity, 0).isActivated());
    }

    /**
     * The Xtream dialog uses the fields suffixed _1. Switching to the M3U view reveals the name
     * and URL fields for a plain playlist. Each add appends to the end of the list and records the
     * type xc or general.
     */
    @Test
    public void addXtreamAndM3uPlaylists() throws Exception {
        SettingsActivity activity = open();
        activity.addPlaylistButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.server_name_1, "Xtream two");
        type(dialog, R.id.server_url_1, panel.url());
        type(dialog, R.id.server_username_1, panel.username);
        type(dialog, R.id.server_password_1, panel.password);
        dialog.findViewById(R.id.add_m3u_xtream_button).performClick();
        until(() -> names(activity).equals("My panel;My m3u;Xtream two;"));
        assertFalse(dialog.isShowing());
        assertEquals("xc", activity.playlists.get(2).type);

        activity.addPlaylistButton.performClick();
        Dialog m3uDialog = ShadowDialog.getLatestDialog();
        m3uDialog.findViewById(R.id.change_to_m3u_playlist).performClick();
        assertEquals(View.VISIBLE, m3uDialog.findViewById(R.id.playlist_view).getVisibility());
        type(m3uDialog, R.id.server_name, "M3U two");
        type(m3uDialog, R.id.server_url, m3u);
        m3uDialog.findViewById(R.id.add_m3u_playlist_button).performClick();
        until(() -> names(activity).endsWith("Xtream two;M3U two;"));
        assertEquals("general", activity.playlists.get(3).type);
    }

    /**
     * An empty dialog is refused with a toast. A missing URL is refused as an invalid host before
     * anything reaches the backend, which still holds two entries. A request that fails must
     * restore the button row and hide the loading bar.
     */
    @Test
    public void addRefusesEmptyOrBadInputAndRestoresButtonsOnError() throws Exception {
        SettingsActivity activity = open();
        activity.addPlaylistButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.add_m3u_xtream_button).performClick();
        assertEquals(activity.getString(R.string.field_cannot_empty), getTextOfLatestToast());
        type(dialog, R.id.server_name_1, "Bad");
        type(dialog, R.id.server_username_1, "u");
        type(dialog, R.id.server_password_1, "p");
        dialog.findViewById(R.id.add_m3u_xtream_button).performClick();
        assertEquals(activity.getString(R.string.please_enter_valid_host), getTextOfLatestToast());
        assertEquals(View.GONE, activity.xcLoadingBar.getVisibility());
        assertEquals(2, backend.device(mac).getJSONArray("urls").length());

        // Nothing answers on port 1 of the loopback address, so the add request fails and the
        // error toast path runs.
        AppConstants.apiBaseUrl = "http://127.0.0.1:1";
        type(dialog, R.id.server_url_1, panel.url());
        dialog.findViewById(R.id.add_m3u_xtream_button).performClick();
        until(() -> activity.getString(R.string.error_try_after_sometime).equals(getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.xcButtonLayout.getVisibility());
        assertEquals(View.GONE, activity.xcLoadingBar.getVisibility());
    }

    /**
     * The update dialog opens with the view matching the entry's type and fields prefilled from
     * the stored playlist. Renaming keeps the position, and removing the second entry leaves one
     * row.
     */
    @Test
    public void longPressUpdatesAndRemovesPlaylists() throws Exception {
        SettingsActivity activity = open();
        longPress(activity, 0, R.id.update_playlist_bt);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, update.findViewById(R.id.m3u_xtream_view).getVisibility());
        assertEquals(panel.username, text(update.findViewById(R.id.server_username_1)));
        type(update, R.id.server_name_1, "Renamed panel");
        update.findViewById(R.id.update_m3u_xtream_button).performClick();
        until(() -> names(activity).equals("Renamed panel;My m3u;"));

        longPress(activity, 1, R.id.update_playlist_bt);
        Dialog m3uUpdate = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, m3uUpdate.findViewById(R.id.playlist_view).getVisibility());
        assertEquals(View.GONE, m3uUpdate.findViewById(R.id.m3u_xtream_view).getVisibility());
        assertEquals(m3u, text(m3uUpdate.findViewById(R.id.server_url)));
        m3uUpdate.dismiss();
        longPress(activity, 1, R.id.remove_playlist_bt);
        until(() -> names(activity).equals("Renamed panel;"));
        assertEquals(1, activity.serverList.getAdapter().getCount());
    }

    @Test
    public void selectXtreamPlaylistLoadsAndReturnsLoadTv() throws Exception {
        SettingsActivity activity = open();
        activity.serverList.performItemClick(row(activity, 0), 0, 0);
        until(activity::isFinishing);
        // -1 is Activity.RESULT_OK. The result carries loadtv=yes, and the panel URL is stored as
        // the active playlist.
        assertEquals(-1, shadowOf(activity).getResultCode());
        assertEquals("yes", shadowOf(activity).getResultIntent().getStringExtra("loadtv"));
        assertEquals(panel.url(), active().getString("Server_Activated_Playlist_Pref_Name", ""));
    }

    @Test
    public void selectM3uPlaylistLoadsOrShowsTheError() throws Exception {
        // Entry 1 now points at a path on the panel that the screen fails to load as a playlist.
        // Selecting it raises the playlist error toast and the screen stays open.
        backend.updatePlaylist(mac, "1", "Empty", panel.url() + "/nothing.m3u", "", "", "general");
        // The credentials are stored as the literal text null. Selecting the entry still loads it
        // as M3U, sets the server URL to the address and leaves credentials null.
        backend.updatePlaylist(mac, "2", "My m3u", m3u, "null", "null", "general");
        SettingsActivity activity = open();
        activity.serverList.performItemClick(row(activity, 0), 0, 0);
        until(() -> activity.getString(R.string.playlist_error).equals(getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        activity.serverList.performItemClick(row(activity, 1), 1, 1);
        until(activity::isFinishing);
        assertEquals("yes", shadowOf(activity).getResultIntent().getStringExtra("loadtv"));
        assertEquals(m3u, AppConstants.serverUrl);
        assertEquals(null, activity.credentials);
    }

    @Test
    public void networkIconAndStatusShowTheConnection() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity");
        // Robolectric's ConnectivityManager shadow reports a connected Wi-Fi network before the
        // screen opens.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        SettingsActivity activity = open();
        assertEquals(activity.getString(R.string.connected), text(activity.netStatusText));
        assertEquals(activity.getString(R.string.wlan), text(activity.netTypeText));
        assertEquals(R.drawable.wifi_net, shadowOf(SettingsActivity.netImage.getDrawable()).getCreatedFromResId());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, true));
        // After the active network becomes Ethernet, 1.3 seconds of looper time is enough for the
        // static icon to switch.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(R.drawable.ethernet_net, shadowOf(SettingsActivity.netImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void urlValidationAcceptsHostsOnly() {
        // The Context argument is null here. Hosts with a port or with a path and query pass,
        // while a bare scheme or plain words fail.
        assertTrue(SettingsActivity.isValidUrl(null, "http://127.0.0.1:8080"));
        assertTrue(SettingsActivity.isValidUrl(null, "http://panel.example.com/get.php?username=a&password=b"));
        assertFalse(SettingsActivity.isValidUrl(null, "http://"));
        assertFalse(SettingsActivity.isValidUrl(null, "my panel"));
    }

    @Test
    public void playlistTypeFollowsTheCredentials() throws Exception {
        // org.json accepts the single-quoted keys. An xc entry gets a get.php URL built from url,
        // username and password with m3u_plus and ts output. Empty credentials give type general,
        // a null username and the URL unchanged.
        Playlist xc = Playlist.fromJson(new JSONObject("{'url':'http://p:80','username':'u','password':'p','playlist_type':'xc'}"));
        assertEquals("http://p:80/get.php?username=u&password=p&type=m3u_plus&output=ts", xc.playlistUrl);
        Playlist m3u = Playlist.fromJson(new JSONObject("{'url':'http://p/a.m3u','username':'','password':''}"));
        assertEquals("general", m3u.type);
        assertEquals(null, m3u.username);
        assertEquals("http://p/a.m3u", m3u.playlistUrl);
    }
}
