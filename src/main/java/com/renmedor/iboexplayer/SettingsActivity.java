/*
 * Drives the playlist-management screen: it lists the device's playlists from a remote service,
 * lets the user add, update or delete them, and activates one for playback. Requests to the
 * service are built as JSON, encrypted, signed with HMAC-SHA256 over the ciphertext, and wrapped
 * as {data, signature}. Responses go to listener classes or to anonymous callbacks here.
 * Activating a playlist writes the static AppConstants fields and a shared preference, clears the
 * static content caches, then either resolves redirects and fetches server info, or parses an M3U
 * link in the background. onCreate must decrypt signingKey and responseKey before any request is
 * built, since signData and buildDeviceRequest read them.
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
import com.android.volley.VolleyError;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;


import app.callbacks.AddPlaylistErrorListener;
import app.callbacks.AddPlaylistResponseListener;
import app.callbacks.AppConstants;
import app.callbacks.AppInitializer;
import app.callbacks.LocaleHelper;
import app.callbacks.DeletePlaylistErrorListener;
import app.callbacks.DeletePlaylistResponseListener;
import app.callbacks.DeviceIdHelper;
import app.callbacks.MacAddressUtil;
import app.callbacks.AppData;
import app.callbacks.PlaylistInfoErrorListener;
import app.callbacks.JsonPostRequest;
import app.callbacks.PlaylistInfoResponseListener;
import app.callbacks.PlaylistParser;
import app.callbacks.PlaylistUrlResponseListener;
import app.callbacks.ServerInfoRequest;
import app.callbacks.ServerInfoResponseListener;
import app.callbacks.StackTraceErrorListener;
import app.callbacks.UpdatePlaylistErrorListener;
import app.callbacks.UpdatePlaylistResponseListener;

import util.CommonUtils;

import adapters.PlaylistAdapter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;

import crypto.CryptoUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import models.CategoryItem;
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

import utils.AppUtils;

public class SettingsActivity extends AppCompatActivity
{
    /**
     * Static so networkPollRunnable and other code can swap the connection icon; onCreate assigns
     * it before the first poll is posted.
     */
    public static ImageView netImage;
    public TextView deviceIdText;
    public TextView deviceKeyText;
    public DisplayMetrics displayMetrics;
    /**
     * Read from the isTablet boolean resource. Together with HomeActivity.isTvDevice it picks
     * between the TV, tablet and mobile layouts and adapters.
     */
    public boolean isTablet;
    /**
     * Set only when the launching intent carries code 500. loadServerList then activates the
     * remembered playlist at once, without waiting for a tap.
     */
    public boolean autoActivate;
    public Button addPlaylistButton;
    public Dialog optionsDialog;
    public ProgressBar optionsLoadingBar;
    public Dialog addPlaylistDialog;
    public LinearLayout xcButtonLayout;
    public LinearLayout playlistButtonLayout;
    public ProgressBar xcLoadingBar;
    public ProgressBar playlistLoadingBar;
    public Dialog updateDialog;
    public ProgressBar updateLoadingBar;
    public Button updateXtreamButton;
    public ProgressBar updatePlaylistLoadingBar;
    public Button addM3uButton;
    /**
     * Shared backing list for all three adapters. onCreate clears it before loadServerList appends
     * the server's entries, and item positions in serverList index straight into it.
     */
    public Vector<Playlist> playlists = new Vector<>();
    public Playlist selectedPlaylist;
    public GridView serverList;
    /**
     * Only one of the three adapters is created, matching the device kind, so code must choose by
     * the same TV/tablet/mobile test before using one.
     */
    public PlaylistAdapter tabletAdapter;
    public PlaylistAdapter tvAdapter;
    public PlaylistAdapter mobileAdapter;
    public TextView netStatusText;
    public TextView netTypeText;
    /**
     * Rebuilt by selectPlaylist from the chosen playlist's username and password.
     */
    public HashMap<String, String> credentials;
    public RelativeLayout topLayout;
    /**
     * Raised for 1100 ms by a long press. The long-click listener returns false, so a normal click
     * can still follow, and this flag makes the click handler ignore it.
     */
    public boolean clickLocked = false;
    public String macAddress = "";
    /**
     * Position of the playlist whose url matches the saved preference; stays 0 when nothing
     * matches.
     */
    public int selectedIndex;
    public String networkName = "";
    /**
     * Checks connectivity, and while offline and not destroyed it re-posts itself every 1200 ms.
     * Once a connection is seen it sets the wifi, ethernet or no-network icon and stops
     * re-posting, so polling ends at the first successful check.
     */
    public Runnable networkPollRunnable = new Runnable()
    {
        @Override
        public final void run()
        {
            SettingsActivity activity = SettingsActivity.this;
            boolean connected = activity.isNetworkConnected(activity.getApplication());
            // The re-post happens only when offline, so a connected result is the last run.
            if (!connected && !isDestroyed())
            {
                new Handler().postDelayed(SettingsActivity.this.networkPollRunnable, 1200L);
            }
            if (connected)
            {
                String networkType = AppUtils.getNetworkType(SettingsActivity.this);
                ImageView netIcon;
                int iconRes;
                if (networkType.equalsIgnoreCase("wifi"))
                {
                    netIcon = netImage;
                    iconRes = R.drawable.wifi_net;
                }
                else if (networkType.equalsIgnoreCase("eth"))
                {
                    netIcon = netImage;
                    iconRes = R.drawable.ethernet_net;
                }
                else
                {
                    netIcon = netImage;
                    iconRes = R.drawable.nonetwork;
                }
                netIcon.setImageResource(iconRes);
            }
        }
    };

    /**
     * Sends an edited playlist to the update endpoint. The xc flag picks which section of the
     * update dialog swaps its button for a spinner. The payload is encrypted with
     * AppConstants.encryptionKey, and the ciphertext is signed, not the plain JSON. Results go to
     * the UpdatePlaylist listeners, which get the type and URL.
     */
    public static void updatePlaylist(SettingsActivity activity, String playlistId, String playlistName, String playlistUrl, String username, String password, String playlistType) {
        try {
            if (playlistType.equals("xc")) {
                activity.setUpdateLoading(true, true);
            } else {
                activity.setUpdateLoading(true, false);
            }
            JSONObject json = new JSONObject();
            json.put("mac_address", activity.macAddress);
            json.put("app_type", AppConstants.appType);
            json.put("playlistId", playlistId);
            json.put("playlist_type", playlistType);
            json.put("playListName", playlistName);
            json.put("playListURL", playlistUrl);
            json.put("username", username);
            json.put("password", password);
            json.put("is_protected", 0);
            String encrypted = CryptoUtils.encrypt(AppConstants.encryptionKey, json.toString());
            String sig = activity.signData(encrypted);
            JSONObject envelope = new JSONObject();
            envelope.put("data", encrypted);
            envelope.put("signature", sig);
            RequestQueue queue = Volley.newRequestQueue(activity);
            int verb = WeatherTask.DEFAULT_MODE;
            String url = AppConstants.apiBaseUrl + "/api/MBBPj5UwlCmTstXGb/manage/update_playlist";
            Request jsonObjectRequest = new JsonPostRequest(url, envelope, new UpdatePlaylistResponseListener(activity, playlistType, playlistUrl), new UpdatePlaylistErrorListener(activity, playlistType));
            // 8000 ms timeout with zero retries, so a slow server fails once and the error
            // listener restores the button.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setShouldCache(false);
            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            if (playlistType.equals("xc")) {
                activity.setUpdateLoading(false, true);
            } else {
                activity.setUpdateLoading(false, false);
            }
            Toast.makeText(activity, activity.getResources().getString(R.string.error_try_after_sometime), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Re-fetches the playlist list after setting AppConstants.apiBaseUrl to a fixed host, so later
     * manage calls in the process go to that host too. Unlike loadServerList, its response is
     * handled by PlaylistInfoResponseListener.
     */
    public static void fetchPlaylistInfo(SettingsActivity activity)
    {
        try
        {
            AppConstants.apiBaseUrl = "https://portal-service.example";
            final JSONObject requestData = activity.buildDeviceRequest();
            activity.showConnecting();
            final RequestQueue queue = Volley.newRequestQueue(activity);
            Request request = new JsonPostRequest(AppConstants.apiBaseUrl + "/api/MBBPj5UwlCmTstXGb/android/playlist_information", requestData, new PlaylistInfoResponseListener(activity), new PlaylistInfoErrorListener(activity));
            request.setShouldCache(false);
            queue.add(request);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Issues a GET (Volley method code 0) to a fixed configuration endpoint.
     * PlaylistUrlResponseListener handles the reply, and errors only print a stack trace.
     */
    public static void fetchDomainUrl(final SettingsActivity activity)
    {
        try
        {
            final RequestQueue queue = Volley.newRequestQueue(activity);
            Request rq = new StringRequest(0, "https://config-host.example/api/app/domain_Url", new PlaylistUrlResponseListener(activity), new StackTraceErrorListener());
            rq.setShouldCache(false);
            queue.add(rq);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Appends AppConstants.playerApiPath to the resolved base URL and requests server info. It
     * allows a 3000 ms timeout and one retry; failures go to SettingsSaveListener.
     */
    public static void fetchServerInfo(final SettingsActivity activity, String baseUrl) {
        final RequestQueue queue = Volley.newRequestQueue(activity);
        String url = CommonUtils.newBuilder(baseUrl).append(AppConstants.playerApiPath).toString();
        Request request = new ServerInfoRequest(activity, url, new ServerInfoResponseListener(activity), new SettingsSaveListener(activity));
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * Deletes a playlist by id for this MAC address, using the same encrypt-then-sign envelope as
     * updatePlaylist. It is called from the options dialog after that dialog's loader has been
     * shown.
     */
    public static void deletePlaylist(final SettingsActivity activity, String playlistId)
    {
        try
        {
            JSONObject deleteData = new JSONObject();
            deleteData.put("mac_address", activity.macAddress);
            deleteData.put("playlistId", playlistId);

            // Encrypt the data
            String encryptedData = CryptoUtils.encrypt(AppConstants.encryptionKey, deleteData.toString());

            // Generate signature
            String signature = activity.signData(encryptedData);

            // Wrap in request body
            JSONObject requestBody = new JSONObject();
            requestBody.put("data", encryptedData);
            requestBody.put("signature", signature);

            final RequestQueue queue = Volley.newRequestQueue(activity);
            int verb = WeatherTask.DEFAULT_MODE;
            String deleteUrl = AppConstants.apiBaseUrl + "/api/MBBPj5UwlCmTstXGb/manage/delete_playlist";
            JsonPostRequest request = new JsonPostRequest(deleteUrl, requestBody, new DeletePlaylistResponseListener(activity), new DeletePlaylistErrorListener(activity));
            request.setRetryPolicy(new DefaultRetryPolicy(8000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
            queue.add(request);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (activity.optionsLoadingBar != null)
            {
                activity.optionsLoadingBar.setVisibility(View.GONE);
            }

            activity.dismissOptionsDialog();
            Toast.makeText(activity, activity.getResources().getString(R.string.error_try_after_sometime), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends a new playlist to the add endpoint. The playlistType "xc" means an Xtream login with
     * credentials; any other value, such as "general" from the M3U form, sends empty credentials.
     */
    public static void addPlaylist(final SettingsActivity activity, String name, String url, String username, String password, String playlistType)
    {
        try
        {
            // The spinner swap sits in its own try so a missing dialog view cannot stop the
            // request from being sent.
            try
            {
                if (playlistType.equals("xc"))
                {
                    if (activity.xcButtonLayout != null && activity.xcLoadingBar != null)
                    {
                        activity.xcButtonLayout.setVisibility(View.GONE);
                        activity.xcLoadingBar.setVisibility(View.VISIBLE);
                    }
                }
                else if (activity.playlistButtonLayout != null && activity.playlistLoadingBar != null)
                {   // for m3u
                    activity.playlistButtonLayout.setVisibility(View.GONE);
                    activity.playlistLoadingBar.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            JSONObject addData = new JSONObject();
            addData.put("mac_address", activity.macAddress);
            addData.put("app_type", AppConstants.appType);
            addData.put("playlist_type", playlistType);
            addData.put("playListName", name);
            addData.put("playListURL", url);
            addData.put("username", username);
            addData.put("password", password);
            addData.put("is_protected", 0);

            Log.e("SettingsActivity", "addM3uAndPlaylistToM3uPlaylistVolley: " + playlistType);
            String encryptedData = CryptoUtils.encrypt(AppConstants.encryptionKey, addData.toString());
            String signature = activity.signData(encryptedData);

            JSONObject requestBody = new JSONObject();
            requestBody.put("data", encryptedData);
            requestBody.put("signature", signature);

            activity.showConnecting();
            final RequestQueue queue = Volley.newRequestQueue(activity);
            int verb = WeatherTask.DEFAULT_MODE;
            String addUrl = AppConstants.apiBaseUrl + "/api/MBBPj5UwlCmTstXGb/manage/add_playlist";
            Log.e("SettingsActivity", "addM3uPlaylistPleaseVolley: " + addUrl);
            // The response listener gets the type and URL so it can finish the right section of
            // the add dialog.
            JsonPostRequest request = new JsonPostRequest(addUrl, requestBody, new AddPlaylistResponseListener(activity, playlistType, url), new AddPlaylistErrorListener(activity, playlistType));
            request.setRetryPolicy(new DefaultRetryPolicy(8000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
            queue.add(request);
        }
        catch (Exception e)
        {
            activity.hideAddLoading(playlistType);
            e.printStackTrace();
        }
    }

    /**
     * Fetches this device's playlists with the encrypted device envelope and fills the grid from
     * the reply. On a failed parse or a network error it retries after 1500 ms through other
     * handlers.
     */
    public final void loadServerList() {
        try {
            final SettingsActivity activity = this;
            final JSONObject deviceRequest = buildDeviceRequest();
            showConnecting();
            RequestQueue queue = Volley.newRequestQueue(this);
            final String apiUrl = AppConstants.apiBaseUrl +
                    "/api/MBBPj5UwlCmTstXGb/android/playlist_information";
            // POST the signed device payload
            JsonPostRequest request = new JsonPostRequest(
                    apiUrl,
                    deviceRequest,
                    new Response.Listener() {
                        @Override
                        public final void onResponse(Object response) {
                            JSONObject jsonResponse = (JSONObject) response;

                            try {
                                hideConnecting();

                                String encryptedPayload = jsonResponse.getString("data");
                                // The reply body is decrypted with responseKey, the same key
                                // buildDeviceRequest used for encryption, not with
                                // AppConstants.encryptionKey.
                                String decryptedJson = CryptoUtils.decrypt(responseKey, encryptedPayload);

                                JSONObject rootObj = new JSONObject(decryptedJson);

                                // "urls" is the only required field. If it is missing,
                                // getJSONArray throws and the outer catch schedules a retry. The
                                // optional fields below each have their own try, so one missing
                                // field does not abort the rest.
                                JSONArray playlistsJson = rootObj.getJSONArray("urls");

                                // Handle optional "notification"
                                try { rootObj.getJSONObject("notification"); }
                                catch (Exception e) { e.printStackTrace(); }

                                // Handle "expire_date"
                                try {
                                    AppConstants.appExpiryDate = rootObj.getString("expire_date");
                                    Log.d("SettingsActivity", "onResponse:::: " + AppConstants.appExpiryDate);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Handle "device_key" → show on UI
                                try {
                                    deviceKeyText.setText(rootObj.getString("device_key"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Find last used playlist
                                SharedPreferences prefs = getSharedPreferences("Server_Activated_Playlist_Pref", 0);
                                String savedPlaylist = prefs.getString("Server_Activated_Playlist_Pref_Name", "");

                                // Entries are appended in server order. If several share the saved
                                // url, the last match wins: matches at 1 and 3 leave selectedIndex
                                // 3.
                                for (int i = 0; i < playlistsJson.length(); i++) {
                                    JSONObject obj = playlistsJson.getJSONObject(i);
                                    Playlist playlistItem = Playlist.fromJson(obj);
                                    playlists.add(playlistItem);
                                    if (savedPlaylist != null && !savedPlaylist.isEmpty()) {
                                        if (playlistItem.url.equals(savedPlaylist)) {
                                            selectedIndex = i;
                                        }
                                    }
                                }

                                // Refresh adapters
                                final PlaylistAdapter adapter;
                                // Uses the same device test as onCreate, so the adapter notified
                                // is the one actually attached to serverList.
                                if(HomeActivity.isTvDevice((UiModeManager) getSystemService("uimode"),
                                        activity.displayMetrics.densityDpi)) {
                                    adapter = activity.tvAdapter;
                                } else if(activity.isTablet) {
                                    adapter = activity.tabletAdapter;
                                } else {
                                    adapter = activity.mobileAdapter;
                                }

                                adapter.notifyDataSetChanged();
                                serverList.invalidateViews();
                                serverList.requestFocus();
                                serverList.setSelection(selectedIndex);

                                // The add button stays hidden from onCreate until a list has
                                // loaded.
                                addPlaylistButton.setVisibility(View.VISIBLE);

                                if(activity.autoActivate) {
                                    selectedPlaylist = playlists.get(selectedIndex);
                                    selectPlaylist(activity, selectedPlaylist);
                                }
                            } catch (final Exception e) {
                                // The retry is posted before hideConnecting, and the runnable
                                // receives the activity through PlaylistInfoCallback.
                                new Handler().postDelayed(
                                        new SettingsPlaylistInfoRunnable(new PlaylistInfoCallback(activity)), 1500L);
                                hideConnecting();
                                e.printStackTrace();
                            }
                        }

                    },

                    new Response.ErrorListener() {
                        // Network errors retry through the static fetchPlaylistInfo, whose
                        // response is handled by PlaylistInfoResponseListener rather than by the
                        // callback above.
                        @Override
                        public final void onErrorResponse(VolleyError error) {
                            // 1. retry fetchPlaylistInfo() after a delay
                            new Handler().postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            fetchPlaylistInfo(SettingsActivity.this);
                                        }
                                    },
                                    1500L
                            );

                            // 2. print stack trace
                            error.printStackTrace();

                            // 3. hide connecting UI
                            hideConnecting();
                        }
                    }
            );
            request.setShouldCache(false);
            queue.add(request);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the edit dialog with both the Xtream and the M3U sections filled in from the playlist,
     * and shows only one. showXtream picks the section. autoFill has to be true for the Xtream
     * button to send anything; showPlaylistOptions passes true, true for non-"general" playlists
     * and false, false for "general" ones.
     */
    public final void showUpdateDialog(final Playlist playlist, boolean autoFill, boolean showXtream) {
        try {
            final Playlist selectedPlaylist = playlist;
            final boolean autoFillXtream = autoFill;

            // Create the dialog
            updateDialog = new Dialog(SettingsActivity.this, android.R.style.Theme_Holo_Dialog);
            updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            if (HomeActivity.isTvDevice((UiModeManager) getSystemService("uimode"), displayMetrics.densityDpi)) {
                updateDialog.setContentView(R.layout.update_playlist_dialog_tv);
            } else {
                updateDialog.setContentView(R.layout.update_playlist_dialog);
            }

            // Transparent window background
            try {
                updateDialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Fullscreen size
            try {
                // Sizing the window to the full display width and height makes the dialog cover
                // the screen.
                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;
                updateDialog.getWindow().setLayout(width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }

            updateDialog.setCancelable(true);
            updateDialog.show();

            // Both layouts; the visible one is chosen below

            final LinearLayout playlistLayout =
                    (LinearLayout) updateDialog.findViewById(R.id.playlist_view);
            final LinearLayout xtreamLayout =
                    (LinearLayout) updateDialog.findViewById(R.id.m3u_xtream_view);


            // Buttons & loaders
            updateXtreamButton =
                    (Button) updateDialog.findViewById(R.id.update_m3u_xtream_button);
            addM3uButton =
                    (Button) updateDialog.findViewById(R.id.add_m3u_playlist_button);

            updateLoadingBar =
                    (ProgressBar) updateDialog.findViewById(R.id.update_loading_pb);
            updatePlaylistLoadingBar =
                    (ProgressBar) updateDialog.findViewById(R.id.update_loading_pb_playlist);

            // Called after show(), because setUpdateLoading does nothing unless the dialog is
            // showing. This resets both sections to their button state.
            setUpdateLoading(false, true);
            setUpdateLoading(false, false);

            // Bind & pre-fill XTREAM EditTexts
            final EditText xcNameField =
                    (EditText) updateDialog.findViewById(R.id.server_name_1);
            final EditText xcUrlField =
                    (EditText) updateDialog.findViewById(R.id.server_url_1);
            final EditText xcUsernameField =
                    (EditText) updateDialog.findViewById(R.id.server_username_1);
            final EditText xcPasswordField =
                    (EditText) updateDialog.findViewById(R.id.server_password_1);

            xcNameField.setText(selectedPlaylist.name);
            xcUrlField.setText(selectedPlaylist.url);
            xcUsernameField.setText(selectedPlaylist.username);
            xcPasswordField.setText(selectedPlaylist.password);

            // Bind & pre-fill M3U EditTexts
            final EditText m3uNameField =
                    (EditText) updateDialog.findViewById(R.id.server_name);
            final EditText m3uUrlField =
                    (EditText) updateDialog.findViewById(R.id.server_url);

            m3uNameField.setText(selectedPlaylist.name);
            // The M3U section shows playlistUrl, while the Xtream section shows url.
            m3uUrlField.setText(selectedPlaylist.playlistUrl);

            // Show only the relevant layout
            if (showXtream) {
                // XTREAM
                xtreamLayout.setVisibility(View.VISIBLE);
                playlistLayout.setVisibility(View.GONE);

            } else {
                // M3U
                xtreamLayout.setVisibility(View.GONE);
                playlistLayout.setVisibility(View.VISIBLE);

            }

            // XTREAM "Update" button
            try {
                updateXtreamButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    String playlistId   = selectedPlaylist.id;
                                    String name     = xcNameField.getText().toString();
                                    String url      = xcUrlField.getText().toString().trim();
                                    String username = xcUsernameField.getText().toString().trim();
                                    String password = xcPasswordField.getText().toString().trim();

                                    // The name is checked untrimmed, but URL and credentials are
                                    // trimmed first, so a URL of only spaces counts as empty.
                                    if (name.isEmpty() || url.isEmpty() || username.isEmpty() || password.isEmpty()) {
                                        Toast.makeText(SettingsActivity.this,
                                                getResources().getString(R.string.field_cannot_empty),
                                                Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if (!isValidUrl(SettingsActivity.this, url)) {
                                        Toast.makeText(SettingsActivity.this,
                                                getResources().getString(R.string.please_enter_valid_host),
                                                Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // Update the XC playlist
                                    if (autoFillXtream) {
                                        updatePlaylist(SettingsActivity.this, playlistId, name, url, username, password, "xc");
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // M3U "Update" button
            try {
                addM3uButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    String playlistId = selectedPlaylist.id;
                                    String name = m3uNameField.getText().toString();
                                    String url  = m3uUrlField.getText().toString().trim();

                                    if (name.isEmpty() || url.isEmpty()) {
                                        Toast.makeText(SettingsActivity.this,
                                                getResources().getString(R.string.field_cannot_empty),
                                                Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if (!isValidUrl(SettingsActivity.this, url)) {
                                        Toast.makeText(SettingsActivity.this,
                                                getResources().getString(R.string.please_enter_valid_host),
                                                Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // For M3U, username/password are sent empty
                                    updatePlaylist(SettingsActivity.this, playlistId, name, url, "", "", "general");


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isTablet = getResources().getBoolean(R.bool.isTablet);
        this.displayMetrics = new DisplayMetrics();
        Log.d("SettingsActivity", CommonUtils.displayInfo(getWindowManager().getDefaultDisplay(), this.displayMetrics, "onCreate: ").append(this.isTablet).append(" ").append(this.displayMetrics.densityDpi).append(" ").append(this.displayMetrics.density).append(" ").append(this.displayMetrics.widthPixels).append(" ").append(this.displayMetrics.heightPixels).toString());
        UiModeManager uiModeManager = (UiModeManager) getSystemService("uimode");
        if (HomeActivity.isTvDevice(uiModeManager, this.displayMetrics.densityDpi)) {
            setContentView(R.layout.activity_tv_servers);
        } else if (this.isTablet) {
            setContentView(R.layout.activity_servers);
        } else {
            setContentView(R.layout.activity_mobile_servers);
        }
        try {
            this.topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
            // While the background image loads, or if it fails, the top layout shows a plain
            // setting colour instead.
            Glide.with(this).load(R.drawable.back113).into(new CustomTarget() {
                @Override
                public final void onLoadStarted(Drawable drawable) {
                    SettingsActivity activity = SettingsActivity.this;
                    activity.topLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorSettingBackground));
                }

                @Override
                public final void onResourceReady(Object o, Transition transition) {
                    Drawable drawable = (Drawable) o;
                    SettingsActivity.this.topLayout.setBackground(drawable);
                }

                @Override
                public final void onLoadFailed(Drawable drawable) {

                    SettingsActivity activity = SettingsActivity.this;
                    activity.topLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorSettingBackground));
                }

                @Override
                public final void onLoadCleared(Drawable drawable) {

                }
            });
        } catch (Exception e) {
            SettingsActivity activity = SettingsActivity.this;
            activity.topLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorSettingBackground));
            e.printStackTrace();
        }

        // Initialize decrypted string constants
        try {
            // These keys must be ready before loadServerList further down. If decryption throws,
            // they keep their initial values and later signatures and decryption use those.
            this.signingKey = WeatherTask.decryptAes(this.encryptedSigningKey, this.ENCRYPTION_SALT.getBytes());
        } catch (Exception e) { e.printStackTrace(); }
        try {
            this.responseKey = WeatherTask.decryptAes(this.encryptedResponseKey, this.responseSalt.getBytes());
        } catch (Exception e) { e.printStackTrace(); }

        if (this.isTablet) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            HomeActivity.hideSystemUi(this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        this.selectedIndex = 0;
        this.autoActivate = false;
        try {
            // Both branches use the first MAC. Colons are percent-encoded as %3A for
            // DeviceIdHelper, while macAddress keeps the raw form for request bodies.
            String[] macRaw = MacAddressUtil.getMacAddresses(this);
            if (macRaw.length > 1) {
                DeviceIdHelper.setMacId(macRaw[0].replace(":", "%3A"));
                this.macAddress = macRaw[0];
            } else {
                this.macAddress = macRaw[0];
                DeviceIdHelper.setMacId(macRaw[0].replace(":", "%3A"));
            }
        } catch (Exception e) { e.printStackTrace(); }

        try { AppInitializer.init(); } catch (Exception e) { e.printStackTrace(); }

        // Code 500 from the launching intent turns on auto-activation. Any other value, or a
        // missing code (-1), leaves it off.
        int exitCode = getIntent().getExtras().getInt("code", -1);
        Log.e("SettingsActivity", "onCreate: " + exitCode);
        if (exitCode == 500) {
            this.autoActivate = true;
        }

        this.serverList = (GridView) findViewById(R.id.server_list);
        TextView playlistRemarkTitle = (TextView) findViewById(R.id.not_title);
        TextView playlistRemark = (TextView) findViewById(R.id.not_content);
        this.netStatusText = (TextView) findViewById(R.id.net_status);
        this.netTypeText = (TextView) findViewById(R.id.net_type);
        netImage = (ImageView) findViewById(R.id.net_iv);
        int networkIconRes = R.drawable.wifi_net;
        try {
            // Sets the network name and icon background from the active network type. If it is
            // neither wifi nor ethernet, networkName stays empty.
            NetworkInfo activeNetInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetInfo != null) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    this.networkName = getResources().getString(R.string.wlan);
                    netImage.setBackgroundResource(R.drawable.wifi_net);
                }
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    this.networkName = getResources().getString(R.string.lan);
                    netImage.setBackgroundResource(R.drawable.ethernet_net);
                }
            }
            String connectedStatus = isNetworkConnected(this) ? getResources().getString(R.string.connected) : getResources().getString(R.string.not_connected);
            this.netStatusText.setText(connectedStatus);
            this.netTypeText.setText(this.networkName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String netType = AppUtils.getNetworkType(this);
        if (netType.equalsIgnoreCase("wifi")) {
            netImage.setImageResource(networkIconRes);
        } else if (netType.equalsIgnoreCase("eth")) {
            netImage.setImageResource(R.drawable.ethernet_net);
        } else {
            netImage.setImageResource(R.drawable.nonetwork);
        }
        // Starts the connectivity poll that later refreshes the icon.
        new Handler().postDelayed(this.networkPollRunnable, 1200L);

        SharedPreferences prefs = getSharedPreferences("Server_Activated_Playlist_Pref", MODE_PRIVATE);
        prefs.getString("Server_Activated_Playlist_Pref_Name", "");
        this.playlists.clear();
        // The third constructor argument chooses the cell style: 0 for TV, 2 for tablet, 1 for
        // mobile.
        if (HomeActivity.isTvDevice(uiModeManager, this.displayMetrics.densityDpi)) {
            this.tvAdapter = new PlaylistAdapter(this, this.playlists, 0);
            this.serverList.setAdapter(this.tvAdapter);
        } else if (this.isTablet) {
            this.tabletAdapter = new PlaylistAdapter(this, this.playlists, 2);
            this.serverList.setAdapter(this.tabletAdapter);
        } else {
            this.mobileAdapter = new PlaylistAdapter(this, this.playlists, 1);
            this.serverList.setAdapter(this.mobileAdapter);
        }
        this.serverList.invalidate();
        this.deviceIdText = (TextView) findViewById(R.id.device_id);
        this.deviceKeyText = (TextView) findViewById(R.id.device_key);
        String[] macCheck = MacAddressUtil.getMacAddresses(this);
        if (macCheck.length > 1) {
            this.deviceIdText.setText(CommonUtils.newBuilder("").append(macCheck[0]).toString());
        } else {
            this.deviceIdText.setText(CommonUtils.newBuilder("").append(macCheck[0]).toString());
        }
        ImageView deviceIdLine = (ImageView) findViewById(R.id.hor_line_iv);
        deviceIdLine.setVisibility(View.VISIBLE);
        TextView deviceKeyLabel = (TextView) findViewById(R.id.device_key_text);
        try {
            deviceIdLine.setVisibility(View.VISIBLE);
            deviceKeyLabel.setText(getResources().getString(R.string.device_key11));
            loadServerList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.serverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, final int i, long j) {
                try {
                    final SettingsActivity activity = SettingsActivity.this;
                    if (activity.clickLocked) {
                        return;
                    }
                    activity.selectedPlaylist = activity.playlists.get(i);
                    SettingsActivity activity1 = SettingsActivity.this;
                    Playlist playlist = activity1.selectedPlaylist;
                    String username = playlist.username;
                    if (username != null && !"null".equals(username)) {
                        String password = playlist.password;
                        if (password != null && !"null".equals(password)) {
                            selectPlaylist(activity1, playlist);
                            return;
                        }
                    }
                    activity1.showConnecting();
                    SettingsActivity.this.clearCaches();
                    SettingsActivity activity2 = SettingsActivity.this;
                    // The assignment sets AppConstants.serverUrl and the local playlistUrl at
                    // once, both to the item's url.
                    String playlistUrl = AppConstants.serverUrl = activity2.selectedPlaylist.url;
                    AppConstants.username = null;
                    AppConstants.password = null;
                    AppConstants.currentUrl = playlistUrl;
                    SharedPreferences.Editor editor = activity2.getSharedPreferences("Server_Activated_Playlist_Pref", MODE_PRIVATE).edit();
                    editor.putString("Server_Activated_Playlist_Pref_Name", AppConstants.serverUrl);
                    editor.commit();

                    // Update adapter
                    if (HomeActivity.isTvDevice((UiModeManager) SettingsActivity.this.getSystemService("uimode"), SettingsActivity.this.displayMetrics.densityDpi)) {
                        activity2 = SettingsActivity.this;
                        activity2.tvAdapter.notifyDataSetChanged();
                    } else {
                        if (isTablet) {
                            activity2 = SettingsActivity.this;
                            activity2.tabletAdapter.notifyDataSetChanged();
                        } else {
                            activity2 = SettingsActivity.this;
                            activity2.mobileAdapter.notifyDataSetChanged();
                        }
                    }
                    serverList.invalidateViews();

                    // The parser gets playlistUrl, not the url just stored as the server URL.
                    new AddPlaylistTask().execute(new String[]{SettingsActivity.this.selectedPlaylist.playlistUrl});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.serverList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long j) {
                try {
                    SettingsActivity.this.clickLocked = true;
                    new Handler().postDelayed(new Runnable() {

                        public final void run() {
                            SettingsActivity.this.clickLocked = false;
                        }
                    }, 1100);
                    if (SettingsActivity.this.playlists != null && !SettingsActivity.this.playlists.isEmpty() && !SettingsActivity.this.playlists.get(i).name.equals("Sample")) {
                        SettingsActivity activity = SettingsActivity.this;
                        activity.showPlaylistOptions(activity.playlists.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        this.serverList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
            }

            @Override
            public final void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.addPlaylistButton = (Button) findViewById(R.id.add_playlist_button);
        this.addPlaylistButton.setVisibility(View.GONE);
        this.addPlaylistButton.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                try {
                    SettingsActivity.this.showAddPlaylistDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public final void onSystemUiVisibilityChange(int i) {
                // When the fullscreen flag is cleared, the system UI is hidden again on tablets
                // after 2000 ms.
                if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    new Handler().postDelayed(new Runnable() {

                        public final void run() {
                            SettingsActivity activity = SettingsActivity.this;
                            if (activity.isTablet) {
                                HomeActivity.hideSystemUi(activity);
                            }
                        }
                    }, 2000);
                }
            }
        });
    }

    public final String resolveRedirect(String urlStr) {
        String origin = "";
        try {
            if (urlStr.startsWith("http://") || urlStr.startsWith("https://")) {

            } else {
                urlStr = "http://" + urlStr;
            }
            URL url = new URL(urlStr);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            connection.setInstanceFollowRedirects(false);
            // This static setter turns off redirect following for HttpURLConnection instances
            // created later in the process, not just this one.
            HttpURLConnection.setFollowRedirects(false);
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                String location = connection.getHeaderField("Location");
                URL newUrl = new URL(location);
                if (location.startsWith("http://")) {
                    if (newUrl.getPort() == -1) {
                        return "http://" + newUrl.getHost() + ":80";
                    } else {
                        return "http://" + newUrl.getHost() + ":" + newUrl.getPort();
                    }
                } else {
                    if (newUrl.getPort() == -1) {
                        return "https://" + newUrl.getHost() + ":443";
                    } else {
                        return "https://" + newUrl.getHost() + ":" + newUrl.getPort();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return origin;
    }
    /**
     * Runs resolveRedirect on a worker thread, then on the main thread fetches server info from
     * either the original or the redirected base.
     */
    public final class ResolveUrlTask extends AsyncTask<String,String,String>
    {
        @Override
        public final String doInBackground(String[] urls)
        {
            String redirectUrl = null;
            try
            {
                redirectUrl = resolveRedirect(urls[0]);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return redirectUrl;
        }

        @Override
        public final void onPostExecute(String redirectedUrl)
        {
            try
            {
                // An empty result, or a redirect to one of the fixed homepage addresses listed
                // here, keeps the existing AppConstants.serverUrl. Any other result replaces
                // serverUrl and currentUrl first.
                if (redirectedUrl == "" || redirectedUrl.equalsIgnoreCase("https://www.google.com:443") || redirectedUrl.equalsIgnoreCase("http://www.google.com:80") || redirectedUrl.equalsIgnoreCase("https://www.google.com") || redirectedUrl.equalsIgnoreCase("http://www.google.com"))
                {
                    fetchServerInfo(SettingsActivity.this,  AppConstants.serverUrl);
                }
                else
                {
                    AppConstants.serverUrl = redirectedUrl;
                    AppConstants.currentUrl = redirectedUrl;
                    fetchServerInfo(SettingsActivity.this, redirectedUrl);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                hideConnecting();
            }
        }
    }
    /**
     * Activates an Xtream playlist. It shows the connecting indicator, clears cached content,
     * copies the URL and credentials into AppConstants, saves the URL as the remembered playlist,
     * then resolves redirects on the thread-pool executor. That ends in fetchServerInfo.
     */
    public static void selectPlaylist(final SettingsActivity settingsActivity, final Playlist playlist)
    {
        try
        {
            settingsActivity.showConnecting();
            settingsActivity.clearCaches();

            AppConstants.serverUrl = playlist.url;
            AppConstants.username = playlist.username;
            AppConstants.password = playlist.password;
            AppConstants.currentUrl = AppConstants.serverUrl;
            AppConstants.initialUrl = AppConstants.serverUrl;

            SharedPreferences.Editor editor = settingsActivity.getSharedPreferences("Server_Activated_Playlist_Pref", MODE_PRIVATE).edit();
            editor.putString("Server_Activated_Playlist_Pref_Name", AppConstants.serverUrl);
            editor.commit();

            settingsActivity.credentials = new HashMap<>();
            settingsActivity.credentials.clear();
            settingsActivity.credentials.put("username", AppConstants.username);
            settingsActivity.credentials.put("password", AppConstants.password);

            settingsActivity.new ResolveUrlTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{AppConstants.serverUrl});
            int i = AppConstants.state;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            settingsActivity.hideConnecting();
        }
    }
    /**
     * Parses an M3U playlist in the background into the params map. It then judges success by
     * whether any of the live, movie or series lists in AppData are non-empty, not by the returned
     * string.
     */
    public final class AddPlaylistTask extends AsyncTask<String,String,String>
    {
        public HashMap params;

        AddPlaylistTask()
        {
            this.params = new HashMap();
        }

        @Override
        public final String doInBackground(String[] url)
        {
            try
            {
                new PlaylistParser().parse(url[0], this.params);
                return "";
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // The returned "" or "error" is not checked by onPostExecute.
                return "error";
            }
        }

        @Override
        public final void onPostExecute(String result)
        {
            try
            {
                hideConnecting();
                // If at least one of the three lists has items, the playlist counts as loaded and
                // the screen returns RESULT_OK with "loadtv" set to "yes".
                if (!(AppData.liveChannels.size() == 0 && AppData.movieStreams.size() == 0 && AppData.seriesStreams.size() == 0))
                {
                    HomeActivity.playlistActive = true;
                    Toast.makeText(SettingsActivity.this, SettingsActivity.this.getResources().getString(R.string.playlist_successfully_added), Toast.LENGTH_LONG).show();
                    try
                    {
                        Intent intent = new Intent();
                        intent.putExtra("loadtv", "yes");
                        SettingsActivity.this.setResult(RESULT_OK, intent);
                        SettingsActivity.this.finish();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    HomeActivity.playlistActive = false;
                    Toast.makeText(SettingsActivity.this, SettingsActivity.this.getResources().getString(R.string.playlist_error), Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e)
            {
                hideConnecting();
                e.printStackTrace();
            }
        }
    }
    /**
     * Empties every static content cache so items from the previous playlist do not mix with the
     * next one. Both playlist activation paths call it before loading.
     */
    public final void clearCaches()
    {
        try
        {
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
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Returns true if any network the system reports is in the CONNECTED state. It returns false
     * when there is no connectivity service, no network list, or no connected entry.
     */
    public final boolean isNetworkConnected(Context cont)
    {
        ConnectivityManager connect = (ConnectivityManager) cont.getSystemService("connectivity");
        if (connect != null)
        {
            NetworkInfo[] info = connect.getAllNetworkInfo();
            if (info != null)
            {
                for (int i = 0; i < info.length; i++)
                {
                    if (info[i].getState() == android.net.NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    // Encryption salt for AES decryption
    public String ENCRYPTION_SALT = "KEY_PLACEHOLDER_";
    /**
     * Salt passed to decryptAes with encryptedResponseKey in onCreate.
     */
    public String responseSalt = "KEY_PLACEHOLDER_";

    // Encrypted values for AES decryption
    public String encryptedSigningKey = "0oKYDCQ5qAhvukfPbXbcJybTBUe2HtPxTmQ6NXo9kXLvn_2_ezixSBmllW9mQJkG_Ey5i-qEucNKhWLQuy8AAHoXZNwn71At0PbkvbUC9G4=";
    public String encryptedResponseKey = "0hdR-WrhOYZ9RDoSfpm-7dr6UanvZ-lwoemCuT9_hZLG3_DtACgqja2bq2RLPz8m";

    // Signing and Response Keys
    public String signingKey = "";
    /**
     * AES key for buildDeviceRequest and for decrypting the playlist-list reply. It is filled in
     * onCreate.
     */
    public String responseKey = "";

    /**
     * The whole string has to match Patterns.WEB_URL, not just a part of it. The activity argument
     * is not read.
     */
    public static boolean isValidUrl(final SettingsActivity settingsActivity, final String url) {
        final Matcher matcher = Patterns.WEB_URL.matcher(url);
        return matcher.matches();
    }

    /**
     * Builds the add-playlist dialog with the Xtream section shown first. Each section is wired in
     * its own try, so a view missing from one layout variant does not stop the other. It also
     * stores the button and spinner views that addPlaylist and hideAddLoading toggle.
     */
    public final void showAddPlaylistDialog() {
        Button m3uXtreamBtn;
        int width;
        try {

            addPlaylistDialog = new Dialog(this, android.R.style.Theme_Holo_Dialog);
            addPlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (HomeActivity.isTvDevice((UiModeManager) getSystemService("uimode"), this.displayMetrics.densityDpi)) {
                addPlaylistDialog.setContentView(R.layout.add_playlist_dialog_tv);
            } else {
                addPlaylistDialog.setContentView(R.layout.add_playlist_dialog);
            }

            try {
                addPlaylistDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addPlaylistDialog.setCancelable(true);

            // Stored in fields because the static addPlaylist and the add listeners reach them
            // through the activity.
            xcButtonLayout = addPlaylistDialog.findViewById(R.id.xc_bt_layout);
            xcLoadingBar = addPlaylistDialog.findViewById(R.id.xc_loading_pb);

            playlistButtonLayout = addPlaylistDialog.findViewById(R.id.playlist_bt_layout);
            playlistLoadingBar = addPlaylistDialog.findViewById(R.id.playlist_loading_pb);

            LinearLayout addPlaylistview = addPlaylistDialog.findViewById(R.id.playlist_view);
            LinearLayout m3uXctreamview = addPlaylistDialog.findViewById(R.id.m3u_xtream_view);
            m3uXctreamview.setVisibility(View.VISIBLE);
            addPlaylistview.setVisibility(View.GONE);

            try {

                m3uXtreamBtn = addPlaylistDialog.findViewById(R.id.add_m3u_xtream_button);
                Button xtream_btnchangetom3u = addPlaylistDialog.findViewById(R.id.change_to_m3u_playlist);

                final EditText nametextinput = addPlaylistDialog.findViewById(R.id.server_name_1);
                final EditText urltextinput = addPlaylistDialog.findViewById(R.id.server_url_1);
                final EditText usernametextinput = addPlaylistDialog.findViewById(R.id.server_username_1);
                final EditText passwordtextinput = addPlaylistDialog.findViewById(R.id.server_password_1);

                // Prefilled scheme so the typed host forms a URL that isValidUrl can match.
                urltextinput.setText("http://");

                m3uXtreamBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String nametext = nametextinput.getText().toString();
                            String urltext = urltextinput.getText().toString().trim();
                            String usernametext = usernametextinput.getText().toString().trim();
                            String passwordText = passwordtextinput.getText().toString().trim();

                            // All four Xtream fields are required; the URL and credentials are
                            // trimmed before the check.
                            if (nametext.isEmpty() || urltext.isEmpty() || usernametext.isEmpty() || passwordText.isEmpty()) {
                                Toast.makeText(SettingsActivity.this, SettingsActivity.this.getResources().getString(R.string.field_cannot_empty), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (isValidUrl(SettingsActivity.this, urltext))
                                addPlaylist(SettingsActivity.this, nametext, urltext, usernametext, passwordText, "xc");
                            else
                                Toast.makeText(SettingsActivity.this, SettingsActivity.this.getResources().getString(R.string.please_enter_valid_host), Toast.LENGTH_SHORT).show();

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                });
                // playlist_view is the first layout, so this switches the dialog to the M3U
                // section.
                xtream_btnchangetom3u.setOnClickListener(new ShowFirstLayoutListener(addPlaylistview, m3uXctreamview));

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                m3uXtreamBtn = addPlaylistDialog.findViewById(R.id.add_m3u_playlist_button);
                Button btnchangetoxtream = addPlaylistDialog.findViewById(R.id.change_to_m3u_xtream);

                final EditText nametextinput = addPlaylistDialog.findViewById(R.id.server_name);
                final EditText urltextinput = addPlaylistDialog.findViewById(R.id.server_url);

                urltextinput.setText("http://");

                m3uXtreamBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String nametext = nametextinput.getText().toString();
                            String urltext = urltextinput.getText().toString().trim();
                            if (nametext.isEmpty() || urltext.isEmpty()) {
                                Toast.makeText(SettingsActivity.this, SettingsActivity.this.getResources().getString(R.string.field_cannot_empty), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The M3U form sends only a name and URL, with type "general".
                            if (isValidUrl(SettingsActivity.this, urltext))
                                addPlaylist(SettingsActivity.this, nametext, urltext, "", "", "general");
                            else
                                Toast.makeText(SettingsActivity.this, SettingsActivity.this.getResources().getString(R.string.please_enter_valid_host), Toast.LENGTH_SHORT).show();

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                });

                // Switches back to the Xtream section.
                btnchangetoxtream.setOnClickListener(new ShowSecondLayoutListener(addPlaylistview, m3uXctreamview));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;
                addPlaylistDialog.getWindow().setLayout(width, height);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            addPlaylistDialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    /**
     * Reverses the spinner swap addPlaylist made. "xc" restores the Xtream section; any other type
     * restores the M3U section. It does nothing if the dialog views were never found.
     */
    public final void hideAddLoading(String playlistType)
    {
        try
        {
            if (playlistType.equals("xc"))
            {
                if (this.xcButtonLayout != null && this.xcLoadingBar != null)
                {
                    this.xcButtonLayout.setVisibility(View.VISIBLE);
                    this.xcLoadingBar.setVisibility(View.GONE);
                }
            }
            else if (this.playlistButtonLayout != null && this.playlistLoadingBar != null)
            {
                this.playlistButtonLayout.setVisibility(View.VISIBLE);
                this.playlistLoadingBar.setVisibility(View.GONE);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    /**
     * Shows the update, remove and exit choices for a long-pressed playlist. The remove button
     * reveals optionsLoadingBar, which deletePlaylist's failure path hides again.
     */
    public final void showPlaylistOptions(final Playlist playlist) {
        try {
            optionsDialog = new Dialog(this);
            View view;
            if (HomeActivity.isTvDevice((UiModeManager) getSystemService("uimode"), this.displayMetrics.densityDpi)){
                view = getLayoutInflater().inflate(R.layout.add_remove_playlist_tv, null);
            }
            else{
                view = getLayoutInflater().inflate(R.layout.add_remove_playlist, null);
            }

            optionsLoadingBar = (ProgressBar) view.findViewById(R.id.loading_pb);
            optionsLoadingBar.setVisibility(View.GONE);

            Button updatePlaylistBt = (Button) view.findViewById(R.id.update_playlist_bt);
            Button removePlaylistBt = (Button) view.findViewById(R.id.remove_playlist_bt);
            Button exitBt           = (Button) view.findViewById(R.id.exit_bt);

            optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            optionsDialog.setContentView(view);
            optionsDialog.setCancelable(true);
            try {
                optionsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // UPDATE -> open updateDialog with proper style
            updatePlaylistBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (playlist == null) return;
                        // A type of "general" opens the M3U form without auto-fill sending. Any
                        // other type opens the Xtream form with sending enabled.
                        if (playlist.type.equals("general")) {
                            showUpdateDialog(playlist, false,false);
                        } else {
                            showUpdateDialog(playlist, true,true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // REMOVE -> call deletePlaylist and show loader
            removePlaylistBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (playlist == null) return;
                        if (optionsLoadingBar != null) optionsLoadingBar.setVisibility(View.VISIBLE);
                        deletePlaylist(SettingsActivity.this, playlist.id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // EXIT -> close dialog
            exitBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (optionsDialog != null && optionsDialog.isShowing()) {
                            optionsDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Full screen-ish
            try {
                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;
                optionsDialog.getWindow().setLayout(width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }

            optionsDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void showConnecting() {
        try {
            findViewById(R.id.connecting_indicator_player).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void hideConnecting() {
        try {
            findViewById(R.id.connecting_indicator_player).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Computes HMAC-SHA256 with signingKey over the UTF-8 bytes of data and returns Base64 text.
     * With Base64.DEFAULT, the 32-byte MAC becomes 44 characters followed by a line terminator. It
     * returns "" if anything throws.
     */
    public final String signData(String data) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            javax.crypto.spec.SecretKeySpec spec = new javax.crypto.spec.SecretKeySpec(
                    this.signingKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
            mac.init(spec);
            byte[] rawSignature = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(rawSignature, Base64.DEFAULT);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
    /**
     * Builds the signed device envelope for the playlist-list calls. Mac address, app type and
     * version are encrypted with responseKey, and the ciphertext is signed. If a step throws, the
     * envelope is returned with whatever fields were set before the failure.
     */
    public final JSONObject buildDeviceRequest() {
        JSONObject envelope = new JSONObject();
        try {
            JSONObject innerBody = new JSONObject();
            innerBody.put("mac_address", this.macAddress);
            innerBody.put("app_type", AppConstants.appType);
            innerBody.put("version", AppConstants.appVersion);

            // Encrypt the inner data
            String encrypted = CryptoUtils.encrypt(this.responseKey, innerBody.toString());
            // Generate the signature over the encrypted payload
            String signature = this.signData(encrypted);

            envelope.put("data", encrypted);
            envelope.put("signature", signature);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return envelope;
    }

    public final void dismissOptionsDialog() {
        try {
            if (optionsDialog != null && optionsDialog.isShowing()) {
                optionsDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps a button and its spinner in the update dialog, with isXc picking the section. It
     * returns early unless the dialog is showing and both views exist.
     */
    public final void setUpdateLoading(boolean show, boolean isXc) {
        try {
            if (updateDialog == null || !updateDialog.isShowing()) return;

            if (isXc) {
                if (show) {
                    if (updateLoadingBar == null || updateXtreamButton == null) return;
                    updateXtreamButton.setVisibility(View.GONE);
                    updateLoadingBar.setVisibility(View.VISIBLE);
                } else {
                    if (updateLoadingBar == null || updateXtreamButton == null) return;
                    updateXtreamButton.setVisibility(View.VISIBLE);
                    updateLoadingBar.setVisibility(View.GONE);
                }
            } else {
                // M3U section
                if (show) {
                    if (updatePlaylistLoadingBar == null || addM3uButton == null) return;
                    addM3uButton.setVisibility(View.GONE);
                    updatePlaylistLoadingBar.setVisibility(View.VISIBLE);
                } else {
                    if (updatePlaylistLoadingBar == null || addM3uButton == null) return;
                    addM3uButton.setVisibility(View.VISIBLE);
                    updatePlaylistLoadingBar.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the base context with LocaleHelper so this screen's resources use the chosen locale.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    /**
     * Holds the activity so the delayed retry runnable in loadServerList can reach it.
     */
    public static final class PlaylistInfoCallback {
        public final SettingsActivity activity;

        public PlaylistInfoCallback(SettingsActivity activity) {
            this.activity = activity;
        }
    }
}
