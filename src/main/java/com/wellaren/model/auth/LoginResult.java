package com.wellaren.model.auth;

/** The auth server's answer: status "SUCCESS" with a session, or another status. */
public final class LoginResult {

    public String status;
    public String session;
}
