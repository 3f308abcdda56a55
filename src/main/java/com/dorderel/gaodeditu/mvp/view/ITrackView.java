/*
 * Track list callbacks: progress toggling, a Device list, a TrackListBean, index info as a
 * UserLoginBean, and deletion reported either through an id string or a separate error message.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.bean.TrackListBean;
import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.mvpframe.mvp.IBaseView;

import java.util.List;

public interface ITrackView extends IBaseView {

    void showProgress();
    void dissProgress();

    void showError(String message);

    void setDeviceList(List<Device> deviceList);

    void setTrackList(TrackListBean trackListBean);

    void deleteResult(String id);

    void showDeleteError(String error);

    void setIndexInfo(UserLoginBean indexInfo);

}
