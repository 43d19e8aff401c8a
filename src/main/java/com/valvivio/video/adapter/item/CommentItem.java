/*
 * One instance serves one holder: onBindViews keeps the row's views, onSetViews wires the listener
 * once, and each onUpdateViews stores the shown comment in a field. The click lambdas read that
 * field when tapped, so a tap reports the comment bound last, not the one bound when the lambda
 * was made. The name shown falls back from nickname to name.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.utils.UserInfoBinder;

/**
 * Row of the room's comment list: the writer's avatar, then "nickname: content" (a reply names
 * the replied user). Taps on the row, the avatar and the text, and long presses, go to the
 * listener.
 */
public class CommentItem implements AdapterItem {

    public interface OnCommentClickListener {
        void onItemClick(View view, NewComment comment);

        void onAvatarClick(View view, NewComment comment);

        void onContentClick(View view, NewComment comment);

        default void onLinkClick(View view, NewComment comment) {
        }

        default void onItemLongClick(View view, NewComment comment) {
        }
    }

    private final Context context;
    private final OnCommentClickListener listener;
    private View root;
    private ImageView avatar;
    private TextView content;
    /**
     * Null until the first bind; set again on every bind and read by the click lambdas.
     */
    private NewComment comment;

    public CommentItem(Context context, OnCommentClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_live_comment;
    }

    @Override
    public void onBindViews(View view) {
        root = view;
        avatar = view.findViewById(R.id.comment_avatar_iv);
        content = view.findViewById(R.id.comment_content_tv);
    }

    @Override
    public void onSetViews() {
        // Without a listener no handlers are installed; if the item runs under CommonRcvAdapter,
        // that adapter sets the root's click handler after onSetViews, replacing the one set here.
        if (listener == null) {
            return;
        }
        root.setOnClickListener(v -> listener.onItemClick(v, comment));
        avatar.setOnClickListener(v -> listener.onAvatarClick(v, comment));
        content.setOnClickListener(v -> listener.onContentClick(v, comment));
        root.setOnLongClickListener(v -> {
            listener.onItemLongClick(v, comment);
            // Returning true consumes the long press, so the row's click handler does not also
            // fire.
            return true;
        });
    }

    @Override
    public void onUpdateViews(Object obj, int position) {
        comment = (NewComment) obj;
        UserInfoBinder.loadAvatar(context, comment.getLogourl(), avatar);
        // A null or empty nickname falls back to the account name.
        String name = TextUtils.isEmpty(comment.getNickname()) ? comment.getName() : comment.getNickname();
        StringBuilder text = new StringBuilder();
        // With no name at all the whole prefix, reply included, is left out and only the content
        // shows; for example, nickname Ann, reply_nickname Bo and content hi give "Ann @Bo: hi".
        if (!TextUtils.isEmpty(name)) {
            text.append(name);
            if (!TextUtils.isEmpty(comment.getReply_nickname())) {
                text.append(" @").append(comment.getReply_nickname());
            }
            text.append(": ");
        }
        // Null content shows nothing after the prefix.
        content.setText(text.append(comment.getContent() == null ? "" : comment.getContent()));
    }
}
