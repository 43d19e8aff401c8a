/*
 * Binds BaseLoginActivity's nine annotated view fields from a root view and clears them all again
 * on unbind.
 */
package com.valvivio.video.activity_new;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

/**
 * Holds the activity until unbind, which makes a second unbind detectable.
 */
public class BaseLoginActivity_ViewBinding implements Unbinder {
  private BaseLoginActivity target;

  /**
   * Each lookup throws if the id is missing or has the wrong type; the quoted field name is used
   * in that error's message.
   */
  @UiThread
  public BaseLoginActivity_ViewBinding(BaseLoginActivity target, View source) {
    this.target = target;

    target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);
    target.tv_forgetPassword = Utils.findRequiredViewAsType(source, com.easylive.secretchat.R.id.tv_forgetPassword, "field 'tv_forgetPassword'", TextView.class);
    target.iv_loginWeixin = Utils.findRequiredViewAsType(source, R.id.iv_loginWeixin, "field 'iv_loginWeixin'", ImageView.class);
    target.iv_loginQQ = Utils.findRequiredViewAsType(source, R.id.iv_loginQQ, "field 'iv_loginQQ'", ImageView.class);
    target.iv_loginWeiBo = Utils.findRequiredViewAsType(source, R.id.iv_loginWeibo, "field 'iv_loginWeiBo'", ImageView.class);
    target.server_choice_sp = Utils.findRequiredViewAsType(source, R.id.server_choice_sp, "field 'server_choice_sp'", Spinner.class);
    target.tv_bottomTip = Utils.findRequiredViewAsType(source, R.id.tv_bottomTip, "field 'tv_bottomTip'", TextView.class);
    target.checkAgree = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkAgree'", AppCompatCheckBox.class);
    target.ivPopBack = Utils.findRequiredViewAsType(source, R.id.iv_pop_stack, "field 'ivPopBack'", ImageView.class);
  }

  /**
   * Throws on a second call, and nulls the target before clearing each field.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_register = null;
    target.tv_forgetPassword = null;
    target.iv_loginWeixin = null;
    target.iv_loginQQ = null;
    target.iv_loginWeiBo = null;
    target.server_choice_sp = null;
    target.tv_bottomTip = null;
    target.checkAgree = null;
    target.ivPopBack = null;
  }
}
