/*
 * Runs the anchor's PK as a state machine on pkState. apply starts matching behind a cancellable
 * dialog. Socket notices such as onPkMatch, onPkChannel, onPkInfo, onPkResult and onPkEnd move it
 * through matched, running, punishment and revenge, and endPk or stopPk bring it back to none.
 * Server calls go through call, which adds the room's vid and the current pkId and turns a server
 * error into the end of the step. Channel events reach it through rtcEventHandler, which must be
 * in the engine's listener list, and are forwarded to the RecorderActivity the manager was built
 * with.
 */
package com.valvivio.video.live.pk;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.RecorderActivity;
import com.valvivio.video.activity_new.dialog.PkMatchDialog;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.bean.guess.PkGuessEndEntity;
import com.valvivio.video.bean.guess.PkGuessPushEntity;
import com.valvivio.video.bean.pk.PkAssignConfirmTimeout;
import com.valvivio.video.bean.pk.PkAssignReject;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkEndEntity;
import com.valvivio.video.bean.pk.PkExeceptionEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.pk.PkRefuseEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkRevengeAcceptEntity;
import com.valvivio.video.bean.pk.PkRevengeApplyEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PkTimeoutEntity;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.live.engine.LiveEventListener;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.ToastUtils;

/**
 * The anchor's side of a PK: the room hands each PK socket notice to it. The anchor applies for a
 * match, joins the matched channel through RecorderActivity (initPkUi), tells the server it is in,
 * shows the two sides, scores and result in the PK view, and goes back to the plain push at the end.
 */
public class PkManager {
    /**
     * The states are ordered so that anything at or above STATE_MATCHED (2 to 6) is a PK the
     * server must close, while STATE_MATCHING only needs the application withdrawn.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_MATCHING = 1;
    private static final int STATE_MATCHED = 2;
    /** Running: stopping the live now takes the punishment (as STATE_REVENGE). */
    private static final int STATE_RUNNING = 3;
    private static final int STATE_PUNISH = 4;
    private static final int STATE_REVENGE_ASKED = 5;
    private static final int STATE_REVENGE = 6;

    /** The other anchor's room in a PK, for the horn runway. */
    public String currentRoomId;
    /**
     * Every recorder() call casts this, so it must be a RecorderActivity; the no-argument
     * constructor leaves it null.
     */
    private Activity activity;
    private int pkState;
    private boolean cameraOn;
    private PkViewManager pkViewManager;
    private PkChannelEntity channelInfo;
    /**
     * The last match or assigned invite, kept so onPkChannel can copy the opponent's nickname and
     * logo.
     */
    private PkMatchEntity match;
    private String pkId;
    private PkMatchDialog matchDialog;

    /** The RTC channel's events for the PK: our join, the other anchor's arrival and leaving, a lost publish. */
    private final LiveEventListener rtcEventHandler = new LiveEventListener() {
        @Override
        public void onUserJoined(int uid, int elapsed) {
            // Also reached from onPkInfo, so the socket notice and the RTC arrival share one path
            // into the recorder.
            recorder().onPkUserJoined(uid, elapsed);
        }

        @Override
        public void onJoinChannelSuccess(String channel, long uid, int elapsed) {
            // Joins of other channels, or any join before onPkChannel sets channelInfo, are
            // ignored, so only the PK channel triggers the enter-success call.
            if (channelInfo == null || !channel.equals(channelInfo.getChannel())) {
                return;
            }
            recorder().onPkJoinSuccess(channel, (int) uid, elapsed);
            // The uid goes to the server as text, alongside the vid and pkId that call adds.
            call(ApiUrls.getPkEnterSuccessUrl(), "uid", String.valueOf(uid));
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            if (channelInfo != null) {
                // When a user leaves the PK channel, the recorder is asked to rejoin it with that
                // uid; once channelInfo is cleared nothing happens.
                recorder().onPkRejoin(channelInfo.getChannel(), uid, 0);
            }
        }

        @Override
        public void onFirstRemoteVideoFrame() {
        }

        @Override
        public void onConnectionLost() {
        }

        @Override
        public void onPublishStopped() {
            recorder().reloadPushUrl();
        }
    };

    public PkManager() {
    }

    public PkManager(Activity activity) {
        this.activity = activity;
    }

    private RecorderActivity recorder() {
        return (RecorderActivity) activity;
    }

    /** The anchor's room takes PK notices from now on; cameraOn tells a video from an audio live. */
    public void attach(boolean cameraOn) {
        this.cameraOn = cameraOn;
    }

    /** 0 none, 1..6 the PK steps (3 and 6 ask the stop dialog). */
    public int getPkState() {
        return pkState;
    }

    /** A PK call on the anchor's own room; a refusal is shown and ends the step. */
    private void call(String url, String... params) {
        // The request is tagged with the activity, so OkGo requests can be cancelled by that tag.
        com.lzy.okgo.request.GetRequest<String> request = OkGo.<String>get(url).tag(activity);
        request.params("vid", recorder().getCurrentVid());
        if (pkId != null) {
            request.params("pkId", pkId);
        }
        // Extra parameters come as name and value pairs: call(url, "uid", "42") adds uid=42. An
        // odd count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < params.length; i += 2) {
            request.params(params[i], params[i + 1]);
        }
        request.execute(new com.lzy.okgo.b.g<String>() {
            @Override
            public void onSuccess(Response<String> response) {
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMessage) {
                super.onErrorInfo(errorCode, errorMessage);
                ToastUtils.show(activity, errorMessage);
                // During a PK (state 2 to 6) a refusal tears it down through endPk; before that it
                // only returns to none and closes the match dialog. The state read is the one when
                // the error arrives, not when the call was made.
                if (pkState >= STATE_MATCHED) {
                    endPk();
                } else {
                    pkState = STATE_NONE;
                    dismissMatch();
                }
            }
        });
    }

    /** The anchor asks for an opponent; the match dialog waits, and cancelling it withdraws. */
    public void apply() {
        // Works only from no PK; a second tap while matching or during a PK does nothing.
        if (pkState != STATE_NONE) {
            return;
        }
        pkState = STATE_MATCHING;
        // The state becomes matching before the request, so an error resets it to none.
        call(ApiUrls.getPkApplyUrl());
        // The dialog is built once and reused. Its cancel listener withdraws only while still
        // matching, so a cancel after the match has arrived sends nothing.
        if (matchDialog == null) {
            matchDialog = new PkMatchDialog(activity);
            matchDialog.setOnCancelListener(dialog -> {
                if (pkState == STATE_MATCHING) {
                    pkState = STATE_NONE;
                    call(ApiUrls.getPkApplyCancelUrl());
                }
            });
        }
        matchDialog.show();
    }

    private void dismissMatch() {
        if (matchDialog != null && matchDialog.isShowing()) {
            matchDialog.dismiss();
        }
    }

    /** The anchor ends the PK (or the live during it): the server closes it for both rooms. */
    public void stopPk() {
        // In state 4, punishment, this closes the PK; in state 1 it withdraws the application; in
        // state 0 it sends nothing.
        if (pkState >= STATE_MATCHED) {
            call(ApiUrls.getPkCloseUrl());
        } else if (pkState == STATE_MATCHING) {
            call(ApiUrls.getPkApplyCancelUrl());
        }
        // The state drops to none without waiting for the server; the PK screen is left for
        // onPkEnd to tear down through endPk.
        pkState = STATE_NONE;
        dismissMatch();
    }

    public void leave() {
        stopPk();
        // Cleared after stopPk, so later channel joins no longer pass the check in
        // rtcEventHandler.
        channelInfo = null;
    }

    public void release() {
        leave();
        pkViewManager = null;
    }

    public LiveEventListener getRtcEventHandler() {
        return rtcEventHandler;
    }

    public void setPkViewManager(PkViewManager pkViewManager) {
        this.pkViewManager = pkViewManager;
    }

    public PkChannelEntity getChannelInfo() {
        return channelInfo;
    }

    /** Back to no PK: the plain push again, the PK view cleared. */
    private void endPk() {
        pkState = STATE_NONE;
        pkId = null;
        channelInfo = null;
        currentRoomId = null;
        dismissMatch();
        // Runs after the fields are cleared, so anything the recorder reads back through
        // getChannelInfo is already null.
        recorder().deInitPkUi();
    }

    public void onMatchTimeout(PkTimeoutEntity entity) {
        pkState = STATE_NONE;
        dismissMatch();
    }

    public void onPkMatch(PkMatchEntity entity) {
        match = entity;
        pkState = STATE_MATCHED;
        dismissMatch();
    }

    public void onMatchReject(PkRefuseEntity entity) {
        // The entity is not read, so the rejection and timeout notices pass null to reuse
        // onMatchTimeout's reset.
        onMatchTimeout(null);
    }

    /** The matched channel: the anchor leaves the plain push and joins it. */
    public void onPkChannel(PkChannelEntity entity) {
        channelInfo = entity;
        pkId = entity.getPkId();
        currentRoomId = entity.getOtherName();
        pkState = STATE_MATCHED;
        // The opponent's nickname and logo from the match or invite are copied in before the
        // recorder reads the entity; without a stored match they stay as the server sent them.
        if (match != null) {
            entity.setOtherNickName(match.getOtherSideNickname());
            entity.setOtherLogorUrl(match.getOtherSideLogoUrl());
        }
        // The PK channel always goes through the "agora" engine.
        recorder().initPkUi("agora");
    }

    /** Both anchors are in the channel: the PK runs, the other side is shown. */
    public void onPkInfo(PkInfoEntity entity) {
        pkId = entity.getPkId();
        // A revenge round runs as STATE_REVENGE and a first round as STATE_RUNNING; both count as
        // running for the stop dialog.
        pkState = entity.isRevenge() ? STATE_REVENGE : STATE_RUNNING;
        if (pkViewManager != null) {
            pkViewManager.startPk(AppPreferences.getInstance().getNickname(), entity);
        }
        // The other anchor's uid goes through the same handler as an RTC arrival, with elapsed 0.
        rtcEventHandler.onUserJoined(entity.getOtherUid(), 0);
    }

    public void onPkScore(PkScoreEntity entity) {
        if (pkViewManager != null) {
            pkViewManager.setProgress(entity);
        }
    }

    public void onPkException(PkExeceptionEntity entity) {
        // The server's reason is shown before everything is reset.
        ToastUtils.show(activity, entity.getReason());
        endPk();
    }

    /** The time is up: the result, then the punishment time. */
    public void onPkResult(PkResultEntity entity) {
        // Moves to punishment; stopPk still closes the PK from here, since 4 is at or above
        // STATE_MATCHED.
        pkState = STATE_PUNISH;
        if (pkViewManager != null) {
            pkViewManager.showResult(entity);
        }
    }

    public void onCancelPunish(PkCanncelPulishEntity entity) {
    }

    public void onPkEnd(PkEndEntity entity) {
        endPk();
    }

    public void onRevengeAccept(PkRevengeAcceptEntity entity) {
        pkState = STATE_REVENGE;
    }

    public void onRevengeApply(PkRevengeApplyEntity entity) {
        pkState = STATE_REVENGE_ASKED;
    }

    public void onAssignInvite(PkMatchEntity entity) {
        match = entity;
    }

    public void onAssignReject(PkAssignReject entity) {
        onMatchTimeout(null);
    }

    public void onAssignConfirmTimeout(PkAssignConfirmTimeout entity) {
        onMatchTimeout(null);
    }

    public void onPunishScore(PunishScoreEntity entity) {
    }

    public void onGuessPush(PkGuessPushEntity entity) {
    }

    public void onGuessEnd(PkGuessEndEntity entity) {
    }
}
