/*
 * A task with two actions chosen by kind. Kind 0 calls w on an html a_2 target, and any other kind
 * passes the target as a View to UiUtils.c.
 */
package rendering;

import android.view.View;

import io.bidmachine.rendering.internal.j_2;
import io.bidmachine.rendering.utils.UiUtils;

import rendertasks.TaskHelper;

public final class AdRenderTask implements j_2 {
    public final int kind;
    public final Object target;

    public AdRenderTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onRun() {
        switch (this.kind) {
            // The target must match the kind: the html a_2 type for 0 and a View otherwise, or the
            // cast throws ClassCastException.
            case 0:
                ((io.bidmachine.rendering.internal.adform.html.a_2) this.target).w();
                return;
            default:
                UiUtils.c((View) this.target);
                return;
        }
    }

    @Override
    public final void onThrows(Throwable throwable) {
        // Both branches make the same call, so kind does not change how errors are handled; run
        // below does the same.
        switch (this.kind) {
            case 0:
                TaskHelper.handleThrows(this, throwable);
                return;
            default:
                TaskHelper.handleThrows(this, throwable);
                return;
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TaskHelper.handleRun(this);
                return;
            default:
                TaskHelper.handleRun(this);
                return;
        }
    }
}
