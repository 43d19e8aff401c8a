package com.valvivio.video.live.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valvivio.video.bean.guess.PkGuessEndEntity;
import com.valvivio.video.bean.guess.PkGuessPushEntity;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PunishScoreEntity;

/**
 * The PK panel a viewer sees over the stream: the two sides, their scores, the result and the
 * punishment. Shortest form until issue 11 (PK): it keeps the PK's state and shows itself while a
 * PK runs.
 */
public class PkClientViewManager extends FrameLayout {

    private String pkId;
    private String ourName;
    private String otherName;
    private int showMode;
    private boolean idle = true;
    private boolean fuRongCover;
    private PkScoreEntity score;

    public PkClientViewManager(Context context) {
        super(context);
    }

    public PkClientViewManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPkHeight(int height) {
        if (getLayoutParams() != null) {
            getLayoutParams().height = height;
            requestLayout();
        }
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setOurName(String name) {
        ourName = name;
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
    }

    public void setFuRongCover(boolean cover) {
        fuRongCover = cover;
    }

    public void setShowMode(int mode) {
        showMode = mode;
    }

    public void startPk(String otherName, int mode, PkInfoEntity info) {
        this.otherName = otherName;
        showMode = mode;
        pkId = info.getPkId();
        idle = false;
        setVisibility(VISIBLE);
    }

    public void startRevenge(PkInfoEntity info) {
        startPk(info.getNameOtherSide(), showMode, info);
    }

    public void restorePk(PkInInfoEntity info, boolean anchor) {
        idle = false;
        setVisibility(VISIBLE);
    }

    public void setProgress(PkScoreEntity score) {
        this.score = score;
    }

    public void showResult(PkResultEntity result, boolean anchor, boolean showPunish) {
        idle = true;
    }

    public void cancelPunish(PkCanncelPulishEntity entity) {
    }

    public void updatePunishScore(PunishScoreEntity score) {
    }

    public void onGuessPush(PkGuessPushEntity entity) {
    }

    public void onGuessEnd(PkGuessEndEntity entity) {
    }

    public void reset() {
        reset(false);
    }

    /** Back to no PK; hide also takes the panel off the screen. */
    public void reset(boolean hide) {
        pkId = null;
        otherName = null;
        score = null;
        idle = true;
        if (hide) {
            setVisibility(GONE);
        }
    }

    public void release(boolean hide) {
        reset(hide);
        removeAllViews();
    }
}
