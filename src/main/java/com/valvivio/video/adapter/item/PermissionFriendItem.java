/*
 * Shows one user's avatar in a friend row: onBindViews finds the photo view, and onUpdateViews
 * casts the row object to UserEntity and loads its logo URL into that view through UserInfoBinder.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.utils.UserInfoBinder;
import com.valvivio.video.view.MyUserPhoto;

public class PermissionFriendItem implements AdapterItem {
    private Context context;

    private MyUserPhoto photo;

    @Override
    public int getLayoutResId() {
        return R.layout.item_permission_friend;
    }

    @Override
    public void onUpdateViews(Object obj, int position) {
        UserEntity user = (UserEntity) obj;
        bindUser(user, position);
    }

    public PermissionFriendItem(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViews(View view) {
        photo = view.findViewById(R.id.my_user_photo);
    }

    @Override
    public void onSetViews() {

    }

    /**
     * Only the avatar is bound; the position argument is not used.
     */
    public void bindUser(UserEntity entity, int position) {
        UserInfoBinder.loadAvatar(context, entity.getLogourl(), photo);
    }
}
