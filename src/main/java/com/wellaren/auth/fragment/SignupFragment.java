/*
 * An account-creation screen, prefilled with the username and password passed into newInstance.
 * onClick validates the fields in a fixed order and shows the first problem as a toast, then calls
 * authManager.api.signup on a background task. A "SUCCESS" result stores the session and notifies
 * the host through AuthLoginSuccessListener. In email-as-username mode the email field is hidden
 * and the username text doubles as the email.
 */
package com.wellaren.auth.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.activity.auth.AuthLoadingListener;
import com.wellaren.activity.auth.AuthLoginSuccessListener;
import com.wellaren.auth.AuthManager;
import com.wellaren.context.ApplicationContext;
import com.wellaren.model.auth.LoginResult;
import com.wellaren.task.BaseAsyncTask;
import com.jbpk.sports.tips.R;

public final class SignupFragment extends AuthBaseFragment implements View.OnClickListener {

    private EditText usernameField;
    private EditText passwordField;
    private EditText confirmPasswordField;
    private EditText emailField;
    private EditText nameField;
    private Button createAccountButton;

    private AuthLoginSuccessListener loginSuccessListener;

    private AuthConfig authConfig;

    /**
     * Comes from the config when set, otherwise defaults to 6 in onCreateView.
     */
    private int minPasswordLength;

    // Create a new SignupFragment with the provided arguments
    public static SignupFragment newInstance(Bundle configOptions, String username, String password) {
        // The config bundle is copied into a new Bundle, so adding the credentials does not alter
        // the caller's bundle; onCreateView reads them back under the same two keys.
        SignupFragment fragment = new SignupFragment();
        // Make a bundle from the configuration option bundle
        Bundle args = new Bundle(configOptions);
        // Add the username and password to the bundle so we can set them when
        // the fragment creates the views
        args.putString("com.parse.ui.AuthSignupFragment.USERNAME", username);
        args.putString("com.parse.ui.AuthSignupFragment.PASSWORD", password);
        // Add the bundle to the fragment arguments
        fragment.setArguments(args);
        return fragment;
    }

    // Required empty public constructor
    public SignupFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup parent,
                             Bundle savedState) {
        Bundle fragmentArguments = getArguments();
        authConfig = AuthConfig.fromBundle(fragmentArguments, getActivity());

        // Set defaults
        minPasswordLength = 6;
        // For example, a config value of 8 requires at least 8 characters, while a null value
        // keeps the default of 6.
        if (authConfig.minPasswordLength != null) {
            minPasswordLength = authConfig.minPasswordLength;
        }

        // Get the username and password from the fragment arguments
        String username = fragmentArguments
                .getString("com.parse.ui.AuthSignupFragment.USERNAME");
        String password = fragmentArguments
                .getString("com.parse.ui.AuthSignupFragment.PASSWORD");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.auth_signup_fragment, parent, false);

        ImageView appLogo = (ImageView) view.findViewById(R.id.app_logo);
        usernameField = (EditText) view.findViewById(R.id.signup_username_input);
        passwordField = (EditText) view.findViewById(R.id.signup_password_input);
        confirmPasswordField = (EditText) view.findViewById(R.id.signup_confirm_password_input);
        emailField = (EditText) view.findViewById(R.id.signup_email_input);
        nameField = (EditText) view.findViewById(R.id.signup_name_input);
        createAccountButton = (Button) view.findViewById(R.id.create_account);

        // The prefilled values are whatever newInstance received and may be null if none were
        // passed.
        usernameField.setText(username);
        passwordField.setText(password);

        if (appLogo != null && authConfig.appLogo != null) {
            appLogo.setImageResource(authConfig.appLogo);
        }

        // Set the layout to represent user choice
        if (authConfig.isUsingEmailAsUsername()) {
            usernameField.setHint(R.string.auth_email_input_hint);
            usernameField.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // The email field is optional in the layout; in email mode it is hidden because the
            // username field already collects the email.
            if (emailField != null)
                emailField.setVisibility(View.GONE);
        }
        if (authConfig.createAccountButtonText != null) {
            createAccountButton.setText(authConfig.createAccountButtonText);
        }

        // Setup onClickListener on sign up button
        createAccountButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Check if the activity that created this fragment implements
        // AuthLoginSuccessListener and AuthLoadingListener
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

    @Override
    public void onClick(View v) {
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();
        // Email is the username text in email mode, otherwise the email field's text, or null when
        // the layout has no email field. A null value skips the email check below.
        String email = authConfig.isUsingEmailAsUsername() ? usernameField.getText().toString() :
                emailField != null ? emailField.getText().toString() : null;
        // A null name, when there is no name field, likewise skips the name check.
        String name = nameField != null ? nameField.getText().toString() : null;

        // Validate the sign up data
        if (username.length() == 0) {
            if (authConfig.isUsingEmailAsUsername()) {
                showToast(R.string.auth_no_email_toast);
            } else {
                showToast(R.string.auth_no_username_toast);
            }
        } else if (password.length() == 0) {
            showToast(R.string.auth_no_password_toast);
        } else if (password.length() < minPasswordLength) {
            // The plural resource picks its form by minPasswordLength and fills the same number
            // in, so a value of 6 selects the "other" form showing 6.
            showToast(
                    getResources().getQuantityString(
                            R.plurals.auth_password_too_short_toast,
                            minPasswordLength, minPasswordLength));
        } else if (confirmPassword.length() == 0) {
            showToast(R.string.auth_reenter_password_toast);
        } else if (!password.equals(confirmPassword)) {
            showToast(R.string.auth_mismatch_confirm_password_toast);
            // Select the confirm password field for re-entry
            confirmPasswordField.selectAll();
            confirmPasswordField.requestFocus();
        } else if (email != null && email.length() == 0) {
            showToast(R.string.auth_no_email_toast);
        } else if (name != null && name.length() == 0) {
            showToast(R.string.auth_no_name_toast);
        } else {
            final AuthManager authManager =
                    ((ApplicationContext) getActivity().getApplicationContext()).authManager;
            startLoading();
            // Signup runs off the main thread; loading is stopped first when the result arrives.
            new BaseAsyncTask() {
                @Override
                protected Object doInBackground() {
                    return authManager.api.signup(username, password, email, name);
                }

                @Override
                protected void onPostExecute(Object result) {
                    stopLoading();
                    LoginResult signupResult = (LoginResult) result;
                    // Any status other than "SUCCESS" is shown to the user as is.
                    if ("SUCCESS".equals(signupResult.status)) {
                        // The session is stored before the host is notified, so the host already
                        // sees the new session when onLoginSuccess runs.
                        authManager.session = signupResult.session;
                        loginSuccessListener.onLoginSuccess();
                    } else {
                        showToast(signupResult.status);
                    }
                }
            }.execute();
        }

    }

}
