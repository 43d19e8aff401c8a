/*
 * Bottom gift panel whose balance is the e-coin count cached in AppPreferences under KEY_ECOIN.
 * display inflates the views once, lists the gifts, draws the cached balance, then asks the server
 * to refresh it. A gift tap stores selectedGift. The send button buys one with a POST and, if the
 * local balance check passed, opens the combo popup, whose sends call sendGift again with their
 * count. A successful buy writes the returned e-coin and barley counts back to preferences and
 * redraws the balance. show and dismiss report to the Listener, and the package button swaps the
 * gift buttons for the user's tools.
 */
package com.valvivio.video.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.activity_new.dialog.BalanceNotEnoughDialog;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.dialog.GiftSendDialog;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.popwindow.GiftPopupHelper;

import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.gift.PackageToolEntity;
import com.valvivio.video.bean.guard.GuardOptionsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's gift panel: the gifts and graffiti gifts on offer, the balance, the guard and fans
 * options, for one room (vid), PK and anchor. A gift is bought for the anchor (pay/buy) from the
 * e-coin balance; a short balance opens BalanceNotEnoughDialog. After a send the combo popup
 * (GiftSendDialog) sends the same gift again in the quantities picked there. The package entry lists
 * the user's tools; the horn among them opens the room's horn message (Listener.onHornClick, its tool id).
 */
public class ChatDialog extends Dialog {

    /**
     * Hooks for the hosting room; onPanelShow and onPanelHide follow every show and dismiss,
     * including the dismiss made by a horn tap.
     */
    public interface Listener {
        void onPanelShow();

        void onPanelHide();

        void onVidChanged(String toUserName);

        void onRequestRefresh();

        /**
         * Receives the tapped horn tool's tool_id, not a list position.
         */
        void onHornClick(int position);
    }

    /**
     * Refilled from DisplayUtils.getGiftList on every display; its order is the order of the
     * buttons.
     */
    protected final List<GiftAllBean.GiftsBean> giftList = new ArrayList<>();
    protected final List<GiftAllBean.GiftsBean> graffitiList = new ArrayList<>();
    protected String vid;
    protected String pkId;
    protected String anchorName;
    protected String anchorNickname;
    protected String fid;
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;
    protected GuardOptionsEntity guardOptions;
    protected List<FansOptionsEntity.CostEntity> costList;
    /**
     * Set by a gift tap or selectGift and kept across displays. A redisplay removes the highlight
     * but keeps the pick, so send still buys it.
     */
    protected GiftAllBean.GiftsBean selectedGift;
    protected View bubbleView;
    protected Listener listener;

    /**
     * Every read of this key defaults to 0. Before the first refresh the panel therefore shows 0,
     * and the local check refuses any gift with a positive cost.
     */
    private static final String KEY_ECOIN = "key_param_asset_e_coin_account";
    private TextView balanceView;
    /**
     * Null until build runs; display uses that to inflate the layout only once.
     */
    private LinearLayout giftsView;

    public ChatDialog(Context context) {
        super(context);
    }

    /**
     * Inflates the panel and wires its buttons. showGifts and the package callback use giftsView
     * without a null check, so display runs this first.
     */
    private void build() {
        setContentView(R.layout.dialog_gift_panel);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width, content height and pinned to the bottom, so the panel sits under the
            // stream like a sheet.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        balanceView = findViewById(R.id.gift_panel_balance);
        giftsView = findViewById(R.id.gift_panel_list);
        findViewById(R.id.gift_panel_send).setOnClickListener(v -> onSendClick());
        findViewById(R.id.gift_panel_package).setOnClickListener(v -> showPackage());
    }

    /** The gifts kept from the server's list, one button each; a tap picks it. */
    private void showGifts() {
        // Clearing before adding replaces the list each time, so repeated displays do not
        // duplicate gifts.
        giftList.clear();
        giftList.addAll(DisplayUtils.getGiftList(getContext()));
        giftsView.removeAllViews();
        for (GiftAllBean.GiftsBean gift : giftList) {
            TextView item = new TextView(getContext());
            item.setText(getContext().getString(R.string.gift_panel_item, gift.getName(), gift.getCost()));
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(24, 12, 24, 12);
            // The click records the pick and repaints every button: the tapped one turns
            // translucent white and all others transparent, so only one is highlighted.
            item.setOnClickListener(v -> {
                selectGift(gift);
                for (int i = 0; i < giftsView.getChildCount(); i++) {
                    giftsView.getChildAt(i).setBackgroundColor(giftsView.getChildAt(i) == v ? 0x66FFFFFF : Color.TRANSPARENT);
                }
            });
            giftsView.addView(item);
        }
    }

    /** The user's package (backpack) tools in place of the gifts; the horn opens the room's horn message. */
    private void showPackage() {
        // Tagged with this dialog. The gift buttons are replaced only when the response arrives;
        // giftList and selectedGift are untouched, so send still buys the last picked gift.
        OkGo.<List<PackageToolEntity>>post(ApiUrls.getUserPackageToolsUrl()).tag(this).execute(new g<List<PackageToolEntity>>() {
            @Override
            public void onSuccess(Response<List<PackageToolEntity>> response) {
                giftsView.removeAllViews();
                for (PackageToolEntity tool : response.body()) {
                    TextView item = new TextView(getContext());
                    item.setText(getContext().getString(R.string.gift_panel_item, getContext().getString(tool.getTypeTextRes()), tool.getNumber()));
                    item.setTextColor(Color.WHITE);
                    item.setPadding(24, 12, 24, 12);
                    // Only the horn type gets a click; other tools are listed but do nothing when
                    // tapped.
                    if (tool.getType() == PackageToolEntity.TYPE_RUN_WAY_HORN) {
                        item.setOnClickListener(v -> {
                            // Dismiss comes first, so the listener hears onPanelHide before
                            // onHornClick.
                            dismiss();
                            if (listener != null) {
                                listener.onHornClick(tool.getTool_id());
                            }
                        });
                    }
                    giftsView.addView(item);
                }
            }
        });
    }

    /**
     * Draws the cached count and makes no request. balanceView is null until build, so a refresh
     * or onBlessBagReceived before the first display draws nothing.
     */
    private void showBalance() {
        if (balanceView != null) {
            balanceView.setText(getContext().getString(R.string.gift_panel_balance,
                    AppPreferences.getInstance().getLong(KEY_ECOIN, 0L)));
        }
    }

    /**
     * With no pick it only shows a toast. Otherwise one gift is bought first, and the combo popup
     * opens whenever sendGift passed its local checks, not after the server confirms.
     */
    private void onSendClick() {
        if (selectedGift == null) {
            ToastUtils.show(getContext(), R.string.gift_panel_pick);
            return;
        }
        if (sendGift(1)) {
            // the combo popup: more of the same gift, in the quantities it offers
            GiftSendDialog.create(getContext()).setGiftListener(new GiftPopupHelper.GiftSendListener() {
                @Override
                public void giftSendDismiss() {
                }

                @Override
                public void sendGift(String giftId, int count) {
                    // The qualifier is required because the anonymous class declares its own
                    // sendGift, which hides the outer one from an unqualified call. The popup's
                    // giftId is not read; the count applies to selectedGift as it is when the
                    // popup sends.
                    ChatDialog.this.sendGift(count);
                }
            }).show();
        }
    }

    /**
     * Buys count of the picked gift for the anchor. false (and the balance prompt) when the kept
     * balance is short of it.
     */
    public boolean sendGift(int count) {
        // The pick is read once, so a later tap cannot change which gift this call sends or the
        // cost its error path uses.
        GiftAllBean.GiftsBean gift = selectedGift;
        // A zero or negative count is refused with no request and no prompt.
        if (gift == null || count < 1) {
            return false;
        }
        long balance = AppPreferences.getInstance().getLong(KEY_ECOIN, 0L);
        // The cast makes the product long. For example, cost 500 and count 10 give 5000; against a
        // cached balance of 3000, the prompt shows 2000 missing and no request is sent.
        long cost = (long) gift.getCost() * count;
        if (balance < cost) {
            showBalanceShort(cost - balance);
            return false;
        }
        // An unset anchorName is sent as an empty string; the count goes as text in number.
        PostRequest<MyAssetEntity> request = OkGo.<MyAssetEntity>post(ApiUrls.getPayBuyUrl()).tag(this)
                .params("goodsid", String.valueOf(gift.getId())).params("vid", vid)
                .params("name", anchorName == null ? "" : anchorName).params("number", String.valueOf(count));
        // pk_id is added only when pkId is set and non-empty.
        if (!TextUtils.isEmpty(pkId)) {
            request.params("pk_id", pkId);
        }
        request.execute(new g<MyAssetEntity>() {
            @Override
            public void onSuccess(Response<MyAssetEntity> response) {
                // The reply's balances replace the cached ones, so the panel shows the server's
                // count after the purchase rather than a local subtraction.
                MyAssetEntity asset = response.body();
                if (asset != null) {
                    AppPreferences.getInstance().putLong("key_param_asset_barley_account", asset.getBarley());
                    AppPreferences.getInstance().putLong(KEY_ECOIN, asset.getEcoin());
                    showBalance();
                }
            }

            @Override
            public void onErrorInfo(String retval, String reterr) {
                // On the server's not-enough code the balance is fetched again, and the shortfall
                // is computed from whatever the cache holds at this moment. Every other error goes
                // to the inherited handling.
                if ("E_ECOIN_NOT_ENOUGH".equals(retval)) {
                    refreshBalance();
                    showBalanceShort(cost - AppPreferences.getInstance().getLong(KEY_ECOIN, 0L));
                } else {
                    super.onErrorInfo(retval, reterr);
                }
            }
        });
        // true means only that the local check passed and the request was sent; the purchase
        // itself may still fail.
        return true;
    }

    /**
     * diff is the e-coin shortfall as the caller computed it; this method shows it without
     * checking it.
     */
    private void showBalanceShort(long diff) {
        BalanceNotEnoughDialog dialog = new BalanceNotEnoughDialog(getContext());
        dialog.showSpikeFailTips(diff);
        dialog.show();
    }

    /** bubbleView: the room's view.bubble.BubbleView. */
    public void setBubbleView(View bubbleView) {
        this.bubbleView = bubbleView;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The listener hears about every show, including those made by display and showGuide.
     */
    @Override
    public void show() {
        super.show();
        if (listener != null) {
            listener.onPanelShow();
        }
    }

    /**
     * The horn tap closes the panel through here too, so onPanelHide follows it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onPanelHide();
        }
    }

    public List<GiftAllBean.GiftsBean> getGraffitiList() {
        return graffitiList;
    }

    public List<GiftAllBean.GiftsBean> getGiftList() {
        return giftList;
    }

    public void open() {
        display();
    }

    /** Shows the panel with the kept gift list, and asks the server for the balance. */
    public void display() {
        // The first display inflates the layout; later ones reuse the views.
        if (giftsView == null) {
            build();
        }
        showGifts();
        // The cached balance is drawn before show so the panel opens with a number, and the server
        // refresh then updates it.
        showBalance();
        show();
        refreshBalance();
    }

    /**
     * Redraws from the cache only; unlike refreshBalance it makes no request.
     */
    public void refresh() {
        showBalance();
    }

    /**
     * Stores only the e-coin count, while a purchase also stores barley, then redraws. A null body
     * leaves the cache unchanged.
     */
    public void refreshBalance() {
        ApiHelper.getMyAsset(this, new f<MyAssetEntity>() {
            @Override
            public void onSuccess(Response<MyAssetEntity> response) {
                if (response.body() != null) {
                    AppPreferences.getInstance().putLong(KEY_ECOIN, response.body().getEcoin());
                    showBalance();
                }
            }
        });
    }

    public void release() {
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setAnchorNickname(String anchorNickname) {
        this.anchorNickname = anchorNickname;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setLandscape() {
        setOrientation(Configuration.ORIENTATION_LANDSCAPE);
    }

    public void setPortrait() {
        setOrientation(Configuration.ORIENTATION_PORTRAIT);
    }

    public void setGuardOptions(GuardOptionsEntity guardOptions) {
        this.guardOptions = guardOptions;
    }

    public void setCostList(List<FansOptionsEntity.CostEntity> costList) {
        this.costList = costList;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    /**
     * Sets the pick without touching the buttons, so a gift chosen this way is not highlighted.
     */
    public void selectGift(GiftAllBean.GiftsBean gift) {
        selectedGift = gift;
    }

    public void showGuide() {
        show();
    }

    public void onGiftGuideFinished() {
    }

    /**
     * Redraws from the cache; no new balance is fetched.
     */
    public void onBlessBagReceived() {
        refresh();
    }
}
