/*
 * Checked exception that pairs a string error code with a message meant for users; ApiErrors
 * produces these, and getMessage is overridden to return the display message instead of the
 * superclass detail.
 */
package app.net.error;

import androidx.annotation.Nullable;

/**
 * 封装的异常类
 */
public class ApiException extends Exception{
    private String code;//异常码
    private String displayMessage;//对用户的展示信息

    public ApiException(String code, String displayMessage) {
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }


    @Nullable
    @Override
    public String getMessage() {
        return displayMessage;
    }

    /**
     * message goes only to the superclass detail; getMessage and toString are both overridden
     * here, so neither of them shows it.
     */
    public ApiException(String code, String message, String displayMessage) {
        super(message);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    @Override
    public String toString() {
        return "ApiException{" +
                "code='" + code + '\'' +
                ", displayMessage='" + displayMessage + '\'' +
                '}';
    }
}
