/*
 * Robolectric tests run the Movies flow end to end. Each test builds HomeActivity, clicks its
 * Movies tile and starts whatever activity the tile launched. A local PanelServer serves playlist
 * data and a DetailsServer serves movie details. The playlist URL, key and credentials live in
 * static AppConstants fields, and the loaded lists live in static AppData and VodCategory fields.
 * Setup therefore empties the shared lists, and tile sets the globals before any screen is built.
 * Helpers read an adapter into a semicolon-joined string and click rows by label. They idle the
 * main looper so posted work runs before each assertion.
 */
package com.renmedor.iboexplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.renmedor.iboexplayer.M3uVod.M3uMoviesMobileActivity;
import com.renmedor.iboexplayer.PremiumMovies.PM3uMoviesDetailActivity;
import com.renmedor.iboexplayer.PremiumMovies.XPremiumM3uMoviesActivity;
import com.renmedor.iboexplayer.Runtime.XRuntimeM3uMoviesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Vector;
import java.util.function.Supplier;

import app.callbacks.AppConstants;
import app.callbacks.AppData;
import app.callbacks.PlaylistParser;
import app.database.MovieHistoryHelper;
import details.DetailsServer;
import models.MovieItem;
import models.VodCategory;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class MoviesTest {
    PanelServer panel;
    HomeActivity home;
    DetailsServer details = new DetailsServer();
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        panel = PanelServer.start();
        AppConstants.detailsApiUrl = details.start();
        // These lists are static, so they are emptied before every test instead of relying on
        // whatever an earlier test left behind.
        VodCategory.all.clear();
        AppData.movieCategories.clear();
        AppData.movieStreams.clear();
        AppData.movieGroupNames.clear();
        // commit() writes synchronously, so the value is already stored when the test builds its
        // first activity.
        context.getSharedPreferences("home_prefs_182", 0).edit().putString("home_pref_224", "good").commit();
    }

    @After
    public void stop() {
        panel.stop();
        details.stop();
    }

    /**
     * Polls up to 500 times, which is at least about 10 seconds of sleeping before it fails. Each
     * pass runs pending main-looper work, reads the supplier and returns its value unless that
     * value is null or Boolean.FALSE, then sleeps 20 ms. A Boolean supplier returns true once
     * ready. Any other supplier returns its object, such as the next started Intent or a list
     * string, with null meaning not yet.
     */
    static <T> T waitFor(Supplier<T> value) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Home's Movies tile on an Xtream playlist (or an M3U one read by the parser). */
    Intent tile(boolean xtream) throws Exception {
        // The M3U address is the panel's get.php with its credentials and type=m3u_plus. It is
        // built in both cases but becomes the server URL only when xtream is false, and movie
        // history is later read back under the same key.
        String m3u = panel.url() + "/get.php?username=" + panel.username + "&password=" + panel.password + "&type=m3u_plus";
        AppConstants.serverUrl = xtream ? panel.url() : m3u;
        AppConstants.playlistKey = AppConstants.serverUrl;
        AppConstants.username = xtream ? panel.username : null;
        AppConstants.password = xtream ? panel.password : null;
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The file is parsed after Home is built and before the tile is clicked, so the movie
        // screen has the parsed categories and movies to list.
        if (!xtream) new PlaylistParser().parse(m3u, new HashMap());
        home.findViewById(R.id.movies_layout).performClick();
        return waitFor(() -> shadowOf(home).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static <A extends Activity> A show(Intent intent) throws Exception {
        // Builds the class named in the intent's component through setup and casts it to whatever
        // type the caller assigns. An unexpected activity class then fails with ClassCastException
        // at that assignment.
        return (A) Robolectric.buildActivity((Class<A>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /**
     * Reads the adapter rather than the visible rows. Each label gets a trailing semicolon: a
     * MovieItem contributes its name and any other item its toString. For example, two movies give
     * "Night Chase;Fast Road;" and an empty adapter gives "".
     */
    static String shown(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            sb.append(item instanceof MovieItem ? ((MovieItem) item).name : item).append(";");
        }
        return sb.toString();
    }

    /**
     * Clicks every position whose label equals name, passing a null view, and clicks nothing if
     * the name is absent. split drops the trailing empty piece, so index i lines up with adapter
     * position i. The final idle lets the click's posted work finish before the caller asserts.
     */
    static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shown(list).split(";")[i].equals(name)) list.performItemClick(null, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * On Xtream the category list begins with All and History ahead of the panel's categories. The
     * M3U playlist opens a different activity class that is fed by the parser.
     */
    @Test
    public void tileOpensCategoriesAndMoviesForXtreamAndM3u() throws Exception {
        MoviesActivity xtream = show(tile(true));
        assertEquals(MoviesMobileActivity.class, xtream.getClass());
        assertEquals("All;History;Action;Comedy;", shown(xtream.categoryNamesView));
        pick(xtream.categoryNamesView, "Action");
        assertEquals("Night Chase;Fast Road;", shown(xtream.categoryListView));

        // The Xtream run left its categories in static AppData, so they are cleared before the M3U
        // screen loads its own.
        AppData.movieCategories.clear();
        MoviesActivity m3u = show(tile(false));
        assertEquals(M3uMoviesMobileActivity.class, m3u.getClass());
        pick(m3u.categoryNamesView, "Comedy");
        assertEquals("Happy Days;", shown(m3u.categoryListView));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void runtimeScreenAsksThePanelForCategoriesAndMovies() throws Exception {
        tile(true);
        AppData.movieCategories.clear();
        VodCategory.all.clear();
        // With this preference set, the same tile opens XRuntimeM3uMoviesActivity. Its lists
        // arrive asynchronously, hence the waits on the counts below.
        context.getSharedPreferences("backgroundPref", 0).edit().putString("use_runtime_movies_111", "yes").commit();
        home.findViewById(R.id.movies_layout).performClick();
        MoviesActivity runtime = show(shadowOf(home).getNextStartedActivity());
        assertEquals(XRuntimeM3uMoviesActivity.class, runtime.getClass());
        waitFor(() -> runtime.categoryNamesView.getCount() == 4);
        assertEquals("All;History;Action;Comedy;", shown(runtime.categoryNamesView));
        pick(runtime.categoryNamesView, "Comedy");
        // The supplier returns null until exactly one movie is listed, so the joined names are
        // returned only after Comedy's result has arrived.
        assertEquals("Happy Days;", waitFor(() -> runtime.categoryListView.getCount() == 1 ? shown(runtime.categoryListView) : null));
    }

    /**
     * The extra category and movie are added after tile has loaded the panel data but before the
     * screen is built. With portalpass at 4321, picking Adult opens a PIN dialog. An empty entry
     * and a wrong one each raise a toast while the dialog stays open. Only the stored PIN closes
     * it and lists the movie.
     */
    @Test
    public void lockedCategoryAsksForTheParentalPassword() throws Exception {
        Intent intent = tile(true);
        VodCategory adult = new VodCategory();
        adult.categoryId = "12";
        adult.categoryName = "Adult";
        AppData.movieCategories.add(adult);
        MovieItem late = new MovieItem();
        late.name = "Late Show";
        late.categoryId = "12";
        VodCategory.all.add(late);
        context.getSharedPreferences("Preferences", 0).edit().putString("portalpass", "4321").commit();
        MoviesActivity screen = show(intent);
        pick(screen.categoryNamesView, "Adult");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText pin = dialog.findViewById(R.id.pin_text);
        View ok = dialog.findViewById(R.id.pin_ok);
        ok.performClick();
        assertEquals("Field cannot be empty", ShadowToast.getTextOfLatestToast());
        pin.setText("0000");
        ok.performClick();
        assertEquals("Incorrect Pin", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        pin.setText("4321");
        ok.performClick();
        assertTrue(!dialog.isShowing());
        assertEquals("Late Show;", shown(screen.categoryListView));
    }

    @Test
    public void sortChangesTheOrderAndIsKept() throws Exception {
        Intent intent = tile(true);
        MoviesOneActivity screen = show(intent);
        assertEquals("Happy Days;Night Chase;Fast Road;", shown(screen.categoryListView));
        screen.sortAscending.performClick();
        assertEquals("Fast Road;Happy Days;Night Chase;", shown(screen.categoryListView));
        screen.sortDescending.performClick();
        assertEquals("Night Chase;Happy Days;Fast Road;", shown(screen.categoryListView));
        assertTrue(screen.sortDescending.isChecked() && !screen.sortAscending.isChecked());
        screen.sortLatest.performClick();
        assertEquals("Happy Days;Night Chase;Fast Road;", shown(screen.categoryListView));
        // Ascending is chosen last so that a second screen built from the same intent shows the
        // choice persists. Its Action list comes out sorted by name, and the ascending button
        // starts checked.
        screen.sortAscending.performClick();
        MoviesOneActivity again = show(intent);
        pick(again.categoryNamesView, "Action");
        assertEquals("Fast Road;Night Chase;", shown(again.categoryListView));
        assertTrue(again.sortAscending.isChecked());
    }

    /**
     * Moving the selection triggers a DetailsServer lookup that fills the runtime, the release
     * year, the backdrop and, after a delay, the logo. A movie without details shows No
     * information and hides the logo.
     */
    @Test
    public void focusShowsDetailsOrTheFailurePath() throws Exception {
        XPremiumM3uMoviesActivity screen = show(tile(true));
        waitFor(() -> screen.runtimeText.getText().length() > 0);
        screen.categoryListView.setSelection(2);
        waitFor(() -> screen.runtimeText.getText().toString().equals("2hr 15min"));
        assertEquals("2019", screen.releaseDateText.getText().toString());
        assertEquals("https://image.tmdb.org/t/p/w1280/fast_road_back.jpg", screen.backdropUrl);
        // idleFor advances the looper clock two seconds, so delayed work posted after the
        // selection runs before the logo is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("http://image.tmdb.org/t/p/w500/fast_road_logo.png", screen.logoUrl);
        assertEquals(View.VISIBLE, screen.logoView.getVisibility());

        screen.categoryListView.setSelection(1);
        waitFor(() -> screen.logoView.getVisibility() == View.GONE);
        assertEquals("No information", screen.runtimeText.getText().toString());

        // Position 2 is selected last in quick succession. The later sleep and idle confirm that
        // the panel settles on that selection's details and is not overwritten afterwards.
        for (int position : new int[]{0, 1, 2}) {
            screen.categoryListView.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> screen.runtimeText.getText().toString().equals("2hr 15min"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2hr 15min", screen.runtimeText.getText().toString());
        assertEquals("2019", screen.releaseDateText.getText().toString());

        AppConstants.detailsApiUrl += "/home";
        screen.categoryListView.setSelection(0);
        // Clearing the field makes the supplier return null until the failed lookup writes its
        // result, which must be No information.
        screen.releaseDateText.setText("");
        assertEquals("No information", waitFor(() -> screen.releaseDateText.getText().toString().isEmpty() ? null : screen.releaseDateText.getText().toString()));
    }

    /**
     * Choosing Fast Road opens the detail screen with its title and rating, and Play starts the
     * player on the panel's movie URL. A second Play still leaves a single history row for this
     * playlist key, and History lists the movie once. The M3U playlist repeats the steps with
     * Happy Days.
     */
    @Test
    public void choosingAMovieShowsDetailsPlaysItAndKeepsItInHistory() throws Exception {
        MoviesActivity screen = show(tile(true));
        pick(screen.categoryListView, "Fast Road");
        PM3uMoviesDetailActivity detail = show(shadowOf(screen).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fast Road", ((TextView) detail.findViewById(R.id.movie_title)).getText().toString());
        assertEquals("7.2", ((TextView) detail.findViewById(R.id.movie_rating)).getText().toString());
        waitFor(() -> detail.backgroundImage.getDrawable());
        detail.findViewById(R.id.play_button).performClick();
        ExoMoviesMobilePlayerActivity player = show(shadowOf(detail).getNextStartedActivity());
        assertEquals(panel.url() + "/movie/demo/demo123/201.mp4", shadowOf((VideoView) player.videoView).getVideoURIString());
        assertEquals("Fast Road", player.nameText.getText().toString());

        detail.findViewById(R.id.play_button).performClick();
        Vector<MovieItem> history = new MovieHistoryHelper(context).getMovies(AppConstants.playlistKey);
        assertEquals(1, history.size());
        pick(screen.categoryNamesView, "History");
        assertEquals("Fast Road;", shown(screen.categoryListView));

        // tile(false) moves the playlist key to the M3U address, so History there lists only the
        // movie played on that playlist.
        MoviesActivity m3u = show(tile(false));
        pick(m3u.categoryListView, "Happy Days");
        PM3uMoviesDetailActivity m3uDetail = show(shadowOf(m3u).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        m3uDetail.findViewById(R.id.play_button).performClick();
        pick(m3u.categoryNamesView, "History");
        assertEquals("Happy Days;", shown(m3u.categoryListView));
    }
}
