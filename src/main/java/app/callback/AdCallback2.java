/*
 * Two notifications a full-screen ad gives its caller, on show and on close.
 */
package app.callback;

/**
 * Show and close of a full-screen ad.
 */
public interface AdCallback2 {
    void onAdShown();

    void onAdClosed();
}
