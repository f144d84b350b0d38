package com.wellaren.task;

import android.os.AsyncTask;

/** An AsyncTask whose subclasses do their background work in doInBackground(), without params. */
public abstract class BaseAsyncTask extends AsyncTask<String, Void, Object> {

    @Override
    protected final Object doInBackground(String... params) {
        return doInBackground();
    }

    protected abstract Object doInBackground();
}
