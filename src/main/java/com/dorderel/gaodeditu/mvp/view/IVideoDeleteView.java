/*
 * Deletion callbacks shared by the local and remote video views: progress toggling, success, or
 * failure with a position string and a VideoBean list.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.mvpframe.mvp.IBaseView;

import java.util.List;

public interface IVideoDeleteView extends IBaseView {

    void showProgress();
    void dissProgress();

    void deleteSuccess();

    void deleteFailed(String position, List<VideoBean> videoList);

}
