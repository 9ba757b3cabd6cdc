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

import g1.c_2;
import g1.h;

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
        Fragment f = new PM3uMoviesDetailFragment(this);
        // Intent extras, when present, are handed to the fragment before it is added.
        if (b != null) {
            f.d0(b);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = new BackStackRecord(fm);
        // The tag must match the lookup in onActivityResult, or the fragment will not be found
        // there.
        ft.h(R.id.details_fragment, f, "PM3uMoviesDetailFragment");
        ft.f();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            Log.d("PremiumMoviesDetialAct", "in onactivity result....: ");

            PM3uMoviesDetailFragment frag = (PM3uMoviesDetailFragment) getSupportFragmentManager()
                    .findFragmentByTag("PM3uMoviesDetailFragment");
            // Keeps the shared selection in step with the fragment's movie; a null item leaves the
            // previous selection in place.
            if (frag != null) {
                try {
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
        // A loading error is only logged, and the background keeps whatever it showed before.
        try{
            h h;
            // The literal text "null" counts as a missing URL, just like null or empty.
            if(imageUrl!=null&&!imageUrl.equals("null")&&!imageUrl.isEmpty()){

                h =  (h) ((h)c_2.c(this).c(this).n(imageUrl)
                        .k( 1280, 720))
                        .g(R.drawable.black_back);

            }else h = c_2.c(this).c(this).m(R.drawable.black_back);
            h.z(backgroundImage);
        } catch (Exception e){e.printStackTrace();}

    }
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }



}
