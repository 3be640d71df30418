/*
 * Every method has an empty default body, so an implementer overrides only the events it needs;
 * the string argument carries the event's text.
 */
package app.callback;

/**
 * Events of an ad loaded through a pre-bid loader; each is ignored unless implemented.
 */
public interface InterstitialCallback {
    default void OnLoadAdFailed(String err) {
    }

    default void OnLoadAdSuccess(String err) {
    }

    default void OnShowAdFailed(String err) {
    }

    default void OnShowAdSuccess(String err) {
    }

    default void OnAdClose() {
    }

    default void Click() {
    }
}
