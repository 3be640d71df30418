package t6;

/** Stand-in for Play Core's app-update component holder, as this build names it. */
public final class AppUpdateComponentHolder {
    public static UpdateManagerWrapper component;

    private AppUpdateComponentHolder() {
    }
}
