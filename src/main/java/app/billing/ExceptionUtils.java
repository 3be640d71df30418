/*
 * String helpers that build log text by appending or concatenating.
 */
package app.billing;

/**
 * Message helpers for log lines.
 */
public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    /** The prefix already in the builder, followed by the exception's message. */
    public static String appendMessage(Exception e, StringBuilder builder) {
        // A null message is appended as the text null.
        return builder.append(e.getMessage()).toString();
    }

    public static String join(String first, String second) {
        // A null argument appears as null in the result, by string concatenation.
        return first + second;
    }
}
