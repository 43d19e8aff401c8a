/*
 * Lets the user pick a new avatar, either from a five-column grid of alternatives loaded page by
 * page through the presenter, or from a photo that is cropped into a local file. It previews the
 * choice and returns it to the caller as the extras avatarId and avatarUrl. A grid choice is
 * tracked by selectedIndex, where -1 means none, and a cropped photo by avatarFile.
 * updateAvatarPreview decides which of the two is shown and whether finishing is allowed. The
 * presenter answers with showAlternativeAvatars and updatePage.
 */
package com.valvivio.video.mvp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.ChangeAvatarAdapter;
import com.valvivio.video.base.mvp.MVPBaseActivity;
import com.valvivio.video.bean.AlternativeAvatarBean;
import com.valvivio.video.mvp.contract.ChangeAvatarContract;
import com.valvivio.video.mvp.ranking.AlternativeAvatarPresenter;
import com.valvivio.video.mvp.util.image.ImageLoader;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 更改头像的界面
 */
public class ChangeAvatarActivity extends MVPBaseActivity<ChangeAvatarContract.IView, AlternativeAvatarPresenter> implements ChangeAvatarContract.IView {
  private ImageView imageView;
  private TextView uploadTextView;
  private TextView changeTipView;
  private RecyclerView recyclerView;
  private Button finishButton;
  private ChangeAvatarAdapter avatarAdapter;
  private List<AlternativeAvatarBean> avatarList;
  /**
   * Local cropped image; when it exists and no grid item is selected, it becomes the result.
   */
  private File avatarFile;
  /**
   * Paging offset sent to the presenter; updatePage moves it in steps of 10.
   */
  private int pageIndex = 0;
  private int selectedIndex = -1;
  private String avatarUrl;
  private int avatarId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupWindow();
    setContentView(R.layout.activity_change_avatar);
    initViews();
    initRecyclerView();
  }

  public void setupWindow() {
    setStatusBarColor2(R.color.white);
    setLightStatusBar();
  }

  protected void setStatusBarColor2(@ColorRes int color) {
    if (Build.VERSION.SDK_INT >= 21) {
      getWindow().setStatusBarColor(ContextCompat.getColor(this, color));
    }
  }

  public void setLightStatusBar() {
    if (Build.VERSION.SDK_INT >= 23) {
      Window window = getWindow();
      if (window != null) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      }
    }
  }

  private void initRecyclerView() {
    avatarList = new ArrayList<>();
    recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
    avatarAdapter = new ChangeAvatarAdapter();
    recyclerView.setAdapter(avatarAdapter);
    // The adapter receives this same list instance, so showAlternativeAvatars must refill it in
    // place rather than replace the reference.
    avatarAdapter.setData(avatarList);
    avatarAdapter.setOnItemSelectListener(new ChangeAvatarAdapter.OnItemSelectListener() {
      @Override
      public void onItemSelect(int position) {
        selectedIndex = position;
        // Choosing a grid avatar deletes any cropped file so only one source can win in
        // updateAvatarPreview; if position is -1, the url and id are left unchanged and the
        // preview falls back to the gray placeholder with finish disabled.
        if (avatarFile != null && avatarFile.exists()) {
          avatarFile.delete();
        }
        if (selectedIndex != -1) {
          avatarUrl = avatarList.get(selectedIndex).getUrl();
          avatarId = avatarList.get(selectedIndex).getId();
        }
        updateAvatarPreview();
      }
    });
    // Shows the user's current image, stored under "userImage", before any alternative is chosen.
    ImageLoader.Companion.loadRoundCorner(imageView, 5, AppPreferences.getInstance(this).getString("userImage"));
    presenter.loadAlternativeAvatars(pageIndex);
  }

  private void updateAvatarPreview() {
    // The grid selection takes priority over the cropped file; with neither, the placeholder is
    // shown and the finish button is disabled.
    if (selectedIndex != -1) {
      finishButton.setEnabled(true);
      ImageLoader.Companion.loadRoundCorner(imageView, 5, avatarUrl);
      changeTipView.setVisibility(View.VISIBLE);
      uploadTextView.setVisibility(View.GONE);
    } else if (avatarFile != null && avatarFile.exists()) {
      ImageLoader.Companion.loadRoundCorner(imageView, 5, avatarFile);
      changeTipView.setVisibility(View.VISIBLE);
      finishButton.setEnabled(true);
      uploadTextView.setVisibility(View.GONE);
    } else {
      ImageLoader.Companion.loadRoundCorner(imageView, 5, R.drawable.shape_gray_bg);
      changeTipView.setVisibility(View.GONE);
      finishButton.setEnabled(false);
      uploadTextView.setVisibility(View.VISIBLE);
    }
  }

  private void initViews() {
    uploadTextView = findViewById(R.id.upload);
    imageView = findViewById(R.id.image);
    TextView anotherBatchView = findViewById(R.id.for_another_batch);
    recyclerView = findViewById(R.id.recycler_view);
    finishButton = findViewById(R.id.finish);
    changeTipView = findViewById(R.id.click_change);
    uploadTextView.setOnClickListener(this);
    imageView.setOnClickListener(this);
    anotherBatchView.setOnClickListener(this);
    finishButton.setOnClickListener(this);
  }

  /**
   * 点击事件
   */
  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.upload || v.getId() == R.id.image) {
      DisplayUtils.createPhotoDialog(ChangeAvatarActivity.this, "faceImage.jpg", 1, 0).show();
    } else if (v.getId() == R.id.for_another_batch) {
      // Requests the page at the current offset; updatePage, called by the presenter, then
      // advances the offset for the next batch.
      presenter.loadAlternativeAvatars(pageIndex);
      updateAvatarPreview();
    } else if (v.getId() == R.id.finish) {
      // With no grid selection and no cropped file nothing happens, which matches the disabled
      // button; a cropped file returns avatarId -1 and its absolute path as avatarUrl.
      if (selectedIndex == -1) {
        if (avatarFile != null && avatarFile.exists()) {
          Intent intent = new Intent();
          intent.putExtra("avatarId", -1);
          intent.putExtra("avatarUrl", avatarFile.getAbsolutePath());
          setResult(RESULT_OK, intent);
          finish();
        }
      } else {
        Intent intent = new Intent();
        intent.putExtra("avatarId", avatarId);
        intent.putExtra("avatarUrl", avatarUrl);
        setResult(RESULT_OK, intent);
        finish();
      }
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // The field is lost when the activity is recreated, so it is rebuilt from the path that case 1
    // saved under "user_Image", a different key from "userImage".
    avatarFile = new File(AppPreferences.getInstance(this).getString("user_Image"));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    //可以根据多个请求代码来作相应的操作
    if (resultCode == 0) {
      return;
    } else {
      switch (requestCode) {
        case 0:
          // Crops the image at the URI returned in data into a 320x320 file.
          avatarFile = DisplayUtils.cropImage(ChangeAvatarActivity.this, data.getData(), 320, 320, 2);
          break;
        case 1:
          // This case crops faceImage.jpg from external storage, the same file name passed to
          // createPhotoDialog, so that storage must be mounted.
          String sdStatus = Environment.getExternalStorageState();
          //检测sd是否可用
          if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.show(ChangeAvatarActivity.this, getResources().getString(R.string.msg_alert_no_sd_card));
            return;
          }
          //调用裁切功能
          avatarFile = DisplayUtils.cropImage(ChangeAvatarActivity.this,
              Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "faceImage.jpg")), 320, 320, 2);
          // The path is persisted here so onRestoreInstanceState can recover avatarFile.
          AppPreferences.getInstance(this).putString("user_Image", avatarFile.getAbsolutePath());
          break;
        // Handles code 2, the code passed to cropImage above; it drops any grid selection so the
        // cropped file is what updateAvatarPreview shows.
        case 2:
          if (avatarFile != null && avatarFile.exists()) {
            ImageLoader.Companion.loadRoundCorner(imageView, 5, avatarFile);
          } else {
            ImageLoader.Companion.loadRoundCorner(imageView, 5, AppPreferences.getInstance(ChangeAvatarActivity.this).getString("userImage"));
          }
          selectedIndex = -1;
          avatarAdapter.clearSelection();
          avatarAdapter.notifyDataSetChanged();
          updateAvatarPreview();
          break;
        default:
          break;
      }
    }

  }

  @Override
  public void showAlternativeAvatars(List<AlternativeAvatarBean> avatarBeanList) {
    // Refills the list shared with the adapter and clears the adapter's selection, because old
    // positions do not apply to the new batch.
    avatarList.clear();
    avatarList.addAll(avatarBeanList);
    avatarAdapter.clearSelection();
    avatarAdapter.notifyDataSetChanged();
  }

  @Override
  public void updatePage(boolean reset) {
    // The offset resets to 0 or advances by 10, for example 0, 10, 20 over three batches.
    if (reset) {
      pageIndex = 0;
    } else {
      pageIndex += 10;
    }
  }
}
