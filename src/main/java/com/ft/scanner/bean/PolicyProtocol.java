/*
 * Carries the HTML body of one policy page as parsed from the server.
 */
package com.ft.scanner.bean;

/**
 * One policy page. content is HTML and is shown as it is; it stays null if the key is absent.
 */
public class PolicyProtocol {

    private String content;

    public String getContent() {
        return content;
    }
}
