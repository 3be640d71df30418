package host;

/**
 * Marks that the remote config has somewhere to go: FirebaseRemoteConfigManager delivers values
 * only once the Firebase adapter has set its host.
 */
public final class RemoteConfigHost {
}
