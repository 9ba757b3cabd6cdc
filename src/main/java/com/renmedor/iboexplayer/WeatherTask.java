/*
 * Fetches a weather JSON document over HTTP on a background thread and shows a summary on the home
 * screen. doInBackground reads the whole body of the first URL argument as text, or returns null
 * on any failure. onPostExecute pulls the icon, place, temperature and feels-like values into the
 * public fields, repacks them as a small JSON summary, then writes that summary into the views of
 * the HomeActivity held as listener. decryptAes is a separate static helper that the task's own
 * methods do not call.
 */
package com.renmedor.iboexplayer;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import com.bumptech.glide.Glide;

public final class WeatherTask extends AsyncTask {
    public static final int DEFAULT_MODE = 0;
    /**
     * These four fields are set by onPostExecute only when the response parses fully; otherwise
     * they stay null.
     */
    public String iconUrl = null;
    /**
     * Must be a HomeActivity, since onPostExecute casts it outside any try; when null the views
     * are left untouched.
     */
    public WeatherListener listener = null;
    public String location = null;
    public String feelsLikeC = null;
    public String tempC = null;

    /**
     * Has no methods; the only place it is used is the listener field, which is cast to
     * HomeActivity.
     */
    public interface WeatherListener {
    }

    /**
     * Base64-decodes the input, decrypts it with AES in ECB mode with PKCS5 padding, and reads the
     * bytes as UTF-8; a key of a length AES does not accept makes init throw InvalidKeyException,
     * and wrong padding gives BadPaddingException.
     */
    public static String decryptAes(String str, byte[] bArr) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
        instance.init(2, new SecretKeySpec(bArr, "AES"));
        return new String(instance.doFinal(Base64.decode(str, 10)), "UTF-8");
    }

    @Override
    public final Object doInBackground(Object[] params) {
        String[] urls = (String[]) params;
        Log.d("Bala", "doinBackground weather task");
        // Only the first URL is used; executing with no arguments throws here, outside the try.
        String urlString = urls[0];
        InputStream inputStream = null;
        String result = null;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(urlString).openConnection();
            httpURLConnection.setRequestMethod("GET");
            // Only the connect timeout is set, at 5000 ms; reading the body has no explicit
            // timeout.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            StringBuffer stringBuffer = new StringBuffer();
            // HttpURLConnection throws here for an error status, so such responses end with a null
            // result.
            inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // Each line gets CRLF appended, so a one-line body "{}" becomes "{}\r\n", 4
                // characters long.
                stringBuffer.append(line + "\r\n");
            }
            inputStream.close();
            httpURLConnection.disconnect();
            result = stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // After an early failure the stream or connection may still be null; the exceptions
            // from these calls are caught and printed, as is any error from closing a second time
            // after success.
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                httpURLConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onPostExecute(Object obj) {
        String answer = (String) obj;
        // Null and very short bodies skip parsing: "{}\r\n" has length 4, so it is not parsed.
        if (answer != null && answer.length() > 5) {
            try {
                JSONObject weather = new JSONObject(answer);
                JSONObject current = weather.getJSONObject("current");
                JSONObject place = weather.getJSONObject("location");
                // The icon value gets "https:" prepended, so a value starting with "//" becomes an
                // absolute https URL.
                this.iconUrl = "https:" + current.getJSONObject("condition").getString("icon");
                this.location = place.getString("name") + ", " + place.getString("country");
                this.tempC = current.getString("temp_c");
                this.feelsLikeC = current.getString("feelslike_c");
                // In the summary, min_temp carries feelslike_c and max_temp carries temp_c.
                JSONObject summary = new JSONObject();
                summary.put("imageCode", this.iconUrl);
                summary.put("location", this.location);
                summary.put("min_temp", this.feelsLikeC);
                summary.put("max_temp", this.tempC);
                // answer is replaced only when every field parsed; otherwise it stays the raw
                // body, and any missing key in the step below is caught.
                answer = summary.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.listener != null) {
            // A listener of another type throws ClassCastException here, since the cast is outside
            // the try.
            HomeActivity homeActivity = (HomeActivity) this.listener;
            if (answer != null) {
                try {
                    JSONObject summary = new JSONObject(answer);
                    homeActivity.cityText.setText(summary.getString("location"));
                    // maxTempText gets min_temp and minTempText gets max_temp: with temp_c 21.0
                    // and feelslike_c 19.5, maxTempText shows 19.5 and minTempText shows 21.0.
                    homeActivity.maxTempText.setText(summary.getString("min_temp"));
                    homeActivity.minTempText.setText(summary.getString("max_temp"));
                    // The condition text is cleared rather than filled from the response.
                    homeActivity.weatherConditionText.setText("");
                    // Glide loads the icon URL into weatherIcon asynchronously, bound to the home
                    // activity's lifecycle.
                    Glide.with(homeActivity).load(summary.getString("imageCode")).into(homeActivity.weatherIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
