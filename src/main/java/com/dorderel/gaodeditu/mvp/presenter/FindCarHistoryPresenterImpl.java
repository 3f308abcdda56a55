/*
 * Reads and deletes find-car history rows stored with greenDAO for the logged-in user and current
 * device, and hands them to the IFindCarHistoryView. getFindCarImage queries on the calling thread
 * for the five newest rows. getFindCarHistory and deleteFindCarHistory run their database and file
 * work on the io scheduler and deliver on the main thread. Paging uses 20 rows per page counted
 * from page 1, and the more-pages flag is computed in the same pass that fetches the page.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.content.Context;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.greendao.FindHistory;
import com.dorderel.gaodeditu.data.entity.greendao.UserInfo;
import com.dorderel.gaodeditu.greendao.FindHistoryDao;
import com.dorderel.gaodeditu.greendao.UserInfoDao;
import com.dorderel.gaodeditu.mvp.view.IFindCarHistoryView;
import com.dorderel.gaodeditu.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Description: 找车历史
 */

public class FindCarHistoryPresenterImpl extends BasePresenter<IFindCarHistoryView> implements FindCarHistoryPresenter {

    /**
     * Written inside the page query before the list is emitted. It reflects the
     * page most recently loaded.
     */
    private boolean isHasMore = false;

    public FindCarHistoryPresenterImpl(Context context) {
        super(context);
    }

    /**
     * 获取找车历史记录截图
     */
    @Override
    public void getFindCarImage() {
        // Without a user name or a selected device, or without a matching user row, the view
        // receives null rather than an empty list.
        String username = Global.getUserName();
        Device device = Global.getDevice();
        if(!StringUtils.isNullOrEmpty(username)&&device!=null){
            // Clears the session's entity cache so the queries below read current rows instead of
            // cached objects.
            MainApplication.getInstance().getDaoSession().clear();
            UserInfo userInfo = MainApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.NicigoName.eq(username)).build().unique();
            if(userInfo!=null){
                FindHistoryDao dao = MainApplication.getInstance().getDaoSession().getFindHistoryDao();
                QueryBuilder builder = dao.queryBuilder().where(FindHistoryDao.Properties.UId.eq(userInfo.getId())).where(FindHistoryDao.Properties.SerNum.eq(device.getSerNum()));
                // Ordering by descending Id makes the five rows taken the most recently inserted;
                // the view is always told there are no further pages.
                builder.orderDesc(FindHistoryDao.Properties.Id);
                List<FindHistory> findArray = builder.limit(5).build().list();
                mView.setFindCarHistory(findArray, false);
                return;
            }
        }
        mView.setFindCarHistory(null, false);
    }

    /**
     * 获取找车历史记录
     *
     * @param curPage 当前页
     */
    @Override
    public void getFindCarHistory(final int curPage) {
        // A one-element array lets the anonymous source write the flag that onNext reads later,
        // since captured locals must be effectively final.
        final boolean[] hasMore = new boolean[1];
        Observable.create(new ObservableOnSubscribe<List<FindHistory>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<FindHistory>> emitter) throws Exception {
                String username = Global.getUserName();
                Device device = Global.getDevice();
                if(!StringUtils.isNullOrEmpty(username)&&device!=null){
                    MainApplication.getInstance().getDaoSession().clear();
                    UserInfo userInfo = MainApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.NicigoName.eq(username)).build().unique();
                    if(userInfo!=null){
                        FindHistoryDao dao = MainApplication.getInstance().getDaoSession().getFindHistoryDao();
                        QueryBuilder builder = dao.queryBuilder().where(FindHistoryDao.Properties.UId.eq(userInfo.getId())).where(FindHistoryDao.Properties.SerNum.eq(device.getSerNum()));
                        // Counts by loading every matching row, then reuses the same builder for
                        // the page query.
                        int count = builder.build().list().size();
                        // 每页 20 条
                        int pageCount = (count + 20 - 1) / 20;
                        // pageCount rounds up: 41 rows give (41 + 19) / 20 = 3, so pages 1 and 2
                        // report more and page 3 does not; with 0 rows pageCount is 0 and page 1
                        // reports none.
                        if(curPage<pageCount){
                            isHasMore = hasMore[0] = true;
                        }else{
                            isHasMore = hasMore[0] = false;
                        }
                        builder.orderDesc(FindHistoryDao.Properties.Id);
                        // Page N skips (N - 1) * 20 rows, so curPage counts from 1; page 3 of 41
                        // rows has offset 40 and returns the single remaining row.
                        List<FindHistory> findArray = builder.offset((curPage - 1) * 20).limit(20).build().list();
                        emitter.onNext(findArray);
                    }else{
                        // A missing user row, like a missing user name or device, ends the stream
                        // with an error that the observer reports through showError.
                        emitter.onError(new Exception());
                    }
                }else{
                    emitter.onError(new Exception());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<FindHistory>>() {
            // Kept from onSubscribe so the subscription can be disposed when the stream completes
            // or fails.
            Disposable disposable;

            @Override
            public void onComplete() {
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                disposable.dispose();
                mView.showError("");
            }

            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                this.disposable = d;
            }

            @Override
            public void onNext(List<FindHistory> findHistoryList) {
                // Passes the flag computed on the io thread for this same page along with its
                // rows.
                mView.setFindCarHistory(findHistoryList, hasMore[0]);
            }
        });
    }

    /**
     * 删除找车历史记录
     *
     * @param findHistoryList 要删除的列表
     */
    @Override
    public void deleteFindCarHistory(final List<FindHistory> findHistoryList) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    // Ids are gathered while the files are deleted, so all rows are removed
                    // afterwards in a single deleteByKeyInTx transaction.
                    List<Long> ids = new ArrayList<>();
                    FindHistoryDao dao = MainApplication.getInstance().getDaoSession().getFindHistoryDao();
                    for (FindHistory findHistory : findHistoryList) {
                        ids.add(findHistory.getId());
                        File file = new File(findHistory.getFilePath());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    dao.deleteByKeyInTx(ids);
                    emitter.onNext(true);
                } catch (Exception e) {
                    // Any exception from file access or the database becomes a false value instead
                    // of a stream error, so onNext shows the delete-failed message.
                    emitter.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            Disposable disposable = null;

            @Override
            public void onComplete() {
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                disposable.dispose();
                mView.showError(mContext.getString(R.string.tip_delete_failed));
            }

            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                this.disposable = d;
            }

            @Override
            public void onNext(Boolean result) {
                // true means the files were handled and the rows deleted, and the view is told to
                // refresh through deleteSuccess.
                if (result) {
                    mView.deleteSuccess();
                } else {
                    mView.showError(mContext.getString(R.string.tip_delete_failed));
                }
            }
        });
    }
}
