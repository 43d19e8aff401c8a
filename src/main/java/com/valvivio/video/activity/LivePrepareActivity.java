/*
 * Two paths end in startLive: prepareLive asks the server for a new live and fills the config from
 * its answer and the form, while continueLive rebuilds one from the values stored under
 * last_live_interrupt_* without a server call. Both begin with config(), which reads the camera
 * box and event id, and both close this screen after starting RecorderActivity.
 */
package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video2.LivePrepareEntity;
import com.valvivio.video.prefs.AppPreferences;

/**
 * Gets a live ready: its title (the event's, extra_live_activity_title, to begin with), audio only
 * or video, the camera; the start prepares a live on the server and hands its config, with the
 * event (extra_live_activity_id), to RecorderActivity. A live that RecorderActivity left
 * interrupted (last_live_interrupt_*) is offered to continue.
 */
public class LivePrepareActivity extends BaseActivity {

    private AppPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_prepare);
        preferences = AppPreferences.getInstance();
        CharSequence event = getIntent().getCharSequenceExtra("extra_live_activity_title");
        // The event title only prefills the field; the user can still edit it.
        if (event != null) {
            ((EditText) findViewById(R.id.live_prepare_title)).setText(event);
        }
        View resume = findViewById(R.id.live_prepare_continue);
        // The continue button shows only when a non-empty interrupted vid is stored.
        resume.setVisibility(TextUtils.isEmpty(preferences.getString("last_live_interrupt_vid")) ? View.GONE : View.VISIBLE);
        resume.setOnClickListener(v -> continueLive());
        findViewById(R.id.live_prepare_start).setOnClickListener(v -> prepareLive());
    }

    /**
     * Reads the form when called; for prepareLive that is when the server answers, not when start
     * was tapped.
     */
    private LivePrepareConfig config() {
        LivePrepareConfig config = new LivePrepareConfig();
        config.setUseFrontCamera(((CheckBox) findViewById(R.id.live_prepare_front_camera)).isChecked());
        config.setActivityId(getIntent().getStringExtra("extra_live_activity_id"));
        return config;
    }

    private void prepareLive() {
        ApiHelper.prepareLive(this, false, new f<LivePrepareEntity>() {
            @Override
            public void onSuccess(Response<LivePrepareEntity> response) {
                LivePrepareEntity entity = response.body();
                LivePrepareConfig config = config();
                config.setVid(entity.getVid());
                config.setLiveUrl(entity.getPushUrl());
                config.setLiveShareUrl(entity.getShareUrl());
                // Trimmed so leading and trailing spaces never reach the recorder; an empty field
                // gives an empty title.
                config.setLiveTitle(((EditText) findViewById(R.id.live_prepare_title)).getText().toString().trim());
                config.setAudioOnly(((CheckBox) findViewById(R.id.live_prepare_audio_only)).isChecked());
                startLive(config);
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }

    private void continueLive() {
        LivePrepareConfig config = config();
        // Only vid, push URL and audio mode are restored on this path; the title and share URL
        // stay unset.
        config.setVid(preferences.getString("last_live_interrupt_vid"));
        config.setLiveUrl(preferences.getString("last_live_interrupt_push_url"));
        // Audio mode falls back to false when nothing was stored.
        config.setAudioOnly(preferences.getBoolean("last_live_is_audio_mode", false));
        config.setIsContinueRecord(true);
        startLive(config);
    }

    private void startLive(LivePrepareConfig config) {
        // finish removes this screen, so leaving the recorder does not return here.
        startActivity(new Intent(this, RecorderActivity.class).putExtra("extra_live_config_bean", config));
        finish();
    }
}
