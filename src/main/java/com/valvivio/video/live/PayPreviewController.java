/*
 * Fills an already inflated preview view, by id, from a VideoPrepareEntity: the owner's nickname
 * and Glide-loaded logo, a living marker, the price, the e-coin balance and the ticket button. It
 * wires four buttons to the listener. It keeps no state, so calling show again with a fresh entity
 * refreshes the same view.
 */
package com.valvivio.video.live;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.live.pay.PayViewListener;

/**
 * A paid room's preview: the anchor, the price, the viewer's balance and tickets, and the buttons
 * to pay with e-coins or a ticket, recharge or leave, which go to the room's {@link PayViewListener}.
 */
public class PayPreviewController {
    private final Activity activity;
    private final PayViewListener listener;

    public PayPreviewController(Activity activity, PayViewListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show(VideoPrepareEntity entity, View view, boolean living) {
        view.setVisibility(View.VISIBLE);
        VideoPrepareEntity.OwnerEntity owner = entity.getOwner();
        // Without an owner, the name and logo keep whatever the view showed before.
        if (owner != null) {
            ((TextView) view.findViewById(R.id.live_pay_nickname_tv)).setText(owner.getNick());
            Glide.with(activity).load(owner.getLogourl()).into((ImageView) view.findViewById(R.id.live_pay_logo_iv));
        }
        view.findViewById(R.id.live_pay_living_tv).setVisibility(living ? View.VISIBLE : View.GONE);
        // The lines below read pay info directly, so show expects the entity to carry it.
        VideoPrepareEntity.PayInfoEntity payInfo = entity.getPayInfo();
        ((TextView) view.findViewById(R.id.live_pay_price_tv)).setText(activity.getString(R.string.live_pay_price, payInfo.getPrice()));
        ((TextView) view.findViewById(R.id.live_pay_balance_tv)).setText(activity.getString(R.string.live_pay_balance, payInfo.getEcoin()));
        TextView ticket = view.findViewById(R.id.live_pay_ticket_btn);
        // The label gets the tickets this room uses, then the tickets the viewer holds.
        ticket.setText(activity.getString(R.string.live_pay_ticket, payInfo.getUseTicket(), payInfo.getTicket()));
        // A room that uses no tickets hides the button, though its listener is still set.
        ticket.setVisibility(payInfo.getUseTicket() > 0 ? View.VISIBLE : View.GONE);
        // Each call sets new click listeners that replace the old ones, so repeated shows do not
        // stack callbacks.
        ticket.setOnClickListener(v -> listener.onPayWithTicket());
        view.findViewById(R.id.live_pay_ecoin_btn).setOnClickListener(v -> listener.onPayWithEcoin());
        view.findViewById(R.id.live_pay_recharge_tv).setOnClickListener(v -> listener.onRecharge());
        view.findViewById(R.id.live_pay_close_iv).setOnClickListener(v -> listener.onClose());
    }
}
