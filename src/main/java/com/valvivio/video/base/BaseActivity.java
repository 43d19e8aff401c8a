/*
 * Base class for the app's screens, holding one reusable modal loading dialog and helpers for
 * status bar colour, light icons, translucency and fullscreen layout. The dialog is dismissed in
 * onDestroy so it does not outlive the window.
 */
package com.valvivio.video.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Base of the app's screens: the activity reference, a modal loading dialog and status-bar
 * colouring.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Null until onCreate has run.
     */
    protected Activity mActivity;
    /**
     * Created on first show and reused, so repeated calls update one dialog rather than stacking
     * new ones.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    public void showLoadingDialog(int messageRes, boolean cancelable, boolean cancelOnTouchOutside) {
        showLoadingDialog(getString(messageRes), cancelable, cancelOnTouchOutside);
    }

    public void showLoadingDialog(String message, boolean cancelable, boolean cancelOnTouchOutside) {
        // A finishing activity shows nothing, since its window is going away.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        // A null or empty message shows as blank.
        loadingDialog.setMessage(TextUtils.isEmpty(message) ? "" : message);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Dismissing when no dialog exists or none is showing does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void setStatusBarColor(int colorRes) {
        Window window = getWindow();
        // Without this flag the window does not draw the status bar background, and the colour set
        // below does not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    protected void setWhiteBarColor() {
        setStatusBarColor(android.R.color.white);
    }

    /** Dark status-bar icons on a light bar. */
    protected void setFullLightStatusBar() {
        // Light status-bar icons exist from API 23; on older systems this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            // The light flag is OR-ed in, so flags already set are kept.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected void setTranslucentStatus(boolean on) {
        Window window = getWindow();
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void setFullscreen() {
        // This replaces every system UI flag, so a light status bar set earlier is cleared.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Opens the dialler with the number of a tel: link. */
    protected void call(String telUrl) {
        // ACTION_DIAL only opens the dialler with the number filled in; the call is not placed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(telUrl)));
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog is not left attached to a destroyed
        // window.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
