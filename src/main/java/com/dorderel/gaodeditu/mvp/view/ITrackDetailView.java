/*
 * Track detail callbacks: progress toggling, a TrackDetail result, or an error message.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.entity.TrackDetail;
import com.dorderel.mvpframe.mvp.IBaseView;

public interface ITrackDetailView extends IBaseView {

    void showProgress();
    void dissProgress();

    void showError(String message);

    void setTrackDetailInfo(TrackDetail trackDetail);

}
