/*
 * Lists sessions that SessionPresenter fetches once, when the screen is set up, and shows the
 * view_jpush_empty layout when there are none. The list, adapter and helper share one ArrayList.
 * showSessionList replaces that list's contents whenever it receives a non-null result.
 */
package com.dorderel.gaodeditu.ui.activity.message;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.data.entity.greendao.Session;
import com.dorderel.gaodeditu.mvp.presenter.SessionPresenter;
import com.dorderel.gaodeditu.mvp.view.ISessionView;
import com.dorderel.gaodeditu.ui.adapter.SessionAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.RecyclerViewHelper;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.BaseViewHolder;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class SessionActivity extends BaseActivity<SessionPresenter> implements CommonAdapter.OnItemClickListener, ISessionView {
    @BindView(R.id.recycler_view_session)
    RecyclerView recyclerViewSession;
    private List<Session> mSessionList;
    private SessionAdapter sessionAdapter;
    private RecyclerViewHelper recyclerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_session;
    }

    @Override
    protected SessionPresenter initPresenter() {
        return new SessionPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void init() {
        // The adapter and helper are built on this list, so showSessionList must change it in
        // place rather than assign a new one.
        mSessionList = new ArrayList<>();
        sessionAdapter = new SessionAdapter(mSessionList);
        recyclerHelper = new RecyclerViewHelper(recyclerViewSession, sessionAdapter);
        recyclerHelper.setTipsEmptyView(R.layout.view_jpush_empty);
        sessionAdapter.setOnItemClickListener(this);
        // This is the only request. There is no refresh or paging, so the rows change only when
        // showSessionList is called again.
        requestList();
    }

    private void requestList() {
        mPresenter.getSessionList();
    }

    @Override
    public void onItemClick(View view, BaseViewHolder holder, int position) {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showSessionList(List<Session> sessionList) {
        // A null result keeps the current rows. A non-null one, even an empty one, replaces them
        // all before the redraw.
        if (sessionList != null) {
            mSessionList.clear();
            mSessionList.addAll(sessionList);
            recyclerHelper.notifyDataSetChanged();
        }
    }
}
