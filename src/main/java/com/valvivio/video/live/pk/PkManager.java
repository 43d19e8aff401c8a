package com.valvivio.video.live.pk;

import android.app.Activity;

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

/**
 * The anchor's side of a PK: the room hands each PK socket notice to it. Shortest form until
 * issue 11 (PK); the broadcaster (issue 13) creates it.
 */
public class PkManager {

    /** The other anchor's room in a PK, for the horn runway. */
    public String currentRoomId;
    private Activity activity;
    private int pkState;
    private boolean cameraOn;
    private PkViewManager pkViewManager;
    private PkChannelEntity channelInfo;

    public PkManager() {
    }

    public PkManager(Activity activity) {
        this.activity = activity;
    }

    /** The anchor's room takes PK notices from now on; cameraOn tells a video from an audio live. */
    public void attach(boolean cameraOn) {
        this.cameraOn = cameraOn;
    }

    /** 0 none, 1..6 the PK steps (3 and 6 ask the stop dialog). */
    public int getPkState() {
        return pkState;
    }

    public void stopPk() {
        pkState = 0;
    }

    public void leave() {
        stopPk();
        channelInfo = null;
    }

    public void release() {
        leave();
        pkViewManager = null;
    }

    public LiveEventListener getRtcEventHandler() {
        return null;
    }

    public void setPkViewManager(PkViewManager pkViewManager) {
        this.pkViewManager = pkViewManager;
    }

    public PkChannelEntity getChannelInfo() {
        return channelInfo;
    }

    public void onMatchTimeout(PkTimeoutEntity entity) {
    }

    public void onPkMatch(PkMatchEntity entity) {
    }

    public void onMatchReject(PkRefuseEntity entity) {
    }

    public void onPkChannel(PkChannelEntity entity) {
    }

    public void onPkInfo(PkInfoEntity entity) {
    }

    public void onPkScore(PkScoreEntity entity) {
    }

    public void onPkException(PkExeceptionEntity entity) {
    }

    public void onPkResult(PkResultEntity entity) {
    }

    public void onCancelPunish(PkCanncelPulishEntity entity) {
    }

    public void onPkEnd(PkEndEntity entity) {
    }

    public void onRevengeAccept(PkRevengeAcceptEntity entity) {
    }

    public void onRevengeApply(PkRevengeApplyEntity entity) {
    }

    public void onAssignInvite(PkMatchEntity entity) {
    }

    public void onAssignReject(PkAssignReject entity) {
    }

    public void onAssignConfirmTimeout(PkAssignConfirmTimeout entity) {
    }

    public void onPunishScore(PunishScoreEntity entity) {
    }

    public void onGuessPush(PkGuessPushEntity entity) {
    }

    public void onGuessEnd(PkGuessEndEntity entity) {
    }
}
