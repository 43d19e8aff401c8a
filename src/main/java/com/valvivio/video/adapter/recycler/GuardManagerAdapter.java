/*
 * Shows a list of guards, each row with an avatar, gender, level, display name and a cancel
 * button. Tapping cancel opens a confirm dialog, and confirming sends a "del" edit for that
 * guard's name through ApiHelper. When that request finishes without a reported error, the row is
 * removed from the shared list, the count listener is told the new size, and the list is redrawn.
 * A row is removed only after the server step has finished.
 */
package com.valvivio.video.adapter.recycler;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserInfoBinder;
import com.valvivio.video.view.MyUserPhoto;

import java.util.ArrayList;

public class GuardManagerAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * This is the caller's list as passed in, not a copy, so the removals in cancelManager also
     * change the caller's list.
     */
    private ArrayList<GuardListEntityArray.GuardEntity> guards;
    /**
     * Must be set through setCountListener before any cancel can finish, because onFinish calls it
     * without a null check.
     */
    private ManagerCountListener listener;
    // Set when the server reports an error, so onFinish skips the success handling
    private boolean hasError;

    public GuardManagerAdapter(ArrayList<GuardListEntityArray.GuardEntity> guards, Activity activity) {
        this.guards = guards;
        this.activity = activity;
    }

    public void setCountListener(ManagerCountListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return guards.size();
    }

    @Override
    public Object getItem(int i) {
        return guards.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so after a removal every later row's id moves down by one.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // A new row is inflated and its child lookups are stored in the tag once. Recycled rows
        // read them back from the tag, so findViewById runs only once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_list_view_common, null);
            holder.avatar = view.findViewById(R.id.manager_user_photo);
            holder.nameView = view.findViewById(R.id.user_name_tv);
            holder.levelView = view.findViewById(com.easylive.secretchat.R.id.user_level_tv);
            holder.vipView = view.findViewById(com.easylive.secretchat.R.id.user_vip_level_iv);
            holder.cancelView = view.findViewById(R.id.btn_del_manager_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        final GuardListEntityArray.GuardEntity guard = guards.get(position);
        // The listener is replaced on every bind so that a recycled row acts on the guard and
        // position it currently shows, not the ones it was first built for.
        holder.cancelView.setOnClickListener(v -> {
            DialogUtils.createConfirmDialog(activity, activity.getString(R.string.cancel_manager), true, true, (dialogInterface, i) -> cancelManager(guard.getName(), position)).show();
        });

        UserInfoBinder.loadAvatar(activity, guard.getLogourl(), holder.avatar);
        UserInfoBinder.bindGender(holder.nameView, guard.getGender());
        UserInfoBinder.bindLevel(holder.levelView, 1, guard.getLevel());
        // The raw level number is then written as the text of the level view.
        holder.levelView.setText(guard.getLevel() + "");
        String name = UserInfoBinder.getDisplayName(activity, guard.getName(), guard.getNickname());
        holder.nameView.setText(name);
        return view;
    }

    /**
     * Sends the "del" action for the guard's name. Position is the index the row had when it was
     * bound, and it is used to remove the entry once the request finishes.
     */
    private void cancelManager(String guardName, int position) {
        ApiHelper.editGuard(activity, guardName, "del", new f<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                hasError = false;
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onLotusError(int errorCode, String message) {
                super.onLotusError(errorCode, message);
                hasError = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Skips the update while the activity is finishing or when onLotusError flagged a
                // failure. This avoids showing a toast or touching views of a closing screen.
                if (!activity.isFinishing() && !hasError) {
                    DisplayUtils.removeManager(guardName, activity);
                    ToastUtils.show(activity, activity.getString(R.string.cancel_manager_success));
                    // Removal is by index, so every later guard shifts down one. For example,
                    // removing position 2 from five guards leaves four, and the old position 3
                    // becomes 2.
                    guards.remove(position);
                    // onEmpty runs before onCountChanged. When the last guard goes, the listener
                    // gets onEmpty and then onCountChanged(0).
                    if (guards.size() == 0) {
                        listener.onEmpty();
                    }
                    listener.onCountChanged(guards.size());
                    notifyDataSetChanged();
                }
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }

    public interface ManagerCountListener {
        void onEmpty();
        void onCountChanged(int count);
    }

    static class ViewHolder {
        public MyUserPhoto avatar;
        public TextView nameView;
        public TextView levelView;
        public ImageView vipView;
        public TextView cancelView;
    }
}
