/*
 * Replays a user session from the steps system property against the launcher activity and records
 * each screen. start launches the app, runs each step through the AppDriver helpers and then calls
 * show. show prints the visible text views or the finish state, any new Google sign-in request and
 * any new toast, and writes a PNG. The toasts and lastRequest fields keep what was already
 * printed, so each toast and each request is reported once.
 */
package com.wellaren;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start, in Robolectric: launches the launcher activity as a device would, plays the
 * user's steps from the "steps" property, and after each prints the screen and saves it as
 * target/screen-N.png. Steps, separated by ';': "type ID TEXT", "click ID", "back", "launch"
 * (opens the app again, its server keeping its accounts), "account NAME" (adds a Google account
 * to the device) "result" (the screen that Google sign-in asked for returns RESULT_OK) and "cancel" (the user
 * cancels that screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppDriver {

    @Test
    public void start() throws Exception {
        launch(null);
        show(0, "start");
        int n = 0;
        for (String step : System.getProperty("steps", "").split(";")) {
            // Splitting into at most 3 parts keeps spaces in the text: "type signup_name_input Ann
            // Lee" gives words[2] = "Ann Lee".
            String[] words = step.trim().split(" ", 3);
            // An empty property or a trailing ';' gives an empty step, which is skipped and not
            // numbered.
            if (words[0].isEmpty()) {
                continue;
            }
            switch (words[0]) {
                // A type step without text clears the input.
                case "type": type(id(words[1]), words.length > 2 ? words[2] : ""); break;
                case "click": click(id(words[1])); break;
                case "back": back(); break;
                case "launch": launch(null); break;
                case "account":
                    AccountManager.get(activity).addAccountExplicitly(new Account(words[1], "com.google"), null, null);
                    break;
                case "result":
                case "cancel":
                    // Reuses the code of the last IntentSender request, so a result or cancel step
                    // needs a sign-in screen to have been asked for first.
                    int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
                    shadowOf(activity).callOnActivityResult(requestCode,
                            words[0].equals("result") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
                    idle();
                    break;
                default: throw new IllegalArgumentException("Unknown step: " + step);
            }
            show(++n, step.trim());
        }
    }

    private int toasts;
    private ShadowActivity.IntentSenderRequest lastRequest;

    /**
     * getIdentifier gives 0 for an unknown name, which makes the following type or click fail.
     */
    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private void show(int n, String step) throws IOException {
        System.out.println("== " + n + ": " + step);
        // A finished activity is reported by its result code and the stored session instead of by
        // its views.
        if (activity.isFinishing()) {
            System.out.println("The activity finished with result code " + shadowOf(activity).getResultCode()
                    + ", session " + app().authManager.session);
        } else {
            print(activity.getWindow().getDecorView());
        }
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // Compared by identity, so a request that was already printed is not printed again after
        // later steps.
        if (request != null && request != lastRequest) {
            lastRequest = request;
            System.out.println("Google sign-in asked for a screen, request code " + request.requestCode);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("Toast: " + toast());
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + n + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void print(View view) {
        if (!view.isShown()) {
            return;
        }
        // Only text views with an id are printed, and EditTexts also show their hint in brackets,
        // as in "  login_username_input: [hint] ann"; hidden subtrees are skipped.
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": "
                    + (view instanceof EditText ? "[" + text.getHint() + "] " : "") + text.getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
