package com.wellaren.auth.fragment;

import android.view.View;

/** The login screen's sign-up button: asks the host to open the sign-up screen. */
final class SignupButtonListener implements View.OnClickListener {

    private final AuthLoginFragment fragment;

    SignupButtonListener(AuthLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onSignupRequested();
    }
}
