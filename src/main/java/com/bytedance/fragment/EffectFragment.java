/*
 * Buttons are built in code for each tab. A tap selects a ComposerNode from the shared nodes map
 * on the beauty and reshape tabs, or a FilterItem on the filter tab. The seek bar then edits
 * whichever is current, and showIntensity moves the bar without echoing the value back. The filter
 * choice is remembered by its list position in AppPreferences.
 */
package com.bytedance.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.beauty.BeautyEffectProvider;
import com.bytedance.beauty.BeautyItemProvider;
import com.bytedance.beauty.FilterItemProvider;
import com.bytedance.model.ButtonItem;
import com.bytedance.model.ComposerNode;
import com.bytedance.model.FilterItem;
import com.bytedance.provider.composer.ComposerProvider;
import com.bytedance.provider.filter.FilterProvider;
import com.bytedance.provider.item.ItemProvider;
import com.ccvideo.R;
import com.valvivio.video.live.rtmp.callback.EffectCallback;
import com.valvivio.video.prefs.AppPreferences;

import java.io.File;
import java.util.List;

/**
 * The effect panel: beauty, reshape and filter tabs. A button picks an effect (the reset button
 * puts the tab's effects back to their starting values) or a colour filter, and the seek bar sets
 * its intensity. Every change goes to the engine through the EffectCallback, which saves it; the
 * providers read the saved values back when the panel opens again.
 */
public class EffectFragment extends Fragment {
    /**
     * Asked before any beauty or reshape choice, including the reset with id -1; false stops the
     * action, though the button still shows as selected.
     */
    public interface CheckAvailableCallback {
        boolean checkAvailable(int id);
    }

    private static final int BEAUTY = 0x10000, RESHAPE = 0x20000;
    private final ItemProvider itemProvider = new BeautyItemProvider();
    private final ComposerProvider composerProvider = new BeautyEffectProvider();
    private final FilterProvider filterProvider = new FilterItemProvider();
    /**
     * One ComposerNode per id, shared across tabs, so a value set on one tab is still there when
     * that tab is shown again.
     */
    private final SparseArray<ComposerNode> nodes = new SparseArray<>();
    private CheckAvailableCallback checkAvailableCallback;
    private EffectCallback callback;
    private LinearLayout itemsLayout;
    private SeekBar seekBar;
    private ComposerNode currentNode;
    private FilterItem currentFilter;
    /**
     * True only while showIntensity moves the bar, so that change is not taken as the user's and
     * sent back.
     */
    private boolean binding;

    /**
     * Both setters return this and must run before onViewCreated, which hands node paths to the
     * engine only if callback is already set.
     */
    public EffectFragment setCheckAvailableCallback(CheckAvailableCallback checkAvailableCallback) {
        this.checkAvailableCallback = checkAvailableCallback;
        return this;
    }

    public EffectFragment setCallback(EffectCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_effect, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        itemsLayout = view.findViewById(R.id.effect_items);
        seekBar = view.findViewById(R.id.effect_seek_bar);
        // Every beauty and reshape effect is active, so the engine loads each node folder they use.
        for (int category : new int[]{BEAUTY, RESHAPE}) {
            for (ButtonItem item : itemProvider.getItems(category)) {
                // -1 marks the reset button, which has no node of its own, so it stays out of the
                // map.
                if (item.node.id != -1) {
                    // Keyed by id, so a node listed under both categories is kept once, with the
                    // reshape copy winning because it is put last.
                    nodes.put(item.node.id, item.node);
                }
            }
        }
        if (callback != null) {
            callback.setComposerNodes(composerProvider.getComposerPaths(nodes));
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (!binding) {
                    // Progress maps to intensity by a hundredth, so 75 becomes 0.75.
                    onIntensityChanged(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        RadioGroup tabs = view.findViewById(R.id.effect_tabs);
        tabs.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        // With nothing checked the id is -1, which showTab treats as the beauty tab.
        showTab(tabs.getCheckedRadioButtonId());
    }

    private void showTab(int tabId) {
        itemsLayout.removeAllViews();
        currentNode = null;
        currentFilter = null;
        if (tabId == R.id.effect_tab_filter) {
            List<FilterItem> filters = filterProvider.getFilterItems();
            for (int i = 0; i < filters.size(); i++) {
                final int position = i;
                FilterItem filter = filters.get(i);
                addButton(filter.icon, filter.title, () -> selectFilter(position, filter));
            }
            return;
        }
        List<ButtonItem> items = itemProvider.getItems(tabId == R.id.effect_tab_reshape ? RESHAPE : BEAUTY);
        for (ButtonItem item : items) {
            // Takes the shared node, so earlier values survive tab switches; ids not in the map,
            // such as -1, fall back to the item's own node.
            ComposerNode node = nodes.get(item.node.id, item.node);
            addButton(item.icon, item.title, () -> selectNode(node, items));
        }
    }

    private void addButton(int icon, String title, Runnable onClick) {
        TextView button = new TextView(requireContext());
        button.setText(title);
        button.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        button.setOnClickListener(v -> {
            for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                itemsLayout.getChildAt(i).setSelected(itemsLayout.getChildAt(i) == v);
            }
            onClick.run();
        });
        itemsLayout.addView(button);
    }

    private void selectNode(ComposerNode node, List<ButtonItem> items) {
        if (checkAvailableCallback != null && !checkAvailableCallback.checkAvailable(node.id)) {
            return;
        }
        // Reset: each node of this tab returns to the provider's value and is sent to the engine.
        // No node stays chosen, so the bar changes nothing until another is picked.
        if (node.id == -1) {
            for (ButtonItem item : items) {
                ComposerNode effect = nodes.get(item.node.id);
                if (effect != null) {
                    effect.value = composerProvider.getComposerValue(effect.id);
                    apply(effect);
                }
            }
            currentNode = null;
            return;
        }
        currentNode = node;
        showIntensity(node.value);
    }

    private void selectFilter(int position, FilterItem filter) {
        currentFilter = filter;
        // The list index is stored, so the saved choice assumes the filter list keeps its order.
        AppPreferences.getInstance().putInt("byte_dance_filter_position", position);
        if (callback != null) {
            // The file is sent first, then the intensity; an item with an empty path sends null as
            // the file.
            callback.setFilterFile(TextUtils.isEmpty(filter.path) ? null : new File(filter.path));
            callback.setIntensity(filter.value);
        }
        showIntensity(filter.value);
    }

    private void onIntensityChanged(float value) {
        // The node is checked before the filter: beauty and reshape tabs edit the chosen node, and
        // the filter tab edits the chosen filter. With neither chosen, nothing happens.
        if (currentNode != null) {
            currentNode.value = value;
            apply(currentNode);
        } else if (currentFilter != null && callback != null) {
            currentFilter.value = value;
            callback.setIntensity(value);
        }
    }

    private void apply(ComposerNode node) {
        if (callback != null) {
            // A copy is sent, so the engine never holds the node that this fragment keeps
            // changing.
            callback.applyComposerNode(new ComposerNode(node.id, node.path, node.key, node.value));
        }
    }

    private void showIntensity(float value) {
        // setProgress calls onProgressChanged at once, so without the flag the shown value would
        // be sent back rounded: 0.456 shows as 46 and would return as 0.46.
        binding = true;
        seekBar.setProgress(Math.round(value * 100));
        binding = false;
    }
}
