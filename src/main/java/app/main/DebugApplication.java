/*
 * Runs AppApplication's startup unchanged and adds nothing of its own.
 */
package app.main;

public class DebugApplication extends AppApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
