/*
 * View callbacks for account login: show or hide a progress bar, receive a UserLoginBean result,
 * or show an error string.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.mvpframe.mvp.IBaseView;

public interface IAccountLoginView extends IBaseView {

    void showProgressBar();
    void dissProgressBar();

    void showResult(UserLoginBean result);

    void showError(String error);

}
