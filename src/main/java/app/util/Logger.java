/*
 * Routes every log call to one of four android.util.Log levels. The many aliases forward to the
 * verbose, debug, info or error helpers, which join their text parts first. Only the verbose,
 * debug and info paths read isDebug, on each call, so changing it takes effect from the next line
 * logged.
 */
package app.util;

import android.util.Log;

import java.util.Set;

/**
 * The app's log: android.util.Log behind one debug switch. Debug, verbose and info lines are
 * written only while {@link #isDebug} is on; warnings and errors always. The text parts of a call
 * are joined without separators. The many names are the ones the layer's files call.
 */
public final class Logger {
    /**
     * The one debug switch, set by MainActivity from R.bool.lib_debug and the
     * debug.nf.show.app.logcat property; IsDebug() hands it to the game.
     */
    public static boolean isDebug;

    /**
     * The tag used by the overloads that take no tag of their own.
     */
    private static final String TAG = "nf_common_lib";

    private Logger() {
    }

    /**
     * A null array gives empty text. A null element is appended as null, and there are no spaces
     * between parts.
     */
    private static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public static void logDetail(String tag, String... parts) {
        if (isDebug) {
            // Verbose level, the lowest, gated by isDebug like debug.
            Log.v(tag, join(parts));
        }
    }

    public static void debug(String tag, String... parts) {
        if (isDebug) {
            Log.d(tag, join(parts));
        }
    }

    public static void log(String tag, String... parts) {
        debug(tag, parts);
    }

    public static void logDebug(String tag, String... parts) {
        debug(tag, parts);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void print(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debugValue(String tag, String label, String value) {
        debug(tag, label, value);
    }

    /**
     * A single string argument picks this overload over log(tag, parts), because a fixed-arity
     * match wins over varargs; the text then goes out under the common tag.
     */
    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void logTrace(String msg) {
        debug(TAG, msg);
    }

    public static void LogD(String msg) {
        debug(TAG, msg);
    }

    public static void info(String tag, String... parts) {
        if (isDebug) {
            Log.i(tag, join(parts));
        }
    }

    public static void i(String tag, String... parts) {
        info(tag, parts);
    }

    public static void logInfo(String tag, String... parts) {
        info(tag, parts);
    }

    public static void logMessage(String msg) {
        info(TAG, msg);
    }

    public static void LogI(String msg) {
        info(TAG, msg);
    }

    public static void warn(String tag, String... parts) {
        // Not gated, so warnings are written whatever isDebug is.
        Log.w(tag, join(parts));
    }

    public static void e(String tag, String... parts) {
        Log.e(tag, join(parts));
    }

    public static void logError(String tag, String msg) {
        // Logs msg as it is, without the join step.
        Log.e(tag, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void LogE(String msg) {
        Log.e(TAG, msg);
    }

    /** Every part is text, the first too: the tag is the common one. */
    public static void error(String... parts) {
        // With no arguments, an empty message is logged.
        Log.e(TAG, join(parts));
    }

    public static void exception(String msg) {
        Log.e(TAG, msg);
    }

    public static void logException(String tag, Throwable throwable) {
        // The message is the throwable's toString, its class and message, and passing the
        // throwable also writes its stack trace; a null throwable gives the text null.
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    public static void logThrowable(String tag, Throwable throwable) {
        logException(tag, throwable);
    }

    public static void exception(String tag, Exception exception) {
        logException(tag, exception);
    }

    public static String formatInt(int value) {
        // Number-to-text helpers for building log parts; each is a plain toString.
        return Integer.toString(value);
    }

    public static String intToString(int value) {
        return Integer.toString(value);
    }

    /** An ad type, load state or error code as text. */
    public static String typeName(int value) {
        // Gives only the number, not a name: 3 becomes "3".
        return Integer.toString(value);
    }

    public static String codeString(int value) {
        return Integer.toString(value);
    }

    public static String codeText(int value) {
        return Integer.toString(value);
    }

    public static String formatLong(long value) {
        return Long.toString(value);
    }

    public static String formatDouble(double value) {
        return Double.toString(value);
    }

    public static String formatBool(boolean value) {
        return Boolean.toString(value);
    }

    public static String boolToString(boolean value) {
        return Boolean.toString(value);
    }

    public static String toText(boolean value) {
        return Boolean.toString(value);
    }

    public static String toStatusString(Boolean value) {
        // A null Boolean becomes the text null instead of throwing.
        return String.valueOf(value);
    }

    public static String formatKeys(Set<String> keys) {
        // A null set becomes the text null; otherwise the set's own toString is used.
        return String.valueOf(keys);
    }
}
