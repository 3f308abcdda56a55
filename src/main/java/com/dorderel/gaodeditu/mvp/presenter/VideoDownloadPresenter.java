/*
 * Declares what a video download presenter bound to an IVideoDownload view must offer: starting a
 * download, reporting whether one is running, and closing the download client.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.mvp.view.IVideoDownload;
import com.dorderel.mvpframe.mvp.IBasePresenter;

/**
 * 视频下载服务
 */

public interface VideoDownloadPresenter extends IBasePresenter<IVideoDownload> {

    void downloadVideo(VideoBean videoBean);

    boolean isDownLoading();

    //关闭下载client
    void stopClient();


}
