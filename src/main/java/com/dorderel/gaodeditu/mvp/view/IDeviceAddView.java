/*
 * View callbacks for adding a device; showResult takes no argument, so it only signals success.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.mvpframe.mvp.IBaseView;

public interface IDeviceAddView extends IBaseView {

    void showProgressBar();
    void dissProgressBar();

    void showResult();

    void showError(String error);

}
