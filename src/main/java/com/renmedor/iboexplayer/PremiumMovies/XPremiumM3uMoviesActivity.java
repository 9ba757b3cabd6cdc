/*
 * Fetches and shows details for each movie that gains focus in the list. The selection listener
 * clears runtime and releaseDate, then calls requestMovieDetails, which sends a Volley string
 * request built from the movie name. An answer reaches MovieDetailsCallback only if the same movie
 * object is still current. The callback parses the JSON into a delayed logo, a backdrop, a runtime
 * and a release year, falling back to the no-information text or the try_back image.
 * requestedNames collects the names asked for since the last clear, so the callback can tell when
 * focus moved while requests were pending.
 */
package com.renmedor.iboexplayer.PremiumMovies;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.renmedor.iboexplayer.MoviesOneActivity;
import com.renmedor.iboexplayer.R;

import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callbacks.AppConstants;
import app.callbacks.PrintStackErrorListener;
import models.MovieItem;

/**
 * The movie screen with the details of the focused movie (runtime, year, logo, backdrop) from the
 * movie details service at AppConstants.detailsApiUrl.
 */
public class XPremiumM3uMoviesActivity extends MoviesOneActivity {
    /**
     * These hold the values of the last answer. runtime and releaseDate are emptied on each
     * selection so the next answer fills them.
     */
    public String logoUrl = "", backdropUrl = "", runtime = "", releaseDate = "";
    public ImageView logoView, backdropImage;
    public TextView runtimeText, releaseDateText;
    /**
     * Runs on the main thread; the callback posts the delayed logo task here.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * More than one entry when an answer arrives means several movies were focused since the last
     * clear.
     */
    public Vector<String> requestedNames = new Vector<>();
    /**
     * The callback compares this by reference, not by name.
     */
    public MovieItem currentMovie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logoView = findViewById(R.id.logo_image);
        backdropImage = findViewById(R.id.backdrop_image);
        runtimeText = findViewById(R.id.runtime_text);
        releaseDateText = findViewById(R.id.release_date_text);
        // Details follow selection, such as remote-control focus, not clicks.
        categoryListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentMovie = categoryAdapter.category.items.get(position);
                runtime = "";
                releaseDate = "";
                requestMovieDetails("focus");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Asks the details service about the current movie by its name; the answer goes to
     * MovieDetailsCallback while that movie keeps the focus, else it changes nothing.
     */
    public void requestMovieDetails(String from) {
        try {
            // The name is recorded before the request is sent.
            requestedNames.add(currentMovie.name);
            // The name is URL-encoded as UTF-8, so "Up & Away" is sent as "Up+%26+Away".
            String url = AppConstants.detailsApiUrl + "/movie?name=" + URLEncoder.encode(currentMovie.name, "UTF-8");
            // The movie is captured at request time so the answer can be checked against whatever
            // is current when it arrives.
            MovieItem movie = currentMovie;
            MovieDetailsCallback callback = new MovieDetailsCallback(this, url);
            StringRequest request = new StringRequest(url, response -> {
                // An answer for a movie that lost focus is dropped and changes nothing.
                if (movie == currentMovie) callback.onResponse(response);
            }, new PrintStackErrorListener());
            // A new request queue is created for every request.
            Volley.newRequestQueue(this).add(request);
        } catch (Exception e) {
            // Failures here, such as no current movie, are only printed, and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Resets the screen to its empty state: pending names are cleared, the logo is hidden, both
     * texts show no information, and the backdrop shows try_back.
     */
    public void onDetailsFailed() {
        requestedNames.clear();
        logoUrl = "";
        logoView.setVisibility(View.GONE);
        runtimeText.setText(R.string.no_information_new);
        releaseDateText.setText(R.string.no_information_new);
        Glide.with(this).load(R.drawable.try_back).into(backdropImage);
    }

    public static void loadBackdrop(XPremiumM3uMoviesActivity host) {
        // The backdrop is scaled to 1280×720, with try_back shown if loading fails.
        Glide.with(host).load(host.backdropUrl).override(1280, 720).error(R.drawable.try_back)
                .listener(new DrawableLoadCallback()).into(host.backdropImage);
    }

    /**
     * Dismisses its dialog on click, but only while it is showing.
     */
    public static final class DismissDialogListener implements  View.OnClickListener {
        public final Dialog dialog2;

        public DismissDialogListener(Dialog dialog) {
            this.dialog2 = dialog;
        }
        @Override
        public final void onClick(View view2) {

            if( dialog2.isShowing())dialog2.dismiss();


        }
    }

    /**
     * Reacts to neither outcome; errors are covered by the error image set in loadBackdrop.
     */
    public static final class DrawableLoadCallback implements RequestListener<Drawable> {
        @Override
        public final void onLoadFailed() {
        }

        @Override
        public final void onResourceReady( Drawable resource) {
        }
    }

    public static final class EmptyFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public final void onFocusChange(View view, boolean z) {
        }
    }

    /**
     * Orders titles from Z to A, ignoring case. For example, compare("b", "A") runs
     * "A".compareToIgnoreCase("b"), which is negative, so "b" comes first. If either title is null
     * the two count as equal.
     */
    public static final class ItemTitleComparator implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            MovieItem item1 = (MovieItem) o1;
            MovieItem item2 = (MovieItem) o2;
            int i = 0;
            try {
                String title1 = item1.title;
                if (title1 != null) {
                    String title2 = item2.title;
                    if (title2 != null) {
                        i = title2.compareToIgnoreCase(title1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return i;
        }
    }

    public static final class MovieDetailsCallback implements Response.Listener {
        public final XPremiumM3uMoviesActivity host;
        public final String url;

        public MovieDetailsCallback(XPremiumM3uMoviesActivity host, String url){
            this.host = host;
            this.url = url;
        }

        @Override
        public final void onResponse(Object result) {
            // The string listener in requestMovieDetails passes its String through here.
            String response = (String) result;
            try {
                // An HTML page or the literal text "null" counts as no details.
                if(response.startsWith("<!doctype")|| response.equals("null")){
                    host.onDetailsFailed();
                }else {
                    // Text that is not a JSON object throws here, and the outer catch resets the
                    // screen.
                    JSONObject details = new JSONObject(response);


                    try{
                        // Only the first entry of images.logos is used.
                        JSONObject images = details.getJSONObject("images");
                        JSONArray logos = images.getJSONArray("logos");

                        if(logos.length() > 0) {
                            JSONObject logo = logos.getJSONObject(0);
                            String file_Path = logo.getString("file_path");

                            host.logoUrl = "http://image.tmdb.org/t/p/w500/" + file_Path;

                            if(host.logoUrl.equals(null) || host.logoUrl.equals("") || host.logoUrl.equals("null") || host.logoUrl.isEmpty()||host.logoUrl.equalsIgnoreCase("N/A")) {
                                host.logoUrl = "";
                                host.logoView.setVisibility(View.GONE);
                            }
                            else {
                                // The logo appears 2000 ms after the answer, through
                                // DelayedLogoTask.
                                host.handler.postDelayed(new DelayedLogoTask(this), 2000);
                            }
                        } else {
                            host.logoUrl = "";
                            host.logoView.setVisibility(View.GONE);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        host.logoUrl = "";
                        host.logoView.setVisibility(View.GONE);
                    }
                    try {
                        if(details.has("backdrop_path")) {
                            // backdrop_path is appended directly after the size segment, with no
                            // separator added.
                            host.backdropUrl = "https://image.tmdb.org/t/p/w1280" + details.getString("backdrop_path");
                            XPremiumM3uMoviesActivity.loadBackdrop(host);
                        } else {
                            RequestBuilder h = Glide.with(host)
                                    .load(R.drawable.try_back);
                            h.into(host.backdropImage);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        RequestBuilder h = Glide.with(host)
                                .load(R.drawable.try_back);
                        h.into(host.backdropImage);
                    }
                    try{
                        // A runtime already held from an earlier answer is shown as it stands,
                        // without the hour formatting below.
                        if (!host.runtime.isEmpty() && host.runtime != null && !host.runtime.equalsIgnoreCase("N/A") &&!host.runtime.equals("null")){
                            host.runtimeText.setText(host.runtime);
                        }else if(details.has("runtime")) {

                            host.runtime = details.getString("runtime");
                            if (!host.runtime.isEmpty() && host.runtime != null && !host.runtime.equalsIgnoreCase("N/A") &&!host.runtime.equals("null")) {
                                // Below one hour only minutes are shown, else hours and minutes
                                int min;
                                // For example, "45" shows "45m", while "135" gives 135 % 60 = 15
                                // and 135 / 60 = 2, so "2hr 15min"; "60" shows "1hr 0min". Text
                                // that is not a number throws, and the catch shows no information.
                                if (Integer.parseInt(host.runtime) < 60) {
                                    host.runtimeText.setText(host.runtime + "m");
                                } else {
                                    min = Integer.parseInt(host.runtime) % 60;
                                    int hrs = Integer.parseInt(host.runtime) / 60;
                                    host.runtimeText.setText(hrs + "hr " + min + "min");
                                }
                            }else {
                                host.runtime= host.getResources().getString(R.string.no_information_new);
                                host.runtimeText.setText(host.runtime);
                            }
                        } else{
                            host.runtime= host.getResources().getString(R.string.no_information_new);
                            host.runtimeText.setText(host.runtime);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        host.runtime= host.getResources().getString(R.string.no_information_new);
                        host.runtimeText.setText(host.runtime);

                    }
                    try {
                        if (!host.releaseDate.isEmpty() && host.releaseDate != null && !host.releaseDate.equalsIgnoreCase("N/A") && !host.releaseDate.equals("null")) {
                            // Only the year is shown, so "2019-07-12" becomes "2019". A date
                            // shorter than four characters throws and shows no information.
                            host.releaseDateText.setText(host.releaseDate.substring(0,4));
                        }else if(details.has("release_date")) {
                            host.releaseDate = details.getString("release_date");
                            if (!host.releaseDate.isEmpty() && host.releaseDate != null && !host.releaseDate.equalsIgnoreCase("N/A") &&!host.releaseDate.equals("null")) {
                                host.releaseDateText.setText(host.releaseDate.substring(0, 4));

                            }else {
                                host.releaseDate= host.getResources().getString(R.string.no_information_new);
                                host.releaseDateText.setText(host.releaseDate);
                            }
                        } else{
                            host.releaseDate= host.getResources().getString(R.string.no_information_new);
                            host.releaseDateText.setText(host.releaseDate);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        host.releaseDate= host.getResources().getString(R.string.no_information_new);
                        host.releaseDateText.setText(host.releaseDate);

                    }
                    try {

                        // Two or more names mean the focus moved while requests were pending, so
                        // the backdrop drops back to try_back. For example, with ["A","B"] and B
                        // current the list is only cleared, but with C current C is requested
                        // again. Either way the list is cleared.
                        if (!host.requestedNames.isEmpty() && host.requestedNames != null && host.requestedNames.size() > 1) {
                            try {
                                RequestBuilder h = Glide.with(host).load(R.drawable.try_back);
                                h.into(host.backdropImage);
                                // Request again when the last requested entry is not the current one
                                if (!host.requestedNames.get(host.requestedNames.size()-1).equals(host.currentMovie.name)) host.requestMovieDetails("repeat");
                                else host.requestedNames.clear();
                                host.requestedNames.clear();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else host.requestedNames.clear();
                    }catch (Exception e) {e.printStackTrace();}
                }
            } catch (Exception e) {
                // Any other failure, such as a response that is not JSON, resets the screen
                // through onDetailsFailed.
                host.onDetailsFailed();
                e.printStackTrace();
            }

        }
    }
}
