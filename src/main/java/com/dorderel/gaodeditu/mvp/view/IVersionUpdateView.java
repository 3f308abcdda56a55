/*
 * Version update callbacks: progress toggling, a VersionUpdateBean result, or an error message
 * string.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.bean.VersionUpdateBean;
import com.dorderel.mvpframe.mvp.IBaseView;

public interface IVersionUpdateView extends IBaseView {

    void showProgressBar();
    void dissProgressBar();

    void showResult(VersionUpdateBean result);

    void showError(String error);

}
