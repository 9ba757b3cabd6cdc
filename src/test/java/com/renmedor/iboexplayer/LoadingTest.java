/*
 * Checks how playlists are loaded into the app's static stores, both from Home and from the
 * playlists screen, for panel accounts and M3U links served by a local panel server. Success shows
 * in the static category and stream lists, the count labels and the result toast. Failures come
 * from a wrong password, a closed port and a redirect to HTTPS. A last test passes a small M3U
 * file straight to PlaylistParser to check how its entries are sorted.
 */
package com.renmedor.iboexplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.callbacks.AppConstants;
import app.callbacks.AppData;
import app.callbacks.PlaylistParser;
import db.HiddenCategoryDb;
import db.LiveCategoryDb;
import db.LiveChannelDb;
import models.CategoryItem;
import models.LiveCategory;
import models.Playlist;
import models.SeriesCategory;
import models.VodCategory;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
    PanelServer panel;
    /**
     * One application context is shared by the helpers and by every database opened in these
     * tests.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        panel = PanelServer.start();
        // These API addresses point at a loopback port the tests expect to refuse, so any request
        // Home sends there fails.
        AppConstants.apiDomain = "http://127.0.0.1:1";
        AppConstants.apiBaseUrl = "http://127.0.0.1:1";
        // The first-run marker is set before any Home is built, so each test's Home starts past
        // its first run.
        context.getSharedPreferences("home_prefs_182", 0).edit().putString("home_pref_224", "good").commit();
    }

    @After
    public void tearDown() {
        panel.stop();
    }

    /**
     * The user is always the panel's, so only the server address and password differ between
     * working and failing accounts.
     */
    Playlist xtream(String url, String password) {
        Playlist playlist = new Playlist();
        playlist.url = url;
        playlist.username = panel.username;
        playlist.password = password;
        return playlist;
    }

    /**
     * The credentials sit in the get.php query, and playlistUrl is filled while username and
     * password stay unset, unlike xtream.
     */
    Playlist m3u(String password) {
        Playlist playlist = new Playlist();
        playlist.url = panel.url() + "/get.php?username=" + panel.username + "&password=" + password + "&type=m3u_plus&output=ts";
        playlist.playlistUrl = playlist.url;
        return playlist;
    }

    /**
     * Fails with "timed out" once 10 seconds pass, idling the main looper between polls so results
     * posted from background threads arrive.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    // Answers every request with a redirect to a secure address that gives no port.
    static HttpServer redirectToHttps() throws Exception {
        // Port 0 lets the system choose a free port, which callers read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Location", "https://127.0.0.1/");
            // A response length of -1 sends the 302 with no body.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Turns "no toast yet" into an empty string so wait conditions can call equals and isEmpty
     * safely.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void xtreamFromHomeLoadsLiveCountsMoviesAndSeries() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.selectPlaylist(xtream(panel.url(), panel.password));
        waitFor(() -> !CategoryItem.all.isEmpty());
        // The label counts only the panel's three categories, while the list also has Favourite
        // and History in front.
        assertEquals("3 categories", home.liveTvCount.getText().toString());
        assertEquals("[Favourite, History, News, Sports, Kids]", names());
        // find looks a category up by its panel id. Channel URLs take the form
        // server/live/user/password/streamId.ts.
        assertEquals(1, LiveCategory.find("1").channels.get(0).tvArchive);
        assertEquals(panel.url() + "/live/demo/demo123/101.ts", LiveCategory.find("1").channels.get(0).url);
        assertTrue(home.expiryText.getText().toString().endsWith("2031-01-01"));

        // Moving the looper clock on by 700 ms lets Home's delayed work run before the movie count
        // label is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        waitFor(() -> home.movieTvCount.getText().toString().equals("2 categories"));

        home.moviesLayout.performClick();
        // Movies load when the tile is clicked. AppData.movieCategories holds the two categories
        // and VodCategory.all holds streams with URLs of the form server/movie/user/password/id
        // plus extension.
        waitFor(() -> !VodCategory.all.isEmpty());
        assertEquals(2, AppData.movieCategories.size());
        assertEquals(panel.url() + "/movie/demo/demo123/202.mkv", VodCategory.all.get(1).url);
        assertEquals(MoviesMobileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.seriesLayout.performClick();
        // Series load the same way, and also fill the series count label.
        waitFor(() -> !SeriesCategory.all.isEmpty());
        assertEquals("2 categories", home.seriesTvCount.getText().toString());
        assertEquals("301", SeriesCategory.all.get(0).id);
    }

    @Test
    public void xtreamFromHomeSavesLiveTvInTheDatabases() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The modern type is stored after Home is built but before a playlist is selected, so the
        // load saves live TV into the databases.
        context.getSharedPreferences("ltt_pref_file", 0).edit().putString("ltt_key", "ltt_set_modern").commit();
        home.selectPlaylist(xtream(panel.url(), panel.password));
        LiveChannelDb channels = new LiveChannelDb(context);
        // Home's saving task drops and makes each table anew while the test looks.
        waitFor(() -> {
            try {
                // Table keys are the playlist key, an underscore and a category id; category 3
                // holding its one channel is taken as the end of the save.
                return channels.getChannelNames(panel.url() + "_3").size() == 1;
            } catch (RuntimeException e) {
                return false;
            }
        });
        // Category names are kept under the playlist key alone, with Favourite and History
        // included.
        assertEquals("[Favourite, History, News, Sports, Kids]", new LiveCategoryDb(context).loadCategoryNames(panel.url()).toString());
        assertEquals("[Football One, Tennis Live]", channels.getChannelNames(panel.url() + "_2").toString());
        assertEquals(2, LiveCategory.find("2").channels.size());
    }

    @Test
    public void hiddenCategoriesAreLeftOut() throws Exception {
        // Each hidden row stores the playlist key followed directly by a category id, with no
        // separator, in the live, movie or series table.
        for (String[] hidden : new String[][]{{"catptable", "3"}, {"movieptable", "11"}, {"seriesptable", "21"}}) {
            ContentValues values = new ContentValues();
            values.put("name", panel.url() + hidden[1]);
            new HiddenCategoryDb(context).getWritableDatabase().insert(hidden[0], null, values);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.selectPlaylist(xtream(panel.url(), panel.password));
        waitFor(() -> !CategoryItem.all.isEmpty());
        // Hiding live category 3 drops Kids from the list.
        assertEquals("[Favourite, History, News, Sports]", names());
        home.moviesLayout.performClick();
        waitFor(() -> !VodCategory.all.isEmpty());
        // Hiding movie category 11 leaves one category, yet VodCategory.all still holds two
        // streams.
        assertEquals(1, AppData.movieCategories.size());
        assertEquals(2, VodCategory.all.size());
        home.seriesLayout.performClick();
        waitFor(() -> !SeriesCategory.all.isEmpty());
        // Hiding series category 21 leaves only Harbour Town.
        assertEquals(1, SeriesCategory.all.size());
        assertEquals("Harbour Town", SeriesCategory.all.get(0).name);
    }

    @Test
    public void wrongPasswordOrNoServerEndsInTheErrorToast() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HttpServer redirect = redirectToHttps();
        // Three failures in turn: the right panel with a wrong password, a closed port, and a
        // server that redirects to HTTPS with no port.
        for (Playlist playlist : new Playlist[]{xtream(panel.url(), "wrong"), xtream("http://127.0.0.1:1", "x"),
                xtream("http://127.0.0.1:" + redirect.getAddress().getPort(), "x")}) {
            // Resetting the toast record makes each pass wait for its own error toast, not the one
            // from the previous pass.
            ShadowToast.reset();
            home.selectPlaylist(playlist);
            waitFor(() -> toast().equals("Playlist could not be loaded."));
            assertEquals(false, HomeActivity.playlistActive);
            assertTrue(CategoryItem.all.isEmpty());
        }
        // The last attempt leaves serverUrl at the redirect target, with the default HTTPS port
        // 443 written out.
        assertEquals("https://127.0.0.1:443", AppConstants.serverUrl);
        redirect.stop(0);
    }

    @Test
    public void xtreamFromPlaylistsScreenTellsHomeToLoadTv() throws Exception {
        // The screen is built with a code extra of 600; playlist rows are added straight to its
        // playlists field and clicked through serverList.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent().putExtra("code", 600)).setup().get();
        settings.playlists.add(xtream(panel.url(), panel.password));
        settings.serverList.performItemClick(null, 0, 0);
        waitFor(settings::isFinishing);
        // The screen finishes with a result that carries loadtv=yes, and records the panel URL as
        // playlistKey.
        Intent result = shadowOf(settings).getResultIntent();
        assertEquals("yes", result.getStringExtra("loadtv"));
        assertEquals(panel.url(), AppConstants.playlistKey);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With request code 8888 and result code -1, which is Activity.RESULT_OK, Home loads live
        // TV from the result and opens the channel screen.
        home.onActivityResult(8888, -1, result);
        waitFor(() -> !CategoryItem.all.isEmpty());
        assertEquals(5, LiveCategory.all.size());
        assertEquals(ExoMobileChannelsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A second started activity would mean the channel screen was opened twice.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordOrNoServerOnPlaylistsScreenShowsTheErrorToast() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent().putExtra("code", 600)).setup().get();
        settings.playlists.add(xtream(panel.url(), "wrong"));
        settings.playlists.add(xtream("http://127.0.0.1:1", "x"));
        HttpServer redirect = redirectToHttps();
        settings.playlists.add(xtream("http://127.0.0.1:" + redirect.getAddress().getPort(), "x"));
        // Rows are tried in order and each must end in the error toast. The screen stays open, and
        // the redirect leaves currentUrl at the HTTPS target with port 443.
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            settings.serverList.performItemClick(null, i, i);
            waitFor(() -> toast().equals("Playlist could not be loaded."));
        }
        assertEquals("https://127.0.0.1:443", AppConstants.currentUrl);
        redirect.stop(0);
        assertEquals(false, settings.isFinishing());
    }

    @Test
    public void m3uFromHomeIsReadIntoLiveMoviesAndSeries() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.selectPlaylist(m3u(panel.password));
        // Any toast ends the wait, so the next line checks that it is the success message.
        waitFor(() -> !toast().isEmpty());
        assertEquals("Playlist successfully added.", toast());
        // The M3U yields five live channels, movies in the Action and Comedy groups and four
        // series entries. Its live groups form the same category list a panel load gives.
        assertEquals(5, AppData.liveChannels.size());
        assertEquals("[Action, Comedy]", AppData.movieGroupNames.toString());
        assertEquals(4, AppData.seriesStreams.size());
        assertEquals("[Favourite, History, News, Sports, Kids]", names());
        // M3U categories are found by group name instead of by id.
        assertEquals(panel.url() + "/live/demo/demo123/103.ts", LiveCategory.find("Sports").channels.get(0).url);

        ShadowToast.reset();
        home.selectPlaylist(m3u("wrong"));
        waitFor(() -> !toast().isEmpty());
        assertEquals("Playlist could not be loaded.", toast());
    }

    @Test
    public void m3uFromPlaylistsScreenFinishesWithLoadTv() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent().putExtra("code", 600)).setup().get();
        // The failing link comes first, so the screen has to stay usable after the error and still
        // load the second row.
        settings.playlists.add(m3u("wrong"));
        settings.playlists.add(m3u(panel.password));
        settings.serverList.performItemClick(null, 0, 0);
        waitFor(() -> !toast().isEmpty());
        assertEquals("Playlist could not be loaded.", toast());
        settings.serverList.performItemClick(null, 1, 1);
        waitFor(settings::isFinishing);
        assertEquals("yes", shadowOf(settings).getResultIntent().getStringExtra("loadtv"));
        assertEquals(3, AppData.movieStreams.size());
    }

    @Test
    public void parserSortsEntriesByPathAndExtension() throws Exception {
        // The static stores are cleared first because earlier tests in the same run may have
        // filled them.
        AppData.liveChannels.clear();
        AppData.movieStreams.clear();
        AppData.seriesStreams.clear();
        LiveCategory.all.clear();
        File file = File.createTempFile("list", ".m3u");
        // Three entries: a .mkv file with a logo and group, a URL with no extension after a blank
        // line, and a .mp4 under a /series/ path whose quoted values and title contain commas.
        Files.write(file.toPath(), ("#EXTM3U\n#EXTINF:-1 tvg-logo=\"l.png\" group-title=\"Films\",Film A\nhttp://h/a.mkv\n"
                + "#EXTINF:-1,No Group\n\nhttp://h/stream\n#EXTINF:-1 tvg-name=\"Show, 1\" group-title=\"Shows, Kids\",Show, 1\nhttp://h/series/u/p/9.mp4\n").getBytes());
        new PlaylistParser().parse(file.toURI().toString(), new HashMap());
        // The .mkv entry becomes a movie with its logo and group. The extensionless URL becomes a
        // live channel, and the /series/ entry keeps its commas in both group and name.
        assertEquals("l.png", AppData.movieStreams.get(0).logo);
        assertEquals("Films", AppData.movieStreams.get(0).categoryId);
        assertEquals("No Group", AppData.liveChannels.get(0).name);
        assertEquals("Shows, Kids", AppData.seriesStreams.get(0).categoryId);
        assertEquals("Show, 1", AppData.seriesStreams.get(0).name);
        // Movie groups do not become live categories.
        assertNull(LiveCategory.find("Films"));
    }

    /**
     * Joins category names in list order into the bracketed, comma-separated form that
     * List.toString gives, so assertions can compare one string.
     */
    static String names() {
        StringBuilder names = new StringBuilder();
        for (LiveCategory category : LiveCategory.all) {
            names.append(names.length() == 0 ? "" : ", ").append(category.categoryName);
        }
        return "[" + names + "]";
    }
}
