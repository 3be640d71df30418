/*
 * Supplies one of two process-wide singletons, the ConfigStore or the Firebase Performance
 * RemoteConfigManager, chosen by the kind fixed at construction. Neither branch reads a holder
 * field; the holder is only checked for null, so a factory built with a null holder throws on
 * get() before fetching anything.
 */
package app.inject;

import com.google.firebase.perf.config.RemoteConfigManager;

import factory.Factory;

import config.ConfigStore;

import java.util.Objects;

public final class RemoteConfigFactory implements Factory {
    public final int kind;
    public final DependencyHolder holder;

    public RemoteConfigFactory(DependencyHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    // kind 0 provides the config store, any other value the remote config manager
    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                {
                    Objects.requireNonNull(holder);
                    // getInstance() runs on every get(), so nothing is cached here; a null result
                    // throws with the fixed message.
                    ConfigStore store = ConfigStore.getInstance();
                    Objects.requireNonNull(store, "Cannot return null from a non-@Nullable @Provides method");
                    return store;
                }
            default:
                {
                    Objects.requireNonNull(holder);
                    RemoteConfigManager instance = RemoteConfigManager.getInstance();
                    Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method");
                    return instance;
                }
        }
    }
}
