/*
 * Shows the bound device's reports in a paged list. The presenter is asked for a page by serial
 * number and curPage, and answers through setReportList or showError. curPage starts at 1 and
 * moves up only after a non-empty page arrives, so it names the next page to fetch.
 * Pull-to-refresh resets it to 1, and retry repeats the same page. Global.getDevice() must be
 * non-null when init runs, because every request reads device.getSerNum().
 */
package com.dorderel.gaodeditu.ui.activity.report;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.ReportInfo;
import com.dorderel.gaodeditu.mvp.presenter.ReportPresenter;
import com.dorderel.gaodeditu.mvp.view.IReportView;
import com.dorderel.gaodeditu.ui.adapter.ReportAdapter;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.RecyclerViewHelper;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.listener.LoadMoreListener;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.listener.TipsListener;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.utils.T;

import java.util.ArrayList;
import java.util.List;

public class ReportListActivity extends BaseActivity<ReportPresenter> implements IReportView, LoadMoreListener, TipsListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.toolbar)
    ToolBarView toolBarView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    ReportAdapter reportAdapter;
    RecyclerViewHelper recyclerHelper;

    /**
     * Next page to request; a value of 1 means the first page is next.
     */
    private int curPage = 1;
    /**
     * Backing list handed to ReportAdapter in init; it is replaced on page 1 and appended to on
     * later pages.
     */
    List<ReportInfo> reportList;
    Device device;


    @Override
    protected int setLayoutResource() {
        return R.layout.activity_report_list;
    }

    @Override
    protected ReportPresenter initPresenter() {
        return new ReportPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        device = Global.getDevice();
        reportList = new ArrayList<ReportInfo>();
        swipeRefreshLayout.setOnRefreshListener(this);
        reportAdapter = new ReportAdapter(reportList);
        recyclerHelper = new RecyclerViewHelper(recyclerView, reportAdapter);
        recyclerHelper.setTipsEmptyView(R.layout.view_data_empty);
        recyclerHelper.setTipsLoadingView(R.layout.view_data_loading);
        recyclerHelper.setTipsErrorView(R.layout.view_data_error);
        recyclerHelper.setLoadMoreListener(this);
        recyclerHelper.setTipsListener(this);
        mPresenter.getReportList(device.getSerNum(), curPage);
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        mPresenter.getReportList(device.getSerNum(), curPage);
    }

    @Override
    public void retry() {
        mPresenter.getReportList(device.getSerNum(), curPage);
    }


    @Override
    public void loadMore() {
        // With curPage still 1, no first page has brought any items, so nothing is requested and
        // the load-more state is ended at once.
        if (curPage == 1) {
            recyclerHelper.loadMoreFinish(true);
            recyclerHelper.loadTipsComplete();
        } else {
            mPresenter.getReportList(device.getSerNum(), curPage);
        }
    }


    @Override
    public void showError(String errorMsg) {
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }

        // Errors while fetching page 1 (first load, refresh or their retry) switch to the error
        // tips view and stop the refresh spinner. Errors on later pages only mark the load-more
        // step as failed and keep what is already shown.
        if (curPage <= 1) {
            recyclerHelper.loadTipsError();
            swipeRefreshLayout.setRefreshing(false);
        } else {
            recyclerHelper.loadMoreError();
        }
    }

    @Override
    public void setReportList(List<ReportInfo> reports) {
        if (reports != null) {
            // Example: a first page of 10 reports replaces the list and sets curPage to 2, so the
            // next loadMore asks for page 2. An empty first page leaves curPage at 1.
            if (curPage <= 1) {
                reportList.clear();
                reportList.addAll(reports);
                recyclerHelper.loadTipsComplete();
                swipeRefreshLayout.setRefreshing(false);
                if (reports.size() > 0) {
                    curPage++;
                }
            } else {
                reportList.addAll(reports);
                if (reports.size() > 0) {
                    recyclerHelper.loadMoreFinish(true);
                    curPage++;
                } else {
                    // An empty later page passes false, unlike the true given after items arrive,
                    // and curPage stays where it is.
                    recyclerHelper.loadMoreFinish(false);
                }
            }
        } else {
            // A null result ends the loading and refresh indicators but keeps the current list and
            // page.
            recyclerHelper.loadTipsComplete();
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
