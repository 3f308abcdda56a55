/*
 * Adds to the IParamSetView callbacks: progress toggling, a string result, a full DeviceConfigAll,
 * and separate general and parameter error messages.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.socket.param.data.DeviceConfigAll;

public interface ICameraCalibrationView extends IParamSetView {

    void showProgressBar();
    void dissProgressBar();

    void showResult(String result);
    void showParamAll(DeviceConfigAll config);

    void showError(String error);
    void showParamError(String error);

}
