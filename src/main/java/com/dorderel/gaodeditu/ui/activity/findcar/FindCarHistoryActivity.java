/*
 * Shows find-car history records in a paged list with pull-to-refresh and load-more, and lets the
 * user enter a selection mode to delete chosen records. The presenter delivers each page through
 * setFindCarHistory. That method replaces the list when curPage is 1, otherwise appends, and moves
 * curPage forward only when more pages exist. Toolbar taps switch check states through
 * initDataAndView. The bottom bar collects checked records, confirms them in a dialog and asks the
 * presenter to delete them. deleteSuccess then removes those records locally, broadcasts them on
 * EventBus, and either closes the screen or returns to normal mode.
 */
package com.dorderel.gaodeditu.ui.activity.findcar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.data.entity.greendao.FindHistory;
import com.dorderel.gaodeditu.data.enums.CheckStatus;
import com.dorderel.gaodeditu.event.FindHistoryDeleteEvent;
import com.dorderel.gaodeditu.mvp.presenter.FindCarHistoryPresenter;
import com.dorderel.gaodeditu.mvp.presenter.FindCarHistoryPresenterImpl;
import com.dorderel.gaodeditu.mvp.view.IFindCarHistoryView;
import com.dorderel.gaodeditu.ui.adapter.FindCarHistoryAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.RecyclerViewHelper;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.listener.LoadMoreListener;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.listener.TipsListener;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.utils.T;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FindCarHistoryActivity extends BaseActivity<FindCarHistoryPresenter> implements IFindCarHistoryView, LoadMoreListener, TipsListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar_btn_left_img)
    ImageView tbBtnLeftImg;
    @BindView(R.id.toolbar_btn_left_text)
    TextView tbBtnLeftText;
    @BindView(R.id.toolbar_tv_title)
    TextView tbTitle;
    @BindView(R.id.toolbar_btn_right_text)
    TextView tbBtnRightText;
    @BindView(R.id.toolbar_btn_right_container)
    LinearLayout llToolBarRightContainer;
    @BindView(R.id.toolbar_btn_right_cancle)
    TextView tbBtnRightCancle;
    @BindView(R.id.ll_toolbar_bottom_container)
    LinearLayout llToolBarContainer;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Built in init over findHistoryList itself, so the adapter shows changes to that list once
     * the helper is told to refresh.
     */
    FindCarHistoryAdapter findCarHistoryAdapter;
    List<FindHistory> findHistoryList;
    /**
     * Null until the first tap on the bottom bar, then refilled on each tap; deleteSuccess walks
     * this same list, so it must still hold the confirmed selection when the presenter reports
     * success.
     */
    List<FindHistory> findHistoryDeleteList;

    private RecyclerViewHelper recyclerHelper;
    /**
     * Number of the next page to request; reset to 1 by refresh and retry, and raised only when
     * the presenter reports that more data exists.
     */
    private int curPage = 1;// 当前页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_find_car_history;
    }

    @Override
    protected FindCarHistoryPresenter initPresenter() {
        return new FindCarHistoryPresenterImpl(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        // The list must exist before the adapter and helper are built around it, since later pages
        // are added to this same instance.
        findHistoryList = new ArrayList<>();
        findCarHistoryAdapter = new FindCarHistoryAdapter(findHistoryList);
        recyclerHelper = new RecyclerViewHelper(recyclerView, findCarHistoryAdapter);
        recyclerHelper.setTipsEmptyView(R.layout.view_data_empty);
        recyclerHelper.setTipsLoadingView(R.layout.view_data_loading);
        recyclerHelper.setTipsErrorView(R.layout.view_data_error);
        recyclerHelper.setLoadMoreListener(this);
        recyclerHelper.setTipsListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The first request uses page 1, so the result takes the replace path in
        // setFindCarHistory.
        mPresenter.getFindCarHistory(curPage);
    }

    @OnClick({R.id.toolbar_btn_left_img, R.id.toolbar_btn_left_text, R.id.toolbar_btn_right_text, R.id.toolbar_btn_right_cancle, R.id.ll_toolbar_bottom_container})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_btn_left_img:
                finish();
                break;
            case R.id.toolbar_btn_left_text:
                // The left text is only visible in selection mode and selects every record there.
                initDataAndView(CheckStatus.CHECKED);
                break;
            case R.id.toolbar_btn_right_text:
                initDataAndView(CheckStatus.CHECKABLE);
                break;
            case R.id.toolbar_btn_right_cancle:
                initDataAndView(CheckStatus.NOCHECK);
                break;
            case R.id.ll_toolbar_bottom_container:
                // Cleared on every tap so records checked in an earlier attempt are not deleted
                // again.
                if (findHistoryDeleteList == null)
                    findHistoryDeleteList = new ArrayList<>();
                findHistoryDeleteList.clear();
                for (FindHistory findHistory : findHistoryList) {
                    if (findHistory.isCheck()) {
                        findHistoryDeleteList.add(findHistory);
                    }
                }
                // For example, with three records of which two are checked, the list holds two and
                // the dialog appears; with none checked a toast asks the user to select first.
                if (findHistoryDeleteList.size() > 0) {
                    new android.app.AlertDialog.Builder(FindCarHistoryActivity.this)
                            .setTitle(mContext.getString(R.string.video_delete_title))
                            .setMessage(mContext.getString(R.string.video_delete_content))
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mPresenter.deleteFindCarHistory(findHistoryDeleteList);
                                    // The progress dialog is dismissed by deleteSuccess, or by
                                    // showError when it receives a non-empty message.
                                    showProgressDialog(R.string.tip_deleting);
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    T.showShort(mContext, R.string.tip_delete_select);
                }
                break;
        }
    }

    /**
     * 初始化View状态
     *
     * @param checkStatus
     */
    private void initDataAndView(CheckStatus checkStatus) {
        // Leaving selection mode also clears every check flag, so entering it again starts with
        // nothing selected.
        if (checkStatus == CheckStatus.NOCHECK) {
            for (FindHistory findHistory : findHistoryList) {// 初始化都不选中
                findHistory.setCheck(false);
            }
            tbBtnLeftImg.setVisibility(View.VISIBLE);
            tbBtnLeftText.setVisibility(View.GONE);
            tbBtnRightText.setVisibility(View.VISIBLE);
            tbBtnRightCancle.setVisibility(View.GONE);
            llToolBarContainer.setVisibility(View.GONE);
            findCarHistoryAdapter.setCheckStatus(CheckStatus.NOCHECK);
            recyclerHelper.notifyDataSetChanged();
        } else if (checkStatus == CheckStatus.CHECKABLE) {
            tbBtnLeftImg.setVisibility(View.GONE);
            tbBtnLeftText.setVisibility(View.VISIBLE);
            tbBtnRightText.setVisibility(View.GONE);
            tbBtnRightCancle.setVisibility(View.VISIBLE);
            llToolBarContainer.setVisibility(View.VISIBLE);
            findCarHistoryAdapter.setCheckStatus(CheckStatus.CHECKABLE);
            recyclerHelper.notifyDataSetChanged();
        } else if (checkStatus == CheckStatus.CHECKED) {
            for (FindHistory history : findHistoryList) {// 初始化都选中
                history.setCheck(true);
            }
            findCarHistoryAdapter.setCheckStatus(CheckStatus.CHECKABLE);
            recyclerHelper.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {//下拉刷新
        // Refresh restarts from page 1, so the result replaces the list instead of appending.
        curPage = 1;
        mPresenter.getFindCarHistory(curPage);
    }

    @Override
    public void loadMore() {//上拉加载
        // curPage stays at 1 when the first page reported no more data. For example, a first page
        // with more data raises curPage to 2, and this call then requests page 2; otherwise
        // load-more is closed with no further pages.
        if (curPage == 1) {
            recyclerHelper.loadMoreFinish(false);
            recyclerHelper.loadTipsComplete();
        } else {
            mPresenter.getFindCarHistory(curPage);
        }
    }

    @Override
    public void retry() {//重试
        curPage = 1;
        mPresenter.getFindCarHistory(curPage);
    }

    @Override
    public void showError(String error) {
        // An empty message is treated as a load failure. On page 1 it shows the error view and
        // stops the refresh spinner; on later pages only the load-more footer shows the error. A
        // non-empty message is shown as a toast and closes the progress dialog.
        if (StringUtils.isNullOrEmpty(error)) {
            if (curPage <= 1) {
                recyclerHelper.loadTipsError();
                swipeRefreshLayout.setRefreshing(false);
            } else {
                recyclerHelper.loadMoreError();
            }
        } else {
            T.showShort(mContext, error);
            dissProgressDialog();
        }
    }

    @Override
    public void setFindCarHistory(List<FindHistory> findHistorys, boolean isHasMore) {
        if (findHistoryList != null) {
            // Page 1 replaces the whole list. The edit button container is shown only when that
            // page has records.
            if (curPage <= 1) {
                findHistoryList.clear();
                findHistoryList.addAll(findHistorys);
                recyclerHelper.loadTipsComplete();
                swipeRefreshLayout.setRefreshing(false);
                if (isHasMore) {
                    curPage++;
                }
                if (findHistorys.size() > 0) {
                    llToolBarRightContainer.setVisibility(View.VISIBLE);
                } else {
                    llToolBarRightContainer.setVisibility(View.GONE);
                }
            } else {
                // A later page is appended. The load-more footer stays active and curPage advances
                // only if the presenter reports more data.
                findHistoryList.addAll(findHistorys);
                if (isHasMore) {
                    recyclerHelper.loadMoreFinish(true);
                    curPage++;
                } else {
                    recyclerHelper.loadMoreFinish(false);
                }
            }
        } else {
            recyclerHelper.loadTipsComplete();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void deleteSuccess() {
        T.showShort(mContext, R.string.video_delete_success);
        dissProgressDialog();
        // Records are matched with contains and remove, so equality of FindHistory decides which
        // entries leave the list.
        for (FindHistory findHistory : findHistoryDeleteList) {
            if (findHistoryList.contains(findHistory)) {
                findHistoryList.remove(findHistory);
            }
        }
        // The event carries the same list instance that was sent to the presenter.
        EventBus.getDefault().post(new FindHistoryDeleteEvent(findHistoryDeleteList));
        // Closes the screen when nothing is left; otherwise it returns to normal mode, which also
        // refreshes the list.
        if (findHistoryList.size() == 0) {
            finish();
        } else {
            initDataAndView(CheckStatus.NOCHECK);
        }
    }


}
