/*
 * Score callbacks: progress toggling through showProgress and dissProgress, a ScoreBean result, or
 * an error message.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.bean.ScoreBean;
import com.dorderel.mvpframe.mvp.IBaseView;

public interface IScoreView extends IBaseView {

    void showProgress();
    void dissProgress();

    void showError(String message);

    void setScore(ScoreBean scoreBean);

}
