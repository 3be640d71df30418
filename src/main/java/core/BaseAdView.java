/*
 * Holds a reflection helper that subclasses use to log the version of each library they wrap.
 */
package core;

import app.util.Logger;

/**
 * Common base of the adapters and the activity service.
 */
public class BaseAdView {
    /** Logs the VERSION_NAME of a library's BuildConfig; a library without one is only noted. */
    public void LogVersionName(String tag, String buildConfigClass) {
        try {
            // get(null) reads a static field. A missing class or field lands in the catch, so an
            // absent library only logs at debug level instead of throwing.
            Object version = Class.forName(buildConfigClass).getField("VERSION_NAME").get(null);
            Logger.info(tag, "version ", String.valueOf(version));
        } catch (ReflectiveOperationException e) {
            Logger.debug(tag, "no ", buildConfigClass);
        }
    }
}
