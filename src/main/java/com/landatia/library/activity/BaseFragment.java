/*
 * Base fragment that lets subclasses build the view and relays the app-wide broadcast to them. The
 * receiver is registered on the host activity through BaseActivity.register and unregistered from
 * it in onDestroy. The broadcast's extras reach onReceiveBroadcast(int, Bundle), which by default
 * hands on only the code to onReceiveBroadcast(int), so a subclass overrides whichever form it
 * needs.
 */
package com.landatia.library.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landatia.library.constants.BaseConstants;

/**
 * Base page: the 4-argument onCreateView, findView and initialize in that order; hears the
 * app-wide broadcast from onCreate to onDestroy, so from before initialize.
 */
public abstract class BaseFragment extends Fragment {

    private View mView;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveBroadcast(intent.getIntExtra(BaseConstants.BROADCASE_INTENT, 0), intent.getExtras());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers on the host activity's context, so onDestroy must unregister from that same
        // activity.
        BaseActivity.register(getActivity(), mReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before findView runs, because findViewById below reads mView; the package name
        // comes from the host activity.
        mView = onCreateView(inflater, container, savedInstanceState, getActivity().getPackageName());
        findView();
        initialize();
        return mView;
    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String packageName);

    protected abstract void findView();

    protected abstract void initialize();

    /**
     * Searches this fragment's own view, not the activity's; it works only after onCreateView has
     * set mView.
     */
    public View findViewById(int id) {
        return mView.findViewById(id);
    }

    public void startIntent(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startIntent(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(getActivity(), cls).putExtras(bundle));
    }

    protected void onReceiveBroadcast(int action, Bundle extras) {
        // Drops the extras, so a subclass that only needs the code can override the one-argument
        // form.
        onReceiveBroadcast(action);
    }

    protected void onReceiveBroadcast(int action) {
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate on the same host activity.
        getActivity().unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
