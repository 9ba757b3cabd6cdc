package com.renmedor.iboexplayer;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * On-screen digit keyboard of the settings screen: each key commits its digit into the field the
 * keyboard is pointed at (DEL deletes the digit before the cursor).
 */
public class PasswordKeyboard extends LinearLayout implements View.OnClickListener {
    public InputConnection inputConnection;
    public String currentFocusItem;

    public PasswordKeyboard(Context context) {
        super(context);
        // The label is also the value committed, so the keys read 1 to 9, then 0 and DEL, in this
        // order.
        for (String key : new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "DEL"}) {
            Button button = new Button(context);
            button.setText(key);
            button.setOnClickListener(this);
            addView(button);
        }
    }

    /**
     * Must be set before any key is clicked, because onClick uses it without a null check.
     */
    public void setInputConnection(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    public void setCurrentFocusItem(String currentFocusItem) {
        this.currentFocusItem = currentFocusItem;
    }

    @Override
    public void onClick(View view) {
        String key = ((Button) view).getText().toString();
        if (key.equals("DEL")) {
            // Removes one character before the cursor and none after it.
            inputConnection.deleteSurroundingText(1, 0);
        } else {
            // Cursor position 1 leaves the cursor just after the committed digit.
            inputConnection.commitText(key, 1);
        }
    }
}
