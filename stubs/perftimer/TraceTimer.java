package perftimer;

/** Stand-in for Firebase Performance's clock, as this build names it (see Trace): a placeholder. */
public final class TraceTimer {
}
