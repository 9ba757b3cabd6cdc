package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.renmedor.iboexplayer.MoviesOneActivity;

/**
 * Click handler for the ascending option of the movie sort menu. It unchecks four checkboxes,
 * stores stb_sort_ascending in the stb_sort_Pref file, and asks MoviesOneActivity to re-sort.
 */
public final class MoviesSortAscListener implements View.OnClickListener {
    public final MoviesOneActivity activity;
    public final CheckBox checkBox1;
    public final CheckBox checkBox2;
    public final CheckBox checkBox3;
    public final CheckBox checkBox4;

    public MoviesSortAscListener(MoviesOneActivity activity, CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4) {
        this.activity = activity;
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
        this.checkBox3 = checkBox3;
        this.checkBox4 = checkBox4;
    }

    @Override
    public final void onClick(View v) {
        // All four boxes are cleared, and none is checked here.
        this.checkBox1.setChecked(false);
        this.checkBox2.setChecked(false);
        this.checkBox3.setChecked(false);
        this.checkBox4.setChecked(false);
        // MoviesSortDescListener writes to this same file and key, so the last option clicked
        // wins.
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("stb_sort_Pref_name", "stb_sort_ascending");
        // commit writes synchronously, so the new choice is already saved when applySort starts on
        // the next line.
        editor.commit();
        MoviesOneActivity.applySort(this.activity);
    }
}
