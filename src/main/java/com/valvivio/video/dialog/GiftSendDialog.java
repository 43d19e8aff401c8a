/*
 * Runs a combo gift-send panel at the bottom right: a list of quantities, a send button, and a
 * bubble that shows each amount. Picking from the list, entering a custom amount and pressing the
 * send button all go through applyQuantity. That method adds the amount to giftCount and then
 * either sends the running total at once or, for a single unit, waits on a three-second countdown
 * that later taps restart. sendGift passes the total to the GiftSendListener and resets it.
 * Margins must be set before the dialog is first shown, because onCreate reads them.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.google.gson.reflect.TypeToken;
import com.valvivio.video.observer.BaseObserver;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.IntParser;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.rx.RxTimer;
import com.valvivio.video.view.ContinuousSendButton;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.popwindow.GiftPopupHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 礼物连击Dialog
 */
public class GiftSendDialog extends Dialog {

    private Context context;
    private GiftPopupHelper.GiftSendListener giftListener;
    /**
     * The last amount picked or entered. It is 0 until then, and onSendClicked treats 0 as 1.
     */
    private int selectedQuantity;
    private RecyclerView recyclerView;
    private ContinuousSendButton sendButton;
    /**
     * The subscription of the pending single-unit countdown. applyQuantity disposes it before
     * handling any new amount.
     */
    Disposable disposable;
    private BubbleFigureView bubbleView;
    /**
     * Units added since the last send. sendGift resets it to 0.
     */
    private int giftCount = 0;
    /**
     * Margins for the content container. onCreate applies them only when this is non-null.
     */
    private Margins position;

    public static GiftSendDialog create(Context context) {
        return new GiftSendDialog(context);
    }

    public GiftSendDialog setGiftListener(GiftPopupHelper.GiftSendListener listener) {
        this.giftListener = listener;
        return this;
    }

    /**
     * Stores the Margins that onCreate reads. It has an effect only when called before the dialog
     * is first created.
     */
    public GiftSendDialog setGiftSendListener(Margins margins) {
        this.position = margins;
        return this;
    }

    public GiftSendDialog(@NonNull Context context) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            params.windowAnimations = R.style.Dialog_Anim_Slide;
            window.setAttributes(params);
            // requestFeature has to come before the setContentView call below, or the window
            // throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.layout_yzb_continuous_send_gift);
        View view = findViewById(R.id.view_container);
        if (position != null) {
            // The cast requires the container's layout params to be FrameLayout params.
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) view.getLayoutParams();
            params2.topMargin = position.top;
            params2.rightMargin = position.right;
            params2.leftMargin = position.left;
            params2.bottomMargin = position.bottom;
            view.setLayoutParams(params2);
        }

        bubbleView = (BubbleFigureView) findViewById(R.id.bfv);
        sendButton = (ContinuousSendButton) findViewById(R.id.btn_continuous_send_gift);
        // The button's animation callback is this dialog's dismiss, which also notifies the gift
        // listener.
        sendButton.setAnimationCallback(this::dismiss);
        sendButton.setOnClickListener(this::onSendClicked);
        recyclerView = (RecyclerView) findViewById(com.easylive.secretchat.R.id.recycler_view);
        // reverseLayout is true, so the first quantity sits at the bottom and the list grows
        // upward.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        // Preset quantities come from a JSON string array in preferences. The list is copied into
        // an ArrayList so the self-input label can be appended. As the last item, that label
        // appears at the top of the reversed list.
        String quantityStr = AppPreferences.getInstance().getString("key_param_goods_send_quantity");
        List<String> quantityDataList = new ArrayList<String>((Collection<String>) JsonUtils.fromJson(quantityStr, new TypeToken<List<String>>() {
        }.getType()));
        quantityDataList.add(context.getString(R.string.self_input));
        GiftQuantityAdapter adapter = new GiftQuantityAdapter(quantityDataList, new GiftQuantityAdapter.ItemListener() {
            @Override
            public void onQuantitySelected(int quantity) {
                // Records the amount so later send-button presses repeat it, then applies it.
                GiftSendDialog.this.applyQuantity(selectedQuantity = quantity);
            }

            @Override
            public void onPressStart() {
                // Pauses the send button's animation while the custom-amount input is open;
                // onPressEnd restarts it.
                GiftSendDialog.this.sendButton.stopAnimation();
            }

            @Override
            public void onPressEnd() {
                GiftSendDialog.this.sendButton.startAnimation();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void onSendClicked(View view) {
        // Repeats the last picked amount, or uses 1 if none was picked. For example, after picking
        // 10, each press adds 10 and sends at once.
        applyQuantity(Math.max(selectedQuantity, 1));
    }

    @Override
    public void dismiss() {
        // The listener is notified after the base dismiss, on every dismiss, including the one
        // triggered by the send button's callback.
        super.dismiss();
        if (giftListener != null) {
            giftListener.giftSendDismiss();
        }
    }

    private void startCountdown() {
        // A 3-second countdown, ticking each second. Its Disposable is kept so a later amount
        // can cancel it.
        RxTimer.countdown(3L, 1L, TimeUnit.SECONDS, new BaseObserver() {

            @Override
            public void onNext(final Object o) {
                onCountdown((Long) o);
            }

            @Override
            public void onSubscribe(final Disposable d) {
                GiftSendDialog.this.disposable = d;
            }

            // Sends the gift only on the emitted value equal to 1. A disposed countdown never
            // reaches that value, so it sends nothing.
            public void onCountdown(final Long millisUntilFinished) {
                if (millisUntilFinished == 1) {
                    GiftSendDialog.this.sendGift();
                }
            }
        });
    }

    private void applyQuantity(int quantity) {
        // Example: two single taps and then a pick of 10 before the countdown fires give giftCount
        // 1, then 2, then 12, followed by one send of 12. Three single taps followed by no further
        // input send 3 when the last countdown reaches 1.
        giftCount += quantity;
        // The bubble shows this amount, not the running giftCount.
        bubbleView.showFigure(quantity,2000);
        sendButton.startAnimation();
        // The quantity list is hidden after the first amount, and nothing in this class shows it
        // again.
        if (recyclerView.getVisibility() != View.GONE) {
            recyclerView.setVisibility(View.GONE);
        }
        // Single taps are debounced: each one restarts the countdown. Any other amount sends the
        // accumulated total at once, so a countdown still running must not send it again.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (quantity == 1) {
            startCountdown();
        } else {
            sendGift();
        }
    }

    private void sendGift() {
        if (giftListener != null) {
            // The first argument is always the fixed string "0". The count is the total
            // accumulated since the last send.
            giftListener.sendGift("0", giftCount);
        }
        giftCount = 0;
    }

    private static class GiftQuantityAdapter extends RecyclerView.Adapter {

        private GiftQuantityAdapter(List<String> data, ItemListener listener) {
            this.quantities = data;
            this.listener = listener;
        }

        interface ItemListener {

            void onQuantitySelected(int quantity);

            void onPressStart();

            void onPressEnd();
        }

        private final List<String> quantities;
        private final ItemListener listener;

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return quantities == null ? 0 : quantities.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem(((ItemHolder) holder), position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateItem(parent, viewType);
        }

        @NonNull
        public ItemHolder inflateItem(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_yzb_continuous_send_gift_item, parent, false));
        }

        public void bindItem(@NonNull ItemHolder holder, int position) {
            // Items whose root view is not a TextView are left unbound and cannot be clicked.
            if (holder.itemView instanceof TextView) {
                TextView textView = (TextView) holder.itemView;
                textView.setText(quantities.get(position));
                // The click listener is reattached on every bind, so a recycled view acts on its
                // current text.
                textView.setOnClickListener(view -> this.onItemClicked(textView, view));
                GiftPopupHelper.styleItemText(textView);
            }
        }

        private void onItemClicked(TextView view, View clickedItem) {
            // The amount is taken from the view's current text, not from the adapter position.
            if (listener == null || TextUtils.isEmpty(view.getText())) {
                return;
            }
            String quantityStr = view.getText().toString();
            // The self-input entry is recognized by its localized label. Any other text goes to
            // IntParser.parse with 1 as the fallback.
            if (TextUtils.equals(view.getResources().getString(R.string.self_input), quantityStr)) {
                // onPressStart pauses the send button while the input dialog is open. That
                // dialog's dismiss callback calls onPressEnd to restart it.
                showCustomInput(view.getContext());
                listener.onPressStart();
            } else {
                int quantity = IntParser.parse(quantityStr, 1);
                listener.onQuantitySelected(quantity);
            }
        }

        private void showCustomInput(Context context) {
            DialogUtils.showNumberInputDialog(context, new DialogUtils.InputDialogListener() {
                @Override
                public void submit(final String edit) {
                    // A submitted custom amount takes the same path as a list pick. It is
                    // remembered for the send button, and an entry of 1 starts the countdown.
                    final int quantity = IntParser.parse(edit, 1);
                    GiftQuantityAdapter.this.listener.onQuantitySelected(quantity);
                }

                @Override
                public void dismiss() {
                    GiftQuantityAdapter.this.listener.onPressEnd();
                }
            });
        }

        private static class ItemHolder extends RecyclerView.ViewHolder {
            public ItemHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Margins copied onto the content container's FrameLayout params in onCreate.
     */
    public static class Margins {
        final int left;
        final int top;
        final int right;
        final int bottom;

        public Margins(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
