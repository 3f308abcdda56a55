/*
 * View callbacks for a password change: progress toggling, a string result, or an error message.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.mvpframe.mvp.IBaseView;

public interface IChangePwdView extends IBaseView {

    void showProgressBar();
    void dissProgressBar();

    void showResult(String result);

    void showError(String error);

}
