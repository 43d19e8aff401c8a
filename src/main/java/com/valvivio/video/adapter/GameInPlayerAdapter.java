/*
 * A RecyclerView adapter over the list passed in, showing each game's name. Each bind attaches a
 * click that hands that row's GameInPlayerEntity to the listener, if one is set.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.listener.OnItemClickListener;

import java.util.List;

/** The grid of games offered in the room; a tap hands the game to the listener. */
public class GameInPlayerAdapter extends RecyclerView.Adapter<GameInPlayerAdapter.Holder> {
    /**
     * Used for inflating, so rows take this context's theme rather than the parent's.
     */
    private final Context context;
    private final List<GameInPlayerEntity> games;
    private OnItemClickListener<GameInPlayerEntity> listener;

    public GameInPlayerAdapter(Context context, List<GameInPlayerEntity> games) {
        this.context = context;
        // Keeps the given list itself. Later changes to it show only after the host notifies the
        // adapter.
        this.games = games;
    }

    public void setOnItemClickListener(OnItemClickListener<GameInPlayerEntity> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(com.ccvideo.R.layout.item_game_in_player, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GameInPlayerEntity game = games.get(position);
        holder.name.setText(game.getName());
        // The game is captured at bind time. A rebind after the data changes replaces the listener
        // with one for the new game.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(game);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows, so nothing is bound and nothing is clicked.
        return games == null ? 0 : games.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so binds only set text.
         */
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(com.ccvideo.R.id.game_name_tv);
        }
    }
}
