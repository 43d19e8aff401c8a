/*
 * Full-screen dialog with the result of a red pack. showDetail binds the given OpenedRedPackUser
 * and shows the dialog. bindData shows either the amount this user received or an "all taken" hint
 * with an emoji, then the claimed-over-total count, then the users who opened the pack in a
 * vertical RecyclerView. Every call to showDetail binds the views again.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter_new.OpenedRedPackUserAdapter;
import com.valvivio.video.bean.OpenedRedPackUser;
import com.valvivio.video.bean.RedPackInfo;
import com.valvivio.video.utils.LogUtils;

/**
 * 红包详情
 */
public class RedPackDetailDialog extends Dialog {

    private AppCompatTextView coinText;
    private AppCompatTextView numberText;
    private RecyclerView recyclerView;

    public RedPackDetailDialog(@NonNull Context context) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        // 设置内容
        setContentView(R.layout.dialog_red_pack_detail_layout);
        // 设置点击外部可取消
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // 设置宽高
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        // 初始化控件
        initViews();
    }

    private void initViews() {
        findViewById(R.id.dialog_red_pack_detail_close).setOnClickListener(this::onCloseClick);
        coinText = findViewById(R.id.dialog_red_pack_detail_coin);
        numberText = findViewById(R.id.dialog_red_pack_detail_number);
        recyclerView = findViewById(R.id.dialog_red_pack_detail_list);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void bindData(OpenedRedPackUser user) {
        if (user == null) {
            return;
        }

        // A value of 0 means the user got nothing; the hint's first character "1" is a placeholder
        // that the ImageSpan over index 0 to 1 draws as the emoji.
        if (user.value == 0) {
            String hintText = "1哎哟，红包抢光啦~";
            SpannableString hintSpan = new SpannableString(hintText);
            Drawable emoji = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_smail_emoji, null);
            if (emoji != null) {
                // An ImageSpan needs drawable bounds, and the intrinsic size is used. If the
                // drawable is missing, the plain "1" stays visible.
                emoji.setBounds(0, 0, emoji.getIntrinsicWidth(), emoji.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(emoji);
                hintSpan.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            coinText.setText(hintSpan);
        } else {
            // The amount followed by the coin unit string from resources.
            coinText.setText(user.value + getContext().getString(R.string.unit_e_coin));
        }

        RedPackInfo redPackInfo = user.redpackInfo;
        if (redPackInfo != null) {
            // For example, getNumber 3 and count 10 give "领取3/10个"; without redpackInfo the old
            // text stays.
            numberText.setText("领取" + redPackInfo.getNumber + "/" + redPackInfo.count + "个");
        }

        // Each bind with a list sets a new adapter and layout manager; a null list leaves the
        // previous list shown.
        if (user.openList != null) {
            OpenedRedPackUserAdapter adapter = new OpenedRedPackUserAdapter(user.openList);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
    }

    public void showDetail(OpenedRedPackUser user) {
        LogUtils.log("红包", "红包详情 --> " + user.toString());
        bindData(user);
        super.show();
    }
}
