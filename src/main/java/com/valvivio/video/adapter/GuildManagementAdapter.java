/*
 * A RecyclerView adapter showing guild members, each row with an avatar loaded by Glide, a
 * nickname and a name. setData replaces the contents wholesale and redraws the list, and rows are
 * not clickable.
 */
package com.valvivio.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.GuildManagementBean;

import java.util.ArrayList;
import java.util.List;

/** The anchors of the user's guild: avatar, nickname and id. */
public class GuildManagementAdapter extends RecyclerView.Adapter<GuildManagementAdapter.Holder> {

    /**
     * The adapter owns this list. setData copies the items in, so later edits to the caller's list
     * do not show.
     */
    private final List<GuildManagementBean> data = new ArrayList<>();

    public void setData(List<GuildManagementBean> list) {
        // list must not be null, because addAll throws on null. An empty list clears the rows.
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guild_management, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GuildManagementBean bean = data.get(position);
        holder.nickname.setText(bean.getNickname());
        holder.name.setText(bean.getName());
        // The request is scoped to the avatar view, so rebinding a recycled row replaces the
        // previous load.
        Glide.with(holder.avatar).load(bean.getLogourl()).into(holder.avatar);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Views are looked up once when the holder is created.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.guild_avatar);
            nickname = itemView.findViewById(R.id.guild_nickname);
            name = itemView.findViewById(R.id.guild_name);
        }
    }
}
