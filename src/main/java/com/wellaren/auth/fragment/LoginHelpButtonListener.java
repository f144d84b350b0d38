package com.wellaren.auth.fragment;

import android.view.View;

/** The login screen's help button: opens the login help screen, with Back returning to login. */
final class LoginHelpButtonListener implements View.OnClickListener {

    private final AuthLoginFragment fragment;

    LoginHelpButtonListener(AuthLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getFragmentManager().beginTransaction()
                .replace(fragment.getId(), LoginHelpFragment.newInstance(fragment.getArguments()))
                .addToBackStack(null)
                .commit();
    }
}
