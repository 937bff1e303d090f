/*
 * Sets out the calls that presenters make on a view: messages, errors, network checks and loading
 * state.
 */
package app.core.base;

public interface BaseView {

    void showToast(String message);

    void onError(Throwable e);

    void checkNetwork();

    void hideLoading();

    void showMessage(String message);

    void showLoading();
}
