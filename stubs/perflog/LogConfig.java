package perflog;

/** Stand-in for Firebase Performance's logcat switch, as this build names it (see Trace). */
public final class LogConfig {
    private static final LogConfig instance = new LogConfig();

    public boolean enabled;

    public static LogConfig getInstance() {
        return instance;
    }
}
