/*
 * Lists downloaded event files in a four-column grid with section headers and lets the user pick
 * files and delete them. init builds the adapter over eventFileBeanSectionList and then asks the
 * presenter for the files. The presenter answers through setEventFileList, which refills that
 * shared list in place so the adapter sees the change. The toolbar's right button toggles delete
 * mode through initView, and the delete card hands the adapter's file list to the presenter. An
 * EventFileChangeEvent reloads the list and leaves delete mode.
 */
package com.dorderel.gaodeditu.ui.activity.track;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.data.bean.EventFileBean;
import com.dorderel.gaodeditu.data.bean.EventFileBeanSection;
import com.dorderel.gaodeditu.event.EventFileChangeEvent;
import com.dorderel.gaodeditu.mvp.presenter.EventDownloadedPresenter;
import com.dorderel.gaodeditu.mvp.view.IEventDownloadedView;
import com.dorderel.gaodeditu.ui.adapter.EventDownloadedAdapter;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.mvpframe.utils.T;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class EventDownloadedActivity extends BaseActivity<EventDownloadedPresenter> implements IEventDownloadedView {

    @BindView(R.id.toolbar)
    ToolBarView toolBarView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_delete)
    CardView btnDelete;

    @BindView(R.id.ll_event_download_tips)
    LinearLayout llEventDownloadTips;

    EventDownloadedAdapter eventDownloadedAdapter;
    List<EventFileBeanSection> eventFileBeanSectionList;
    /**
     * True while delete mode is on; initView flips it and passes the same value to the adapter, so
     * the items and the toolbar stay in step.
     */
    private boolean inDelete;

    @OnClick({R.id.btn_delete})
    void onclik(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                List<EventFileBean> eventFileBeenList = eventDownloadedAdapter.getEventFileBeanList();
                // An empty list skips the presenter call, so pressing delete with nothing chosen
                // does nothing.
                if (eventFileBeenList.size()>0){
                    mPresenter.deleteEventFileList(eventFileBeenList);
                }
                break;

            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_event_downloaded;
    }

    @Override
    protected EventDownloadedPresenter initPresenter() {
        return new EventDownloadedPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {


        eventFileBeanSectionList = new ArrayList<>();
        // Four spans, scrolling vertically.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // The adapter holds this same list object, so setEventFileList must mutate it with clear
        // and addAll rather than assign a new list.
        eventDownloadedAdapter = new EventDownloadedAdapter(R.layout.adapter_event_downloaded_item, R.layout.adapter_event_downloaded_item_section, eventFileBeanSectionList);
        recyclerView.setAdapter(eventDownloadedAdapter);
        // The right text stays hidden until setEventFileList finds at least one file, so delete
        // mode cannot be entered on an empty screen.
        toolBarView.hiddenRightText();
        toolBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initView();
            }
        });
       mPresenter.getEventFileList();

    }

    /**
     * Toggles delete mode. Entering it shows the delete card and relabels the toolbar button as
     * cancel; leaving it hides the card and restores the delete label. The full notify redraws
     * every item for the new mode.
     */
    public void initView() {
        if (inDelete) {
            inDelete = false;
            toolBarView.setRightText(getString(R.string.delete));
            btnDelete.setVisibility(View.GONE);
            eventDownloadedAdapter.setInDelete(inDelete);
        } else {
            inDelete = true;
            toolBarView.setRightText(getString(R.string.cancel));
            btnDelete.setVisibility(View.VISIBLE);
            eventDownloadedAdapter.setInDelete(inDelete);
        }
        eventDownloadedAdapter.notifyDataSetChanged();
    }


    @Override
    public void showProgressBar() {
        showProgressDialog(R.string.tip_loading);
    }

    @Override
    public void dissProgressBar() {
        dissProgressDialog();
    }

    @Override
    public void showError(String errorMsg) {
        dissProgressDialog();
        T.showShort(mContext, errorMsg);
    }

    @Override
    public void setEventFileList(List<EventFileBeanSection> eventFileBeanList) {

        // Clearing first means a null or empty result leaves no stale entries in the shared list;
        // only the non-empty branch notifies the adapter.
        eventFileBeanSectionList.clear();
        if (eventFileBeanList != null && eventFileBeanList.size() > 0) {
            eventFileBeanSectionList.addAll(eventFileBeanList);
            eventDownloadedAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            llEventDownloadTips.setVisibility(View.GONE);
            toolBarView.showRightText();
        }else{
            // With no files the grid is hidden and the tips view is shown in its place.
            recyclerView.setVisibility(View.GONE);
            llEventDownloadTips.setVisibility(View.VISIBLE);
            toolBarView.hiddenRightText();
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventFileChangeEvent(EventFileChangeEvent event) {
        // Reloads the files so the grid reflects the change.
        mPresenter.getEventFileList();
        // Forcing inDelete to true before initView makes the toggle land on the normal, non-delete
        // state, whichever mode was active.
        inDelete=true;
        initView();

    }


}
