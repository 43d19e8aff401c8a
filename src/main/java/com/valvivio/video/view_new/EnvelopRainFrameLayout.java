/*
 * A full-screen overlay that drops ten tappable envelope views from above the screen and lets the
 * user open each one once through a server call. startRain clears old envelopes and calls
 * createEnvelops. That method places each view at a fixed offset above the top edge, records it in
 * envelopEntities and starts one shared ValueAnimator. Each animator frame moves every envelope
 * down by its speed times the elapsed seconds. A tap runs openEnvelop, whose success callback
 * passes the returned coin value to showCoinResult for display.
 */
package com.valvivio.video.view_new;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.bean.EnvelopRainEntity;
import com.valvivio.video.bean.OpenedRedPackUser;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ToastUtils;

/**
 * 红包雨动画
 */

public class EnvelopRainFrameLayout extends FrameLayout {

    /**
     * The loop in createEnvelops and its branches assume exactly this count, with keys 0 to 9.
     */
    private final int envelopCount = 10;//红包个数
    /**
     * The keys are the creation indexes 0 to 9, so updateEnvelopPositions can look entries up with
     * get(i) while looping over size().
     */
    private SparseArray<EnvelopRainEntity> envelopEntities;
    private int screenWidth;
    private int screenHeight;

    private EnvelopRainListener listener;

    public interface EnvelopRainListener {
        void onAnimationEnd();
    }

    /**
     * This holds the wall-clock time of the previous frame, so each frame moves by elapsed time
     * rather than by animator fraction.
     */
    private long lastFrameTime;
    /**
     * One animator is created in init and reused for every rain, so the listeners are attached
     * only once.
     */
    private ValueAnimator animator;

    public EnvelopRainFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public EnvelopRainFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);

    }

    private void init(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        animator = ValueAnimator.ofFloat(0, 1);
        envelopEntities = new SparseArray<>(envelopCount);
        // The animated 0 to 1 value is ignored; the update callback is used only as a per-frame
        // tick.
        animator.addUpdateListener(animation -> updateEnvelopPositions(animation));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator.cancel also calls onAnimationEnd, so stopRain notifies the
                // listener as well as a natural finish.
                if (listener != null) listener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // A repeat count of 1 plays the animation twice, so a full rain lasts 2 × 7500 = 15000 ms
        // before onAnimationEnd.
        animator.setRepeatCount(1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(7500);
    }

    //每帧刷新界面，控制View垂直移动坐标产生下落效果
    private void updateEnvelopPositions(ValueAnimator animation) {
        final long currentTime = System.currentTimeMillis();
        // This converts elapsed milliseconds to seconds, so speed is in pixels per second. For
        // example, a 16 ms frame at speed 500 adds 500 × 0.016 = 8 px to topMargin.
        final float deltaTime = (float) (currentTime - lastFrameTime) / 1000.0f;
        lastFrameTime = currentTime;

        FrameLayout.LayoutParams lp;
        // The compound assignment casts back to int, so the fractional part of each frame's move
        // is dropped.
        for (int i = 0; i < envelopEntities.size(); i++) {
            EnvelopRainEntity envelop = envelopEntities.get(i);
            lp = envelop.lp;
            //垂直方向坐标 = 原始坐标 + 移动的距离
            lp.topMargin += (envelop.speed * deltaTime);
        }

        // The new topMargin values on the shared LayoutParams only take effect after a fresh
        // layout pass.
        requestLayout();
    }

    public void setOnEnvelopRainListener(EnvelopRainListener listener) {
        this.listener = listener;
    }

    /**
     * codeId:服务器请求需要 必传
     * roomId:房间ID 必传
     */
    public void startRain(String codeId, String roomId) {
        // Old entities and views are removed first, so a second call replaces the envelopes
        // instead of adding ten more.
        envelopEntities.clear();
        if (getChildCount() != 0) {
            removeAllViews();
        }

        createEnvelops(codeId, roomId);
    }

    public void stopRain() {
        if (animator != null) {
            // A finished animator is not cancelled here. Only the views are removed, and
            // envelopEntities keeps its entries until the next startRain.
            if (animator.isRunning()) animator.cancel();
        }
        removeAllViews();
    }

    //预创建10个红包控件
    private void createEnvelops(String codeId, String roomId) {
        for (int i = 0; i < envelopCount; i++) {

            EnvelopRainEntity entity = new EnvelopRainEntity();
            // The view is inflated without a parent and then added with its own LayoutParams
            // object. Changing that object later is what moves the view.
            final View view = inflate(getContext(), R.layout.item_envelop_view, null);
            view.setOnClickListener(v -> onEnvelopClick(roomId, v));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // All envelopes start with a negative topMargin, above the visible area. With a
            // 1080×1920 screen, envelope 0 gets leftMargin 1080/7 = 154 and topMargin −(1920/15)×5
            // = −640.
            if (i == 0) {
                lp.leftMargin = screenWidth / 7;
                lp.topMargin = -(screenHeight / 15) * 5;
            } else if (i == 1) {
                lp.leftMargin = screenWidth / 7 + (screenWidth / 7 / 4);
                lp.topMargin = -(screenHeight / 15) * 8;
            } else if (i == 2) {
                lp.leftMargin = screenWidth / 2;
                lp.topMargin = -(screenHeight / 15) * 6;
            } else if (i == 3) {
                lp.leftMargin = screenWidth / 2;
                lp.topMargin = -(screenHeight / 15) * 9;
            } else if (i == 4) {
                lp.leftMargin = (screenWidth / 7) * 5;
                lp.topMargin = -(screenHeight / 15) * 6;
            } else if (i == 5) {
                lp.leftMargin = (screenWidth / 7) * 2;
                lp.topMargin = -(screenHeight / 15) * 11;
            } else if (i == 6) {
                lp.leftMargin = (screenWidth / 7) * 3;
                lp.topMargin = -(screenHeight / 15) * 14;
            } else if (i == 7) {
                lp.leftMargin = (screenWidth / 7) * 5;
                lp.topMargin = -(screenHeight / 15) * 11;
            } else if (i == 8) {
                lp.leftMargin = (screenWidth / 7);
                lp.topMargin = -(screenHeight / 15) * 14;
            } else {
                lp.leftMargin = (screenWidth / 7) * 5;
                lp.topMargin = -(screenHeight / 12) * 11;
            }
            entity.codeId = codeId;
            entity.view = view;
            entity.lp = lp;

            // The entity is stored as the view's tag so the click handler can recover codeId and
            // the opened flag from the tapped view.
            view.setTag(entity);
            addView(view, lp);
            envelopEntities.put(i, entity);

            LogUtils.log("红包", "第" + i + "个红包雨坐标【leftMargin】：" + lp.leftMargin + "个红包雨坐标【topMargin】：" + lp.topMargin);
        }
        // This is set just before start, so the first frame's delta covers only the time since
        // start and not the time since the last rain.
        lastFrameTime = System.currentTimeMillis();
        animator.start();
        LogUtils.log("红包", "开启红包雨动画-----------");
    }


    private void onEnvelopClick(String roomId, View v) {
        openEnvelop(v, roomId);
    }


    /**
     * 打开红包
     *
     * @param roomId 房间ID
     */
    private void openEnvelop(View view, String roomId) {
        EnvelopRainEntity entity = (EnvelopRainEntity) view.getTag();
        // A tapped envelope is handled only once. Later taps on it only log and return.
        if (entity.isEnvelopOpened) {
            LogUtils.log("红包", "此红包雨已拆过....");
            return;
        }
        AppCompatImageView ivEnvelop = view.findViewById(R.id.item_envelop_icon);
        ivEnvelop.setImageResource(R.mipmap.ic_red_pack_opened);
        // The flag is set before the request is sent. A second tap while the request is pending is
        // ignored, and the envelope stays marked as opened even if the request fails.
        entity.isEnvelopOpened = true;
        LogUtils.log("红包", "请求服务器：红包雨ID --> " + entity.codeId + "  房间ID：" + roomId);
        ApiHelper.openRedPack(entity.codeId, roomId, new f<OpenedRedPackUser>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<OpenedRedPackUser> response) {
                OpenedRedPackUser data = response.body();
                // A null body leaves the opened icon in place without showing any coin text.
                if (data != null) {
                    showCoinResult(view, entity, data.value);
                }
            }

            @Override
            public void onLotusError(int resultCode, String errorMsg) {
                super.onLotusError(resultCode, errorMsg);
                ToastUtils.show(EnvelopRainFrameLayout.this.getContext(), errorMsg);
            }
        });

    }

    private void showCoinResult(View view, EnvelopRainEntity entity, int coin) {
        AppCompatCheckedTextView tvCoin = view.findViewById(R.id.item_envelop_coin);
        AppCompatImageView ivIcon = view.findViewById(R.id.item_envelop_icon);
        // Zero coins shows the sold-out text with the text view unchecked, and a positive value
        // shows "+N金币" checked. A negative value leaves entity.text as it was before.
        if (coin == 0) {
            entity.text = "抢光啦";
            tvCoin.setChecked(false);
        } else if (coin > 0) {
            entity.text = "+" + coin + "金币";
            tvCoin.setChecked(true);

        }
        tvCoin.setVisibility(VISIBLE);
        tvCoin.setText(entity.text);
        ivIcon.setImageResource(R.mipmap.ic_red_pack_opened);
        view.setTag(entity);

        // The coin text fades from fully opaque to fully transparent over 3000 ms and does not
        // repeat.
        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(3000);
        anim.setRepeatCount(0);
        // Fill-after keeps the faded state when the animation ends, so the text does not flash
        // back before it is hidden.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the fade, the text is also set to INVISIBLE, so it stays hidden even if
                // the animation is cleared.
                tvCoin.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tvCoin.startAnimation(anim);
    }
}
