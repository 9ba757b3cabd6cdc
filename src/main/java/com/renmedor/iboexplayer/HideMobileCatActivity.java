package com.renmedor.iboexplayer;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.adapters.CategoryAdapter;

import app.callbacks.AppConstants;
import app.callbacks.HideMobileCatFormRequest;
import app.callbacks.HideMobileCatParamsRequest;
import app.callbacks.HideMobileCatResponseListener;
import app.callbacks.LiveItemClickListener;
import app.callbacks.LocaleHelper;
import app.callbacks.SeriesItemClickListener;
import app.callbacks.VodCategoriesListener;
import app.callbacks.VodErrorListener;
import app.callbacks.VodItemClickListener;
import app.callbacks.VolleyErrorLogListener;

import app.database.DatabaseHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that lists live, VOD and series category names side by side in three lists, fetched one
 * after another.
 */
public class HideMobileCatActivity extends e.h
{

    public ListView liveList,vodList,seriesList;
    public HashMap<String, String> requestParams;
    public RelativeLayout topLayout;
    public boolean isTablet;

    public Vector<String> liveCategories = new Vector<>();
    public Vector<String> vodCategories  = new Vector<>();
    public Vector<String> seriesCategories = new Vector<>();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Tablet layouts also hide the system bars below; phones only get fullscreen and
        // keep-screen-on.
        isTablet = getResources().getBoolean(R.bool.isTablet);


        setContentView(R.layout.activity_hide_mobile_cat);

        if(isTablet)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }

            HomeActivity.hideSystemUi(this);
        }

        else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
           }

        try {
            topLayout = findViewById(R.id.top_relative_layout);
            // Loads the background drawable asynchronously; on failure or cleared load it falls
            // back to the settings background colour.
            g1.c_2.c(HideMobileCatActivity.this).c(HideMobileCatActivity.this).m(R.drawable.try_back).x(new d2.c_2() {
                @Override
                public void d(Drawable drawable) {
                    topLayout.setBackgroundColor(y.a_2.b(HideMobileCatActivity.this,R.color.colorSettingBackground));
                }

                @Override
                public void f(Drawable drawable) {
                    topLayout.setBackgroundColor(y.a_2.b(HideMobileCatActivity.this,R.color.colorSettingBackground));
                }

                @Override
                public void e(Object resource, e2.d transition) {
                    topLayout.setBackground((Drawable) resource);
                }

                @Override
                public void i(Drawable placeholder) {}
            });
        }

        catch (Exception e) {
            topLayout.setBackgroundColor(y.a_2.b(HideMobileCatActivity.this,R.color.colorSettingBackground));
            e.printStackTrace();
        }

        liveList = findViewById(R.id.tv_list_is);
        vodList = findViewById(R.id.movies_list_is);
        seriesList = findViewById(R.id.tvseries_list_is);

        // Explicit focus links let a D-pad move live to VOD to series and back.
        liveList.setNextFocusRightId(R.id.movies_list_is);

        vodList.setNextFocusRightId(R.id.tvseries_list_is);

        seriesList.setNextFocusLeftId(R.id.movies_list_is);
        vodList.setNextFocusLeftId(R.id.tv_list_is);

        // Lists are emptied before the chain starts so a recreated activity does not append
        // duplicates.
        liveCategories.clear();
        vodCategories.clear();
        seriesCategories.clear();

        Log.d("HideMobileCatActivity", "onCreate: load player categories");
        try
        {
            // requestParams is read later by the live request's p(), so it must hold the live
            // action before fetchLiveCategories is queued.
            requestParams = new HashMap<>();
            requestParams.clear();
            requestParams.put("username", AppConstants.username);
            requestParams.put("password", AppConstants.password);
            requestParams.put("action", "get_live_categories");

            fetchLiveCategories();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Re-registers fullscreen handling when the system bars reappear.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new UiVisibilityListener());
    }

    /**
     * Second step of the chain: replaces requestParams with the VOD action and posts it. Called
     * only after live categories parse.
     */
    public static void fetchVodCategories(HideMobileCatActivity hideMobileCatActivity) {
        hideMobileCatActivity.requestParams = new HashMap<>();
        hideMobileCatActivity.requestParams.clear();
        hideMobileCatActivity.requestParams.put("username", AppConstants.username);
        hideMobileCatActivity.requestParams.put("password", AppConstants.password);
        hideMobileCatActivity.requestParams.put("action", "get_vod_categories");
        e1.o_2 requestQueue = f1.m.a(hideMobileCatActivity);
        e1.n_2 frmReq = new HideMobileCatFormRequest(
                hideMobileCatActivity, AppConstants.apiBaseUrl + AppConstants.playerApiPath,
                new VodCategoriesListener(hideMobileCatActivity),
                new VodErrorListener());
        // 10 second timeout with one retry; response caching is switched off via k.
        frmReq.m = new e1.f_2(10000, 1);
        frmReq.k = false;
        requestQueue.a(frmReq);
    }

    /**
     * First step of the chain. Posts form parameters and, on a valid JSON array, fills
     * liveCategories then starts the VOD fetch.
     */
    public final void fetchLiveCategories() {
        e1.o_2 requestQueue = f1.m.a(HideMobileCatActivity.this);

        f1.k_2 frmReq = new f1.k_2(1,
                AppConstants.apiBaseUrl + AppConstants.playerApiPath, new e1.p.b_2() {
            @Override
            public void a(Object o) {
                String response = (String) o;
                try
                {
                    // Cleared again so a retried delivery does not leave duplicates.
                    liveCategories.clear();

                    JSONArray categories = new JSONArray(response);

                    for (int i = 0; i < categories.length(); i++)
                    {
                        JSONObject category = categories.getJSONObject(i);
                        // A category without category_name throws, abandoning the whole parse and
                        // the rest of the chain.
                        String item = category.getString("category_name");
                        liveCategories.add(item);
                    }

                    fetchVodCategories(HideMobileCatActivity.this);
                }

                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener()) {
            @Override
            public Map<String, String> p() {

                // Copies requestParams at send time, so it reflects whatever action was set last
                // before the request is built.
                if (requestParams == null)
                    return null;
                HashMap<String, String> params = new HashMap<>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }

            @Override
            public Map<String, String> o() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        frmReq.m = new e1.f_2(10000, 1);
        frmReq.k = false;
        requestQueue.a(frmReq);
    }

    /**
     * Third step: series categories use seriesApiPath rather than playerApiPath.
     */
    public static void fetchSeriesCategories(HideMobileCatActivity hideMobileCatActivity) {
        hideMobileCatActivity.requestParams = new HashMap<>();
        hideMobileCatActivity.requestParams.clear();
        hideMobileCatActivity.requestParams.put("username", AppConstants.username);
        hideMobileCatActivity.requestParams.put("password", AppConstants.password);
        hideMobileCatActivity.requestParams.put("action", "get_series_categories");

        e1.o_2 requestQueue = f1.m.a(hideMobileCatActivity);
        e1.n_2 frmReq = new HideMobileCatParamsRequest(
                hideMobileCatActivity, AppConstants.apiBaseUrl + AppConstants.seriesApiPath,
                new HideMobileCatResponseListener(hideMobileCatActivity),
                new VolleyErrorLogListener());
        frmReq.m = new e1.f_2(10000, 1);
        frmReq.k = false;
        requestQueue.a(frmReq);
    }

    /**
     * Binds all three lists at once; one DatabaseHelper is shared by the three click listeners.
     */
    public static void bindCategoryLists(HideMobileCatActivity hideMobileCatActivity) {
        try
        {
            DatabaseHelper db = new DatabaseHelper(hideMobileCatActivity);
            CategoryAdapter adapter = new CategoryAdapter(hideMobileCatActivity, hideMobileCatActivity.liveCategories, "live");
            hideMobileCatActivity.liveList.setAdapter(adapter);

            hideMobileCatActivity.liveList.setOnItemClickListener(new LiveItemClickListener(hideMobileCatActivity, db));

            adapter = new CategoryAdapter(hideMobileCatActivity, hideMobileCatActivity.vodCategories, "vod");
            hideMobileCatActivity.vodList.setAdapter(adapter);

            hideMobileCatActivity.vodList.setOnItemClickListener(new VodItemClickListener(hideMobileCatActivity, db));

            adapter = new CategoryAdapter(hideMobileCatActivity, hideMobileCatActivity.seriesCategories, "series");
            hideMobileCatActivity.seriesList.setAdapter(adapter);

            hideMobileCatActivity.seriesList.setOnItemClickListener(new SeriesItemClickListener(hideMobileCatActivity, db));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void attachBaseContext(Context base)
    {
        // Wraps the context so resources load in the app's chosen locale.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
