/*
 * Contributor list dialog: the constructor only stores its arguments. onCreate sizes the window by
 * orientation, binds an adapter straight to the contributors list and asks ApiHelper once for the
 * data. The callback appends the users in the order received and refreshes the adapter, so the
 * dialog shows the server's order unchanged.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.RiceRollContributorItem;
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.bean.user.NewRankUserEntity;
import com.valvivio.video.bean.user.NewRiceRollContributorEntityArray;

import java.util.ArrayList;
import java.util.List;

/** The list of the room's rice-roll contributors, the greatest first: at the bottom, or at the end in landscape. */
public class RiceRollContributorListDialog extends Dialog {
    private final String name;
    private final int orientation;
    private final boolean isLive;
    private final String vid;
    /**
     * The adapter shares this list by reference, so appending here and then notifying is enough to
     * show new rows.
     */
    private final List<NewRankUserEntity> contributors = new ArrayList<>();

    public RiceRollContributorListDialog(Context context, String name, int orientation, boolean isLive, String vid) {
        super(context);
        this.name = name;
        this.orientation = orientation;
        this.isLive = isLive;
        this.vid = vid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rice_roll_contributor_list);
        // Landscape gives gravity END, wrap width and full height, a side panel. Any other
        // orientation, for example ORIENTATION_PORTRAIT or ORIENTATION_UNDEFINED, gives gravity
        // BOTTOM, full width and wrap height.
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        getWindow().setGravity(landscape ? Gravity.END : Gravity.BOTTOM);
        getWindow().setLayout(landscape ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT,
                landscape ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT);
        RecyclerView list = findViewById(R.id.rice_roll_contributor_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // One row kind: createItem returns a RiceRollContributorItem whatever type it is given.
        CommonRcvAdapter<NewRankUserEntity> adapter = new CommonRcvAdapter<NewRankUserEntity>(contributors) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new RiceRollContributorItem(getContext());
            }
        };
        list.setAdapter(adapter);
        // Sent from onCreate, which Dialog runs once per instance when it is first created or
        // shown, so reopening the same instance does not fetch again.
        ApiHelper.getInstance(getContext()).getRiceRollList(name, 0, 20, new ApiCallback<NewRiceRollContributorEntityArray>() {
            @Override
            public void onSuccess(NewRiceRollContributorEntityArray result) {
                // A null result or a null user list leaves the list empty and the adapter
                // unrefreshed.
                if (result != null && result.getUsers() != null) {
                    contributors.addAll(result.getUsers());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
