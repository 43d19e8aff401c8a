/*
 * Built with the activity and its root view, it looks up every required view by id and assigns
 * each one to the activity's field. Clicks on five views and on the back arrow go to onViewClick
 * through debounced listeners. It keeps its own references to the clickable views so unbind can
 * detach their listeners. unbind works once only: it nulls the target first and throws on a second
 * call, then clears the fields and the listeners.
 */
package com.valvivio.video.activity_new.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

/**
 * Binds the annotated views and clicks of BindAccountActivity, and unbind clears them.
 */
public class BindAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private BindAccountActivity target;

  /**
   * Kept only so unbind can remove its listener; the same holds for the other view fields below.
   */
  private View viewReport;

  private View viewBindPhone;

  private View viewBindQQ;

  private View viewBindWX;

  private View viewBindWB;

  private View viewCommonBack;

  /**
   * Runs on the UI thread. A missing required id throws from the Utils lookup, with the field
   * named in the message.
   */
  @UiThread
  public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
    this.target = target;

    // Reused for each view that has both a field and a click handler.
    View view;
    // Looked up and cast in one step, since this view has no click handler.
    target.vStatusSpace = Utils.findRequiredViewAsType(source, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
    // The title and recycler ids come from com.easylive.secretchat.R, the others from
    // com.ccvideo.R, and the inflated layout must contain all of them.
    target.commonTitle = Utils.findRequiredViewAsType(source, com.easylive.secretchat.R.id.tv_common_title, "field 'commonTitle'", AppCompatTextView.class);
    // Found as a plain View and cast separately, so the same reference can receive the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvManageAccountList' and method 'onViewClick'");
    target.tvManageAccountList = Utils.castView(view, R.id.tv_report, "field 'tvManageAccountList'", TextView.class);
    viewReport = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six handlers call the same onViewClick with the clicked view, so the activity must
        // branch on that view's id.
        target.onViewClick(v);
      }
    });
    // The phone number label only gets a field; no listener is attached.
    target.phoneBind = Utils.findRequiredViewAsType(source, R.id.bind_phone_number_tv, "field 'phoneBind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_phone_tv, "field 'bindPhone' and method 'onViewClick'");
    target.bindPhone = Utils.castView(view, R.id.bind_phone_tv, "field 'bindPhone'", TextView.class);
    viewBindPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, com.easylive.secretchat.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bind_qq_tv, "field 'bindQQ' and method 'onViewClick'");
    target.bindQQ = Utils.castView(view, R.id.bind_qq_tv, "field 'bindQQ'", TextView.class);
    viewBindQQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_weixin_tv, "field 'bindWX' and method 'onViewClick'");
    target.bindWX = Utils.castView(view, R.id.bind_weixin_tv, "field 'bindWX'", TextView.class);
    viewBindWX = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_weibo_tv, "field 'bindWB' and method 'onViewClick'");
    target.bindWB = Utils.castView(view, R.id.bind_weibo_tv, "field 'bindWB'", TextView.class);
    viewBindWB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The QQ, Weibo and WeChat rows and their divider lines are bound as plain Views without
    // listeners.
    target.mViewQQ = Utils.findRequiredViewAsType(source, R.id.rl_view_qq, "field 'mViewQQ'", View.class);
    target.mViewWeibo = Utils.findRequiredViewAsType(source, R.id.rl_view_weibo, "field 'mViewWeibo'", View.class);
    target.mViewWechat = Utils.findRequiredViewAsType(source, R.id.rl_view_wechat, "field 'mViewWechat'", View.class);
    target.mViewQQLine = Utils.findRequiredViewAsType(source, R.id.view_line_qq, "field 'mViewQQLine'", View.class);
    target.mViewWechatLine = Utils.findRequiredViewAsType(source, R.id.view_line_wechat, "field 'mViewWechatLine'", View.class);
    // tvBind is typed as View, so only View methods can be used on it without a cast.
    target.tvBind = Utils.findRequiredViewAsType(source, R.id.tvBind, "field 'tvBind'", View.class);
    // The back arrow gets a click handler but no field.
    view = Utils.findRequiredView(source, com.easylive.secretchat.R.id.iv_common_back, "method 'onViewClick'");
    viewCommonBack = view;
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
    // Copied to a local before clearing, so the activity's fields can still be reached below.
    BindAccountActivity target = this.target;
    // A second unbind fails here instead of reaching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so any later call already sees the unbound state.
    this.target = null;

    // Dropping these references lets the activity's views be released once its layout is gone.
    target.vStatusSpace = null;
    target.commonTitle = null;
    target.tvManageAccountList = null;
    target.phoneBind = null;
    target.bindPhone = null;
    target.recyclerView = null;
    target.bindQQ = null;
    target.bindWX = null;
    target.bindWB = null;
    target.mViewQQ = null;
    target.mViewWeibo = null;
    target.mViewWechat = null;
    target.mViewQQLine = null;
    target.mViewWechatLine = null;
    target.tvBind = null;

    // Each anonymous listener holds the target, so removing the listeners and dropping the view
    // references ends that chain.
    viewReport.setOnClickListener(null);
    viewReport = null;
    viewBindPhone.setOnClickListener(null);
    viewBindPhone = null;
    viewBindQQ.setOnClickListener(null);
    viewBindQQ = null;
    viewBindWX.setOnClickListener(null);
    viewBindWX = null;
    viewBindWB.setOnClickListener(null);
    viewBindWB = null;
    viewCommonBack.setOnClickListener(null);
    viewCommonBack = null;
  }
}
