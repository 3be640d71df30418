/*
 * Answers null-or-empty checks, and maps a key to one of five type codes by the suffix it ends
 * with; the two aliases only forward, so each pair always agrees.
 */
package app.util;

/**
 * String checks, and the typing of a value by its key's suffix: _int, _long, _double, _bool.
 */
public final class StringUtils {
    public static final int TYPE_STRING = 0;
    public static final int TYPE_INT = 1;
    public static final int TYPE_LONG = 2;
    public static final int TYPE_DOUBLE = 3;
    public static final int TYPE_BOOL = 4;

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    /** The type a key's suffix names, e.g. "level_int" gives TYPE_INT; no suffix gives TYPE_STRING. */
    public static int typeOf(String key) {
        // The key must not be null, since endsWith throws on null; only the last suffix counts, so
        // "count_bool_int" gives TYPE_INT and "count_int_x" gives TYPE_STRING.
        if (key.endsWith("_int")) {
            return TYPE_INT;
        }
        if (key.endsWith("_long")) {
            return TYPE_LONG;
        }
        if (key.endsWith("_double")) {
            return TYPE_DOUBLE;
        }
        if (key.endsWith("_bool")) {
            return TYPE_BOOL;
        }
        return TYPE_STRING;
    }

    public static int validateKey(String key) {
        return typeOf(key);
    }
}
