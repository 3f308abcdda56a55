/*
 * Delivers FindHistory lists together with an isDisplayMore flag, reports a successful deletion,
 * or shows an error message.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.entity.greendao.FindHistory;
import com.dorderel.mvpframe.mvp.IBaseView;

import java.util.List;

public interface IFindCarHistoryView extends IBaseView {

    void setFindCarHistory(List<FindHistory> list, boolean isDisplayMore);

    void deleteSuccess();

    void showError(String error);

}
