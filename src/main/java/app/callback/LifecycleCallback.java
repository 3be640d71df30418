package app.callback;

/**
 * Called when the app comes back to the foreground (SplashAdController.poster).
 */
public interface LifecycleCallback {
    void enterForeground();
}
