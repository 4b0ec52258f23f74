package com.landatia.library.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.landatia.library.constants.BaseConstants;
import com.landatia.library.utils.DialogUtils;

/**
 * Base screen: onCreate(Bundle, String), findView and initialize in that order; hears the app-wide
 * broadcast from its creation to its destruction, so screens under the top one hear it too.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Created on first show and reused for every later show on this screen.
     */
    private ProgressDialog mProgressDialog;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "intent" extra arrives here as action 0.
            onReceiveBroadcast(intent.getIntExtra(BaseConstants.BROADCASE_INTENT, 0), intent.getExtras());
        }
    };

    /**
     * Registers a receiver for the broadcast "<package>.broadcast"; exported because the push
     * receiver sends it with context.sendBroadcast.
     */
    static void register(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(context.getPackageName() + BaseConstants.BROADCASE_ADDRESS);
        // RECEIVER_EXPORTED exists only from API 33; older versions take the two-argument form.
        if (Build.VERSION.SDK_INT >= 33)
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        else
            context.registerReceiver(receiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the subclass hooks and unregistered in onDestroy, so the receiver
        // lives exactly as long as the screen.
        register(this, mReceiver);
        // Screens started through startIntent carry no action, so intentAction is null for them.
        onCreate(savedInstanceState, getIntent().getAction());
        // findView runs after the subclass has set its layout, and initialize runs only once the
        // views are found.
        findView();
        initialize();
    }

    protected abstract void onCreate(Bundle savedInstanceState, String intentAction);

    protected abstract void findView();

    protected abstract void initialize();

    /**
     * The code under the "intent" extra, and the broadcast's extras.
     */
    protected void onReceiveBroadcast(int action, Bundle extras) {
    }

    public void sendBroadcast(int action) {
        // Every registered BaseActivity and BaseFragment receives it, this screen included. Only
        // the code is sent, with no other extras.
        sendBroadcast(new Intent(getPackageName() + BaseConstants.BROADCASE_ADDRESS).putExtra(BaseConstants.BROADCASE_INTENT, action));
    }

    public void startIntent(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The bundle's keys become the intent's extras.
     */
    public void startIntent(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(this, cls).putExtras(bundle));
    }

    /**
     * One dialog per screen, shared with HttpManager's loading dialog; not shown once finishing.
     */
    public void showMyProgressDialog(boolean cancelable) {
        if (isFinishing())
            return;
        if (mProgressDialog == null)
            mProgressDialog = DialogUtils.getCannotTouchDialog(this);
        // Cancelable is set again on each show, so the latest caller decides.
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    public void dismissMyProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. The dialog is dismissed so it does not outlive
        // the screen's window.
        unregisterReceiver(mReceiver);
        dismissMyProgressDialog();
        super.onDestroy();
    }
}
