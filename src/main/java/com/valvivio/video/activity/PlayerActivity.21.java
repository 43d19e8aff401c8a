package com.valvivio.video.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.b_2;
import com.ccvideo.R;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.b.f;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.adapter_new.GrabSeatAdapter;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.SurpassInfoEntity;
import com.valvivio.video.bean.SurpassRankResultEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.dialog.EnvelopRainDialog;
import com.valvivio.video.dialog.GrabSeatDialog;
import com.valvivio.video.dialog.HornRunwayDialog;
import com.valvivio.video.dialog.RedPackDetailDialog;
import com.valvivio.video.dialog.RedEnvelopDialog;
import com.valvivio.video.livedata.LiveDataBusX;
import com.valvivio.video.mvp.bean.ContributorBean;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.bean.ContributorUser;
import com.valvivio.video.mvp.bean.JsonApi;
import com.valvivio.video.mvp.bean.LiveBean;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.ApiObserver;
import com.valvivio.video.mvp.net.LiveRepository;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MarqueeRunWayTextView;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts live playback along with the top-three seat strip, the horn runway text and the
 * red-envelope queues. Most callbacks here run on the main thread and write the lists and dialogs
 * without locks.
 */
public class PlayerActivity extends BasePlayerActivity implements
        View.OnClickListener, LiveContract.LiveContractCallback, com.valvivio.video.live.link_mic.listener.LinkMicListener,
        com.valvivio.video.live.solo.contract.listener.SoloListener, GiftRankViewWrapper.GiftRankListener {
    public boolean isAnchor;
    private KSYTextureView videoView;
    private FrameLayout playerContainer;
    public ImageView coverImage;
    protected AnimationDrawable loadingAnimation;
    protected ImageView liveIcon;

    private PowerManager.WakeLock wakeLock;

    private ViewGroup rootView;
    protected boolean inPk2;
    protected ProgressRelativeLayout progressLayout;

    protected ImageView coverImage2;
    private GrabSeatDialog seatRankDialog;
    private View countDownEnvelopLayout;
    private AppCompatTextView countDownEnvelopTime;
    private AppCompatTextView countDownEnvelopTip;
    private AppCompatImageView followIconView;
    private CountDownTimer envelopCountDownTimer;
    private ChatMessageEntity.RedEnvelop currentCountDownEnvelop;
    private ChatMessageEntity.RedEnvelop currentLimitEnvelop;
    private View envelopLayout;
    protected ConvenientBanner bannerView2;
    protected MyRecyclerView commentRecycler;
    protected com.cocosw.bottomsheet.BottomSheet bottomSheet;
    protected Dialog loadingDialog;

    protected Dialog confirmDialog2;

    public VideoEntity2 videoEntity;
    private int selectedPosition = -1;
    /**
     * Starts empty. Envelope rain falls back to videoEntity's vid while this is still empty.
     */
    protected String vid = "";

    /**
     * 发送跑道喇叭
     */
    protected void sendRunwayMessage(String value) {
        // The runway slot index is sent as a decimal string, e.g. 2 becomes "2".
        LiveRepository.sendRunwayHorn(marqueeIndex + "", value)
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object result) {
                        handleResult((JsonApi) result);
                    }

                    @Override
                    protected void onApiError(ApiException throwable) {
                        LogUtils.debug("跑道喇叭", "发送跑道喇叭异常：" + throwable.toString());
                    }

                    public void handleResult(JsonApi<Object> roomAdminListBean) {
                        LogUtils.debug("跑道喇叭", "onNext：" + roomAdminListBean.toString());
                        // The server message is shown on both success and failure. The gift panel
                        // closes only when retval is exactly "ok".
                        ToastUtils.show(PlayerActivity.this, roomAdminListBean.getReterr());
                        if (TextUtils.equals("ok", roomAdminListBean.getRetval())) {
                            giftPanelDialog.dismiss();
                        }
                    }
                });
    }

    protected List<ContributorListBean> contributorList = new ArrayList<>();
    protected GrabSeatAdapter grabSeatAdapter;

    /**
     * Fills contributorList with exactly three placeholder seats (index 1 to 3, value -1).
     * loadTopSeats writes slots 0 to 2 with set(), which throws on a shorter list, so this must
     * run first.
     */
    private void initSeatList() {
        seatRankDialog = new GrabSeatDialog(PlayerActivity.this, isAnchor);
        ContributorListBean index1 = new ContributorListBean(1, -1, true,
                new ContributorUser("", "", "", "虚位以待", 0, 0, 0, 0, 0, false,
                        new LiveBean("", 0), 0, 0, 0));
        ContributorListBean index2 = new ContributorListBean(2, -1, true,
                new ContributorUser("", "", "", "虚位以待", 0, 0, 0, 0, 0, false,
                        new LiveBean("", 0), 0, 0, 0));
        ContributorListBean index3 = new ContributorListBean(3, -1, true,
                new ContributorUser("", "", "", "虚位以待", 0, 0, 0, 0, 0, false,
                        new LiveBean("", 0), 0, 0, 0));
        contributorList.add(0, index1);
        contributorList.add(1, index2);
        contributorList.add(2, index3);
        grabSeatAdapter = new GrabSeatAdapter(contributorList);
        grabSeatAdapter.setOnSeatClickListener(bean -> {
            onSeatClick(bean);
        });
        seatRecycler.setHasFixedSize(true);
        seatRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        seatRecycler.setAdapter(grabSeatAdapter);
    }

    private void onSeatClick(ContributorListBean bean) {
        if (videoEntity == null) {
            return;
        }
        checkAndTakeSeat(videoEntity.getName(), bean);
    }

    /**
     * 检查并 且抢沙发
     */
    private void checkAndTakeSeat(String name, ContributorListBean bean) {
        LogUtils.debug("自己排名", " 点击的用户：" + JsonUtils.toJson(bean));
        for (int i = 0; i < contributorList.size(); i++) {
            ContributorListBean contributor = contributorList.get(i);
            LogUtils.debug("自己排名", "前三名中【" + i + "】：" + JsonUtils.toJson(contributor));
            // Matching is by user name against the logged-in user. Placeholder seats carry the
            // name "虚位以待".
            if (contributor.getUser().getName().equals(YZBApplication.getCurrentUser().getName())) {
                LogUtils.debug("自己排名", "自己的排名：" + contributor.getIndex() + " 点击的排名：" + bean.getIndex());
                if (contributor.getIndex() == 1 && bean.getIndex() == 1) {
                    seatRankDialog.showContributor(bean, null, "您已在座位上", true);
                    return;
                } else if (contributor.getIndex() == 1 && bean.getIndex() != 1) {
                    seatRankDialog.showContributor(bean, null, "你已经是榜单第一名了！", true);
                    return;
                } else if (contributor.getIndex() == 2 && bean.getIndex() == 2) {
                    seatRankDialog.showContributor(bean, null, "您已在座位上", true);
                    return;
                } else if (contributor.getIndex() == 2 && bean.getIndex() == 3) {
                    seatRankDialog.showContributor(bean, null, "你已经是榜单第二名了！", true);
                    return;
                } else if (contributor.getIndex() == 3 && bean.getIndex() == 3) {
                    seatRankDialog.showContributor(bean, null, "您已在座位上", true);
                    return;
                }
            }
        }

        // A value of -1 marks an empty placeholder seat. There is no one to surpass, so no price
        // is requested.
        if (bean.getValue() == -1) {
            seatRankDialog.setOnSpikeListener((bean1, entity) -> onSeatInfoResult(bean1, entity));
            seatRankDialog.showContributor(bean, null, "送送礼物就能上座哦", false);
            return;
        }
        if (videoEntity == null) {
            return;
        }
        // requestTakeSeat later adds to this same map, so the surpass query and the take-seat
        // request share anchorName, rankName and type.
        Map<String, String> map = new HashMap<>();
        map.put("anchorName", name);
        map.put("rankName", bean.getUser().getName());
        map.put("type", "DAY");

        ((PostRequest) ((PostRequest) com.lzy.okgo.OkGo.post(ApiUrls.getContributorSurpassInfoUrl()).tag(this))
                .params(map)).executeLotus(new f<SurpassInfoEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<SurpassInfoEntity> response) {
                SurpassInfoEntity surpassEntity = response.body();
                if (surpassEntity != null) {
                    seatRankDialog.setOnSpikeListener((seatBean, entity) ->
                            takeSeatIfEnough(map, seatBean, entity)
                    );

                    // A required amount of 0 is treated as already holding the seat.
                    if (surpassEntity.getNeedEcoin() == 0) {
                        seatRankDialog.showContributor(bean, null, "您已在座位上", true);
                    } else {
                        seatRankDialog.showContributor(bean, surpassEntity, "", false);
                    }
                }
            }

            private void takeSeatIfEnough(Map map, ContributorListBean bean, SurpassInfoEntity entity) {
                // Equal balances count as enough. For example, needing 500 with 500 held sends the
                // request, while 499 held opens the charge dialog.
                if (entity.getNeedEcoin() <= entity.getCurrentEcoin()) {
                    requestTakeSeat(map, entity.getNeedEcoin(), videoEntity.getVid());
                } else {
                    showChargeDialog();
                }
            }

            @Override
            public void onErrorInfo(String code, String msg) {
                super.onErrorInfo(code, msg);
                Toast.makeText(PlayerActivity.this, msg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Only a missing surpass entity is acted on. A non-null entity does nothing here.
     */
    private void onSeatInfoResult(ContributorListBean bean1, SurpassInfoEntity entity) {
        if (entity == null) {
            handleEmptySurpass();
        }
    }


    /**
     * 请求抢沙发
     */
    private void requestTakeSeat(Map<String, String> map, long surpassValue, String vid) {
        map.put("ecoin", surpassValue + "");
        map.put("seat", "1");
        map.put("type", "DAY");
        if (!TextUtils.isEmpty(vid)) {
            map.put("vid", vid);
        }
        ((PostRequest) ((PostRequest) com.lzy.okgo.OkGo.post(ApiUrls.getContributorSurpassRankUrl()).tag(this))
                .params(map)).executeLotus(new f<SurpassRankResultEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<SurpassRankResultEntity> response) {
                SurpassRankResultEntity surpassResultEntity = response.body();
                if (surpassResultEntity != null) {
                    if (surpassResultEntity.getResult() == 1) {
                        ToastUtils.show(PlayerActivity.this, "恭喜你，抢座成功！");
                        // After a successful take, the strip is reloaded so the new order shows.
                        loadTopSeats();
                    } else {
                        ToastUtils.show(PlayerActivity.this, "抱歉，抢座失败！");
                    }
                }
            }

            @Override
            public void onErrorInfo(String code, String msg) {
                super.onErrorInfo(code, msg);
                Toast.makeText(PlayerActivity.this, msg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 加载 前三名座位排行榜
     */
    protected void loadTopSeats() {
        // Asks for the first three of the day ranking (start 0, count 3) for this anchor.
        if (videoEntity == null || videoEntity.getName() == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("name", videoEntity.getName());
        params.put("type", "DAY");
        params.put("start", String.valueOf(0));
        params.put("count", String.valueOf(3));
        params.put("displaySurpass", String.valueOf(0));

        LiveRepository.getContributors(params)
                .subscribe(new ApiObserver() {
                    @Override
                    protected void onApiError(ApiException throwable) {
                        ToastUtils.show(PlayerActivity.this, throwable.getMessage());
                    }

                    @Override
                    public void onNext(Object t) {
                        handleContributors((ContributorBean) t);
                    }

                    public void handleContributors(ContributorBean t) {
                        // An empty or null list returns without notifying the adapter, so the
                        // current seats stay as they are.
                        if (t.getUsers().getList() == null || t.getUsers().getList().isEmpty()) {
                            return;
                        }
                        // Only the slots the server returned are replaced. With 2 results, slot 2
                        // keeps its earlier value, whether a placeholder or a previous
                        // contributor. Results past three are ignored.
                        if (t.getUsers().getList().size() == 1) {
                            contributorList.set(0, t.getUsers().getList().get(0));
                        } else if (t.getUsers().getList().size() == 2) {
                            contributorList.set(0, t.getUsers().getList().get(0));
                            contributorList.set(1, t.getUsers().getList().get(1));
                        } else if (t.getUsers().getList().size() >= 3) {
                            contributorList.set(0, t.getUsers().getList().get(0));
                            contributorList.set(1, t.getUsers().getList().get(1));
                            contributorList.set(2, t.getUsers().getList().get(2));
                        }
                        grabSeatAdapter.notifyDataSetChanged();

                    }

                });
    }

    protected AppCompatImageView giftIcon;
    protected MarqueeRunWayTextView runwayText;
    protected int marqueeIndex;


    protected RecyclerView seatRecycler;

    protected HornRunwayDialog giftPanelDialog;
    protected EnvelopRainDialog bottomDialog;
    protected RedEnvelopDialog countDownDialog;
    protected RedEnvelopDialog confirmDialog;
    protected RedPackDetailDialog noticeDialog;
    protected volatile List<ChatMessageEntity.RedEnvelop> redEnvelopQueue;
    protected volatile List<ChatMessageEntity.RedEnvelop> pendingRedEnvelops;
    protected volatile List<ChatMessageEntity.RedEnvelop> countDownEnvelopQueue;

    /**
     * Must run before any envelope event arrives, because the observers below use these lists. 50
     * is only an initial capacity, not a limit. volatile covers the list references, not their
     * contents.
     */
    private void initEnvelopViews() {
        redEnvelopQueue = new ArrayList<>(50);
        pendingRedEnvelops = new ArrayList<>(50);
        countDownEnvelopQueue = new ArrayList<>(50);

        bottomDialog = new EnvelopRainDialog(this);
        bottomDialog.setOnRainEndListener(() -> onEnvelopAnimEnd());

        envelopLayout = rootView.findViewById(R.id.envelop_layout);
        countDownEnvelopLayout = rootView.findViewById(R.id.count_down_red_pack_layout);
        countDownEnvelopTime = rootView.findViewById(R.id.count_down_red_pack_time);
        countDownEnvelopTip = rootView.findViewById(R.id.count_down_red_pack_ber);
        followIconView = rootView.findViewById(R.id.live_limit_red_pack);
        countDownDialog = new RedEnvelopDialog(this);
        countDownDialog.setCloseListener(envelop -> onCountDownEnvelopClick(envelop));
        confirmDialog = new RedEnvelopDialog(this);
        confirmDialog.setTimeText("抢", 40);
        confirmDialog.setCloseListener(envelop -> onLimitEnvelopClose(envelop));
        confirmDialog.setOpenListener(envelop -> onLimitEnvelopOpen(envelop));

        noticeDialog = new RedPackDetailDialog(this);

        // The same keys are re-posted in onLimitEnvelopClose and onLimitEnvelopOpen to show the
        // next queued limit envelope, which leads back into handleRedEnvelop.
        LiveDataBusX.get().with("count_down_envelop_show_key", ChatMessageEntity.RedEnvelop.class).observe(this, envelop -> onCountDownEnvelopShow(envelop));
        LiveDataBusX.get().with("limit_envelop_show_key", ChatMessageEntity.RedEnvelop.class).observe(this, envelop -> onLimitEnvelopShow(envelop));


        countDownEnvelopLayout.setOnClickListener((view) -> onCountDownLayoutClick(view));
        followIconView.setOnClickListener(view -> onLimitIconClick(view));
    }

    /**
     * The head of countDownEnvelopQueue is the rain that just ended. It is dropped, and the next
     * head, if there is one, starts at once.
     */
    private void onEnvelopAnimEnd() {
        bottomDialog.dismiss();
        if (!countDownEnvelopQueue.isEmpty()) {
            countDownEnvelopQueue.remove(0);
            if (!countDownEnvelopQueue.isEmpty()) {
                String currentVid = TextUtils.isEmpty(vid) && videoEntity != null ? videoEntity.getVid() : vid;
                bottomDialog.startRain(countDownEnvelopQueue.get(0).code, currentVid);
                LogUtils.debug("红包", "动画结束，移除上一个红包雨 --> " + JsonUtils.toJson(countDownEnvelopQueue));
            } else {
                LogUtils.debug("红包", "动画结束，移除上一个红包雨为【空】...");
            }
        }
    }

    private void onCountDownEnvelopClick(ChatMessageEntity.RedEnvelop envelop) {
        countDownDialog.setTimeText("0", 15);
    }

    private void onLimitEnvelopClose(ChatMessageEntity.RedEnvelop envelop) {
        followIconView.setVisibility(View.GONE);
        if (envelopCountDownTimer != null) {
            envelopCountDownTimer.cancel();
            envelopCountDownTimer = null;
        }
        // Removal uses the envelope's equals. Once the current one is gone, the new head is
        // published through LiveDataBusX. setValue has to be called on the main thread. When no
        // limit envelope is left, currentLimitEnvelop is cleared so the icon click does nothing.
        if (!pendingRedEnvelops.isEmpty() && pendingRedEnvelops.contains(envelop)) {
            pendingRedEnvelops.remove(envelop);
            if (pendingRedEnvelops.isEmpty()) {
                currentLimitEnvelop = null;
                LogUtils.debug("红包", "点击Dialog关闭按钮，移除【上一个限时红包】，没有其他的限时红包");
            } else {
                LiveDataBusX.get().with("limit_envelop_show_key", ChatMessageEntity.RedEnvelop.class).setValue(pendingRedEnvelops.get(0));
                LogUtils.debug("红包", "点击Dialog关闭按钮，移除【上一个限时红包】列表 --> " + JsonUtils.toJson(pendingRedEnvelops));
            }
        }
    }

    private void onLimitEnvelopOpen(ChatMessageEntity.RedEnvelop envelop) {
        // The open request is always sent. The icon, timer and queue advance only when it is the
        // current limit envelope and its type is 1, 2 or 6.
        requestOpenEnvelop(envelop);
        if (currentLimitEnvelop != null && currentLimitEnvelop.code.equals(envelop.code)
                && (envelop.type == 1 || envelop.type == 2 || envelop.type == 6)) {
            followIconView.setVisibility(View.GONE);
            if (envelopCountDownTimer != null) {
                envelopCountDownTimer.cancel();
                envelopCountDownTimer = null;
            }
            if (!pendingRedEnvelops.isEmpty() && pendingRedEnvelops.contains(envelop)) {
                pendingRedEnvelops.remove(envelop);
                if (pendingRedEnvelops.isEmpty()) {
                    currentLimitEnvelop = null;
                    LogUtils.debug("红包", "点击openLimitEnvelopDialog，移除【上一个限时红包】后，limitEnvelopQueue为空。。。");
                } else {
                    LiveDataBusX.get().with("limit_envelop_show_key", ChatMessageEntity.RedEnvelop.class).setValue(pendingRedEnvelops.get(0));
                    LogUtils.debug("红包", "点击openLimitEnvelopDialog，移除【上一个限时红包】列表 --> " + JsonUtils.toJson(pendingRedEnvelops));
                }
            }
        }
    }

    private void onCountDownEnvelopShow(ChatMessageEntity.RedEnvelop envelop) {
        LogUtils.debug("红包", "收到【倒计时红包 -- 显示】的订阅事件, 显示下一个 --> " + envelop.toString());
        handleRedEnvelop(envelop);
    }

    private void onLimitEnvelopShow(ChatMessageEntity.RedEnvelop envelop) {
        LogUtils.debug("红包", "收到【限时红包 -- 显示】的订阅事件, 显示下一个 --> " + envelop.toString());
        handleRedEnvelop(envelop);
    }

    private void onCountDownLayoutClick(View view) {
        if (currentCountDownEnvelop != null) {
            // Clears any earlier open listener, so the count-down dialog opened from the layout
            // has no open action.
            countDownDialog.setOpenListener(null);
            countDownDialog.showEnvelope(currentCountDownEnvelop);
        }
    }

    private void onLimitIconClick(View view) {
        if (currentLimitEnvelop != null) {
            confirmDialog.showEnvelope(currentLimitEnvelop);
        }
    }

    /**
     * In PK mode the top margin is 20% of fl_mid's height, e.g. 1000 px gives 200 px. That is 0 if
     * fl_mid has not been laid out yet. Otherwise it is a fixed 220 dp, e.g. 660 px at density 3.
     */
    private void updateEnvelopMargin() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) envelopLayout.getLayoutParams();
        if (inPk2) {
            int height = (int) (findViewById(R.id.fl_mid).getHeight() * 0.2f);
            params.topMargin = height;
        } else {
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics());
            params.topMargin = height;
        }
        envelopLayout.setLayoutParams(params);
    }

    // 展示跑道动画
    private void showRunwayWithIcon(ChatMessageEntity.RunwayEntity runwayEntity) {
        // 需要展示 礼物图标
        String runWayIconUrl = "";
        // Linear search by goods id. With no match, runWayIconUrl stays unset and the image comes
        // from the load callbacks.
        List<GiftAllBean.GiftsBean> giftsBeans = DisplayUtils.getGiftList(PlayerActivity.this);
        GiftAllBean.GiftsBean giftsBean = null;
        for (GiftAllBean.GiftsBean giftAllBean :
                giftsBeans) {
            if (giftAllBean.getId() == runwayEntity.getGoodsid()) {
                giftsBean = giftAllBean;
                break;
            }
        }
        if (giftsBean != null) {
            runWayIconUrl = giftsBean.getPic();
        }
        // Fills the #from#, #to# and #number# placeholders. String.replace throws on a null
        // replacement, so from, to and number must be non-null.
        String message = runwayEntity.getRun_msg_format().replace("#from#", runwayEntity.getFrom()).replace("#to#", runwayEntity.getTo()).replace("#number#", runwayEntity.number);
        runwayText.setTextColor(Color.parseColor("#F9E150"));
        // Level 1 uses the low background. Every other level uses the high one.
        giftIcon.setImageResource(runwayEntity.level == 1 ?
                R.drawable.bg_gift_run_way_low : R.drawable.bg_gift_run_way_high);
        ((com.bumptech.glide.f) b_2.a(PlayerActivity.this)
                .j()
                .a(runWayIconUrl)
                .d(33, 23))
                .a(new com.bumptech.glide.request.a.h<Drawable>() {
                    // The icon is requested at 33 by 23 pixels. The text is only set when a
                    // callback fires, so it stays blank until the load succeeds or fails.
                    @Override
                    public void a(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.b.f<? super Drawable> transition) {
                        runwayText.setText(buildGiftSpannable(message, resource));
                    }

                    @Override
                    public void c(@Nullable Drawable errorDrawable) {
                        super.c(errorDrawable);
                        // On failure, the error drawable is passed as is, and it may be null.
                        runwayText.setText(buildGiftSpannable(message, errorDrawable));
                    }
                });
    }

    private void showRunwayText(ChatMessageEntity.RunwayEntity runwayEntity) {
        // Names are wrapped in font tags and rendered by Html.fromHtml. #number# is not replaced
        // on this path.
        String from = "<font color=\"#F9E150\">" + runwayEntity.getFrom() + "</font>";
        String to = "<font color=\"#F9E150\">" + runwayEntity.getTo() + "</font>";
        String message = runwayEntity.getRun_msg_format().replace("#from#", from).replace("#to#", to);
        runwayText.setTextColor(Color.WHITE);
        runwayText.setText(Html.fromHtml(message));
        giftIcon.setImageResource(runwayEntity.level == 1 ?
                R.drawable.bg_gift_run_way_low : R.drawable.bg_gift_run_way_high);
    }
}
