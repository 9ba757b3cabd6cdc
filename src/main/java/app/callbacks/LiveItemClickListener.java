package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import app.adapters.CategoryAdapter;
import app.database.DatabaseHelper;

import com.renmedor.iboexplayer.HideMobileCatActivity;

/**
 * Choosing a category hides it if shown and shows it if hidden. The VOD and series lists use the
 * same listener: their adapters name the table.
 */
public class LiveItemClickListener implements AdapterView.OnItemClickListener {
    public final HideMobileCatActivity activity;
    public final DatabaseHelper db;

    public LiveItemClickListener(HideMobileCatActivity activity, DatabaseHelper db) {
        this.activity = activity;
        this.db = db;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The list's adapter must be a CategoryAdapter; with any other adapter the click is
            // only logged.
            CategoryAdapter adapter = (CategoryAdapter) parent.getAdapter();
            // The key comes from getCategoryKey, and a null key is passed to toggle as it is.
            db.toggle(adapter.tableName, adapter.getCategoryKey(position));
            // Redraws the rows, each of which reads the hidden set again, so the mark follows the
            // new state.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
