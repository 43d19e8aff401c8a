/*
 * Shows each opener in the platform's one-line TextView layout, as the nickname and the value
 * joined by two spaces; the list is held by reference.
 */
package com.valvivio.video.adapter_new;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.video.bean.RedPackUser;

import java.util.List;

/** The openers of a red packet in its detail dialog: one row per opener, its name and the coins it took. */
public class OpenedRedPackUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<RedPackUser> users;

    public OpenedRedPackUserAdapter(List<RedPackUser> users) {
        this.users = users;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // String concatenation prints a null nickname as the word null; for example, nickname Ann
        // and value 20 show "Ann  20".
        RedPackUser user = users.get(position);
        ((TextView) holder.itemView).setText(user.nickname + "  " + user.value);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
