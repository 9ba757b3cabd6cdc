package appdata;

/**
 * The parental PIN the movie screen checks; the screen reads it from "Preferences"/"portalpass"
 * (the parental password of the settings) each time it asks for it.
 */
public final class PinHolder {
    /**
     * Null until assigned; nothing here loads it from the preferences.
     */
    public static String pin;
}
