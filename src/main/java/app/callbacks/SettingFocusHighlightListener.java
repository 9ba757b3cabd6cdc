package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.renmedor.iboexplayer.R;
import com.renmedor.iboexplayer.SettingActivity;

import util.CommonUtils;

/**
 * Focus handler that highlights the seventh of seven labels. When its view gains focus, label7 is
 * set to white and the remaining six to the dark channel-text colour.
 */
public final class SettingFocusHighlightListener implements View.OnFocusChangeListener {
    public final SettingActivity activity;
    public final TextView label1;
    public final TextView label2;
    public final TextView label3;
    public final TextView label4;
    public final TextView label5;
    public final TextView label6;
    public final TextView label7;

    public SettingFocusHighlightListener(SettingActivity activity, TextView label1, TextView label2, TextView label3, TextView label4, TextView label5, TextView label6, TextView label7) {
        this.activity = activity;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
    }

    @Override
    public final void onFocusChange(View v, boolean isFocused) {
        // Nothing happens on focus loss, so the highlight persists until another handler repaints.
        // SettingColorFocusListener is one, which whitens label6 instead.
        if (isFocused) {
            CommonUtils.setTextColor(this.activity, R.color.colorDarkChannelText, this.label1);
            CommonUtils.setTextColor(this.activity, R.color.colorDarkChannelText, this.label2);
            CommonUtils.setTextColor(this.activity, R.color.colorDarkChannelText, this.label3);
            CommonUtils.setTextColor(this.activity, R.color.colorDarkChannelText, this.label4);
            CommonUtils.setTextColor(this.activity, R.color.colorDarkChannelText, this.label5);
            CommonUtils.setTextColor(this.activity, R.color.colorDarkChannelText, this.label6);
            // Every label is set on each focus gain, so earlier colours never linger. For example,
            // a white label6 turns dark here while label7 becomes white.
            CommonUtils.setTextColor(this.activity, R.color.white, this.label7);
        }
    }
}
