package app.callbacks;

/**
 * The app's current session object; null until one is set.
 */
public final class SessionHolder {
    /**
     * Untyped and static: callers must cast it and handle null.
     */
    public static Object instance;
}
