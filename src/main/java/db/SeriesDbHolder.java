package db;

/**
 * The one instance HomeActivity keeps.
 */
public final class SeriesDbHolder {
    /**
     * Null until assigned. It is static, so all screens share it.
     */
    public static SeriesDbHolder instance;
}
