/*
 * Callback interface that delivers two strings together in a single onValues call.
 */
package app.callback;

public interface PairListener {
    void onValues(String key_str, String verify_str);
}
