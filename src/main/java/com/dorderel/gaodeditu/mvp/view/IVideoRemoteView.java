/*
 * Same shape as IVideoLocalView: deletion callbacks plus a VideoDateBean list and an error
 * message.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.bean.VideoDateBean;

import java.util.List;

public interface IVideoRemoteView extends IVideoDeleteView {

    void setVideoList(List<VideoDateBean> videoList);

    void showError(String error);

}
