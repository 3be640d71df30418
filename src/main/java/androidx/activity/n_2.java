/*
 * Back-invocation callback that picks its action by the id fixed at construction: id 0 invokes the
 * stored eg.a_2 function, and any other id passes the stored FullScreenActivity to
 * FullScreenActivity.a.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

import io.bidmachine.rendering.ad.fullscreen.FullScreenActivity;

public final class n_2 implements OnBackInvokedCallback {
    public final int a;
    public final Object b;

    public n_2(Object target, int taskId) {
        a = taskId;
        b = target;
    }

    @Override
    public final void onBackInvoked() {
        switch (a) {
            case 0:
                eg.a_2 action = (eg.a_2) b;
                fg.j_2.g(action, "$onBackInvoked");
                action.invoke();
                return;
            default:
                FullScreenActivity.a((FullScreenActivity) b);
                return;
        }
    }
}
