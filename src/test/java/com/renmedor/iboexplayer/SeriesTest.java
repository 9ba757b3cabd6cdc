/*
 * Robolectric tests run the Series flow. Each test opens Home's Series tile against a local
 * PanelServer, as Xtream with credentials or as M3U parsed by PlaylistParser. The launched screen
 * shows categories on one list and series or M3U entries on another. Picking a series opens a
 * detail activity whose seasons and episodes start the player with an episode URL. Favourites,
 * history, hidden categories and the last-watched episode persist in app databases, which the
 * later tests exercise directly. Helpers mirror the Movies tests, reading adapters into
 * semicolon-joined labels and clicking rows by label while idling the main looper.
 */
package com.renmedor.iboexplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renmedor.iboexplayer.M3uVod.M3uTvSeriesMobileActivity;
import com.renmedor.iboexplayer.PremiumMovies.PM3uSeriesDetailActivity;
import com.renmedor.iboexplayer.Runtime.XRuntimeM3uSeriesActivity;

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

import java.util.HashMap;
import java.util.function.Supplier;

import app.callbacks.AppConstants;
import app.callbacks.AppData;
import app.callbacks.PlaylistParser;
import app.database.SeriesHistoryHelper;
import app.database.SeriesEpisodeStore;
import db.HiddenCategoryDb;
import models.EpisodeItem;
import models.SeriesItem;
import models.SeriesCategory;
import org.json.JSONObject;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class SeriesTest {
    PanelServer panel;
    HomeActivity home;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        panel = PanelServer.start();
        context.getSharedPreferences("home_prefs_182", 0).edit().putString("home_pref_224", "good").commit();
    }

    @After
    public void stop() {
        panel.stop();
    }

    static <T> T waitFor(Supplier<T> value) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Home's Series tile on the panel's Xtream playlist or its M3U. */
    <A extends Activity> A tile(boolean xtream) throws Exception {
        // Home is built before the globals are set. Both modes use the panel URL as server URL and
        // playlist key, and only the credentials tell them apart.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppConstants.serverUrl = panel.url();
        AppConstants.playlistKey = panel.url();
        AppConstants.username = xtream ? panel.username : null;
        AppConstants.password = xtream ? panel.password : null;
        // This M3U address carries only the credentials, with no type parameter, and the file is
        // parsed before the tile is clicked.
        if (!xtream) new PlaylistParser().parse(panel.url() + "/get.php?username=" + panel.username + "&password=" + panel.password, new HashMap());
        home.findViewById(R.id.series_layout).performClick();
        return show(waitFor(() -> shadowOf(home).getNextStartedActivity()));
    }

    @SuppressWarnings("unchecked")
    static <A extends Activity> A show(Intent intent) throws Exception {
        return (A) Robolectric.buildActivity((Class<A>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    static String shown(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // A SeriesItem contributes its name and an EpisodeItem its title, each followed by a
            // semicolon. For example, an M3U category of three episodes gives three episode
            // titles.
            sb.append(item instanceof SeriesItem ? ((SeriesItem) item).name : item instanceof EpisodeItem ? ((EpisodeItem) item).title : item).append(";");
        }
        return sb.toString();
    }

    static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Unlike the Movies helper, this passes a real row view built by the adapter, since
            // handlers here receive the clicked view.
            if (shown(list).split(";")[i].equals(name)) list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the url extra of the activity most recently started from the given screen, which is
     * the episode URL handed to the player.
     */
    static String played(Activity from) {
        return shadowOf(from).getNextStartedActivity().getStringExtra("url");
    }

    /**
     * Xtream lists Favourites and History ahead of the panel's categories, and the first series
     * list shows Harbour Town. Under M3U each episode line is its own entry.
     */
    @Test
    public void tileOpensCategoriesAndSeriesForXtreamAndM3u() throws Exception {
        TvSeriesOneActivity xtream = tile(true);
        assertEquals(TvSeriesMobileActivity.class, xtream.getClass());
        assertEquals("Favourites;History;Drama;Documentary;", shown(xtream.categoryView));
        assertEquals("Harbour Town;", shown(xtream.seriesView));
        pick(xtream.categoryView, "Documentary");
        assertEquals("Deep Oceans;", shown(xtream.seriesView));

        TvSeriesOneActivity m3u = tile(false);
        assertEquals(M3uTvSeriesMobileActivity.class, m3u.getClass());
        pick(m3u.categoryView, "Drama");
        assertEquals("Harbour Town S01E01;Harbour Town S01E02;Harbour Town S02E01;", shown(m3u.seriesView));
    }

    /**
     * The empty search keeps the dialog open with a toast. "OCEAN" matches "Deep Oceans"
     * regardless of case, and the counter reads 1 / 1 for the single match.
     */
    @Test
    public void searchFiltersByNameIgnoringCase() throws Exception {
        TvSeriesOneActivity screen = tile(true);
        screen.findViewById(R.id.series_search_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.series_search_go).performClick();
        assertEquals("Please enter some text to search.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.series_search_text)).setText("OCEAN");
        dialog.findViewById(R.id.series_search_go).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals("Deep Oceans;", shown(screen.seriesView));
        assertEquals("1 / 1", screen.counterText.getText().toString());
    }

    @Test
    public void sortByLatestAndByDefault() throws Exception {
        tile(true);
        // The added values are compared as numbers. As text, "9000000000" would sort after
        // "10000000000", yet the latest order puts Later (10000000000) before Early (9000000000).
        for (String[] extra : new String[][]{{"Early", "9000000000"}, {"Later", "10000000000"}}) {
            SeriesItem series = new SeriesItem();
            series.name = extra[0];
            series.added = extra[1];
            series.categoryId = "20";
            SeriesCategory.all.add(series);
        }
        TvSeriesOneActivity screen = show(new Intent(context, TvSeriesMobileActivity.class));
        // These two series use category 20 and appear under Drama alongside Harbour Town, which
        // sorts last under latest.
        assertEquals("Later;Early;Harbour Town;", shown(screen.seriesView));
        screen.findViewById(R.id.series_sort_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.series_sort_default).performClick();
        pick(screen.categoryView, "Drama");
        // The sort dialog's latest button is pressed again from getLatestDialog, and the counter
        // then reads 1 / 3 for the three Drama entries.
        assertEquals("Harbour Town;Early;Later;", shown(screen.seriesView));
        ShadowDialog.getLatestDialog().findViewById(R.id.series_sort_latest).performClick();
        assertEquals("Later;Early;Harbour Town;", shown(screen.seriesView));
        assertEquals("1 / 3", screen.counterText.getText().toString());
    }

    @Test
    public void phoneDetailsShowSeasonsPlayAnEpisodeAndKeepItAsLastWatched() throws Exception {
        TvSeriesOneActivity screen = tile(true);
        pick(screen.seriesView, "Harbour Town");
        TvSeriesMobileDetailActivity detail = show(shadowOf(screen).getNextStartedActivity());
        waitFor(() -> detail.seasonsView.getAdapter().getCount() == 2);
        assertEquals("Harbour Town S01E01;Harbour Town S01E02;", shown(detail.episodesView));
        // The seasons list shows season numbers as labels. Choosing "2" swaps the episode list to
        // that season before an episode is picked.
        pick(detail.seasonsView, "2");
        pick(detail.episodesView, "Harbour Town S02E01");
        Intent player = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(ExoMoviesMobilePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(panel.url() + "/series/demo/demo123/3021.mkv", player.getStringExtra("url"));
        // Feeding RESULT_OK back completes the player round trip. A new detail screen then shows
        // the season and episode just played as last watched.
        shadowOf(detail).receiveResult(player, Activity.RESULT_OK, null);
        TvSeriesMobileDetailActivity again = show(new Intent(context, TvSeriesMobileDetailActivity.class));
        assertEquals("Last watched: season 2 - Harbour Town S02E01", again.lastWatchedText.getText().toString());
    }

    /**
     * With a smallest width of 600dp, the Xtream detail host is PM3uSeriesDetailActivity. Once the
     * runtime preference is set, the same tile opens the runtime screen, whose details come from
     * TvSeriesM3uDetailActivity.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletDetailsAndPremiumDetailsPlayEpisodes() throws Exception {
        TvSeriesOneActivity premium = tile(true);
        pick(premium.seriesView, "Harbour Town");
        PM3uSeriesDetailActivity host = show(shadowOf(premium).getNextStartedActivity());
        ListView episodes = host.findViewById(R.id.episode_list);
        waitFor(() -> episodes.getAdapter().getCount() == 2);
        pick(episodes, "Harbour Town S01E02");
        assertEquals(panel.url() + "/series/demo/demo123/3012.mkv", played(host));

        context.getSharedPreferences("backgroundPref", 0).edit().putString("use_runtime_series_111", "yes").commit();
        home.findViewById(R.id.series_layout).performClick();
        TvSeriesOneActivity runtime = show(shadowOf(home).getNextStartedActivity());
        waitFor(() -> runtime.seriesView.getAdapter().getCount() == 1);
        pick(runtime.seriesView, "Harbour Town");
        TvSeriesM3uDetailActivity detail = show(shadowOf(runtime).getNextStartedActivity());
        assertEquals(TvSeriesM3uDetailActivity.class, detail.getClass());
        waitFor(() -> detail.episodesView.getAdapter().getCount() == 2);
        pick(detail.episodesView, "Harbour Town S01E01");
        assertEquals(panel.url() + "/series/demo/demo123/3011.mkv", played(detail));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void runtimeScreenAsksThePanelForCategoriesAndSeries() throws Exception {
        ContentValues hidden = new ContentValues();
        // A hidden category row is named by the playlist URL followed by a category id. The list
        // below keeps Drama and the added category, so the hidden entry is left out.
        hidden.put("name", panel.url() + "21");
        new HiddenCategoryDb(context).getWritableDatabase().insert("seriesptable", null, hidden);
        // A category with an accented name is added to the panel data, and with the UTF-8 option
        // on it must reach the list intact.
        panel.data.getJSONArray("series_categories").put(new JSONObject().put("category_id", "22").put("category_name", "S\u00e9ries Fran\u00e7aises"));
        tile(true);
        AppData.seriesCategories.clear();
        SeriesCategory.all.clear();
        context.getSharedPreferences("backgroundPref", 0).edit().putString("use_runtime_series_111", "yes")
                .putString("utf_8_encoding_111", "yes").commit();
        home.findViewById(R.id.series_layout).performClick();
        TvSeriesOneActivity runtime = show(shadowOf(home).getNextStartedActivity());
        assertEquals(XRuntimeM3uSeriesActivity.class, runtime.getClass());
        waitFor(() -> runtime.seriesView.getAdapter().getCount() == 1);
        assertEquals("Favourites;History;Drama;S\u00e9ries Fran\u00e7aises;", shown(runtime.categoryView));
        assertEquals("Harbour Town;", shown(runtime.seriesView));
    }

    /**
     * The favourite button toggles its label and adds or removes the series under Favourites.
     * Playing two episodes of the same series leaves it listed once under History.
     */
    @Test
    public void favouritesAndHistoryAddListAndRemove() throws Exception {
        TvSeriesOneActivity screen = tile(true);
        pick(screen.seriesView, "Harbour Town");
        TvSeriesMobileDetailActivity detail = show(shadowOf(screen).getNextStartedActivity());
        TextView favourite = detail.findViewById(R.id.series_favourite);
        favourite.performClick();
        assertEquals("Remove from favourites", favourite.getText().toString());
        pick(screen.categoryView, "Favourites");
        assertEquals("Harbour Town;", shown(screen.seriesView));
        favourite.performClick();
        pick(screen.categoryView, "Favourites");
        assertEquals("", shown(screen.seriesView));

        waitFor(() -> detail.episodesView.getAdapter().getCount() == 2);
        pick(detail.episodesView, "Harbour Town S01E01");
        pick(detail.episodesView, "Harbour Town S01E02");
        pick(screen.categoryView, "History");
        assertEquals("Harbour Town;", shown(screen.seriesView));
    }

    /**
     * An M3U entry skips the detail screen and starts the player with its own URL. History then
     * lists that entry by its full episode title.
     */
    @Test
    public void m3uSeriesEntryPlaysItsOwnUrlAndBecomesAFavourite() throws Exception {
        TvSeriesOneActivity screen = tile(false);
        pick(screen.categoryView, "Drama");
        pick(screen.seriesView, "Harbour Town S01E02");
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExoMoviesMobilePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(panel.url() + "/series/demo/demo123/3012.mkv", player.getStringExtra("url"));
        pick(screen.categoryView, "History");
        assertEquals("Harbour Town S01E02;", shown(screen.seriesView));

        // A detail screen built with no extras still acts on the last chosen entry, which the
        // Favourites list then shows.
        TvSeriesMobileDetailActivity detail = show(new Intent(context, TvSeriesMobileDetailActivity.class));
        detail.findViewById(R.id.series_favourite).performClick();
        pick(screen.categoryView, "Favourites");
        assertEquals("Harbour Town S01E02;", shown(screen.seriesView));
    }

    @Test
    public void historyKeepsTwentyAndTheStoreOneRowPerSeries() {
        // After 21 additions the history keeps 20 entries with S2 first, so S1, the oldest, has
        // been dropped.
        for (int i = 1; i <= 21; i++) {
            SeriesItem series = new SeriesItem();
            series.id = "" + i;
            series.name = "S" + i;
            TvSeriesM3uDetailActivity.addHistory(context, series);
        }
        assertEquals(20, new SeriesHistoryHelper(context).getSeries(TvSeriesOneActivity.listTitle()).size());
        assertEquals("S2", new SeriesHistoryHelper(context).getSeries(TvSeriesOneActivity.listTitle()).get(0).name);

        // Saving twice for a name that contains an apostrophe leaves the store answering with the
        // later season and episode, as one row per series.
        TvSeriesM3uDetailActivity.saveLastWatched(context, "It's On", 1, "E1");
        TvSeriesM3uDetailActivity.saveLastWatched(context, "It's On", 3, "E7");
        SeriesEpisodeStore store = new SeriesEpisodeStore(context);
        assertEquals("3", store.getSeasonName("It's On"));
        assertEquals("E7", store.getEpisodeName("It's On"));
    }
}
