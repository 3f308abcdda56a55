/*
 * Delivers protocol content as a string, or an error message.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.mvpframe.mvp.IBaseView;

public interface IUserProtocolView extends IBaseView {

    void showResult(String content);

    void showError(String message);

}
