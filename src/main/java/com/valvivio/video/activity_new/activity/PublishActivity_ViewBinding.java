/*
 * Binds PublishActivity's `@BindView` fields to the views under `source`. It also attaches
 * debounced click listeners to the title-bar action, the cover image and the back button. All
 * three listeners forward to `target.onClick`, which switches on the view id. References to those
 * three views are kept so `unbind` can detach the listeners, then every bound field is nulled;
 * `unbind` works once and throws on a second call.
 */
package com.valvivio.video.activity_new.activity;

import android.view.View;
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
import com.valvivio.video.view.wheelview.WheelView;

public class PublishActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until `unbind`, which uses null to detect a repeated call.
   */
  private PublishActivity target;

  /**
   * The three clickable views are retained solely so `unbind` can remove their listeners.
   */
  private View titleFunView;

  private View coverView;

  private View commonBackView;

  @UiThread
  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    // Reused for each view that is both a field and a click source.
    View view;
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'tvCommonTitle'", AppCompatTextView.class);
    // Clickable views are found untyped first and cast afterwards, so one lookup serves both the
    // field and the listener; the description names both for the failure message.
    view = Utils.findRequiredView(source, R.id.tv_title_fun, "field 'tvTitleFun' and method 'onClick'");
    target.tvTitleFun = Utils.castView(view, R.id.tv_title_fun, "field 'tvTitleFun'", AppCompatTextView.class);
    titleFunView = view;
    // Passes the view through so `onClick` can dispatch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Most ids here come from `com.ccvideo.R`, while the title, action and back ids come from
    // `com.easylive.secretchat.R`, matching the activity's annotations.
    target.etTitle = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.et_title, "field 'etTitle'", EditText.class);
    target.yearView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.year, "field 'yearView'", WheelView.class);
    target.monthView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.month, "field 'monthView'", WheelView.class);
    target.dayView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.day, "field 'dayView'", WheelView.class);
    target.hourView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.hour, "field 'hourView'", WheelView.class);
    target.minView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.min, "field 'minView'", WheelView.class);
    target.secView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.sec, "field 'secView'", WheelView.class);
    view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_cover, "field 'ivCover' and method 'onClick'");
    target.ivCover = Utils.castView(view, com.ccvideo.R.id.iv_cover, "field 'ivCover'", ImageView.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvChange = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_change, "field 'tvChange'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.et_content, "field 'etContent'", EditText.class);
    target.vStatusSpace = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.v_status_space, "field 'vStatusSpace'", Space.class);
    // Fields declared as plain `View` need no cast, so `findRequiredView` is enough.
    target.commonTitleLayout = Utils.findRequiredView(source, com.ccvideo.R.id.fl_common_title, "field 'commonTitleLayout'");
    view = Utils.findRequiredView(source, R.id.iv_common_back, "field 'commonBackBtn' and method 'onClick'");
    target.commonBackBtn = Utils.castView(view, R.id.iv_common_back, "field 'commonBackBtn'", AppCompatImageView.class);
    commonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rootLayout = Utils.findRequiredView(source, com.ccvideo.R.id.publish_layout, "field 'rootLayout'");
    target.line = Utils.findRequiredView(source, com.ccvideo.R.id.publish_line, "field 'line'");
    target.timeLabel = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.publish_time_hint_label, "field 'timeLabel'", TextView.class);
    target.timeWheelLayout = Utils.findRequiredView(source, com.ccvideo.R.id.publish_time_wheel, "field 'timeWheelLayout'");
    target.coverLabel = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.video_schedule_select_thumb_tv, "field 'coverLabel'", TextView.class);
    target.yuGaoLabel = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.publish_yu_gao_label, "field 'yuGaoLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishActivity target = this.target;
    // A second call fails here instead of dereferencing cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every `@BindView` field, 21 in all, so later access after unbind shows up as null.
    target.tvCommonTitle = null;
    target.tvTitleFun = null;
    target.etTitle = null;
    target.yearView = null;
    target.monthView = null;
    target.dayView = null;
    target.hourView = null;
    target.minView = null;
    target.secView = null;
    target.ivCover = null;
    target.tvChange = null;
    target.etContent = null;
    target.vStatusSpace = null;
    target.commonTitleLayout = null;
    target.commonBackBtn = null;
    target.rootLayout = null;
    target.line = null;
    target.timeLabel = null;
    target.timeWheelLayout = null;
    target.coverLabel = null;
    target.yuGaoLabel = null;

    // Removing the listeners drops their references to the activity before the view fields are
    // released.
    titleFunView.setOnClickListener(null);
    titleFunView = null;
    coverView.setOnClickListener(null);
    coverView = null;
    commonBackView.setOnClickListener(null);
    commonBackView = null;
  }
}
