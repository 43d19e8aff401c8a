/*
 * A RecyclerView adapter over its own list of watchers, named by nickname or, if that is empty, by
 * name. addUsers appends only names not yet present and never the anchor, without notifying the
 * list. The host calls refresh afterwards, or updateItem to change one row. Row taps report the
 * view and its current adapter position.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.socket.WatchingUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's watchers, on a list of its own (the anchor left out, each user once); a row shows
 * the nickname.
 */
public class WatchingUserAdapter extends RecyclerView.Adapter<WatchingUserAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * Owned here and exposed live by getData and getUsers, which return the same list.
     */
    private final List<WatchingUserEntity> users = new ArrayList<>();
    private String anchorName;
    private String selfName;
    private String sessionId;
    private List<String> topContributors = new ArrayList<>();
    private List<String> yearContributors = new ArrayList<>();
    private OnItemClickListener listener;

    public WatchingUserAdapter(Context context, List<WatchingUserEntity> users, String anchorName) {
        this.context = context;
        this.anchorName = anchorName;
        // anchorName is set just above so the constructor's batch already leaves out the anchor.
        addUsers(users);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<WatchingUserEntity> getData() {
        return users;
    }

    public List<WatchingUserEntity> getUsers() {
        return users;
    }

    public void addUsers(List<WatchingUserEntity> added) {
        for (WatchingUserEntity user : added) {
            // Skips the anchor and any name already in the list, including repeats inside the same
            // batch. For example, [a, b] plus [b, anchor, c] gives [a, b, c]. Each check scans the
            // whole list.
            if (TextUtils.equals(user.getName(), anchorName) || indexOf(user.getName()) >= 0) {
                continue;
            }
            // No notify here. Rows show only after refresh, or after another call that notifies.
            users.add(user);
        }
    }

    public void clearUsers() {
        // No notify here either, so the host must call refresh to clear the screen.
        users.clear();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void updateItem(int position, WatchingUserEntity user) {
        // Replaces the row without the anchor or duplicate check, so the caller must pass a valid
        // position and a fitting user.
        users.set(position, user);
        notifyItemChanged(position);
    }

    public void setAnchorName(String anchorName) {
        // Only later addUsers calls use the new name. An anchor already in the list stays.
        this.anchorName = anchorName;
    }

    public void setSelfName(String selfName) {
        this.selfName = selfName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTopContributors(List<String> names) {
        // Keeps the caller's list itself and redraws every row.
        topContributors = names;
        notifyDataSetChanged();
    }

    public void setYearContributors(List<String> names) {
        yearContributors = names;
        notifyDataSetChanged();
    }

    private int indexOf(String name) {
        for (int i = 0; i < users.size(); i++) {
            if (TextUtils.equals(users.get(i).getName(), name)) return i;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_watching_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WatchingUserEntity user = users.get(position);
        // An empty or null nickname falls back to the account name.
        holder.name.setText(TextUtils.isEmpty(user.getNickname()) ? user.getName() : user.getNickname());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, so it follows rows that have moved since the bind.
            if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.watching_user_name_tv);
        }
    }
}
