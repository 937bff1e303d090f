/*
 * Wraps every server reply in one generic envelope. Callers check code, then take the payload from
 * data or from result depending on which code came back, or show msg otherwise.
 */
package com.ft.net.base;

/**
 * The server's envelope around every answer. code 1 carries the payload in data, code 10000 in
 * result; any other code carries only msg. The field names are the JSON keys.
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;
    private T result;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
