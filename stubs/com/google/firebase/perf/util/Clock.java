package com.google.firebase.perf.util;

/** Stand-in for Firebase Performance's clock (see Trace): a placeholder. */
public final class Clock {
}
