/*
 * Extends the deletion callbacks with a VideoDateBean list and an error message.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.bean.VideoDateBean;

import java.util.List;

public interface IVideoLocalView extends IVideoDeleteView {

    void setVideoList(List<VideoDateBean> videoList);

    void showError(String error);

}
