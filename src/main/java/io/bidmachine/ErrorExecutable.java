/*
 * Holds one BMError and delivers it in two ways: execute passes it to
 * LazySource.SurfaceHelper.dispatchError for an AdProcessCallback, and get turns it into a value
 * through AdRequest.errorValue.
 */
package io.bidmachine;

import io.bidmachine.utils.BMError;
import io.bidmachine.utils.lazy.LazyValue;

public final class ErrorExecutable implements LazyValue, Executable {
    public final BMError error;
    public ErrorExecutable(BMError error) {
        this.error = error;
    }
    @Override public final void execute(Object callback) {
        // The callback must be an AdProcessCallback, or the cast throws ClassCastException.
        LazySource.SurfaceHelper.dispatchError(error, (AdProcessCallback) callback);
    }
    @Override public final Object get() {
        return AdRequest.errorValue(error);
    }
}
