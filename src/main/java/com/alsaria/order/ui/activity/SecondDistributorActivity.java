/*
 * Shows a paged list of second-level distributor records for the account id stored in
 * SharedPreferences, loading ten per request through OrderPresenter into a pull-to-refresh list.
 * Each onResume and each pull-down reloads from page 1. A pull-up requests the next page only
 * while the last result is not marked lastPage. getData receives each result, replaces or appends
 * tntSecondUserList in the adapter, then advances page and keeps the result for that check.
 */
package com.alsaria.order.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.order.R;
import com.alsaria.order.bean.SecondDistributorModel;
import com.alsaria.order.idal.IGetDataView;
import com.alsaria.order.presenter.OrderPresenter;
import com.alsaria.order.ui.adapter.SecondManageListAdapter;
import com.alsaria.widget.pulltorefresh.PullToRefreshBase;
import com.alsaria.widget.pulltorefresh.PullToRefreshListView;

/**
 * 二级分销商信息管理
 */
public class SecondDistributorActivity extends OrderBaseActivity implements PullToRefreshBase.OnRefreshListener2, IGetDataView {
    private PullToRefreshListView secondDistributorListView;
    private OrderPresenter orderPresenter;
    /**
     * Next page to request: 1 after a refresh, then raised by one in getData after each accepted
     * result.
     */
    private int page = 1;
    private SecondManageListAdapter secondManageListAdapter;
    /**
     * Last accepted result; while it is null, a pull-up only ends the refresh animation.
     */
    private SecondDistributorModel secondDistributorModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_layout);
        initView();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_order_list);
        ((TextView) findViewById(R.id.tv_order_list_title)).setText("二级分销商信息管理");
        if (toolbar != null) {
            findViewById(R.id.img_order_list_back).setVisibility(View.VISIBLE);
            findViewById(R.id.img_order_list_back).setOnClickListener(backListener());
        }
        setSupportActionBar(toolbar);
        orderPresenter = new OrderPresenter(this);
        secondDistributorListView = (PullToRefreshListView) findViewById(R.id.order_list);
        secondDistributorListView.setOnRefreshListener(this);
        secondDistributorListView.getRefreshableView().setDividerHeight(0);

        secondManageListAdapter = new SecondManageListAdapter(this);
        secondDistributorListView.setAdapter(secondManageListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestData();
    }

    public void requestData() {
        requestSecondDistributorList(true);
    }

    private void requestSecondDistributorList(boolean isRefresh) {
        if (isRefresh) {
            // A load-more skips this reset and uses the page value that getData already advanced.
            page = 1;
        }
        // The page size is passed here as the int 10.
        orderPresenter.getSecondDistributor(SharedPreferencesHelper.readString(this, "accountUserId"), page, 10, secondDistributorListView, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        requestSecondDistributorList(true);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // For example, once page 1 has arrived with lastPage false, page is 2 and a pull-up
        // requests it.
        if (secondDistributorModel != null && !secondDistributorModel.lastPage) {
            requestSecondDistributorList(false);
        } else {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public <T> void getData(T object) {
        if (object == null) return;
        if (!(object instanceof SecondDistributorModel)) return;
        // page == 1 makes the adapter replace its rows, and any later page appends to them.
        secondManageListAdapter.setData(page == 1, object == null ? null : ((SecondDistributorModel) object).tntSecondUserList);
        if (object != null) {
            // Runs only after the adapter has the data, so a failed or wrongly typed response
            // leaves both page and the stored result unchanged.
            page = page + 1;
            this.secondDistributorModel = (SecondDistributorModel) object;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's hold on this view when the activity is destroyed.
        orderPresenter.onDestroy(this);
    }
}
