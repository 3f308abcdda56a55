/*
 * Device verification callbacks: progress toggling, result and set-result strings, and two error
 * paths, showError and onFailed.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.mvpframe.mvp.IBaseView;

public interface IDeviceVerifyView extends IBaseView {

    void showProgressBar();
    void dissProgressBar();

    void showResult(String result);

    void showError(String error);

    void onFailed(String errorMsg);

    void showSetResult(String result);
}
