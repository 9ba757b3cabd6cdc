/*
 * Runs the home screen of a media player. It shows the device's MAC-based ID, a clock, weather and
 * category counts, and its tiles launch the live TV, movie, series, catch-up, settings and
 * playlist screens. Once networkRetryTask sees a connection, it posts a body encrypted with
 * serverKey and signed with hmacKey, decrypts the reply and passes it to parsePlaylistInfo, which
 * either selects a playlist through selectPlaylist or opens SubscriptionActivity when the expiry
 * date has passed. Tile clicks route by device class (TV, tablet or phone) and by stored
 * preferences; when categories are not cached they chain Volley requests, categories first and
 * then streams, each step replacing requestParams before the next request is queued. State is
 * shared through static fields of AppConstants, AppData and the model caches, so onCreate clears
 * those caches and decrypts the keys before the first request is posted.
 */
package com.renmedor.iboexplayer;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.renmedor.iboexplayer.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;
import com.renmedor.iboexplayer.LiveTv.TvBoxExoNormalTvPlayerActivity;
import com.renmedor.iboexplayer.LiveTv.TvBoxExoTvPlayerActivity;
import com.renmedor.iboexplayer.M3uVod.M3uMoviesActivity;
import com.renmedor.iboexplayer.M3uVod.M3uMoviesMobileActivity;
import com.renmedor.iboexplayer.M3uVod.M3uTvSeriesActivity;
import com.renmedor.iboexplayer.M3uVod.M3uTvSeriesMobileActivity;
import com.renmedor.iboexplayer.OldLiveTv.OExoTvPlayerActivity;
import com.renmedor.iboexplayer.OldLiveTv.ONExoTvPlayerActivity;
import com.renmedor.iboexplayer.PremiumMovies.XPremiumM3uMoviesActivity;
import com.renmedor.iboexplayer.PremiumMovies.XPremiumM3uSeriesActivity;
import com.renmedor.iboexplayer.Runtime.XRuntimeM3uMoviesActivity;
import com.renmedor.iboexplayer.Runtime.XRuntimeM3uSeriesActivity;

import app.callbacks.AccountInfoClickListener;
import app.callbacks.AppConstants;
import app.callbacks.AppData;
import app.callbacks.LiveScreenSaveListener;
import app.callbacks.LiveStreamsSuccess;
import app.callbacks.DeviceIdHelper;
import app.callbacks.StackTraceErrorListener;
import app.callbacks.DomainUrlSuccess;
import app.callbacks.DialogDismissClickListener;
import app.callbacks.ExitOkListener;
import app.callbacks.DialogCloseListener;
import app.callbacks.HomeBackgroundResponseListener;
import app.callbacks.HomeLoadFailedListener;
import app.callbacks.PrintStackErrorListener;
import app.callbacks.IpLookupListener;
import app.callbacks.LocaleHelper;
import app.callbacks.MacAddressUtil;
import app.callbacks.FetchPublicIpRunnable;
import app.callbacks.HomeErrorListener;
import app.callbacks.JsonPostRequest;
import app.callbacks.HomeDecryptResponseListener;
import app.callbacks.PlaylistParser;
import app.callbacks.QuickSettingsClickListener;
import app.callbacks.RefreshClickListener;
import app.callbacks.SeriesStreamsSuccess;
import app.callbacks.ServerInfoError;
import app.callbacks.HomeFormRequest;
import app.callbacks.ServerInfoSuccess;
import app.callbacks.SessionHolder;
import app.callbacks.SetLiveTvClickListener;
import app.callbacks.SetLiveTvTypeClickListener;
import app.callbacks.LiveTvTypeSaveListener;
import app.callbacks.OptionRowClickListener;
import app.callbacks.SecondOptionRowClickListener;
import app.callbacks.VodCategoriesRequest;
import app.callbacks.VodCategoriesSuccess;
import app.callbacks.VodStreamsSuccess;

import crypto.CryptoUtils;

import db.ChannelDbHolder;
import db.HiddenCategoryDb;
import db.LiveCategoryDb;
import db.LiveChannelDb;
import db.SeriesDbHolder;

import models.CategoryItem;
import models.ChannelItem;
import models.EpgCache;
import models.LiveCategory;
import models.LiveChannelCache;
import models.MovieItemCache;
import models.Playlist;
import models.SearchCache;
import models.SeriesCategory;
import models.SeriesEpisodeCache;
import models.SeriesItem;
import models.StreamCache;
import models.VodCategory;

import util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements WeatherTask.WeatherListener so fetchWeather can hand itself to a WeatherTask as the
 * result listener. Implements View.OnClickListener so the six home tiles wired in onCreate all
 * share one onClick switch.
 */
public class HomeActivity extends AppCompatActivity implements WeatherTask.WeatherListener, View.OnClickListener  {

    /**
     * topLayout receives the background that loadBackground sets. tvLayout and catchupLayout are
     * linked for D-pad focus in onCreate, so moving left from the live TV tile lands on catch-up
     * and moving right from catch-up lands back on live TV.
     */
    public RelativeLayout tvLayout, moviesLayout, seriesLayout, catchupLayout, playlistLayout, topLayout;
    public boolean isTablet;
    public DisplayMetrics displayMetrics;
    public UiModeManager uiModeManager;
    /**
     * These start empty and are filled later. macAddress is set in onCreate from the first address
     * MacAddressUtil returns. deviceKey and trialStatus are set by parsePlaylistInfo only when the
     * reply carries "device_key" or "is_trial", so a reply without them leaves the earlier values
     * in place.
     */
    public String macAddress = "", deviceKey = "", trialStatus = "";
    public TextView macIdText, expiryText, connectingMessage, deviceKeyText, appExpiryText, liveTvCount, movieTvCount, seriesTvCount;
    public ImageView weatherIcon;
    public TextView maxTempText, minTempText, weatherConditionText, cityText, timeText, dateText;
    /**
     * requestParams is one shared mutable map: each fetch replaces it and then queues a request.
     * The anonymous requests copy it in getParams, which Volley calls when it builds the body, so
     * the map current at that moment is what gets sent. categoryParams is a separate map, used by
     * fetchLiveCategories and filled by fetchVodCategories, so those two calls do not overwrite
     * the chain's requestParams.
     */
    public HashMap<String, String> requestParams, categoryParams;
    public ProgressBar connectingProgress;
    public SeekBar loadingSeekBar;
    /**
     * Holds the length of the last live-category JSON array, not the count left after hidden
     * categories are filtered out. It is written by fetchLiveCategories, fetchLiveCategoryData and
     * SaveLiveCategoriesTask, and is shown in liveTvCount followed by the categories_text string.
     */
    public int liveCategoryCount = 0;
    public int loadedCount = 0;
    public int streamCount = 0;
    /**
     * True while the activity is in the foreground. onCreate sets it early so that the first
     * networkRetryTask run, 100 ms later, can send the playlist request. The first-launch branch
     * sets it false before finish(), so that run sends nothing for an instance that is going away.
     */
    public boolean resumed;
    /**
     * Whole days from today to the playlist's expire_date, computed in parsePlaylistInfo. Zero or
     * more lets a playlist be selected; a negative value sends the user to SubscriptionActivity.
     */
    public long daysLeft;
    /**
     * Static, so it outlives this instance. onCreate resets it to false. PlaylistLoadTask sets it
     * true only when parsing yields at least one live, movie or series entry, and
     * showAccountDialog shows it as active or inactive.
     */
    public static boolean playlistActive = false;
    public LiveCategoryDb liveCategoryDb;
    public LiveChannelDb liveChannelDb;
    /**
     * Static screen size in pixels, read from the default display in onCreate. Being static, it
     * keeps the value from the most recently created instance.
     */
    public static int screenHeight, screenWidth;
    /**
     * When the screen turns on, this receiver starts a fresh HomeActivity with NEW_TASK and
     * CLEAR_TASK, which removes the current task's activities, so the home screen rebuilds and
     * clearCaches runs again. It is registered in onCreate for ACTION_SCREEN_ON only and
     * unregistered in onDestroy.
     */
    public BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Compared on the action string, because the receiver is registered for this one
            // action and any other action is ignored.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                Log.d("HomeActivity", "onReceive: screen off ho gai...");
                Context ctx = HomeActivity.this;
                try {
                    Intent restart = new Intent(ctx, HomeActivity.class);
                    // NEW_TASK together with CLEAR_TASK finishes every activity in the existing
                    // task before the new HomeActivity starts, so no player or settings screen is
                    // left underneath it.
                    restart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivityForResult(restart, 0);
                }catch (Exception e) {e.printStackTrace();}
            }
        }
    };
    /**
     * Checks connectivity and re-posts itself every 800 ms until a connection appears or
     * isDestroyed is set. When it finds a connection while resumed is true, it sends the encrypted
     * playlist request and, 2 seconds later, runs a FetchPublicIpRunnable. If it finds a
     * connection while resumed is false, it sends nothing and is not posted again.
     */
    public Runnable networkRetryTask = new Runnable() {
        @Override
        public void run() {
            boolean isConnected = isNetworkConnected(getApplication());
            // isDestroyed stops the polling after onDestroy. Without this check, the runnable
            // would keep re-posting itself on the main looper for a dead activity.
            if (!isConnected && !isDestroyed)
                new Handler().postDelayed(networkRetryTask, 800);
            if (isConnected && resumed){
                try {
                    requestEncryptedPlaylistInfo();
                    // The 2 second delay staggers the IP lookup behind the playlist request rather
                    // than firing both at once.
                    new Handler().postDelayed(new FetchPublicIpRunnable(HomeActivity.this), 2000);
                }catch (Exception e) {e.printStackTrace();}
            }
        }
    };
    /**
     * Redraws the clock and the date, then re-posts itself every 20 seconds until isDestroyed is
     * set. The time uses the 24-hour "HH:mm" pattern, for example 09:05. The date uses a short
     * weekday, the day, a dot, the short month and a four-digit year, in the device's default
     * locale. Any exception is only logged and ends the loop, because the re-post sits inside the
     * same try.
     */
    public Runnable clockUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                Calendar calendar = Calendar.getInstance();
                DateFormat dateFormat = new SimpleDateFormat("HH:mm");
                DateFormat dateFormat1 = new SimpleDateFormat("EEE, dd.MMM yyyy");

                String time = dateFormat.format(calendar.getTime());
                String date = dateFormat1.format(calendar.getTime());

                timeText.setText(time);
                dateText.setText(date);
                // The destroyed check sits before the re-post, so the chain stops on its next tick
                // after onDestroy.
                if (!isDestroyed)
                    new Handler().postDelayed(clockUpdater, (20 * 1000));
            } catch (Exception e) {
                Log.d("Nemo", "Exception in setTime");
            }
        }
    };

    public HelperTask helperTask = new HelperTask();
    /**
     * Read by every delayed runnable in this class that re-posts or fires requests, so work posted
     * before onDestroy stops once it runs. onCreate sets it back to false.
     */
    public boolean isDestroyed = false;

    public Playlist selectedPlaylist;

    // Encrypted values are decrypted with their passphrases in onCreate.
    public String weatherKeyEncrypted = "iAntTGQatxkLPUtW7TyZv8kGbeuHvYwTmSvv4Dbrdx4=";
    /**
     * Base64 ciphertext that onCreate turns into hmacKey. hmacKey is the secret for the
     * HMAC-SHA256 signature in buildSignedRequestBody, so changing either this value or
     * cipherPassphrase changes every signature sent.
     */
    public String hmacKeyEncrypted = "0oKYDDN7iIjrrveJoQcgUaeCHWz3OtUpDjF5LZu2lJUtw_2_prxfBBugvP8sAHlO_Gi3a-mIxdCLnVNGpb5WWOlAZJov27Gk8MsawuUS9F5=";
    public String cipherPassphrase = "YOUR_CIPHER_KEY";
    /**
     * Empty until onCreate decrypts it, and it stays empty if that decryption throws.
     */
    public String hmacKey = "";
    public String weatherApiKey = "";
    /**
     * onCreate decrypts this with serverKeyPassphrase into serverKey. serverKey is the key
     * CryptoUtils uses both to encrypt the outgoing request body and to decrypt the "data" field
     * of the reply, so both sides depend on this one value.
     */
    public String serverKeyEncrypted = "0hdR-WrhOYZ9RDoSfpm-7dr6UanvZ-lwoemCuT9_hZLG3_DtACgqja2bq2RLPz8m";
    public String serverKeyPassphrase = "YOUR_CIPHER_KEY";
    public String serverKey = "";

    /**
     * Sets resumed and isDestroyed first, so runnables already posted see the activity as gone
     * when they run. It then unregisters the two receivers registered in onCreate. The try ensures
     * super.onDestroy is still reached if unregistering throws.
     */
    @Override
    public void onDestroy() {
        try{
            resumed = false;
            isDestroyed = true;
            Log.d("HomeActivity", "onDestroy: called.");
            if (connectivityReceiver != null){
                unregisterReceiver(connectivityReceiver);
            }
            if (screenOnReceiver != null){
                unregisterReceiver(screenOnReceiver);
            }
        }catch (Exception e) {e.printStackTrace();}
        super.onDestroy();
    }

    /**
     * Registered in onCreate for Wi-Fi and connectivity changes. It only runs isNetworkConnected,
     * whose result is not kept here; reconnection itself is driven by networkRetryTask's polling.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            isNetworkConnected(HomeActivity.this);
        }
    };

    /**
     * Clearing resumed stops a pending networkRetryTask from sending the playlist request while
     * another screen is in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d("HomeActivity", "onPause: called");
        resumed = false;
    }

    /**
     * Scans every NetworkInfo the ConnectivityManager reports and returns true as soon as any one
     * is CONNECTED. A null manager or a null array gives false. It takes a Context parameter so
     * callers can pass either the activity or the application.
     */
    public boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm!=null){
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info!=null){
                for(int i = 0; i<info.length; i++){
                    if(info[i].getState()==NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * The base context is replaced by LocaleHelper.wrap before the activity attaches to it, so
     * resources and strings this activity loads come through the wrapped context.
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleHelper.wrap(context));
    }

    /**
     * Rebuilt by SaveLiveCategoriesTask on a background thread: Favourite and History first, then
     * the server's categories. SaveLiveChannelsTask later walks it to write channel tables. Vector
     * is used for both, and liveCategoryNames runs parallel to it, holding only names, so that the
     * database sync can check membership by name.
     */
    public Vector<LiveCategory> liveCategories = new Vector<>();
    public Vector<String> liveCategoryNames = new Vector<>();
    /**
     * Cached copy of the ltt_key preference, refreshed by loadLiveTvStyle. With "ltt_set_normal",
     * showLoadingMessage prints the plain message it is given; with any other value, progress
     * messages show a download percentage instead.
     */
    public String liveTvStyle = "ltt_set_normal";
    /**
     * downloadProgress is the index of the category being saved and downloadTotal is the number of
     * categories; both are set by SaveLiveChannelsTask. showLoadingMessage turns them into a
     * percentage: for example, progress 3 with total 12 gives 3*100/12 = 25. The reset in
     * onActivityResult returns both to 0 before a new load.
     */
    public int downloadProgress = 0;
    public int downloadTotal = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // isTablet comes from a boolean resource, so its value depends on which resource
        // qualifiers match the device.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        displayMetrics = new DisplayMetrics();
        // displayMetrics is passed to CommonUtils.displayInfo here. Its densityDpi is what every
        // later isTvDevice call in this class reads, so layout choice and routing both depend on
        // this step.
        Log.d("HomeActivity", CommonUtils.displayInfo(getWindowManager().getDefaultDisplay(), displayMetrics, "onCreate: ")
                .append(isTablet)
                .append(" ")
                .append(displayMetrics.densityDpi)
                .append(" ")
                .append(displayMetrics.density)
                .append(" ")
                .append(displayMetrics.widthPixels)
                .append(" ")
                .append(displayMetrics.heightPixels)
                .toString());
        uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);

        SharedPreferences mainScreenPrefs = getSharedPreferences("MainScreenPreferences", Activity.MODE_PRIVATE);
        String mainScreenName = mainScreenPrefs.getString("stbmainscreen", "stbmainscreenitalic");

        // Chooses among three layouts: the TV layout when isTvDevice is true, the tablet layout,
        // or the phone layout. The findViewById calls that follow expect all three layouts to
        // supply the same view ids.
        if (isTvDevice(uiModeManager, displayMetrics.densityDpi)){
            setContentView(R.layout.activity_newhome_androidtv_modern);
        }else if (isTablet){
            setContentView(R.layout.activity_newhome_modern);
        }else {
            setContentView(R.layout.activity_mobile_newhome_modern);
        }

        liveTvCount = findViewById(R.id.live_tv_count);
        movieTvCount = findViewById(R.id.movie_tv_count);
        seriesTvCount = findViewById(R.id.series_tv_count);

        // Runs before any loading starts, because the caches are static and outlive an activity
        // instance. A HomeActivity restarted by screenOnReceiver or a new playlist would otherwise
        // see categories and streams from the previous load.
        clearCaches();

        connectingMessage = findViewById(R.id.connecting_msg);
        expiryText = findViewById(R.id.expire_tv);
        // The expiry text stays hidden until onActivityResult for request 8888 fills it.
        expiryText.setVisibility(TextView.GONE);
        connectingProgress = findViewById(R.id.connecting_progress);
        connectingProgress.setVisibility(ProgressBar.GONE);
        loadingSeekBar = findViewById(R.id.loading_pb);
        loadingSeekBar.setPadding(0, 0, 0, 0);
        // The seek bar range is 0 to 100, matching the percentage that showLoadingMessage computes
        // from downloadProgress and downloadTotal.
        loadingSeekBar.setProgress(0);
        loadingSeekBar.setMax(100);
        loadingSeekBar.setVisibility(SeekBar.GONE);
        hideLoadingViews();

        // Decrypts the HMAC secret and the weather API key. If this throws, both fields stay empty
        // and the failure is only logged.
        try {
            hmacKey = WeatherTask.decryptAes(hmacKeyEncrypted, cipherPassphrase.getBytes());
            weatherApiKey = WeatherTask.decryptAes(weatherKeyEncrypted, cipherPassphrase.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Decrypted in its own try, so a failure with the first pair of keys does not also leave
        // serverKey empty.
        try {
            serverKey = WeatherTask.decryptAes(serverKeyEncrypted, serverKeyPassphrase.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvLayout = findViewById(R.id.tv_layout);
        moviesLayout = findViewById(R.id.movies_layout);
        seriesLayout = findViewById(R.id.series_layout);
        catchupLayout = findViewById(R.id.catchup_layout);
        // Links left and right focus between the live TV and catch-up tiles so D-pad navigation
        // wraps. It is wrapped in a try, so if either view is missing in the inflated layout the
        // error is only logged.
        try {
            tvLayout.setNextFocusLeftId(R.id.catchup_layout);
            catchupLayout.setNextFocusRightId(R.id.tv_layout);
        }catch (Exception e) {e.printStackTrace();}
        // Posted with a 700 ms delay instead of called directly, so focus is requested after
        // onCreate has returned and the layout is in place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvLayout.requestFocus();
            }
        }, 700);

        playlistLayout = findViewById(R.id.playlist_layout);

        // The option rows are wired inside one try, so a missing view here is logged and the rest
        // of onCreate still runs. Each listener receives this activity.
        try {

            RelativeLayout liveTvLayout = findViewById(R.id.set_live_tv_layout);
            RelativeLayout liveTvTypeLayout = findViewById(R.id.set_live_tv_type_layout);
            RelativeLayout accountInfoLayout = findViewById(R.id.account_info_layout);
            RelativeLayout quickSettingsLayout = findViewById(R.id.quick_settings_layout);
            RelativeLayout refreshLayout = findViewById(R.id.refresh_layout);

            liveTvLayout.setOnClickListener(new SetLiveTvClickListener(this));
            liveTvTypeLayout.setOnClickListener(new SetLiveTvTypeClickListener(this));
            accountInfoLayout.setOnClickListener(new AccountInfoClickListener(this));
            quickSettingsLayout.setOnClickListener(new QuickSettingsClickListener(this));
            refreshLayout.setOnClickListener(new RefreshClickListener(this));

        }catch (Exception e) {e.printStackTrace();}

        // All six tiles route to the onClick switch below, which dispatches on the view id.
        tvLayout.setOnClickListener(this);
        moviesLayout.setOnClickListener(this);
        seriesLayout.setOnClickListener(this);
        catchupLayout.setOnClickListener(this);
        playlistLayout.setOnClickListener(this);
        findViewById(R.id.settings_layout).setOnClickListener(this);

        macIdText = findViewById(R.id.mac_id_1);
        deviceKeyText = findViewById(R.id.device_key_1);
        appExpiryText = findViewById(R.id.app_expiry_1);


        weatherIcon = findViewById(R.id.weather_icon2);
        cityText = findViewById(R.id.city2);
        maxTempText = findViewById(R.id.max_weather_temp2);
        minTempText = findViewById(R.id.min_weather_temp2);
        weatherConditionText = findViewById(R.id.weather_con2);

        timeText = findViewById(R.id.showtime);
        dateText = findViewById(R.id.showdate);

        // Wi-Fi network state, Wi-Fi enabled state and general connectivity changes all reach
        // connectivityReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);

        // Fills the clock at once, because clockUpdater is first posted 20 seconds later. Without
        // this, the time and date views would stay blank for the first 20 seconds.
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("HH:mm");
        DateFormat dateFormat1 = new SimpleDateFormat("EEE, dd.MMM yyyy");

        String time = dateFormat.format(calendar.getTime());
        String date = dateFormat1.format(calendar.getTime());

        timeText.setText(time);
        dateText.setText(date);

        new Handler().postDelayed(clockUpdater, (20 * 1000));

        try {
            Calendar clndr = Calendar.getInstance();
            DateFormat dtFormat = new SimpleDateFormat("HH : mm");
            DateFormat dtFormat1 = new SimpleDateFormat("dd - MM - yyyy");
            String simpleTime = dtFormat.format(clndr.getTime());
            String simpleDate = dtFormat1.format(clndr.getTime());
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Set here as well as in onResume, so the networkRetryTask posted below finds it true on
        // its first run.
        resumed = true;

        playlistActive = false;

        try {
            // The background is a drawable chosen by name from backgroundPref, with "back113" as
            // the default. getIdentifier returns 0 when no drawable has that name.
            topLayout = findViewById(R.id.top_relative_layout);
            SharedPreferences pref = getSharedPreferences("backgroundPref", Activity.MODE_PRIVATE);
            String currentBack = pref.getString("newbackgroundis", "back113");
            int resourceId = getResources().getIdentifier(currentBack, "drawable", getPackageName());
            loadBackground(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The version name is stored in AppConstants.appVersion. It is sent in the signed
            // request body and shown in the account dialog. If the package lookup fails, the
            // previous value is left unchanged.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            AppConstants.appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) { }


        // Both branches keep the screen on and go fullscreen. Tablets also clear the decor flags,
        // hide the action bar and hide navigation through hideSystemUi; the visibility listener at
        // the end of onCreate re-applies that hiding on tablets.
        if (isTablet){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
            ActionBar actionBar = getActionBar();
            if(actionBar != null)
                actionBar.hide();
            hideSystemUi(this);
        }else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // First-launch setup. If home_prefs_182 does not hold "good", defaults are written to many
        // preference files, the marker is set, InstructionsActivity is opened and this instance
        // finishes. The live-screen and live-TV-type values written here are the ones the routing
        // methods later read.
        SharedPreferences preferences = getSharedPreferences("home_prefs_182", Context.MODE_PRIVATE);
        String gotHome = preferences.getString("home_pref_224", "");
        if (!gotHome.equals("good")){
            SharedPreferences.Editor editor = getSharedPreferences("ltt_pref_file", MODE_PRIVATE).edit();
            editor.putString("ltt_key", "ltt_set_normal");
            editor.commit();

            SharedPreferences.Editor editor31 = getSharedPreferences("setautobootoption", MODE_PRIVATE).edit();
            editor31.putString("currentbootornot", "setno");
            editor31.commit();

            SharedPreferences.Editor editor1 = getSharedPreferences("sortContentPreferences", MODE_PRIVATE).edit();
            editor1.putString("contenttype", "loadallinone");
            editor1.commit();

            SharedPreferences.Editor editor2 = getSharedPreferences("LiveScreenPreferences", MODE_PRIVATE).edit();
            editor2.putString("Livemainscreen", "Livescreennormal");
            editor2.commit();

            SharedPreferences.Editor editor3 = getSharedPreferences("Preferences", MODE_PRIVATE).edit();
            editor3.putString("stbmodelis", "mag250");
            editor3.commit();

            SharedPreferences.Editor editor5 = getSharedPreferences("StbHwPreferences", MODE_PRIVATE).edit();
            editor5.putString("stbhwis", "hw17");
            editor5.commit();

            SharedPreferences.Editor editor6 = getSharedPreferences("livetvPreferences", MODE_PRIVATE).edit();
            editor6.putString("tvlivestyle", "tvsmartstyle");
            editor6.commit();

            SharedPreferences.Editor editor7 = getSharedPreferences("vodPreferences", MODE_PRIVATE).edit();
            editor7.putString("vodstyle", "gridstyle");
            editor7.commit();

            SharedPreferences.Editor editor8 = getSharedPreferences("liveplayerPreferences1", MODE_PRIVATE).edit();
            editor8.putString("liveappplayer1", "liveexoplayer1");
            editor8.commit();

            SharedPreferences.Editor editor9 = getSharedPreferences("playerPreferences", MODE_PRIVATE).edit();
            editor9.putString("appplayer", "vodexoplayer");
            editor9.commit();

            SharedPreferences.Editor editor10 = getSharedPreferences("Preferences", MODE_PRIVATE).edit();
            // The portal password default "0000" matches the fallback read into
            // AppConstants.portalPassword further down.
            editor10.putString("portalpass", "0000");
            editor10.commit();

            SharedPreferences.Editor editor11 = getSharedPreferences("home_prefs_182", MODE_PRIVATE).edit();
            // The marker is written before finish(), so a later launch skips this block even
            // though this instance closes.
            editor11.putString("home_pref_224", "good");
            editor11.commit();

            SharedPreferences.Editor editor12 = getSharedPreferences("MainScreenPreferences", MODE_PRIVATE).edit();
            editor12.putString("stbmainscreen", "stbmainscreenitalic");
            editor12.commit();

            try {
                // finish() does not return early, so the rest of onCreate still runs for this
                // instance. Clearing resumed first stops networkRetryTask from sending the
                // playlist request for an activity that is about to close.
                resumed = false;
                Intent instruction = new Intent(this, InstructionsActivity.class);
                startActivity(instruction);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // A second one-time block, keyed by IboPrefs_2295, so it runs independently of the
        // first-launch block. It resets the channel and series sort order, sets the EPG and
        // runtime options in backgroundPref (openMoviesSection and openSeriesSection read the
        // runtime flags and need "yes" to switch), and then writes its own marker.
        try {
            SharedPreferences preferences0 = getSharedPreferences("IboPrefs_2295", Context.MODE_PRIVATE);
            if (!preferences0.getString("mpi_pref_name_2295", "").equalsIgnoreCase("good")){
                SharedPreferences.Editor editor = getSharedPreferences("ltt_pref_file", MODE_PRIVATE).edit();
                editor.putString("ltt_key", "ltt_set_normal");
                editor.commit();

                SharedPreferences.Editor editor3 = getSharedPreferences("stb_sort_Pref", MODE_PRIVATE).edit();
                editor3.putString("stb_sort_Pref_name", "stb_sort_latest");
                editor3.commit();

                SharedPreferences.Editor editor4 = getSharedPreferences("stb_series_sort_Pref", MODE_PRIVATE).edit();
                editor4.putString("stb_series_sort_Pref_name", "stb_series_sort_latest");
                editor4.commit();

                SharedPreferences.Editor editor20 = getSharedPreferences("backgroundPref", MODE_PRIVATE).edit();
                editor20.putString("more_options_manage_epg", "yes");
                editor20.putString("use_runtime_movies_111", "no");
                editor20.putString("use_runtime_series_111", "no");
                editor20.commit();

                SharedPreferences.Editor editor18 = getSharedPreferences("LiveScreenPreferences", MODE_PRIVATE).edit();
                editor18.putString("Livemainscreen", "Livescreennormal");
                editor18.commit();

                SharedPreferences.Editor ed0 = preferences0.edit();
                ed0.putString("mpi_pref_name_2295", "good");
                ed0.commit();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // -1 resets the shared request id whenever the home screen is created.
        AppConstants.activeRequestId = -1;
        // Set false again because isDestroyed is an instance field the runnables read, and a new
        // instance must allow them to run.
        isDestroyed = false;

        int requestId = AppConstants.activeRequestId;

        WindowManager windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        screenWidth = windowManager.getDefaultDisplay().getWidth();

        // Both branches use the first address, keeping colons in macAddress for display and the
        // signed body while giving DeviceIdHelper a copy with each colon encoded as %3A. For
        // example, "AA:BB" is passed on as "AA%3ABB". An empty array throws on index 0; the
        // exception is caught and macAddress stays empty.
        try {
            String[] macAddressArr = MacAddressUtil.getMacAddresses(this);
            if (macAddressArr.length > 1){
                String mac = macAddressArr[0].replace(":", "%3A");
                DeviceIdHelper.setMacId(mac);
                macAddress = macAddressArr[0];
            }else {
                macAddress = macAddressArr[0];
                DeviceIdHelper.setMacId(macAddressArr[0].replace(":", "%3A"));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        macIdText.setText(getResources().getString(R.string.device_id11) + " " + macAddress);

        try {
            String appVersion = AppConstants.appVersion;
            String appModel = Build.MODEL;
        }catch (Exception e) {e.printStackTrace();}

        // Reads the portal password into a static field, falling back to "0000" when nothing has
        // been stored.
        AppConstants.portalPassword = getSharedPreferences("Preferences", MODE_PRIVATE).getString("portalpass", "0000");

        // Registered only for ACTION_SCREEN_ON and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter(android.content.Intent.ACTION_SCREEN_ON);
        registerReceiver(screenOnReceiver, intentFilter);

        // The short delay lets onCreate finish before the first connectivity check. From there,
        // networkRetryTask drives the playlist request.
        new Handler().postDelayed(networkRetryTask, 100);

        // The database holders are process-wide singletons, created once and reused by later
        // HomeActivity instances.
        if (SeriesDbHolder.instance == null) {
            SeriesDbHolder.instance = new SeriesDbHolder();
        }
        if (ChannelDbHolder.instance == null) {
            ChannelDbHolder.instance = new ChannelDbHolder();
        }

        liveCategoryDb = new LiveCategoryDb(this);
        liveChannelDb = new LiveChannelDb(this);

        // Seven seconds after start, unless the activity has been destroyed, it sends a GET to a
        // URL decrypted at run time and passes the reply to HomeBackgroundResponseListener. Any
        // failure in building or queuing the request is only logged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed){
                    try {
                        RequestQueue queue = Volley.newRequestQueue(HomeActivity.this);
                        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                                WeatherTask.decryptAes("xCofVSU60tMpxihipd9RPxCU574gudWpiY2xtm7HwPurACOMaEVsp3JN_LptDJOpNBMVmoEKtQnDVmpeyLLT7w==", "YOUR_URL_KEY".getBytes()),
                                new HomeBackgroundResponseListener(HomeActivity.this),
                                new StackTraceErrorListener());
                        queue.add(stringRequest);
                    }catch (Exception e) {e.printStackTrace();}
                }
            }
        }, 7000);

        // Fills liveTvStyle before the first showLoadingMessage call can read it.
        loadLiveTvStyle();

        // Whenever the system shows the status bar or the navigation bar again, meaning either
        // flag has been cleared, it waits 2 seconds and then hides both again, but only on
        // tablets. Phones keep whatever the system shows.
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (( visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0
                        || ( visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isTablet){
                                hideSystemUi(HomeActivity.this);
                            }
                        }
                    }, 2000);
                }
            }
        });
    }
   

    /**
     * Undoes text that was decoded as ISO-8859-1 when the bytes were really UTF-8: the string is
     * turned back into its Latin-1 bytes and those bytes are decoded as UTF-8. For example, "Ã©"
     * becomes the bytes 0xC3 0xA9, which decode to "é". It is applied only when the
     * utf_8_encoding_111 preference is "yes". On an exception it returns an empty string, not the
     * input.
     */
    public static String fixEncoding(HomeActivity activity, String response) {
        String v = "";
        try {
            byte[] bytes = response.getBytes(StandardCharsets.ISO_8859_1);
            v = new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
        }
        return v;
    }

    /**
     * AES in ECB mode with PKCS5 padding decrypts a fixed Base64 constant. The constant uses the
     * URL-safe alphabet and has no line wrapping. The key bytes must be a valid AES length, or
     * init throws. The plaintext is read as UTF-8, and every crypto failure is passed to the
     * caller.
     */
    public static String decryptAes(byte[] key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
        cipher.init(Cipher.DECRYPT_MODE, aesKey);
        byte[] decoded = Base64.decode("L0KURY9mKOCgrROxHrUaUPzxNE6FPGRoyYwVy1XJsjakZDJ8NOtLama8eFgz5RdqQ6Ghl5EZt3iCVu_Pv2PpTQ==", Base64.NO_WRAP | Base64.URL_SAFE);
        return new String(cipher.doFinal(decoded), "UTF-8");
    }

    /**
     * Sets the hide-navigation and fullscreen flags, hides the action bar if there is one, and
     * then sets the same flags again. Static, so both onCreate and the visibility listener can
     * call it with any activity.
     */
    public static void hideSystemUi(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * True only when the UI mode is television and the density is exactly DENSITY_TV (213 dpi) or
     * DENSITY_XHIGH (320 dpi). For example, a device in TV mode at 240 dpi returns false and is
     * treated as a tablet or phone. An exception also yields false.
     */
    public static boolean isTvDevice(UiModeManager uiModeManager, int densityDpi) {
        boolean isTv;
        try {
            if ((uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION && densityDpi == DisplayMetrics.DENSITY_TV) || (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION && densityDpi == DisplayMetrics.DENSITY_XHIGH)) {
                isTv = true;
            } else {
                isTv = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isTv = false;
        }
        return isTv;
    }

    /**
     * Hides the spinner, the seek bar and the connecting indicator together. Failed requests and
     * finished loads call it. setLoadingVisible is the counterpart that shows them again.
     */
    public void hideLoadingViews() {
        try {
            this.connectingProgress.setVisibility(ProgressBar.GONE);
            loadingSeekBar.setVisibility(SeekBar.GONE);
            findViewById(R.id.connecting_indicator).setVisibility(RelativeLayout.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties every static category, channel, stream, EPG and search cache, and calls
     * AppData.reset. All steps share one try, so an exception part way through leaves the
     * collections after that point as they were.
     */
    public void clearCaches() {
        try {
            CategoryItem.all.clear();
            LiveChannelCache.items.clear();
            VodCategory.all.clear();
            MovieItemCache.items.clear();
            SeriesItem.items.clear();
            SeriesCategory.all.clear();

            AppData.reset();
            AppData.liveChannels.clear();
            AppData.liveGroupNames.clear();
            StreamCache.liveItems.clear();
            EpgCache.items.clear();

            AppData.movieStreams.clear();
            AppData.movieGroupNames.clear();
            StreamCache.movieItems.clear();

            SeriesEpisodeCache.items.clear();
            AppData.seriesStreams.clear();
            AppData.seriesGroupNames.clear();
            StreamCache.seriesItems.clear();

            SearchCache.items.clear();
            LiveCategory.all.clear();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String resolveRedirectUrl(String urlStr) {
        try {
            if (!urlStr.startsWith("http://") && !urlStr.startsWith("https://")) {
                urlStr = "http://" + urlStr;
            }

            HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.setInstanceFollowRedirects(false);
            // setFollowRedirects is static on HttpURLConnection, so this changes the default for
            // every HttpURLConnection opened later in the process, not only this one.
            HttpURLConnection.setFollowRedirects(false);
            int responseCode = conn.getResponseCode();

            // Redirects will be "301" or "302"
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {

                String movedToUrl = conn.getHeaderField("Location");
                // A Location that is not an absolute URL makes this constructor throw, and the
                // method then returns "".
                URL url = new URL(movedToUrl);

                if (movedToUrl.startsWith("http://")) {
                    if (url.getPort() == -1) {
                        return "http://" + url.getHost() + ":80";
                    } else {
                        return "http://" + url.getHost() + ":" + url.getPort();
                    }
                } else {
                    if (url.getPort() == -1) {
                        return "https://" + url.getHost() + ":443";
                    } else {
                        return "https://" + url.getHost() + ":" + url.getPort();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Each tile first shows the loading text. Only the live TV tile checks for a network; the
     * others go straight to their section.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.tv_layout:
                    try {
                        showLoadingMessage(getResources().getString(R.string.loading_please_wait), true);
                        boolean isNetwork = isNetworkConnected(getApplication());
                        if (isNetwork) {
                            // A playlist counts as credential-based when either the username or
                            // the password is non-null. selectPlaylist nulls both for playlists
                            // without credentials, so that case goes to openM3uTvPlayer.
                            if (AppConstants.username != null || AppConstants.password != null) {
                                String liveTvStyle1 = getSharedPreferences("ltt_pref_file", MODE_PRIVATE).getString("ltt_key", "ltt_set_normal");
                                // TV devices and tablets follow the ltt_key preference:
                                // "ltt_set_normal" opens the "normal" live screen, and any other
                                // value opens "live". Phones always open "live".
                                if (isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                                    if (liveTvStyle1.equals("ltt_set_normal")) {
                                        openLiveSection("normal");
                                    } else {
                                        openLiveSection("live");
                                    }
                                } else {
                                    if (isTablet) {
                                        if (liveTvStyle1.equals("ltt_set_normal")) {
                                            openLiveSection("normal");
                                        } else {
                                            openLiveSection("live");
                                        }
                                    } else {
                                        openLiveSection("live");
                                    }
                                }
                            } else {
                                openM3uTvPlayer();
                            }
                        }else {
                            Toast.makeText(this, getResources().getString(R.string.make_sure_you_are_connected_to_network), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // There is no network check here. openMoviesSection either opens a section or
                // starts the category download.
                case R.id.movies_layout:
                    try {
                        showLoadingMessage(getResources().getString(R.string.loading_please_wait), false);
                        if (AppConstants.username != null || AppConstants.password != null) {
                            openMoviesSection();
                        } else {
                            openM3uMovies();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.series_layout:
                    try {
                        showLoadingMessage(getResources().getString(R.string.loading_please_wait), false);
                        if ((AppConstants.username != null) || (AppConstants.password != null)) {
                            openSeriesSection();
                        } else {
                            openM3uSeries();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.catchup_layout:
                    try {
                        showLoadingMessage(getResources().getString(R.string.loading_please_wait), false);
                        // Catch-up routes through loadLiveSection, which opens CatchUpTvActivity
                        // directly when live categories are already cached and downloads them
                        // first otherwise.
                        loadLiveSection("catchup");
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.settings_layout:
                    try {
                        showLoadingMessage(getResources().getString(R.string.loading_please_wait), false);
                        Intent in = new Intent(HomeActivity.this, SettingActivity.class);
                        // Request code 7777 makes onActivityResult reload the background, because
                        // settings may have changed it.
                        startActivityForResult(in, 7777);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.playlist_layout:
                    try {
                        showLoadingMessage(getResources().getString(R.string.loading_please_wait), false);
                        // Code 600 is passed to SettingsActivity as the "code" extra. The result
                        // arrives under request code 8888, which onActivityResult uses to decide
                        // what to load.
                        openSettingsForResult(600);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * When CategoryItem.all already has entries, only "catchup" opens a screen; any other value
     * does nothing. When it is empty, it shows the spinner, sets requestParams for
     * get_live_categories and starts fetchLiveCategoryData, which passes the requested section on
     * to the live-streams request.
     */
    public void loadLiveSection(String requested) {
        try {
            if (!CategoryItem.all.isEmpty()) {
                if(requested.equals("catchup"))
                    openLiveSection(requested);
            } else {
                setLoadingVisible(false);
                requestParams = new HashMap<>();
                requestParams.clear();
                requestParams.put("username", AppConstants.username);
                requestParams.put("password", AppConstants.password);
                requestParams.put("action", "get_live_categories");
                fetchLiveCategoryData(requested);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "catchup" opens CatchUpTvActivity. "normal" opens the classic or the other old-style player,
     * depending on Livemainscreen. Any other value opens the TV-box players on TV and tablet
     * devices, and ExoMobileChannelsActivity on phones, where both preference values open the same
     * screen. Livescreenclassic is the default only when the key was never written; the
     * first-launch block stores Livescreennormal.
     */
    public void openLiveSection(String s) {
        try {
            if (s.equals("catchup")) {
                Intent in = new Intent(HomeActivity.this, CatchUpTvActivity.class);
                startActivity(in);
            } else if (s.equals("normal")) {
                String getDesiredLiveScreen = getSharedPreferences("LiveScreenPreferences", MODE_PRIVATE).getString("Livemainscreen", "Livescreenclassic");
                if (getDesiredLiveScreen.equals("Livescreenclassic")){
                    Intent in = new Intent(HomeActivity.this, OExoTvPlayerActivity.class);
                    startActivity(in);
                }else {
                    Intent in = new Intent(HomeActivity.this, ONExoTvPlayerActivity.class);
                    startActivity(in);
                }
            } else {
                if (isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                    String getDesiredLiveScreen = getSharedPreferences("LiveScreenPreferences", MODE_PRIVATE).getString("Livemainscreen", "Livescreenclassic");
                    Log.e("HomeActivity", "goToCatchupOrTvSectionPlease: "+ getDesiredLiveScreen);
                    if (getDesiredLiveScreen.equals("Livescreenclassic")){
                        Intent in = new Intent(HomeActivity.this, TvBoxExoTvPlayerActivity.class);
                        startActivity(in);
                    }else {
                        Intent in = new Intent(HomeActivity.this, TvBoxExoNormalTvPlayerActivity.class);
                        startActivity(in);
                    }
                } else {
                    if (isTablet){
                        String getDesiredLiveScreen = getSharedPreferences("LiveScreenPreferences", MODE_PRIVATE).getString("Livemainscreen", "Livescreenclassic");
                        if (getDesiredLiveScreen.equals("Livescreenclassic")){
                            Intent in = new Intent(HomeActivity.this, TvBoxExoTvPlayerActivity.class);
                            startActivity(in);
                        }else {
                            Intent in = new Intent(HomeActivity.this, TvBoxExoNormalTvPlayerActivity.class);
                            startActivity(in);
                        }
                    }else {
                        String getDesiredLiveScreen = getSharedPreferences("LiveScreenPreferences", MODE_PRIVATE).getString("Livemainscreen", "Livescreenclassic");
                        if (getDesiredLiveScreen.equals("Livescreenclassic")){
                            try {
                                Intent in = new Intent(HomeActivity.this, ExoMobileChannelsActivity.class);
                                startActivity(in);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            try {
                                Intent in = new Intent(HomeActivity.this, ExoMobileChannelsActivity.class);
                                startActivity(in);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when both username and password are null, meaning a playlist without credentials;
     * otherwise it does nothing. TV devices and tablets get the M3U box player, and phones get
     * ExoMobileChannelsActivity.
     */
    public void openM3uTvPlayer() {
        try {
            if (AppConstants.username == null && AppConstants.password == null) {
                if (isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                    try {
                        Intent in = new Intent(HomeActivity.this, M3uTvBoxExoNormalTvPlayerActivity.class);
                        startActivity(in);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (isTablet) {
                        try {
                            Intent in = new Intent(HomeActivity.this, M3uTvBoxExoNormalTvPlayerActivity.class);
                            startActivity(in);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        getSharedPreferences("LiveScreenPreferences", MODE_PRIVATE).getString("Livemainscreen", "Livescreenclassic").equals("Livescreenclassic");
                        startActivity(new Intent(HomeActivity.this, ExoMobileChannelsActivity.class));
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TV devices and tablets share M3uMoviesActivity; phones get the mobile variant.
     */
    public void openM3uMovies() {
        try {
            if (isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                Intent in = new Intent(HomeActivity.this, M3uMoviesActivity.class);
                startActivity(in);
            } else if (isTablet) {
                Intent in = new Intent(HomeActivity.this, M3uMoviesActivity.class);
                startActivity(in);
            } else {
                Intent in = new Intent(HomeActivity.this, M3uMoviesMobileActivity.class);
                startActivity(in);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same device split as openM3uMovies, applied to the series screens.
     */
    public void openM3uSeries() {
        try {
            if (isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                Intent in = new Intent(HomeActivity.this, M3uTvSeriesActivity.class);
                startActivity(in);
            } else if (isTablet) {
                Intent in = new Intent(HomeActivity.this, M3uTvSeriesActivity.class);
                startActivity(in);
            } else {
                Intent in = new Intent(HomeActivity.this, M3uTvSeriesMobileActivity.class);
                startActivity(in);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On TV devices and tablets, use_runtime_movies_111 set to "yes" opens
     * XRuntimeM3uMoviesActivity and returns at once. Otherwise, cached VodCategory entries open
     * the premium screen on TV and tablet devices, or MoviesMobileActivity on phones. With nothing
     * cached, it shows the spinner and starts the chain: get_vod_categories, then get_vod_streams.
     */
    public void openMoviesSection() {
        try {
            SharedPreferences prf = getSharedPreferences("backgroundPref", MODE_PRIVATE);
            String getRunTimeStatus = prf.getString("use_runtime_movies_111", "no");

            if (isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                if (getRunTimeStatus.equals("yes")) {
                    Intent in = new Intent(HomeActivity.this, XRuntimeM3uMoviesActivity.class);
                    startActivity(in);
                    return;
                }
            } else {
                if (isTablet) {
                    if (getRunTimeStatus.equals("yes")) {
                        Intent in = new Intent(HomeActivity.this, XRuntimeM3uMoviesActivity.class);
                        startActivity(in);
                        return;
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Runs on its own try, so an exception while reading the runtime preference above does
            // not stop this part.
            if (!VodCategory.all.isEmpty()) {
                Intent in;
                if (isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                    in =new Intent(HomeActivity.this, XPremiumM3uMoviesActivity.class);
                } else if (isTablet) {
                    in = new Intent(HomeActivity.this, XPremiumM3uMoviesActivity.class);
                } else {
                    in = new Intent(HomeActivity.this, MoviesMobileActivity.class);
                }
                startActivity(in);
            } else {
                setLoadingVisible(false);
                requestParams = new HashMap<>();
                requestParams.clear();
                requestParams.put("username", AppConstants.username);
                requestParams.put("password", AppConstants.password);
                requestParams.put("action", "get_vod_categories");
                fetchVodCategoryData();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors openMoviesSection for series. The runtime flag is use_runtime_series_111, cached
     * categories come from SeriesCategory.all, and an empty cache starts get_series_categories,
     * followed by get_series.
     */
    public void openSeriesSection() {
        try {
            SharedPreferences prf = getSharedPreferences("backgroundPref", MODE_PRIVATE);
            String getRunTimeStatus = prf.getString("use_runtime_series_111", "no");
            if (isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                if (getRunTimeStatus.equals("yes")) {
                    Intent in = new Intent(HomeActivity.this, XRuntimeM3uSeriesActivity.class);
                    startActivity(in);
                    return;
                }
            } else {
                if (isTablet) {
                    if (getRunTimeStatus.equals("yes")) {
                        Intent in = new Intent(HomeActivity.this, XRuntimeM3uSeriesActivity.class);
                        startActivity(in);
                        return;
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!SeriesCategory.all.isEmpty()) {
                Intent in;
                if (isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                    in =new Intent(HomeActivity.this, XPremiumM3uSeriesActivity.class);
                } else if (isTablet) {
                    in = new Intent(HomeActivity.this, XPremiumM3uSeriesActivity.class);
                } else {
                    in = new Intent(HomeActivity.this, TvSeriesMobileActivity.class);
                }
                startActivity(in);
            } else {
                setLoadingVisible(false);
                requestParams = new HashMap<>();
                requestParams.clear();
                requestParams.put("username", AppConstants.username);
                requestParams.put("password", AppConstants.password);
                requestParams.put("action", "get_series_categories");
                fetchSeriesCategoryData();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The code value travels as the "code" extra. The fixed request code 8888 brings the result
     * back to onActivityResult, which reads its "loadtv" extra.
     */
    public void openSettingsForResult(int code) {
        try {
            Intent in = new Intent(HomeActivity.this, SettingsActivity.class);
            in.putExtra("code" , code);
            startActivityForResult(in, 8888);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads the live TV style first. With "ltt_set_normal" it defers to
     * loadLiveSection("normal"). Otherwise, when the database already holds categories for this
     * playlist and contenttype is not "loadonruntime", it only refreshes the category count
     * through fetchLiveCategories. When LiveCategory.all is empty, it shows the seek bar and
     * downloads and saves the categories, then the channels.
     */
    public void openLiveTvFlow() {
        try {
            loadLiveTvStyle();
            if (getSharedPreferences("ltt_pref_file", MODE_PRIVATE).getString("ltt_key", "ltt_set_normal").equals("ltt_set_normal")) {
                loadLiveSection("normal");
                return;
            }
            if (liveCategoryDb != null) {
                String contentType = getSharedPreferences("sortContentPreferences", MODE_PRIVATE).getString("contenttype", "loadallinone");
                if (!liveCategoryDb.getCategories(AppConstants.playlistKey).isEmpty() && !contentType.equals("loadonruntime")) {
                    fetchLiveCategories();
                } else if (LiveCategory.all.isEmpty()) {
                    setLoadingVisible(true);
                    showLoadingMessage(getResources().getString(R.string.loading_live_tv_categories), true);
                    requestParams = new HashMap<>();
                    requestParams.clear();
                    requestParams.put("username", AppConstants.username);
                    requestParams.put("password", AppConstants.password);
                    requestParams.put("action", "get_live_categories");
                    fetchLiveCategoriesToSave();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 7777 reloads the background from backgroundPref. Request 8888 shows the playlist
     * expiry and then acts on the "loadtv" extra: "yes" loads live TV, "comeback" reopens settings
     * with code 500, and "onlycomeback" reopens settings with code 800. A result without that
     * extra throws on equals, and the exception is caught and logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 7777:
                try {
                    SharedPreferences prf = getSharedPreferences("backgroundPref", MODE_PRIVATE);
                    String currentBack = prf.getString("newbackgroundis", "back113");

                    int resourceId = getResources().getIdentifier(currentBack, "drawable", getPackageName());
                    loadBackground(resourceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8888:
                try {
                    expiryText.setText(getResources().getString(R.string.playlist_expiry) + AppConstants.playlistExpiry);
                    expiryText.setVisibility(TextView.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (resultCode == Activity.RESULT_OK && intent != null) {
                        String result = intent.getStringExtra("loadtv");
                        if (result.equals("yes")) {
                            showLoadingMessage(getResources().getString(R.string.loading_please_wait), true);
                            // A playlist without credentials opens the M3U player directly,
                            // because it has no categories to download.
                            if (AppConstants.username == null && AppConstants.password == null) {
                                openM3uTvPlayer();
                            } else {
                                try {
                                    // Zeroes the progress counters so the percentage shown for the
                                    // new load starts at 0 instead of where the last one stopped.
                                    loadingSeekBar.setPadding(0, 0, 0, 0);
                                    loadingSeekBar.setProgress(0);
                                    loadingSeekBar.setMax(100);
                                    downloadProgress = 0;
                                    downloadTotal = 0;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // TV devices and tablets go through openLiveTvFlow, which can save
                                // categories and channels to the database. Phones load the
                                // categories into memory with loadLiveSection.
                                if (isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                                    openLiveTvFlow();
                                } else {
                                    if (isTablet) {
                                        openLiveTvFlow();
                                    }else {
                                        loadLiveSection("live");
                                    }
                                }
                            }
                        } else if (result.equals("comeback")) {
                            openSettingsForResult(500);
                        }else if (result.equals("onlycomeback")) {
                            openSettingsForResult(800);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        try {
            if (requestCode != 111) {
                if (SessionHolder.instance != null) {
                    int requestId = AppConstants.activeRequestId;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back opens an exit confirmation instead of closing the activity, and returns true so the key
     * is consumed. The OK button goes to ExitOkListener and Cancel only dismisses the dialog. All
     * other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("HomeActivity", "onKeyDown: " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                final Dialog dialog = new Dialog(HomeActivity.this, android.R.style.Theme_Holo_Dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                if (isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                    dialog.setContentView(R.layout.app_exit_dialog_tv);
                } else {
                    dialog.setContentView(R.layout.app_exit_dialog);
                }
                try {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }catch (Exception e){
                    e.printStackTrace();
                }

                Button okButton = dialog.findViewById(R.id.ok_button);
                Button cancelButton = dialog.findViewById(R.id.cancel_button);

                dialog.setCancelable(true);
                dialog.show();

                okButton.setOnClickListener(new ExitOkListener(this, dialog));
                cancelButton.setOnClickListener(new DialogDismissClickListener(dialog));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the drawable asynchronously with Glide and applies it to topLayout as its background.
     * While loading, and when loading fails, topLayout shows the plain setting background colour
     * instead. DiskCacheStrategy.ALL lets later loads of the same resource come from Glide's disk
     * cache.
     */
    public void loadBackground(int resourceId) {
        try {
            Glide.with(this).load(resourceId).diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget() {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSettingBackground1));
                }

                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    final Drawable drawable = (Drawable) resource;
                    topLayout.setBackground(drawable);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSettingBackground1));
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        } catch (Exception e) {
            try {
                topLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSettingBackground1));
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Every branch writes to connectingMessage, and returns quietly if that view is missing. With
     * progress and a style other than "ltt_set_normal", the given message is ignored and a
     * percentage is shown, computed from downloadProgress and downloadTotal with integer division;
     * for example, 1 of 3 gives 33 and the text ends "(33/100)". A total of 0 shows 0. The spaces
     * pad the text on both sides.
     */
    public void showLoadingMessage(String message, boolean withProgress) {
        try {
            TextView view;
            String text;
            if (withProgress) {
                if (liveTvStyle.equals("ltt_set_normal")) {
                    view = connectingMessage;
                    if (view == null) {
                        return;
                    }
                    text = "                   " + message + "....              ";
                } else {
                    int percent = 0;
                    try {
                        int total = this.downloadTotal;
                        if (total > 0) {
                            // Integer arithmetic truncates, and multiplying before dividing keeps
                            // the percentage from collapsing to 0: 2*100/3 = 66, whereas 2/3*100
                            // would be 0.
                            percent = downloadProgress * 100 / total;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadingSeekBar.setProgress(percent);
                    view = connectingMessage;
                    if (view == null) {
                        return;
                    }
                    text = "                  " + getResources().getString(R.string.please_wait_downloading_channel) + "... ("
                            + percent + "/100)                  ";
                }
            } else {
                view = connectingMessage;
                if (view == null) {
                    return;
                }
                text = "                   " + message + "....              ";
            }
            view.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts get_live_categories using categoryParams, so it leaves requestParams alone. The reply
     * only updates the category count, and then HomeVodCategoriesRunnable is posted 600 ms later
     * with this listener, whose activity field refers to this activity. No categories are stored
     * here. Any failure hides the loading views.
     */
    public void fetchLiveCategories() {
        categoryParams = new HashMap<>();
        categoryParams.clear();
        categoryParams.put("username", AppConstants.username);
        categoryParams.put("password", AppConstants.password);
        categoryParams.put("action", "get_live_categories");
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                AppConstants.serverUrl + AppConstants.playerApiPath,
                new LiveCategoriesListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            if (jsonArray.length() > 0) {
                                liveCategoryCount = jsonArray.length();
                                liveTvCount.setText(liveCategoryCount +
                                        getResources().getString(R.string.categories_text));
                            }
                            new Handler().postDelayed(new HomeVodCategoriesRunnable(this), 600);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                error -> hideLoadingViews()) {
            @Override
            public Map<String, String> getParams() {
                return categoryParams;
            }

            @Override
            public Map<String, String> getHeaders() {
                return CommonUtils.mapOf("Content-Type", "application/x-www-form-urlencoded");
            }
        };
        // A 4 second timeout with zero retries, so a slow server fails fast instead of being asked
        // again.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(4000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);
        queue.add(postRequest);
    }



    /**
     * First step of the movie chain. It optionally repairs the encoding, then adds to
     * AppData.movieCategories each category that is not hidden, then switches requestParams to
     * get_vod_streams and calls requestVodStreams. A hidden entry is the playlist key joined to
     * the category id: with key "P" and id "12", "P12" in the hidden list skips that category.
     */
    public void fetchVodCategoryData() {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                AppConstants.serverUrl + AppConstants.playerApiPath,
                response -> {
                    try {
                        SharedPreferences preferences = getSharedPreferences("backgroundPref", MODE_PRIVATE);
                        if (preferences.getString("utf_8_encoding_111", "no").equals("yes")) {
                            response = fixEncoding(this, response);
                        }
                        Vector<String> hiddenMovieCategories = new HiddenCategoryDb(this).getHiddenNames("movieptable");
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            VodCategory category = VodCategory.fromJson(jsonArray.getJSONObject(i));
                            if (!hiddenMovieCategories.contains(AppConstants.playlistKey + category.categoryId)) {
                                AppData.movieCategories.add(category);
                            }
                        }
                        requestParams = new HashMap<>();
                        requestParams.clear();
                        requestParams.put("username", AppConstants.username);
                        requestParams.put("password", AppConstants.password);
                        requestParams.put("action", "get_vod_streams");
                        requestVodStreams(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    hideLoadingViews();
                    CommonUtils.logVolleyError(error, new StringBuilder().append("Volley error : "), "mylog");
                }) {
            @Override
            public Map<String, String> getParams() {
                // A null requestParams returns null, so the POST goes out without form parameters.
                // Otherwise the map is copied, so later changes to requestParams cannot alter a
                // request that is already being sent.
                if (requestParams == null) {
                    return null;
                } else {
                    Map<String, String> params = new HashMap<>();
                    for (String key : requestParams.keySet()) {
                        params.put(key, requestParams.get(key));
                    }
                    return params;
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                return CommonUtils.mapOf("Content-Type", "application/x-www-form-urlencoded");
            }
        };
        // A 10 second timeout with Volley's default retry count and backoff, longer than the 4
        // second category-count request.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);
        queue.add(postRequest);
    }


    /**
     * First step of the live chain. It optionally repairs the encoding, adds categories that are
     * not hidden to AppData.liveCategories, updates the count, schedules the movie-category
     * runnable 600 ms later, and then requests get_live_streams. The requested section travels to
     * LiveStreamsSuccess. A parse failure hides the loading views and stops the chain.
     */
    public void fetchLiveCategoryData(String requested) {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                AppConstants.serverUrl + AppConstants.playerApiPath,
                new LiveCategoriesListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            SharedPreferences preferences = getSharedPreferences("backgroundPref", MODE_PRIVATE);
                            if (preferences.getString("utf_8_encoding_111", "no").equals("yes")) {
                                response = fixEncoding(HomeActivity.this, response);
                            }

                            // Hidden live categories come from the "catptable" list and are
                            // matched as playlist key plus category id, the same scheme the movie
                            // and series fetches use.
                            Vector<String> hiddenLiveCategories = new HiddenCategoryDb(HomeActivity.this).getHiddenNames("catptable");
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CategoryItem catItem = CategoryItem.fromJson(jsonArray.getJSONObject(i));
                                if (!hiddenLiveCategories.contains(AppConstants.playlistKey + catItem.categoryId)) {
                                    AppData.liveCategories.add(catItem);
                                }
                            }

                            try {
                                if (jsonArray.length() > 0) {
                                    liveCategoryCount = jsonArray.length();
                                    liveTvCount.setText(liveCategoryCount +
                                            getResources().getString(R.string.categories_text));
                                }
                                new Handler().postDelayed(new HomeVodCategoriesRunnable(this), 600);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }

                            requestParams = new HashMap<>();
                            requestParams.clear();
                            requestParams.put("username", AppConstants.username);
                            requestParams.put("password", AppConstants.password);
                            requestParams.put("action", "get_live_streams");
                            fetchLiveStreams(HomeActivity.this, requested);
                        } catch (Exception e) {
                            hideLoadingViews();
                            e.printStackTrace();
                        }
                    }
                },
                error -> {
                    hideLoadingViews();
                    CommonUtils.logVolleyError(error, new StringBuilder().append("Volley error : "), "mylog");
                }) {
            @Override
            public Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                } else {
                    Map<String, String> params = new HashMap<>();
                    for (String key : requestParams.keySet()) {
                        params.put(key, requestParams.get(key));
                    }
                    return params;
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                return CommonUtils.mapOf("Content-Type", "application/x-www-form-urlencoded");
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);
        queue.add(postRequest);
    }

    /**
     * Same flow as fetchVodCategoryData, but posted to seriesApiPath. It fills
     * AppData.seriesCategories, checks the hidden list "seriesptable", and then continues with
     * get_series through fetchSeriesStreams.
     */
    public void fetchSeriesCategoryData() {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                AppConstants.serverUrl + AppConstants.seriesApiPath,
                response -> {
                    try {
                        SharedPreferences preferences = getSharedPreferences("backgroundPref", MODE_PRIVATE);
                        if (preferences.getString("utf_8_encoding_111", "no").equals("yes")) {
                            response = fixEncoding(this, response);
                        }

                        Vector<String> hiddenSeriesCategories = new HiddenCategoryDb(this).getHiddenNames("seriesptable");
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SeriesCategory category = SeriesCategory.fromJson(jsonArray.getJSONObject(i));
                            if (!hiddenSeriesCategories.contains(AppConstants.playlistKey + category.categoryId)) {
                                AppData.seriesCategories.add(category);
                            }
                        }
                        requestParams = new HashMap<>();
                        requestParams.clear();
                        requestParams.put("username", AppConstants.username);
                        requestParams.put("password", AppConstants.password);
                        requestParams.put("action", "get_series");
                        fetchSeriesStreams(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    hideLoadingViews();
                    CommonUtils.logVolleyError(error, new StringBuilder().append("Volley error : "), "mylog");
                }) {
            @Override
            public Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                } else {
                    Map<String, String> params = new HashMap<>();
                    for (String key : requestParams.keySet()) {
                        params.put(key, requestParams.get(key));
                    }
                    return params;
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                return CommonUtils.mapOf("Content-Type", "application/x-www-form-urlencoded");
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);
        queue.add(postRequest);
    }

    /**
     * Posts get_live_categories with requestParams, optionally repairs the encoding, and hands the
     * raw reply to SaveLiveCategoriesTask. That task parses it and syncs the database off the main
     * thread, then requests the streams.
     */
    public void fetchLiveCategoriesToSave() {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                AppConstants.serverUrl + AppConstants.playerApiPath,
                response -> {
                    try {
                        SharedPreferences preferences = getSharedPreferences("backgroundPref", MODE_PRIVATE);
                        if (preferences.getString("utf_8_encoding_111", "no").equals("yes")) {
                            response = fixEncoding(this, response);
                        }
                        new SaveLiveCategoriesTask().execute(new String[]{response});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> hideLoadingViews()) {
            @Override
            public Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                } else {
                    Map<String, String> params = new HashMap<>();
                    for (String key : requestParams.keySet()) {
                        params.put(key, requestParams.get(key));
                    }
                    return params;
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                return CommonUtils.mapOf("Content-Type", "application/x-www-form-urlencoded");
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);
        queue.add(postRequest);
    }

    /**
     * Builds the live-TV-type dialog for TV, tablet or phone. The current ltt_key marks one of two
     * rows: p1 for "ltt_set_modern" and p2 for "ltt_set_normal". Each row's ImageView carries its
     * state in the content description "select" or "not_select", which the row listeners switch.
     * The save button's listener receives p1Iv to read the choice. The default here is
     * "ltt_set_modern", and it only applies when the key is unset.
     */
    public static void showLiveTvTypeDialog(HomeActivity activity) {
        try {
            final Dialog dialog = new Dialog(activity);
            View view;
            if (isTvDevice(activity.uiModeManager, activity.displayMetrics.densityDpi)) {
                view = activity.getLayoutInflater().inflate(R.layout.tv_type_option_dialog_tv_1, null);
            } else {
                if (activity.isTablet) {
                    view = activity.getLayoutInflater().inflate(R.layout.tv_type_option_dialog_1, null);
                } else {
                    view = activity.getLayoutInflater().inflate(R.layout.tv_type_option_dialog_mobile, null);
                }
            }
            // requestWindowFeature is called before setContentView, because Android only accepts
            // window features before the content is set.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            RelativeLayout topRl = view.findViewById(R.id.top_relative_layout);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }catch (Exception e) {
                e.printStackTrace();
            }

            RelativeLayout p1Rl = dialog.findViewById(R.id.p1_rl);
            RelativeLayout p2Rl = dialog.findViewById(R.id.p2_rl);
            ImageView p1Iv = dialog.findViewById(R.id.p1_iv);
            ImageView p2Iv = dialog.findViewById(R.id.p2_iv);
            Button cancelButton = dialog.findViewById(R.id.boot_dialogue_cancel_button);

            String getCurrent = activity.getSharedPreferences("ltt_pref_file", MODE_PRIVATE).getString("ltt_key", "ltt_set_modern");
            if (getCurrent.equals("ltt_set_modern")) {
                p1Iv.setBackgroundResource(R.drawable.sel_pic);
                p1Iv.setContentDescription("select");
                p2Iv.setBackgroundResource(R.drawable.non_sel_pic);
                p2Iv.setContentDescription("not_select");
                p1Rl.requestFocus();
            }
            if (getCurrent.equals("ltt_set_normal")) {
                p1Iv.setBackgroundResource(R.drawable.non_sel_pic);
                p1Iv.setContentDescription("not_select");
                p2Iv.setBackgroundResource(R.drawable.sel_pic);
                p2Iv.setContentDescription("select");
                p2Rl.requestFocus();
            }
            p1Rl.setOnClickListener(new OptionRowClickListener(p1Iv, p2Iv));
            p2Rl.setOnClickListener(new SecondOptionRowClickListener(p1Iv, p2Iv));
            cancelButton.setOnClickListener(new LiveTvTypeSaveListener(activity, p1Iv, dialog));
            try {
                final int width = activity.getResources().getDisplayMetrics().widthPixels;
                final int height = activity.getResources().getDisplayMetrics().heightPixels;
                // Stretches the dialog to the full screen size in pixels.
                dialog.getWindow().setLayout(width, height);
            }catch (Exception e) {e.printStackTrace();}
            dialog.show();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same structure as showLiveTvTypeDialog, but for the Livemainscreen preference: p1 stands for
     * "Livescreenclassic" and p2 for "Livescreennormal". LiveScreenSaveListener receives p1Iv to
     * read the choice. Any other stored value leaves both rows unmarked.
     */
    public static void showPlayerOptionDialog(HomeActivity activity) {
        try {
            final Dialog dialog = new Dialog(activity);
            View view;
            if (isTvDevice(activity.uiModeManager, activity.displayMetrics.densityDpi)) {
                view = activity.getLayoutInflater().inflate(R.layout.tv_player_option_dialog_tv, null);
            } else {
                if (activity.isTablet) {
                    view = activity.getLayoutInflater().inflate(R.layout.tv_player_option_dialog, null);
                } else {
                    view = activity.getLayoutInflater().inflate(R.layout.tv_player_option_dialog_mobile, null);
                }
            }
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            RelativeLayout topRl = view.findViewById(R.id.top_relative_layout);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }catch (Exception e) {
                e.printStackTrace();
            }

            RelativeLayout p1Rl = dialog.findViewById(R.id.p1_rl);
            RelativeLayout p2Rl = dialog.findViewById(R.id.p2_rl);
            ImageView p1Iv = dialog.findViewById(R.id.p1_iv);
            ImageView p2Iv = dialog.findViewById(R.id.p2_iv);
            Button cancelButton = dialog.findViewById(R.id.boot_dialogue_cancel_button);

            String getCurrent = activity.getSharedPreferences("LiveScreenPreferences", MODE_PRIVATE).getString("Livemainscreen", "Livescreennormal");
            if (getCurrent.equals("Livescreenclassic")) {
                p1Iv.setBackgroundResource(R.drawable.sel_pic);
                p1Iv.setContentDescription("select");
                p2Iv.setBackgroundResource(R.drawable.non_sel_pic);
                p2Iv.setContentDescription("not_select");
                p1Rl.requestFocus();
            }
            if (getCurrent.equals("Livescreennormal")) {
                p1Iv.setBackgroundResource(R.drawable.non_sel_pic);
                p1Iv.setContentDescription("not_select");
                p2Iv.setBackgroundResource(R.drawable.sel_pic);
                p2Iv.setContentDescription("select");
                p2Rl.requestFocus();
            }
            p1Rl.setOnClickListener(new OptionRowClickListener(p1Iv, p2Iv));
            p2Rl.setOnClickListener(new SecondOptionRowClickListener(p1Iv, p2Iv));
            cancelButton.setOnClickListener(new LiveScreenSaveListener(activity, p1Iv, dialog));
            try {
                final int width = activity.getResources().getDisplayMetrics().widthPixels;
                final int height = activity.getResources().getDisplayMetrics().heightPixels;
                dialog.getWindow().setLayout(width, height);
            }catch (Exception e) {e.printStackTrace();}
            dialog.show();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores ltt_key in liveTvStyle, defaulting to "ltt_set_normal". showLoadingMessage uses
     * liveTvStyle to choose between plain text and a percentage.
     */
    public void loadLiveTvStyle() {
        try {
            SharedPreferences preferences = getSharedPreferences("ltt_pref_file", MODE_PRIVATE);
            liveTvStyle = preferences.getString("ltt_key", "ltt_set_normal");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a background thread. It rebuilds liveCategories and liveCategoryNames with Favourite
     * and History first, publishing "(n/total)" progress for each server category, and then syncs
     * the category table for this playlist. After it finishes, onPostExecute requests the live
     * streams.
     */
    public final class SaveLiveCategoriesTask extends AsyncTask {
        public HomeActivity activity = HomeActivity.this;

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                JSONArray jsonArray;
                liveCategories.clear();
                // The two fixed entries take positions 1 and 2, so the server's categories start
                // at position 3, which is why fromJson receives index + 3.
                liveCategories.add(new LiveCategory("Favourite", "Favourite", "0", 1));
                liveCategories.add(new LiveCategory("History", "History", "0", 2));
                liveCategoryNames.clear();
                liveCategoryNames.add("Favourite");
                liveCategoryNames.add("History");
                jsonArray = new JSONArray(params[0].toString());
                int length = jsonArray.length();
                for (int index = 0; index < length; ++index) {
                    publishProgress("" + getResources().getString(R.string.saving_live_cat) + (index + 1) + "/" + length + ")");
                    LiveCategory liveCategory = LiveCategory.fromJson(jsonArray.getJSONObject(index), index + 3);
                    liveCategories.add(liveCategory);
                    liveCategoryNames.add(liveCategory.categoryName);
                }
                try {
                    if (jsonArray.length() > 0) {
                        liveCategoryCount = jsonArray.length();
                        // liveTvCount is a view, so its update is posted to the UI thread from
                        // this background method.
                        runOnUiThread(() -> liveTvCount.setText(liveCategoryCount +
                                getResources().getString(R.string.categories_text)));
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // When the database holds no categories for this playlist, the LiveTvCatDB11
                // database file is deleted and every category is saved fresh. Otherwise, names
                // missing from the database are inserted and database names no longer sent by the
                // server are deleted, so stored rows that the server still sends keep their place.
                if (liveCategoryDb != null && liveCategoryDb.getCategories(AppConstants.playlistKey).isEmpty()) {
                    try {
                        Context context = liveCategoryDb.context;
                        if (context != null) {
                            context.deleteDatabase("LiveTvCatDB11");
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    liveCategoryDb.saveCategories(liveCategories, AppConstants.playlistKey);
                } else {
                    Vector<String> vector = liveCategoryDb.loadCategoryNames(AppConstants.playlistKey);
                    if (vector != null) {
                        for (LiveCategory liveCategory : liveCategories) {
                            if (vector.contains(liveCategory.categoryName))
                                continue;
                            liveCategoryDb.insertCategory(liveCategory, AppConstants.playlistKey);
                        }
                        for (String c : vector) {
                            if (liveCategoryNames.contains(c))
                                continue;
                            Log.d("HomeActivity", "delete Cat: " + c);
                            String playlistKey = AppConstants.playlistKey;
                            try {
                                // The table name is the playlist key with the characters - , . : /
                                // + and _ removed; for example, "ab-c.d:8_0" becomes "abcd80".
                                // createTable runs first so the delete has a table to act on.
                                String tableName = playlistKey.replaceAll("[-,.:/+_]", "");
                                liveCategoryDb.createTable(tableName);
                                SQLiteDatabase writableDatabase = liveCategoryDb.getWritableDatabase();
                                writableDatabase.delete(tableName, "catname = ?", new String[]{String.valueOf(c)});
                                writableDatabase.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                // Schedules the movie-category runnable and switches requestParams to
                // get_live_streams before calling the one-argument fetchLiveStreams, whose
                // listener saves the channels.
                new Handler().postDelayed(new HomeVodCategoriesDelayRunnable(this), 600);
                requestParams = new HashMap<>();
                requestParams.clear();
                requestParams.put("username", AppConstants.username);
                requestParams.put("password", AppConstants.password);
                requestParams.put("action", "get_live_streams");
                showLoadingMessage(getResources().getString(R.string.loading_live_tv_channel), true);
                fetchLiveStreams(HomeActivity.this);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            showLoadingMessage(values[0].toString(), true);
        }
    }

    /**
     * Passes each channel object to ChannelItem.fromJson with a 1-based position, then writes each
     * category's channels to its own table, skipping Favourite and History. downloadProgress and
     * downloadTotal advance per category so the loading text shows a percentage.
     */
    public final class SaveLiveChannelsTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                JSONArray jsonArray = new JSONArray(params[0].toString());
                int length = jsonArray.length();
                int position = 0;
                for (int index = 0; index < length; ++index) {
                    position = position + 1;
                    ChannelItem.fromJson(jsonArray.getJSONObject(index), position);
                }

                downloadTotal = liveCategories.size();

                if (liveCategories != null) {
                    for (int i = 0; i < liveCategories.size(); i++) {
                        downloadProgress = i;
                        publishProgress(getResources().getString(R.string.saving_live_channels_of_cat) + (i+1) + "/" + liveCategories.size() + ")");
                        if (!liveCategories.get(i).categoryName.equals("Favourite") && !liveCategories.get(i).categoryName.equals("History")) {
                            // The table name is the playlist key, an underscore, and the category
                            // id with spaces removed; for example, key "K" and id "1 2" give
                            // "K_12". The same name is the key looked up in SortManagementPref.
                            String table_name = AppConstants.playlistKey + "_" + liveCategories.get(i).categoryId.replace(" ", "").trim();
                            SharedPreferences preferences = getSharedPreferences("SortManagementPref", Context.MODE_PRIVATE);
                            String sortType = preferences.getString(table_name, "");
                            // When the user has saved a sort order for this table, only the
                            // differences are applied: new channel names are inserted and names
                            // the server no longer sends are deleted, so existing rows keep their
                            // order. Without a saved sort, the table is dropped, recreated and
                            // filled in server order.
                            if (sortType != null && !sortType.isEmpty()){
                                Log.d("HomeActivity", "sort applied in: " + sortType + " " + liveCategories.get(i).categoryName);
                                Vector<String> channel_name_vector_local = liveChannelDb.getChannelNames(table_name);
                                Vector<ChannelItem> channelItems2 = liveCategories.get(i).channels;
                                for (ChannelItem channelItem : channelItems2) {
                                    if (channel_name_vector_local.contains(channelItem.name)) continue;
                                    liveChannelDb.insertChannel(channelItem, table_name);
                                }
                                for (String c : channel_name_vector_local) {
                                    if (liveCategories.get(i).channelNames.contains(c)) continue;
                                    Log.d("HomeActivity", "delete ch: " + c);
                                    liveChannelDb.deleteChannel(c, table_name);
                                }
                            }else {
                                liveChannelDb.recreateTable(table_name);
                                liveChannelDb.insertChannels(liveCategories.get(i).channels, table_name);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                hideLoadingViews();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            showLoadingMessage(values[0].toString(), true);
        }
    }

    /**
     * Always shows the connecting indicator. true shows the seek bar for percentage progress, and
     * false shows the spinner; the other control is hidden, so only one appears at a time.
     */
    public void setLoadingVisible(boolean showSeekBar) {
        try {
            findViewById(R.id.connecting_indicator).setVisibility(RelativeLayout.VISIBLE);
            if (showSeekBar) {
                connectingProgress.setVisibility(ProgressBar.GONE);
                loadingSeekBar.setVisibility(SeekBar.VISIBLE);
            } else {
                connectingProgress.setVisibility(ProgressBar.VISIBLE);
                loadingSeekBar.setVisibility(SeekBar.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a full-screen notice with the number of days until the playlist expires, together with
     * macAddress, the device key label and, if present, deviceKey. TV devices get their own
     * layout. The exit button closes only the dialog.
     */
    public static void showExpiryDialog(HomeActivity homeActivity, long days) {
        try {
            Dialog dialog = new Dialog(homeActivity);
            View view;
            if (isTvDevice(homeActivity.uiModeManager, homeActivity.displayMetrics.densityDpi)) {
                view = homeActivity.getLayoutInflater().inflate(R.layout.expiry_notification_dialog_tv, null);
            } else {
                view = homeActivity.getLayoutInflater().inflate(R.layout.expiry_notification_dialog, null);
            }
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            RelativeLayout topRl = view.findViewById(R.id.top_relative_layout);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Button exitButton = dialog.findViewById(R.id.exit_button);
            TextView notificationMessageTv = dialog.findViewById(R.id.notification_message);
            TextView appUrlText = dialog.findViewById(R.id.app_url_tv);
            TextView appDeviceIdText = dialog.findViewById(R.id.app_device_id);
            TextView appKeyText = dialog.findViewById(R.id.app_key_tv);
            TextView appDeviceKeyText = dialog.findViewById(R.id.device_key_ac_tv);

                appUrlText.setText(homeActivity.getResources().getString(R.string.iboplayer));
                notificationMessageTv.setText(homeActivity.getResources().getString(R.string.your_playlist_ll_expire_in)
                        + days + homeActivity.getResources().getString(R.string.days_info));
                appDeviceIdText.setText(homeActivity.macAddress);
                appDeviceKeyText.setText(homeActivity.getResources().getString(R.string.device_key11));
            if (homeActivity.deviceKey != null)
                appKeyText.setText(homeActivity.deviceKey);

            exitButton.setOnClickListener(new DialogCloseListener(dialog));

            try {
                final int width = homeActivity.getResources().getDisplayMetrics().widthPixels;
                final int height = homeActivity.getResources().getDisplayMetrics().heightPixels;
                dialog.getWindow().setLayout(width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the account dialog sized to the screen, then fills in the username, the playlist
     * expiry, the MAC, the device key, the app version, the app expiry and the playlist status.
     * Any exception while filling it returns before the trial status is set.
     */
    public void showAccountDialog() {
        TextView appStatusText;
        try {
            final Dialog dialog = new Dialog(HomeActivity.this, android.R.style.Theme_Holo_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                dialog.setContentView(R.layout.app_account_dialog_tv);
            } else {
                if (isTablet) {
                    dialog.setContentView(R.layout.app_account_dialog);
                } else {
                    dialog.setContentView(R.layout.app_account_dialog_mobile);
                }
            }
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }catch (Exception e){
                e.printStackTrace();
            }
            dialog.setCancelable(true);
            try {
                final int width = getResources().getDisplayMetrics().widthPixels;
                final int height = getResources().getDisplayMetrics().heightPixels;
                dialog.getWindow().setLayout(width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.show();

            TextView deviceKeyText = dialog.findViewById(R.id._device_key_text);
            TextView macIdText = dialog.findViewById(R.id.mac_id_is);
            TextView appDeviceKeyText = dialog.findViewById(R.id.device_key_tv);
            appStatusText = dialog.findViewById(R.id.app_status);
            TextView appPlaylistStatusText = dialog.findViewById(R.id.playlist_status);
            TextView appExpiryText = dialog.findViewById(R.id.app_expiry_date);
            TextView versionCodeText = dialog.findViewById(R.id.app_version_1);
            TextView appUrlText = dialog.findViewById(R.id.playlist_days_left_tv);
            TextView appUserNameText = dialog.findViewById(R.id.playlist_username);

            if (AppConstants.username != null)
                appUserNameText.setText("" + AppConstants.username);
            if (AppConstants.playlistExpiry != null)
                appUrlText.setText(AppConstants.playlistExpiry);
            macIdText.setText(macAddress);
            deviceKeyText.setText(getResources().getString(R.string.device_key1));
            if (deviceKey != null)
                appDeviceKeyText.setText(deviceKey);
            versionCodeText.setText("" + AppConstants.appVersion);
            appExpiryText.setText("" + AppConstants.appExpiryDate);
            appPlaylistStatusText.setText(playlistActive ? getResources().getString(R.string.active) : getResources().getString(R.string.inactive));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // trialStatus "2" or "3" shows active, and any other number shows trial. A value that
            // is not a number makes parseInt throw, and the status text is left as the layout has
            // it.
            int x = Integer.parseInt(trialStatus);
            if (x == 2 || x == 3) {
                appStatusText.setText(getResources().getString(R.string.active));
            } else {
                appStatusText.setText(getResources().getString(R.string.trial));
            }
        } catch (Exception e) { }
    }

    /**
     * GET with a 3 second timeout and no retries, bypassing the cache. The reply goes to
     * DomainUrlSuccess.
     */
    public static void fetchDomainUrl(HomeActivity homeActivity) {
        try {
            RequestQueue queue = Volley.newRequestQueue(homeActivity);
            StringRequest postRequest = new StringRequest(Request.Method.GET,
                    "https://player.example/api/app/domain_Url",
                    new DomainUrlSuccess(homeActivity),
                    new StackTraceErrorListener());
            postRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            postRequest.setShouldCache(false);
            queue.add(postRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET to AppConstants.ipLookupUrl with Volley's default retry policy. The reply goes to
     * IpLookupListener, and errors are only printed.
     */
    public static void fetchPublicIp(HomeActivity homeActivity) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                AppConstants.ipLookupUrl,
                new IpLookupListener(homeActivity),
                new PrintStackErrorListener());
        Volley.newRequestQueue(homeActivity).add(stringRequest);
    }

    /**
     * Builds the weather URL from weatherApiKey and the city, appending the city as given. The
     * task runs on the thread-pool executor rather than AsyncTask's serial default, so it does not
     * wait behind other AsyncTasks. The result comes back to this activity as the WeatherListener.
     */
    public static void fetchWeather(HomeActivity homeActivity, String city) {
        try {
            int requestId = AppConstants.activeRequestId;
            String url = AppConstants.weatherApiUrl + "?key=" + homeActivity.weatherApiKey + "&q=" + city;
            WeatherTask weatherTask = new WeatherTask();
            Log.d("Nemo", "set listener called weather task");
            weatherTask.listener = homeActivity;
            weatherTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the given server URL plus playerApiPath with a 3 second timeout and default
     * retries. The body comes from HomeFormRequest, and the reply goes to ServerInfoSuccess.
     */
    public static void fetchServerConfig(HomeActivity homeActivity, String serverUrl) {
        RequestQueue queue = Volley.newRequestQueue(homeActivity);
        String fullUrl = CommonUtils.newBuilder(serverUrl).append(AppConstants.playerApiPath).toString();
        HomeFormRequest request = new HomeFormRequest(homeActivity,
                fullUrl,
                new ServerInfoSuccess(homeActivity),
                new ServerInfoError(homeActivity));
        request.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * Fills categoryParams with get_vod_categories and sends it through VodCategoriesRequest with
     * a 4 second timeout and no retries. The reply goes to VodCategoriesSuccess, and errors are
     * only printed.
     */
    public static void fetchVodCategories(HomeActivity activity) {
        activity.categoryParams = new HashMap<>();
        activity.categoryParams.clear();
        activity.categoryParams.put("username", AppConstants.username);
        activity.categoryParams.put("password", AppConstants.password);
        activity.categoryParams.put("action", "get_vod_categories");
        RequestQueue queue = Volley.newRequestQueue(activity);
        VodCategoriesRequest request = new VodCategoriesRequest(activity,
                AppConstants.serverUrl + AppConstants.playerApiPath,
                new VodCategoriesSuccess(activity),
                new PrintStackErrorListener());
        request.setRetryPolicy(new DefaultRetryPolicy(4000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * Requests the live streams for the section given by loadLiveSection; LiveStreamsSuccess
     * receives that section. This overload reads the channels into memory, while the one-argument
     * overload saves them to the database.
     */
    public static void fetchLiveStreams(HomeActivity activity, String section) {
        RequestQueue queue = Volley.newRequestQueue(activity);
        String url = AppConstants.serverUrl + AppConstants.playerApiPath;
        HomeFormRequest request = new HomeFormRequest(activity,
                url,
                new LiveStreamsSuccess(activity, section),
                new HomeErrorListener(activity));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * Second step of the movie chain, run after fetchVodCategoryData has set requestParams to
     * get_vod_streams. It posts to playerApiPath with a 10 second timeout.
     */
    public static void requestVodStreams(HomeActivity activity) {
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        String url = AppConstants.serverUrl + AppConstants.playerApiPath;
        HomeFormRequest request = new HomeFormRequest(activity,
                url,
                new VodStreamsSuccess(activity),
                new HomeErrorListener(activity));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Second step of the series chain. It posts to seriesApiPath, not playerApiPath, after
     * fetchSeriesCategoryData has set the get_series action.
     */
    public static void fetchSeriesStreams(HomeActivity activity)
    {
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        String url = AppConstants.serverUrl + AppConstants.seriesApiPath;
        HomeFormRequest request = new HomeFormRequest(activity,
                url,
                new SeriesStreamsSuccess(activity),
                new HomeErrorListener(activity));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Used after SaveLiveCategoriesTask. SaveLiveStreamsListener takes the reply, and on failure
     * HomeLoadFailedListener takes over.
     */
    public static void fetchLiveStreams(HomeActivity homeActivity) {
        RequestQueue queue = Volley.newRequestQueue(homeActivity);
        HomeFormRequest request = new HomeFormRequest(homeActivity,
                AppConstants.serverUrl + AppConstants.playerApiPath,
                new SaveLiveStreamsListener(homeActivity),
                new HomeLoadFailedListener(homeActivity));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * A playlist counts as credential-based only when both username and password are non-null and
     * neither is the literal text "null"; for example, username "null" takes the M3U path. Both
     * paths save the server URL under Server_Activated_Playlist_Pref, so parsePlaylistInfo can
     * pick the same playlist next time. The credential path resolves redirects before fetching the
     * server config.
     */
    public void selectPlaylist(Playlist activePlaylist) {
        try {
            selectedPlaylist = activePlaylist;
            setLoadingVisible(false);
            clearCaches();
            // Credentials are checked after clearCaches has run, so both paths start from empty
            // caches.
            if (activePlaylist.username != null && !"null".equals(activePlaylist.username)) {
                if (activePlaylist.password != null && !"null".equals(activePlaylist.password)) {
                    AppConstants.serverUrl = activePlaylist.url;
                    AppConstants.username = activePlaylist.username;
                    AppConstants.password = activePlaylist.password;
                    AppConstants.playlistKey = activePlaylist.url;
                    AppConstants.serverKeyName = activePlaylist.url;

                    SharedPreferences sp = getSharedPreferences("Server_Activated_Playlist_Pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("Server_Activated_Playlist_Pref_Name", AppConstants.serverUrl);
                    editor.commit();

                    requestParams = new HashMap<>();
                    requestParams.clear();
                    requestParams.put("username", AppConstants.username);
                    requestParams.put("password", AppConstants.password);
                    // The redirect lookup blocks on the network, so it runs on the thread pool.
                    // Its onPostExecute then calls fetchServerConfig on the main thread.
                    new RedirectResolveTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{AppConstants.serverUrl});
                    int requestId = AppConstants.activeRequestId;
                    return;
                }
            }
            AppConstants.serverUrl = activePlaylist.url;
            // Nulling both credentials is what later routing reads as a playlist without
            // credentials, in onClick, openM3uTvPlayer and onActivityResult.
            AppConstants.username = null;
            AppConstants.password = null;
            AppConstants.playlistKey = activePlaylist.url;

            SharedPreferences sp = getSharedPreferences("Server_Activated_Playlist_Pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("Server_Activated_Playlist_Pref_Name", AppConstants.serverUrl);
            editor.commit();

            new PlaylistLoadTask().execute(new String[]{activePlaylist.playlistUrl});
        } catch (Exception e) {
            hideLoadingViews();
            e.printStackTrace();
        }
    }

    /**
     * Parses the playlist at the given URL on a background thread. The extraData map is passed to
     * the parser along with the URL.
     */
    public final class PlaylistLoadTask extends AsyncTask {
        public HashMap extraData = new HashMap<>();

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                (new PlaylistParser()).parse(params[0].toString(), this.extraData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                hideLoadingViews();
                String text;
                boolean act = false;
                // Success means at least one of the live, movie or series lists is non-empty. The
                // toast reports the result either way, and the M3U player is opened even when
                // parsing found nothing.
                if(!(AppData.liveChannels.size() == 0 && AppData.movieStreams.size() == 0 && AppData.seriesStreams.size() == 0)) {
                    act = true;
                    text = getResources().getString(R.string.playlist_successfully_added);
                }else
                {
                    text = getResources().getString(R.string.playlist_error);
                }
                playlistActive = act;
                Toast.makeText(HomeActivity.this, text, Toast.LENGTH_LONG).show();
                openM3uTvPlayer();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads expire_date, and optionally is_trial and device_key, from the decrypted reply. Days
     * left are computed between today and the expiry date, both as yyyy-MM-dd. Zero or more
     * selects the playlist whose url matches the saved one, or else the first entry; a negative
     * value opens SubscriptionActivity in a cleared task. A reply without expire_date throws here,
     * and nothing further happens.
     */
    public static void parsePlaylistInfo(HomeActivity activity, String response) {
        try {
            activity.hideLoadingViews();
            JSONObject jsonObject = new JSONObject(response);
            Calendar calendar = Calendar.getInstance();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
            String expireDate = jsonObject.getString("expire_date");
            AppConstants.appExpiryDate = expireDate;
            Log.d("HomeActivity", "onPostExecute: " + today + " --- " + expireDate);
            long days;
            if (!today.isEmpty() && !expireDate.isEmpty()) {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                try {
                    Date startDate = format.parse(today);
                    Date endDate = format.parse(expireDate);
                    // TimeUnit.convert truncates to whole days; for example, an expiry ten days
                    // after today gives 10. A date that cannot be parsed counts as 0, which still
                    // passes the check below.
                    days = TimeUnit.DAYS.convert(endDate.getTime() - startDate.getTime(), TimeUnit.MILLISECONDS);
                } catch (ParseException e) {
                    e.printStackTrace();
                    days = 0L;
                }
            } else {
                days = 0L;
            }
            activity.daysLeft = days;
            Log.d("HomeActivity", "doInBackground expire: " + activity.daysLeft);
            try {
                if (jsonObject.has("is_trial")) {
                    activity.trialStatus = jsonObject.getString("is_trial");
                    Log.d("HomeActivity", "doYourWorkPlease trial is: " + activity.macAddress + " " + activity.trialStatus);
                }
            } catch (Exception e) { }
            if (jsonObject.has("device_key")) {
                activity.deviceKey = jsonObject.getString("device_key");
            }
            try {
                activity.deviceKeyText.setText(activity.getResources().getString(R.string.device_key11)
                        + " " + activity.deviceKey);
                activity.appExpiryText.setText(activity.getResources()
                        .getString(R.string.application_expiry) + " " + AppConstants.appExpiryDate);
            } catch (Exception e) { }
            if (activity.daysLeft >= 0L) {
                String activePlaylistUrl = activity.getSharedPreferences("Server_Activated_Playlist_Pref", Context.MODE_PRIVATE)
                        .getString("Server_Activated_Playlist_Pref_Name", "");
                JSONArray urls = jsonObject.getJSONArray("urls");
                boolean found = false;
                for (int i = 0; i < urls.length(); i++) {
                    Playlist playlist = Playlist.fromJson(urls.getJSONObject(i));
                    // The saved URL from selectPlaylist decides which playlist to reuse. Without a
                    // match, the first entry is taken, but only while the activity is alive and
                    // the list is non-empty.
                    if (activePlaylistUrl != null && !activePlaylistUrl.isEmpty() && playlist.url.equals(activePlaylistUrl)) {
                        activity.selectPlaylist(playlist);
                        found = true;
                        break;
                    }
                }
                if (!found && !activity.isDestroyed && urls.length() > 0) {
                    activity.selectPlaylist(Playlist.fromJson(urls.getJSONObject(0)));
                }
                return;
            }
            Intent intent = new Intent(activity, SubscriptionActivity.class);
            intent.putExtra("key", activity.deviceKey);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback route for the playlist request. It sets apiDomain first, so this request, and any
     * later one that reads apiDomain, goes to that domain. The reply is handled by
     * HomeDecryptResponseListener, with a 3 second timeout and no retries.
     */
    public static void requestPlaylistInfo(HomeActivity activity) {
        try {
            AppConstants.apiDomain = "https://panel.example";

            String url = AppConstants.apiDomain + "/api/YOUR_APP_ID/android/playlist_information";
            JSONObject jsonBody = activity.buildSignedRequestBody();

            activity.setLoadingVisible(false);
            RequestQueue queue = Volley.newRequestQueue(activity);
            JsonPostRequest postRequest = new JsonPostRequest(url,
                    jsonBody,
                    new HomeDecryptResponseListener(activity),
                    new HomeErrorListener(activity));
            postRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            postRequest.setShouldCache(false);
            queue.add(postRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the signed body to apiDomain as it currently stands. The reply's "data" field is
     * decrypted with serverKey and passed to parsePlaylistInfo. A failed decryption or parse
     * retries through HomePlaylistInfoRunnable after 1.5 seconds, and a network error calls
     * requestPlaylistInfo after 1.5 seconds. Both cases have a 4 second timeout and no Volley
     * retries.
     */
    public void requestEncryptedPlaylistInfo() {
        try {
            JSONObject jsonBody = buildSignedRequestBody();

            setLoadingVisible(false);
            RequestQueue queue = Volley.newRequestQueue(this);
            JsonPostRequest postRequest = new JsonPostRequest(AppConstants.apiDomain + "/api/YOUR_APP_ID/android/playlist_information",
                    jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("HomeActivity", "From: S1: ");
                                String decryptedData = CryptoUtils.decrypt(serverKey, response.getString("data"));
                                parsePlaylistInfo(HomeActivity.this, decryptedData);
                            } catch (Exception e) {
                                new Handler().postDelayed(new HomePlaylistInfoRunnable(new PlaylistInfoCallback(HomeActivity.this)), 1500);
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestPlaylistInfo(HomeActivity.this);
                                }
                            }, 1500);
                            error.printStackTrace();
                        }
                    });

            postRequest.setRetryPolicy(new DefaultRetryPolicy(4000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            postRequest.setShouldCache(false);
            queue.add(postRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Encrypts a JSON object with mac_address, app_type and version using serverKey. It then signs
     * the encrypted string's UTF-8 bytes with HMAC-SHA256 under hmacKey and sends both as "data"
     * and "signature". If signing fails, the signature stays empty; if encryption fails, the
     * returned object lacks both fields.
     */
    public JSONObject buildSignedRequestBody() {
        JSONObject body = new JSONObject();
        try {
            JSONObject userdata = new JSONObject();
            userdata.put("mac_address", macAddress);
            userdata.put("app_type", AppConstants.appType);
            userdata.put("version", AppConstants.appVersion);

            String encryptedData = CryptoUtils.encrypt(this.serverKey, userdata.toString());
            String signature = "";
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                SecretKeySpec secretKeySpec = new SecretKeySpec(hmacKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
                mac.init(secretKeySpec);
                byte[] out = mac.doFinal(encryptedData.getBytes(StandardCharsets.UTF_8));
                // The Base64 flags shape the exact signature text the server receives, so changing
                // them changes every signature.
                signature = Base64.encodeToString(out, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }

            body.put("data", encryptedData);
            body.put("signature", signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Runs resolveRedirectUrl off the main thread. onPostExecute then chooses which server URL
     * fetchServerConfig uses.
     */
    public final class RedirectResolveTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            String redirect = null;
            try {
                redirect = resolveRedirectUrl(((String) params[0]));
            }catch (Exception e) {
                e.printStackTrace();
            }
            return redirect;
        }

        @Override
        protected void onPostExecute(Object result) {
            String redirect = (String) result;
            try {
                // An empty result from resolveRedirectUrl, meaning no redirect or a failure, keeps
                // the stored server URL. A result equal to one of four fixed host strings also
                // keeps it. Any other result replaces serverUrl and playlistKey, so later requests
                // and database tables use the redirected address.
                if (!(redirect != "")) {
                    fetchServerConfig(HomeActivity.this, AppConstants.serverUrl);
                } else if (redirect.equalsIgnoreCase("https://www.google.com:443") ||
                        redirect.equalsIgnoreCase("http://www.google.com:80") ||
                        redirect.equalsIgnoreCase("https://www.google.com") ||
                        redirect.equalsIgnoreCase("http://www.google.com")) {
                    fetchServerConfig(HomeActivity.this, AppConstants.serverUrl);
                } else {
                    AppConstants.serverUrl = redirect;
                    AppConstants.playlistKey = redirect;
                    fetchServerConfig(HomeActivity.this, redirect);
                }
            }catch (Exception e) {
                hideLoadingViews();
                e.printStackTrace();
            }
        }
    }

    /** A response listener of Home's live categories, which then asks for the movie categories. */
    public abstract class LiveCategoriesListener implements Response.Listener<String> {
        /**
         * Gives listener code a reference to the enclosing activity, so passing the listener to
         * HomeVodCategoriesRunnable also carries the activity.
         */
        public HomeActivity activity = HomeActivity.this;
    }

    /** Holds the activity for HomePlaylistInfoRunnable, which asks for the playlist information again. */
    public static final class PlaylistInfoCallback {
        /**
         * Final and set once, so the runnable always asks for the playlist information on behalf
         * of the activity it was created for.
         */
        public final HomeActivity activity;

        public PlaylistInfoCallback(HomeActivity activity) {
            this.activity = activity;
        }
    }

    /** A failed or unreadable answer ends the loading shown on screen. */
    public void onLoadFailed() {
        hideLoadingViews();
    }
}
