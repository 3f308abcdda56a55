package com.dorderel.gaodeditu.mvp.presenter;

import android.content.Context;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.greendao.Session;
import com.dorderel.gaodeditu.greendao.SessionDao;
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
        if(!StringUtils.isNullOrEmpty(Global.getUser().getPhoneNum()) && !StringUtils.isNullOrEmpty(Global.getDevice().getSerNum())){

            List<Session> sessions = MainApplication.getInstance().getDaoSession().getSessionDao()
                    .queryBuilder()
                    .where(SessionDao.Properties.UId.eq(Global.getUser().getPhoneNum()),
                            SessionDao.Properties.SerNum.eq(Global.getDevice().getSerNum())).build().list();
            mView.showSessionList(sessions);
        }

    }

}
