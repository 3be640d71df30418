/*
 * Timer task that does nothing while the manager is paused. Otherwise each run sends at most one
 * queued bundle, then reports the online time since the previous run, minus paused time, to the
 * Online and OnlineOnce events.
 */
package app.analytics;

import com.nf.util.NFBundle;

import java.util.TimerTask;

public final class OnlineTimerTask extends TimerTask {

    public final EventManager manager;

    public OnlineTimerTask(EventManager eventManager) {
        manager = eventManager;
    }

    @Override
    public final void run() {
        if (!manager.paused) {
            long timeNow = System.currentTimeMillis();
            // Worked case: 60000 ms since the last run with 5000 ms paused gives 55000 ms.
            long timeDiff = (timeNow - manager.lastTime) - manager.pausedTime;
            if (manager.isReportingEnabled() && !manager.flushing && manager.queue.size() > 0) {
                manager.flushing = true;
                NFBundle bundle = (NFBundle) manager.queue.get(0);
                manager.queue.remove(bundle);
                manager.dispatchBundle(bundle);
                manager.flushing = false;
            }
            manager.trackEvent("Online", timeDiff, timeNow, 0);
            manager.trackEvent("OnlineOnce", timeDiff, timeNow, 0);
            manager.pausedTime = 0;
            manager.lastTime = timeNow;
        }
    }
}
