/*
 * Binds each playlist in the activity's shared vector to a playlist_item row. The row's name and
 * url come straight from the playlist. Which row is marked active depends on the saved url, which
 * is read again on every getView, so a new saved value or selectedIndex shows once the grid
 * redraws.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmedor.iboexplayer.R;
import com.renmedor.iboexplayer.SettingsActivity;

import java.util.Vector;

import models.Playlist;

/**
 * The Playlists screen's grid: each playlist's name and url, the active one marked (the saved
 * active playlist url, or selectedIndex while none is saved). style: 0 TV, 1 mobile, 2 tablet.
 */
public final class PlaylistAdapter extends BaseAdapter {
    public final SettingsActivity activity;
    public final Vector<Playlist> playlists;
    public final int style;

    public PlaylistAdapter(SettingsActivity activity, Vector<Playlist> playlists, int style) {
        this.activity = activity;
        this.playlists = playlists;
        this.style = style;
    }

    @Override
    public final int getCount() {
        return playlists.size();
    }

    @Override
    public final Object getItem(int position) {
        return playlists.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every field below must be set again or it would keep
        // the earlier playlist's text and marking.
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.playlist_item, parent, false);
        Playlist playlist = playlists.get(position);
        ((TextView) view.findViewById(R.id.playlist_name)).setText(playlist.name);
        ((TextView) view.findViewById(R.id.playlist_url)).setText(playlist.url);
        // An empty default means no playlist has been activated yet.
        String saved = activity.getSharedPreferences("Server_Activated_Playlist_Pref", Context.MODE_PRIVATE).getString("Server_Activated_Playlist_Pref_Name", "");
        // With nothing saved, only the row at selectedIndex is marked; otherwise every row whose
        // url equals the saved one is marked, so two playlists sharing a url are both marked.
        // Example: nothing saved and selectedIndex 2 marks row 2 alone.
        boolean active = saved.isEmpty() ? position == activity.selectedIndex : saved.equals(playlist.url);
        ((ImageView) view.findViewById(R.id.playlist_sel_iv)).setBackgroundResource(active ? R.drawable.sel_pic : R.drawable.non_sel_pic);
        // Kept in step with the icon so anything styled by the activated state agrees with it.
        view.setActivated(active);
        return view;
    }
}
