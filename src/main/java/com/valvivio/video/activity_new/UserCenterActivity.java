/*
 * Requests the base profile for the user named in the extra. It appends rows for the nickname and
 * the level, plus a fans-group row when the user has a group name. Only the success callback is
 * overridden.
 */
package com.valvivio.video.activity_new;

import android.os.Bundle;
import android.text.TextUtils;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.base.RowListActivity;
import com.valvivio.video.bean.userinfo.UserBaseEntity;

/**
 * A user's page (extra "extra_user_id": the user name): what getBaseUser loads for it, the
 * nickname, the level and the fans group the user leads. The code names no call for a page's
 * other parts, so it shows just these.
 */
public class UserCenterActivity extends RowListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows are added only when the reply arrives.
        ApiHelper.getBaseUser(this, getIntent().getStringExtra("extra_user_id"), new f<UserBaseEntity>() {
            @Override
            public void onSuccess(Response<UserBaseEntity> response) {
                UserBaseEntity base = response.body();
                // A reply with no body or no user adds no rows, so the page stays empty.
                if (base == null || base.getUser() == null) {
                    return;
                }
                addRow(base.getUser().getNickname());
                addRow(getString(R.string.user_level, base.getLevel()));
                // The group row needs a non-empty name; the group level is shown beside it.
                if (!TextUtils.isEmpty(base.getFansGroupName())) {
                    addRow(getString(R.string.user_fans_group, base.getFansGroupName(), base.getFansGroupLevel()));
                }
            }
        });
    }
}
