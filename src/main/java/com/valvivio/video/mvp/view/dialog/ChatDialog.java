package com.valvivio.video.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.guard.GuardOptionsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's gift panel: the gifts and graffiti gifts on offer, the balance, the guard and fans
 * options, for one room (vid), PK and anchor. Shortest form until issue 10 (gifts).
 */
public class ChatDialog extends Dialog {

    public interface Listener {
        void onPanelShow();

        void onPanelHide();

        void onVidChanged(String toUserName);

        void onRequestRefresh();

        void onHornClick(int position);
    }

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
    protected GiftAllBean.GiftsBean selectedGift;
    protected View bubbleView;
    protected Listener listener;

    public ChatDialog(Context context) {
        super(context);
    }

    /** bubbleView: the room's view.bubble.BubbleView. */
    public void setBubbleView(View bubbleView) {
        this.bubbleView = bubbleView;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        if (listener != null) {
            listener.onPanelShow();
        }
    }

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
        show();
    }

    public void display() {
        show();
    }

    public void refresh() {
    }

    public void refreshBalance() {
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

    public void selectGift(GiftAllBean.GiftsBean gift) {
        selectedGift = gift;
    }

    public void showGuide() {
        show();
    }

    public void onGiftGuideFinished() {
    }

    public void onBlessBagReceived() {
        refresh();
    }
}
