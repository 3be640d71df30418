package perfconfig;

/** Stand-in for Firebase Performance's config resolver, as this build names it (see Trace): a placeholder. */
public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }
}
