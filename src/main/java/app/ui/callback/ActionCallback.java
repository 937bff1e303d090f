package app.ui.callback;

/**
 * 操作回调接口
 */
public interface ActionCallback {

    /**
     * 回调方法
     */
    void onConfirm();

    /**
     * 取消回调方法
     */
    void onCancel();
}
