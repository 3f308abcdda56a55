/*
 * Session callbacks: a list of Session records, or a showError signal that carries no text.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.entity.greendao.Session;
import com.dorderel.mvpframe.mvp.IBaseView;

import java.util.List;

public interface ISessionView extends IBaseView {

    void showError();

    void showSessionList(List<Session> dataList);

}
