/*
 * Shows the user's tracks as a paged, pull-to-refresh list and handles deleting tracks and marking
 * them read. Requests go through requestTrackList to the presenter with a page index and
 * PAGE_COUNT. Results come back to setTrackList, which replaces the list for the first page or
 * appends for later ones, and advances curPageIndex. RecyclerViewHelper shows the loading, empty,
 * error and load-more states and calls back loadMore and retry. A TrackDeleteEvent stores the
 * position in mPos and asks for confirmation, and deleteResult then removes that row.
 */
package com.dorderel.gaodeditu.ui.activity.track;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.data.bean.TrackListBean;
import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.Track;
import com.dorderel.gaodeditu.data.entity.TrackData;
import com.dorderel.gaodeditu.event.TrackChangeEvent;
import com.dorderel.gaodeditu.event.TrackDeleteChangeEvent;
import com.dorderel.gaodeditu.event.TrackDeleteEvent;
import com.dorderel.gaodeditu.event.TrackReadStatusEvent;
import com.dorderel.gaodeditu.mvp.presenter.TrackPresenter;
import com.dorderel.gaodeditu.mvp.view.ITrackView;
import com.dorderel.gaodeditu.ui.adapter.TrackAdapter;
import com.dorderel.gaodeditu.ui.dialog.CommonTipDialog;
import com.dorderel.gaodeditu.ui.dialog.LongClickTipDialog;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.RecyclerViewHelper;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.listener.LoadMoreListener;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.listener.TipsListener;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.mvpframe.utils.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class TrackActivity extends BaseActivity<TrackPresenter> implements ITrackView, SwipeRefreshLayout.OnRefreshListener
        , LoadMoreListener, TipsListener {
    /**
     * Page size sent with every request.
     */
    private static final int PAGE_COUNT = 6;

    @BindView(R.id.toolbar)
    ToolBarView toolBarView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private ArrayList<Track> mTrackList;
    private TrackAdapter mTrackAdapter;
    private RecyclerViewHelper recyclerViewHelper;

    /**
     * Next page to request. It starts at 1, onRefresh resets it to 1, and setTrackList moves it to
     * the returned page plus one.
     */
    private int curPageIndex = 1;
    private CommonTipDialog tipDialog;
    /**
     * Position of the track pending deletion. trackDeleteEvent sets it, and both the confirm
     * callback and deleteResult read it.
     */
    private int mPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_track;
    }

    @Override
    protected TrackPresenter initPresenter() {
        return new TrackPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void init() {
        mTrackList = new ArrayList<Track>();
        // The adapter shares mTrackList, so the later clear and addAll calls show up once the
        // helper is notified.
        mTrackAdapter = new TrackAdapter(mTrackList);
        swipeRefreshLayout.setOnRefreshListener(TrackActivity.this);
        recyclerViewHelper = new RecyclerViewHelper(recyclerView, mTrackAdapter);
        recyclerViewHelper.setTipsEmptyView(R.layout.view_tracklist_empty);
        recyclerViewHelper.setTipsLoadingView(R.layout.view_data_loading);
        recyclerViewHelper.setTipsErrorView(R.layout.view_data_error);
        recyclerViewHelper.setLoadMoreListener(TrackActivity.this);
        recyclerViewHelper.setTipsListener(TrackActivity.this);

        requestTrackList(curPageIndex, PAGE_COUNT);

        toolBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EventDownloadedActivity.class);
                startActivity(intent);
            }
        });
    }

    private void requestTrackList(Integer curPageIndex, Integer pageCount) {

        mPresenter.getTrackList(curPageIndex, pageCount);
    }


    @Override
    public void onRefresh() {
        // Resetting to 1 makes the reply come back as a first page, which setTrackList treats as a
        // fresh list and clears.
        curPageIndex = 1;
        requestTrackList(curPageIndex, PAGE_COUNT);
    }

    /**
     * Uses curPageIndex as already advanced by setTrackList; for example, after page 1 loads this
     * requests page 2.
     */
    @Override
    public void loadMore() {
        //加载更多
        requestTrackList(curPageIndex, PAGE_COUNT);

    }

    /**
     * Repeats the page that failed, since curPageIndex only moves forward on a successful reply.
     */
    @Override
    public void retry() {
        //出错重试的时候回调
        requestTrackList(curPageIndex, PAGE_COUNT);

    }

    @Override
    public void showProgress() {
        showProgressDialog(R.string.tip_deleting);
    }

    @Override
    public void dissProgress() {
        dissProgressDialog();
    }

    @Override
    public void showError(String errorMsg) {
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }
        // An index of 1 or less means the first page failed, so the full-screen error view
        // replaces the list and the refresh spinner stops. Later pages only mark the load-more
        // footer as failed.
        if (curPageIndex <= 1) {
            recyclerViewHelper.loadTipsError();
            swipeRefreshLayout.setRefreshing(false);
        } else {
            recyclerViewHelper.loadMoreError();
        }
    }

    @Override
    public void showDeleteError(String errorMsg) {
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }

    }


    @Override
    public void setTrackList(TrackListBean tracks) {
        // A null bean, or a bean whose travel list is null, only stops the loading states,
        // including the refresh spinner.
        if (tracks != null) {
            if (tracks.getTravelList() != null) {
                // A current page of 1 or less replaces the list; any later page is appended.
                if (tracks.getCurPage() <= 1) {
                    //刷新数据
                    mTrackList.clear();
                    // Only a non-empty first page expands its first track and advances the index.
                    // For example, curPage 1 with six tracks sets curPageIndex to 2, while an
                    // empty page leaves it at 1.
                    if (tracks.getTravelList().size() > 0) {
                        tracks.getTravelList().get(0).isExpanded = true;
                        curPageIndex = tracks.getCurPage();
                        curPageIndex++;
                    }
                    mTrackList.addAll(tracks.getTravelList());
                    showHighLight();
                    // hasMore keeps the load-more footer active; otherwise the helper is told all
                    // data is shown.
                    if (tracks.isHasMore()) {
                        //加载更多完成
                        recyclerViewHelper.loadMoreFinish(true);
                    } else {
                        recyclerViewHelper.loadTipsComplete();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    showHighLight();
                } else {
                    //追加数据
                    mTrackList.addAll(tracks.getTravelList());
                    // The index advances only when more pages remain; on the last page it stays
                    // put and false is passed to loadMoreFinish.
                    if (tracks.isHasMore()) {
                        curPageIndex = tracks.getCurPage();
                        curPageIndex++;
                        //数据加载未完，继续服务器请求
                        recyclerViewHelper.loadMoreFinish(true);
                    } else {
                        recyclerViewHelper.loadMoreFinish(false);
                    }
                }
            } else {
                recyclerViewHelper.loadTipsComplete();
                swipeRefreshLayout.setRefreshing(false);
            }

        } else {

            recyclerViewHelper.loadTipsComplete();
            swipeRefreshLayout.setRefreshing(false);

        }

    }

    @Override
    public void deleteResult(String deleteResult) {

        T.showShort(mContext, getString(R.string.tip_delete_success));
        // mPos must still point at the row that was confirmed, since removal is by position.
        mTrackList.remove(mPos);
        recyclerViewHelper.notifyDataSetChanged();
        // Only removing the first row posts TrackDeleteChangeEvent.
        if (mPos == 0) {
            EventBus.getDefault().post(new TrackDeleteChangeEvent());
        }
    }

    @Override
    public void setDeviceList(List<Device> deviceList) {

    }

    @Override
    public void setIndexInfo(UserLoginBean userLoginBean) {

    }

    private void deleteTrack() {
        // The dialog is built once and reused. Its callback reads mPos when confirm is pressed, so
        // it deletes the most recently requested position.
        if (tipDialog == null) {
            tipDialog = new CommonTipDialog(this, getString(R.string.tip_delete), new CommonTipDialog.CommonTipDialogCallback() {
                @Override
                public void onComfirm() {
                    Track track = mTrackList.get(mPos);
                    // The server delete is keyed by the track's travel id, sent as a string.
                    mPresenter.deleteTrack(String.valueOf(track.getTravelData().getTravelId()));
                }
            });
        }
        tipDialog.showDialog();
    }

    public void showHighLight() {

        // The checks inside run 500 ms later, so they see the list as it is at that moment, not
        // when this was posted.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                //首次进入时显示长按提示
                if (mTrackList != null && mTrackList.size() > 0) {
                    // The long-press tip needs both Utils.isFirstIn and Utils.isChinese to return
                    // true.
                    if (Utils.isFirstIn(mContext) && Utils.isChinese()) {
                        LongClickTipDialog longClickTipDialog = new LongClickTipDialog(mContext);
                        longClickTipDialog.showDialog();
                    }
                }
            }
        }, 500L);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void trackChangeEvent(TrackChangeEvent event) {
        int position = event.position;

        // Redraws only the row at the position carried by the event.
        recyclerViewHelper.notifyItemChanged(position);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void trackDeleteEvent(TrackDeleteEvent event) {

        mPos = event.position;
        deleteTrack();
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void trackReadStatusEvent(TrackReadStatusEvent event) {
        if (mTrackList != null && mTrackList.size() > 0) {
            // The probe Track carries only the travel id. indexOf matches it through Track's
            // equals, so the lookup depends on how equals compares tracks.
            Track readTrack = new Track();
            TrackData trackData = new TrackData();
            trackData.setTravelId(event.trackId);
            readTrack.setTravelData(trackData);
            int index = mTrackList.indexOf(readTrack);
            if (index >= 0) {
                Track track = mTrackList.get(index);
                // Sets the matching track's status to 2 and redraws only that row; an id not in
                // the list changes nothing.
                track.getTravelData().setStatus(2);
                recyclerViewHelper.notifyItemChanged(index);
            }
        }
    }
}
