/*
 * Callback with two steps: onStart before the work, then onSuccess with the typed result.
 */
package app.callback;

public interface ResultCallback <T>{
    void onStart();

    void onSuccess(T t);
}
