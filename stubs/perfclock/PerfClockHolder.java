package perfclock;

/** Stand-in for Firebase Performance's transport, as this build names it (see Trace): a placeholder. */
public final class PerfClockHolder {
    public static final PerfClockHolder instance = new PerfClockHolder();
}
