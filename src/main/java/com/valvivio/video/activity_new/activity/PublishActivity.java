/*
 * Lets the user schedule a live notice: they enter a title and description, pick a start time on
 * wheels, optionally upload a cover image, and post it to the notice-create endpoint. Wheel
 * scrolling rebuilds `liveStartTime` and `countdownMillis`, which `publishNotice` checks before
 * sending. The cover goes from gallery (request 0) or camera (request 1) through a crop that
 * returns as request 2, then through `OssUploader`; the returned filename is sent with the notice.
 * A login result (request 3) retries publishing. `isPublishing` is set before the request, cleared
 * by the error callbacks, and read in `onFinish` to decide success.
 */
package com.valvivio.video.activity_new.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cocosw.bottomsheet.BottomSheet;
import com.easylive.secretchat.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.mvp.util.image.ImageLoader;
import com.valvivio.video.oss.OssUploadResult;
import com.valvivio.video.oss.OssUploader;
import com.valvivio.video.utils.Analytics;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.wheelview.OnWheelChangedListener;
import com.valvivio.video.view.wheelview.WheelView;
import com.valvivio.video.view.wheelview.adapters.WheelNumericAdapter;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 发起预告
 */

public class PublishActivity extends BaseInjectActivity {
	@BindView(R.id.tv_common_title)
	AppCompatTextView    tvCommonTitle;
	@BindView(R.id.tv_title_fun)
	AppCompatTextView    tvTitleFun;
	@BindView(com.ccvideo.R.id.et_title)
	EditText             etTitle;
	@BindView(com.ccvideo.R.id.year)
	WheelView        yearView;
	@BindView(com.ccvideo.R.id.month)
	WheelView        monthView;
	@BindView(com.ccvideo.R.id.day)
	WheelView        dayView;
	@BindView(com.ccvideo.R.id.hour)
	WheelView        hourView;
	@BindView(com.ccvideo.R.id.min)
	WheelView        minView;
	@BindView(com.ccvideo.R.id.sec)
	WheelView        secView;
	@BindView(com.ccvideo.R.id.iv_cover)
	ImageView        ivCover;
	@BindView(com.ccvideo.R.id.tv_change)
	TextView         tvChange;
	@BindView(com.ccvideo.R.id.et_content)
	EditText         etContent;
	@BindView(com.ccvideo.R.id.v_status_space)
	Space            vStatusSpace;
	@BindView(com.ccvideo.R.id.fl_common_title)
	View             commonTitleLayout;
	@BindView(R.id.iv_common_back)
	AppCompatImageView commonBackBtn;
	@BindView(com.ccvideo.R.id.publish_layout)
	View rootLayout;
	@BindView(com.ccvideo.R.id.publish_line)
	View line;
	@BindView(com.ccvideo.R.id.publish_time_hint_label)
	TextView timeLabel;
	@BindView(com.ccvideo.R.id.publish_time_wheel)
	View timeWheelLayout;
	@BindView(com.ccvideo.R.id.video_schedule_select_thumb_tv)
	TextView coverLabel;
	@BindView(com.ccvideo.R.id.publish_yu_gao_label)
	TextView yuGaoLabel;
	/**
	 * Created lazily on first use and reused, so repeated login prompts share one dialog.
	 */
	private Dialog    loginDialog;
	/**
	 * Built once in `initViews` and shown when the cover image is tapped.
	 */
	private BottomSheet coverDialog;
	/**
	 * Output file of the last crop; request 2 uploads it and `handleUploadResult` previews it from
	 * its local path.
	 */
	private File      coverFile;
	/**
	 * Held so `onDestroy` can cancel it.
	 */
	private OssUploader ossUploader;
	/**
	 * Server-side filename of the uploaded cover; when non-empty, `publishNotice` sends it and
	 * sets thumb to "1".
	 */
	private String      noticeImageName;
	/**
	 * Milliseconds from the last wheel change to the chosen start; it stays 0 until some wheel
	 * finishes scrolling, so publishing needs at least one scroll.
	 */
	private long        countdownMillis;
	private String      liveStartTime;
	/**
	 * True from the moment a publish request is sent until an error callback clears it.
	 */
	private boolean     isPublishing;
	/**
	 * Wheel value = start value + item index, for both year and month.
	 */
	private int         startYear;
	/**
	 * 1-based month; reset to 1 in December so the month wheel can start at January.
	 */
	private int         startMonth;
	
	@Override
	protected void initViews() {
		setStatusHeight(vStatusSpace);
		tvCommonTitle.setText(com.ccvideo.R.string.title_set_video_schedule);
		tvTitleFun.setText(com.ccvideo.R.string.publish);
		tvTitleFun.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		coverDialog = DisplayUtils.createThumbSheet(this, "video_thumb", 1, 0);
		initTimeWheels();
	}
	
	@Override
	protected int getLayoutId() {
		return com.ccvideo.R.layout.activity_publish;
	}
	
	@Override
	protected void initData() {
	
	}
	
	private void updateLiveStartTime() {
		// Builds "year-MM-dd HH:mm:00" from wheel indexes. For example, with `startMonth` 3, month
		// index 1, day index 4, hour 9 and minute 5, the result ends "-04-05 09:05:00"; seconds
		// are always 00.
		StringBuilder sb = new StringBuilder()
				.append((yearView.getCurrentItem() + startYear))
				.append("-")
				.append(((monthView.getCurrentItem() + startMonth) < 10) ? "0"
						+ (monthView.getCurrentItem() + startMonth) : (monthView
						.getCurrentItem() + startMonth))
				.append("-")
				.append(((dayView.getCurrentItem() + 1) < 10) ? "0"
						+ (dayView.getCurrentItem() + 1) : (dayView.getCurrentItem() + 1))
				.append(" ")
				.append((hourView.getCurrentItem() < 10) ? "0" + hourView.getCurrentItem() : hourView.getCurrentItem())
				.append(":")
				.append((minView.getCurrentItem() < 10) ? "0" + minView
						.getCurrentItem() : minView.getCurrentItem())
				.append(":")
				.append("00");
		liveStartTime = sb.toString();
		// Negative or zero when the chosen time is not in the future, which `publishNotice`
		// rejects.
		countdownMillis = TimeUtils.parseToMillis(liveStartTime) - System.currentTimeMillis();
	}
	
	@OnClick({R.id.iv_common_back, com.ccvideo.R.id.iv_cover, R.id.tv_title_fun})
	public void onClick(View view) {
		// Cover tap opens the picker sheet, the title-bar action publishes, and back closes the
		// screen.
		switch(view.getId()) {
			case com.ccvideo.R.id.iv_cover:
				Analytics.onEvent("live_notice_thumb");
				coverDialog.show();
				break;
			case R.id.tv_title_fun:
				Analytics.onEvent("live_notice_commit");
				publishNotice();
				break;
			case R.id.iv_common_back:
				finish();
				break;
		}
	}
	
	/**
	 * Rebuilds the day wheel for the given month and selects its last day. In a 31-day month that
	 * is item 30. Only year and month changes come through here.
	 */
	private void updateDayWheel(int year, int month) {
		// The month's day count is both the adapter's upper bound and one more than the last
		// index, e.g. 30 days gives items 1..30 and selects index 29.
		int currentItem = getDaysInMonth(year, month);
		WheelNumericAdapter adapter = new WheelNumericAdapter(this, 1, currentItem, "%02d");
		adapter.setLabel(getString(com.ccvideo.R.string.day));
		dayView.setViewAdapter(adapter);
		dayView.selectItem(currentItem - 1);
	}
	
	private int getDaysInMonth(int year, int month) {
		// Months outside 1..12 fall through to this default of 30.
		int result = 30;
		// A leap year here is any year divisible by 4.
		boolean isLeapYear = (year % 4) == 0;
		switch(month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				result = 31;
				break;
			case 2:
				result = isLeapYear ? 29 : 28;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				result = 30;
				break;
		}
		return result;
	}
	
	/**
	 * Shared by the year, month, hour and minute wheels.
	 */
	private OnWheelChangedListener timeWheelListener = new OnWheelChangedListener() {
		@Override
		public void onScrollingFinished(WheelView wheel) {
			// In December, year index 1 with month index 0 gives January of the next year, because
			// `startMonth` is then 1.
			int year = startYear + yearView.getCurrentItem();
			int month = startMonth + monthView.getCurrentItem();
			// Only year or month changes can alter the day count, so hour and minute stops just
			// rebuild the time string.
			if(wheel == yearView || wheel == monthView) {
				updateDayWheel(year, month);
			}
			updateLiveStartTime();
		}
		
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
	};
	/**
	 * The day wheel's range never depends on itself, so it only rebuilds the time string.
	 */
	private OnWheelChangedListener dayWheelListener  = new OnWheelChangedListener() {
		@Override
		public void onScrollingFinished(WheelView wheel) {
			updateLiveStartTime();
		}
		
		@Override
		public void onScrollingStarted(WheelView wheel) {
			
		}
	};
	
	private void initTimeWheels() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		startYear = calendar.get(Calendar.YEAR);
		// `Calendar.MONTH` is zero-based; adding 1 gives 1..12 to match `getDaysInMonth`.
		startMonth = calendar.get(Calendar.MONTH) + 1;
		
        /*------------------------------ Year ------------------------------*/
		// In December the next month falls in the next year, so both years are offered and the
		// month wheel lists all twelve months.
		boolean isDecember = startMonth == 12;
		if(isDecember) {
			startMonth = 1;
		}
		// One year normally, or this year and the next in December.
		WheelNumericAdapter yearAdapter = new WheelNumericAdapter(this, startYear, isDecember ? startYear + 1 : startYear);
		yearAdapter.setLabel(getString(com.ccvideo.R.string.year));
		yearView.setViewAdapter(yearAdapter);
		yearView.setCyclic(false);
		yearView.addChangingListener(timeWheelListener);
		
        /*------------------------------ Month ------------------------------*/
		WheelNumericAdapter monthAdapter = new WheelNumericAdapter(this, startMonth, isDecember ? 12 : startMonth + 1, "%02d");
		// The month wheel offers this month and the next, e.g. 5 and 6; in December it offers
		// 1..12 across the two-year range.
		monthAdapter.setLabel(getString(com.ccvideo.R.string.month));
		monthView.setViewAdapter(monthAdapter);
		monthView.setCyclic(false);
		monthView.addChangingListener(timeWheelListener);
		
        /*------------------------------ Day ------------------------------*/
		WheelNumericAdapter dayAdapter = new WheelNumericAdapter(this, 1, getDaysInMonth(startYear, calendar.get(Calendar.MONTH) + 1), "%02d");
		// The day count uses the calendar's real month, not `startMonth`, which may already have
		// been reset to 1 in December.
		dayAdapter.setLabel(getString(com.ccvideo.R.string.day));
		dayView.setViewAdapter(dayAdapter);
		// Day, hour and minute wrap around; year and month are bounded lists.
		dayView.setCyclic(true);
		dayView.addChangingListener(dayWheelListener);
		
        /*------------------------------ Hour ------------------------------*/
		WheelNumericAdapter hourAdapter = new WheelNumericAdapter(this, 0, 23, "%02d");
		// Hours 0..23, so the wheel index equals the hour.
		hourAdapter.setLabel(getString(com.ccvideo.R.string.hour));
		hourView.setViewAdapter(hourAdapter);
		hourView.setCyclic(true);
		hourView.addChangingListener(timeWheelListener);
		
        /*------------------------------ Minute ------------------------------*/
		WheelNumericAdapter minAdapter = new WheelNumericAdapter(this, 0, 59, "%02d");
		// Minutes 0..59, so the wheel index equals the minute.
		minAdapter.setLabel(getString(com.ccvideo.R.string.minute));
		minView.setViewAdapter(minAdapter);
		minView.setCyclic(true);
		minView.addChangingListener(timeWheelListener);
		
		// set current time
		yearView.setCurrentItem(calendar.get(Calendar.YEAR) - startYear);
		monthView.setCurrentItem(calendar.get(Calendar.MONTH) + 1 - startMonth);
		dayView.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		hourView.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		minView.setCurrentItem(calendar.get(Calendar.MINUTE));
		monthView.setWheelForeground(com.ccvideo.R.color.background_white);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled login (request 3) reopens the login dialog; other cancelled requests are
		// ignored.
		if(resultCode == RESULT_CANCELED) {
			if(requestCode == 3) {
				showLoginDialog();
			}
			return;
		}
		switch(requestCode) {
			case 0: // picked image
				// Crops the picked image to 960×960; the trailing 2 matches the request code
				// handled below as the cropped cover.
				coverFile = DisplayUtils.cropImage(this, data.getData(), 960, 960, 2);
				break;
			case 1: // camera photo
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// Reads the photo from "video_thumb" in the external storage root, the same
					// name given to `createThumbSheet`.
					File tempFile = new File(Environment.getExternalStorageDirectory(), "video_thumb");
					coverFile = DisplayUtils.cropImage(this, Uri.fromFile(tempFile), 960, 960, 2);
				} else {
					ToastUtils.showToast(this, getResources().getString(com.ccvideo.R.string.msg_alert_no_sd_card));
				}
				break;
			case 2: // cropped cover
				// Uploads only when a crop actually produced a file.
				if((coverFile != null) && coverFile.exists()) {
					uploadCover(coverFile);
				}
				break;
			case 3: // login dialog result
				String phone = data.getStringExtra("extra_user_phone");
				// Publishing is retried only when the login result carries a non-empty phone
				// number.
				if(!TextUtils.isEmpty(phone)) {
					publishNotice();
				}
				break;
		}
	}
	
	private void showLoginDialog() {
		if(loginDialog == null) {
			// Request code 3 ties the dialog's result back to the login branch of
			// `onActivityResult`.
			loginDialog = DialogUtils.createLoginDialog(this, 3);
		}
		loginDialog.show();
	}
	
	private void publishNotice() {
		final String title = etTitle.getText().toString();
		// The title is required, but the description may be empty.
		if(TextUtils.isEmpty(title)) {
			ToastUtils.showToast(this, com.ccvideo.R.string.msg_live_notice_title_empty);
			return;
		}
		// Zero also covers the case where no wheel was ever scrolled.
		if(countdownMillis <= 0) {
			ToastUtils.showToast(this, com.ccvideo.R.string.msg_need_select_coming_time);
			return;
		}
		// at most 30 days ahead
		if(countdownMillis > 2592000000L) {
			ToastUtils.showToast(this, com.ccvideo.R.string.msg_need_notice_in_a_month);
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("desc", etContent.getText().toString());
		params.put("liveStartTime", liveStartTime);
		params.put("title", title);
		// The thumb flag tells the server whether `noticeImage` is present.
		if(!TextUtils.isEmpty(noticeImageName)) {
			params.put("noticeImage", noticeImageName);
			params.put("thumb", "1");
		} else {
			params.put("thumb", "0");
		}
		// Set before sending so `onFinish` can treat a request with no error callback as a
		// success.
		isPublishing = true;
		PostRequest req = OkGo.post(ApiUrls.getLiveNoticeCreateUrl())
				.tag(this).params(params);
		req.executeLotus(new f<String>() {
			@Override
			public void onStart(Request<String, ? extends Request> request) {
				super.onStart(request);
				showLoadingDialog(com.ccvideo.R.string.loading_data, false, false);
			}
			
			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				isPublishing = false;
			}
			
			@Override
			public void onLotusError(int notifyCode, String msg) {
				super.onLotusError(notifyCode, msg);
				isPublishing = false;
				// Code 19301 additionally opens the login dialog; the message is shown in every
				// case.
				if(notifyCode == 19301) {
					showLoginDialog();
				}
				ToastUtils.showToast(mActivity, msg);
				dismissLoadingDialog();
			}
			
			@Override
			public void onErrorInfo(String errorCode, String errorMsg) {
				super.onErrorInfo(errorCode, errorMsg);
				isPublishing = false;
			}
			
			// Success handling happens in `onFinish`, keyed on `isPublishing`.
			@Override
			public void onSuccess(Response<String> response) {
			
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// The loading dialog is dismissed here for every outcome.
				dismissLoadingDialog();
				// Still publishing means no error callback ran: the user sees a toast, EventBus
				// message 36 is posted and the screen closes, unless the activity is already
				// finishing.
				if(!isFinishing() && isPublishing) {
					ToastUtils.showToast(mActivity, com.ccvideo.R.string.txt_notice_publish_success);
					EventBus.getDefault().post(new EventBusMessage(36));
					finish();
				}
			}
		});
	}
	
	private void uploadCover(File file) {
		// Configured for one compressed file under "noticethumb"; the callback drives the loading
		// dialog.
		ossUploader = OssUploader.create(mActivity, "noticethumb")
				.setLimit(1)
				.setFile(file)
				.setCompress(true)
				.setCallback(new OssUploader.UploadCallback() {
					@Override
					public void showProgress() {
						showLoadingDialog("", false, true);
					}
					
					@Override
					public void hideProgress() {
						dismissLoadingDialog();
					}
					
					@Override
					public void onSuccess(PutObjectResult result) {
						// Skips result handling once the activity is finishing, since it updates
						// views.
						if(!isFinishing()) {
							handleUploadResult(result);
						}
					}
					
					@Override
					public void onError() {
					
					}
				});
	}
	
	private void handleUploadResult(PutObjectResult result) {
		// The result is read from the OSS server callback body, not the upload response itself.
		OssUploadResult body = JsonUtils.fromJson(result.getServerCallbackReturnBody(), OssUploadResult.class);
		// Only a non-empty filename counts as success; otherwise the cover and `noticeImageName`
		// stay unchanged.
		if(body != null && !TextUtils.isEmpty(body.getFilename())) {
			// The preview shows the local cropped file rather than downloading the uploaded copy.
			ImageLoader.display(ivCover, 10, coverFile.getAbsolutePath());
			tvChange.setVisibility(View.VISIBLE);
			noticeImageName = body.getFilename();
		} else {
			ToastUtils.showToast(mActivity, getString(com.ccvideo.R.string.upload_error));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when no cover upload was ever set up.
		if(ossUploader != null) {
			ossUploader.cancel();
		}
	}
}
