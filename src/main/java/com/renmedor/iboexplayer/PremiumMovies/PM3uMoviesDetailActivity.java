/*
 * Hosts PM3uMoviesDetailFragment in the details_fragment container and owns the full-screen
 * background image behind it. onCreate hands the intent extras to the fragment as its arguments
 * and passes this activity to the fragment's constructor. When a started activity returns a
 * result, the fragment's current movieItem is copied into the shared
 * SelectedContentHolder.selectedMovie, so other screens read the latest selection.
 */
package com.renmedor.iboexplayer.PremiumMovies;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renmedor.iboexplayer.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.callbacks.SelectedContentHolder;

import u2.DetailActivityHost;
import u2.PM3uMoviesDetailFragment;

public class PM3uMoviesDetailActivity extends FragmentActivity implements DetailActivityHost {
    public ImageView backgroundImage;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm3u_movies_detail);
        backgroundImage = findViewById(R.id.background_image);
        Bundle b = getIntent().getExtras();
        // The fragment is added under the tag "PM3uMoviesDetailFragment"; onActivityResult finds
        // it again by that exact string, so both must stay equal.
        Fragment f = new PM3uMoviesDetailFragment(this);
        // Without extras the fragment gets no arguments at all rather than an empty Bundle.
        if (b != null) {
            f.setArguments(b);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = new BackStackRecord(fm);
        ft.replace(R.id.details_fragment, f, "PM3uMoviesDetailFragment");
        ft.commit();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            Log.d("PremiumMoviesDetialAct", "in onactivity result....: ");

            // Returns null if the fragment is not attached, for example before onCreate's
            // transaction has run; the cast fails if another fragment type uses this tag.
            PM3uMoviesDetailFragment frag = (PM3uMoviesDetailFragment) getSupportFragmentManager()
                    .findFragmentByTag("PM3uMoviesDetailFragment");
            if (frag != null) {
                try {
                    // A null movieItem leaves the previous shared selection in place instead of
                    // clearing it.
                    if(frag.movieItem!=null)
                        SelectedContentHolder.selectedMovie =frag.movieItem;
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    public final void  loadBackgroundImage(String imageUrl){
        try{
            RequestBuilder h;
            // The literal text "null" counts as no URL, just like a real null or "". For example,
            // "null" loads the black_back drawable directly.
            if(imageUrl!=null&&!imageUrl.equals("null")&&!imageUrl.isEmpty()){

                // Remote images are requested at 1280x720; if the load fails, Glide shows
                // black_back instead.
                h = Glide.with(this).load(imageUrl)
                        .override( 1280, 720)
                        .error(R.drawable.black_back);

            }else h = Glide.with(this).load(R.drawable.black_back);
            h.into(backgroundImage);
        } catch (Exception e){e.printStackTrace();}

    }
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }



}
