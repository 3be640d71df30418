/*
 * Wraps one of three actions in a task object: kind chooses the action and target is the object it
 * acts on. onRun carries out the action, while run and onThrows send every kind to TaskHelper.
 */
package rendering;

import io.bidmachine.rendering.internal.j_2;
import io.bidmachine.rendering.internal.view.f_2;

import rendertasks.TaskHelper;

public final class AdActionTask implements j_2 {
    public final int kind;
    public final Object target;

    public AdActionTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onRun() {
        // Kind 0 expects the html a_2 type, kind 1 the video a_2 type, and any other kind f_2. A
        // target of the wrong type fails with ClassCastException.
        switch (this.kind) {
            case 0:
                io.bidmachine.rendering.internal.adform.html.a_2.g((io.bidmachine.rendering.internal.adform.html.a_2) this.target);
                return;
            case 1:
                ((io.bidmachine.rendering.internal.adform.video.a_2) this.target).w();
                return;
            default:
                f_2.g((f_2) this.target);
                return;
        }
    }

    @Override
    public final void onThrows(Throwable throwable) {
        // Every branch makes the same call, so kind does not change how errors are handled.
        switch (this.kind) {
            case 0:
                TaskHelper.handleThrows(this, throwable);
                return;
            case 1:
                TaskHelper.handleThrows(this, throwable);
                return;
            default:
                TaskHelper.handleThrows(this, throwable);
                return;
        }
    }

    @Override
    public final void run() {
        // As with onThrows, every kind takes the same path through TaskHelper.
        switch (this.kind) {
            case 0:
                TaskHelper.handleRun(this);
                return;
            case 1:
                TaskHelper.handleRun(this);
                return;
            default:
                TaskHelper.handleRun(this);
                return;
        }
    }
}
