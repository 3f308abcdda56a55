/*
 * Delivers a result message string or an error message string.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.mvpframe.mvp.IBaseView;

public interface IWarningModelView extends IBaseView {

    void showResult(String msg);

    void showError(String error);

}
