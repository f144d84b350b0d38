/*
 * Turns the merged options Bundle into typed fields, one per option name. The fields are boxed, so
 * an absent key stays null instead of becoming false or 0. Screens build it with fromBundle and
 * then read the fields directly, and the two setters let a screen force a provider on or off after
 * reading.
 */
package com.wellaren.activity.auth;

import android.content.Context;
import android.os.Bundle;

/**
 * The login screens' options, each read from the options Bundle under the name of its field. An
 * absent option stays null, which the fragments read as "off" or "use the default".
 */
public final class AuthConfig {

    public Integer appLogo;
    public Boolean usernamePasswordLoginEnabled;
    public Boolean facebookLoginEnabled;
    public Boolean twitterLoginEnabled;
    public Boolean googleLoginEnabled;
    public CharSequence loginButtonText;
    public CharSequence signupButtonText;
    public CharSequence loginHelpText;
    public CharSequence facebookLoginButtonText;
    public CharSequence twitterLoginButtonText;
    public CharSequence googleLoginButtonText;
    public CharSequence createAccountButtonText;
    public Integer minPasswordLength;
    private Boolean usingEmailAsUsername;

    public static AuthConfig fromBundle(Bundle bundle, Context context) {
        AuthConfig config = new AuthConfig();
        // bundle.get with a cast means that a key present with another type, such as appLogo
        // stored as a String, throws ClassCastException here.
        config.appLogo = (Integer) bundle.get("appLogo");
        config.usernamePasswordLoginEnabled = (Boolean) bundle.get("usernamePasswordLoginEnabled");
        config.facebookLoginEnabled = (Boolean) bundle.get("facebookLoginEnabled");
        config.twitterLoginEnabled = (Boolean) bundle.get("twitterLoginEnabled");
        config.googleLoginEnabled = (Boolean) bundle.get("googleLoginEnabled");
        // getCharSequence returns null for an absent key, as well as for a value of another type.
        config.loginButtonText = bundle.getCharSequence("loginButtonText");
        config.signupButtonText = bundle.getCharSequence("signupButtonText");
        config.loginHelpText = bundle.getCharSequence("loginHelpText");
        config.facebookLoginButtonText = bundle.getCharSequence("facebookLoginButtonText");
        config.twitterLoginButtonText = bundle.getCharSequence("twitterLoginButtonText");
        config.googleLoginButtonText = bundle.getCharSequence("googleLoginButtonText");
        config.createAccountButtonText = bundle.getCharSequence("createAccountButtonText");
        config.minPasswordLength = (Integer) bundle.get("minPasswordLength");
        config.usingEmailAsUsername = (Boolean) bundle.get("usingEmailAsUsername");
        return config;
    }

    public boolean isUsingEmailAsUsername() {
        // Both null and false give false, so only an explicit true switches the screens to email
        // input.
        return Boolean.TRUE.equals(usingEmailAsUsername);
    }

    public void setFacebookLoginEnabled(boolean enabled) {
        facebookLoginEnabled = enabled;
    }

    public void setTwitterLoginEnabled(boolean enabled) {
        twitterLoginEnabled = enabled;
    }
}
