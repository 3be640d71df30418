/*
 * Holds the most recent value handed to a ValueCallback, and offers helpers that post a Runnable
 * to the UI thread and log callback messages.
 */
package com.ironsource

import com.ironsource.environment.thread.IronSourceThreadManager
import com.ironsource.mediationsdk.logger.IronLog

interface ValueCallback<T> {
    fun setValue(value: T)

    class CallbackWrapper<ListenerType> : ValueCallback<ListenerType> {

        // Null until setValue or storeValue first runs; each call overwrites the previous value.
        private var value: ListenerType? = null

        fun getValue(): ListenerType? = value

        override fun setValue(value: ListenerType) {
            this.value = value
        }

        // Posts only when shouldAddObserver is true; otherwise the runnable never runs.
        fun executeOnUIThreadIfConditionMet(runnable: Runnable, shouldAddObserver: Boolean = true) {
            if (shouldAddObserver) {
                IronSourceThreadManager.postOnUiThreadTask(Runnable { runnable.run() })
            }
        }

        fun logCallback(instanceId: String, message: String) {
            IronLog.CALLBACK.info("$message instanceId=$instanceId")
        }

        fun storeValue(value: ListenerType) {
            this.value = value
        }

    }
}
