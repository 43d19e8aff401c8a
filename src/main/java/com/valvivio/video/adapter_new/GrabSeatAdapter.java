/*
 * Binds each ContributorListBean to a seat row. The frame drawable comes from the bean's index,
 * and the avatar and name come from its user. A stealth user gets the hidden-identity look, and a
 * user with no logo gets the default avatar. Click handlers are set on each bind and read the
 * listener field at tap time.
 */
package com.valvivio.video.adapter_new;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.bean.ContributorUser;
import com.valvivio.video.mvp.util.image.ImageLoader;

import java.util.List;

/** The three seats of a live room (top contributors): rank frame, avatar and name; a tap reports the seat. */
public class GrabSeatAdapter extends RecyclerView.Adapter<GrabSeatAdapter.Holder> {
    private final List<ContributorListBean> seats;
    private OnSeatClickListener listener;

    public GrabSeatAdapter(List<ContributorListBean> seats) {
        this.seats = seats;
    }

    public void setOnSeatClickListener(OnSeatClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grab_seat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ContributorListBean bean = seats.get(position);
        int index = bean.getIndex();
        // Index 1 and 2 get their own frames; any other value, 3 or an out-of-range one such as 0,
        // falls to ic_list3.
        holder.frame.setImageResource(index == 1 ? R.drawable.ic_list1 : index == 2 ? R.drawable.ic_list2 : R.drawable.ic_list3);
        ContributorUser user = bean.getUser();
        // A stealth user's avatar and nickname are both replaced by the mystery drawable and
        // string, whatever logo the user has.
        if (user != null && user.getStealth()) {
            holder.head.setImageResource(R.drawable.ic_mystery_man);
            holder.name.setText(R.string.mystery_man);
        } else {
            // A null user gives an empty name and, in the branch below, the default avatar.
            holder.name.setText(user == null ? "" : user.getNickname());
            if (user != null && !TextUtils.isEmpty(user.getLogoUrl())) {
                ImageLoader.loadImage(holder.head, user.getLogoUrl());
            } else {
                // Setting the default explicitly keeps a reused row from keeping the previous
                // seat's avatar.
                holder.head.setImageResource(R.drawable.ic_default_grab_seat);
            }
        }
        // A new handler is set at every bind and captures this bean, so a tap reports the seat
        // last bound to the row; listener can still be set after binding.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSeatClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return seats.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final AppCompatImageView frame;
        final AppCompatImageView head;
        final AppCompatTextView name;

        Holder(View view) {
            super(view);
            frame = view.findViewById(R.id.item_grab_seat_frame);
            head = view.findViewById(R.id.item_grab_seat_head);
            name = view.findViewById(R.id.item_grab_seat_name);
        }
    }

    public interface OnSeatClickListener {
        void onSeatClick(ContributorListBean bean);
    }
}
