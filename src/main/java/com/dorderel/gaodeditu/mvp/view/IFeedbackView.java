/*
 * Feedback submission callbacks: progress toggling, an argument-free showResult on success, or an
 * error message.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.mvpframe.mvp.IBaseView;

public interface IFeedbackView extends IBaseView {

    void showProgressBar();
    void dissProgressBar();

    void showResult();

    void showError(String error);

}
