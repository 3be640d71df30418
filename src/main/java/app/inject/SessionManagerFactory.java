/*
 * Supplies either the AppEnvironment stored in the shared DependencyHolder or the Firebase
 * Performance SessionManager singleton, chosen by the kind fixed at construction. Each branch
 * throws NullPointerException when its value is null.
 */
package app.inject;

import com.google.firebase.perf.session.SessionManager;

import environment.AppEnvironment;

import factory.Factory;

import java.util.Objects;

public final class SessionManagerFactory implements Factory {
    public final int kind;
    public final DependencyHolder holder;

    public SessionManagerFactory(DependencyHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    // kind 0 provides the app environment, any other value the session manager
    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                {
                    // A null holder fails here through the field read; the other branch checks it
                    // explicitly.
                    AppEnvironment appInfo = holder.appInfo;
                    Objects.requireNonNull(appInfo, "Cannot return null from a non-@Nullable @Provides method");
                    return appInfo;
                }
            default:
                {
                    Objects.requireNonNull(holder);
                    SessionManager instance = SessionManager.getInstance();
                    Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method");
                    return instance;
                }
        }
    }
}
