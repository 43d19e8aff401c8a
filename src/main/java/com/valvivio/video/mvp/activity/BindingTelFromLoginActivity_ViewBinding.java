/*
 * Binds the views of BindingTelFromLoginActivity from a source view tree into the activity's
 * fields, looking each one up by resource id. The verify button, the confirm button and the back
 * view all route clicks to the single method target.onViewClick. unbind() reverses the
 * constructor: it nulls every bound field, detaches the three click listeners and clears the
 * target. It may run only once per binding, because a second call throws.
 */
package com.valvivio.video.mvp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.TimeButton;

public class BindingTelFromLoginActivity_ViewBinding implements Unbinder {
  private BindingTelFromLoginActivity target;

  /**
   * Kept apart from the target's fields so that unbind can still reach this view and detach its
   * listener after those fields are nulled; confirmBtnView and backView serve the same purpose.
   */
  private View verifyBtnView;

  private View confirmBtnView;

  private View backView;

  @UiThread
  public BindingTelFromLoginActivity_ViewBinding(final BindingTelFromLoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, and the
    // quoted field name appears in that error, so a layout change fails here rather than as a
    // later null dereference.
    target.vStatusSpace = Utils.findRequiredViewAsType(source, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'commonTitle'", TextView.class);
    target.tv_report = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tv_report'", TextView.class);
    target.countryCodeTv = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCodeTv'", AppCompatTextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneedt, "field 'phoneTv'", AppCompatEditText.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verification_et, "field 'verifyCode'", EditText.class);
    // The view is first found untyped and then cast, because the same instance is needed both for
    // the field and for attaching the click listener.
    view = Utils.findRequiredView(source, R.id.new_time_btn, "field 'verifyBtn' and method 'onViewClick'");
    target.verifyBtn = Utils.castView(view, R.id.new_time_btn, "field 'verifyBtn'", TimeButton.class);
    verifyBtnView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap calls
    // onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onViewClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.btinfo = Utils.findRequiredView(source, R.id.btinfo, "field 'btinfo'");
    target.clear_phone_number = Utils.findRequiredViewAsType(source, R.id.clear_phone_number, "field 'clear_phone_number'", AppCompatImageView.class);
    // The back view only gets a click handler and no field, so onViewClick must tell it apart by
    // its id.
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
    backView = view;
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
    BindingTelFromLoginActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vStatusSpace = null;
    target.commonTitle = null;
    target.tv_report = null;
    target.countryCodeTv = null;
    target.phoneTv = null;
    target.verifyCode = null;
    target.verifyBtn = null;
    target.confirmBtn = null;
    target.btinfo = null;
    target.clear_phone_number = null;

    // Detaching the listeners drops the anonymous classes that hold the target, so these views no
    // longer keep the activity reachable.
    verifyBtnView.setOnClickListener(null);
    verifyBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
