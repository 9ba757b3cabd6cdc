/*
 * Plays one stream in a VideoView. The layout is bound first, then the name and URL are read from
 * the launching intent and playback starts at once.
 */
package com.renmedor.iboexplayer;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the movie or episode given by the extras "url" and "name" in a VideoView.
 */
public class ExoMoviesMobilePlayerActivity extends AppCompatActivity {
    public VideoView videoView;
    public TextView nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_movies_player);
        videoView = findViewById(R.id.video_view);
        nameText = findViewById(R.id.movie_name);
        try {
            // The name is set before the URL, so it shows even when parsing the URL or starting
            // playback throws. The exception is only logged, and the screen stays open without
            // playback.
            nameText.setText(getIntent().getStringExtra("name"));
            videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
