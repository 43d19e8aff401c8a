package com.valvivio.video.activity_new;

import android.os.Bundle;
import android.widget.TextView;

import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.userinfo.UserBaseEntity;

/**
 * A user's page (extra "extra_user_id": the user name): shows the user's nickname, loaded from
 * the server. Shortest form until the profile screen's issue.
 */
public class UserCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("extra_user_id");
        TextView nameView = new TextView(this);
        nameView.setText(name);
        setContentView(nameView);
        ApiHelper.getBaseUser(this, name, new f<UserBaseEntity>() {
            @Override
            public void onSuccess(Response<UserBaseEntity> response) {
                if (response.body() != null && response.body().getUser() != null) {
                    nameView.setText(response.body().getUser().getNickname());
                }
            }
        });
    }
}
