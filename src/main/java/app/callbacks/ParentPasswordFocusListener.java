package app.callbacks;

import android.view.View;

import com.renmedor.iboexplayer.SettingActivity;

/**
 * When the current-password field gains focus, the activity highlights that field. The on-screen
 * keyboard is then redirected to the current-password connection under the tag
 * currentParentPassword.
 */
public final class ParentPasswordFocusListener implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public ParentPasswordFocusListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Focus loss is ignored, so the keyboard stays bound until another field takes focus.
        if (hasFocus) {
            this.activity.highlightCurrentPasswordField();
            this.activity.keyboard.setInputConnection(this.activity.currentPasswordConnection);
            this.activity.keyboard.setCurrentFocusItem("currentParentPassword");
        }
    }
}
