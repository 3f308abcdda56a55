/*
 * Shows the files attached to one track event in a four-column grid and opens a viewer for the
 * tapped file. The no-argument init() reads a TrackEvent from the intent, copies its files into
 * eventFileList, stamps each with the event's address and attaches the adapter. With no files, a
 * tip view is made visible instead. onItemClick reads the same list by position and starts the
 * image viewer with the whole list or the video viewer with one file.
 */
package com.dorderel.gaodeditu.ui.activity.track;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.data.bean.EventFileBean;
import com.dorderel.gaodeditu.data.entity.TrackEvent;
import com.dorderel.gaodeditu.ui.adapter.EventDetailAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.BaseViewHolder;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.mvpframe.mvp.BasePresenter;

import java.util.ArrayList;

/**
 * The activity is its own item-click listener, so taps from the adapter arrive in onItemClick
 * below.
 */
public class EventDetailActivity extends BaseActivity implements CommonAdapter.OnItemClickListener {

    @BindView(R.id.tv_danger_image_tip)
    TextView tvDangerImageTip;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Built in init() and read again in onItemClick; it stays null when the intent carries no
     * event.
     */
    private ArrayList<EventFileBean> eventFileList;
    private TrackEvent mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_event_detail;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used by this screen.
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        // The event arrives as a Parcelable extra under "intent_event_data"; without it the method
        // leaves the layout untouched.
        mData = getIntent().getParcelableExtra("intent_event_data");
        if (mData != null) {
            eventFileList = new ArrayList<>();
            // addAll puts the same bean objects into a new list, so setAddress below changes those
            // beans.
            eventFileList.addAll(mData.getEventFiles());
            if (eventFileList.size() > 0) {
                for (EventFileBean eventFile : eventFileList) {
                    // Every file carries the event's address into the adapter and into the extras
                    // sent on a tap.
                    eventFile.setAddress(mData.getAddress());
                }
                // Four vertical columns; with 6 files the grid shows rows of 4 and 2.
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                EventDetailAdapter adapter = new EventDetailAdapter(eventFileList);
                adapter.setOnItemClickListener(this);
                recyclerView.setAdapter(adapter);
            } else {
                // An event with no files shows the tip instead of an empty grid.
                tvDangerImageTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A tap can only come from the adapter, which is only set when the list is non-empty, so
     * eventFileList is not null here.
     */
    @Override
    public void onItemClick(View view, BaseViewHolder holder, int position) {
        // The tapped file's type decides the viewer.
        EventFileBean eventFileBean = eventFileList.get(position);
        if (eventFileBean != null) {
            // Type 0 passes the whole list plus the tapped position. Any other type passes only
            // the tapped bean.
            if (eventFileBean.getFileType() == 0) {
                Intent intent = new Intent(this, EventDetailImageActivity.class);
                intent.putExtra("image_urls", eventFileList);
                intent.putExtra("image_index", position);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, EventDetailVideoActivity.class);
                // The video viewer receives one bean under the same "image_urls" key that the
                // image viewer uses for the whole list.
                intent.putExtra("image_urls", eventFileBean);
                startActivity(intent);
            }
        }
    }
}
