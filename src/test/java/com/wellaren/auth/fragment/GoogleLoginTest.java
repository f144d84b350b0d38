/*
 * Exercises the Google button against the device's accounts. With a com.google account present,
 * the click logs in at once. Without one, the click leads to a sign-in screen whose cancel and
 * accept results are fed back through the activity. Tasks run inline, so each click's server call
 * has finished before the asserts.
 */
package com.wellaren.auth.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.jbpk.sports.tips.R;
import com.wellaren.AppDriver;
import com.wellaren.auth.AuthServerStandIn;
import com.wellaren.model.auth.LoginRequest;
import com.wellaren.model.auth.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest extends AppDriver {

    private void addDeviceAccount() {
        // Adds the account through the AccountManager shadow, so the sign-in flow sees it as a
        // device account.
        shadowOf(AccountManager.get(app())).addAccount(new Account("ann@gmail.com", "com.google"));
    }

    @Test
    public void deviceAccountLogsIn() throws Exception {
        addDeviceAccount();
        launch(null);
        click(R.id.google_login);
        assertEquals("SUCCESS", toast());
        assertNotNull(app().authManager.session);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAccountACancelledResolutionStopsAndAnAcceptedOneReconnects() throws Exception {
        launch(null);
        click(R.id.google_login);
        Object cancelled = shadowOf(activity).getLastIntentSenderRequest();
        // A cancel must not start a new request: the last request stays the very same object.
        shadowOf(activity).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
        idle();
        assertSame(cancelled, shadowOf(activity).getLastIntentSenderRequest());
        click(R.id.google_login);
        // A second click asks again, still with request code 0; adding the account before
        // RESULT_OK lets the reconnect log in.
        assertEquals(0, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertFalse(activity.isFinishing());
        addDeviceAccount();
        shadowOf(activity).callOnActivityResult(0, Activity.RESULT_OK, null);
        idle();
        assertEquals("SUCCESS", toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedTokenShowsFailed() throws Exception {
        // A subclass of the server class rewrites every login token before passing it on, so the
        // server refuses the login and the activity stays open without a session.
        app().authManager.api = new AuthServerStandIn() {
            @Override
            public synchronized LoginResult login(LoginRequest request) {
                request.token = "idtoken:audience:bob@gmail.com";
                return super.login(request);
            }
        };
        addDeviceAccount();
        launch(null);
        click(R.id.google_login);
        assertEquals("failed", toast());
        assertNull(app().authManager.session);
        assertFalse(activity.isFinishing());
    }
}
