package com.wellaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.wellaren.context.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Drives the app as a user would: starts it as the launcher does, types, clicks and goes back. */
public abstract class AppDriver {

    protected Activity activity;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Destroys the activities, so that no fragment stays on the event bus for the next test. */
    @After
    public void closeActivities() {
        started.forEach(ActivityController::close);
    }

    protected ApplicationContext app() {
        return (ApplicationContext) RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity, with extras when given, and shows its first screen. */
    protected Activity launch(Bundle extras) throws ClassNotFoundException {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<?> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        activity = controller.get();
        idle();
        return activity;
    }

    /** The view with this id, which must be on screen. */
    protected <V extends View> V shown(int id) {
        V view = activity.findViewById(id);
        if (view == null || !view.isShown()) {
            throw new AssertionError(activity.getResources().getResourceEntryName(id) + " is not on screen");
        }
        return view;
    }

    protected void type(int id, String text) {
        EditText input = shown(id);
        input.setText(text);
    }

    protected void click(int id) {
        shown(id).performClick();
        idle();
    }

    /** Back as Activity.onBackPressed does it, which Robolectric's shadow reduces to finish(). */
    protected void back() {
        if (!activity.getFragmentManager().popBackStackImmediate()) {
            activity.finish();
        }
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
