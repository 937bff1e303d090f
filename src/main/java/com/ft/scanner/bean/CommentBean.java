/*
 * Holds one comment as read from the server's JSON: the author's name, the author's picture and
 * the text. There are no setters, so values come only from parsing.
 */
package com.ft.scanner.bean;

/**
 * One user comment shown on the VIP page. avatar is an image URL; any absent key reads null.
 */
public class CommentBean {

    private String avatar;
    private String content;
    private String uname;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getUname() {
        return uname;
    }
}
