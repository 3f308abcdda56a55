/*
 * Declares the find-car history operations a presenter offers its IFindCarHistoryView: loading the
 * latest screenshots, loading one page of history, and deleting chosen entries.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import com.dorderel.gaodeditu.data.entity.greendao.FindHistory;
import com.dorderel.gaodeditu.mvp.view.IFindCarHistoryView;
import com.dorderel.mvpframe.mvp.IBasePresenter;

import java.util.List;

/**
 * Description: 找车历史
 */

public interface FindCarHistoryPresenter extends IBasePresenter<IFindCarHistoryView> {
    void getFindCarImage();
    void getFindCarHistory(int curPage);
    void deleteFindCarHistory(List<FindHistory> findHistoryList);
}
