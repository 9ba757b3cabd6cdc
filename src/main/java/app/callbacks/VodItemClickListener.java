package app.callbacks;

import app.database.DatabaseHelper;

import com.renmedor.iboexplayer.HideMobileCatActivity;

/**
 * Same as LiveItemClickListener; the list's adapter names the table.
 */
public final class VodItemClickListener extends LiveItemClickListener {
    /**
     * Takes the same activity and database as the live listener; nothing is overridden.
     */
    public VodItemClickListener(HideMobileCatActivity activity, DatabaseHelper db) {
        super(activity, db);
    }
}
