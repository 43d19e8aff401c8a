/*
 * Draws a viewer's PK panel as three stacked TextViews built in code: the names, the scores with
 * our side first, and the result. startPk or restorePk fill the panel and show it. setProgress
 * updates the score line only for the current pkId, and showResult marks the panel idle with a
 * win, loss or draw. reset clears the text and the PK id, so the next PK starts fresh.
 */
package com.valvivio.video.live.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;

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
 * punishment: a line with the two sides, one with the scores (ours first) and one with the result.
 */
public class PkClientViewManager extends FrameLayout {

    private String pkId;
    private String ourName;
    private String otherName;
    private int showMode;
    private boolean idle = true;
    private boolean fuRongCover;
    private final TextView sidesText;
    private final TextView scoreText;
    private final TextView resultText;

    public PkClientViewManager(Context context) {
        this(context, null);
    }

    public PkClientViewManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The three lines are stacked in this order, so names, score and result always read top to
        // bottom.
        LinearLayout lines = new LinearLayout(context);
        lines.setOrientation(LinearLayout.VERTICAL);
        lines.setGravity(Gravity.CENTER_HORIZONTAL);
        sidesText = new TextView(context);
        scoreText = new TextView(context);
        resultText = new TextView(context);
        lines.addView(sidesText);
        lines.addView(scoreText);
        lines.addView(resultText);
        addView(lines, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void showSides() {
        // A name not yet set shows as empty rather than as "null".
        sidesText.setText(getContext().getString(R.string.pk_sides, ourName == null ? "" : ourName,
                otherName == null ? "" : otherName));
    }

    private void showScore(long ours, long others) {
        scoreText.setText(getContext().getString(R.string.pk_score, ours, others));
    }

    public void setPkHeight(int height) {
        // Takes effect only once the view has layout params, that is after it is added to a
        // parent; before that the call is ignored.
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
        // Storing the PK id here makes setProgress drop scores from any other PK.
        pkId = info.getPkId();
        idle = false;
        showSides();
        // A new PK always opens at 0 to 0 with an empty result line.
        showScore(0, 0);
        resultText.setText("");
        setVisibility(VISIBLE);
    }

    public void startRevenge(PkInfoEntity info) {
        // Keeps the current show mode and takes the opponent's name from the revenge info.
        startPk(info.getNameOtherSide(), showMode, info);
    }

    public void restorePk(PkInInfoEntity info, boolean anchor) {
        // Sets neither pkId nor names, so it shows whatever ourName and otherName hold, and
        // setProgress accepts any PK's score until an id is set.
        idle = false;
        showSides();
        showScore(0, 0);
        resultText.setText("");
        setVisibility(VISIBLE);
    }

    /** A score of this PK (or of any, while no PK id is known). */
    public void setProgress(PkScoreEntity score) {
        // With pkId "a", a score for "a" is shown and one for "b" is dropped; with pkId null, both
        // are shown.
        if (pkId == null || pkId.equals(score.getPkId())) {
            showScore(score.getOurScore(), score.getOtherScore());
        }
    }

    public void showResult(PkResultEntity result, boolean anchor, boolean showPunish) {
        idle = true;
        showScore(result.getOurScore(), result.getOtherScore());
        // A positive result reads as a win, a negative one as a loss and 0 as a draw.
        resultText.setText(result.getResult() > 0 ? R.string.pk_result_win
                : result.getResult() < 0 ? R.string.pk_result_lose : R.string.pk_result_draw);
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
        // Clearing pkId lets the next PK's first scores through setProgress.
        pkId = null;
        otherName = null;
        idle = true;
        sidesText.setText("");
        scoreText.setText("");
        resultText.setText("");
        if (hide) {
            setVisibility(GONE);
        }
    }

    public void release(boolean hide) {
        reset(hide);
        // Also removes the line views, so the panel shows nothing afterwards even when it is not
        // hidden.
        removeAllViews();
    }
}
