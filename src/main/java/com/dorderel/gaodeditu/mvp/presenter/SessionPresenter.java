/*
 * Reads the stored message sessions for the current user and device from the local greenDAO
 * database and shows them in the ISessionView. getSessionList first finds the user's UserInfo row
 * by phone number. It then lists the sessions that match that row's id and the current device's
 * serial number.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.content.Context;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.greendao.Session;
import com.dorderel.gaodeditu.data.entity.greendao.UserInfo;
import com.dorderel.gaodeditu.greendao.SessionDao;
import com.dorderel.gaodeditu.greendao.UserInfoDao;
import com.dorderel.gaodeditu.mvp.view.ISessionView;
import com.dorderel.gaodeditu.utils.StringUtils;

import java.util.List;

/**
 * <p>查询会话列表</p>
 *
 */
public class SessionPresenter extends BasePresenter<ISessionView> {


    /**
     * @param context activity
     */
    public SessionPresenter(Context context) {
        super(context);
    }

    public void getSessionList() {
        // Global.getUser() and Global.getDevice() must be set before this call. If either the
        // phone number or the serial number is null or empty, the view gets no call.
        if(!StringUtils.isNullOrEmpty(Global.getUser().getPhoneNum()) && !StringUtils.isNullOrEmpty(Global.getDevice().getSerNum())){

            // Session.uId holds the user's UserInfo row id (JpushReceiver), found by phone number
            UserInfo userInfo = MainApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder()
                    .where(UserInfoDao.Properties.NicigoName.eq(Global.getUser().getPhoneNum())).build().unique();
            // With no UserInfo row for the number, the view is left untouched rather than shown an
            // empty list.
            if (userInfo == null) {
                return;
            }
            List<Session> sessions = MainApplication.getInstance().getDaoSession().getSessionDao()
                    .queryBuilder()
                    .where(SessionDao.Properties.UId.eq(userInfo.getId()),
                            SessionDao.Properties.SerNum.eq(Global.getDevice().getSerNum())).build().list();
            mView.showSessionList(sessions);
        }

    }

}
