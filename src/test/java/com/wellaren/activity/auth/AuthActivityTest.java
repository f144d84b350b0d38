/*
 * Checks how options reach the login screen: the shipped manifest meta-data alone, Intent extras
 * layered over it, and the login fragment's refusal to run in a host that lacks its listener
 * interfaces.
 */
package com.wellaren.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jbpk.sports.tips.R;
import com.wellaren.AppDriver;
import com.wellaren.auth.fragment.AuthLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest extends AppDriver {

    /**
     * With no extras, the manifest's options alone decide: Google is shown, Facebook and Twitter
     * are hidden.
     */
    @Test
    public void launcherStartShowsLoginWithTheShippedOptions() throws Exception {
        launch(null);
        shown(R.id.auth_login);
        shown(R.id.google_login);
        assertFalse(activity.findViewById(R.id.facebook_login).isShown());
        assertFalse(activity.findViewById(R.id.twitter_login).isShown());
    }

    @Test
    public void optionsTurnSectionsOffAndSetTexts() throws Exception {
        Bundle options = new Bundle();
        options.putBoolean("googleLoginEnabled", false);
        // Facebook stays hidden even when asked for, because the login screen forces it off.
        options.putBoolean("facebookLoginEnabled", true);
        options.putBoolean("usingEmailAsUsername", true);
        options.putCharSequence("loginButtonText", "Go");
        // Any drawable id works as appLogo; the test only checks that the logo view got a
        // drawable.
        options.putInt("appLogo", android.R.drawable.ic_menu_camera);
        launch(options);
        assertFalse(activity.findViewById(R.id.google_login).isShown());
        assertFalse(activity.findViewById(R.id.facebook_login).isShown());
        assertEquals("Go", ((Button) shown(R.id.auth_login_button)).getText().toString());
        EditText username = shown(R.id.login_username_input);
        assertEquals(activity.getString(R.string.auth_email_input_hint), username.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                username.getInputType());
        assertNotNull(((ImageView) shown(R.id.app_logo)).getDrawable());

        // The same Bundle, now also turning username and password login off, is used for a fresh
        // launch, and that launch's login section is hidden.
        options.putBoolean("usernamePasswordLoginEnabled", false);
        launch(options);
        assertFalse(activity.findViewById(R.id.auth_login).isShown());
    }

    @Test
    public void loginScreenNeedsAHostWithItsListeners() {
        // A bare Activity implements none of the listeners, and attaching the login fragment to it
        // is expected to throw IllegalArgumentException.
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        assertThrows(IllegalArgumentException.class, () -> plain.getFragmentManager().beginTransaction()
                .add(new AuthLoginFragment(), "login").commitNow());
    }
}
