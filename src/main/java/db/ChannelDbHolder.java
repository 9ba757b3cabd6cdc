package db;

/**
 * The one instance HomeActivity keeps.
 */
public final class ChannelDbHolder {
    /**
     * Null until assigned. It is static, so all screens share it.
     */
    public static ChannelDbHolder instance;
}
