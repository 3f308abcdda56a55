/*
 * Adds a VideoBean list and an error message to the download callbacks of IVideoDownload.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.bean.VideoBean;

import java.util.List;

public interface IVideoListView extends IVideoDownload {

    void setVideoList(List<VideoBean> videoList);

    void showError(String error);

}
