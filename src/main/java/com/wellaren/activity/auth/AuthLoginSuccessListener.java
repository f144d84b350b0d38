package com.wellaren.activity.auth;

/** Told when a login or sign-up succeeded; the host activity implements it. */
public interface AuthLoginSuccessListener {

    void onLoginSuccess();
}
