/*
 * Callback for long work: a start signal, a cancellation check, progress text with a double, and
 * then the result.
 */
package app.callback;

public interface ProgressCallback<T> {
    void onStart();

    boolean isCancelled();

    void onProgress(String message, double progress);

    void onSuccess(T result);
}
