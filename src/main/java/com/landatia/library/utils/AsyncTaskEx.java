package com.landatia.library.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.landatia.library.activity.BaseActivity;

/**
 * An AsyncTask whose loading dialog is the screen's own progress dialog, so a screen shows one
 * dialog however many requests it starts; other contexts show none.
 */
public abstract class AsyncTaskEx<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * The dialog is shown non-cancelable, so the back key does not close it while a request runs.
     */
    protected void showLoadingProgressDialog(Context context) {
        if (context instanceof BaseActivity)
            ((BaseActivity) context).showMyProgressDialog(false);
    }

    /**
     * Dismisses the one shared dialog, whichever request of the screen showed it.
     */
    protected void dismissProgressDialog(Context context) {
        if (context instanceof BaseActivity)
            ((BaseActivity) context).dismissMyProgressDialog();
    }
}
