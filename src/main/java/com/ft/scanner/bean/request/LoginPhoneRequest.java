/*
 * Packs a phone number and its SMS code into the body sent for phone login; both are fixed at
 * construction.
 */
package com.ft.scanner.bean.request;

/**
 * Body of the phone login: the phone number and the SMS code sent to it, under the keys phone and
 * code.
 */
public class LoginPhoneRequest {

    private String phone;
    private String code;

    public LoginPhoneRequest(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
