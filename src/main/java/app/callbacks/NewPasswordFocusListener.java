package app.callbacks;

import android.view.View;

import com.renmedor.iboexplayer.R;
import com.renmedor.iboexplayer.SettingActivity;

/**
 * When the new-password field gains focus, this handler swaps the focused and unfocused
 * backgrounds between the two password inputs. It then points the on-screen keyboard at the
 * new-password input connection and tags the focus as newParentPassword.
 */
public final class NewPasswordFocusListener implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public NewPasswordFocusListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Losing focus changes nothing here.
        if (hasFocus) {
            this.activity.currentPasswordInput.setBackgroundResource(R.drawable.keyboard_et_nf_back);
            this.activity.newPasswordInput.setBackgroundResource(R.drawable.keyboard_et_f_back);
            this.activity.keyboard.setInputConnection(this.activity.newPasswordConnection);
            this.activity.keyboard.setCurrentFocusItem("newParentPassword");
        }
    }
}
