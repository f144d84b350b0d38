package com.wellaren.auth.fragment;

import android.view.View;

/** The login screen forces Twitter login off, so its button never shows: there is no Twitter sign-in. */
final class TwitterLoginButtonListener implements View.OnClickListener {

    TwitterLoginButtonListener(AuthLoginFragment fragment) {
    }

    @Override
    public void onClick(View v) {
    }
}
