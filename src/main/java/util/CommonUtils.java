/*
 * Small stateless helpers that the screens and requests call: string building and joining,
 * one-entry maps, empty checks on edit fields, Volley error logging and setting a text colour from
 * a resource id.
 */
package util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * Small string, map and view helpers shared by the screens, requests and databases.
 */
public final class CommonUtils {

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Appends the parts in order to the given builder and returns that same builder, so calls can
     * be chained. A null part appends the text "null".
     */
    public static StringBuilder appendAll(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
        return sb;
    }

    /** Fills the metrics from the display and starts a log line with the prefix. */
    public static StringBuilder displayInfo(Display display, DisplayMetrics metrics, String prefix) {
        display.getMetrics(metrics);
        return new StringBuilder(prefix);
    }

    /**
     * Returns a mutable HashMap, so callers can add more entries.
     */
    public static Map<String, String> mapOf(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * isEmpty counts spaces as content, while isBlank trims first, so a field holding two spaces
     * is not empty but is blank.
     */
    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().length() == 0;
    }

    public static boolean isBlank(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    public static void logVolleyError(VolleyError error, StringBuilder prefix, String tag) {
        // The error is appended to the caller's builder itself, so that builder keeps the error
        // text after the call.
        Log.d(tag, prefix.append(error).toString());
    }

    public static void setTextColor(Context context, int colorId, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorId));
    }
}
