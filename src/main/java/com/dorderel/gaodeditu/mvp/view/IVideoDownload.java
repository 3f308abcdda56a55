/*
 * Download callbacks: a VideoBean for download info, another for download progress, and a download
 * error message.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.mvpframe.mvp.IBaseView;

public interface IVideoDownload extends IBaseView {

    void showDownloadInfo(VideoBean videoBean);

    void showDownloadProgress(VideoBean videoBean);

    void showDownloadError(String error);

}
