/*
 * Hosts the login flow in one fragment container and answers the callbacks of the screens it
 * shows. onCreate merges the manifest meta-data and the Intent extras into one options Bundle,
 * then shows the login screen built from it. A login runs the server call on a background task,
 * with the loading indicator shown for its span, and on success stores the session on the shared
 * AuthManager and finishes with RESULT_OK. Activity results are posted on the EventBus so a
 * waiting screen can react to them.
 */
package com.wellaren.activity.auth;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import com.jbpk.sports.tips.R;
import com.wellaren.auth.AuthManager;
import com.wellaren.auth.fragment.AuthLoginFragment;
import com.wellaren.auth.fragment.LoginHelpFragment;
import com.wellaren.auth.fragment.SignupFragment;
import com.wellaren.context.ApplicationContext;
import com.wellaren.model.ActivityResultEvent;
import com.wellaren.model.auth.LoginRequest;
import com.wellaren.model.auth.LoginResult;
import com.wellaren.task.BaseAsyncTask;

/**
 * The app's start: shows the login screen, and opens sign-up over it on the back stack. Its options
 * are this activity's meta-data in the manifest, overridden by the starting Intent's extras. A login
 * success ends it with RESULT_OK.
 */
public class AuthActivity extends Activity implements AuthLoginFragment.AuthLoginListener,
        AuthLoginSuccessListener, AuthLoadingListener, LoginHelpFragment.LoginHelpListener {

    /**
     * Merged options handed to each screen's newInstance; filled in onCreate before any fragment
     * is made.
     */
    private final Bundle options = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity);
        try {
            // Meta-data goes in first and the extras after, so putAll lets an extra replace a
            // manifest value under the same key.
            Bundle metaData = getPackageManager()
                    .getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                options.putAll(metaData);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (getIntent().getExtras() != null) {
            options.putAll(getIntent().getExtras());
        }
        // On recreation the fragment manager restores its fragments itself; adding here again
        // would put a second login screen in the container.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, AuthLoginFragment.newInstance(options))
                    .commit();
        }
    }

    @Override
    public void onSignupRequested() {
        // Reads the login screen's inputs, so it relies on those views being in the layout; their
        // values prefill sign-up.
        String username = ((EditText) findViewById(R.id.login_username_input)).getText().toString();
        String password = ((EditText) findViewById(R.id.login_password_input)).getText().toString();
        Fragment signup = SignupFragment.newInstance(options, username, password);
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, signup)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onLoginRequested(final String username, final String password) {
        final AuthManager authManager = ((ApplicationContext) getApplication()).authManager;
        // The indicator shows before the task starts and is hidden first thing in onPostExecute,
        // whatever the outcome.
        onLoadingStart();
        new BaseAsyncTask() {
            @Override
            protected Object doInBackground() {
                LoginRequest request = new LoginRequest();
                request.provider = "PASSWORD";
                request.accountName = username;
                request.token = password;
                return authManager.api.login(request);
            }

            @Override
            protected void onPostExecute(Object result) {
                onLoadingFinish();
                LoginResult loginResult = (LoginResult) result;
                // Any other status is shown to the user as it is, and the session stays unchanged.
                if ("SUCCESS".equals(loginResult.status)) {
                    authManager.session = loginResult.session;
                    onLoginSuccess();
                } else {
                    Toast.makeText(AuthActivity.this, loginResult.status, Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    @Override
    public void onLoginSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLoadingStart() {
        findViewById(R.id.loading_indicator).setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFinish() {
        findViewById(R.id.loading_indicator).setVisibility(View.GONE);
    }

    @Override
    public void onHelpSuccess() {
        // Pops the help screen that was pushed on the back stack, which brings the login screen
        // back.
        getFragmentManager().popBackStack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes travel, not the data Intent.
        EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode));
    }
}
