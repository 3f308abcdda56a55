/*
 * Message callbacks: a Message list with an isDisplayMore flag, a single first Message, and an
 * error signal that carries no text.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.entity.greendao.Message;
import com.dorderel.mvpframe.mvp.IBaseView;

import java.util.List;

public interface IMessageView extends IBaseView {

    void showError();

    void showMessageList(List<Message> dataList, boolean isDisplayMore);

    void showFirstMessage(Message message);

}
