/*
 * A task with two actions chosen by kind. Kind 0 passes an html a_2 target to its static h, and
 * any other kind passes the target as a View to UiUtils.d.
 */
package rendering;

import android.view.View;

import io.bidmachine.rendering.internal.j_2;
import io.bidmachine.rendering.utils.UiUtils;

import rendertasks.TaskHelper;

public final class ViewHideTask implements j_2 {
    public final int kind;
    public final Object target;

    public ViewHideTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onRun() {
        switch (this.kind) {
            // A target that does not match its kind's expected type throws ClassCastException when
            // it is cast.
            case 0:
                io.bidmachine.rendering.internal.adform.html.a_2.h((io.bidmachine.rendering.internal.adform.html.a_2) this.target);
                return;
            default:
                UiUtils.d((View) this.target);
                return;
        }
    }

    @Override
    public final void onThrows(Throwable throwable) {
        // The kind makes no difference here or in run: both branches delegate to TaskHelper in the
        // same way.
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
