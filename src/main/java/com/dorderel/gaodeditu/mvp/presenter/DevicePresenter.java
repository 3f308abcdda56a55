/*
 * Contract for the device list presenter: fetch the list, then set the default, delete or validate
 * a device by serial number.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import com.dorderel.gaodeditu.mvp.view.IDeviceView;
import com.dorderel.mvpframe.mvp.IBasePresenter;

public interface DevicePresenter extends IBasePresenter<IDeviceView> {
    /**
     * 设备列表
     */
    void getDeviceList();

    /**
     * 设置默认车子
     */
    void setDefaultDevice(String serNum);

    /**
     * 删除设备
     */
    void deleteDevice(String serNum);

    /**
     * 设置设备有效接口
     */
    void setValidDevice(String serNum,String validCode );
}
