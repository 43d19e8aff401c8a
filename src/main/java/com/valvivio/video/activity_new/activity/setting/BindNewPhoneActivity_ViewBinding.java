/*
 * Binds a BindNewPhoneActivity's views from a source view and sends clicks on six of them to the
 * activity's onViewClick. The constructor looks up each required id, casts the view to its field's
 * type and assigns it to the activity. It also keeps the six clickable views in its own fields so
 * that unbind can detach their listeners. unbind nulls every activity field and every listener.
 * The constructor and unbind pair up once: a second unbind throws because the target is already
 * cleared.
 */
package com.valvivio.video.activity_new.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easylive.secretchat.R;
import com.valvivio.video.view.TimeButton;

/**
 * Binds the annotated views and clicks of BindNewPhoneActivity, and unbind clears them.
 */
public class BindNewPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards is what marks this binding as
   * spent.
   */
  private BindNewPhoneActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the five fields below serve the
   * other clickable views the same way.
   */
  private View viewCommonBack;

  private View viewSubmit;

  private View viewShowPassword;

  private View viewClearContent;

  private View viewTimeBtn;

  private View viewCountryCode;

  /**
   * Must run on the UI thread. Each required lookup fails when its id is missing from source, and
   * the quoted string names the field and method for that error.
   */
  @UiThread
  public BindNewPhoneActivity_ViewBinding(final BindNewPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'commonTitle'", AppCompatTextView.class);
    // One local is reused for each clickable view: it is found once, cast into the activity field,
    // kept for unbind, then given its listener.
    view = Utils.findRequiredView(source, R.id.iv_common_back, "field 'backBtn' and method 'onViewClick'");
    target.backBtn = Utils.castView(view, R.id.iv_common_back, "field 'backBtn'", AppCompatImageView.class);
    viewCommonBack = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap does not run
    // onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six clickable views share onViewClick, so the activity must tell them apart by the
        // clicked view's id.
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'finishBt' and method 'onViewClick'");
    target.finishBt = Utils.castView(view, R.id.submit_btn, "field 'finishBt'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_password_iv, "field 'ic_show_psd' and method 'onViewClick'");
    target.ic_show_psd = Utils.castView(view, R.id.show_password_iv, "field 'ic_show_psd'", ImageView.class);
    viewShowPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_content_iv, "field 'ic_clear' and method 'onViewClick'");
    target.ic_clear = Utils.castView(view, R.id.clear_content_iv, "field 'ic_clear'", ImageView.class);
    viewClearContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_time_btn, "field 'sendSms' and method 'onViewClick'");
    target.sendSms = Utils.castView(view, R.id.new_time_btn, "field 'sendSms'", TimeButton.class);
    viewTimeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.country_code, "field 'countryCodeTv' and method 'onViewClick'");
    target.countryCodeTv = Utils.castView(view, R.id.country_code, "field 'countryCodeTv'", TextView.class);
    viewCountryCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The remaining views get no listeners, so unbind only has to null their fields.
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.edit_phones, "field 'phoneEt'", EditText.class);
    target.verifyEt = Utils.findRequiredViewAsType(source, R.id.verification_et, "field 'verifyEt'", EditText.class);
    target.psdEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'psdEt'", EditText.class);
    target.psdLayout = Utils.findRequiredViewAsType(source, R.id.password_area_ll, "field 'psdLayout'", View.class);
    target.psdLine = Utils.findRequiredViewAsType(source, R.id.psd_line, "field 'psdLine'", ImageView.class);
    target.vStatusSpace = Utils.findRequiredViewAsType(source, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindNewPhoneActivity target = this.target;
    // A second unbind throws here instead of silently touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work so that any later unbind call hits the guard above.
    this.target = null;

    target.commonTitle = null;
    target.backBtn = null;
    target.finishBt = null;
    target.ic_show_psd = null;
    target.ic_clear = null;
    target.sendSms = null;
    target.countryCodeTv = null;
    target.phoneEt = null;
    target.verifyEt = null;
    target.psdEt = null;
    target.psdLayout = null;
    target.psdLine = null;
    target.vStatusSpace = null;

    // The anonymous listeners capture target, so they are removed from the views as well as the
    // references being dropped; otherwise the views would keep the activity reachable.
    viewCommonBack.setOnClickListener(null);
    viewCommonBack = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewShowPassword.setOnClickListener(null);
    viewShowPassword = null;
    viewClearContent.setOnClickListener(null);
    viewClearContent = null;
    viewTimeBtn.setOnClickListener(null);
    viewTimeBtn = null;
    viewCountryCode.setOnClickListener(null);
    viewCountryCode = null;
  }
}
