/*
 * Drives username and password login and the sign-up screen through their inputs and buttons.
 * Accounts are made either directly through the app's AuthApi or by the sign-up form. They live on
 * the same application object across launches within one test. Each test checks the outcome by
 * whether the activity finished, its result code, the stored session or the latest toast.
 */
package com.wellaren.auth.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.jbpk.sports.tips.R;
import com.wellaren.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginAndSignupTest extends AppDriver {

    /**
     * Starts a fresh activity on each call, so the earlier screens in the test are left behind.
     */
    private void logIn(String username, String password) throws Exception {
        launch(null);
        type(R.id.login_username_input, username);
        type(R.id.login_password_input, password);
        click(R.id.auth_login_button);
    }

    private String text(int id) {
        return ((EditText) shown(id)).getText().toString();
    }

    @Test
    public void loginWithCreatedAccountEndsTheActivity() throws Exception {
        // Creates the account directly on the server object, skipping the sign-up screen.
        app().authManager.api.signup("ann", "secret1", "ann@example.com", "Ann");
        logIn("ann", "secret1");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(app().authManager.session);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        app().authManager.api.signup("ann", "secret1", "ann@example.com", "Ann");
        logIn("ann", "secret2");
        assertFalse(activity.isFinishing());
        // A refused login shows the server's status text as the toast.
        assertEquals("INVALID_CREDENTIALS", toast());
        assertNull(app().authManager.session);
    }

    @Test
    public void loginChecksItsFields() throws Exception {
        // The username is checked first: with both fields empty only the username toast appears,
        // and typing a username moves on to the password toast.
        logIn("", "");
        assertEquals(activity.getString(R.string.auth_no_username_toast), toast());
        type(R.id.login_username_input, "ann");
        click(R.id.auth_login_button);
        assertEquals(activity.getString(R.string.auth_no_password_toast), toast());

        Bundle options = new Bundle();
        options.putBoolean("usernamePasswordLoginEnabled", true);
        options.putBoolean("usingEmailAsUsername", true);
        // With usingEmailAsUsername, the same empty field gives the email toast instead.
        launch(options);
        click(R.id.auth_login_button);
        assertEquals(activity.getString(R.string.auth_no_email_toast), toast());
    }

    @Test
    public void signupOpensPrefilledAndBackReturnsToLogin() throws Exception {
        launch(null);
        // The values typed here prefill sign-up, and Back restores the login screen with them.
        type(R.id.login_username_input, "ann");
        type(R.id.login_password_input, "secret1");
        click(R.id.auth_signup_button);
        assertEquals("ann", text(R.id.signup_username_input));
        assertEquals("secret1", text(R.id.signup_password_input));
        back();
        assertEquals("ann", text(R.id.login_username_input));
    }

    @Test
    public void signupChecksItsFieldsInOrder() throws Exception {
        launch(null);
        type(R.id.login_username_input, "ann");
        type(R.id.login_password_input, "abc");
        click(R.id.auth_signup_button);
        // The form checks one field per click, in this order: password length, confirmation
        // present, confirmation matching, email, name. "abc" has 3 characters, under the 6 that
        // the message names.
        click(R.id.create_account);
        assertEquals("The password must be at least 6 characters long", toast());
        type(R.id.signup_password_input, "secret1");
        click(R.id.create_account);
        assertEquals(activity.getString(R.string.auth_reenter_password_toast), toast());
        type(R.id.signup_confirm_password_input, "secret2");
        click(R.id.create_account);
        assertEquals(activity.getString(R.string.auth_mismatch_confirm_password_toast), toast());
        // On a mismatch, the confirmation field takes focus with all 7 characters of "secret2"
        // selected, ready to be retyped.
        EditText confirm = shown(R.id.signup_confirm_password_input);
        assertTrue(confirm.hasFocus());
        assertEquals(0, confirm.getSelectionStart());
        assertEquals(7, confirm.getSelectionEnd());
        type(R.id.signup_confirm_password_input, "secret1");
        click(R.id.create_account);
        assertEquals(activity.getString(R.string.auth_no_email_toast), toast());
        type(R.id.signup_email_input, "ann@example.com");
        click(R.id.create_account);
        assertEquals(activity.getString(R.string.auth_no_name_toast), toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signupCreatesTheAccountOnceOnly() throws Exception {
        // Both attempts sign up "ann" with the password carried over from login. The first ends
        // the activity; the second is refused with USERNAME_TAKEN because the account already
        // exists.
        for (int attempt = 0; attempt < 2; attempt++) {
            launch(null);
            type(R.id.login_username_input, "ann");
            type(R.id.login_password_input, "secret1");
            click(R.id.auth_signup_button);
            type(R.id.signup_confirm_password_input, "secret1");
            type(R.id.signup_email_input, "ann@example.com");
            type(R.id.signup_name_input, "Ann");
            click(R.id.create_account);
            assertEquals(attempt == 0, activity.isFinishing());
        }
        assertEquals("USERNAME_TAKEN", toast());
    }
}
