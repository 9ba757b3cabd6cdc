/*
 * Shows three category lists for the player account (live, vod, series) and loads their names from
 * the server as a chain of requests. onCreate sets up the window and background, links focus
 * between the three ListViews, stores the live action in requestParams and calls
 * fetchLiveCategories. The live response fills liveCategories and answers, then calls
 * fetchVodCategories, which replaces requestParams and hands the activity to
 * VodCategoriesListener. bindCategoryLists puts a CategoryAdapter and a click listener on each
 * list from the three vectors. requestParams is shared by every fetch, and each fetch overwrites
 * it before queuing its request.
 */
package com.renmedor.iboexplayer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.target.CustomTarget;
import com.android.volley.DefaultRetryPolicy;
import com.bumptech.glide.Glide;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.request.transition.Transition;
import com.android.volley.toolbox.Volley;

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
import app.callbacks.SeriesCategoriesListener;
import app.callbacks.LiveItemClickListener;
import app.callbacks.LocaleHelper;
import app.callbacks.SeriesItemClickListener;
import app.callbacks.VodCategoriesListener;
import app.callbacks.VodItemClickListener;
import app.callbacks.VolleyErrorLogListener;

import app.database.DatabaseHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class HideMobileCatActivity extends AppCompatActivity
{

    /**
     * One list per category kind. onCreate links their focus so that right moves live to vod to
     * series, and left moves back.
     */
    public ListView liveList,vodList,seriesList;
    public HashMap<String, String> requestParams;
    public RelativeLayout topLayout;
    /**
     * Read from the R.bool.isTablet resource. It chooses which window setup onCreate applies.
     */
    public boolean isTablet;

    /**
     * Category names in server order. For live, index i matches element i of the array stored
     * under "live" in answers, because both are filled in the same loop.
     */
    public Vector<String> liveCategories = new Vector<>();
    public Vector<String> vodCategories  = new Vector<>();
    public Vector<String> seriesCategories = new Vector<>();
    // Panel answers by list kind (live, vod, series): the adapters read the category ids there.
    public HashMap<String, JSONArray> answers = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        isTablet = getResources().getBoolean(R.bool.isTablet);


        setContentView(R.layout.activity_hide_mobile_cat);

        // Both branches keep the screen on and go fullscreen. Only the tablet branch also hides
        // the action bar and calls HomeActivity.hideSystemUi.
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
            // Glide loads the try_back drawable asynchronously. While it loads, and if it fails,
            // topLayout shows the plain settings background colour. onResourceReady then swaps in
            // the drawable.
            Glide.with(HideMobileCatActivity.this).load(R.drawable.try_back).into(new CustomTarget() {
                @Override
                public void onLoadStarted(Drawable drawable) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(HideMobileCatActivity.this,R.color.colorSettingBackground));
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(HideMobileCatActivity.this,R.color.colorSettingBackground));
                }

                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    topLayout.setBackground((Drawable) resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {}
            });
        }

        catch (Exception e) {
            topLayout.setBackgroundColor(ContextCompat.getColor(HideMobileCatActivity.this,R.color.colorSettingBackground));
            e.printStackTrace();
        }

        liveList = findViewById(R.id.tv_list_is);
        vodList = findViewById(R.id.movies_list_is);
        seriesList = findViewById(R.id.tvseries_list_is);

        // Only the horizontal focus moves are set here: live and vod get a right target, and vod
        // and series get a left target.
        liveList.setNextFocusRightId(R.id.movies_list_is);

        vodList.setNextFocusRightId(R.id.tvseries_list_is);

        seriesList.setNextFocusLeftId(R.id.movies_list_is);
        vodList.setNextFocusLeftId(R.id.tv_list_is);

        liveCategories.clear();
        vodCategories.clear();
        seriesCategories.clear();

        Log.d("HideMobileCatActivity", "onCreate: load player categories");
        try
        {
            // requestParams is read later by the live request's getParams(), so it must hold the live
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

        // UiVisibilityListener is told whenever the system bars change visibility.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new UiVisibilityListener());
    }

    /**
     * Stores the vod action in requestParams, then queues a HideMobileCatFormRequest to the player
     * API with VodCategoriesListener handling the result. It is reached from the live response,
     * after liveCategories is filled. Each call builds its own RequestQueue.
     */
    public static void fetchVodCategories(HideMobileCatActivity hideMobileCatActivity) {
        hideMobileCatActivity.requestParams = new HashMap<>();
        hideMobileCatActivity.requestParams.clear();
        hideMobileCatActivity.requestParams.put("username", AppConstants.username);
        hideMobileCatActivity.requestParams.put("password", AppConstants.password);
        hideMobileCatActivity.requestParams.put("action", "get_vod_categories");
        RequestQueue requestQueue = Volley.newRequestQueue(hideMobileCatActivity);
        Request frmReq = new HideMobileCatFormRequest(
                hideMobileCatActivity, AppConstants.serverUrl + AppConstants.playerApiPath,
                new VodCategoriesListener(hideMobileCatActivity),
                new VolleyErrorLogListener());
        // 10 second timeout with one retry; response caching is switched off.
        frmReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        frmReq.setShouldCache(false);
        requestQueue.add(frmReq);
    }

    /**
     * Posts requestParams as a form to the player API. On success it rebuilds liveCategories from
     * the returned JSON array and then starts the vod fetch.
     */
    public final void fetchLiveCategories() {
        RequestQueue requestQueue = Volley.newRequestQueue(HideMobileCatActivity.this);

        StringRequest frmReq = new StringRequest(Request.Method.POST,
                AppConstants.serverUrl + AppConstants.playerApiPath, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                // The body must parse as a JSON array of objects that each have category_name. Any
                // parse or field error goes to the catch, is printed, and skips
                // fetchVodCategories, so the chain stops at live.
                String response = (String) o;
                try
                {
                    liveCategories.clear();

                    JSONArray categories = new JSONArray(response);
                    // Example: for [{"category_name":"News"},{"category_name":"Sports"}], answers
                    // gets the two-element array under "live" and liveCategories becomes [News,
                    // Sports].
                    answers.put("live", categories);

                    for (int i = 0; i < categories.length(); i++)
                    {
                        JSONObject category = categories.getJSONObject(i);
                        String item = category.getString("category_name");
                        liveCategories.add(item);
                    }

                    // The live request has already been answered by now, so replacing
                    // requestParams here cannot change the body it sent.
                    fetchVodCategories(HideMobileCatActivity.this);
                }

                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener()) {
            @Override
            public Map<String, String> getParams() {

                // Reads the field when Volley builds the body, not when the request is created, so
                // it sends whichever action was stored last. If the map is null, no form
                // parameters are supplied.
                if (requestParams == null)
                    return null;
                HashMap<String, String> params = new HashMap<>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // This header matches the form encoding that Volley applies to the getParams map.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The same policy as fetchVodCategories: a 10 second timeout and one retry, with no
        // response cache.
        frmReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        frmReq.setShouldCache(false);
        requestQueue.add(frmReq);
    }

    /**
     * Same pattern as fetchVodCategories, but with the series action and seriesApiPath, a
     * HideMobileCatParamsRequest, and SeriesCategoriesListener as the handler.
     */
    public static void fetchSeriesCategories(HideMobileCatActivity hideMobileCatActivity) {
        hideMobileCatActivity.requestParams = new HashMap<>();
        hideMobileCatActivity.requestParams.clear();
        hideMobileCatActivity.requestParams.put("username", AppConstants.username);
        hideMobileCatActivity.requestParams.put("password", AppConstants.password);
        hideMobileCatActivity.requestParams.put("action", "get_series_categories");

        RequestQueue requestQueue = Volley.newRequestQueue(hideMobileCatActivity);
        Request frmReq = new HideMobileCatParamsRequest(
                hideMobileCatActivity, AppConstants.serverUrl + AppConstants.seriesApiPath,
                new SeriesCategoriesListener(hideMobileCatActivity),
                new VolleyErrorLogListener());
        frmReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        frmReq.setShouldCache(false);
        requestQueue.add(frmReq);
    }

    /**
     * Builds one CategoryAdapter per kind from the three vectors. The kind strings "live", "vod"
     * and "series" are the same keys used in answers. One DatabaseHelper is shared by the three
     * click listeners. An exception partway through leaves the remaining lists without an adapter
     * or listener.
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
        // Resources for this activity come from the context that LocaleHelper.wrap returns, not
        // from the raw base context.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
