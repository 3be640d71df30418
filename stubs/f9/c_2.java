package f9;

import org.json.JSONObject;

/** Stand-in for a set of Remote Config values (see e9.d_2). */
public class c_2 {
    public final JSONObject b;

    public c_2(JSONObject values) {
        b = values;
    }
}
