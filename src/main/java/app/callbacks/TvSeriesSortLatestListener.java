package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.renmedor.iboexplayer.TvSeriesOneActivity;

/**
 * Click handler for the latest option of the series sort menu. It unchecks four checkboxes, saves
 * stb_series_sort_latest in the stb_series_sort_Pref file, and asks TvSeriesOneActivity to
 * re-sort.
 */
public final class TvSeriesSortLatestListener implements View.OnClickListener {
    public final TvSeriesOneActivity activity;
    public final CheckBox checkBox1;
    public final CheckBox checkBox2;
    public final CheckBox checkBox3;
    public final CheckBox checkBox4;

    public TvSeriesSortLatestListener(TvSeriesOneActivity activity, CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4) {
        this.activity = activity;
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
        this.checkBox3 = checkBox3;
        this.checkBox4 = checkBox4;
    }

    @Override
    public final void onClick(View v) {
        // The four boxes are all cleared, and none is checked here.
        this.checkBox1.setChecked(false);
        this.checkBox2.setChecked(false);
        this.checkBox3.setChecked(false);
        this.checkBox4.setChecked(false);
        // TvSeriesSortDefaultListener writes to this same file and key, so whichever option was
        // clicked last is what is stored.
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("stb_series_sort_Pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("stb_series_sort_Pref_name", "stb_series_sort_latest");
        // commit completes the write synchronously, so the saved choice exists before applySort
        // runs on the next line.
        editor.commit();
        TvSeriesOneActivity.applySort(this.activity);
    }
}
