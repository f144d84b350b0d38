/*
 * Exercises the login help screen, opened from the login screen's help button over an account
 * created on the server object. It checks what is sent, what the screen shows afterwards, and how
 * it returns to login.
 */
package com.wellaren.auth.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;
import android.widget.TextView;

import com.jbpk.sports.tips.R;
import com.wellaren.AppDriver;
import com.wellaren.auth.AuthServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginHelpTest extends AppDriver {

    private void openHelp() throws Exception {
        app().authManager.api.signup("ann", "secret1", "ann@example.com", "Ann");
        launch(null);
        click(R.id.auth_login_help);
    }

    @Test
    public void knownEmailGetsHelpThenReturnsToLogin() throws Exception {
        openHelp();
        type(R.id.login_help_email_input, "ann@example.com");
        click(R.id.login_help_submit);
        // sentLoginHelp records each email the help was sent to, so exactly one send is expected.
        assertEquals(List.of("ann@example.com"), ((AuthServerStandIn) app().authManager.api).sentLoginHelp);
        assertEquals(activity.getString(R.string.auth_login_help_email_sent, "ann@example.com"),
                ((TextView) shown(R.id.login_help_instructions)).getText().toString());
        assertFalse(activity.findViewById(R.id.login_help_email_input).isShown());
        assertFalse(activity.findViewById(R.id.loading_indicator).isShown());
        // After a success, the same button leads back to the login screen.
        click(R.id.login_help_submit);
        shown(R.id.auth_login);
    }

    @Test
    public void emptyOrUnknownEmailKeepsTheForm() throws Exception {
        openHelp();
        // Empty input is refused before any server call. An unknown email gets the server's status
        // as the toast, and the form stays as it was.
        click(R.id.login_help_submit);
        assertEquals(activity.getString(R.string.auth_no_email_toast), toast());
        type(R.id.login_help_email_input, "bob@example.com");
        click(R.id.login_help_submit);
        assertEquals("EMAIL_NOT_FOUND", toast());
        shown(R.id.login_help_email_input);
        assertEquals(activity.getString(R.string.auth_login_help_submit_button_label),
                ((Button) shown(R.id.login_help_submit)).getText().toString());
    }
}
