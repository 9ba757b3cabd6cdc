package app.adapters;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.callbacks.AppConstants;
import app.database.DatabaseHelper;

import com.renmedor.iboexplayer.HideMobileCatActivity;
import com.renmedor.iboexplayer.R;

import java.util.Vector;

/**
 * One row per category name of a HideMobileCat list (kind live, vod or series), marked when the
 * category is hidden.
 */
public class CategoryAdapter extends BaseAdapter {
    public Context context;
    public Vector<String> names;
    public String kind;
    public String tableName;
    public DatabaseHelper db;

    public CategoryAdapter(Context context, Vector<String> names, String kind) {
        this.context = context;
        this.names = names;
        this.kind = kind;
        // Any kind other than live or vod uses the series table.
        this.tableName = kind.equals("live") ? "catptable" : kind.equals("vod") ? "movieptable" : "seriesptable";
        this.db = new DatabaseHelper(context);
    }

    /**
     * The stored form of the category at a position: playlist key + its id in the panel answer
     * the activity kept (names were added in the answer's order).
     */
    public String getCategoryKey(int position) {
        // Any failure here gives null: a context that is not a HideMobileCatActivity, no answer
        // for the kind, a position past its end, or no category_id.
        try {
            return AppConstants.playlistKey + ((HideMobileCatActivity) context).answers.get(kind).getJSONObject(position).getString("category_id");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is cast to TextView, which holds because this adapter only ever makes
        // TextViews.
        TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
        // Padding is in pixels, not dp, so it looks smaller on dense screens.
        row.setPadding(16, 16, 16, 16);
        row.setTextColor(ContextCompat.getColor(context, R.color.white));
        // The hidden set is read from the database for each row bound, so a toggle shows after
        // notifyDataSetChanged. A null key is looked up as it is.
        boolean hidden = db.getHiddenNames(tableName).contains(getCategoryKey(position));
        row.setText(names.get(position) + (hidden ? context.getString(R.string.category_hidden) : ""));
        return row;
    }
}
