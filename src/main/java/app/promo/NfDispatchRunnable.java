package app.promo;

/**
 * Runs one deferred action chosen by kind against target; kind 0, the only one, shows the
 * SplashAdController's splash image. target must be of the type its kind casts to, or run() throws
 * ClassCastException.
 */
public final class NfDispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public NfDispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // kind selects which deferred action runs against target
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    // Kind 0 is posted by SplashAdController.clearImage on the main thread.
                    SplashAdController splashAdController = (SplashAdController) this.target;
                    // The imageCleared flag makes clearing the drawable happen only once; later
                    // runs only make the view visible again.
                    if (!splashAdController.imageCleared) {
                        splashAdController.imageCleared = true;
                        // Resource id 0 clears the current drawable from the view.
                        splashAdController.imageView.setImageResource(0);
                    }
                    // Runs on every kind 0 call, whether or not the image was cleared this time.
                    splashAdController.setImageVisible(true);
                    return;
                }
            // Any other kind does nothing.
            default:
                return;
        }
    }
}
