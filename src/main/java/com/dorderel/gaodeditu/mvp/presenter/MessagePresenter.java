/*
 * Reads the logged-in user's push messages of type `ACTIVITY` or `NOTICE` from the local greenDAO
 * database on the io thread and delivers them to `IMessageView` on the main thread.
 * `getMessageList` pages by key: the static `lastId` holds the smallest id delivered so far, and
 * each call returns up to `PAGE_SIZE` messages with smaller ids, newest first. `getFirstMessage`
 * clears the session cache and returns the newest matching message. Both find the user's
 * `UserInfo` row by phone number first, and both register their subscription through `addDispose`.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.content.Context;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.User;
import com.dorderel.gaodeditu.data.entity.greendao.Message;
import com.dorderel.gaodeditu.data.entity.greendao.UserInfo;
import com.dorderel.gaodeditu.data.enums.PushDataType;
import com.dorderel.gaodeditu.greendao.MessageDao;
import com.dorderel.gaodeditu.greendao.UserInfoDao;
import com.dorderel.gaodeditu.mvp.view.IMessageView;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.utils.L;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MessagePresenter extends BasePresenter<IMessageView> {
    public static final int PAGE_SIZE = 20;
    /**
     * Static, so all instances share it. This class only moves it down. To restart from the newest
     * message, a caller must set it back to `Long.MAX_VALUE` before asking for the first page
     * again.
     */
    public static long lastId = Long.MAX_VALUE;
    /**
     * It is written on the io thread before `onNext` emits, so `onNext` reads the value for the
     * same page.
     */
    private boolean isHasMore = false; //是否有更多的推送消息(分页)

    public MessagePresenter(Context context) {
        super(context);
    }

    public void getMessageList(final int curPage) {
        Observable.create(new ObservableOnSubscribe<List<Message>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Message>> e) throws Exception {
                User user = Global.getUser();
                if (user != null) {
                    String userName = user.getPhoneNum();
                    if (!StringUtils.isNullOrEmpty(userName)) {
                        // The phone number is matched against `NicigoName` as a long, so it must
                        // be all digits, or `parseLong` raises an error that reaches `onError`.
                        UserInfo userInfo = MainApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.NicigoName.eq(Long.parseLong(userName))).build().unique();
                        if (userInfo != null) {
                            // greenDAO joins `where` and `whereOr` with AND, so this selects this
                            // user's rows whose type is `ACTIVITY` or `NOTICE`.
                            QueryBuilder<Message> queryBuilder
                                    = MainApplication.getInstance().getDaoSession().getMessageDao().queryBuilder().where(MessageDao.Properties.UserId.eq(userInfo.getId())).whereOr(
                                    MessageDao.Properties.Type.eq(PushDataType.ACTIVITY), MessageDao.Properties.Type.eq(PushDataType.NOTICE)
                            );
                            // The count covers all matching messages and ignores `lastId`, so
                            // `hasMore` depends only on `curPage`.
                            int messageCount = queryBuilder.build().list().size();
                            //计算页总数
                            int pageCount = (messageCount + PAGE_SIZE - 1) / PAGE_SIZE;
                            if (curPage < pageCount) {
                                isHasMore = true;
                            } else {
                                isHasMore = false;
                            }
                            queryBuilder.orderDesc(MessageDao.Properties.Id);
                            // The same builder is reused with an extra id < `lastId` condition.
                            // Descending id order plus the limit gives the next 20 older messages.
                            List<Message> messageList = queryBuilder.where(MessageDao.Properties.Id.lt(lastId)).limit(PAGE_SIZE).build().list();
                            e.onNext(messageList);

                        } else {
                            // A phone number with no matching `UserInfo` row returns an empty page
                            // rather than an error.
                            isHasMore = false;
                            e.onNext(new ArrayList<Message>());
                        }
                    } else {
                        e.onError(new IllegalStateException("no user phone number"));
                    }
                } else {
                    e.onError(new IllegalStateException("no logged-in user"));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Message>>() {
                    Disposable disposable;

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        L.d("message:" + e.getMessage());
                        mView.showError();
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registering with `addDispose` lets the presenter cancel a read still
                        // running in the background.
                        disposable = d;
                        addDispose(disposable);
                    }

                    @Override
                    public void onNext(List<Message> messageList) {
                        if (messageList != null && messageList.size() > 0) {
                            // The last item has the smallest id because of the descending order.
                            // Ids 50 to 31 set `lastId` to 31, and the next call starts below 31.
                            // An empty page leaves `lastId` unchanged.
                            lastId = messageList.get(messageList.size() - 1).getId();
                        }
                        mView.showMessageList(messageList, isHasMore);
                    }
                });
    }

    public void getFirstMessage() {
        Observable.create(new ObservableOnSubscribe<Message>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Message> e) throws Exception {
                User user = Global.getUser();
                if (user != null) {
                    String userName = user.getPhoneNum();
                    if (!StringUtils.isNullOrEmpty(userName)) {
                        //清空缓存
                        MainApplication.getInstance().getDaoSession().clear();
                        UserInfo userInfo = MainApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.NicigoName.eq(Long.parseLong(userName))).build().unique();
                        if (userInfo != null) {
                            // Same user and type filter as the paged list, without the `lastId`
                            // bound or a limit, so the whole matching set is loaded to take its
                            // first row.
                            List<Message> msgList = MainApplication.getInstance().getDaoSession().getMessageDao().queryBuilder()
                                    .orderDesc(MessageDao.Properties.Id).where(MessageDao.Properties.UserId.eq(userInfo.getId())).whereOr(
                                            MessageDao.Properties.Type.eq(PushDataType.ACTIVITY), MessageDao.Properties.Type.eq(PushDataType.NOTICE))
                                    .build().list();

                            Message msg = null;
                            if (msgList != null && msgList.size() > 0) {
                                msg = msgList.get(0);
                            }

                            // With no matching message, or no `UserInfo` row, nothing is emitted
                            // and the view is not called.
                            if (msg != null) {
                                e.onNext(msg);
                            }
                        }
                    } else {
                        e.onError(new IllegalStateException("no user phone number"));
                    }
                } else {
                    e.onError(new IllegalStateException("no logged-in user"));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Message>() {
                    Disposable disposable;

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        L.d("messageFirst:" + e.getMessage());
                        mView.showError();
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                        addDispose(disposable);
                    }

                    @Override
                    public void onNext(Message message) {
                        // Emitted messages are never null here, so this check only repeats the
                        // guard above.
                        if (message != null) {
                            mView.showFirstMessage(message);
                        }
                    }
                });
    }
}
