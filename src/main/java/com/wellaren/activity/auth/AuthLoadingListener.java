package com.wellaren.activity.auth;

/** Told by the login screens when their loading starts and ends; the host activity implements it. */
public interface AuthLoadingListener {

    void onLoadingStart();

    void onLoadingFinish();
}
