package t6;

import b2.ObjectPool;

/** Stand-in for Play Core's app-update component, as this build names it: provides the client. */
public class UpdateManagerWrapper {
    public final Provider managerProvider;

    public UpdateManagerWrapper(ObjectPool module) {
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
