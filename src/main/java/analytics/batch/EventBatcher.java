/*
 * Turns tracked events into stored records and sends them in chunks to the configured request URL.
 * storeEvent either stores a record and then tries a send gated by a minimum size, or sends the
 * record alone when storing is refused. Every send splits records by the maximum batch size,
 * passes each chunk to storage.c and fires one request per chunk with StorageListener attached. It
 * then hands flushTask to a_2.b with the configured interval, and request outcomes return through
 * StorageListener.
 */
package analytics.batch;

import io.bidmachine.analytics.AnalyticsConfig;
import io.bidmachine.analytics.Utils;
import io.bidmachine.analytics.entity.Event;
import io.bidmachine.analytics.tracker.network.c_2;
import io.bidmachine.analytics.tracker.network.e;

import java.util.ArrayList;
import java.util.List;

import app.ads.tasks.UiRunnable;
import app.dispatch.ActionTask;
import app.jobs.ArgTask;
import app.promo.DispatchRunnable;

public final class EventBatcher {
    private final AnalyticsConfig config;
    private final io.bidmachine.analytics.tracker.storage.a_2 storage;
    private final StorageListener listener;
    /**
     * A UiRunnable of kind 8, which calls flushNow and so sendStored(0). It is handed to a_2.b
     * after every sendBatch and after every sendStored that sends nothing.
     */
    private final Runnable flushTask = new UiRunnable(this, 8);

    private void flush() {
        sendStored(0);
    }

    private void scheduleFlush() {
        io.bidmachine.analytics.a_2.b(flushTask, config.getIntervalMs());
    }

    private void flushStored() {
        try {
            // The int returned by storage.a() becomes the minimum batch size, and any Throwable is
            // swallowed.
            sendStored(storage.a());
        } catch (Throwable error) {
        }
    }

    private void handleEvent(Event event) {
        storeEvent(event);
    }

    private boolean tryStore(io.bidmachine.analytics.entity.a_2 data) {
        return storage.a(data);
    }

    /**
     * Synchronized, so for one batcher the building, storing and sending of events happens one
     * event at a time.
     */
    private synchronized void storeEvent(Event event) {
        try {
            io.bidmachine.analytics.entity.a_2 data = new io.bidmachine.analytics.entity.a_2(config.getContext(), event);
            // When storage.a accepts the record, a send only happens once at least
            // getEventBatchSize() records are stored. When it refuses, the record is sent on its
            // own at once.
            if (tryStore(data)) {
                sendStored(config.getEventBatchSize());
            } else {
                sendSingle(data);
            }
        } catch (Throwable error) {
        }
    }

    private void sendSingle(io.bidmachine.analytics.entity.a_2 data) {
        List<io.bidmachine.analytics.entity.a_2> list = new ArrayList<>();
        list.add(data);
        sendBatch(list);
    }

    public void track(Event event) {
        io.bidmachine.analytics.a_2.b(new ArgTask(this, event, 24));
    }

    private void sendBatch(List<io.bidmachine.analytics.entity.a_2> data) {
        for (List<io.bidmachine.analytics.entity.a_2> batch : Utils.split(data, config.getEventBatchMaxSize())) {
            // Each chunk goes to storage.c before its request is built. The same listener is
            // attached as c_2 and as b_2, and then f() is called on the request.
            storage.c(batch);
            ((e) ((e) new e(config.getRequestUrl(), batch).a((c_2) listener)).a((io.bidmachine.analytics.tracker.network.b_2) listener)).f();
        }
        scheduleFlush();
    }

    private void sendStored(int minBatch) {
        try {
            List<io.bidmachine.analytics.entity.a_2> data = storage.a(config.getEventBatchMaxSize());
            int size = data.size();
            // Example with a batch size of 10: 7 stored records are below the minimum, so nothing
            // is sent and the flush is handed to a_2.b again. From flush, where the minimum is 0,
            // those 7 would be sent. An empty list is never sent.
            if (size > 0 && size >= minBatch) {
                sendBatch(data);
            } else {
                scheduleFlush();
            }
        } catch (Throwable error) {
        }
    }

    public EventBatcher(
            AnalyticsConfig config,
            io.bidmachine.analytics.tracker.storage.a_2 storage
    ) {
        this.config = config;
        this.storage = storage;
        this.listener = new StorageListener(storage);
        // Runs last, after storage and listener are set, because the DispatchRunnable handed to
        // a_2.b holds this batcher.
        io.bidmachine.analytics.a_2.b(new DispatchRunnable(this, 13));
    }

    public static void flushNow(EventBatcher batcher_param) {
        batcher_param.flush();
    }

    public static void trackNow(EventBatcher batcher_param, Event event_param) {
        batcher_param.handleEvent(event_param);
    }

    public static void flushStoredNow(EventBatcher batcher_param) {
        batcher_param.flushStored();
    }

    public static final class StorageListener implements c_2, io.bidmachine.analytics.tracker.network.b_2 {
        private final io.bidmachine.analytics.tracker.storage.a_2 storage;

        private void markSent(e request) {
            try {
                storage.a(request.h());
            } catch (Throwable error) {
            }
        }

        private void markFailed(e request) {
            try {
                storage.b(request.h());
            } catch (Throwable error) {
            }
        }

        @Override
        public void a(io.bidmachine.analytics.tracker.network.a_2 request) {
            // Both callbacks cast the request to e and only pass it to a_2.b wrapped in a task;
            // storage is not touched here.
            handleSuccess((e) request);
        }

        @Override
        public void b(io.bidmachine.analytics.tracker.network.a_2 request) {
            handleFailure((e) request);
        }

        public static void markSentNow(StorageListener listener_param, e request_param) {
            // Calls markFailed, which passes request.h() to storage.b.
            listener_param.markFailed(request_param);
        }

        public static void markFailedNow(StorageListener listener_param, e request_param) {
            // Calls markSent, which passes request.h() to storage.a.
            listener_param.markSent(request_param);
        }

        private StorageListener(io.bidmachine.analytics.tracker.storage.a_2 storage) {
            this.storage = storage;
        }

        public void handleSuccess(e request) {
            io.bidmachine.analytics.a_2.b(new ArgTask(this, request, 25));
        }

        public void handleFailure(e request) {
            io.bidmachine.analytics.a_2.b(new ActionTask(this, request, 15));
        }
    }
}
