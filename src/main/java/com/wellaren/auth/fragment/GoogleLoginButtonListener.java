package com.wellaren.auth.fragment;

import android.view.View;

/** The login screen's Google button: connects the Google client, whose callbacks log in. */
final class GoogleLoginButtonListener implements View.OnClickListener {

    private final AuthLoginFragment fragment;

    GoogleLoginButtonListener(AuthLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.googleApiClient.connect();
    }
}
