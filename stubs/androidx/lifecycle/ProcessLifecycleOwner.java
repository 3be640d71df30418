/*
 * Counting begins only at the first get(), whereas the library's owner attaches when the app
 * starts; this registry also accepts observers on any thread, whereas the library's requires the
 * main thread.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for lifecycle-process's ProcessLifecycleOwner (served only as an AAR): the lifecycle of
 * the whole app, driven by the application's activity callbacks. It is started when the first
 * resumed activity appears and moves to paused and stopped when the last one pauses and stops;
 * events are dispatched at once, without the real one's short delay. An observer added later is
 * brought up to the current state.
 */
public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static final String TAG = "ProcessLifecycle";
    private static ProcessLifecycleOwner instance;

    private final Registry registry = new Registry();
    private int started;
    private int resumed;

    public static synchronized LifecycleOwner get() {
        if (instance == null) {
            instance = new ProcessLifecycleOwner();
            instance.attach(ActivityThread.currentApplication());
        }
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    private void attach(Application application) {
        registry.move(Lifecycle.Event.ON_CREATE);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (++started == 1) {
                    registry.move(Lifecycle.Event.ON_START);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (++resumed == 1) {
                    registry.move(Lifecycle.Event.ON_RESUME);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // These zero guards, which the library lacks, stop an activity that started before
                // the first get() from pushing a count below zero.
                if (resumed > 0 && --resumed == 0) {
                    registry.move(Lifecycle.Event.ON_PAUSE);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (started > 0 && --started == 0) {
                    registry.move(Lifecycle.Event.ON_STOP);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private final class Registry extends Lifecycle {
        private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
        private State state = State.INITIALIZED;

        void move(Event event) {
            state = event.getTargetState();
            Log.d(TAG, event.name());
            for (LifecycleEventObserver observer : new ArrayList<>(observers.values())) {
                observer.onStateChanged(ProcessLifecycleOwner.this, event);
            }
        }

        @Override
        public void addObserver(LifecycleObserver observer) {
            LifecycleEventObserver adapted = Lifecycling.lifecycleEventObserver(observer);
            observers.put(observer, adapted);
            for (Event event : new Event[]{Event.ON_CREATE, Event.ON_START, Event.ON_RESUME}) {
                if (state.isAtLeast(event.getTargetState())) {
                    adapted.onStateChanged(ProcessLifecycleOwner.this, event);
                }
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }
    }
}
