/*
 * Loads the sign-in state when its view is created and draws one TextView per reward option,
 * marking the first getDays entries as done. The sign button stays disabled until that load says
 * today is not yet signed. signIn sends nextDay, one past the days already signed, and either
 * answer reloads the state, which redraws the days and sets the button again.
 */
package com.valvivio.video.live.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.bean.userinfo.SignEntity;
import com.valvivio.video.utils.ToastUtils;

/**
 * The room's daily sign-in panel, opened with the room's "vid" argument: the reward of each day
 * of the round (the days signed in a row marked), and the button that signs today in.
 */
public class LiveSignInFragment extends DialogFragment {

    private LinearLayout daysLayout;
    private TextView signButton;
    private int nextDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_sign_in, container, false);
        daysLayout = view.findViewById(R.id.sign_in_days);
        signButton = view.findViewById(R.id.sign_in_button);
        // Disabled until loadSignInfo answers, so a tap cannot sign in before nextDay is known.
        signButton.setEnabled(false);
        signButton.setOnClickListener(v -> signIn());
        loadSignInfo();
        return view;
    }

    private void loadSignInfo() {
        ApiHelper.getSignInfo(this, new f<SignEntity>() {
            @Override
            public void onSuccess(Response<SignEntity> response) {
                SignEntity entity = response.body();
                // A null body leaves the panel as it was; isAdded stops getString and getActivity
                // from running after the fragment has left its activity, where they would fail.
                if (entity == null || !isAdded()) {
                    return;
                }
                // Clearing first makes a reload replace the rows instead of adding to them.
                daysLayout.removeAllViews();
                for (int i = 0; entity.getOptions() != null && i < entity.getOptions().size(); i++) {
                    TextView day = new TextView(getActivity());
                    // Example: getDays 3 with seven options marks rows 1 to 3 as done, and each
                    // row is formatted with its day number i + 1 and its option.
                    day.setText(getString(i < entity.getDays() ? R.string.sign_in_day_done : R.string.sign_in_day, i + 1, entity.getOptions().get(i)));
                    daysLayout.addView(day);
                }
                // Example: 3 days signed gives nextDay 4, the day signIn sends.
                nextDay = entity.getDays() + 1;
                signButton.setEnabled(!entity.isSigned());
                signButton.setText(entity.isSigned() ? R.string.sign_in_signed : R.string.sign_in);
            }
        });
    }

    private void signIn() {
        // Disabled at once so a second tap cannot send the same day again; the reload turns it
        // back on only if the server still says unsigned.
        signButton.setEnabled(false);
        ApiHelper.signIn(this, nextDay, new f<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (isAdded()) {
                    // The toast puts the response body into the reward text.
                    ToastUtils.show(getActivity(), getString(R.string.sign_in_reward, response.body()));
                    loadSignInfo();
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                if (isAdded()) {
                    ToastUtils.show(getActivity(), message);
                    // An error also reloads, so the button follows the server's state.
                    loadSignInfo();
                }
            }
        });
    }
}
