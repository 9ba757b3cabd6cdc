/*
 * Shows this device's MAC address and asks the server for a device key, which it then displays.
 * onCreate picks a layout, decrypts signingKey and deviceSecret with WeatherTask.decryptAes, reads
 * the MAC, and posts networkChecker. networkChecker polls every 800 ms until some network is
 * connected, then calls requestDeviceKey if the activity is resumed. Each request body comes from
 * buildSignedPayload: the MAC, app type and version encrypted with deviceSecret, plus an
 * HMAC-SHA256 of that ciphertext under signingKey. A failed or unreadable answer schedules
 * sendPlaylistInfoRequest 1500 ms later, and PlaylistInfoListener handles its result.
 */
package com.renmedor.iboexplayer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.VolleyError;

import android.app.ActionBar;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callbacks.AppConstants;
import app.callbacks.DeviceIdHelper;
import app.callbacks.StackTraceErrorListener;
import app.callbacks.DomainUrlListener;
import app.callbacks.LocaleHelper;
import app.callbacks.MacAddressUtil;
import app.callbacks.PlaylistInfoErrorListener;
import app.callbacks.PlaylistInfoListener;
import app.callbacks.JsonPostRequest;

import crypto.CryptoUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class InstructionsActivity extends AppCompatActivity
{
    /**
     * signingKey and deviceSecret get values only from decryption in onCreate. If decryption
     * throws, they keep these initial values and buildSignedPayload still uses them.
     */
    public String macAddress = "", encryptedSigningKey = "0oKYDDN7iIjrrveJoQcgUaeCHWz3OtUpDjF5LZu2lJUtw_2_prxfBBugvP8sAHlO_Gi3a-mIxdCLnVNGpb5WWOlAZJov27Gk8MsawuUS9F5=", signingKeyPassphrase = "<AES_PASSPHRASE>", signingKey = "", encryptedDeviceSecret = "0hdR-ZlaZSP1AHdZzhb-2fv4GyjoY-hopoyRoW3_hFVP9_MhWEbmik3cq0XSFu0i";
    public String deviceSecretPassphrase = "<AES_PASSPHRASE>", deviceSecret = "";
    public TextView deviceIdText,deviceKeyText;
    public boolean isTablet;
    public Button infoButton;
    public RelativeLayout topLayout;
    /**
     * Gates the key request in networkChecker. onCreate and onResume set it true, and onPause sets
     * it false.
     */
    public boolean isResumed;

    public DisplayMetrics displayMetrics;
    public static final int defaultFlags;

    public Runnable networkChecker = new Runnable()
    {
        @Override
        public final void run()
        {
            boolean connected = false;
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager conMan = (ConnectivityManager)
                    InstructionsActivity.this.getApplication().getSystemService("connectivity");
            if (conMan != null) {
                NetworkInfo[] networkInfos = conMan.getAllNetworkInfo();
                if (networkInfos != null) {
                    // A network counts as online as soon as any entry is in the CONNECTED state,
                    // and the scan stops at the first one found.
                    for(int i = 0; i < networkInfos.length; ++i) {
                        NetworkInfo netInfo = networkInfos[i];
                        if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                            connected = true;
                            break;
                        }
                    }
                }
            }
            // Reposts itself only while offline and not destroyed; once connected, polling stops
            // even if the activity is paused and no request is sent.
            if (!connected && !isDestroyed()) {
                (new Handler()).postDelayed(InstructionsActivity.this.networkChecker
                        , 800L);
            }

            // Runs once per connected check. Rescheduling has already stopped at this point, so
            // one posted checker sends at most one requestDeviceKey.
            if (connected && InstructionsActivity.this.isResumed)
                try {
                    InstructionsActivity.this.requestDeviceKey();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
        }
    };

    static {
        defaultFlags = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isTablet = this.getResources().getBoolean(R.bool.isTablet);

        // These metrics feed both the debug log line and the TV check that picks the layout.
        displayMetrics = new DisplayMetrics();
        Display display = this.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        StringBuilder message = new StringBuilder("onCreate: ");
        message = message.append(this.isTablet).append(" ").append(displayMetrics.densityDpi).append(" ").append(displayMetrics.density).append(" ").append(displayMetrics.widthPixels).append(" ");
        Log.d("InstructionsActivity", message.append(displayMetrics.heightPixels).toString());

        // Uses the TV layout if HomeActivity.isTvDevice says so from the UI mode and densityDpi,
        // otherwise the tablet layout, otherwise the mobile layout. The findViewById calls below
        // expect their ids in whichever layout is chosen.
        setContentView(HomeActivity.isTvDevice((UiModeManager) getSystemService(UI_MODE_SERVICE), displayMetrics.densityDpi) ?
                R.layout.activity_instructions_tv : isTablet ?
                R.layout.activity_instructions : R.layout.activity_instructions_mobile1);

        isResumed = true;


        try {
            topLayout = findViewById(R.id.top_relative_layout);
            topLayout.setBackgroundColor(ContextCompat.getColor(InstructionsActivity.this, R.color.black));

        } catch (Exception e) {
            topLayout.setBackgroundColor(ContextCompat.getColor(InstructionsActivity.this, R.color.black));
            e.printStackTrace();
        }

        try {
            // Both keys are decrypted before networkChecker is posted at the end of onCreate,
            // because buildSignedPayload reads them.
            this.signingKey = WeatherTask.decryptAes(this.encryptedSigningKey, this.signingKeyPassphrase.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.deviceSecret = WeatherTask.decryptAes(this.encryptedDeviceSecret, this.deviceSecretPassphrase.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isTablet) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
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

        TextView tv = findViewById(R.id.settings_text);
        // Loads the santor.otf font from assets for the settings title.
        Typeface type = Typeface.createFromAsset(getAssets(),"santor.otf");
        tv.setTypeface(type);

        try
        {
            // Both branches do the same thing: they use the first MAC returned. DeviceIdHelper
            // gets it with each ':' replaced by %3A, so "AA:BB" becomes "AA%3ABB". The raw form is
            // shown and sent in the payload. An empty array throws at mac[0] and leaves macAddress
            // as "".
            String[] mac=MacAddressUtil.getMacAddresses(this);
            if(mac.length>1)
            {
                DeviceIdHelper.setMacId(mac[0].replace(":","%3A"));
                macAddress=mac[0];
            }
            else
            {
                macAddress=mac[0];
                DeviceIdHelper.setMacId(mac[0].replace(":","%3A"));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        deviceIdText=findViewById(R.id.device_id);
        deviceKeyText=findViewById(R.id.device_key);
        infoButton=findViewById(R.id.info_tv88);
        deviceIdText.setText(macAddress);


        // Opens HomeActivity with playlist=yes. Clearing the task means Back does not return to
        // this screen.
        infoButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Intent goIntent=new Intent(InstructionsActivity.this,HomeActivity.class);
                    goIntent.putExtra("playlist","yes");
                    goIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    InstructionsActivity.this.startActivity(goIntent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
    }
    });

        // The first network check runs 100 ms after onCreate. Later checks repeat every 800 ms
        // while offline.
        Runnable networkChecker=this.networkChecker;

        (new Handler()).postDelayed(networkChecker,100L);

    }

    /**
     * Overwrites the global AppConstants.serverUrl with a fixed portal address, so later requests
     * built from it use that host. It then posts the signed payload to playlist_information.
     * PlaylistInfoListener and PlaylistInfoErrorListener handle the answer, and Volley's default
     * retry policy applies.
     */
    public static void sendPlaylistInfoRequest(InstructionsActivity instructionsActivity) {
        try {
            AppConstants.serverUrl = "https://portal.example";
            JSONObject payload = instructionsActivity.buildSignedPayload();

            RequestQueue requestQueue = Volley.newRequestQueue(instructionsActivity);
            JsonPostRequest request = new JsonPostRequest(AppConstants.serverUrl +
                    "/api/MBBPj5UwlCmTstXGb/android/playlist_information",
                    payload, new PlaylistInfoListener(instructionsActivity), new PlaylistInfoErrorListener(instructionsActivity));
            request.setShouldCache(false);
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Issues a GET (method 0 is Request.Method.GET) to the config endpoint for the domain URL.
     * DomainUrlListener handles it, with a 9 second timeout and one retry.
     */
    public static void fetchDomainUrl(InstructionsActivity instructionsActivity) {
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(instructionsActivity);
            StringRequest request = new StringRequest(
                    0, "https://config.example/api/app/domain_Url",
                    new DomainUrlListener(instructionsActivity), new StackTraceErrorListener());
            request.setRetryPolicy(new DefaultRetryPolicy(9000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the signed payload to playlist_information on the current AppConstants.serverUrl. On
     * success the device key is shown in deviceKeyText. A network error, a missing field or a
     * decryption failure each schedule sendPlaylistInfoRequest 1500 ms later.
     */
    public final void requestDeviceKey()
    {
        try {
            JSONObject obj = buildSignedPayload();
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            JsonPostRequest jsonPostRequest = new JsonPostRequest(
                    AppConstants.serverUrl + "/api/MBBPj5UwlCmTstXGb/android/playlist_information",
                    obj,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object o) {
                            JSONObject response = (JSONObject) o;
                            try {
                                // The response's data string is decrypted with deviceSecret, the
                                // same secret used to encrypt the request. The plaintext must
                                // parse as JSON containing device_key.
                                String decrypted = CryptoUtils.decrypt(deviceSecret, response.getString("data"));
                                JSONObject deviceKeyObject = new JSONObject(decrypted);

                                deviceKeyText.setText(deviceKeyObject.getString("device_key"));

                            } catch (Exception e) {
                                e.printStackTrace();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendPlaylistInfoRequest(InstructionsActivity.this);
                                    }
                                }, 1500L);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendPlaylistInfoRequest(InstructionsActivity.this);
                                }
                            }, 1500L);
                        }
                    }
            );

            jsonPostRequest.setShouldCache(false);
            requestQueue.add(jsonPostRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Build signed payload for POST
    public final JSONObject buildSignedPayload() {
        JSONObject wrapper = new JSONObject();
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put("mac_address", macAddress);
            dataObj.put("app_type", AppConstants.appType);
            dataObj.put("version", AppConstants.appVersion);

            String encryptedData = CryptoUtils.encrypt(deviceSecret, dataObj.toString());

            String signature = "";
            try {
                Mac hmac = Mac.getInstance("HmacSHA256");
                SecretKeySpec secretKey = new SecretKeySpec(
                        signingKey.getBytes(StandardCharsets.UTF_8),
                        "HmacSHA256"
                );
                hmac.init(secretKey);
                byte[] bytes = hmac.doFinal(encryptedData.getBytes(StandardCharsets.UTF_8));
                signature = Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }

            wrapper.put("data", encryptedData);
            wrapper.put("signature", signature);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrapper;
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        Log.d("InstructionsActivity", "onPause: called");
        // While paused, a connected check sends no key request.
        this.isResumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
    }

    /** Holds the activity for InstructionsPlaylistInfoRunnable, which asks for the device key again. */
    public static final class PlaylistInfoCallback {
        public final InstructionsActivity activity;

        public PlaylistInfoCallback(InstructionsActivity activity) {
            this.activity = activity;
        }
    }

}
