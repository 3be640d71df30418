package e9;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

/** Stand-in for Remote Config's realtime-update listener (see d_2). */
public interface c_2 {
    /** Keys were updated. */
    void a(b_2 update);

    /** The realtime connection failed. */
    void b(FirebaseRemoteConfigException error);
}
