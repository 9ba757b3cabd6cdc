package app.callbacks;

/**
 * Values shared across the screens: the active playlist, the addresses of the app's backend, the
 * panel paths and Home's IP lookup and weather. The addresses keep the code's hosts as defaults; a
 * run points them elsewhere by setting these fields.
 */
public final class AppConstants {
    public static String apiDomain = "https://panel.example";
    public static String apiBaseUrl = "https://portal-service.example";
    public static String baseUrl = "https://config-host.example";
    public static String serverUrl = "https://portal.example";
    public static String currentUrl;
    public static String initialUrl;
    public static String serverKeyName;
    /**
     * Each stored hidden-category key starts with this, so one playlist's hidden categories do not
     * apply to another. It stays empty until a playlist sets it.
     */
    public static String playlistKey = "";
    public static String username;
    public static String password;
    public static String playerApiPath = "/player_api.php";
    /**
     * This is the same path as playerApiPath, so series requests go to the player API.
     */
    public static String seriesApiPath = "/player_api.php";
    public static String appType = "android";
    public static String appVersion = "1.0";
    public static String appExpiryDate = "";
    public static String playlistExpiry;
    public static String encryptionKey = "";
    public static String portalPassword = "0000";
    /**
     * -1 means no request is marked active, and AppInitializer resets it to that value.
     */
    public static int activeRequestId = -1;
    public static int state;
    public static int value;
    public static String detailsApiUrl = "https://movie-details.example";
    public static String ipLookupUrl = "https://api.ipify.org";
    public static String weatherApiUrl = "http://api.weatherapi.com/v1/current.json";
}
