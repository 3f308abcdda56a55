/*
 * Callbacks that receive a list of VideoDateBean entries or an error message, with no deletion
 * methods.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.bean.VideoDateBean;
import com.dorderel.mvpframe.mvp.IBaseView;

import java.util.List;

public interface IVideoMainView extends IBaseView {

    void setVideoList(List<VideoDateBean> videoList);

    void showError(String error);

}
