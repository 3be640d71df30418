package app.callback;

/**
 * The host activity's hook on the activity service (SplashAdController.listener); it has no
 * methods of its own.
 */
public interface AdCallback {
}
