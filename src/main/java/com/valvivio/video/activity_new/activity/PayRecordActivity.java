/*
 * Shows one of two paged record lists. The type extra picks the cash-out source or the points
 * source once, in initView, and both sources feed show, which merges pages into records, updates
 * the total and closes the refresh or load-more indicator. Refresh asks for offset 0 and replaces
 * the list, while load-more asks from next, the offset the previous reply returned. Failures go
 * through failed, and RecordAdapter formats amounts with the same amount method as the total.
 */
package com.valvivio.video.activity_new.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.bean.pay.PayCommonRecordEntityArray;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.EmptyView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A record list with its total, by extra_activity_type: "barley_record" the points records,
 * "third_cash_out_record" the cash-outs (amounts in hundredths). Pull to refresh, pull up for more.
 */
public class PayRecordActivity extends BaseInjectActivity {
    /**
     * Sent as count on every request.
     */
    private static final int PAGE = 20;
    SwipeRecyclerView mRecyclerView;
    TextView mTotalAmountTv;
    TextView mTotalMoneyTv;
    TextView mTvTitle;
    EmptyView mEmptyView;
    SmartRefreshLayout mRefreshLayout;
    View mTotalView;
    /**
     * Backing list for RecordAdapter; show clears it for a first page and appends to it otherwise.
     */
    private final List<PayCommonRecordEntityArray.Record> records = new ArrayList<>();
    /**
     * Set once in initView. Any type other than third_cash_out_record, including no type at all,
     * means points records.
     */
    private boolean cashOut;
    /**
     * Offset for the next load-more, taken from the last reply. It is 0 before any reply, so a
     * pull-up at that point behaves like a refresh.
     */
    private int next;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_record;
    }

    @Override
    protected void initView() {
        cashOut = "third_cash_out_record".equals(getIntent().getStringExtra("extra_activity_type"));
        mTvTitle.setText(cashOut ? R.string.cash_out_record : R.string.barley_record);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new RecordAdapter());
        // Refresh always restarts at offset 0.
        mRefreshLayout.setOnRefreshListener(layout -> load(0));
        mRefreshLayout.setOnLoadMoreListener(layout -> load(next));
    }

    @Override
    protected void loadData() {
        load(0);
    }

    private void load(int start) {
        // The cash-out list is posted directly with OkGo and tagged with this screen; the points
        // list goes through ApiHelper.
        if (cashOut) {
            OkGo.<PayCommonRecordEntityArray>post(ApiUrls.getCashRecordListUrl()).tag(this)
                    .params("start", start).params("count", PAGE)
                    .executeLotus(new f<PayCommonRecordEntityArray>() {
                        @Override
                        public void onSuccess(Response<PayCommonRecordEntityArray> response) {
                            show(start, response.body());
                        }

                        @Override
                        public void onLotusError(int code, String message) {
                            failed(message);
                        }

                        @Override
                        public void onError(Response<PayCommonRecordEntityArray> response) {
                            failed(getString(R.string.msg_network_bad_check_retry));
                        }
                    });
        } else {
            ApiHelper.getInstance(this).getPayRecords(start, PAGE, new ApiCallback<PayCommonRecordEntityArray>() {
                @Override
                public void onSuccess(PayCommonRecordEntityArray result) {
                    show(start, result);
                }

                @Override
                public void onFailure(String errorText) {
                    failed(errorText);
                }

                @Override
                public void onError(String errorText) {
                    failed(getString(R.string.msg_network_bad_check_retry));
                }
            });
        }
    }

    private void show(int start, PayCommonRecordEntityArray page) {
        // A reply that arrives while the screen is finishing, or that has no body, is ignored.
        if (isFinishing() || page == null) {
            return;
        }
        // Only a page requested from offset 0 replaces the list; every other page is appended. For
        // example, start 20 with 20 new records gives 40 rows.
        if (start == 0) {
            records.clear();
        }
        if (page.getRecords() != null) {
            records.addAll(page.getRecords());
        }
        // next is taken from the server reply, not computed from start plus the page size.
        next = page.getNext();
        // The total shown is the one in the latest page.
        mTotalMoneyTv.setText(amount(page.getTotal()));
        mRecyclerView.getAdapter().notifyDataSetChanged();
        // The empty view follows the merged list, not just this page.
        mEmptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        // Both indicators are closed because either listener may have started this load.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    private void failed(String message) {
        // Skipped while finishing, so no toast or indicator change follows the screen's close.
        if (!isFinishing()) {
            ToastUtils.show(this, message);
            mRefreshLayout.finishRefresh(false);
            mRefreshLayout.finishLoadMore(false);
        }
    }

    private String amount(long value) {
        // Cash-out amounts are hundredths, so 12345 shows 123.45 and 5 shows 0.05; points print as
        // the integer, so 12345 stays 12345.
        return cashOut ? new DecimalFormat("#0.00").format(value / 100.0) : String.valueOf(value);
    }

    @Override
    public void onViewClick(View view) {
        // The back id is taken from com.easylive.secretchat.R, the same package the binding
        // classes use for iv_common_back.
        if (view.getId() == com.easylive.secretchat.R.id.iv_common_back) {
            finish();
        }
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are plain TextViews built in code, with padding given in pixels.
            TextView row = new TextView(parent.getContext());
            row.setPadding(32, 24, 32, 24);
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Row text is the title, the amount in this screen's format and the time, separated by
            // two spaces.
            PayCommonRecordEntityArray.Record record = records.get(position);
            ((TextView) holder.itemView).setText(record.getTitle() + "  " + amount(record.getAmount()) + "  " + record.getTime());
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }
}
