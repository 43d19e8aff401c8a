/*
 * Binds guard entries into a RecyclerView list that uses one item layout. Each row shows an
 * avatar, a nickname, the remaining guard days, a badge chosen by guardian type, and follow,
 * delete and manager buttons. Button taps go to setManager or toggleFollow, which call ApiHelper.
 * When setManager's request finishes without a reported error, it removes the row or flips the
 * manager flag, then reports to countListener. managerMode turns off the avatar's profile link and
 * turns on the manager toggle for type-1 rows. requestFailed is one flag for the whole adapter,
 * shared by the requests from every row.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.adapter.base_adapter.AdapterItem;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.listener.ValueListener;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserInfoBinder;
import com.valvivio.video.view.MyUserPhoto;

public class AnchorGuardAdapter extends CommonBaseRvAdapter<GuardListEntityArray.GuardEntity> {
    /**
     * When true, avatar taps do nothing, and type-1 rows show the manager button and cut the
     * nickname to four characters.
     */
    private final boolean managerMode;
    /**
     * May be null. After a removal it gets the number of remaining entries; after a manager flag
     * change it gets -1 instead of a count.
     */
    private final ValueListener<Integer> countListener;
    /**
     * Cleared in onStart, set in onLotusError and read in onFinish. Every row's requests share
     * this one field.
     */
    private boolean requestFailed;

    public AnchorGuardAdapter(Context context, boolean managerMode, ValueListener<Integer> countListener) {
        super(context);
        this.managerMode = managerMode;
        this.countListener = countListener;
    }

    @Override
    protected AdapterItem<GuardListEntityArray.GuardEntity> getAdapterItem(int viewType) {
        // Each item instance holds its own view references. onBindView fills them once from the
        // holder, and onBindData binds a guard into them each time a row is shown.
        return new AdapterItem() {
            private MyUserPhoto avatarView;
            private TextView nameView;
            private TextView signView;
            private ImageView levelView;
            private TextView followView;
            private TextView deleteView;
            private TextView genderView;
            private TextView managerView;
            private ImageView headBgView;
            private ImageView headBgLevelView;
            private TextView guardLevelView;

            @Override
            public void onBindData(CommonBaseRVHolder holder, Object object, int position) {
                bindItem(holder, (GuardListEntityArray.GuardEntity) object, position);
            }

            @Override
            public void onBindView(CommonBaseRVHolder holder) {
                avatarView = (MyUserPhoto) holder.findView(R.id.my_user_photo);
                nameView = (TextView) holder.findView(com.easylive.secretchat.R.id.tv_name);
                signView = (TextView) holder.findView(R.id.tv_sign);
                levelView = (ImageView) holder.findView(com.easylive.secretchat.R.id.user_level_tv);
                followView = (TextView) holder.findView(R.id.iv_focus);
                deleteView = (TextView) holder.findView(R.id.btn_delete);
                genderView = (TextView) holder.findView(R.id.tv_gender);
                managerView = (TextView) holder.findView(R.id.iv_setManager);
                headBgView = (ImageView) holder.findView(R.id.iv_headBg);
                headBgLevelView = (ImageView) holder.findView(R.id.iv_headBg_level);
                guardLevelView = (TextView) holder.findView(R.id.user_guard_level_tv);
            }

            @Override
            public int getLayoutRes() {
                return R.layout.item_open_guard;
            }

            public void bindItem(CommonBaseRVHolder<GuardListEntityArray.GuardEntity> holder, final GuardListEntityArray.GuardEntity guard, int position) {
                UserInfoBinder.loadAvatar(mContext, guard.getLogourl(), avatarView);
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!managerMode) {
                            UserInfoBinder.openUserPage(mContext, guard.getName());
                        }
                    }
                });
                String nickname = guard.getNickname();
                // Only type-1 nicknames longer than 8 characters are cut to the first 7 plus
                // "...". "abcdefghij" becomes "abcdefg...", while an 8-character name is shown in
                // full.
                if (guard.getType() == 1 && !TextUtils.isEmpty(nickname) && nickname.length() > 8) {
                    nickname = nickname.substring(0, 7) + "...";
                }
                nameView.setText(nickname);
                // A positive expire time is formatted as remaining days. Otherwise the text is
                // cleared, so a recycled row does not keep the previous guard's deadline.
                if (guard.getExpire_time() > 0) {
                    signView.setText(String.format(mContext.getString(R.string.guard_deadline_str), TimeUtils.getRemainingDays(guard.getExpire_time())));
                } else {
                    signView.setText("");
                }
                guardLevelView.setText("" + guard.getGuardian_level());
                // Guardian types 3, 2 and 1 each read the preference key "guard_list_N". An empty
                // value falls back to a bundled drawable; otherwise Glide loads that URL into
                // headBgView. Each branch also sets its own icon, level background and text color.
                // Any other type hides the three badge views. The branches set them VISIBLE again
                // because a recycled row may have hidden them.
                if (guard.getGuardian_type() == 3) {
                    String url = AppPreferences.getInstance().getString("guard_list_3", "");
                    if (TextUtils.isEmpty(url)) {
                        headBgView.setImageResource(R.drawable.ic_guard_love1);
                    } else {
                        Glide.with(mContext).load(url).into(headBgView);
                    }
                    headBgView.setVisibility(View.VISIBLE);
                    headBgLevelView.setVisibility(View.VISIBLE);
                    guardLevelView.setVisibility(View.VISIBLE);
                    headBgLevelView.setImageResource(R.drawable.ic_guard_love_icon);
                    guardLevelView.setBackgroundResource(R.drawable.ic_guard_love_level);
                    guardLevelView.setTextColor(mContext.getResources().getColor(R.color.guard_love));

                } else if (guard.getGuardian_type() == 2) {
                    String url = AppPreferences.getInstance().getString("guard_list_2", "");
                    if (TextUtils.isEmpty(url)) {
                        headBgView.setImageResource(R.drawable.ic_guard_live1);
                    } else {
                        Glide.with(mContext).load(url).into(headBgView);
                    }
                    headBgLevelView.setImageResource(R.drawable.ic_guard_live_icon);
                    guardLevelView.setBackgroundResource(R.drawable.ic_guard_live_level);
                    guardLevelView.setTextColor(mContext.getResources().getColor(R.color.guard_live));

                    headBgView.setVisibility(View.VISIBLE);
                    headBgLevelView.setVisibility(View.VISIBLE);
                    guardLevelView.setVisibility(View.VISIBLE);

                } else if (guard.getGuardian_type() == 1) {
                    String url = AppPreferences.getInstance().getString("guard_list_1", "");
                    if (TextUtils.isEmpty(url)) {
                        headBgView.setImageResource(R.drawable.ic_guard_normal1);
                    } else {
                        Glide.with(mContext).load(url).into(headBgView);
                    }
                    headBgLevelView.setImageResource(R.drawable.ic_guard_normal_icon);
                    headBgView.setVisibility(View.VISIBLE);
                    headBgLevelView.setVisibility(View.VISIBLE);
                    guardLevelView.setVisibility(View.VISIBLE);
                    guardLevelView.setBackgroundResource(R.drawable.ic_guard_normal_level);
                    guardLevelView.setTextColor(mContext.getResources().getColor(R.color.guard_normal));
                } else {
                    headBgView.setVisibility(View.GONE);
                    headBgLevelView.setVisibility(View.GONE);
                    guardLevelView.setVisibility(View.GONE);
                }
                UserInfoBinder.bindLevel(levelView, 1, guard.getLevel());
                // The selected state mirrors is_followed == 1. On a tap, the current selected
                // state is passed as the cancel flag, so a selected button sends an unfollow.
                followView.setSelected(guard.getIs_followed() == 1);
                followView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleFollow(guard, followView.isSelected());
                    }
                });

                // Type-1 rows show follow and hide delete and gender. Other types show delete and
                // gender and hide follow.
                if (guard.getType() == 1) {
                    followView.setVisibility(View.VISIBLE);
                    deleteView.setVisibility(View.INVISIBLE);
                    genderView.setVisibility(View.GONE);
                } else {
                    followView.setVisibility(View.INVISIBLE);
                    deleteView.setVisibility(View.VISIBLE);
                    genderView.setVisibility(View.VISIBLE);
                    UserInfoBinder.bindGender(genderView, guard.getGender());
                }
                // This check runs after the type check, so it settles follow visibility for every
                // row. The button is hidden when the row is the logged-in user and shown
                // otherwise.
                if (AppPreferences.from(mContext).getUserName().equals(guard.getName())) {
                    followView.setVisibility(View.INVISIBLE);
                } else {
                    followView.setVisibility(View.VISIBLE);
                }
                // Passes true as the manager flag, so setManager sends "del" for this guard.
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setManager(guard.getType(), true, guard.getName(), position);
                    }
                });
                if (managerMode && guard.getType() == 1) {
                    managerView.setVisibility(View.VISIBLE);
                    // In manager mode a nickname longer than 4 characters becomes the first 4 plus
                    // "...". This replaces the text set above, so "abcdef" shows as "abcd...".
                    if (!TextUtils.isEmpty(guard.getNickname()) && guard.getNickname().length() > 4) {
                        nameView.setText(guard.getNickname().substring(0, 4) + "...");
                    }
                    if (guard.isIs_manager()) {
                        managerView.setBackgroundResource(R.drawable.icon_live_cancel_manager);
                    } else {
                        managerView.setBackgroundResource(R.drawable.icon_live_set_manager);
                    }
                } else {
                    managerView.setVisibility(View.GONE);
                }
                // The current is_manager flag is passed, so each tap asks for the opposite state:
                // "del" when the guard is a manager, "add" when not.
                managerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setManager(guard.getType(), guard.isIs_manager(), guard.getName(), position);
                    }
                });
            }

            // The action string is "del" when manager is true and "add" when it is false. Type
            // decides what onFinish does with the list afterwards.
            private void setManager(final int type, final boolean manager, final String name, final int position) {
                ApiHelper.editGuard(mContext, name, manager ? "del" : "add", new f<String>() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Cleared at the start of each request so that an earlier failure does not
                        // block this one's result.
                        requestFailed = false;
                    }

                    @Override
                    public void onLotusError(int errorCode, String message) {
                        super.onLotusError(errorCode, message);
                        requestFailed = true;
                    }

                    @Override
                    public void onSuccess(Response<String> response) {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // After a reported error nothing in the list, flags or listener changes.
                        if (requestFailed)
                            return;

                        // For type 2 the entry is found by name, not position, and only the first
                        // match is removed. The listener then gets the new size and the whole list
                        // is redrawn.
                        if (type == 2) {
                            DisplayUtils.removeManager(name, mContext);
                            ToastUtils.show(mContext, mContext.getString(R.string.cancel_manager_success));
                            for (int i = 0; i < mData.size(); i++) {
                                if (TextUtils.equals(name, mData.get(i).getName())) {
                                    mData.remove(i);
                                    break;
                                }
                            }
                            if (countListener != null) {
                                countListener.onValue(mData.size());
                            }
                            notifyDataSetChanged();
                        } else {
                            // For other types the entry stays in the list. Its manager flag at the
                            // bound position is flipped, and only that row is redrawn. The
                            // listener gets -1 to signal a change that is not a count.
                            if (manager) {
                                DisplayUtils.removeManager(name, mContext);
                                mData.get(position).setIs_manager(false);
                                ToastUtils.show(mContext, mContext.getString(R.string.cancel_manager_success));
                            } else {
                                DisplayUtils.addManager(name, mContext);
                                mData.get(position).setIs_manager(true);
                                ToastUtils.show(mContext, mContext.getString(R.string.set_manager_success));
                            }
                            if (countListener != null) {
                                countListener.onValue(-1);
                            }
                            notifyItemChanged(position);
                        }
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
            }

            // When cancel is true the request goes through postUserDataById, otherwise through
            // postUserData. In both cases the entity and the button change only if the response
            // body exists and its getData() is true.
            private void toggleFollow(final GuardListEntityArray.GuardEntity guard, boolean cancel) {
                if (cancel) {
                    ApiHelper.postUserDataById(mContext, guard.getName(), "", new f<DataEntity>() {
                        @Override
                        public void onSuccess(Response<DataEntity> response) {
                            DataEntity entity = response.body();
                            if (entity != null && entity.getData()) {
                                guard.setIs_followed(0);
                                followView.setSelected(false);
                                ToastUtils.show(mContext, R.string.msg_unfollow_success);
                            }
                        }

                        @Override
                        public void onError(Response<DataEntity> response) {
                            super.onError(response);
                            ToastUtils.show(mContext, R.string.msg_unfollow_success);
                        }

                        @Override
                        public void onLotusError(int errorCode, String message) {
                            super.onLotusError(errorCode, message);
                            // Shows the message text passed to onLotusError.
                            ToastUtils.show(mContext, message);
                        }
                    });
                } else {
                    ApiHelper.postUserData(mContext, guard.getName(), "", new f<DataEntity>() {
                        @Override
                        public void onSuccess(Response<DataEntity> response) {
                            DataEntity entity = response.body();
                            if (entity != null && entity.getData()) {
                                // Recording the follow on the entity keeps the state when the row
                                // is bound again, since bindItem rebuilds the selection from
                                // is_followed.
                                guard.setIs_followed(1);
                                followView.setSelected(true);
                                ToastUtils.show(mContext, R.string.msg_follow_success);
                            }
                        }

                        @Override
                        public void onError(Response<DataEntity> response) {
                            super.onError(response);
                            ToastUtils.show(mContext, R.string.msg_follow_failed);
                        }

                        @Override
                        public void onLotusError(int errorCode, String message) {
                            super.onLotusError(errorCode, message);
                            // Shows the message text passed to onLotusError, as in the unfollow
                            // branch.
                            ToastUtils.show(mContext, message);
                        }
                    });
                }
            }
        };
    }
}
