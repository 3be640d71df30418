package perfsession;

/** Stand-in for Firebase Performance's app-state monitor, as this build names it (see Trace): a placeholder. */
public final class SessionManager2 {
    private static final SessionManager2 instance = new SessionManager2();

    public static SessionManager2 getInstance() {
        return instance;
    }
}
