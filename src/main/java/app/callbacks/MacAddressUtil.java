/*
 * Builds the list by walking every network interface, then asking WifiManager for the connection's
 * MAC. Each address appears once, in upper case, and the order decides which one becomes the
 * device id. Either source may fail on its own: its exception is logged and the other still
 * contributes. With no address found, the array is empty.
 */
package app.callbacks;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists this device's MAC addresses ("AA:BB:CC:DD:EE:FF"), those of the network interfaces
 * first, then the Wi-Fi connection's; the first one is the device id.
 */
public final class MacAddressUtil {

    public static String[] getMacAddresses(Context context) {
        List<String> macs = new ArrayList<>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] hardware = networkInterface.getHardwareAddress();
                // Interfaces without a 6-byte hardware address, including those reporting none,
                // are skipped.
                if (hardware == null || hardware.length != 6) {
                    continue;
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : hardware) {
                    // %02X gives two upper-case hex digits per byte, negative bytes included:
                    // bytes 0x0A and 0xFF give "0A:FF".
                    mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02X", b));
                }
                if (!macs.contains(mac.toString())) {
                    macs.add(mac.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String wifiMac = wifiManager.getConnectionInfo().getMacAddress();
            // Upper-cased to match the interface format, so a Wi-Fi MAC already found among the
            // interfaces is not added twice.
            if (wifiMac != null && !macs.contains(wifiMac.toUpperCase())) {
                macs.add(wifiMac.toUpperCase());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macs.toArray(new String[0]);
    }
}
