/*
 * Connects MyTotalCashOutActivity's annotated fields and click handler to the views of an inflated
 * layout. The constructor looks up each required view by id, casts it to its field's type and puts
 * a debouncing click listener that forwards to onViewClick on four views, keeping those four in
 * fields. unbind must then be called exactly once to null the activity's view fields and remove
 * those listeners.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easylive.secretchat.R;

public class MyTotalCashOutActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind finds it null and throws.
   */
  private MyTotalCashOutActivity target;

  /**
   * These view fields exist only so that unbind can remove the click listeners it set.
   */
  private View commonRightTvView;

  private View crashBtnView;

  private View backView;

  private View certifBtnView;

  @UiThread
  public MyTotalCashOutActivity_ViewBinding(MyTotalCashOutActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the id is missing from the layout,
    // naming both the field and the method that depend on it.
    view = Utils.findRequiredView(source, R.id.tv_title_fun, "field 'commonRightTv' and method 'onViewClick'");
    target.commonRightTv = Utils.castView(view, R.id.tv_title_fun, "field 'commonRightTv'", TextView.class);
    commonRightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Content ids come from com.ccvideo.R and title-bar ids from the imported R, matching the
    // packages named in the activity's annotations.
    target.mCrash = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.crash_tv, "field 'mCrash'", TextView.class);
    target.todayCrash = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.today_rise_crash_tv, "field 'todayCrash'", TextView.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'commonTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, com.ccvideo.R.id.rise_cash_btn, "field 'CrashBtn' and method 'onViewClick'");
    target.CrashBtn = Utils.castView(view, com.ccvideo.R.id.rise_cash_btn, "field 'CrashBtn'", Button.class);
    crashBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.toastTv = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.toast_tv, "field 'toastTv'", TextView.class);
    target.vStatusSpace = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.v_status_space, "field 'vStatusSpace'", Space.class);
    target.noCertification = Utils.findRequiredView(source, com.ccvideo.R.id.no_certification_layout, "field 'noCertification'");
    target.Certification = Utils.findRequiredView(source, com.ccvideo.R.id.certification_layout, "field 'Certification'");
    // The back icon has no field on the activity, so only its listener is set.
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.ccvideo.R.id.certifBtn, "method 'onViewClick'");
    certifBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTotalCashOutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail the null check instead of clearing twice.
    this.target = null;

    target.commonRightTv = null;
    target.mCrash = null;
    target.todayCrash = null;
    target.commonTitle = null;
    target.CrashBtn = null;
    target.toastTv = null;
    target.vStatusSpace = null;
    target.noCertification = null;
    target.Certification = null;

    // Removing each listener drops the reference that the anonymous listener holds to the
    // activity.
    commonRightTvView.setOnClickListener(null);
    commonRightTvView = null;
    crashBtnView.setOnClickListener(null);
    crashBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
    certifBtnView.setOnClickListener(null);
    certifBtnView = null;
  }
}
