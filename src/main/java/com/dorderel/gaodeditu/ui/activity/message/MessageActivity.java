/*
 * Shows the stored messages in a paged list with pull-to-refresh, load-more, and empty, loading
 * and error tip views, all run by a RecyclerViewHelper. Pages are requested from MessagePresenter
 * and arrive through the IMessageView callbacks showMessageList and showError. curPage and the
 * presenter's static lastId are reset together before each first-page request. A tap parses the
 * message's JSON payload by type, marks the row read in the greenDAO MessageDao and opens the
 * matching screen. Main-thread event-bus events fetch the first message or confirm and delete a
 * row at a given position.
 */
package com.dorderel.gaodeditu.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.data.entity.greendao.Message;
import com.dorderel.gaodeditu.data.entity.pushdata.ActivityInfo;
import com.dorderel.gaodeditu.data.entity.pushdata.FaultInfo;
import com.dorderel.gaodeditu.data.enums.PushDataType;
import com.dorderel.gaodeditu.event.MessageDeleteEvent;
import com.dorderel.gaodeditu.event.MessagePushEvent;
import com.dorderel.gaodeditu.greendao.MessageDao;
import com.dorderel.gaodeditu.mvp.presenter.MessagePresenter;
import com.dorderel.gaodeditu.mvp.view.IMessageView;
import com.dorderel.gaodeditu.ui.activity.home.BrowserActivity;
import com.dorderel.gaodeditu.ui.activity.nicigo.NicigoCheckActivity;
import com.dorderel.gaodeditu.ui.adapter.MessageAdapter;
import com.dorderel.gaodeditu.ui.dialog.CommonTipDialog;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.RecyclerViewHelper;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.BaseViewHolder;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.listener.LoadMoreListener;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.listener.TipsListener;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.Utils;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity<MessagePresenter> implements IMessageView,
        CommonAdapter.OnItemClickListener, LoadMoreListener,TipsListener ,SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler_view_message)
    RecyclerView recyclerViewMessage;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    private MessageAdapter messageAdapter;
    private List<Message> msgList;
    /**
     * Page number passed to the next request. It moves past 1 only after a non-empty first page,
     * and past later pages only while isHasMore is true.
     */
    private int curPage = 1;
    /**
     * List index of the message a delete event asked to remove; the dialog callback reads it when
     * the user confirms.
     */
    private int    mPosition;
    private RecyclerViewHelper recyclerHelper;
    /**
     * Created on the first delete request and reused afterwards, so its callback must read
     * mPosition rather than capture a position.
     */
    private CommonTipDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_message;
    }

    @Override
    protected MessagePresenter initPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void init() {
        msgList = new ArrayList<>();
        messageAdapter = new MessageAdapter(msgList);
        recyclerHelper = new RecyclerViewHelper(recyclerViewMessage, messageAdapter);
        recyclerHelper.setTipsEmptyView(R.layout.view_jpush_empty);
        recyclerHelper.setTipsLoadingView(R.layout.view_data_loading);
        recyclerHelper.setTipsErrorView(R.layout.view_data_error);
        recyclerHelper.setLoadMoreListener(this);
        recyclerHelper.setTipsListener(this);
        messageAdapter.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Reset before the first-page request. retry and onRefresh do the same, and deleteMessage
        // adjusts it when the matching row is removed.
        MessagePresenter.lastId = Long.MAX_VALUE;
		requestList(curPage);
        // Checked 800 ms later rather than at once. showHighLight runs only if the list already
        // holds messages at that moment and Utils.isFirstIn returns true.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (msgList != null && msgList.size() > 0 && Utils.isFirstIn(mContext)) {
                    showHighLight();
                }
            }
        }, 800);
    }

    private void requestList(int curPage) {
        mPresenter.getMessageList(curPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws every row each time the screen comes back to the foreground, for example after
        // an opened detail screen closes.
        recyclerHelper.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, BaseViewHolder holder, int position) {
        Message message = msgList.get(position);
        // isLocal 0 always passes. Any other value must be 1 when Utils.isChinese() is true and 2
        // when it is false. Example: isLocal 2 on a Chinese locale makes the tap do nothing.
        if (message.getIsLocal() == 0
                || (Utils.isChinese() ? (message.getIsLocal() == 1) : (message.getIsLocal() == 2))) {
            Gson gson = new Gson();
            String pushData = message.getData();
            if (!StringUtils.isNullOrEmpty(pushData)) {
                Intent intent = new Intent();
                // The type is compared with the number parsed from the PushDataType constant's
                // string form, so FAULT and ACTIVITY must each print as an integer, or
                // Integer.valueOf throws NumberFormatException.
                if (message.getType() == Integer.valueOf(PushDataType.FAULT.toString())) {
                    // 故障
                    FaultInfo faultInfo;
                    try {
                        faultInfo = gson.fromJson(pushData, FaultInfo.class);
                    } catch (JsonParseException e) {
                        return;
                    }
                    // If fromJson fails or yields null, the click is dropped and the message is not
                    // marked read.
                    if (faultInfo == null) {
                        return;
                    }
                    intent = new Intent(mContext, NicigoCheckActivity.class);
                    intent.putExtra("intent_fault_code", faultInfo.getFaultCode());

                } else if (message.getType()
                        == Integer.valueOf(PushDataType.ACTIVITY.toString())) {
                    // 活动
                    ActivityInfo activityInfo;
                    try {
                        activityInfo = gson.fromJson(pushData, ActivityInfo.class);
                    } catch (JsonParseException e) {
                        return;
                    }
                    if (activityInfo == null) {
                        return;
                    }

                    intent = new Intent(mContext, BrowserActivity.class);
                    intent.putExtra("intent_activity_title", activityInfo.getTitle());
                    intent.putExtra("intent_activity_url", activityInfo.getUrl());
                    intent.putExtra("intent_activity_image_url", activityInfo.getImgUrl());
                } else {
                    // Any other type shows the plain message text. No intent_message_id is sent,
                    // so MessageShowActivity skips its own read update and updataMessageStatus
                    // below is what marks the row read.
                    intent = new Intent(mContext, MessageShowActivity.class);
                    intent.putExtra("intent_extra", message.getMessage());
                }
                // Reached only with a built intent. An unparsable activity payload returns
                // earlier, just as the fault case does, and leaves the message unread.
                updataMessageStatus(message, position);
                startActivity(intent);
            }
        }
    }

    @Override
    public void showError() {
        // curPage is still 1 while the first page has not loaded, so the error tip view replaces
        // the whole list and the pull-to-refresh spinner stops. Later pages only flag the
        // load-more footer.
        if (curPage <= 1) {
			recyclerHelper.loadTipsError();
			swipeRefreshLayout.setRefreshing(false);
        } else {
            recyclerHelper.loadMoreError();
        }
    }

    @Override
    public void showFirstMessage(Message message) {
        // Index 0 puts the message at the top of the list.
        msgList.add(0, message);
        recyclerHelper.notifyDataSetChanged();
    }

    @Override
    public void showMessageList(List<Message> messageList, boolean isHasMore) {
        if (messageList != null) {
            // On the first page the list is replaced rather than appended to. curPage advances to
            // 2 only if rows came back, whatever isHasMore says. An empty first page leaves
            // curPage at 1, which makes loadMore stop without a request.
            if (curPage <= 1) {
                msgList.clear();
                if (messageList.size() > 0) {
                    curPage++;
                }
                msgList.addAll(messageList);
                recyclerHelper.loadTipsComplete();
                swipeRefreshLayout.setRefreshing(false);
            } else {
                msgList.addAll(messageList);
                // On later pages, rows are always appended, but the page advances only when
                // isHasMore is true. Example: page 2 with isHasMore false appends its rows, keeps
                // curPage at 2 and calls loadMoreFinish(false).
                if (isHasMore) {
                    curPage++;
                    recyclerHelper.loadMoreFinish(true);
                } else {
                    recyclerHelper.loadMoreFinish(false);
                }
            }
        } else {
            // A null list clears the tips and stops the spinner but leaves the current rows as
            // they were.
            recyclerHelper.loadTipsComplete();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Writes to the database only when the message is unread, so repeated taps cost no update. The
     * row at position is redrawn on every call.
     */
    private void updataMessageStatus(Message msg, int position) {
        MessageDao msgDao = MainApplication.getInstance().getDaoSession().getMessageDao();
        if (msg.getIsRead() == 0) {
            msg.setIsRead(1);
            msgDao.update(msg);
        }
        recyclerHelper.notifyItemChanged(position);
    }

	@Override
	public void loadMore() {
		// A curPage of 1 here means the first page came back empty or has not arrived yet. The
		// footer is closed and no page is requested.
		if (curPage == 1) {
			recyclerHelper.loadMoreFinish(false);
			recyclerHelper.loadTipsComplete();
		} else {
			requestList(curPage);
		}
	}
	
	@Override
	public void retry() {
		curPage = 1;
		// lastId is the same static field that init sets through the class name.
		mPresenter.lastId = Long.MAX_VALUE;
		requestList(curPage);
	}

    @Override
    public void onRefresh() {
        // Same reset as retry, so a pull-to-refresh reloads from page 1 and showMessageList clears
        // the old rows.
        curPage = 1;
		mPresenter.lastId = Long.MAX_VALUE;
		requestList(curPage);
    }

    private void deleteMessage() {
        if (tipDialog == null) {
            tipDialog = new CommonTipDialog(this, getString(R.string.title_message_dialog), new CommonTipDialog.CommonTipDialogCallback() {
                @Override
                public void onComfirm() {
                    // The position is read at confirm time. The row is then fetched again from the
                    // database by its id, and nothing changes if that row is already gone.
                    long msgId = msgList.get(mPosition).getId();
                    MessageDao messageDao = MainApplication.getInstance().getDaoSession().getMessageDao();
                    Message message = messageDao.queryBuilder().where(MessageDao.Properties.Id.eq(msgId)).build().unique();
                    if (message != null) {
						// When the removed row's id equals lastId, lastId is lowered by one so it
						// no longer equals a deleted id. Example: deleting id 57 while lastId is
						// 57 leaves lastId at 56.
						if (mPresenter.lastId == msgId) {
							mPresenter.lastId = mPresenter.lastId - 1;
						}
						// The database delete, the list removal and the full redraw happen
						// together, so list positions keep matching those carried by later delete
						// events.
						messageDao.deleteByKey(message.getId());
                        msgList.remove(mPosition);
                        recyclerHelper.notifyDataSetChanged();
                    }
                }
            });

        }
        tipDialog.showDialog();
    }

	public void showHighLight() {
	
	}
	
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void messagePushEvent(MessagePushEvent event) {
        // Runs on the main thread and asks the presenter's getFirstMessage for a message.
        // showFirstMessage is the view callback that prepends a single message.
        mPresenter.getFirstMessage();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void messageDeleteEvent(MessageDeleteEvent event) {
        // Stores the position before showing the dialog, because the reused dialog callback reads
        // mPosition.
        mPosition = event.position;
        deleteMessage();
    }
}
