/*
 * Callbacks for showing downloaded event files, delivered as a list of EventFileBeanSection, with
 * progress toggling and an error message.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.bean.EventFileBeanSection;
import com.dorderel.mvpframe.mvp.IBaseView;

import java.util.List;

public interface IEventDownloadedView extends IBaseView {

    void showProgressBar();
    void dissProgressBar();

    void setEventFileList(List<EventFileBeanSection> videoList);

    void showError(String error);

}
