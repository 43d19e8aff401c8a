package com.valvivio.video.live.pk;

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

/**
 * The anchor's side of a PK: the room hands each PK socket notice to it. Shortest form until
 * issue 11 (PK); the broadcaster (issue 13) creates it.
 */
public class PkManager {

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
