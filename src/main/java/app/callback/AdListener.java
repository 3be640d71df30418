/*
 * Single callback that takes a result code and an optional data object.
 */
package app.callback;

/**
 * The answer of a consent or ad request: 0 already allowed, 1 not allowed or timed out, 3 allowed.
 */
public interface AdListener {
    void onCallBack(int code, Object data);
}
