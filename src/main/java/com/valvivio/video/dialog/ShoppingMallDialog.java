/*
 * Dialog listing the goods offered in a live room, for the anchor or for a viewer. onCreate sets
 * the layout, builds the adapter over shoppingList, and loads the first page. loadGoods asks
 * ApiHelper for pages of 20 and merges each result into shoppingList. The adapter holds that same
 * list, so notifyDataSetChanged redraws it. nextPage carries the server's page cursor from one
 * call to the next.
 */
package com.valvivio.video.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ccvideo.R;
import com.valvivio.video.adapter.recycler.LiveShoppingRvcAdapter;
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.api.UserAgentUtils;
import com.valvivio.video.bean.AnchorShoppingEntity;
import com.valvivio.video.bean.AnchorShoppingEntityArray;

import java.util.ArrayList;
import java.util.List;

public class ShoppingMallDialog extends BaseLiveDialog {

    /**
     * The adapter gets this same instance, and clear and addAll change it in place; assigning a
     * new list would cut it off from the adapter.
     */
    private List<AnchorShoppingEntity> shoppingList = new ArrayList<>();
    private String anchorId = "";
    private String liveId = "";
    private String appVersion = "";
    private boolean isAnchor;

    private Context context;
    private LiveShoppingRvcAdapter adapter;
    /**
     * Starts at 0 and changes only from getNext of a non-empty page, so an empty page leaves it as
     * it was.
     */
    protected int nextPage;

    public ShoppingMallDialog(Context context, String liveId, String anchorId, boolean isAnchor) {
        super(context, R.style.Interactive_live_dialog);
        this.context = context;
        this.anchorId = anchorId;
        this.liveId = liveId;
        this.isAnchor = isAnchor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shopping_mall);
        // Only the first five characters of the literal are sent as the version parameter.
        appVersion = "5.16.0.0409".substring(0, 5);
        initRecyclerView();
        loadGoods(false);
    }

    @Override
    public void loadGoods(boolean isLoadMore) {
        // Page size is fixed at 20, and nextPage picks which page comes back.
        ApiHelper.getInstance(context).getShoppingList(liveId, anchorId, nextPage, 20, appVersion, new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                handleResult((AnchorShoppingEntityArray) object);
            }

            @Override
            public void onFailure(String errorText) {
                UserAgentUtils.handleError(errorText);
                showError(errorText);
            }

            @Override
            public void onError(String errorMessage) {
                super.onError(errorMessage);
                // After the base error handling, the shown count is set to 0.
                updateCount(0);
            }

            public void handleResult(AnchorShoppingEntityArray array) {
                if (array != null) {
                    // A first load or refresh (isLoadMore false) clears the list before adding,
                    // and load-more appends. A null array leaves the list as it was, and
                    // finishLoading is not called.
                    if (!isLoadMore) {
                        shoppingList.clear();
                    }
                    if (array != null && array.getGoodlist().size() > 0) {
                        nextPage = array.getNext();
                        shoppingList.addAll(array.getGoodlist());
                    }
                    adapter.notifyDataSetChanged();
                    updateCount(array == null ? 0 : array.getCount());
                    refreshView.finishLoading();
                }
            }
        });
    }

    private void initRecyclerView() {
        adapter = new LiveShoppingRvcAdapter(context, shoppingList, anchorId, isAnchor);
        // A grid with one column, which lays items out as a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshView.getRecyclerView().setLayoutManager(layoutManager);
        refreshView.setup();
        refreshView.getRecyclerView().setAdapter(adapter);
    }
}
