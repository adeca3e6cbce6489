/*
 * Lists either consumption records or refund records for the account id stored in
 * SharedPreferences, loading them ten at a time through OrderPresenter into a pull-to-refresh
 * list. The intent's record_tag, "0" or "1", picks the title, the adapter mode and which list in
 * each result is shown. Each onResume and each pull-down reloads from page 1, while a pull-up asks
 * for the next page only while the last accepted result is not marked lastPage. getData is the
 * callback: it replaces or appends rows, then advances page and keeps the result for that check.
 */
package com.alsaria.order.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.base.util.Utils;
import com.alsaria.order.R;
import com.alsaria.order.bean.CashPayRefundListModel;
import com.alsaria.order.idal.IGetDataView;
import com.alsaria.order.presenter.OrderPresenter;
import com.alsaria.order.ui.adapter.RecordListAdapter;
import com.alsaria.widget.pulltorefresh.PullToRefreshBase;
import com.alsaria.widget.pulltorefresh.PullToRefreshListView;

public class RecordActivity extends OrderBaseActivity implements PullToRefreshBase.OnRefreshListener2, IGetDataView {
    private PullToRefreshListView pullToRefreshListView;
    private OrderPresenter orderPresenter;
    /**
     * Next page to request: it starts at 1, is reset by a refresh and goes up by one after each
     * accepted result.
     */
    private int page = 1;
    private RecordListAdapter recordListAdapter;
    private String record_tag;
    /**
     * Last accepted result; it stays null until the first response, so an earlier pull-up only
     * ends the refresh animation.
     */
    private CashPayRefundListModel cashPayRefundListModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_layout);
        initParams();
        initView();
    }

    private void initParams() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without a bundle the activity finishes and record_tag stays null, so no title is set and
        // getData passes no list to the adapter.
        if (bundle == null) {
            finish();
            return;
        }
        record_tag = bundle.getString("record_tag");
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_order_list);
        if (toolbar != null) {
            findViewById(R.id.img_order_list_back).setVisibility(View.VISIBLE);
            findViewById(R.id.img_order_list_back).setOnClickListener(backListener());
        }
        // Tags other than "0" and "1" keep the layout's default title.
        if ("0".equals(record_tag)) {
            ((TextView) findViewById(R.id.tv_order_list_title)).setText("消费记录");
        } else if ("1".equals(record_tag)) {
            ((TextView) findViewById(R.id.tv_order_list_title)).setText("退款记录");
        }
        setBackIconVisible();
        orderPresenter = new OrderPresenter(this);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.order_list);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.getRefreshableView().setDividerHeight(0);
        recordListAdapter = new RecordListAdapter(this, record_tag);
        pullToRefreshListView.setAdapter(recordListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestData();
    }

    public void requestData() {
        requestRecordList(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        requestRecordList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // For example, after page 2 arrives with lastPage false, a pull-up requests page 3; once
        // lastPage is true, pull-ups just complete.
        if (cashPayRefundListModel != null && !cashPayRefundListModel.lastPage) {
            requestRecordList(false);
        } else {
            refreshView.onRefreshComplete();
        }
    }

    private void requestRecordList(boolean isRefresh) {
        if (isRefresh) {
            // A load-more keeps page where getData left it, so it asks for the page after the last
            // one received.
            page = 1;
        }
        // The page size is sent as the string "10".
        orderPresenter.getCashPayRefund(
                SharedPreferencesHelper.readString(this, "accountUserId"), record_tag, "10", page, pullToRefreshListView, this);
    }

    @Override
    public <T> void getData(T object) {
        if (object == null) return;
        if (!(object instanceof CashPayRefundListModel)) return;
        if ("0".equals(record_tag)) {//消费记录
            CashPayRefundListModel cashPayRefundListModel = (CashPayRefundListModel) object;
            // A null list shows a toast and returns before the adapter, page and stored result
            // change, so the rows already shown stay.
            if (cashPayRefundListModel.cashPayList == null) {//保证以前的数据不被冲掉
                Utils.showFailedToast(this, "该账户没有消费记录");
                return;
            }
            // page == 1 tells the adapter to replace its data rather than append, so a refresh
            // clears the old rows before page becomes 2.
            recordListAdapter.setData(page == 1, object == null ? null : ((CashPayRefundListModel) object).cashPayList);
        } else if ("1".equals(record_tag)) {//退款记录
            CashPayRefundListModel cashPayRefundListModel = (CashPayRefundListModel) object;
            if (cashPayRefundListModel.cashRefundList == null) {//保证以前的数据不被冲掉
                Utils.showFailedToast(this, "该账户没有退款记录");
                return;
            }
            recordListAdapter.setData(page == 1, object == null ? null : ((CashPayRefundListModel) object).cashRefundList);
        }
        // Runs for any CashPayRefundListModel that reaches here, so page also advances when
        // record_tag matches neither branch.
        if (object != null) {
            page = page + 1;
            cashPayRefundListModel = (CashPayRefundListModel) object;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's hold on this view when the activity is destroyed.
        orderPresenter.onDestroy(this);
    }

}
