/*
 * Hosts the effect-selection panel in a child container next to a beauty on/off switch. On view
 * creation the views are bound first; that step adds or re-shows the child EffectFragment, and the
 * switch listener is attached after it. The EffectCallback passed to the constructor is shared:
 * the child fragment sends effect changes to it, and the switch sends setBeautyEnabled to it.
 */
package com.valvivio.video.live.rtmp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.fragment.BeautyFragment;
import com.bytedance.fragment.EffectFragment;
import com.ccvideo.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valvivio.video.base.mvp.EmptyFragment;
import com.valvivio.video.live.rtmp.callback.EffectCallback;

/**
 * Panel hosting the effect fragment and a beauty on/off switch. Switch changes turn the engine's
 * beauty on or off and go to the listener set through setBeautyStateListener.
 */
public class TBeautyFragment extends EmptyFragment {
    /**
     * Read when a new child EffectFragment is created and again on every switch change, so a null
     * value skips both uses.
     */
    public EffectCallback effectListener;
    private SwitchMaterial beautySwitch;
    private AppCompatTextView stateText;
    private EffectFragment effectFragment;
    public BeautyFragment.BeautyToggleListener beautyStateListener;

    public TBeautyFragment(EffectCallback effectCallback) {
        this.effectListener = effectCallback;
    }

    /**
     * Availability check handed to the child fragment. It returns true for any key.
     */
    static private boolean isFilterEnabled(int filterKeyValue) {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_beauty_all, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        bindListeners();
    }

    private void bindViews(View view) {
        beautySwitch = view.findViewById(R.id.fragment_beauty_switch_toggle);
        stateText = view.findViewById(R.id.fragment_beauty_switch_state);

        setupEffects();
    }

    private void setupEffects() {

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.board_enter, R.anim.board_exit);
        // Looking up the tag first means a child already held by the child FragmentManager is
        // shown again instead of being added a second time. A found fragment does not receive
        // effectListener again.
        effectFragment = (EffectFragment) fragmentManager.findFragmentByTag("tag_byte_dance");

        if (effectFragment == null) {
            effectFragment = new EffectFragment();
            effectFragment
                    .setCheckAvailableCallback(TBeautyFragment::isFilterEnabled)
                    .setCallback(effectListener);

            // commitNow runs the transaction at once, so the child is attached before
            // bindListeners runs.
            fragmentTransaction.add(R.id.fragment_beauty_container, effectFragment, "tag_byte_dance")
                    .show(effectFragment).commitNow();
        } else {
            fragmentTransaction.show(effectFragment).commitNow();
        }
    }

    private void bindListeners() {
        beautySwitch.setOnCheckedChangeListener(this::onBeautyToggled);
    }

    /**
     * Runs on every switch change. It updates the state label, then forwards the state to the
     * engine callback (BeautyFilter's implementation only flips its per-frame enabled flag) and to
     * the toggle listener; either one is skipped when null.
     */
    private void onBeautyToggled(CompoundButton view, boolean on) {
        stateText.setText(on ? "打开美颜" : "关闭美颜");

        if (effectListener != null) {
            effectListener.setBeautyEnabled(on);
        }
        if (beautyStateListener != null) {
            beautyStateListener.beautyToggle(on);
        }
    }

    /**
     * The listener is read at each toggle, so setting it after the view exists still takes effect.
     */
    public void setBeautyStateListener(BeautyFragment.BeautyToggleListener beautyStateListener) {
        this.beautyStateListener = beautyStateListener;
    }
}
