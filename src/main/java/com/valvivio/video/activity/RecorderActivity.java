/*
 * Runs the anchor's side of a live broadcast: it builds the camera preview, registers the live
 * with the server, pushes the stream through the engine that RtmpEngineSelector returns, and tears
 * everything down when the live ends. The flow is onCreate → initPreviewViews → initLiveConfig →
 * requestStartLive, and the server's answer reaches onLiveStartResponse, which connects the room
 * socket and starts the push. The first successful push starts a heartbeat thread, and a stop from
 * the user, the server or a one-to-one handover goes through stopLive. During a PK or a link-mic
 * session the plain push stops, camera frames go to the mic engine (TRTC custom frames or an Agora
 * texture source), and the plain push resumes when the channel is left. The state these paths
 * share is vid2, pushUrl, livePrepareConfig, liveStarted, stoppedByUser and pushSucceeded.
 */
package com.valvivio.video.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ccvideo.R;
import com.keyboard.utils.e;
import com.lzy.okgo.request.PostRequest;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;
import com.valvivio.share.bean.ShareContent;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.activity_new.dialog.AnchorTaskDialog;
import com.valvivio.video.activity_new.dialog.BenchDialog;
import com.valvivio.video.activity_new.dialog.BenchSelectDialog;
import com.valvivio.video.activity_new.dialog.ChangeLivePermissionDialog;
import com.valvivio.video.activity_new.dialog.CustomContentDialog;
import com.valvivio.video.activity_new.dialog.PriceAdjustDialog;
import com.valvivio.video.activity_new.dialog.RecorderMoreDialog;
import com.valvivio.video.activity_new.dialog.RedPackDialog;
import com.valvivio.video.adapter.RecorderMoreDialogAdapter;
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.GrabBenchPermission;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.ShowMoreBean;
import com.valvivio.video.bean.TaskMessageEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.solo2.AnchorAcceptSoloEntity2;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video2.LiveParams;
import com.valvivio.video.bean.video2.LivePrepareEntity;
import com.valvivio.video.bean.video2.LiveStartEntity;
import com.valvivio.video.bean.video2.LiveStopEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.dialog.HornRunwayDialog;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.pk.PkManager;
import com.valvivio.video.live.pk.PkTipAnimation;
import com.valvivio.video.live.pk.PkViewManager;
import com.valvivio.video.live.pk.dialog.PkStopDialog;
import com.valvivio.video.live.rtmp.RtmpEngineSelector;
import com.valvivio.video.live.rtmp.TBeautyFragment;
import com.valvivio.video.live.rtmp.callback.EngineLifecycle;
import com.valvivio.video.live.trtc.BeautyFrameProvider;
import com.valvivio.video.mvp.net.LiveRepository;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.ApiObserver;
import com.valvivio.video.mvp.view.dialog.RoomManagerDialog;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.oss.OssUploadResult;
import com.valvivio.video.oss.OssUploader;
import com.valvivio.video.utils.Analytics;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.GlSurfaceCapture;
import com.valvivio.video.mvp.util.image.ImageLoader;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.IntParser;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.PathConfig;
import com.valvivio.video.utils.stats.PlaybackReporter;
import com.valvivio.video.utils.ScreenUtils;
import com.valvivio.video.utils.ShareImageGenerator;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserInfoBinder;
import com.valvivio.video.view.bubble.BubbleView;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.mediaio.TextureSource;
import io.agora.rtc.video.AgoraImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Anchor variant of the room screen. Fields used here but not declared here, such as videoEntity,
 * handler, preferences, linkMicManager and pkManager, are inherited from PlayerActivity. The
 * fields declared below hold the push, PK and link-mic state of the broadcaster.
 */
public class RecorderActivity extends PlayerActivity {

    private static final String TAG = "RecorderActivity";

    /**
     * Created on the first call to startHeartbeat and kept after that. Its loop sends status 0
     * every ten seconds for as long as heartbeatRunning stays true.
     */
    Thread heartbeatThread;
    /**
     * Set only by finishByServer. Once it is set, onLiveStartResponse returns at once and
     * isLiveClosed reports the live as closed.
     */
    boolean isLiveEnded;
    /**
     * Loop condition of the heartbeat thread. startHeartbeat sets it to true just before calling
     * start(); stopHeartbeat and a finishing onPause set it back to false.
     */
    boolean heartbeatRunning = false;
    int frameCount = 0;
    RoomManagerDialog roomManagerDialog;
    /**
     * Copied from startTime in stopLive and stored on videoEntity as the sent time length for the
     * end page.
     */
    private long liveDuration;
    /**
     * The options bar's own layout params, kept so that onPanelShown and onPanelHidden can change
     * bottomMargin and set the same object back.
     */
    private FrameLayout.LayoutParams optionsLayoutParams;
    private RelativeLayout optionsRightLayout;
    private RelativeLayout optionsLeftLayout;
    private View recorderView;
    private Handler playerHandler;
    private ImageView letterIcon, moreIcon;
    private AppCompatImageView anchorTaskUnreadIcon;
    /**
     * 主播任务
     */
    private AnchorTaskDialog anchorTaskDialog;
    /**
     * Registered at the end of onCreate for the action "RecorderActivity", so that any broadcast
     * with that action refreshes the more icon. onDestroy unregisters it.
     */
    private MoreIconReceiver stopReceiver;
    /**
     * The vid from the first config. convertLivePay and updateVideoPermission send this id even
     * after requestNewLive has moved vid2 to a newly prepared live.
     */
    private String initialVid;
    private PkStopDialog pkStopDialog;
    private boolean payPreview;
    private ChangeLivePermissionDialog changePermissionDialog;
    /**
     * Cleared on each successful push, so ids gathered before a push succeeds do not carry over.
     */
    private List<Long> pendingMessageIds = new ArrayList<>();
    private boolean shareStarted = false;
    private boolean cameraReady = false;
    private int retryCount = 0;

    /**
     * One click listener shared by the options bar and the close button. Each click first
     * dismisses the share dialog and then branches on the view id. The mute checkbox is also
     * registered here, but its id has no case and falls to default, because its checked listener
     * does the work.
     */
    private View.OnClickListener optionsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismissShareDialog();
            switch (view.getId()) {
                case R.id.live_lottery:
                    // The lottery loads for the current vid only when a videoEntity exists.
                    if (videoEntity != null) {
                        lotteryDrawView.loadLottery(videoEntity.getVid());
                    }
                    break;
                case R.id.live_game_iv:
                    openGrabBench();
                    break;
                case R.id.live_letter:
                    openChat(null, YZBApplication.getCurrentUser().getNew_imuser(), false);
                    break;
                case R.id.live_options_left_arrow_iv:
                    crossFadeViews(optionsRightLayout, optionsLeftLayout);
                    break;
                case R.id.live_options_right_arrow_iv:
                    showMoreDialog();
                    break;
                case R.id.iv_mirror:
                    // Mirroring starts on (frontCameraMirror is true). Each tap flips the local
                    // flag and hands the new value to the push engine.
                    frontCameraMirror = !frontCameraMirror;
                    RtmpEngineSelector.getEngine().setMirror(frontCameraMirror);
                    break;
                case R.id.live_close_iv:
                    Analytics.onEvent("live_stop");
                    confirmStopLive();
                    break;
                case R.id.live_comment_iv:
                    resetControls();
                    break;
                case R.id.live_share_iv:
                    Analytics.onEvent("live_share");
                    break;
                case R.id.anchor_task_iv:
                    // Opening the task list hides the unread dot. The dialog is built once and
                    // reused, so it keeps the vid2 that was current at the first open.
                    anchorTaskUnreadIcon.setVisibility(View.INVISIBLE);
                    if (anchorTaskDialog == null) {
                        anchorTaskDialog = new AnchorTaskDialog(RecorderActivity.this, vid2);
                    }
                    anchorTaskDialog.show();
                    refreshAnchorTaskIcon();
                    break;
                case R.id.live_send_red_pack_iv:
                    if (shareDialog == null) {
                        // The red-pack dialog uses roomVid, and falls back to videoEntity's vid
                        // only when roomVid is empty. The dialog is built on the first tap and
                        // reshown after that.
                        String vid = TextUtils.isEmpty(roomVid) && videoEntity != null ? videoEntity.getVid() : roomVid;
                        shareDialog = new RedPackDialog(RecorderActivity.this, vid);
                    }
                    shareDialog.show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * stopDialog and errorDialog are built once and then reshown. stopLive dismisses pendingDialog
     * and secondaryDialog if they are showing.
     */
    private Dialog stopDialog, errorDialog, pendingDialog, secondaryDialog;
    /**
     * shouldShareOnResume is set by shareVideo and cleared in onResume once the live-start report
     * is sent. shouldShareThumb is true when the config carries a chat IM user name.
     */
    private boolean shouldShareOnResume, shouldShareThumb;

    /**
     * Takes each beauty-processed GL texture from the push engine and passes it to the mic engine
     * as a TRTC custom 2D texture frame. It is installed as the engine's frame provider only on
     * the TRTC paths (onPkJoinSuccess, onMicUserLeft) and removed in deInitPkUi and leaveChannel.
     */
    protected BeautyFrameProvider beautyFrameProvider = new BeautyFrameProvider() {

        @Override
        public void onProcessedFrame(int format, int width, int height, int rotation, long timestamp, int textureId) {
            // The frame object is allocated on the first frame and reused after that. Only its
            // texture holder is new on each call.
            if (videoFrame == null) {
                videoFrame = new TRTCCloudDef.TRTCVideoFrame();
            }

            videoFrame.texture = new TRTCCloudDef.TRTCTexture();
            videoFrame.texture.textureId = textureId;
            // The texture id is valid only in the EGL context that is current on this thread, so
            // that context is sent with the frame for TRTC to read the texture.
            videoFrame.texture.eglContext14 = EGL14.eglGetCurrentContext();
            videoFrame.width = width;
            videoFrame.height = height;
            videoFrame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D;
            videoFrame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE;
            videoFrame.rotation = rotation;
            getMicEngine().sendCustomVideoFrame(videoFrame);
        }
    };

    /**
     * Asks the server for bench-grab info and acts on the status. 0 opens a selection dialog whose
     * choice builds a new BenchDialog for that bench. 1 refreshes and reshows an existing dialog,
     * and does nothing if none exists. 2 and any other status either update the existing dialog's
     * numbers or build a new dialog from the returned bench; only status 2 calls reset() on the
     * new one. A null body, or a null bench with no dialog, changes nothing.
     */
    private void openGrabBench() {
        ApiHelper.getBenchInfo(this, videoEntity.getName(), getCurrentVid(), new com.lzy.okgo.b.f<GrabBenchPermission>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<GrabBenchPermission> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 0) {
                        BenchSelectDialog selectDialog = new BenchSelectDialog(RecorderActivity.this, getCurrentVid());
                        selectDialog.setOnBenchSelected(new BenchSelectDialog.Listener() {
                            @Override
                            public void onBenchSelected(GrabBenchPermission.BenchBean bean) {
                                grabBenchDialog = new BenchDialog(RecorderActivity.this, bean.getStartTime(), bean.getEndTime());
                                grabBenchDialog.appendBenchNos(bean.getBenchNoList());
                                grabBenchDialog.refresh();
                                grabBenchDialog.show();
                            }
                        });
                        selectDialog.show();
                    } else if (response.body().getStatus() == 1) {
                        if (grabBenchDialog != null) {
                            grabBenchDialog.refresh();
                            grabBenchDialog.show();
                        }
                    } else if (response.body().getStatus() == 2) {
                        if (grabBenchDialog != null && response.body().getBench() != null) {
                            grabBenchDialog.setBenchNos(response.body().getBench().getBenchNoList());
                            grabBenchDialog.show();
                        } else {
                            if (response.body().getBench() != null) {
                                grabBenchDialog = new BenchDialog(RecorderActivity.this, response.body().getBench().getStartTime(), response.body().getBench().getEndTime());
                                grabBenchDialog.reset();
                                grabBenchDialog.setBenchNos(response.body().getBench().getBenchNoList());
                                grabBenchDialog.show();
                            }

                        }
                    } else {
                        if (grabBenchDialog != null && response.body().getBench() != null) {
                            grabBenchDialog.setBenchNos(response.body().getBench().getBenchNoList());
                            grabBenchDialog.show();
                        } else {
                            if (response.body().getBench() != null) {
                                grabBenchDialog = new BenchDialog(RecorderActivity.this, response.body().getBench().getStartTime(), response.body().getBench().getEndTime());
                                grabBenchDialog.setBenchNos(response.body().getBench().getBenchNoList());
                                grabBenchDialog.show();
                            }
                        }
                    }
                }
            }
        });
    }

    protected void dismissLoading() {
        dismissLoadingDialog();
    }

    /**
     * Reports always get a non-null value: the literal text "null" stands in when the config has
     * no extra.
     */
    private String getExtraText() {
        return livePrepareConfig.getExtra() == null ? "null" : livePrepareConfig.getExtra();
    }

    /**
     * isAnchor, the stop flags and a videoEntity with the current user's IM id and name are set
     * before super.onCreate, so they are already in place while the superclass's onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isAnchor = true;
        stoppedByUser = false;
        liveStarted = false;
        videoEntity = new VideoEntity2();
        String im = YZBApplication.getCurrentUser().getNew_imuser();
        videoEntity.setImuser(im);
        videoEntity.setName(YZBApplication.getCurrentUser().getName());
        imUserId = im;
        super.onCreate(savedInstanceState);

        // The caller must put a LivePrepareConfig under "extra_live_config_bean", because it is
        // dereferenced on the next line.
        livePrepareConfig = (LivePrepareConfig) getIntent().getSerializableExtra("extra_live_config_bean");
        isAudioOnly = livePrepareConfig.isAudioOnly();
        playerHandler = new PlayerHandler(this);

        initPreviewViews();

        // roomConfig is created only if the superclass left it null, and is then marked live in
        // any case.
        if (roomConfig == null) {
            roomConfig = new LiveRoomConfig();
        }
        roomConfig.setLive(true);
        // The preference, the app-wide recording flag and liveStarted all mark this screen as
        // recording before the push is set up.
        preferences.putBoolean("key_record_activity_is_live", true);
        YZBApplication.getInstance().setRecording(true);
        liveStarted = true;
        if (coverImage2 != null) {
            coverImage2.setVisibility(View.GONE);
        }

        // A live-room config joins the room with an empty vid and skips initLiveConfig, so no push
        // is set up on this path. Any other config goes through the normal start.
        if (roomConfig.isLiveRoom()) {
            joinRoom("");
        } else {
            initLiveConfig();
        }

        stopReceiver = new MoreIconReceiver();
        IntentFilter filter = new IntentFilter("RecorderActivity");
        registerReceiver(stopReceiver, filter);
        // Restores the pay-conversion flag that convertLivePay persists after each successful
        // conversion.
        interruptPay = preferences.getBoolean("last_live_interrupt_pay", false);
    }

    /**
     * Also runs again from onActivityResult with a new config. Only a new live (not
     * isContinueRecord) takes the title, share type, custom thumb and share-thumb flag from the
     * config. An empty vid finishes the activity before any push or server call.
     */
    private void initLiveConfig() {
        isAudioOnly = livePrepareConfig.isAudioOnly();
        vid2 = livePrepareConfig.getVid();
        roomVid = vid2;

        initialVid = livePrepareConfig.getVid();
        pushUrl = livePrepareConfig.getLiveUrl();

        if (!livePrepareConfig.isContinueRecord()) {
            liveTitle = livePrepareConfig.getLiveTitle();
            shareType = livePrepareConfig.getShareType();
            if (!TextUtils.isEmpty(livePrepareConfig.getCustomThumbPath())) {
                thumbFile = new File(livePrepareConfig.getCustomThumbPath());
            }
            shouldShareThumb = !TextUtils.isEmpty(livePrepareConfig.getChatImUsername());
        }

        if (TextUtils.isEmpty(vid2)) {
            finish();
            return;
        }

        // startPushStream only installs callbacks. A failure there is logged so that
        // requestStartLive still runs; the push itself starts later, in startPusherDelayed.
        try {
            startPushStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestStartLive(livePrepareConfig.getVid(), livePrepareConfig.isContinueRecord(), false);

        initLiveUi();
    }

    /**
     * 开始内部推流
     */
    private void startPushStream() {
        // The lifecycle object decides what follows each push event. The first successful push
        // marks pushSucceeded and starts the heartbeat, a reconnect request pushes again to the
        // same pushUrl, and an encoder error reports the stop and offers only a dialog whose
        // button finishes the screen.
        RtmpEngineSelector.getEngine().setLifecycle(new EngineLifecycle() {
            @Override
            public void onPushSuccess() {
                LogUtils.info("ssss", "推流成功");
                PlaybackReporter.reportPush(RecorderActivity.this, vid2, getExtraText(), "successed");
                if (pendingMessageIds != null) {
                    pendingMessageIds.clear();
                }
                pushSucceeded = true;
                startHeartbeat();
            }

            @Override
            public void onPushReconnect() {
                RtmpEngineSelector.getEngine().startPush(pushUrl);
            }

            @Override
            public void onEncodeError() {
                LogUtils.info(TAG, "State error create AudioRecord: encodeError");
                PlaybackReporter.reportStop(RecorderActivity.this, vid2, getExtraText(), "audiorecorderror");
                // The error callback is not assumed to run on the UI thread, so the dialog is
                // built inside runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.createMessageDialog(RecorderActivity.this, getResources()
                                .getString(R.string.title_audio_record_error), false, false,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                }).show();
                    }
                });
            }
        });
        // A GL-rendered engine needs the preview size. The size is read in a posted runnable
        // because the parent has no measured size until its first layout pass.
        if (RtmpEngineSelector.getEngine().isGlRender()) {
            previewParent.post(new Runnable() {
                @Override
                public void run() {
                    previewWidth = previewParent.getMeasuredWidth();
                    previewHeight = previewParent.getMeasuredHeight();
                    RtmpEngineSelector.getEngine().setPreviewSize(previewWidth, previewHeight);
                }
            });
        }
    }

    /**
     * The preview size saved at start; deInitPkUi applies it again when the preview view returns
     * from the PK layout.
     */
    int previewWidth, previewHeight;
    private String roomVid;
    private int shareType;
    private boolean seatShown;
    /**
     * Role string from initPkUi or onJoinChannel.
     */
    private String rtcType;
    private boolean micConnected;
    private boolean linkMicOpened;
    private boolean micEntryShown;
    /**
     * Passed to pkManager.attach each time initPk runs.
     */
    private boolean cameraOn = true;
    private View micTipLayout, micEntryView, bottomIcon;

    private FrameLayout previewParent;
    private View previewView;

    /**
     * Inflates the recorder stub and chooses the preview view. initEngine is called first, because
     * the choice between GLSurfaceView and TXCloudVideoView depends on the engine's isGlRender
     * answer. The view fills tx_view_parent and is handed to the engine. The rest of the method
     * wires the options bar to the two shared listeners and adapts it to the config.
     */
    private void initPreviewViews() {
        if (bubbleView != null) {
            bubbleView.setEnabled(false);
        }

        recorderView = ((ViewStub) findViewById(R.id.recorder_view_stub)).inflate();

        previewParent = recorderView.findViewById(R.id.tx_view_parent);

        SurfaceView localVideoView = recorderView.findViewById(R.id.surface_view);
        // The surface view is placed above the window and over other media surfaces, so it draws
        // over the preview.
        localVideoView.setZOrderOnTop(true);
        localVideoView.setZOrderMediaOverlay(true);
        RtmpEngineSelector.getEngine().initEngine();
        if (RtmpEngineSelector.getEngine().isGlRender()) {
            previewView = new GLSurfaceView(this);
        } else {
            previewView = new TXCloudVideoView(this);
        }
        previewView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));
        previewParent.addView(previewView);
        RtmpEngineSelector.getEngine().setPreviewView(previewView);
        beautyContainer = findViewById(R.id.player_beauty_container);
        if (viewFlipper != null) {
            // A touch on the flipper closes the beauty panel and returns false, so the flipper
            // still gets the touch.
            viewFlipper.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    setBeautyContainerVisible(false);
                    return false;
                }
            });
        }
        pkViewStub = recorderView.findViewById(R.id.view_stub_pk);
        // the anchor's mic entry, its applying tip and the icon the tip animates: the room's mic views
        micEntryView = bottomRoomView;
        micTipLayout = bottomBarView;
        bottomIcon = upMicIcon;

        // band live options layout
        liveOptionsLayout = findViewById(R.id.live_options_ll);
        liveOptionsLayout.setVisibility(View.VISIBLE);
        optionsLayoutParams = (FrameLayout.LayoutParams) liveOptionsLayout.getLayoutParams();
        // The options bar returns true and so takes every touch that reaches it, after collapsing
        // the lottery panel.
        liveOptionsLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                lotteryDrawView.collapse();
                return true;
            }
        });
        gameEntryIcon = (ImageView) liveOptionsLayout.findViewById(R.id.live_game_iv);
        gameEntryIcon.setOnClickListener(optionsClickListener);
        liveOptionsLayout.findViewById(R.id.live_comment_iv).setOnClickListener(optionsClickListener);
        liveOptionsLayout.findViewById(R.id.live_share_iv).setOnClickListener(optionsClickListener);
        liveOptionsLayout.findViewById(R.id.live_mute_cb).setOnClickListener(optionsClickListener);
        liveOptionsLayout.findViewById(R.id.iv_mirror).setOnClickListener(optionsClickListener);
        liveOptionsLayout.findViewById(R.id.live_lottery).setOnClickListener(optionsClickListener);
        liveOptionsLayout.findViewById(R.id.live_share_iv).setVisibility(View.GONE);

        letterIcon = (ImageView) liveOptionsLayout.findViewById(R.id.live_letter);
        moreIcon = (ImageView) liveOptionsLayout.findViewById(R.id.live_options_right_arrow_iv);
        anchorTaskUnreadIcon = (AppCompatImageView) liveOptionsLayout.findViewById(R.id.iv_anchor_task_unread);

        if (letterIcon != null) {
            letterIcon.setOnClickListener(optionsClickListener);
        }

        // The "is_ignore_update" preference selects the red-marked letter and more icons;
        // refreshMessageIcons and refreshMoreIcon make the same choice later.
        if (preferences.getBoolean("is_ignore_update", false)) {
            Drawable letterDrawable = getResources().getDrawable(R.drawable.living_icon_letter_new);
            letterIcon.setImageDrawable(letterDrawable);
            moreIcon.setImageResource(R.drawable.living_icon_more_red);
        } else {
            Drawable letterDrawable = getResources().getDrawable(R.drawable.living_icon_letter);
            letterIcon.setImageDrawable(letterDrawable);
            moreIcon.setImageResource(R.drawable.living_icon_more);
        }

        moreIcon = (ImageView) liveOptionsLayout.findViewById(R.id.live_options_right_arrow_iv);
        ImageView anchorTaskIcon = (ImageView) liveOptionsLayout.findViewById(R.id.anchor_task_iv);
        if (anchorTaskIcon != null) {
            anchorTaskIcon.setOnClickListener(optionsClickListener);
        }

        moreIcon.setOnClickListener(optionsClickListener);
        CheckBox flashCheckBox = (CheckBox) liveOptionsLayout.findViewById(R.id.live_flash_cb);
        CheckBox switchCameraCheckBox = (CheckBox) liveOptionsLayout.findViewById(R.id.live_switch_camera_cb);
        if (livePrepareConfig != null) {
            // The camera box is set from the config before its listener is attached, so this first
            // setChecked does not call switchCamera. Flash is enabled only for the back camera.
            switchCameraCheckBox.setChecked(livePrepareConfig.isUseFrontCamera());
            flashCheckBox.setEnabled(!livePrepareConfig.isUseFrontCamera());
        }
        flashCheckBox.setOnCheckedChangeListener(optionsCheckedListener);
        switchCameraCheckBox.setOnCheckedChangeListener(optionsCheckedListener);
        ((CheckBox) liveOptionsLayout.findViewById(R.id.live_mute_cb)).setOnCheckedChangeListener(optionsCheckedListener);
        CheckBox beautyBox = (CheckBox) liveOptionsLayout.findViewById(R.id.live_beauty_cb);
        beautyBox.setOnCheckedChangeListener(optionsCheckedListener);

        // An audio-only live has no camera, so the flash, camera-switch and beauty controls are
        // removed.
        if (isAudioOnly) {
            flashCheckBox.setVisibility(View.GONE);
            switchCameraCheckBox.setVisibility(View.GONE);
            beautyBox.setVisibility(View.GONE);
        }

        View shareRedPackIcon = liveOptionsLayout.findViewById(R.id.live_send_red_pack_iv);

        // Only a public (0) or paid (7) live gets a working red-pack button. Other permission
        // types keep the view's space but hide it.
        if (livePrepareConfig != null && ((livePrepareConfig.getVideoLimitType() == 0) | (livePrepareConfig.getVideoLimitType() == 7))) {
            shareRedPackIcon.setOnClickListener(optionsClickListener);
        } else {
            shareRedPackIcon.setVisibility(View.INVISIBLE);
        }

        ((CheckBox) liveOptionsLayout.findViewById(R.id.live_beauty_cb)).setOnCheckedChangeListener(optionsCheckedListener);
        if (livePrepareConfig != null) {
            // This repeats the earlier value after the listeners are attached. CompoundButton
            // calls its listener only when the state changes, so the camera is not switched here.
            switchCameraCheckBox.setChecked(livePrepareConfig.isUseFrontCamera());
            flashCheckBox.setEnabled(!livePrepareConfig.isUseFrontCamera());
        }

        ImageView left_arrow = (ImageView) liveOptionsLayout.findViewById(R.id.live_options_left_arrow_iv);
        if (left_arrow != null) {
            left_arrow.setOnClickListener(optionsClickListener);
        }

        ImageView iv_game = (ImageView) liveOptionsLayout.findViewById(R.id.iv_game);
        if (iv_game != null) {
            iv_game.setOnClickListener(optionsClickListener);
        }

        optionsRightLayout = (RelativeLayout) findViewById(R.id.live_options_right_ll);
        optionsLeftLayout = (RelativeLayout) findViewById(R.id.live_options_left_ll);
    }

    /**
     * Re-reads the same preference as initPreviewViews and swaps both icons; a missing icon is
     * skipped.
     */
    protected void refreshMessageIcons() {
        Drawable letterDrawable;
        Drawable moreDrawable;
        if (preferences.getBoolean("is_ignore_update", false)) {
            letterDrawable = getResources().getDrawable(R.drawable.living_icon_letter_new);
            moreDrawable = getResources().getDrawable(R.drawable.living_icon_more_red);
        } else {
            letterDrawable = getResources().getDrawable(R.drawable.living_icon_letter);
            moreDrawable = getResources().getDrawable(R.drawable.living_icon_more);
        }
        if (letterIcon != null) {
            letterIcon.setImageDrawable(letterDrawable);
        }
        if (moreIcon != null) {
            moreIcon.setImageDrawable(moreDrawable);
        }
    }

    /**
     * Starts the server side for a given vid with refreshAnchor false; startLiveWithVid passes
     * refreshOther true to switch to a new live.
     */
    private void showFocusGuideTip(String vid, boolean refreshOther) {
        requestStartLive(vid, false, refreshOther);
    }

    /**
     * Builds the start request from the config. Activity id, notice id and price are parsed with 0
     * as the default, GPS is sent as "1" or "0", and the switch flag is refreshOther. A success
     * with a body (while not finishing) joins the room and goes to onLiveStartResponse. On error
     * the start dialog is shown, and for a continued live (refreshAnchor) the stored
     * interrupted-live keys are removed.
     */
    private void requestStartLive(final String vid, final boolean refreshAnchor, final boolean refreshOther) {
        Analytics.onEvent("start_recorder");

        LiveParams params = new LiveParams();
        params.setVid(vid);
        params.setActivityId(IntParser.parse(livePrepareConfig.getActivityId(), 0));
        params.setNoticeId(IntParser.parse(livePrepareConfig.getNoticeId(), 0));
        params.setTitle(liveTitle);
        params.setPermission(livePrepareConfig.getVideoLimitType());
        params.setQuality("normal");
        params.setGps(livePrepareConfig.isShowLocation() ? "1" : "0");
        params.setPrice(IntParser.parse(livePrepareConfig.getPayMoney(), 0));
        params.setSwitch(refreshOther);
        params.setSendMessage(livePrepareConfig.isSendMessage());

        ApiHelper.startLiveRoom(this, params, new com.lzy.okgo.b.f<LiveStartEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<LiveStartEntity> response) {
                LiveStartEntity entity = response.body();
                if (isFinishing() || entity == null) {
                    return;
                }

                // On a switch the new vid replaces vid2, roomVid and the config's vid before the
                // pay conversion and the room join use it.
                if (refreshOther) {
                    vid2 = vid;
                    livePrepareConfig.setVid(vid2);
                    roomVid = vid2;

                    convertLivePay();

                }

                joinRoom(vid);

                onLiveStartResponse(entity, refreshOther);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<LiveStartEntity> response) {
                super.onError(response);
                showRecorderError();
                if (refreshAnchor) {
                    preferences.remove("last_live_interrupt_vid");
                    preferences.remove("last_live_is_audio_mode");
                    preferences.remove("last_live_interrupt_push_url");
                }
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }

    /**
     * Applies the server's copy of the room. The living flag is forced on, the link-mic manager is
     * bound to the entity, and allowMic and showSeat are copied. The mic entry is refreshed with
     * the solo-preparing flag, and anchor and room info are loaded for the current user. An entity
     * without an anchor mall hides the cover image.
     */
    @Override
    protected void onVideoEntityChanged(VideoEntity2 entity) {
        videoEntity.setLiving(1);
        linkMicManager.bindVideo(entity);
        linkMicConnecting = entity.isAllowMic();
        seatShown = entity.showSeat;
        refreshMicEntry(YZBApplication.getInstance().isSoloPreparing());

        if (TextUtils.isEmpty(entity.getAnchor_mall())) {
            coverImage2.setVisibility(View.GONE);
        } else {
            videoEntity.setAnchor_mall(entity.getAnchor_mall());
        }
        loadAnchorInfo(preferences.getUserName());
        loadAnchorRelation(true, preferences.getUserName());
        loadRoomInfo(entity.getVid(), preferences.getUserName());
        // the games the more menu's Games item lists (a viewer's room loads them with its room info)
        loadGameInPlayer();
    }

    /**
     * Finishes the start once the server accepts it. It fills videoEntity from both the server
     * answer and local data, opens the room socket and PK, and then starts the push. A live that
     * has ended, or a screen that is finishing, is ignored.
     */
    private void onLiveStartResponse(LiveStartEntity entity, boolean refreshOther) {
        if (isLiveEnded) {
            return;
        }
        if (entity == null || isFinishing()) {
            return;
        }

        videoEntity.setVid(vid2);
        videoEntity.setLiving(1);
        videoEntity.setName(preferences.getUserName());
        videoEntity.setNickname(preferences.getNickname());
        videoEntity.setMode(isAudioOnly ? 1 : 0);
        videoEntity.setHcsIp(entity.getHcsIp());
        videoEntity.setHcsPort(entity.getHcsPort());

        videoEntity.setTitle(liveTitle);
        videoEntity.setLocation(getString(R.string.unknown));
        videoEntity.setShareUrl(entity.getShareUrl());
        videoEntity.setLiving(1);

        if (idView != null) {
            idView.setText("ID:" + videoEntity.getName());
        }
        // the anchor's own room socket (comments, gifts, the server's status) on the start's chat server
        connectChatServer(false);
        // PK notices come over the same socket
        initPk();

        if (!TextUtils.isEmpty(livePrepareConfig.getTopicTitle())) {
            videoEntity.setTopicId(livePrepareConfig.getTopicId());
            videoEntity.setTopicTitle(livePrepareConfig.getTopicTitle());
            updateTopicTitle(livePrepareConfig.getTopicTitle(), true);
        }

        if (livePrepareConfig.isContinueRecord()) {
            livePrepareConfig.setIsUseBestIP(false);
            livePrepareConfig.setBestIP("");
        }

        // A first start clears pushSucceeded until the push callback sets it again. A switch stops
        // the running push and hands the new entity to the comment presenter. Both then push again
        // through startPusherDelayed.
        if (!refreshOther) {
            setPushState(false);
        } else {
            commentPresenter.setVideoEntity(videoEntity);
            LogUtils.info("ssss", "onLiveStartResponse stopPusher()");
            RtmpEngineSelector.getEngine().stopPush();
        }
        startPusherDelayed(true);

        // A continued live stores the new share URL and the current push URL in the config. A new
        // live with an existing custom thumb uploads it.
        if (livePrepareConfig.isContinueRecord()) {
            livePrepareConfig.setLiveShareUrl(entity.getShareUrl());
            livePrepareConfig.setLiveUrl(pushUrl);
        } else if (thumbFile != null && thumbFile.exists()) {
            uploadThumb();
        }
        // The interrupted-live keys are handled only when no chat IM user name is set. A continued
        // live removes them; a new live stores vid2, pushUrl and the audio mode.
        if (TextUtils.isEmpty(livePrepareConfig.getChatImUsername())) {
            if (livePrepareConfig.isContinueRecord()) {
                preferences.remove("last_live_interrupt_vid");
                preferences.remove("last_live_is_audio_mode");
                preferences.remove("last_live_interrupt_push_url");
            } else {
                preferences.putString("last_live_interrupt_vid", vid2);
                preferences.putString("last_live_interrupt_push_url", pushUrl);
                preferences.putBoolean("last_live_is_audio_mode", livePrepareConfig.isAudioOnly());
            }
        }
    }

    /**
     * Uploads the custom thumb to OSS under "videoThumb" with type 1 and without overwrite. Only
     * success is handled, and only while the screen is not finishing; errors and progress are
     * ignored.
     */
    private void uploadThumb() {
        OssUploader.create(this, "videoThumb")
                .setOverwrite(false)
                .setVid(videoEntity.getVid())
                .setType(1)
                .setFile(thumbFile)
                .upload(new OssUploader.UploadCallback() {
                    @Override
                    public void showProgress() {

                    }

                    @Override
                    public void onSuccess(PutObjectResult result) {
                        if (!isFinishing()) {
                            onThumbUploaded(result, videoEntity.getVid());
                        }
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void hideProgress() {

                    }
                });
    }

    /**
     * Parses the OSS server-callback body into OssUploadResult. Only a non-empty file name is sent
     * to setVideoThumb, and the response to that call is not used.
     */
    private void onThumbUploaded(PutObjectResult result, String vid) {
        OssUploadResult ossUploadResult = (OssUploadResult) JsonUtils.fromJson(result.getServerCallbackReturnBody(), OssUploadResult.class);
        if (ossUploadResult != null && !TextUtils.isEmpty(ossUploadResult.getFilename())) {
            ApiHelper.setVideoThumb(context, vid, ossUploadResult.getFilename(), new com.lzy.okgo.b.f<String>() {

                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                }
            });
        }
    }

    /**
     * Runs only when a share type is set or the thumb should be shared. The cover is the local
     * thumb if the file exists, else the user's logo URL. A share type sets liveSeconds to 8
     * before shareWithTitle; shareVideo passes liveSeconds on to DisplayUtils.getShareTexts, and
     * the more menu's anchor share uses 2 instead.
     */
    private void shareOnStart() {
        if ((shareType > 0 || shouldShareThumb) && !isFinishing()) {
            String coverUrl;
            if (thumbFile != null && thumbFile.exists()) {
                coverUrl = thumbFile.getAbsolutePath();
            } else {
                coverUrl = YZBApplication.getCurrentUser().getLogourl();
            }
            if (shareType > 0) {
                liveSeconds = 8;
                shareWithTitle(coverUrl);
            }
            if (shouldShareThumb) {
                shareThumbFile(coverUrl);
            }
        }
    }

    /**
     * Returns with the flag unchanged when there is no chat IM user name, or when the cover is
     * empty on a video live. Otherwise it clears shouldShareThumb, so this runs once per start,
     * and brings the recording flag back in line.
     */
    private void shareThumbFile(String coverUrl) {
        if (TextUtils.isEmpty(livePrepareConfig.getChatImUsername())) {
            return;
        }
        if (TextUtils.isEmpty(coverUrl) && !livePrepareConfig.isAudioOnly()) {
            String thumbPath = PathConfig.screenshotDir + File.separator + "tmp_screenshot_" + System.currentTimeMillis() + ".jpg";
            return;
        }

        shouldShareThumb = false;

        resetRecordingState();
    }

    /**
     * The empty title, copy and URL are placeholders: the shareVideo override below builds its own
     * texts and takes the URL from the config.
     */
    private void shareWithTitle(String coverUrl) {
        showLoadingDialog(R.string.loading_sharing, false, true);
        shareVideo("", "", "", coverUrl);
    }

    @Override
    protected void shareVideo(String title, String copy, String shareUrl, String coverUrl) {
        String liveShareUrl = livePrepareConfig.getLiveShareUrl();
        String url = liveShareUrl == null ? "" : liveShareUrl;
        String cover = coverUrl == null ? "" : coverUrl;
        shouldShareOnResume = true;
        // the room's share reads the chosen platform under its own name
        mLastCount = shareType;
        String[] resultArr = DisplayUtils.getShareTexts(this
                , liveSeconds, videoEntity.getNickname(),
                videoEntity.getTitle(), videoEntity.getName(), "");
        super.shareVideo(resultArr[0], resultArr[1], url, cover);
    }

    /**
     * Ends the live when the server's socket status says so. Finishing or closed screens are
     * skipped, and so is any positive status. Only hcs 0 or sls 3 stop the push: it reports the
     * stop, sends status 4, stops pushing and clears message 101, then shows the end page unless a
     * one-to-one handover is in progress. For example, hcs 1, sls 3, status 0 stops the live; hcs
     * 1, sls 2, status 0 and any status 1 do nothing.
     */
    @Override
    public void onStatusUpdate2(int hcs, int sls, int status) {
        if (isFinishing() || isLiveClosed()) {
            return;
        }
        if (status > 0) {
            return;
        }
        if (hcs == 0 || sls == 3) {
            LogUtils.debug(TAG, "receive live end from server, stopAsync streamer");
            stopStreamer();
            LogUtils.info(TAG, "stopStreamer() by live end from server");
            PlaybackReporter.reportStop(RecorderActivity.this, vid2, getExtraText(), "serverstop");
            sendLiveStatus(4);
            LogUtils.info("ssss", "onStatusUpdate stopPusher()");
            RtmpEngineSelector.getEngine().stopPush();
            handler.removeMessages(101);

            if (!soloStarted) {
                finishByServer();
            }
        }
    }

    /**
     * A join answer whose video status shows live 0 stops the room. Status 3 stops it too, but
     * only for a new live; a continued live with status 3 and live 1 keeps running. A missing
     * video status is ignored.
     */
    @Override
    public void onJoinOk(JoinOk joinOk) {
        super.onJoinOk(joinOk);
        if (isFinishing() || joinOk.getVideo_status() == null) {
            return;
        }
        if (joinOk.getVideo_status().getLive() == 0 || (joinOk.getVideo_status().getStatus() == 3 && !livePrepareConfig.isContinueRecord())) {
            resetRecordingState();
            PlaybackReporter.reportStop(RecorderActivity.this, vid2, getExtraText(), "serverstop");
            LogUtils.info("ssss", "onJoinOK 1 " + joinOk.getVideo_status().getLive());
            LogUtils.info("ssss", "onJoinOK 2 " + joinOk.getVideo_status().getStatus());
            LogUtils.info("ssss", "onJoinOK 3 " + !livePrepareConfig.isContinueRecord());
            stopLiveRoom();
            dismissLoading();
        }
    }

    /**
     * A blank push URL cannot be pushed, so the screen shows a toast and finishes. Otherwise the
     * push and the live timer start. Message 101 is removed before it is sent, so exactly one
     * stays queued even when a switch starts the pusher again.
     */
    private void startPusherDelayed(boolean shouldShareOnStart) {
        if (IntParser.isBlank(pushUrl)) {
            ToastUtils.show(this, R.string.push_url_empty);
            finish();
            return;
        }
        LogUtils.info("ssss", "startPusher 1194");
        RtmpEngineSelector.getEngine().startPush(pushUrl);
        startLiveTimer();

        handler.removeMessages(101);
        handler.sendEmptyMessage(101);

        if (shouldShareOnStart) {
            shareOnStart();
        }
    }

    /**
     * Ends the public live in order to hand over to one-to-one. It reports a normal stop, drops
     * the interrupted-live keys and queued message 101, and sets soloStarted so that a server end
     * during the handover does not open the end page. stopLive then opens LiveSoloActivity with
     * the given entity.
     */
    public void onSoloAccepted(AnchorAcceptSoloEntity2 a) {
        PlaybackReporter.reportStop(this, vid2, getExtraText(), "normal");

        preferences.remove("last_live_interrupt_vid");
        preferences.remove("last_live_is_audio_mode");
        preferences.remove("last_live_interrupt_push_url");

        resetLiveState();

        soloStarted = true;

        showLoadingDialog(R.string.is_start_live_end, false, true);
        stopLive(a);
    }

    /**
     * Shared stop path. It releases link mic, PK views and dialogs, and marks stoppedByUser so
     * that leaveChannel and deInitPkUi do not push again. Then it stops the push and the heartbeat
     * and copies the local counts to videoEntity before asking the server to stop. A null argument
     * leads to the end page; a non-null one opens LiveSoloActivity and finishes.
     */
    public void stopLive(AnchorAcceptSoloEntity2 a) {
        linkMicManager.release();
        // one-to-one opened in this live ends with it
        preferences.remove("key_solo_preparing");
        if (pkViewManager2 != null) {
            pkViewManager2.release();
        }
        releaseViews();
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        if (secondaryDialog != null && secondaryDialog.isShowing()) {
            secondaryDialog.dismiss();
        }
        dismissLoading();

        liveStarted = false;
        stoppedByUser = true;
        liveDuration = startTime;
        LogUtils.info("ssss", "liveStop stopPusher()");
        RtmpEngineSelector.getEngine().stopPush();
        stopHeartbeat();
        // pkInitialized starts true, so this runs even if no PK happened; deInitPkUi returns early
        // when the mic engine is not in a channel.
        if (pkInitialized) {
            deInitPkUi();
        }
        if (videoEntity == null) {
            finish();
            return;
        }
        videoEntity.setTitle(liveTitle);
        videoEntity.setWatchCount(mWatchCount);
        videoEntity.setLikeCount(currentTabIndex);
        videoEntity.setCommentCount(commentCount);
        videoEntity.setSentTimeLength(liveDuration);

        if (isAudioOnly) {
            stopAudioAnimation();
        }
        handler.removeMessages(101);

        // On success the server's counts replace the local ones, status 3 is sent and the app's
        // recording flag is cleared. The work that needs the screen waits for onFinish and is
        // skipped if the activity is finishing.
        ApiHelper.stopLive(this, vid2, new com.lzy.okgo.b.f<LiveStopEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<LiveStopEntity> response) {
                LiveStopEntity entity = response.body();
                if (isFinishing()) {
                    return;
                }
                sendLiveStatus(3);
                if (entity != null) {
                    videoEntity.setWatchCount(entity.getWatchCount());
                    videoEntity.setLikeCount(entity.getLikeCount());
                    videoEntity.setCommentCount(entity.getCommentCount());
                    videoEntity.setAllowSaveAsPay(entity.isAllowSaveAsPay());
                }
                YZBApplication.getInstance().setRecording(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()) {
                    return;
                }
                if (a == null) {
                    prepareVideoPlayback(videoEntity);
                }
                // Only a new live adds one to the user's live count; a continued live has already
                // been counted.
                if (!livePrepareConfig.isContinueRecord()) {
                    YZBApplication.getCurrentUser().setLiving_count(YZBApplication.getCurrentUser().getLiving_count() + 1);
                }
                if (a != null) {
                    resetRecordingState();
                    Intent intent = new Intent(RecorderActivity.this, LiveSoloActivity.class);
                    a.setAnchor(true);
                    intent.putExtra("data", a);
                    startActivity(intent);
                    finish();
                } else {
                    // Without a handover the solo info for vid2 is requested, and the stored solo
                    // id is removed when that call succeeds.
                    ApiHelper.getSoloVideoInfo(this, vid2, new com.lzy.okgo.b.f<String>() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            preferences.remove("key_solo_id");
                        }

                        @Override
                        public void onLotusError(int resultCode, String message) {
                            super.onLotusError(resultCode, message);
                        }
                    });
                }
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }


    /**
     * Plain stop with no one-to-one handover.
     */
    public void stopLiveRoom() {
        stopLive((AnchorAcceptSoloEntity2) null);
    }

    /**
     * Clearing the flag before interrupting makes the loop exit as soon as the interrupted sleep
     * returns, instead of waiting out the rest of the ten seconds.
     */
    private void stopHeartbeat() {
        heartbeatRunning = false;
        if (heartbeatThread != null) {
            heartbeatThread.interrupt();
        }
    }

    /**
     * Called on every successful push. The thread is created once and started only while it is not
     * already running, so a reconnect's success does not start a second loop. An interrupt while
     * the flag is still true only cuts one sleep short.
     */
    private void startHeartbeat() {
        if (heartbeatThread == null) {
            heartbeatThread = new Thread(new Runnable() {

                @Override
                public void run() {

                    while (heartbeatRunning) {
                        try {
                            sendLiveStatus(0);
                            Thread.sleep(10 * 1000);
                        } catch (InterruptedException e) {
                            LogUtils.info("ssss", "中断 liveHeartThread");
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        LogUtils.info("ssss", "开始心跳");
        if (!heartbeatRunning) {
            heartbeatRunning = true;
            heartbeatThread.start();
        }
    }

    /**
     * Posts the device status for vid2 and logs the code on success. Codes used here: 0 as the
     * heartbeat, 3 after the server accepts a stop, 4 when the server ends the live.
     */
    private void sendLiveStatus(final int a) {
        PostRequest request = com.lzy.okgo.OkGo.post(ApiUrls.getLiveStatusUrl()).tag(this);
        request.params("deviceStatus", a);
        request.params("vid", vid2);
        request.executeLotus(new com.lzy.okgo.b.f<String>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                LogUtils.info("ssss", " liveStatus " + a);
            }
        });
    }

    /**
     * Fills the header from the current user: avatar, VIP mark and display name. It zeroes fans
     * and follows, loads room info, and hides the beauty preview for audio-only. A missing user
     * stops after the close button and the options visibility are set.
     */
    private void initLiveUi() {
        hideAwardButton();
        if (clickableLayout != null) {
            clickableLayout.findViewById(R.id.live_close_iv).setOnClickListener(optionsClickListener);
        }
        refreshOptionsVisibility();

        User user = YZBApplication.getCurrentUser();
        if (user == null) {
            return;
        }
        String logoUrl = user.getLogourl();
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.loadAvatar(anchorLogo, user.getLogourl());
        }
        if (anchorLogo != null) {
            anchorLogo.setIsVip(user.getVip());
        }
        String nickName = UserInfoBinder.getDisplayName(getApplicationContext(), user.getName(), user.getNickname());
        if (nicknameText != null) {
            nicknameText.setText(nickName);
        }

        setFansAndFollows(0, 0, 0);
        refreshRoomInfo();

        if (isAudioOnly) {
            findViewById(R.id.camera_preview_beauty).setVisibility(View.GONE);
        }
    }

    /**
     * PK states 3 and 6 go to the PK stop dialog, which stops the PK and then the live. It is
     * built on first use with the punish time current then, and dismissed before being shown
     * again. Otherwise a single confirm dialog is built once and reshown. It cannot be cancelled
     * by touch, and a back-key release dismisses it and consumes the event.
     */
    private void confirmStopLive() {
        if (pkManager != null && (pkManager.getPkState() == 3 || pkManager.getPkState() == 6)) {
            if (pkStopDialog != null && pkStopDialog.isShowing()) {
                pkStopDialog.dismiss();
            }
            if (pkStopDialog == null) {
                pkStopDialog = new PkStopDialog(this, getPunishTime(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pkManager.stopPk();
                        PlaybackReporter.reportStop(RecorderActivity.this, vid2, getExtraText(), "normal");
                        stopLiveRoom();

                        preferences.remove("last_live_interrupt_vid");
                        preferences.remove("last_live_is_audio_mode");
                        preferences.remove("last_live_interrupt_push_url");

                        resetLiveState();
                    }
                });
            }
            pkStopDialog.show();
            return;
        }
        if (stopDialog != null) {
            stopDialog.show();
            return;
        }
        stopDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.title_confirm_stop_live)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Confirm stops both marquees and the beauty panel, reports a normal stop,
                        // stops the room, drops the interrupted-live keys and message 101, and
                        // only then ends a PK in state 4 or 5.
                        if (marqueeView2 != null) {
                            marqueeView2.stop();
                        }

                        if (marqueeView != null) {
                            marqueeView.setText("");
                            marqueeView.stop();
                            marqueeView.setVisibility(View.GONE);
                        }

                        setBeautyContainerVisible(false);

                        PlaybackReporter.reportStop(RecorderActivity.this, vid2, getExtraText(), "normal");

                        stopLiveRoom();

                        preferences.remove("last_live_interrupt_vid");
                        preferences.remove("last_live_is_audio_mode");
                        preferences.remove("last_live_interrupt_push_url");

                        resetLiveState();

                        if (pkManager != null && (pkManager.getPkState() == 4 || pkManager.getPkState() == 5)) {
                            pkManager.stopPk();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                dialog.dismiss();
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .setCancelable(false)
                .create();
        stopDialog.show();
    }

    private void showRecorderError() {
        showStartError("");
    }

    /**
     * An empty message falls back to the recorder-error title. The dialog is built once, so later
     * calls reshow the first message. Its button finishes the screen and cancels the pending share
     * report.
     */
    private void showStartError(String msg) {
        if (isFinishing()) {
            return;
        }
        if (errorDialog != null) {
            errorDialog.show();
            return;
        }
        String title = getString(R.string.title_recorder_error);
        if (TextUtils.isEmpty(msg)) {
            msg = title;
        }
        errorDialog = DialogUtils.createMessageDialog(this, msg, false, false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        finish();
                        shouldShareOnResume = false;
                        dialog.dismiss();
                    }
                });
        errorDialog.show();
    }

    /**
     * Re-syncs the recording flag and resumes the engine. The live-start report is sent once, only
     * after a share has been started and the push has succeeded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resetRecordingState();
        RtmpEngineSelector.getEngine().resume();
        if (shouldShareOnResume && pushSucceeded) {
            PlaybackReporter.reportLiveStart(this, "livestart", pushUrl, vid2, reportCode1, reportCode2, reportCode3, reportCode4, getExtraText());
            shouldShareOnResume = false;
        }

    }

    /**
     * Teardown happens here only when the activity is finishing. It stops the preview, detaches
     * the beauty listener, releases the engine and stops the heartbeat. Nothing here stops the
     * push on an ordinary pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            RtmpEngineSelector.getEngine().stopPreview();
            TBeautyFragment fragment = (TBeautyFragment) getSupportFragmentManager().findFragmentByTag("tag_beauty_fragment");
            if (fragment != null) {
                fragment.beautyStateListener = null;
            }

            RtmpEngineSelector.getEngine().release();

            if (heartbeatThread != null) {
                heartbeatThread.interrupt();
                heartbeatRunning = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch lets the rest of the teardown run.
        try {
            unregisterReceiver(stopReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pkManager != null) {
            pkManager.leave();
            pkManager.release();
            pkManager = null;
        }
        if (pkViewManager2 != null) {
            pkViewManager2.release();
        }
        // Both handlers drop all queued messages and are set to null, so nothing posted earlier
        // runs after destroy.
        if (playerHandler != null) {
            playerHandler.removeCallbacksAndMessages(null);
            playerHandler = null;
        }
        if (handler != null) {
            handler.removeMessages(101);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        YZBApplication.getInstance().setRecording(false);

        if (giftSwitchDialog != null) {
            giftSwitchDialog.release();
        }
        if (stopDialog != null && stopDialog.isShowing()) {
            stopDialog.dismiss();
        }
        stopDialog = null;
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog = null;

        if (changePermissionDialog != null) {
            changePermissionDialog.release();
        }

        if (grabBenchDialog != null) {
            grabBenchDialog.release();
            grabBenchDialog.dismiss();
            grabBenchDialog = null;
        }
    }

    /**
     * Collapses the lottery panel on each touch. Every branch, including the logged two-finger
     * case, returns the superclass's handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lotteryDrawView.collapse();
        if (isAudioOnly) {
            return super.onTouchEvent(event);
        }
        if (event.getPointerCount() == 2) {
            LogUtils.v(TAG, "detected zoom");
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * While the live runs, back asks for confirmation. After stopLive has set stoppedByUser, back
     * behaves as usual.
     */
    @Override
    public void onBackPressed() {
        if (!stoppedByUser) {
            confirmStopLive();
        } else {
            super.onBackPressed();
        }
    }

    public void refreshOptionsVisibility() {
        if (!roomConfig.isLiveRoom()) {
            liveOptionsLayout.setVisibility(View.VISIBLE);
        } else {
            liveOptionsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void hidePlayer() {
        if (recorderView != null) {
            recorderView.setVisibility(View.GONE);
        }
    }

    /**
     * Request code 10 with data carries a new config, and the whole start runs again on it. A
     * result without data is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && data != null) {
            livePrepareConfig = (LivePrepareConfig) data.getSerializableExtra("extra_live_config_bean");
            isAudioOnly = livePrepareConfig.isAudioOnly();
            initLiveConfig();
        }
    }

    protected void hideOptions() {
        liveOptionsLayout.setVisibility(View.INVISIBLE);
    }

    protected void onClickView(View view) {

    }

    protected void onInputClosed() {
    }

    /**
     * Restores a 12dp margin, rounded to the nearest pixel: at density 3.0, 12*3+0.5 = 36.5
     * truncates to 36 px; at 2.75, 33.5 gives 33 px.
     */
    protected void onPanelHidden() {
        optionsLayoutParams.bottomMargin = (int) (12 * this.getResources().getDisplayMetrics().density + 0.5f);
        liveOptionsLayout.setLayoutParams(optionsLayoutParams);
        liveOptionsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Lifts the bar above the open panel: screen width / 1.4 plus 4dp. A 1080 px width gives 771
     * px (771.4 truncated) plus the 4dp in pixels.
     */
    public void onPanelShown() {
        optionsLayoutParams.bottomMargin = (int) (ScreenUtils.getScreenWidth(this) / 1.4) + ScreenUtils.dp2px(RecorderActivity.this, 4);
        liveOptionsLayout.setLayoutParams(optionsLayoutParams);
        liveOptionsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fades the visible group out (alpha 1→0 over 500 ms). At its end the hidden group is swapped
     * in at alpha 0.5. The AnimatorSet then plays the second animation (0.5→1, 500 ms), so the
     * whole switch takes about one second with a linear curve.
     */
    private void crossFadeViews(final View showView, final View hideView) {
        ObjectAnimator hideAnim = ObjectAnimator.ofPropertyValuesHolder(hideView,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        hideAnim.setDuration(500);
        hideAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                hideView.setVisibility(View.GONE);
                showView.setVisibility(View.VISIBLE);
                showView.setAlpha(0.5f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ObjectAnimator showAnim = ObjectAnimator.ofPropertyValuesHolder(showView,
                PropertyValuesHolder.ofFloat("alpha", 0.5f, 1f));
        showAnim.setDuration(500);
        showAnim.setInterpolator(new LinearInterpolator());

        hideAnim.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(hideAnim).before(showAnim);
        animatorSet.start();
    }

    private CustomContentDialog giftSwitchDialog;
    private RecorderMoreDialog moreDialog;
    private PriceAdjustDialog priceAdjustDialog;

    /**
     * Opens the anchor's more menu, switching to portrait first if the screen is landscape. The
     * dialog and its item handlers are built once. The mic flag is set only at that build: off
     * when the mic for this live's type is closed app-wide, and on, with pay preview, when a PK
     * state is 1 or above. On every call, screen capture is allowed only without a connected mic,
     * with a current vid and a live room config, and the items are refreshed for the link-mic and
     * mic flags.
     */
    private void showMoreDialog() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setPortrait();
        }
        if (moreDialog == null) {
            if (livePrepareConfig.getVideoLimitType() == 0 && YZBApplication.getInstance().isPublicMicClosed()) {
                micOn = false;
            }
            if (livePrepareConfig.getVideoLimitType() == 7 && YZBApplication.getInstance().isPayMicClosed()) {
                micOn = false;
            }
            if (pkManager != null && pkManager.getPkState() >= 1) {
                micOn = true;
                payPreview = true;
            }
            boolean payStatus = livePrepareConfig.getVideoLimitType() == 7;
            moreDialog = new RecorderMoreDialog(this, true, payStatus, micOn, seatShown, new RecorderMoreDialogAdapter.OnMoreItemClickListener() {
                @Override
                public void onMoreItemClick(int i, ShowMoreBean showMoreBean, AppCompatCheckedTextView textView, AppCompatImageView appCompatImageView) {
                    // The beauty item's views are kept so that updateBeautyCheck can tick them
                    // when the beauty fragment reports its state.
                    if (showMoreBean.clickPosition == 8) {
                        // 美颜
                        moreDialog.dismiss();
                        beautyCheckedText = textView;
                        beautyCheckIcon = appCompatImageView;
                        showBeautyFragment();
                    } else if (showMoreBean.clickPosition == 9) {
                        // 静音
                        Analytics.onEvent("live_mute");
                        // A checked mute item means the audio is off, so the engine gets the
                        // negated state.
                        textView.setChecked(!textView.isChecked());
                        appCompatImageView.setVisibility(textView.isChecked() ? View.VISIBLE : View.GONE);
                        RtmpEngineSelector.getEngine().setAudioEnabled(!textView.isChecked());
                    } else if (showMoreBean.clickPosition == 10) {
                        // 闪光灯
                        Analytics.onEvent("live_flash");
                        // The flash item's checked state is passed to the engine as on or off.
                        textView.setChecked(!textView.isChecked());
                        appCompatImageView.setVisibility(textView.isChecked() ? View.VISIBLE : View.GONE);
                        RtmpEngineSelector.getEngine().setFlashOn(textView.isChecked());
                    } else if (showMoreBean.clickPosition == 11) {
                        // 分享
                        moreDialog.dismiss();
                        Analytics.onEvent("live_share");
                    } else if (showMoreBean.clickPosition == 12) {
                        // 切换摄像头
                        Analytics.onEvent("live_switch");
                        // 500 ms debounce shared with the camera checkbox through
                        // lastSwitchCameraTime. Taps at t=1000 and t=1300 ms: the second is 300 ms
                        // after the first and is ignored; a tap at t=1600 ms is 600 ms after the
                        // last accepted one and switches.
                        if (System.currentTimeMillis() - lastSwitchCameraTime < 500) {
                            return;
                        }
                        lastSwitchCameraTime = System.currentTimeMillis();
                        textView.setChecked(!textView.isChecked());
                        RtmpEngineSelector.getEngine().switchCamera();
                    } else if (showMoreBean.clickPosition == 13) {
                        // 礼物开关
                        if (giftSwitchDialog == null) {
                            // One content dialog is reused, and its message and listener are
                            // replaced on each tap. A checked item means gifts are open:
                            // confirming closes them (views hidden, frame gifts paused) and
                            // unchecks the item, and the reverse applies when the item is
                            // unchecked.
                            giftSwitchDialog = new CustomContentDialog(context);
                        }
                        if (textView.isChecked()) {
                            giftSwitchDialog.setMessage(getResources().getString(R.string.gift_close), new CustomContentDialog.OnActionListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onConfirm() {
                                    setGiftOpen(false);
                                    FrameGiftManager.INSTANCE.setPaused(true);
                                    moreDialog.dismiss();
                                    textView.setChecked(false);
                                    appCompatImageView.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            giftSwitchDialog.setMessage(getResources().getString(R.string.gift_open), new CustomContentDialog.OnActionListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onConfirm() {
                                    setGiftOpen(true);
                                    FrameGiftManager.INSTANCE.setPaused(false);
                                    moreDialog.dismiss();
                                    textView.setChecked(true);
                                    appCompatImageView.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                        giftSwitchDialog.show();
                    } else if (showMoreBean.clickPosition == 14) {
                        // 转换直播类型
                        interruptPay = (R.string.convert_open == showMoreBean.name);
                        // The item whose name is convert_open sets interruptPay and, once
                        // confirmed, restarts as a free public live (type 0, price "0"). Any other
                        // name disconnects link mic and asks for a new permission.
                        if (interruptPay) {
                            DialogUtils.showConvertConfirmDialog(RecorderActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    moreDialog.removeItemAt(i, true);
                                    livePrepareConfig.setVideoLimitType(0);
                                    commentList.clear();
                                    commentAdapter2.getDataList().clear();
                                    commentAdapter2.notifyDataSetChanged();
                                    livePrepareConfig.setPayMoney("0");
                                    moreDialog.dismiss();
                                    micOn = true;
                                    requestNewLive();
                                }
                            });
                        } else {
                            moreDialog.dismiss();
                            if (linkMicManager != null) {
                                linkMicManager.disconnect();
                            }
                            if (changePermissionDialog == null) {
                                changePermissionDialog = new ChangeLivePermissionDialog(context, new ChangeLivePermissionDialog.Listener() {
                                    @Override
                                    public void onPermissionSelected(int result, String appointUserName, String amount) {
                                        // The amount is stored as an int only when it is made of
                                        // digits; the price text always takes the raw string. The
                                        // result picks the next step: 0 prepares a new live at
                                        // once, 1 sets permission 2 and 2 sets permission 7 with
                                        // the named user on initialVid, and either of those then
                                        // prepares a new live.
                                        if (!TextUtils.isEmpty(amount) && TextUtils.isDigitsOnly(amount)) {
                                            payMoneyAmount = Integer.parseInt(amount);
                                        }
                                        moreDialog.removeItemAt(i, false);
                                        commentList.clear();
                                        commentAdapter2.getDataList().clear();
                                        commentAdapter2.notifyDataSetChanged();
                                        livePrepareConfig.setVideoLimitType(7);
                                        livePrepareConfig.setPayMoney("" + amount);
                                        micOn = true;
                                        e.f(RecorderActivity.this);
                                        switch (result) {
                                            case 0:
                                                requestNewLive();
                                                break;
                                            case 1:
                                                updateVideoPermission(initialVid, 2, "");
                                                break;
                                            case 2:
                                                updateVideoPermission(initialVid, 7, appointUserName);
                                                break;
                                            default:
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }
                            changePermissionDialog.show();
                        }
                    } else if (showMoreBean.clickPosition == 15) {
                        //调节价格
                        moreDialog.dismiss();
                        // The price can change once per screen. priceAdjusted is set only when the
                        // server accepts, so a failed attempt can be tried again. The dialog is
                        // built once with the amount known at that time.
                        if (priceAdjusted) {
                            ToastUtils.show(getApplicationContext(), "只能调整1次价格，次数已用完");
                            return;
                        }
                        if (priceAdjustDialog == null) {
                            priceAdjustDialog = new PriceAdjustDialog(RecorderActivity.this, payMoneyAmount);
                            priceAdjustDialog.setListener(new PriceAdjustDialog.Listener() {
                                @Override
                                public void onConfirm(int amount) {
                                    ApiHelper.setVideoPrice(amount, RecorderActivity.this.vid2, new com.lzy.okgo.b.f<String>
                                            () {
                                        @Override
                                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                            priceAdjusted = true;
                                            ToastUtils.show(RecorderActivity.this, "价格调整成功，观众需补差价后进入房间");
                                        }

                                        @Override
                                        public void onLotusError(int resultCode, String message) {
                                            super.onLotusError(resultCode, message);
                                            ToastUtils.show(RecorderActivity.this, "价格调整失败，请稍后重试");
                                        }
                                    });
                                }
                            });
                        }
                        priceAdjustDialog.show();
                    } else if (showMoreBean.clickPosition == 16) {
                        //私聊按钮
                        moreDialog.dismiss();
                        RecorderActivity.this.openChat(null, YZBApplication.getCurrentUser().getNew_imuser(), false);
                    } else if (showMoreBean.clickPosition == 17) {
                        moreDialog.dismiss();
                        // The game list opens only when it has entries and is not already shown.
                        // An empty list shows the level-too-low toast, and a visible list is left
                        // as it is.
                        if (gameView != null && gameList.size() > 0 && gameView.getVisibility() != View.VISIBLE) {
                            showGameList(true);
                        } else if (gameView != null && gameView.getVisibility() != View.VISIBLE) {
                            ToastUtils.show(RecorderActivity.this, getString(R.string.level_too_low));
                        }
                    } else if (showMoreBean.clickPosition == 18) {
                        moreDialog.dismiss();
                        // The manager dialog is built once and sends a chosen id to the
                        // horn-runway dialog. Owner, room id and PK room uid are set again on
                        // every open.
                        if (roomManagerDialog == null) {
                            roomManagerDialog = new RoomManagerDialog(RecorderActivity.this);
                            roomManagerDialog.setOnSelectListener(id -> showHornRunwayFor(id));
                        }
                        roomManagerDialog.setOwnerName(YZBApplication.getCurrentUser().getName());
                        roomManagerDialog.setRoomId(vid2);
                        if (pkManager != null) {
                            roomManagerDialog.setRoomUid(pkManager.currentRoomId);
                        }
                        roomManagerDialog.show();
                    } else if (showMoreBean.clickPosition == 19) {
                        moreDialog.dismiss();
                        takeScreenshot(true);
                    } else if (showMoreBean.clickPosition == 20) {
                        //抢座位
                        moreDialog.dismiss();
                        // The item and the seat views flip at once. showSeat sends the change, and
                        // seatShown follows only when the server accepts it.
                        textView.setChecked(!textView.isChecked());
                        if (textView.isChecked()) {
                            showSeat(true);
                            appCompatImageView.setVisibility(View.VISIBLE);
                            seatRecycler.setVisibility(View.VISIBLE);
                        } else {
                            showSeat(false);
                            appCompatImageView.setVisibility(View.GONE);
                            seatRecycler.setVisibility(View.GONE);

                        }
                    }
                }

                // Stores the chosen id in marqueeIndex and opens a runway dialog, built once,
                // whose text goes to sendRunwayMessage.
                private void showHornRunwayFor(int id) {
                    marqueeIndex = id;
                    if (giftPanelDialog == null) {

                        giftPanelDialog = new HornRunwayDialog(RecorderActivity.this, s -> sendHornMessage(s));
                    }
                    giftPanelDialog.show();
                }

                private void sendHornMessage(String s) {
                    RecorderActivity.this.sendRunwayMessage(s);
                }
            });
            // Share targets from the more menu; the chosen id becomes shareType. Copy puts the
            // share URL on the clipboard. The two promotion targets need the stored promotion URL
            // and share the local logo with fallback texts when getShareTexts returns null.
            // Anything else goes through shareVideo.
            moreDialog.setItemClickListener(new RecorderMoreDialog.ItemClickListener() {
                @Override
                public void onItemClick(int id) {
                    moreDialog.dismiss();
                    shareType = id;
                    if (shareType == R.id.menu_share_copy_url && videoEntity != null) {
                        DisplayUtils.copyToClipboard(RecorderActivity.this, videoEntity.getShareUrl());
                        return;
                    } else if (shareType == R.id.menu_share_wx_promotion || shareType == R.id.menu_share_friend_promotion) {
                        String promotionUrl = preferences.getString("key_param_promotion_url");
                        if (TextUtils.isEmpty(promotionUrl)) {
                            ToastUtils.show(RecorderActivity.this, getString(R.string.share_url_error));
                            return;
                        }
                        String thumbUrl = getFilesDir() + File.separator + PathConfig.SHARE_LOGO_NAME;
                        String[] resultArr = DisplayUtils.getShareTexts(RecorderActivity.this
                                , 15, preferences.getNickname(),
                                "", "", "");
                        ShareContent shareContent;
                        if (resultArr == null) {
                            shareContent = new ShareContent(getString(R.string.wait_for_you), getString(R.string.come_here, preferences.getNickname()), promotionUrl, thumbUrl);
                        } else {
                            shareContent = new ShareContent(resultArr[0], resultArr[1], promotionUrl, thumbUrl);
                        }
                        if (shareType == R.id.menu_share_wx_promotion) {
                            DisplayUtils.share(context, "weixin", shareContent, "video");
                        } else {
                            DisplayUtils.share(context, "weixin_circle", shareContent, "video");
                        }
                        resetRecordingState();

                    } else {
                        // A viewer picks the text variant from the room state: 7 for a live-room
                        // config, 1 for a live, 2 for the user's own video, 3 otherwise. onCreate
                        // marks this screen live, so the viewer branch gives 1. The anchor uses 2
                        // and the user's logo as the cover.
                        if (!isAnchor) {
                            if (videoEntity == null) {
                                return;
                            }
                            boolean currentVideoEntity = videoEntity.getName().equals(preferences.getUserName());
                            int liveStatus;
                            if (roomConfig.isLiveRoom()) {
                                liveStatus = 7;
                            } else if (roomConfig.isLive()) {
                                liveStatus = 1;
                            } else if (currentVideoEntity) {
                                liveStatus = 2;
                            } else {
                                liveStatus = 3;
                            }
                            String[] resultArr = DisplayUtils.getShareTexts(RecorderActivity.this, liveStatus, preferences.getNickname(),
                                    videoEntity.getTitle(), videoEntity.getName(), "");
                            shareVideo(resultArr[0], resultArr[1], videoEntity.getShareUrl(), videoEntity.getShareThumbUrl());
                        } else {
                            liveSeconds = 2;
                            shareVideo("", "", "", YZBApplication.getCurrentUser().getLogourl());
                        }
                    }
                }
            });
        }
        moreDialog.setScreenCaptureEnabled(!micConnected && !TextUtils.isEmpty(currentVid) && roomConfig != null && roomConfig.isLive());
        moreDialog.updateItemsForState(true, linkMicOpened, micOn);
    }

    /**
     * The engine's snapshot arrives asynchronously, and onSnapshotTaken decides whether a second
     * picture is needed.
     */
    protected void takeScreenshot(final boolean showPayDialog) {
        RtmpEngineSelector.getEngine().takeSnapshot(bitmap -> onSnapshotTaken(showPayDialog, bitmap));
    }

    /**
     * With the PK view visible, the local frame is saved to a cache file and a second picture is
     * added. On TRTC it comes from the mic engine's snapshot; otherwise it is captured from the
     * preview, which must be a GLSurfaceView for that cast. Without PK the single bitmap is shared
     * with no second picture.
     */
    private void onSnapshotTaken(boolean showPayDialog, Bitmap bitmap) {
        if (pkContainerView != null && pkContainerView.getVisibility() == View.VISIBLE) {
            if (getMicEngine().isTencent()) {
                final String thumbPath = ShareImageGenerator.saveBitmapToCache(bitmap);
                getMicEngine().snapshot(snapshot -> onTencentScreenshot(thumbPath, showPayDialog, snapshot));
            } else if (previewView != null) {
                final String thumbPath = ShareImageGenerator.saveBitmapToCache(bitmap);
                GlSurfaceCapture.capture((GLSurfaceView) previewView, snapshot -> onAgoraScreenshot(thumbPath, showPayDialog, snapshot));
            } else {
                shareScreenshot(bitmap, showPayDialog, null);
            }
        } else {
            shareScreenshot(bitmap, showPayDialog, null);
        }
    }

    /**
     * Reloads the saved local frame from its file and shares it together with the second snapshot.
     */
    private void onTencentScreenshot(String thumbPath, boolean showPayDialog, Bitmap bitmap) {
        Log.i("Chosen", "走腾讯的截图逻辑。。。。。。");
        shareScreenshot(BitmapFactory.decodeFile(thumbPath), showPayDialog, bitmap);
    }


    private void onAgoraScreenshot(String thumbPath, boolean showPayDialog, Bitmap bitmap) {
        Log.i("Chosen", "声网的截图流程。。。。");
        shareScreenshot(BitmapFactory.decodeFile(thumbPath), showPayDialog, bitmap);
    }

    public void onLiveStateChanged(boolean a) {

    }

    /**
     * Reacts to anchor-only message parts after the superclass has handled the batch. A completed
     * task of this user sets the task red-dot preference, but only once the more icon exists. A
     * new task for this user shows the unread dot. A balance refresh reaches the task dialog only
     * while it is showing.
     */
    @Override
    public void handleChatMessages(List<ChatMessageEntity> chatMessageEntities) {
        super.handleChatMessages(chatMessageEntities);
        for (ChatMessageEntity chatMessageEntity : chatMessageEntities) {

            TaskMessageEntity taskMessageEntity = chatMessageEntity.getTask_complete();
            if (taskMessageEntity != null && moreIcon != null) {
                if (preferences.getUserName().equals(taskMessageEntity.getName())) {
                    preferences.putBoolean("IS_SHOW_TASK_RED", true);
                }
            }

            ChatMessageEntity.AnchorTaskEntity anchorTaskEntity = chatMessageEntity.getAnchor_task();
            if (anchorTaskEntity != null) {
                if (preferences.getUserName().equals(anchorTaskEntity.getName())) {
                    anchorTaskUnreadIcon.setVisibility(View.VISIBLE);
                }
            }
            ChatMessageEntity.RefreshAnchorTaskEntity refreshAnchorTaskEntity = chatMessageEntity.getRefresh_anchor_task();
            if (refreshAnchorTaskEntity != null) {
                if (anchorTaskDialog != null && anchorTaskDialog.isShowing()) { //如果dialog正在显示
                    anchorTaskDialog.updateBalance(refreshAnchorTaskEntity.getBalance());
                }

            }


            //抢座位消息
            if (chatMessageEntity.getBench_info() != null && isAnchor) {
                // Bench info adds numbers to an existing grab dialog only. A bench result always
                // ends with a dialog showing the numbers; if none exists, one is built with zero
                // start and end times.
                if (grabBenchDialog != null) {
                    grabBenchDialog.appendBenchNos(chatMessageEntity.getBench_info().benchNoList);
                }
            }
            if (chatMessageEntity.getBench_result() != null && isAnchor) {
                if (grabBenchDialog != null) {
                    grabBenchDialog.setBenchNos(chatMessageEntity.getBench_result().benchNoList);
                    grabBenchDialog.show();
                } else {
                    grabBenchDialog = new BenchDialog(RecorderActivity.this, 0L, 0L);
                    grabBenchDialog.setBenchNos(chatMessageEntity.getBench_result().benchNoList);
                    grabBenchDialog.show();
                }
            }
        }
    }


    /**
     * Same icon choice as initPreviewViews, for the more icon alone; called by MoreIconReceiver.
     */
    private void refreshMoreIcon() {
        if (moreIcon == null) {
            return;
        }
        if (preferences.getBoolean("is_ignore_update", false)) {
            moreIcon.setImageResource(R.drawable.living_icon_more_red);
        } else {
            moreIcon.setImageResource(R.drawable.living_icon_more);
        }
    }

    class MoreIconReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshMoreIcon();
        }
    }

    /**
     * Prepares a fresh live after a type or permission change. The new vid, push URL and share URL
     * replace the old ones in the fields, the config and the "key_latest_url_publish_publish"
     * preference, the best-IP choice is cleared, and the switch start follows. An empty body does
     * nothing; an error shows the start dialog.
     */
    private void requestNewLive() {
        livePrepareConfig.setIsContinueRecord(false);
        ApiHelper.prepareLive(this, true, new com.lzy.okgo.b.f<LivePrepareEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<LivePrepareEntity> response) {
                LivePrepareEntity entity = response.body();
                if (isFinishing()) {
                    return;
                }
                if (entity != null) {
                    vid2 = entity.getVid();
                    roomVid = entity.getVid();
                    videoEntity.setVid(entity.getVid());
                    pushUrl = entity.getPushUrl();
                    preferences.putString("key_latest_url_publish_publish", pushUrl);
                    livePrepareConfig.setLiveShareUrl(entity.getShareUrl());
                    livePrepareConfig.setIsUseBestIP(false);
                    livePrepareConfig.setBestIP("");
                    livePrepareConfig.setLiveUrl(pushUrl);
                    livePrepareConfig.setVid(entity.getVid());
                    startLiveWithVid(entity.getVid());
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<LivePrepareEntity> response) {
                super.onError(response);
                showRecorderError();
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }

    /**
     * The start with refreshOther true makes onLiveStartResponse stop the running push and push to
     * the new URL, and makes requestStartLive call convertLivePay.
     */
    private void startLiveWithVid(String vid) {
        isAudioOnly = livePrepareConfig.isAudioOnly();
        showFocusGuideTip(vid, true);
        initLiveUi();
    }

    /**
     * Tells the server about the type change for initialVid to vid2. interruptPay true sends open
     * type 1, otherwise 2. On success the flag flips and is persisted, the toast follows the new
     * value, and updatePayState sets the type: a true flag gives 1 → flag false → "public" toast
     * and type 0. On failure the mic flag is turned off.
     */
    private void convertLivePay() {
        int open_type = interruptPay ? 1 : 2;
        ApiHelper.getInstance(this).changeVideoPrice(initialVid, vid2, open_type, livePrepareConfig.getPayMoney(), new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                String result = (String) o;
                handleOpenResult(result);
            }

            public void handleOpenResult(String json) {
                onLiveTypeConverted();
                interruptPay = !interruptPay;
                preferences.putBoolean("last_live_interrupt_pay", interruptPay);
                preferences.putBoolean("is_open_conver", true);
                if (interruptPay) {
                    ToastUtils.showWithIcon(RecorderActivity.this, R.drawable.icon_buy_question_success, R.string.live_already_convert_pay);
                } else {
                    ToastUtils.showWithIcon(RecorderActivity.this, R.drawable.icon_buy_question_success, R.string.live_already_convert_public);
                }
                updatePayState(interruptPay, true);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showWithIcon(RecorderActivity.this, R.drawable.icon_tool_operate_failed, msg, 1);
                micOn = false;
            }
        });
    }

    private boolean interruptPay = false;

    /**
     * The manager is built once and attached again with the camera flag each time a start response
     * arrives.
     */
    protected void initPk() {
        if (pkManager == null) {
            pkManager = new PkManager(this);
        }
        pkManager.attach(cameraOn);
    }

    /**
     * Prefers the room entity's vid, then the config's vid, and returns an empty string when
     * neither exists.
     */
    public String getCurrentVid() {
        if (videoEntity != null) {
            return videoEntity.getVid();
        } else if (livePrepareConfig != null) {
            return livePrepareConfig.getVid();
        }

        return "";
    }

    public void stopPusher() {
        RtmpEngineSelector.getEngine().stopPush();
    }

    public void restartPusher(boolean refreshPushUrl) {
        try {
            LogUtils.info("ssss", "startPusher 2387");
            RtmpEngineSelector.getEngine().startPush(pushUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the anchor into a PK channel. The plain push stops because the mic engine publishes
     * from here on. With a PK manager, the engine becomes a broadcaster with the PK event handler,
     * and on Agora camera frames come in through a 540×960 texture source. The PK container is
     * inflated once, and the preview view moves into it. Then the engine joins either a TRTC room
     * (numeric channel) or an Agora channel with the token; missing channel info only logs.
     */
    public void initPkUi(String role) {
        LogUtils.debug(TAG, "  PK ---- initUIAndEvent : " + role);

        rtcType = role;
        newMCE();

        stopPusher();
        if (pkManager != null) {
            getMicEngine().setRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
            LogUtils.info("ssss", "getRtcManager().addEventListener(mPkManager.getRtcEventHandler());");
            getMicEngine().addEventListener(pkManager.getRtcEventHandler());

            if (!getMicEngine().isTencent()) {
                AgoraTextureSource textureSource = new AgoraTextureSource(null, 540, 960);
                textureSource.setPixelFormat(MediaIO.PixelFormat.TEXTURE_2D);
                getMicEngine().setVideoSource(textureSource);

            }
            if (pkContainerView == null) {
                pkContainerView = pkViewStub.inflate();
                pkViewManager2 = (PkViewManager) pkContainerView.findViewById(R.id.plyer_pk_view);
                pkManager.setPkViewManager(pkViewManager2);
                pkViewManager2.setmPkManager(pkManager);
            }
            pkContainerView.setVisibility(View.VISIBLE);
            pkViewManager2.setVisibility(View.VISIBLE);

            ((FrameLayout) previewView.getParent()).removeView(previewView);

            // A view can have only one parent, so the preview is removed from its FrameLayout
            // before the PK manager adds it. The parent must be a FrameLayout for the cast above.
            pkViewManager2.setOurSurfaceView(previewView);
            if (RtmpEngineSelector.getEngine().isGlRender()) {
                ((GLSurfaceView) previewView).getHolder().addCallback(new SurfaceHolder.Callback2() {
                    @Override
                    public void surfaceRedrawNeeded(SurfaceHolder holder) {

                    }

                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {

                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                        LogUtils.info("ssss", "width = " + width + " height " + height);
                        RtmpEngineSelector.getEngine().setPreviewSize(width, height);
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {

                    }
                });


            }

            // On TRTC the channel text is parsed as a long room id; a non-numeric channel throws
            // inside the try, which skips onEnterTrtcRoom.
            if (getMicEngine().isTencent()) {
                otherVideoView = new TXCloudVideoView(this);
                pkViewManager2.setOtherSurfaceView(otherVideoView);
                getMicEngine().enableCustomVideo(true);
                PkChannelEntity channelEntity = pkManager.getChannelInfo();
                if (channelEntity != null) {
                    if (!TextUtils.isEmpty(channelEntity.getChannel())) {
                        try {
                            getMicEngine().enterRoom(Long.parseLong(channelEntity.getChannel()));
                            onEnterTrtcRoom();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    LogUtils.info("ssssssss", "进不去，null");
                }
            } else {

                // On Agora the remote view sits above the window. External video source is enabled
                // so the texture source supplies the local frames.
                otherSurfaceView = getMicEngine().createRenderView(context);
                pkViewManager2.setOtherSurfaceView(otherSurfaceView);
                otherSurfaceView.setZOrderOnTop(true);
                otherSurfaceView.setZOrderMediaOverlay(true);
                getMicEngine().setExternalVideoSource(true);
                PkChannelEntity channelEntity = pkManager.getChannelInfo();
                if (channelEntity != null) {
                    getMicEngine().joinChannel(channelEntity.getAgoraToken(), channelEntity.getChannel(), (int) getMicEngine().getUid());
                } else {
                    LogUtils.info("ssssssss", "进不去，null");
                }
            }

        }


    }

    private PkViewManager pkViewManager2;
    private View pkContainerView;
    private SurfaceView otherSurfaceView;
    private TXCloudVideoView otherVideoView;
    /**
     * Starts true, and is cleared by deInitPkUi and set again when a PK opponent joins.
     */
    private boolean pkInitialized = true;

    /**
     * Leaves the PK channel and puts the preview back. When the mic engine is not in a channel it
     * returns after clearing the flag, without moving views or pushing again. Otherwise it drops
     * the frame hooks, leaves the channel and restores the saved preview size.
     */
    public void deInitPkUi() {
        LogUtils.debug(TAG, " PK -- deInitUIAndEvent --");
        pkInitialized = false;
        if (!getMicEngine().isInChannel()) {
            return;
        }

        RtmpEngineSelector.getEngine().setFrameConsumer((IVideoFrameConsumer) null);
        RtmpEngineSelector.getEngine().setFrameProvider((BeautyFrameProvider) null);
        if (getMicEngine().isInChannel()) {
            getMicEngine().enableLocalVideo(false);
            getMicEngine().setExternalVideoSource(false);

            getMicEngine().leaveChannel();

            if (pkManager != null) {
                getMicEngine().removeEventListener(pkManager.getRtcEventHandler());
            }
        }

        if (pkViewManager2 != null) {

            RtmpEngineSelector.getEngine().setPreviewSize(previewWidth, previewHeight);
            pkViewManager2.removeView(previewView);
            previewParent.addView(previewView);

        }
        LogUtils.info("ssss", "startPusher 2486");
        // The plain push restarts on pushUrl and the PK views are hidden only while the screen is
        // still live (a live stopped during a PK stays stopped).
        if (!isDestroyed() && !stoppedByUser) {
            // The plain push restarts on pushUrl. While the screen is still live the PK views are
            // also reset and hidden.
            RtmpEngineSelector.getEngine().startPush(pushUrl);
            "trtc".equals(rtcType);
            if (pkViewManager2 != null) {
                pkViewManager2.reset();
                pkViewManager2.clearViews();
                pkViewManager2.setVisibility(View.GONE);
                pkContainerView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Uids used by setPkTranscoding: mineUid from the join callback, otherUid from the opponent's
     * join.
     */
    private int mineUid, otherUid;

    /**
     * On TRTC a join routes beauty frames into the mic engine, switches to the PK layout and
     * publishes to pushUrl. The own uid is then stored and passed to the engine, and a repeat join
     * with the same uid stops there.
     */
    public void onPkJoinSuccess(String channel, int uid, int elapsed) {
        LogUtils.debug(TAG, " onJoinChannelSuccess : " + channel);
        if (isFinishing()) {
            return;
        }
        LogUtils.info("sssss", "onJoinChannelSuccess   ");
        if (getMicEngine().isTencent()) {
            RtmpEngineSelector.getEngine().setFrameProvider(beautyFrameProvider);
            getMicEngine().setPkLayout(true);
            getMicEngine().startPublish(pushUrl);
        }

        if (mineUid == uid) {
            return;
        }
        LogUtils.info("ssss", "onJoinChannelSuccess mUserIdMine " + uid);
        mineUid = uid;
        getMicEngine().setUid(uid);
    }

    /**
     * Stores the opponent's uid, also as micUid, before the finishing check. With a push URL, TRTC
     * shows the remote view in the PK layout. Agora sets the side-by-side transcoding, binds the
     * remote view in hidden render mode and publishes. Either way the PK counts as set up.
     */
    public void onPkUserJoined(int uid, int elapsed) {
        otherUid = uid;
        micUid = uid;
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(pushUrl)) {
            LogUtils.info("ssss", "推流地址异常");
            return;
        }
        if (getMicEngine().isTencent()) {
            getMicEngine().startRemoteView(otherVideoView, uid);
            LogUtils.info("sssss", "开始加入远端布局");
            getMicEngine().setPkLayout(true);
        } else {
            setPkTranscoding(false);
            LogUtils.info("sssss", "开始加入远端布局");
            getMicEngine().setupRemoteVideo(otherSurfaceView, io.agora.rtc.Constants.RENDER_MODE_HIDDEN, uid);
            getMicEngine().startPublish(pushUrl);
        }
        pkInitialized = true;
    }

    /**
     * Publishing again on rejoin resumes the CDN stream for the same pushUrl.
     */
    public void onPkRejoin(String channel, int uid, int elapsed) {
        getMicEngine().startPublish(pushUrl);
    }

    public void reloadPushUrl() {
        getMicEngine().startPublish(pushUrl);
    }

    /**
     * Agora only: a 540×960 canvas with the stored PK background image. With needWidth1 false, two
     * 270×351 tiles sit at y=192, own at x=0 and opponent at x=270, so 270+270 fills the width and
     * the pair spans y 192 to 543. With true, only the own stream fills the whole canvas.
     */
    private void setPkTranscoding(boolean needWidth1) {
        if (!getMicEngine().isTencent()) {
            AgoraImage image = new AgoraImage();
            image.x = 0;
            image.y = 0;
            image.width = 540;
            image.height = 960;
            image.url = preferences.getString("key_pk_bg", "");

            LiveTranscoding transcoding = new LiveTranscoding();
            transcoding.width = 540;
            transcoding.height = 960;
            transcoding.backgroundImage = image;
            transcoding.audioCodecProfile = LiveTranscoding.AudioCodecProfileType.LC_AAC;
            transcoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.BASELINE;

            if (!needWidth1) {
                LiveTranscoding.TranscodingUser user1 = new LiveTranscoding.TranscodingUser();
                user1.uid = mineUid;
                user1.x = 0;
                user1.y = 192;
                user1.audioChannel = 0;
                user1.width = 270;
                user1.height = 351;
                user1.alpha = 1.0f;
                transcoding.addUser(user1);

                LiveTranscoding.TranscodingUser user2 = new LiveTranscoding.TranscodingUser();
                user2.uid = otherUid;
                user2.x = 270;
                user2.y = 192;
                user2.width = 270;
                user2.height = 351;
                user2.audioChannel = 0;
                user2.alpha = 1.0f;
                transcoding.addUser(user2);
            } else {
                LiveTranscoding.TranscodingUser user1 = new LiveTranscoding.TranscodingUser();
                user1.uid = mineUid;
                user1.x = 0;
                user1.y = 0;
                user1.audioChannel = 0;
                user1.width = 540;
                user1.height = 960;
                user1.alpha = 1.0f;
                transcoding.addUser(user1);
            }
            getMicEngine().setLiveTranscoding(transcoding);
        }
    }

    /**
     * Camera source for the Agora channel. When the capturer opens, the consumer it is given is
     * handed to the push engine, so the engine's frames go into Agora. The buffer type is texture,
     * and setPixelFormat stores the format's int value.
     */
    private class AgoraTextureSource extends TextureSource {

        public AgoraTextureSource(EglBase.Context context, int width, int height) {
            super(context, width, height);
        }

        @Override
        protected boolean onCapturerOpened() {
            frameConsumer = mConsumer.get();

            RtmpEngineSelector.getEngine().setFrameConsumer(frameConsumer);
            return true;
        }

        @Override
        protected boolean onCapturerStarted() {
            capturing = true;
            return true;
        }

        @Override
        protected void onCapturerStopped() {
            capturing = false;
        }

        @Override
        protected void onCapturerClosed() {
            capturing = false;
        }

        @Override
        public int getBufferType() {
            return MediaIO.BufferType.TEXTURE.intValue();
        }

        public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
            mPixelFormat = pixelFormat.intValue();
        }
    }

    private View beautyContainer;
    private AppCompatCheckedTextView beautyCheckedText;
    private AppCompatImageView beautyCheckIcon;

    /**
     * A pending one-to-one blocks link mic with a toast; otherwise the manager chooses a mic user.
     */
    public void onMicClick() {
        if (isAnchor && YZBApplication.getInstance().isSoloPreparing()) {
            ToastUtils.show(this, getResources().getString(R.string.mic_in_solo_prepare));
            return;
        }
        linkMicManager.chooseMic();
    }

    /** One-to-one opened: the mic entry gives way to it. */
    @Override
    public void onLinkMicPrepared() {
        super.onLinkMicPrepared();
        refreshMicEntry(true);
    }

    /** The anchor's tap on the mic entry (after the permission) takes a waiting user. */
    @Override
    public void refreshLinkMic() {
        onMicClick();
    }

    /**
     * The mic entry shows only when link mic is enabled app-wide, the room allows mic and the
     * argument is false. With the first two true and b true (one-to-one preparing), linkMicApplied
     * is false and the entry hides.
     */
    public void refreshMicEntry(boolean b) {
        linkMicApplied = YZBApplication.getInstance().isLinkMicEnabled()
                && linkMicConnecting
                && !b;
        if (linkMicApplied) {
            micEntryView.setVisibility(View.VISIBLE);
            micEntryShown = true;
        } else {
            micEntryView.setVisibility(View.GONE);
            micEntryShown = false;
        }
    }

    /**
     * The manager is built once; init, register, vid and entity are applied again on every call.
     */
    @Override
    public void initLinkMicManager() {
        if (linkMicManager == null) {
            linkMicManager = new LinkMicManager(this);
        }
        linkMicManager.init(100, this);
        linkMicManager.register();
        linkMicManager.setVid(vid2);
        linkMicManager.setVideo(videoEntity);
    }

    /**
     * Does nothing while the mic entry is not applied. The badge hides at 0, shows 1 to 99 as
     * digits and caps larger counts, so 150 shows "99+". With animation, the tip shows, message
     * 558 is queued for three seconds later and the icon pulses.
     */
    public void onPkStatus(int status, boolean showAnimation) {
        if (!linkMicApplied) {
            return;
        }


        if (status != 0) {
            countText.setVisibility(View.VISIBLE);
            if (status > 99) {
                countText.setText("99+");
            } else {
                countText.setText(String.valueOf(status));
            }
        } else {
            countText.setVisibility(View.INVISIBLE);
        }

        if (showAnimation) {
            micTipLayout.setVisibility(View.VISIBLE);
            micHintView.setVisibility(View.VISIBLE);
            closeMicButton.setVisibility(View.GONE);
            handler.sendEmptyMessageDelayed(558, 3000);
            playRedPackAnimation();
        } else {
            micTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * An animation already set on the icon is left to run. 333 ms with 9 repeats plays 10 times,
     * about 3.3 s, near the 3 s message queued by onPkStatus. Clearing it at the end lets the next
     * call pass the check and play again.
     */
    private void playRedPackAnimation() {
        if (bottomIcon == null || bottomIcon.getAnimation() != null) {
            return;
        }
        PkTipAnimation animation = new PkTipAnimation();
        animation.setDuration(333);
        animation.setRepeatCount(9);
        animation.setInterpolator(new LinearInterpolator());
        bottomIcon.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomIcon.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * One flag drives both micOn and payPreview. True hides the guest panel, false shows it again.
     */
    public void onMicStateChanged(final boolean showMoreIcon) {
        setMicOn(showMoreIcon);
        showPayPreview(showMoreIcon);
        if (showMoreIcon) {
            guestPanelView.setVisibility(View.GONE);
        } else {
            resetGuestPanel();
        }

    }

    /**
     * Joins a link-mic channel and stops the plain push, because the mic engine publishes instead.
     * TRTC enters the room parsed from channelId and skips it for an empty or non-numeric id.
     * Agora installs the texture source, turns on external video and joins with the key, channel
     * and engine uid. Without a link-mic manager only the push stops.
     */
    @Override
    public void onJoinChannel(String middleKey, String channelId, String role) {
        LogUtils.debug(TAG, " joinChannel : " + middleKey + " , " + role);
        rtcType = role;
        newMCE();

        stopPusher();
        LogUtils.info("ssss", "joinChannel mMicManager" + (linkMicManager != null));
        if (linkMicManager != null) {
            getMicEngine().setRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
            getMicEngine().addEventListener(linkMicManager.getRtcEventHandler());
            LogUtils.info("ssss", "joinChannel getRtcManager().isTencent()" + getMicEngine().isTencent());
            if (getMicEngine().isTencent()) {
                LogUtils.info("sssss", "channel " + channelId);
                if (!TextUtils.isEmpty(channelId)) {
                    try {
                        getMicEngine().enterRoom(Long.parseLong(channelId));
                        onEnterTrtcRoom();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                AgoraTextureSource textureSource = new AgoraTextureSource(null, 540, 960);
                textureSource.setPixelFormat(MediaIO.PixelFormat.TEXTURE_2D);
                getMicEngine().setVideoSource(textureSource);
                getMicEngine().setExternalVideoSource(true);
                getMicEngine().joinChannel(middleKey, channelId, getMicEngine().getUid());
            }
        }
    }

    /**
     * On TRTC, once the guest leaves, beauty frames keep going into the mic engine, the single
     * layout returns and publishing restarts on pushUrl.
     */
    public void onMicUserLeft(String channel, int uid, int elapsed) {
        getMicEngine().setUid(uid);

        if (getMicEngine().isTencent()) {
            RtmpEngineSelector.getEngine().setFrameProvider(beautyFrameProvider);
            getMicEngine().setPkLayout(false);
            getMicEngine().startPublish(pushUrl);
        }
    }

    /**
     * Drops the frame hooks and, while in a channel, leaves it, ends link-mic mode and removes the
     * handler. The plain push restarts only while the live has not been stopped and the screen is
     * not destroyed.
     */
    @Override
    public void leaveChannel() {
        LogUtils.info("ssss", " leaveChannel ----- ");
        RtmpEngineSelector.getEngine().setFrameConsumer((IVideoFrameConsumer) null);
        RtmpEngineSelector.getEngine().setFrameProvider((BeautyFrameProvider) null);
        if (getMicEngine().isInChannel()) {
            getMicEngine().setExternalVideoSource(false);
            getMicEngine().enableLocalVideo(false);

            getMicEngine().leaveChannel();
            getMicEngine().setLinkMicMode(false);
            if (linkMicManager != null) {
                getMicEngine().removeEventListener(linkMicManager.getRtcEventHandler());
            }
            newMCE();
        }
        LogUtils.info("ssss", "mStoppedByUser = " + stoppedByUser + " mDestroyActivity = " + isDestroyed());
        if (!stoppedByUser && !isDestroyed()) {
            // 重新开启推流
            LogUtils.info("ssss", "leaveChannel startPush");
            restartPusher(false);
        }
    }

    /**
     * Stores micUid before the finishing check. Nothing else happens without a push URL. TRTC
     * switches to the single layout. Agora publishes a 540×960 picture with the anchor full frame
     * and the guest as a 1×1 tile at the origin, so the guest's video hardly shows.
     */
    @Override
    public void onMicUserJoined(int uid, int elapsed) {
        LogUtils.debug(TAG, " onMicUserJoined ---- " + uid);
        micUid = uid;
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(pushUrl)) {
            return;
        }
        if (getMicEngine().isTencent()) {
            getMicEngine().setPkLayout(false);
        } else {
            LiveTranscoding transcoding = new LiveTranscoding();
            transcoding.width = 540;
            transcoding.height = 960;
            transcoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.BASELINE;
            transcoding.audioCodecProfile = LiveTranscoding.AudioCodecProfileType.LC_AAC;
            LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
            user.uid = (int) getMicEngine().getUid();
            user.x = 0;
            user.audioChannel = 0;
            user.y = 0;
            user.width = 540;
            user.height = 960;
            transcoding.addUser(user);

            LiveTranscoding.TranscodingUser user1 = new LiveTranscoding.TranscodingUser();
            user1.uid = uid;
            user1.x = 0;
            user1.y = 0;
            user1.width = 1;
            user1.height = 1;
            user1.audioChannel = 0;
            transcoding.addUser(user1);

            getMicEngine().setLiveTranscoding(transcoding);
            getMicEngine().startPublish(pushUrl);
        }
    }

    /**
     * Stores the flag that the more dialog reads as its mic state.
     */
    public void setMicOn(boolean mute) {
        this.micOn = mute;
    }


    public void showPayPreview(boolean payPreview) {
        this.payPreview = payPreview;
    }

    /**
     * Only inside a channel: applies the matching Agora layout and updates the opponent's remote
     * stream with the same flag.
     */
    public void refreshPkPush(boolean right) {
        if (getMicEngine().isInChannel()) {
            setPkTranscoding(right);
            getMicEngine().updateRemoteStream(otherUid, right);
        }
    }

    private boolean micOn = true;

    /**
     * Sets the permission on initialVid and prepares a new live when the server accepts. A server
     * error shows its message and keeps the current live.
     */
    private void updateVideoPermission(String initialVid, int permission, String payMoney) {
        ApiHelper.setVideoPermission(context, initialVid, permission, payMoney, new com.lzy.okgo.b.f<String>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (!isFinishing()) {
                    requestNewLive();
                }
            }

            @Override
            public void onLotusError(int resultCode, String message) {
                super.onLotusError(resultCode, message);
                ToastUtils.show(context, message);
            }
        });

    }

    // Hooks of the broadcaster that the merged room (PlayerActivity) does not hold.

    /** The task list is open: a completed task is no longer unread. */
    private void refreshAnchorTaskIcon() {
        // IS_SHOW_TASK_RED is the preference that handleChatMessages sets.
        preferences.remove("IS_SHOW_TASK_RED");
        anchorTaskUnreadIcon.setVisibility(View.INVISIBLE);
    }

    /** Whether the plain push runs; a new start pushes again from startPusherDelayed. */
    private void setPushState(boolean pushing) {
        pushSucceeded = pushing;
    }

    /**
     * Anchor info comes from the room info of vid2.
     */
    private void loadAnchorInfo(String name) {
        loadRoomInfo(vid2, name);
    }

    private void loadAnchorRelation(boolean self, String name) {
    }

    /** The app's recording flag follows whether this live still runs. */
    private void resetRecordingState() {
        // Example: a started live that was not stopped gives true; after stopLive sets
        // stoppedByUser it gives false.
        YZBApplication.getInstance().setRecording(liveStarted && !stoppedByUser);
    }

    private boolean isLiveClosed() {
        return stoppedByUser || isLiveEnded;
    }

    /** The server ended the live: the end page with the local counts. */
    private void finishByServer() {
        // isLiveEnded stops any late start response. No stop request goes to the server on this
        // path.
        isLiveEnded = true;
        stopHeartbeat();
        liveStarted = false;
        YZBApplication.getInstance().setRecording(false);
        prepareVideoPlayback(videoEntity);
    }

    /**
     * Drops only the queued message 101.
     */
    private void resetLiveState() {
        handler.removeMessages(101);
    }

    private void releaseViews() {
        dismissShareDialog();
        lotteryDrawView.collapse();
    }

    private void setFansAndFollows(int fans, int follows, int guards) {
    }

    /**
     * Skipped while vid2 is empty, as in the live-room path where initLiveConfig did not run.
     */
    private void refreshRoomInfo() {
        if (!TextUtils.isEmpty(vid2)) {
            loadRoomInfo(vid2, preferences.getUserName());
        }
    }

    private void onLiveTypeConverted() {
        dismissLoading();
    }

    private void updatePayState(boolean paid, boolean converted) {
        // A paid live is type 7, a public one type 0.
        livePrepareConfig.setVideoLimitType(paid ? 7 : 0);
    }

    private void onEnterTrtcRoom() {
        getMicEngine().enableCustomVideo(true);
    }

    private void resetGuestPanel() {
        guestPanelView.setVisibility(View.VISIBLE);
    }

    private void showGiftViews() {
        FrameGiftManager.INSTANCE.setFrameVisibility(View.VISIBLE);
    }

    private void hideGiftViews() {
        FrameGiftManager.INSTANCE.setFrameVisibility(View.INVISIBLE);
    }

    /**
     * Shows or hides the frame gift views and tells the graffiti view whether gifts are open.
     */
    private void setGiftOpen(boolean openGift) {
        if (openGift) {
            showGiftViews();
        } else {
            hideGiftViews();
        }
        graffitiView.setOpenGift(openGift);
    }

    /**
     * The beauty fragment is created once under its tag, with the engine's beauty controller, and
     * reshown after that. commitNow attaches it before the container becomes visible. Its state
     * listener is set only at creation.
     */
    protected void showBeautyFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.board_enter, R.anim.board_exit);

        TBeautyFragment beautyFragment = (TBeautyFragment) fm.findFragmentByTag("tag_beauty_fragment");
        if (beautyFragment == null) {
            beautyFragment = new TBeautyFragment(RtmpEngineSelector.getEngine().getBeautyController());
            beautyFragment.setBeautyStateListener(isOpen -> updateBeautyCheck(isOpen));
            ft.add(R.id.player_beauty_container, beautyFragment, "tag_beauty_fragment").show(beautyFragment).commitNow();
        } else {
            ft.show(beautyFragment).commitNow();
        }
        setBeautyContainerVisible(true);
    }

    /**
     * Does nothing until the more menu's beauty item has been tapped, because only that tap stores
     * the item's views.
     */
    private void updateBeautyCheck(boolean isOpen) {
        if (beautyCheckedText == null || beautyCheckIcon == null) {
            return;
        }
        beautyCheckedText.setChecked(isOpen);
        beautyCheckIcon.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    private void setBeautyContainerVisible(boolean visible) {
        if (beautyContainer == null) {
            return;
        }
        beautyContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Debounce timestamps: lastBeautyToggleTime for the beauty checkbox, lastSwitchCameraTime
     * shared by the camera checkbox and the more-menu camera item.
     */
    private long lastBeautyToggleTime;

    private long lastSwitchCameraTime;

    /**
     * True from onCreate until stopLive or finishByServer; with stoppedByUser it decides the app's
     * recording flag.
     */
    private boolean liveStarted = false;

    /**
     * Set by stopLive. While it is true, back leaves the screen and leaving a channel does not
     * push again.
     */
    private boolean stoppedByUser = false;

    private IVideoFrameConsumer frameConsumer;

    /**
     * Set by onSoloAccepted so that a server end during the handover does not open the end page.
     */
    private boolean soloStarted = false;

    private boolean priceAdjusted;

    /**
     * Sends the seat setting for vid2. seatShown follows only on success; an error shows the
     * server message, and the views the caller already flipped stay as they are.
     */
    private void showSeat(boolean showSeat) {
        LogUtils.info("抢座位", "showSeat --> " + showSeat + " 房间号：" + vid2);
        LiveRepository.INSTANCE.updateShowSeat(showSeat, vid2).subscribe(new ApiObserver<Object>() {
            @Override
            protected void onApiError(ApiException e) {
                ToastUtils.show(RecorderActivity.this, e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                seatShown = showSeat;
            }
        });
    }

    private void stopStreamer() {
    }

    private BenchDialog grabBenchDialog;

    /**
     * Checked-state listener for the camera, flash, mute and beauty boxes; each change first
     * dismisses the share dialog. Choosing the front camera disables flash and unchecks it. If
     * flash was checked, that setChecked(false) re-enters this listener under live_flash_cb and
     * toggles the flash before switchCamera runs. Camera and beauty changes within 500 ms of the
     * last accepted one return early.
     */
    private CompoundButton.OnCheckedChangeListener optionsCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            dismissShareDialog();
            switch (buttonView.getId()) {
                case R.id.live_switch_camera_cb:
                    Analytics.onEvent("live_switch");
                    if (System.currentTimeMillis() - lastSwitchCameraTime < 500) {
                        return;
                    }
                    lastSwitchCameraTime = System.currentTimeMillis();
                    CheckBox flashCheckBox = (CheckBox) findViewById(R.id.live_flash_cb);
                    flashCheckBox.setEnabled(!isChecked);
                    LogUtils.info("live_switch_camera_cb", "" + isChecked);
                    if (isChecked) {
                        flashCheckBox.setChecked(false);
                    }
                    RtmpEngineSelector.getEngine().switchCamera();
                    break;
                case R.id.live_flash_cb:
                    Analytics.onEvent("live_flash");
                    RtmpEngineSelector.getEngine().toggleFlash();
                    break;
                case R.id.live_mute_cb:
                    Analytics.onEvent("live_mute");
                    RtmpEngineSelector.getEngine().toggleMute();
                    break;

                case R.id.live_beauty_cb:
                    if (System.currentTimeMillis() - lastBeautyToggleTime < 500) {
                        return;
                    }
                    lastBeautyToggleTime = System.currentTimeMillis();
                    showBeautyFragment();
                    break;
            }
        }
    };

    /**
     * Codes passed with the live-start report in onResume.
     */
    private int reportCode1;
    private int reportCode2;
    private int reportCode3;
    private int reportCode4;
    /**
     * Id of the current live; requestNewLive and a switching start replace it.
     */
    private String vid2;
    /**
     * Target of every push and publish call, replaced when a new live is prepared.
     */
    private String pushUrl;
    private View liveOptionsLayout;
    private String liveTitle;

    private File thumbFile;

    private ViewStub pkViewStub;

    /**
     * Set by AgoraTextureSource as its capturer starts and stops.
     */
    private boolean capturing = true;

    /**
     * The single frame object reused by beautyFrameProvider for each frame.
     */
    TRTCCloudDef.TRTCVideoFrame videoFrame;

    private boolean payPreviewUnused;

    /**
     * Set by the first successful push and cleared by setPushState(false) on a new start; onResume
     * sends the live-start report only while it is true.
     */
    private boolean pushSucceeded = false;
    /**
     * Local mirror state that each mirror tap flips and passes to the engine.
     */
    private boolean frontCameraMirror = true;

}
