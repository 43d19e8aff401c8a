/*
 * Wires the views of a PayRecordActivity layout into that activity's fields and releases them
 * again. The constructor looks up each view by id under `source` and stores it in the matching
 * field of `target`. It also routes back-button clicks to `target.onViewClick`. `unbind` may run
 * only once: it clears `target`, nulls every bound field and detaches the click listener, and a
 * second call throws.
 */
package com.valvivio.video.activity_new.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.view.EmptyView;

public class PayRecordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until `unbind`; null is how `unbind` detects a repeated call.
   */
  private PayRecordActivity target;

  /**
   * Kept only so `unbind` can remove the click listener it set.
   */
  private View commonBackView;

  @UiThread
  public PayRecordActivity_ViewBinding(final PayRecordActivity target, View source) {
    this.target = target;

    // `findRequiredViewAsType` fails with the quoted description if the id is absent or the view
    // has another type, so a layout change surfaces here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mTotalAmountTv = Utils.findRequiredViewAsType(source, R.id.total_amount_tv, "field 'mTotalAmountTv'", TextView.class);
    target.mTotalMoneyTv = Utils.findRequiredViewAsType(source, R.id.total_amount_money_tv, "field 'mTotalMoneyTv'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // The title and back-button ids come from `com.easylive.secretchat.R`, while the other ids
    // come from `com.ccvideo.R`.
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.easylive.secretchat.R.id.tv_common_title, "field 'mTvTitle'", TextView.class);
    target.mTotalView = Utils.findRequiredView(source, R.id.amount_total_ll, "field 'mTotalView'");
    commonBackView = Utils.findRequiredView(source, com.easylive.secretchat.R.id.iv_common_back, "method 'onViewClick'");
    // The debouncing listener passes the clicked view straight to `target.onViewClick`.
    commonBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayRecordActivity target = this.target;
    // Guards against a second `unbind`, which would otherwise dereference the already-cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTotalAmountTv = null;
    target.mTotalMoneyTv = null;
    target.mEmptyView = null;
    target.mRefreshLayout = null;
    target.mTvTitle = null;
    target.mTotalView = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    commonBackView.setOnClickListener(null);
    commonBackView = null;
  }
}
