/*
 * Callbacks that deliver a list of downloaded VideoBean entries or an error message.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.mvpframe.mvp.IBaseView;

import java.util.List;

public interface IVideoDownloadedView extends IBaseView {

    void setVideoList(List<VideoBean> videoList);

    void showError(String error);

}
