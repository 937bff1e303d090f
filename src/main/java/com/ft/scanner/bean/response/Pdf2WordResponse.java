/*
 * Holds the token a conversion service returns when it accepts a job. It is filled only by parsing
 * and has no setter.
 */
package com.ft.scanner.bean.response;

/**
 * Answer of a conversion gateway when a job is accepted: the token the progress query asks with.
 */
public class Pdf2WordResponse {

    private String token;

    public String getToken() {
        return token;
    }
}
