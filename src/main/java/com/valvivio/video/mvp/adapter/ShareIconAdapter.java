/*
 * Builds a list of share targets, lets server share settings narrow and retitle it, and shows each
 * target as an icon with a label in a RecyclerView. The constructor fills items in display order.
 * applyServerShareConfig then matches entries by type number against ShareUtils.getShareEntities
 * and marks the matches; if anything matched, unmarked entries are removed. onCreateViewHolder and
 * onBindViewHolder delegate to inflateViewHolder and bindShareIcon, and a tap reports the entry's
 * view id to the listener set with setShareIconListener.
 */
package com.valvivio.video.mvp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.serverparam.ShareEntity;
import com.valvivio.video.mvp.bean.ShareIconBean;
import com.valvivio.video.utils.ShareUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareIconAdapter extends RecyclerView.Adapter<ShareIconAdapter.ShareIconViewHolder> {

    /**
     * Backing list for every adapter position. Entries are added and removed only in the
     * constructor, so positions map straight to its indexes afterwards.
     */
    private final List<ShareIconBean> items = new ArrayList<>(8);

    @Override
    public void onBindViewHolder(@NonNull ShareIconViewHolder holder, int position) {
        bindShareIcon(holder, position);
    }

    @NonNull
    @Override
    public ShareIconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public static class ShareIconViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView icon;
        AppCompatTextView nameView;

        public ShareIconViewHolder(@NonNull View view) {
            super(view);
            icon = view.findViewById(com.easylive.secretchat.R.id.share_icon_image_view);
            nameView = view.findViewById(com.easylive.secretchat.R.id.share_icon_name);
        }
    }

    public interface OnShareIconClickListener {
        void shareIconClicked(@IdRes int id);
    }

    private OnShareIconClickListener listener;

    /**
     * Builds the local list first, then applies server settings to it; the order of the add calls
     * is the order shown on screen.
     */
    public ShareIconAdapter(Context context) {
        //添加微信、qq、微博分享icon
        if (!TextUtils.isEmpty("YOUR_WECHAT_APP_ID")) {
            // The fourth argument is the type number compared with ShareEntity.type, so a
            // duplicate type would let one server entry mark two icons; the last argument starts
            // every entry as not targeted.
            items.add(new ShareIconBean(R.id.menu_share_weixin,
                    context.getString(R.string.weixin), R.drawable.ic_wechat, 1,
                    false));
            items.add(new ShareIconBean(R.id.menu_share_wx_promotion,
                    context.getString(R.string.weixin_share), R.mipmap.ic_wechat_spread, 2,
                    false));
            items.add(new ShareIconBean(R.id.menu_share_weixin_circle,
                    context.getString(R.string.weixin_circle), R.drawable.ic_wechat_circle, 4,
                    false));
            items.add(new ShareIconBean(R.id.menu_share_friend_promotion,
                    context.getString(R.string.weixin_circle_share), R.mipmap.ic_wechat_circle_spread, 3,
                    false));
        }
        if (!TextUtils.isEmpty("YOUR_QQ_APP_ID")) {
            items.add(new ShareIconBean(R.id.menu_share_qq,
                    context.getString(R.string.qq), R.drawable.ic_qq, 5,
                    false));
            items.add(new ShareIconBean(R.id.menu_share_qq_zone,
                    context.getString(R.string.qq_zone), R.drawable.ic_qq_zone, 6,
                    false));
        }
        if (!TextUtils.isEmpty("")) {
            items.add(new ShareIconBean(R.id.menu_share_weibo,
                    context.getString(R.string.weibo), R.drawable.ic_wei_bo, 7,
                    false));
        }

        // The entry with R.id.menu_share_copy_url (type 8) is added with no guard, so the list is
        // never empty when no server config applies.
        items.add(new ShareIconBean(R.id.menu_share_copy_url,
                context.getString(R.string.small_ballon), R.drawable.ic_copy_link, 8,
                false));

        //根据服务器的返回值更改分享icon
        boolean isServerConfig = applyServerShareConfig(context);
        // Filtering runs only when at least one entry matched. A missing server list, an empty
        // one, or one whose types match nothing leaves every local entry in place. Example: server
        // types 2 and 8 leave just those two icons, in local order rather than server order.
        if (isServerConfig) {
            // Removal goes through the Iterator because removing from the list inside a for-each
            // loop would throw ConcurrentModificationException.
            Iterator<ShareIconBean> iterator = items.iterator();
            while (iterator.hasNext()) {
                ShareIconBean bean = iterator.next();
                if (!bean.isTarget) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * For each local entry it checks every server entity with the same type. A match copies a
     * non-empty title over the label and sets isTarget, and it returns true once any entry has
     * matched. Entries are changed in place and no adapter change notification is sent.
     */
    public boolean applyServerShareConfig(Context context) {
        List<ShareEntity> shareEntities = ShareUtils.getShareEntities(context);
        boolean isServerConfig = false;
        if (shareEntities != null && shareEntities.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                for (ShareEntity shareEntity : shareEntities) {
                    if (items.get(i).type == shareEntity.type) {
                        // An empty server title keeps the local label, so the server can select an
                        // icon without renaming it.
                        if (!TextUtils.isEmpty(shareEntity.title)) {
                            items.get(i).nameResId = shareEntity.title;
                        }
                        items.get(i).isTarget = true;
                        isServerConfig = true;
                    }
                }
            }
        }
        return isServerConfig;
    }

    @NonNull
    public ShareIconViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_share_icon_adapter, parent, false);
        return new ShareIconViewHolder(view);
    }

    public void bindShareIcon(@NonNull ShareIconViewHolder holder, int position) {
        ShareIconBean bean = items.get(position);
        holder.icon.setImageResource(bean.iconResId);
        holder.nameView.setText(bean.nameResId);
        // The lambda captures the bound bean rather than the position, so the reported id is the
        // one shown in this row.
        holder.itemView.setOnClickListener(v -> {
            onIconClicked(bean, v);
        });
    }

    /**
     * The listener is read at click time, so it can be registered before or after binding; with
     * none set, taps do nothing.
     */
    private void onIconClicked(ShareIconBean bean, View view) {
        if (listener != null) {
            listener.shareIconClicked(bean.id);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setShareIconListener(OnShareIconClickListener listener) {
        this.listener = listener;
    }
}
