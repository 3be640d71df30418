/*
 * An adapter that appends one short word per host callback, so a test can assert both which
 * lifecycle and push calls arrived and in what order.
 */
package app.testing;

import android.content.Intent;

import com.nf.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A library that records what the host hands it. */
public final class Recorder extends BaseAdapter {
    public final List<String> calls = new ArrayList<>();

    @Override
    public void onStart() {
        calls.add("start");
    }

    @Override
    public void onResume() {
        calls.add("resume");
    }

    @Override
    public void onPause() {
        calls.add("pause");
    }

    @Override
    public void onDestroy() {
        calls.add("destroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is kept; the result code and data are ignored.
        calls.add("result " + requestCode);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A null intent data is concatenated as "null", not skipped.
        calls.add("intent " + intent.getData());
    }

    @Override
    public void handlePushData(boolean fromNotification) {
        calls.add("push " + fromNotification);
    }
}
