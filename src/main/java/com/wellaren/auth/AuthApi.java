package com.wellaren.auth;

import com.wellaren.model.auth.LoginRequest;
import com.wellaren.model.auth.LoginResult;

/** The app's client of its auth server. Blocking calls: make them off the main thread. */
public interface AuthApi {

    LoginResult login(LoginRequest request);

    LoginResult signup(String username, String password, String email, String name);

    /** Asks the server to send login help to the account with this email; returns the status. */
    String requestLoginHelp(String email);
}
