package com.renmedor.iboexplayer.PremiumMovies;

import android.view.View;

import com.renmedor.iboexplayer.R;

import com.android.volley.Response;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles one details response. Logo, backdrop, runtime and release year each sit in their own
 * try, so a missing field does not stop the others.
 */
public final class XPremiumM3uMoviesActivity$MovieDetailsCallback implements Response.Listener {
    public final XPremiumM3uMoviesActivity host;
    public final String url;

    public XPremiumM3uMoviesActivity$MovieDetailsCallback(XPremiumM3uMoviesActivity host, String url){
        this.host = host;
        this.url = url;
    }

    @Override
    public final void onResponse(Object result) {
        String response = (String) result;
        try {
            // An HTML page or the text "null" means there are no usable details, so the host is
            // told the lookup failed.
            if(response.startsWith("<!doctype")|| response.equals("null")){
                host.onDetailsFailed();
            }else {
                JSONObject details = new JSONObject(response);


                try{
                    JSONObject images = details.getJSONObject("images");
                    JSONArray logos = images.getJSONArray("logos");

                    // Only the first logo is used; an empty list clears logoUrl and hides the logo
                    // view.
                    if(logos.length() > 0) {
                        JSONObject logo = logos.getJSONObject(0);
                        String file_Path = logo.getString("file_path");

                        host.logoUrl = "http://image.tmdb.org/t/p/w500/" + file_Path;

                        if(host.logoUrl.equals(null) || host.logoUrl.equals("") || host.logoUrl.equals("null") || host.logoUrl.isEmpty()||host.logoUrl.equalsIgnoreCase("N/A")) {
                            host.logoUrl = "";
                            host.logoView.setVisibility(View.GONE);
                        }
                        else {
                            // The logo is shown two seconds later through the host's handler, not
                            // at once.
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
                        // The path is appended directly after w1280, so it must begin with a
                        // slash.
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
                    // A runtime the host already holds wins; the details value is used only when
                    // that one is missing or "N/A".
                    if (!host.runtime.isEmpty() && host.runtime != null && !host.runtime.equalsIgnoreCase("N/A") &&!host.runtime.equals("null")){
                        host.runtimeText.setText(host.runtime);
                    }else if(details.has("runtime")) {

                        // A non-numeric runtime makes parseInt throw, which ends in the catch and
                        // shows the no-information text.
                        host.runtime = details.getString("runtime");
                        if (!host.runtime.isEmpty() && host.runtime != null && !host.runtime.equalsIgnoreCase("N/A") &&!host.runtime.equals("null")) {
                            // Below one hour only minutes are shown, else hours and minutes
                            int min;
                            if (Integer.parseInt(host.runtime) < 60) {
                                host.runtimeText.setText(host.runtime + "m");
                            } else {
                                // For example, "45" shows "45m", and "135" shows "2hr 15min".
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
                        // Only the first four characters, the year, are shown: "2019-05-01" shows
                        // "2019". A shorter value throws, and the no-information text is shown
                        // instead.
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

                    // With more than one name requested during this lookup, the backdrop is reset
                    // and details are requested again if the newest name is not the current movie.
                    // The list is cleared on every path, so each response starts a fresh round.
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
            // Invalid JSON or any other uncaught failure reports the lookup as failed.
            host.onDetailsFailed();
            e.printStackTrace();
        }

    }
}
