/*
 * Each of the seven labels gets a click and a focus listener. A click flips or cycles one stored
 * value, and showValues then reads every value again and rewrites all labels and the background.
 * The values live in four preference files: "backgroundPref", "sortContentPreferences",
 * "playerPreferences", and "Preferences" for the password. The password entry opens a dialog with
 * two fields and an on-screen keyboard, and savePassword accepts the new password only when the
 * current one matches the stored "portalpass".
 */
package com.renmedor.iboexplayer;

import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.Glide;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.callbacks.AppConstants;
import app.callbacks.BackgroundTarget;
import app.callbacks.LocaleHelper;
import app.callbacks.NewPasswordFocusListener;
import app.callbacks.ParentPasswordFocusListener;
import app.callbacks.SettingColorFocusListener;
import app.callbacks.SettingFocusHighlightListener;

import appdata.PinHolder;

import java.util.Arrays;

import util.CommonUtils;

/**
 * Settings: seven entries. The first five switch a preference that Home and the screens read
 * (background, runtime movie/series screens, UTF-8 repair, loading all at once or at run time,
 * player); the sixth changes the parental password, the seventh opens HideMobileCatActivity.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Drawable resource names in the order a click cycles through them. A stored name missing from
     * the list gives indexOf -1, and -1 + 1 = 0, so the cycle restarts at "back113".
     */
    public static final String[] backgrounds = {"back113", "black_back", "try_back"};

    public RelativeLayout topLayout;
    /**
     * The labels are indexed in the order of the ids array in onCreate (0 background … 6 hide
     * categories), and onClick and the focus listeners depend on those indexes.
     */
    public TextView[] labels = new TextView[7];
    public Dialog passwordDialog;
    public EditText currentPasswordInput, newPasswordInput;
    public InputConnection currentPasswordConnection, newPasswordConnection;
    /**
     * showPasswordDialog builds the dialog, both fields, their input connections and the keyboard
     * anew on each call, replacing the previous ones.
     */
    public PasswordKeyboard keyboard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        topLayout = findViewById(R.id.top_relative_layout);

        // The order of this array fixes each label's index.
        int[] ids = {R.id.setting_background, R.id.setting_runtime, R.id.setting_utf8, R.id.setting_content,
                R.id.setting_player, R.id.setting_password, R.id.setting_hide_categories};
        for (int i = 0; i < ids.length; i++) {
            labels[i] = findViewById(ids[i]);
            labels[i].setOnClickListener(this);
            labels[i].setOnFocusChangeListener(this);
        }
        // A view holds one focus listener, so these calls replace the activity's listener on
        // labels 5 and 6, and onFocusChange only receives focus changes for labels 0 to 4.
        labels[5].setOnFocusChangeListener(new SettingColorFocusListener(this, labels[0], labels[1], labels[2], labels[3], labels[4], labels[5], labels[6]));
        labels[6].setOnFocusChangeListener(new SettingFocusHighlightListener(this, labels[0], labels[1], labels[2], labels[3], labels[4], labels[5], labels[6]));

        // The labels are filled before focus is given, so the focused label already shows its
        // text.
        showValues();
        labels[0].requestFocus();
    }

    /**
     * Writes each preference's current value into its label and paints the chosen background.
     */
    public void showValues() {
        SharedPreferences prefs = getSharedPreferences("backgroundPref", MODE_PRIVATE);
        // The default matches backgrounds[0], so an unset preference shows and cycles like
        // "back113".
        String currentBack = prefs.getString("newbackgroundis", "back113");
        try {
            // getIdentifier turns the stored name into a drawable id. A failure is only printed,
            // so the labels below are still written.
            Glide.with(this).load(getResources().getIdentifier(currentBack, "drawable", getPackageName())).into(new BackgroundTarget(this, topLayout));
        } catch (Exception e) {
            e.printStackTrace();
        }
        labels[0].setText(getString(R.string.setting_background, currentBack));
        labels[1].setText(getString(R.string.setting_runtime, prefs.getString("use_runtime_movies_111", "no")));
        labels[2].setText(getString(R.string.setting_utf8, prefs.getString("utf_8_encoding_111", "no")));
        labels[3].setText(getString(R.string.setting_content, getSharedPreferences("sortContentPreferences", MODE_PRIVATE).getString("contenttype", "loadallinone")));
        labels[4].setText(getString(R.string.setting_player, getSharedPreferences("playerPreferences", MODE_PRIVATE).getString("appplayer", "vodexoplayer")));
    }

    /**
     * Focus highlight of the first five labels: the focused one white, the others dark.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus recolours. The loop covers all seven labels, so labels 5 and 6 also
        // turn dark when one of the first five is focused.
        if (hasFocus) {
            for (TextView label : labels) {
                CommonUtils.setTextColor(this, label == view ? R.color.white : R.color.colorDarkChannelText, label);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Fetched once for the branches that use "backgroundPref". The content and player branches
        // open their own files.
        SharedPreferences prefs = getSharedPreferences("backgroundPref", MODE_PRIVATE);
        if (view == labels[0]) {
            // Example: "try_back" is at index 2, and (2 + 1) % 3 = 0, so the next background is
            // "back113".
            int next = (Arrays.asList(backgrounds).indexOf(prefs.getString("newbackgroundis", "back113")) + 1) % backgrounds.length;
            prefs.edit().putString("newbackgroundis", backgrounds[next]).commit();
        } else if (view == labels[1]) {
            String value = prefs.getString("use_runtime_movies_111", "no").equals("yes") ? "no" : "yes";
            // Only the movie key is read, but the toggled value is written to both the movie and
            // series keys, which keeps the two equal after any click.
            prefs.edit().putString("use_runtime_movies_111", value).putString("use_runtime_series_111", value).commit();
        } else if (view == labels[2]) {
            prefs.edit().putString("utf_8_encoding_111", prefs.getString("utf_8_encoding_111", "no").equals("yes") ? "no" : "yes").commit();
        } else if (view == labels[3]) {
            SharedPreferences content = getSharedPreferences("sortContentPreferences", MODE_PRIVATE);
            // Any stored value other than "loadallinone" flips back to "loadallinone".
            content.edit().putString("contenttype", content.getString("contenttype", "loadallinone").equals("loadallinone") ? "loadonruntime" : "loadallinone").commit();
        } else if (view == labels[4]) {
            SharedPreferences player = getSharedPreferences("playerPreferences", MODE_PRIVATE);
            // Any value other than "vodexoplayer" switches back to "vodexoplayer".
            player.edit().putString("appplayer", player.getString("appplayer", "vodexoplayer").equals("vodexoplayer") ? "vodijkplayer" : "vodexoplayer").commit();
        } else if (view == labels[5]) {
            showPasswordDialog();
        } else if (view == labels[6]) {
            startActivity(new Intent(this, HideMobileCatActivity.class));
        }
        // commit() writes synchronously, so this rereads the new values. It runs after every
        // click, including the password and hide-categories entries.
        showValues();
    }

    /**
     * Current and new password fields typed into through the on-screen keyboard.
     */
    public void showPasswordDialog() {
        // A failure while building the dialog is only printed, and the settings screen stays as it
        // was.
        try {
            passwordDialog = new Dialog(this);
            passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            passwordDialog.setContentView(R.layout.setting_password_dialog);
            currentPasswordInput = passwordDialog.findViewById(R.id.current_password);
            newPasswordInput = passwordDialog.findViewById(R.id.new_password);
            currentPasswordConnection = currentPasswordInput.onCreateInputConnection(new EditorInfo());
            newPasswordConnection = newPasswordInput.onCreateInputConnection(new EditorInfo());
            keyboard = new PasswordKeyboard(this);
            ((LinearLayout) passwordDialog.findViewById(R.id.keyboard_layout)).addView(keyboard);
            currentPasswordInput.setOnFocusChangeListener(new ParentPasswordFocusListener(this));
            newPasswordInput.setOnFocusChangeListener(new NewPasswordFocusListener(this));
            passwordDialog.findViewById(R.id.save_password).setOnClickListener(v -> savePassword());
            passwordDialog.show();
            // The dialog opens with the current-password field focused.
            currentPasswordInput.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the current-password field the focused background and the new-password field the
     * unfocused one.
     */
    public void highlightCurrentPasswordField() {
        newPasswordInput.setBackgroundResource(R.drawable.keyboard_et_nf_back);
        currentPasswordInput.setBackgroundResource(R.drawable.keyboard_et_f_back);
    }

    /**
     * An empty field or a wrong current password is refused; the right one stores the new
     * password where the PIN checks read it.
     */
    public void savePassword() {
        String current = currentPasswordInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        SharedPreferences prefs = getSharedPreferences("Preferences", MODE_PRIVATE);
        // Empty fields are checked first, so an empty current password is never compared with the
        // stored one.
        if (current.equals("") || newPassword.equals("")) {
            Toast.makeText(this, R.string.field_cannot_empty, Toast.LENGTH_SHORT).show();
        } else if (!current.equals(prefs.getString("portalpass", "0000"))) {
            Toast.makeText(this, R.string.wrong_password, Toast.LENGTH_SHORT).show();
        } else {
            // Besides the stored preference, the two in-memory copies are updated so the new
            // password applies at once. The dialog closes only on success, so a refusal leaves it
            // open for another try.
            prefs.edit().putString("portalpass", newPassword).commit();
            AppConstants.portalPassword = newPassword;
            PinHolder.pin = newPassword;
            Toast.makeText(this, R.string.password_changed, Toast.LENGTH_SHORT).show();
            passwordDialog.dismiss();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // Every resource lookup of this screen goes through the context returned by
        // LocaleHelper.wrap.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
