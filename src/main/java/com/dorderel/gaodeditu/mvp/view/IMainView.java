/*
 * Main view callbacks with no progress methods: a Device list, a VersionUpdateBean, index
 * information carried as a UserLoginBean, and an error message.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.gaodeditu.data.bean.VersionUpdateBean;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.mvpframe.mvp.IBaseView;

import java.util.List;

public interface IMainView extends IBaseView {

    void showError(String error);

    void setDeviceList(List<Device> deviceList);

    void setVersionUpdate(VersionUpdateBean bean);

    void setIndexInfo(UserLoginBean bean);

}
