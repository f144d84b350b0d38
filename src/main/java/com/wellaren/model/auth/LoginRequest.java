package com.wellaren.model.auth;

import java.util.UUID;

/**
 * A login at the auth server. For provider "GOOGLE" the token is a Google ID token; for provider
 * "PASSWORD" accountName is the username and token the password.
 */
public final class LoginRequest {

    public UUID appId;
    public String provider;
    public String token;
    public String displayName;
    public String accountName;
    public String clientId;
}
