/*
 * Binds the two lists and the player, then fills the category list through loadLists, which
 * subclasses may override. Clicks on both lists go to one onItemClick, which tells them apart by
 * the parent view. A category click shows its channels through showChannels, and a channel click
 * plays its URL and records it in History. Category positions index the static LiveCategory.all,
 * and channel positions index the channels field.
 */
package com.renmedor.iboexplayer.LiveTv;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.renmedor.iboexplayer.R;

import java.util.Vector;

import app.callbacks.AppConstants;
import db.LiveCategoryDb;
import db.LiveChannelDb;
import models.ChannelItem;
import models.LiveCategory;

/**
 * THE live TV screen: the live categories as the loading stored them (Favourite and History
 * first), the chosen category's channels and a player for the chosen channel's stream URL.
 */
public class TvBoxExoTvPlayerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public ListView categoryList, channelList;
    public VideoView videoView;
    public TextView channelName;
    /**
     * Holds the list the channel adapter is showing, so a channel click's position picks the
     * matching item.
     */
    public Vector<ChannelItem> channels = new Vector<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv);
        categoryList = findViewById(R.id.live_category_list);
        channelList = findViewById(R.id.live_channel_list);
        videoView = findViewById(R.id.live_video_view);
        channelName = findViewById(R.id.live_channel_name);
        categoryList.setOnItemClickListener(this);
        channelList.setOnItemClickListener(this);
        loadLists();
    }

    public void loadLists() {
        if (LiveCategory.all.isEmpty()) {
            // The modern live TV style keeps what it loaded in the databases.
            LiveCategoryDb categoryDb = new LiveCategoryDb(this);
            // ids and categoryNames are paired by index, so the two lists must have the same
            // length and order.
            Vector<String> ids = categoryDb.getCategories(AppConstants.playlistKey);
            Vector<String> categoryNames = categoryDb.loadCategoryNames(AppConstants.playlistKey);
            LiveChannelDb channelDb = new LiveChannelDb(this);
            for (int i = 0; i < ids.size(); i++) {
                // Each rebuilt category gets position i + 1 and the channels stored under the
                // playlist key, "_" and the id with spaces removed. For example, id "12 A" gives
                // playlistKey + "_12A".
                new LiveCategory(categoryNames.get(i), ids.get(i), "0", i + 1).channels
                        .addAll(channelDb.getChannels(AppConstants.playlistKey + "_" + ids.get(i).replace(" ", "").trim()));
            }
        }
        // The names are taken in LiveCategory.all order, so a clicked row's position is also that
        // category's index in LiveCategory.all.
        Vector<String> names = new Vector<>();
        for (LiveCategory category : LiveCategory.all) {
            names.add(category.categoryName);
        }
        categoryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    public void showChannels(Vector<ChannelItem> items) {
        // The same list is kept in the field and shown in the adapter, so positions in the two
        // stay in step.
        channels = items;
        Vector<String> names = new Vector<>();
        for (ChannelItem item : items) {
            names.add(item.name);
        }
        channelList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (parent == categoryList) {
                showChannels(LiveCategory.all.get(position).channels);
            } else {
                ChannelItem item = channels.get(position);
                channelName.setText(item.name);
                videoView.setVideoURI(Uri.parse(item.url));
                videoView.start();
                // If no History category is found, this throws after playback has already begun,
                // and the catch keeps the screen running.
                LiveCategory history = LiveCategory.find("History");
                // The contains check stops repeats, and channelNames is kept in step with
                // channels.
                if (!history.channels.contains(item)) {
                    history.channels.add(item);
                    history.channelNames.add(item.name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final class DismissDialogListener implements View.OnClickListener {
        public final Dialog dialog2;

        public DismissDialogListener(Dialog dialog) {
            this.dialog2 = dialog;
        }
        @Override
        public final void onClick(View view2) {

            // Dismisses only while the dialog is showing, so a click after it has closed does
            // nothing.
            if( dialog2.isShowing())dialog2.dismiss();


        }
    }

    public static final class DismissDialogListener2 implements View.OnClickListener {
        public final Dialog dialog2;

        public DismissDialogListener2(Dialog dialog) {
            this.dialog2 = dialog;
        }
        @Override
        public final void onClick(View view2) {

            if( dialog2.isShowing())dialog2.dismiss();


        }
    }
}
