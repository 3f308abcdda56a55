/*
 * Forgotten-password callbacks: progress toggling, a string result, a UserLoginBean through
 * showForgetPwdResult, and errors split between showError and showCodeError.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.mvpframe.mvp.IBaseView;

public interface IForgetPwdView extends IBaseView {

    void showProgressBar();
    void dissProgressBar();

    void showResult(String result);
    void showForgetPwdResult(UserLoginBean result);

    void showError(String error);
    void showCodeError(String error);

}
