package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.renmedor.iboexplayer.TvSeriesOneActivity;

/**
 * Click handler for the default option of the series sort menu. It clears four checkboxes and
 * records stb_series_sort_default under stb_series_sort_Pref_name in the stb_series_sort_Pref
 * preferences file.
 */
public final class TvSeriesSortDefaultListener implements View.OnClickListener {
    public final TvSeriesOneActivity activity;
    public final CheckBox checkBox1;
    public final CheckBox checkBox2;
    public final CheckBox checkBox3;
    public final CheckBox checkBox4;

    public TvSeriesSortDefaultListener(TvSeriesOneActivity activity, CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4) {
        this.activity = activity;
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
        this.checkBox3 = checkBox3;
        this.checkBox4 = checkBox4;
    }

    @Override
    public final void onClick(View v) {
        // All four boxes end unchecked, and this handler checks none of them.
        this.checkBox1.setChecked(false);
        this.checkBox2.setChecked(false);
        this.checkBox3.setChecked(false);
        this.checkBox4.setChecked(false);
        // This file and key are separate from the movie sort preferences, so series and movie
        // orders are stored independently.
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("stb_series_sort_Pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("stb_series_sort_Pref_name", "stb_series_sort_default");
        // commit saves synchronously, so the value is persisted by the time onClick returns.
        editor.commit();
    }
}
