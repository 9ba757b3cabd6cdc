package app.callbacks;

/**
 * Starts a screen with no request marked active, as Home does when it opens.
 */
public final class AppInitializer {

    public static void init() {
        // -1 is the value AppConstants starts with, so this restores the start state.
        AppConstants.activeRequestId = -1;
    }
}
