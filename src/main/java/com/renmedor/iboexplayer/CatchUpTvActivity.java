package com.renmedor.iboexplayer;

import android.view.View;

import com.renmedor.iboexplayer.LiveTv.TvBoxExoTvPlayerActivity;

import java.util.Vector;

import models.ChannelItem;
import models.LiveCategory;

/**
 * Catch-up: the live screen listing only the channels the panel marks with an archive
 * (tv_archive 1), played the same way.
 */
public class CatchUpTvActivity extends TvBoxExoTvPlayerActivity {

    @Override
    public void loadLists() {
        // Hidden because every archived channel is shown in one list.
        categoryList.setVisibility(View.GONE);
        Vector<ChannelItem> archived = new Vector<>();
        for (LiveCategory category : LiveCategory.all) {
            for (ChannelItem item : category.channels) {
                // The same channel can sit in several categories, such as History; contains keeps
                // it to one entry.
                if (item.tvArchive == 1 && !archived.contains(item)) {
                    archived.add(item);
                }
            }
        }
        showChannels(archived);
    }
}
