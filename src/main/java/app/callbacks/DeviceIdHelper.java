package app.callbacks;

/**
 * Holds this device's id: its MAC with the colons URL-encoded as %3A.
 */
public final class DeviceIdHelper {
    public static String macId = "";

    /**
     * The value is stored as given, so callers pass it already encoded with %3A.
     */
    public static void setMacId(String encodedMac) {
        macId = encodedMac;
    }
}
