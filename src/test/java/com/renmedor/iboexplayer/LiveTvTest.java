/*
 * Opens the live TV, catch-up and M3U channel screens from Home against a local panel server, then
 * clicks through their category and channel lists and checks the stream URL given to the video
 * view. Each test starts a fresh panel and a Home with the first-run marker set. Each screen is
 * built from the intent Home started, because Robolectric records started activities without
 * launching them.
 */
package com.renmedor.iboexplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.renmedor.iboexplayer.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;
import com.renmedor.iboexplayer.LiveTv.TvBoxExoNormalTvPlayerActivity;
import com.renmedor.iboexplayer.LiveTv.TvBoxExoTvPlayerActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.callbacks.AppConstants;
import db.LiveChannelDb;
import models.CategoryItem;
import models.Playlist;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
    PanelServer panel;
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        panel = PanelServer.start();
        // Both API addresses point at a loopback port the tests expect to refuse, so Home's calls
        // to those services fail locally.
        AppConstants.apiDomain = "http://127.0.0.1:1";
        AppConstants.apiBaseUrl = "http://127.0.0.1:1";
        RuntimeEnvironment.getApplication().getSharedPreferences("home_prefs_182", 0).edit().putString("home_pref_224", "good").commit();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        panel.stop();
    }

    /**
     * Fails with "timed out" as soon as 10 seconds pass without the condition holding, and idles
     * the main looper between polls.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A playlist with a username and password is loaded as a panel account. The wait ends when the
     * static CategoryItem list is filled.
     */
    void loadXtream() throws Exception {
        Playlist playlist = new Playlist();
        playlist.url = panel.url();
        playlist.username = panel.username;
        playlist.password = panel.password;
        home.selectPlaylist(playlist);
        waitFor(() -> !CategoryItem.all.isEmpty());
    }

    /**
     * The one-element array lets the lambda keep the intent it polled. The screen is then built
     * from that same intent so its extras reach the new activity; asSubclass throws if the class
     * is not a TvBoxExoTvPlayerActivity.
     */
    TvBoxExoTvPlayerActivity opened(Class<?> screen) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return (TvBoxExoTvPlayerActivity) Robolectric.buildActivity(screen.asSubclass(TvBoxExoTvPlayerActivity.class), next[0]).setup().get();
    }

    /**
     * Idles first so pending adapter updates land, then clicks with a null view and uses the
     * position as the row id.
     */
    static void click(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(null, position, position);
    }

    @Test
    public void xtreamLiveTvTilePlaysChannelAndKeepsItInHistory() throws Exception {
        loadXtream();
        home.tvLayout.performClick();
        TvBoxExoTvPlayerActivity tv = opened(ExoMobileChannelsActivity.class);
        // Five rows are the panel's three categories after Favourite and History, the order
        // LoadingTest checks, so index 3 is Sports.
        assertEquals(5, tv.categoryList.getAdapter().getCount());
        click(tv.categoryList, 3);
        assertEquals("Football One", tv.channelList.getAdapter().getItem(0));
        click(tv.channelList, 0);
        assertEquals(panel.url() + "/live/demo/demo123/103.ts", shadowOf(tv.videoView).getVideoURIString());
        assertEquals("Football One", tv.channelName.getText().toString());
        // Index 1 is History. Football One now heads that list, which shows the channel just
        // played was recorded.
        click(tv.categoryList, 1);
        assertEquals("Football One", tv.channelList.getAdapter().getItem(0));
    }

    @Test
    public void emptyCategoryShowsEmptyList() throws Exception {
        loadXtream();
        home.tvLayout.performClick();
        TvBoxExoTvPlayerActivity tv = opened(ExoMobileChannelsActivity.class);
        // Index 0 is Favourite, which has no rows because nothing was added to it in this run.
        click(tv.categoryList, 0);
        assertEquals(0, tv.channelList.getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void m3uPlaylistOpensLiveTvAndPlaysEntryUrl() throws Exception {
        Playlist playlist = new Playlist();
        playlist.url = panel.url() + "/get.php?username=demo&password=demo123";
        playlist.playlistUrl = playlist.url;
        home.selectPlaylist(playlist);
        TvBoxExoTvPlayerActivity tv = opened(M3uTvBoxExoNormalTvPlayerActivity.class);
        // Index 2 is News in the Favourite, History, News, Sports, Kids order, and its second
        // entry plays stream 102.
        click(tv.categoryList, 2);
        click(tv.channelList, 1);
        assertEquals(panel.url() + "/live/demo/demo123/102.ts", shadowOf(tv.videoView).getVideoURIString());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void modernStyleShowsWhatTheDatabasesKept() throws Exception {
        // The modern type is stored before the flow runs. serverUrl, username, password and
        // playlistKey are set directly because no playlist is selected in this test.
        RuntimeEnvironment.getApplication().getSharedPreferences("ltt_pref_file", 0).edit().putString("ltt_key", "ltt_set_modern").commit();
        AppConstants.serverUrl = panel.url();
        AppConstants.username = panel.username;
        AppConstants.password = panel.password;
        AppConstants.playlistKey = panel.url();
        home.openLiveTvFlow();
        // The indicator turning GONE ends the save. Channel tables are keyed as playlist key,
        // underscore and category id, so category 2 holds two channels.
        waitFor(() -> home.findViewById(R.id.connecting_indicator).getVisibility() == View.GONE);
        assertEquals(2, new LiveChannelDb(home).getChannelNames(panel.url() + "_2").size());
        // Clearing Home's in-memory caches makes the next tap read back what the databases kept.
        home.clearCaches();
        home.tvLayout.performClick();
        TvBoxExoTvPlayerActivity tv = opened(TvBoxExoNormalTvPlayerActivity.class);
        click(tv.categoryList, 3);
        click(tv.channelList, 0);
        assertEquals(panel.url() + "/live/demo/demo123/103.ts", shadowOf(tv.videoView).getVideoURIString());
    }

    @Test
    public void catchUpTileListsArchivedChannelsAndPlays() throws Exception {
        AppConstants.serverUrl = panel.url();
        AppConstants.username = panel.username;
        AppConstants.password = panel.password;
        AppConstants.playlistKey = panel.url();
        // Catch-up shows the archived channels, two here, and the second one plays stream 103.
        home.catchupLayout.performClick();
        TvBoxExoTvPlayerActivity tv = opened(CatchUpTvActivity.class);
        assertEquals(2, tv.channelList.getAdapter().getCount());
        click(tv.channelList, 1);
        assertEquals(panel.url() + "/live/demo/demo123/103.ts", shadowOf(tv.videoView).getVideoURIString());
    }
}
