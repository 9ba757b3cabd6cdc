package com.renmedor.iboexplayer.PremiumMovies;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.renmedor.iboexplayer.MoviesOneActivity;
import com.renmedor.iboexplayer.R;

import java.net.URLEncoder;
import java.util.Vector;

import app.callbacks.AppConstants;
import app.callbacks.PrintStackErrorListener;
import models.MovieItem;

/**
 * The movie screen with the details of the focused movie (runtime, year, logo, backdrop) from the
 * movie details service at AppConstants.detailsApiUrl.
 */
public class XPremiumM3uMoviesActivity extends MoviesOneActivity {
    public String logoUrl = "", backdropUrl = "", runtime = "", releaseDate = "";
    public ImageView logoView, backdropImage;
    public TextView runtimeText, releaseDateText;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Vector<String> requestedNames = new Vector<>();
    public MovieItem currentMovie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logoView = findViewById(R.id.logo_image);
        backdropImage = findViewById(R.id.backdrop_image);
        runtimeText = findViewById(R.id.runtime_text);
        releaseDateText = findViewById(R.id.release_date_text);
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
     * $MovieDetailsCallback while that movie keeps the focus, else it changes nothing.
     */
    public void requestMovieDetails(String from) {
        try {
            requestedNames.add(currentMovie.name);
            String url = AppConstants.detailsApiUrl + "/movie?name=" + URLEncoder.encode(currentMovie.name, "UTF-8");
            MovieItem movie = currentMovie;
            XPremiumM3uMoviesActivity$MovieDetailsCallback callback = new XPremiumM3uMoviesActivity$MovieDetailsCallback(this, url);
            StringRequest request = new StringRequest(url, response -> {
                if (movie == currentMovie) callback.onResponse(response);
            }, new PrintStackErrorListener());
            Volley.newRequestQueue(this).add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDetailsFailed() {
        requestedNames.clear();
        logoUrl = "";
        logoView.setVisibility(View.GONE);
        runtimeText.setText(R.string.no_information_new);
        releaseDateText.setText(R.string.no_information_new);
        Glide.with(this).load(R.drawable.try_back).into(backdropImage);
    }

    public static void loadBackdrop(XPremiumM3uMoviesActivity host) {
        Glide.with(host).load(host.backdropUrl).override(1280, 720).error(R.drawable.try_back)
                .listener(new XPremiumM3uMoviesActivity$DrawableLoadCallback()).into(host.backdropImage);
    }
}
