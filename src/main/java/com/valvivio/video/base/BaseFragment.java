/*
 * Base class for fragments, keeping the host activity and forwarding loading-dialog requests to it
 * when the host is a BaseActivity.
 */
package com.valvivio.video.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: the host activity and the host's loading dialog.
 */
public class BaseFragment extends Fragment {

    protected Activity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the context is not an Activity.
        mActivity = (Activity) context;
    }

    public void showLoadingTip(int messageRes, boolean cancelable, boolean cancelOnTouchOutside) {
        // Hosts that are not a BaseActivity ignore the request.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showLoadingDialog(messageRes, cancelable, cancelOnTouchOutside);
        }
    }

    public void resetLoadingState() {
        // Likewise a no-op under any host other than a BaseActivity.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).dismissLoadingDialog();
        }
    }
}
