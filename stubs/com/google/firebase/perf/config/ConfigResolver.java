package com.google.firebase.perf.config;

/** Stand-in for Firebase Performance's config resolver (see Trace): a placeholder. */
public final class ConfigResolver {
    private static final ConfigResolver instance = new ConfigResolver();

    public static ConfigResolver getInstance() {
        return instance;
    }
}
