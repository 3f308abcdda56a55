/*
 * Callbacks that deliver Device lists through either setDeviceList or deviceOperation, alongside
 * progress toggling and an error message.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.mvpframe.mvp.IBaseView;

import java.util.List;

public interface IDeviceView extends IBaseView {

    void deviceOperation(List<Device> devices);

    void setDeviceList(List<Device> devices);

    void showProgress();
    void dissProgress();

    void showError(String message);

}
