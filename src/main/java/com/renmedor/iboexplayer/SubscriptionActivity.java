package com.renmedor.iboexplayer;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.widget.TextView;

import app.callbacks.MacAddressUtil;

/**
 * Shown when the licence has expired: the device id, the device key (intent extra "key") and that
 * the subscription has expired.
 */
public class SubscriptionActivity extends AppCompatActivity {
    public TextView deviceIdText, deviceKeyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        deviceIdText = findViewById(R.id.device_id);
        deviceKeyText = findViewById(R.id.device_key);
        // Stays empty when no address can be read, and the label then shows only its caption.
        String macAddress = "";
        try {
            macAddress = MacAddressUtil.getMacAddresses(this)[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceIdText.setText(getResources().getString(R.string.device_id11) + " " + macAddress);
        // Without a "key" extra the string concatenation shows "null".
        deviceKeyText.setText(getResources().getString(R.string.device_key11) + " " + getIntent().getStringExtra("key"));
    }
}
