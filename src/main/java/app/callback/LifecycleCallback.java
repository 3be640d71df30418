/*
 * Single-method hook invoked when the app returns to the foreground.
 */
package app.callback;

/**
 * Called when the app comes back to the foreground (SplashAdController.lifecycleCallback).
 */
public interface LifecycleCallback {
    void enterForeground();
}
