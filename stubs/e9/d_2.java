package e9;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import f9.c_2;
import f9.e;
import f9.f_2;

/**
 * Stand-in for the Firebase Remote Config client, under the names this build of the code calls
 * (no Firebase project here). It holds the defaults from an XML resource; a fetch succeeds and
 * brings no remote values, so every value is a default. A test may make the next fetches fail
 * ({@link #failingFetches}). Requests are logged under the tag "FirebaseRemoteConfig".
 */
public class d_2 {
    public static final String TAG = "FirebaseRemoteConfig";

    /** How many of the next fetches fail; only a test sets it. */
    public static int failingFetches = 0;

    /** The values: activated ones and defaults. */
    public final e h = new e();
    /** The realtime-update listeners. */
    public final f_2 k = new f_2();

    public d_2(Context context, int defaultsXml) {
        JSONObject defaults = new JSONObject();
        try (XmlResourceParser parser = context.getResources().getXml(defaultsXml)) {
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    defaults.put(key, parser.nextText());
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "defaults unreadable", ex);
        }
        h.d.container = new c_2(defaults);
        Log.i(TAG, "setDefaults " + defaults.length() + " keys");
    }

    /** Fetches and activates. */
    public Task<Boolean> b() {
        if (failingFetches > 0) {
            failingFetches--;
            Log.i(TAG, "fetchAndActivate failed");
            return Task.forException(new FirebaseRemoteConfigException("fetch failed"));
        }
        Log.i(TAG, "fetchAndActivate: no remote values");
        h.c.container = new c_2(new JSONObject());
        return Task.forResult(false);
    }

    /** Activates the last fetch. */
    public Task<Boolean> a() {
        Log.i(TAG, "activate");
        return Task.forResult(false);
    }

    /** Every value by key: the defaults, overridden by activated values. */
    public Map<String, g_2> c() {
        HashMap<String, g_2> all = new HashMap<>();
        put(all, h.d.c(), 1);
        put(all, h.c.c(), 2);
        return all;
    }

    private static void put(Map<String, g_2> all, c_2 values, int source) {
        if (values == null) {
            return;
        }
        for (Iterator<String> keys = values.b.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                all.put(key, new g_2(values.b.getString(key), source));
            } catch (JSONException ignored) {
                // keys() only lists present keys
            }
        }
    }
}
