/*
 * A password-help screen: the user enters an email address, and submitting sends it to the backend
 * off the main thread. On "SUCCESS", the screen switches to a confirmation where the same button
 * returns control to the host through LoginHelpListener. The emailSubmitted flag decides which of
 * these two roles a click plays. The host must implement AuthLoadingListener and
 * LoginHelpListener, or onAttach throws.
 */
package com.wellaren.auth.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.activity.auth.AuthLoadingListener;
import com.wellaren.auth.AuthManager;
import com.wellaren.context.ApplicationContext;
import com.wellaren.task.BaseAsyncTask;
import com.jbpk.sports.tips.R;

public final class LoginHelpFragment extends AuthBaseFragment implements View.OnClickListener {

    private TextView instructionsText;
    private EditText emailInput;
    private Button submitButton;

    private AuthConfig authConfig;
    private LoginHelpListener helpListener;

    /**
     * Stays false until the backend answers "SUCCESS"; after that, the submit button means "return
     * to login" instead of "send".
     */
    private boolean emailSubmitted = false;

    // Create a new LoginHelpFragment with the provided arguments
    public static LoginHelpFragment newInstance(Bundle configOptions) {
        LoginHelpFragment fragment = new LoginHelpFragment();
        fragment.setArguments(configOptions);
        return fragment;
    }

    // Required empty public constructor
    public LoginHelpFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        authConfig = AuthConfig.fromBundle(getArguments(), getActivity());

        View view = inflater.inflate(R.layout.auth_login_help_fragment, parent, false);

        ImageView appLogo = (ImageView) view.findViewById(R.id.app_logo);

        instructionsText = (TextView) view.findViewById(R.id.login_help_instructions);

        emailInput = (EditText) view.findViewById(R.id.login_help_email_input);

        submitButton = (Button) view.findViewById(R.id.login_help_submit);

        // Set the logo if one is configured
        if (appLogo != null && authConfig.appLogo != null) {
            appLogo.setImageResource(authConfig.appLogo);
        }

        // Add listeners for the submit button
        submitButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Check if the activity that created this fragment implements
        // AuthLoadingListener and LoginHelpListener
        if (activity instanceof AuthLoadingListener) {
            loadingListener = (AuthLoadingListener) activity;
        } else {
            throw new IllegalArgumentException(
                    "Activity must implement AuthLoadingListener");
        }

        if (activity instanceof LoginHelpListener) {
            helpListener = (LoginHelpListener) activity;
        } else {
            throw new IllegalArgumentException(
                    "Activity must implement LoginHelpListener");
        }
    }

    @Override
    public void onClick(View v) {

        // First phase: an empty email shows a toast and sends nothing.
        if (!emailSubmitted) {
            final String email = emailInput.getText().toString();
            if (email.length() == 0) {
                showToast(R.string.auth_no_email_toast);
            } else {
                // Loading starts before the task and stops in onPostExecute whatever the outcome,
                // so the indicator never stays on after a reply.
                startLoading();
                final AuthManager authManager =
                        ((ApplicationContext) getActivity().getApplicationContext()).authManager;
                new BaseAsyncTask() {
                    @Override
                    protected Object doInBackground() {
                        return authManager.api.requestLoginHelp(email);
                    }

                    @Override
                    protected void onPostExecute(Object status) {
                        stopLoading();
                        // Comparing with "SUCCESS".equals tolerates a null status; any other value
                        // is shown to the user as the toast text.
                        if ("SUCCESS".equals(status)) {
                            emailSubmitted = true;
                            // The submitted email is substituted into the confirmation message,
                            // and the input is hidden because it is no longer needed.
                            instructionsText.setText(getString(R.string.auth_login_help_email_sent, email));
                            emailInput.setVisibility(View.GONE);
                            submitButton.setText(R.string.auth_login_help_return_to_login);
                        } else {
                            showToast((String) status);
                        }
                    }
                }.execute();
            }
        } else {
            // Second phase: the email was already sent, so the host is told to move on.
            helpListener.onHelpSuccess();
        }

    }

    public interface LoginHelpListener {
        void onHelpSuccess();
    }

}
