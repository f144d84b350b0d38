package com.wellaren.auth.fragment;

import android.view.View;

/** The login screen forces Facebook login off, so its button never shows: there is no Facebook sign-in. */
final class FacebookLoginButtonListener implements View.OnClickListener {

    FacebookLoginButtonListener(AuthLoginFragment fragment) {
    }

    @Override
    public void onClick(View v) {
    }
}
