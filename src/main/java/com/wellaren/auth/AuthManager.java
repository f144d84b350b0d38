package com.wellaren.auth;

/** The auth server's client and the session of the user who logged in. */
public final class AuthManager {

    public AuthApi api;
    public String session;

    public AuthManager(AuthApi api) {
        this.api = api;
    }
}
