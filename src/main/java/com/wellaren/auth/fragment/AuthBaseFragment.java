/*
 * Shared helpers for the login screens: toasts by resource id or by text, and loading start and
 * stop forwarded to the host.
 */
package com.wellaren.auth.fragment;

import android.app.Fragment;
import android.widget.Toast;

import com.wellaren.activity.auth.AuthLoadingListener;

/** Base of the login screens: toasts, and loading told to the host's AuthLoadingListener. */
public abstract class AuthBaseFragment extends Fragment {

    /**
     * A subclass must set this before startLoading or stopLoading is called, since both
     * dereference it.
     */
    protected AuthLoadingListener loadingListener;

    protected void showToast(int id) {
        showToast(getString(id));
    }

    protected void showToast(CharSequence text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    protected void startLoading() {
        loadingListener.onLoadingStart();
    }

    protected void stopLoading() {
        loadingListener.onLoadingFinish();
    }
}
