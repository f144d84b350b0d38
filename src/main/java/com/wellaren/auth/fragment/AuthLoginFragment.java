/*
 * Builds the login screen from an AuthConfig read from the fragment arguments, and shows the
 * username/password, Facebook, Twitter and Google controls only when the config enables them and
 * the layout supplies their views. Username/password submissions go to the host activity through
 * AuthLoginListener, which onAttach requires along with the success and loading listeners. Google
 * sign-in runs through a GoogleApiClient built in onCreate. When it connects, LoginTask fetches an
 * ID token off the main thread, sends it to the backend and, on success, stores the session and
 * finishes the activity. A connection failure that has a resolution launches it through the
 * activity, and the result returns as an ActivityResultEvent on the EventBus, which clears
 * resolutionPending and may reconnect.
 */
package com.wellaren.auth.fragment;

import android.accounts.Account;
import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.activity.auth.AuthLoadingListener;
import com.wellaren.activity.auth.AuthLoginSuccessListener;
import com.wellaren.context.ApplicationContext;
import com.wellaren.model.ActivityResultEvent;
import com.wellaren.model.auth.LoginRequest;
import com.wellaren.model.auth.LoginResult;
import com.wellaren.task.BaseAsyncTask;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.jbpk.sports.tips.R;

import java.io.IOException;
import java.util.UUID;

/**
 * The fragment is its own Google client connection and failure callback, and also the
 * ResultCallback for the visible-people load started in onConnected.
 */
public final class AuthLoginFragment extends AuthBaseFragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback {

    /**
     * Holds the username/password section, which is made visible only when that login mode is
     * usable.
     */
    private View loginContainer;

    EditText usernameInput;
    EditText passwordInput;
    private TextView loginHelpButton;
    private Button loginButton;
    private Button signupButton;
    private Button facebookLoginButton;
    private Button twitterLoginButton;
    private Button googleLoginButton;

    private AuthLoginSuccessListener loginSuccessListener;
    /**
     * Set in onAttach from the host activity; the login button passes validated credentials to it.
     */
    AuthLoginListener listener;

    /**
     * Rebuilt from the arguments on every onCreateView, with Facebook and Twitter login switched
     * off before the buttons are set up.
     */
    AuthConfig authConfig;

    /**
     * Stops a second resolution from launching while one is already on screen; set in
     * onConnectionFailed and cleared by onEventMainThread or when the launch throws.
     */
    private boolean resolutionPending;
    /**
     * Created in onCreate and disconnected in onDestroy; LoginTask reads the signed-in person and
     * account from it.
     */
    GoogleApiClient googleApiClient;
    /**
     * Gives LoginTask the authManager whose api performs the backend login and whose session
     * receives the result.
     */
    private ApplicationContext applicationContext;

    boolean authSucceeded;

    // Create a new AuthLoginFragment with the provided arguments
    public static AuthLoginFragment newInstance(Bundle configOptions) {
        AuthLoginFragment fragment = new AuthLoginFragment();
        fragment.setArguments(configOptions);
        return fragment;
    }

    // Required empty public constructor
    public AuthLoginFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the application object to be an ApplicationContext, otherwise it
        // throws ClassCastException.
        applicationContext = (ApplicationContext) getActivity().getApplicationContext();
        // Building the client does not connect it; it requests the Plus profile and login scopes
        // and routes connection events back to this fragment.
        googleApiClient = new GoogleApiClient.Builder(this.getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();

        // EventBus throws if an object registers twice, so the check guards a fragment that is
        // created again; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onResult(Result result) {
        // The loaded people are not used
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        // Facebook and Twitter are disabled on the config object here, after it is read from the
        // arguments.
        authConfig = AuthConfig.fromBundle(getArguments(), getActivity());
        authConfig.setFacebookLoginEnabled(false);
        authConfig.setTwitterLoginEnabled(false);

        View view = inflater.inflate(R.layout.auth_login_fragment, parent, false);

        ImageView appLogo = (ImageView) view.findViewById(R.id.app_logo);

        loginContainer = view.findViewById(R.id.auth_login);

        // Setup username and password fields
        usernameInput = (EditText) view.findViewById(R.id.login_username_input);
        passwordInput = (EditText) view.findViewById(R.id.login_password_input);

        // Setup clickable TextView for password reset
        loginHelpButton = (Button) view.findViewById(R.id.auth_login_help);
        // Setup login button
        loginButton = (Button) view.findViewById(R.id.auth_login_button);
        // Setup signup button
        signupButton = (Button) view.findViewById(R.id.auth_signup_button);
        // Setup clickable Facebook button
        facebookLoginButton = (Button) view.findViewById(R.id.facebook_login);
        // Setup clickable Twitter button
        twitterLoginButton = (Button) view.findViewById(R.id.twitter_login);

        // Setup clickable Google button
        googleLoginButton = (Button) view.findViewById(R.id.google_login);

        // Set the logo if one is configured
        if (appLogo != null && authConfig.appLogo != null) {
            appLogo.setImageResource(authConfig.appLogo);
        }

        // Username/password login needs all of its views
        boolean showLoginWithUsernamePassword;
        // A null flag counts as disabled, so only an explicit true turns username/password login
        // on: null or false hides it, true goes on to check the views.
        if (authConfig.usernamePasswordLoginEnabled != null
                ? !authConfig.usernamePasswordLoginEnabled.booleanValue() : true) {
            showLoginWithUsernamePassword = false;
        } else {
            if (usernameInput == null) {
                getString(R.string.auth_login_warning_layout_missing_username_field);
            }
            if (passwordInput == null) {
                getString(R.string.auth_login_warning_layout_missing_password_field);
            }
            if (loginButton == null) {
                getString(R.string.auth_login_warning_layout_missing_login_button);
            }
            if (signupButton == null) {
                getString(R.string.auth_login_warning_layout_missing_signup_button);
            }
            if (loginHelpButton == null) {
                getString(R.string.auth_login_warning_layout_missing_login_help_button);
            }
            // All five views must exist; if any one is missing, the whole username/password
            // section stays hidden instead of showing a partial form.
            showLoginWithUsernamePassword = usernameInput != null && passwordInput != null
                    && loginButton != null && signupButton != null && loginHelpButton != null;
            if (!showLoginWithUsernamePassword) {
                getString(R.string.auth_login_warning_disabled_username_password_login);
            }
        }

        if (showLoginWithUsernamePassword) {
            loginContainer.setVisibility(View.VISIBLE);

            // Setting hint and EditText input type based on the login setting
            // (i.e. email or username)
            if (authConfig.isUsingEmailAsUsername()) {
                usernameInput.setHint(R.string.auth_email_input_hint);
                usernameInput.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }

            // Apply login button text based on the login setting
            if (authConfig.loginButtonText != null) {
                loginButton.setText(authConfig.loginButtonText);
            }
            // Apply click listener to login button
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: an empty username first, then an empty password.
                    // Whitespace-only text counts as non-empty and reaches the listener.
                    String username = usernameInput.getText().toString();
                    String password = passwordInput.getText().toString();
                    // Validate the log in data
                    if (username.length() == 0) {
                        if (authConfig.isUsingEmailAsUsername()) {
                            showToast(R.string.auth_no_email_toast);
                        } else {
                            showToast(R.string.auth_no_username_toast);
                        }
                    } else if (password.length() == 0) {
                        showToast(R.string.auth_no_password_toast);
                    } else {
                        // The host receives the raw username and password and decides how to log
                        // in.
                        listener.onLoginRequested(username, password);
                    }

                }

            });

            // Apply signup button text based on the login setting
            if (authConfig.signupButtonText != null) {
                signupButton.setText(authConfig.signupButtonText);
            }
            // Apply click listener to sign up button
            signupButton.setOnClickListener(new SignupButtonListener(this));

            // Apply login help button text based on the login setting
            if (authConfig.loginHelpText != null) {
                loginHelpButton.setText(authConfig.loginHelpText);
            }
            // Apply click listener to forgot password button
            loginHelpButton.setOnClickListener(new LoginHelpButtonListener(this));
        }

        boolean showFacebookLogin;
        // Same rule as above: a null or false flag hides the button, and so does an enabled flag
        // when the layout has no Facebook button.
        if (authConfig.facebookLoginEnabled != null
                ? !authConfig.facebookLoginEnabled.booleanValue() : true) {
            showFacebookLogin = false;
        } else if (facebookLoginButton == null) {
            getString(R.string.auth_login_warning_disabled_facebook_login);
            showFacebookLogin = false;
        } else {
            showFacebookLogin = true;
        }
        if (showFacebookLogin) {

            facebookLoginButton.setVisibility(View.VISIBLE);

            // Apply Facebook button text based on the login setting for
            // Facebook login
            if (authConfig.facebookLoginButtonText != null) {
                facebookLoginButton.setText(authConfig.facebookLoginButtonText);
            }
            // Apply click listener to Facebook button

            facebookLoginButton.setOnClickListener(new FacebookLoginButtonListener(this));

        }

        boolean showTwitterLogin;
        // Twitter follows the same null-or-false rule, and a missing button also keeps it hidden.
        if (authConfig.twitterLoginEnabled != null
                ? !authConfig.twitterLoginEnabled.booleanValue() : true) {
            showTwitterLogin = false;
        } else if (twitterLoginButton == null) {
            getString(R.string.auth_login_warning_disabled_twitter_login);
            showTwitterLogin = false;
        } else {
            showTwitterLogin = true;
        }
        if (showTwitterLogin) {
            twitterLoginButton.setVisibility(View.VISIBLE);
            // Apply Twitter button text based on the login setting for Twitter
            // login
            if (authConfig.twitterLoginButtonText != null) {
                twitterLoginButton.setText(authConfig.twitterLoginButtonText);
            }
            // Apply click listener to Twitter button
            twitterLoginButton.setOnClickListener(new TwitterLoginButtonListener(this));
        }

        boolean showGoogleLogin;
        // Google login follows the same rule; when it is enabled and the button exists, the button
        // is shown and wired below.
        if (authConfig.googleLoginEnabled != null
                ? !authConfig.googleLoginEnabled.booleanValue() : true) {
            showGoogleLogin = false;
        } else if (googleLoginButton == null) {
            getString(R.string.auth_login_warning_disabled_google_login);
            showGoogleLogin = false;
        } else {
            showGoogleLogin = true;
        }
        if (showGoogleLogin) {
            // Show the google login button
            googleLoginButton.setVisibility(View.VISIBLE);
            // Apply Google button text based on the login setting for Google
            // login
            if (authConfig.googleLoginButtonText != null) {
                googleLoginButton.setText(authConfig.googleLoginButtonText);
            }

            // Apply click listener to Google button
            googleLoginButton.setOnClickListener(new GoogleLoginButtonListener(this));
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Check if the activity that created this fragment implements
        // AuthLoginListener, AuthLoginSuccessListener and AuthLoadingListener
        if (activity instanceof AuthLoginListener) {
            listener = (AuthLoginListener) activity;
        } else {
            throw new IllegalArgumentException(
                    "Activity must implement AuthLoginListener");
        }

        if (activity instanceof AuthLoginSuccessListener) {
            loginSuccessListener = (AuthLoginSuccessListener) activity;
        } else {
            throw new IllegalArgumentException(
                    "Activity must implement AuthLoginSuccessListener");
        }

        if (activity instanceof AuthLoadingListener) {
            loadingListener = (AuthLoadingListener) activity;
        } else {
            throw new IllegalArgumentException(
                    "Activity must implement AuthLoadingListener");
        }

    }

    /**
     * Implemented by the host activity: onLoginRequested receives non-empty credentials from the
     * login button.
     */
    public interface AuthLoginListener {

        void onSignupRequested();

        void onLoginRequested(String username, String password);

    }

    @Override
    public void onConnected(Bundle bundle) {
        // The visible-people load reports to onResult, which ignores it; the token fetch and
        // backend login then start in LoginTask.
        Plus.PeopleApi.loadVisible(googleApiClient, null).setResultCallback(this);

        new LoginTask().execute();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // After a suspension the client tries to connect again straight away.
        googleApiClient.connect();

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only one resolution runs at a time, and failures without a resolution are ignored here.
        // The request code 0 used below is the one onEventMainThread filters on.
        if (!resolutionPending) {
            if (connectionResult.hasResolution()) {
                try {
                    resolutionPending = true;
                    getActivity().startIntentSenderForResult(connectionResult.getResolution()
                                    .getIntentSender(),
                            0, null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    // Unable to resolve, try connecting again
                    resolutionPending = false;
                    googleApiClient.connect();
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // The client is disconnected after unregistering from the bus, so no activity-result event
        // can trigger a reconnect on a destroyed fragment.
        googleApiClient.disconnect();

        super.onDestroy();
    }

    /**
     * Receives activity results from the EventBus on the main thread and acts only on request code
     * 0, which is the code used to launch the Google resolution.
     */
    public void onEventMainThread(ActivityResultEvent evt) {
        // resolutionPending is cleared whatever the result code, so a cancelled resolution lets a
        // later tap start a new one. Only an accepted resolution reconnects, and only when
        // disconnected, which avoids interrupting a live connection.
        if (evt.requestCode == 0) {
            if (evt.resultCode != Activity.RESULT_OK) {
                authSucceeded = false;
            }
            resolutionPending = false;

            if (evt.resultCode == Activity.RESULT_OK && !googleApiClient.isConnected()) {
                googleApiClient.reconnect();
            }
        }
    }

    /**
     * doInBackground runs fetchIdToken. The backend answer is stored in the loginResult field,
     * which onPostExecute reads instead of the returned token.
     */
    private final class LoginTask extends BaseAsyncTask {
        private LoginResult loginResult;
        private String serverClientId = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
        private String androidClientId = "YOUR_ANDROID_CLIENT_ID.apps.googleusercontent.com";

        @Override
        protected void onPostExecute(Object result) {

            try {
                // When fetchIdToken returned before the backend call or that call threw,
                // loginResult is still null; the exception this raises is caught below and shown
                // as "failed".
                Toast.makeText(getActivity(), loginResult.status, Toast.LENGTH_LONG).show();
                // The exact status "SUCCESS" stores the session on the shared authManager and
                // closes the activity. Any other status shows its text followed by "failed".
                if (loginResult.status.equals("SUCCESS")) {
                    applicationContext.authManager.session = loginResult.session;
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), "failed", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                Toast.makeText(getActivity(), "failed", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected Object doInBackground() {
            return fetchIdToken();
        }

        /**
         * Needs a connected client. It returns null when there is no current person; otherwise it
         * returns the token, or an empty string if getToken threw.
         */
        private String fetchIdToken() {

            String idToken = "";
            Person activePerson = Plus.PeopleApi
                    .getCurrentPerson(googleApiClient);
            if (activePerson == null) {
                return null;
            }

            String displayName = activePerson.getDisplayName();
            activePerson.getImage();
            activePerson.getUrl();
            // Both userId and email hold the signed-in account name, which also names the Account
            // used for the token request.
            String userId = Plus.AccountApi.getAccountName(googleApiClient);
            String email = Plus.AccountApi.getAccountName(googleApiClient);
            Account account = new Account(email, "com.google");
            // The "audience:server:client_id:" prefix asks GoogleAuthUtil for an ID token whose
            // audience is the server client ID appended after it.
            String SCOPE = "audience:server:client_id:" + serverClientId;

            try {
                // getToken blocks on network I/O, which is why it runs inside the background task
                // and never on the main thread.
                idToken = GoogleAuthUtil.getToken(
                        getActivity(),
                        account,
                        SCOPE);


                LoginRequest loginRequest = new LoginRequest();
                loginRequest.appId = UUID.fromString("00000000-0000-0000-0000-000000000000");
                loginRequest.provider = "GOOGLE";
                loginRequest.token = idToken;
                loginRequest.displayName = displayName;
                loginRequest.accountName = userId;
                loginRequest.clientId = androidClientId;
                // The backend login also runs on the background thread, and its result is handed
                // to onPostExecute through the field.
                loginResult = applicationContext.authManager.api.login(loginRequest);


            } catch (IOException e) {
                // Errors are only logged; loginResult stays unset, and onPostExecute then reports
                // "failed".
                Log.e("AppHost", "Error retrieving ID token.", e);
            } catch (GoogleAuthException e) {
                Log.e("AppHost", "Error retrieving ID token.", e);
            } catch (Exception e) {
                Log.e("AppHost", "Error retrieving ID token.", e);
            }


            return idToken;
        }


    }
}
