package com.ft.net.bean;

/**
 * Posted on the event bus when the server reports an expired token. Carries no state.
 */
public class TokenExpiredBean {
}
