package com.google.android.play.core.appupdate;

/** Stand-in for Play Core's app-update component: provides the client. */
public class UpdateManagerWrapper {
    public final Provider managerProvider;

    public UpdateManagerWrapper(ContextModule module) {
        final AppUpdateClient client = new AppUpdateClient();
        managerProvider = new Provider() {
            @Override
            public Object zza() {
                return client;
            }
        };
    }

    public interface Provider {
        Object zza();
    }
}
