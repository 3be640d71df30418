/*
 * Stateless static helpers: several build strings by concatenating arguments or appending them to
 * a StringBuilder, one writes a protobuf string field, one wraps a duration converted to
 * milliseconds, and four turn small integer codes into fixed names. No method reads or writes
 * shared state, so they can be called in any order.
 */
package androidx.activity;

import androidx.fragment.app.Fragment;

import com.applovin.impl.sj;
import com.explorestack.protobuf.CodedOutputStream;
import com.explorestack.protobuf.GeneratedMessageV3;
import com.explorestack.protobuf.LazyStringList;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class f_2 {
    /**
     * Writes the element at index i of the list, taken raw rather than converted, as field
     * fieldNumber on output. The return value is only the two counts added together and does not
     * depend on what was written.
     */
    public static int a(LazyStringList list, int i, CodedOutputStream output, int fieldNumber, int serializedFields, int serializedFieldsPlusOne) throws IOException {
        GeneratedMessageV3.writeString(output, fieldNumber, list.getRaw(i));
        return serializedFields + serializedFieldsPlusOne;
    }

    /**
     * The duration is converted to milliseconds and boxed, so 5 with TimeUnit.SECONDS passes 5000L
     * to sj.a along with the key.
     */
    public static sj b(TimeUnit timeUnit, long duration, String key) {
        return sj.a(key, Long.valueOf(timeUnit.toMillis(duration)));
    }

    public static String c(String a, Fragment fragment, String b) {
        return a + fragment + b;
    }

    public static String d(String a, String b, String c) {
        return a + b + c;
    }

    public static String e(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static StringBuilder f(String tag, String message, String value) {
        fg.j_2.f(tag, message);
        return new StringBuilder().append(value);
    }

    public static StringBuilder g(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /**
     * The tag and value are joined into the second argument, so tag "id" with value 3 gives "id3",
     * while message goes first.
     */
    public static void h(String tag, int value, String message) {
        p6.m_2.g(message, tag + value);
    }

    public static void i(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    /**
     * optBoolean yields false for a missing or non-boolean key, so an expected Boolean.FALSE also
     * matches an absent key; expected must not be null.
     */
    public static boolean j(JSONObject object, String key, Boolean expected) {
        return expected.equals(object.optBoolean(key));
    }

    /**
     * Codes 1 to 6 have names; any other value reaches throw null, which raises a
     * NullPointerException.
     */
    public static String k(int requestType) {
        if (requestType == 1) {
            return "Query";
        }
        if (requestType == 2) {
            return "Purchase";
        }
        if (requestType == 3) {
            return "Setup";
        }
        if (requestType == 4) {
            return "Consume";
        }
        if (requestType == 5) {
            return "AcKnowledgePurchase";
        }
        if (requestType != 6) {
            throw null;
        }
        return "History";
    }

    /**
     * Unrecognized codes return the text "null", not a null reference; m and n below follow the
     * same rule.
     */
    public static String l(int variance) {
        if (variance == 1) {
            return "INVARIANT";
        }
        if (variance == 2) {
            return "IN";
        }
        if (variance == 3) {
            return "OUT";
        }
        return "null";
    }

    public static String m(int status) {
        if (status == 1) {
            return "OK";
        }
        if (status == 2) {
            return "BAD_CONFIG";
        }
        return "null";
    }

    public static String n(int type) {
        if (type == 1) {
            return "UNKNOWN";
        }
        if (type == 2) {
            return "HORIZONTAL_DIMENSION";
        }
        if (type == 3) {
            return "VERTICAL_DIMENSION";
        }
        if (type == 4) {
            return "LEFT";
        }
        if (type == 5) {
            return "RIGHT";
        }
        if (type == 6) {
            return "TOP";
        }
        if (type == 7) {
            return "BOTTOM";
        }
        if (type == 8) {
            return "BASELINE";
        }
        return "null";
    }
}
