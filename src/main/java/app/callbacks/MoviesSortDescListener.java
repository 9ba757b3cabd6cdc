package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.renmedor.iboexplayer.MoviesOneActivity;

/**
 * Click handler for the movie sort menu's descending option. It clears four checkboxes, saves
 * stb_sort_descending under stb_sort_Pref_name, and re-sorts through MoviesOneActivity.applySort.
 */
public final class MoviesSortDescListener implements View.OnClickListener {
    public final MoviesOneActivity activity;
    public final CheckBox checkBox1;
    public final CheckBox checkBox2;
    public final CheckBox checkBox3;
    public final CheckBox checkBox4;

    public MoviesSortDescListener(MoviesOneActivity activity, CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4) {
        this.activity = activity;
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
        this.checkBox3 = checkBox3;
        this.checkBox4 = checkBox4;
    }

    @Override
    public final void onClick(View v) {
        // Each of the four boxes is unchecked, and this handler checks none of them.
        this.checkBox1.setChecked(false);
        this.checkBox2.setChecked(false);
        this.checkBox3.setChecked(false);
        this.checkBox4.setChecked(false);
        // This is the file and key that the ascending handler writes, so the two overwrite each
        // other.
        SharedPreferences sortPref = this.activity.getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sortPref.edit();
        editor.putString("stb_sort_Pref_name", "stb_sort_descending");
        // commit finishes the write before returning, so the saved value exists before the re-sort
        // runs.
        editor.commit();
        MoviesOneActivity.applySort(this.activity);
    }
}
