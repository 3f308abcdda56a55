/*
 * Callbacks that deliver a Position for the view to show, or an error message.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.entity.Position;
import com.dorderel.mvpframe.mvp.IBaseView;

public interface INearFindCarView extends IBaseView {

    void showLatLng(Position position);

    void showError(String error);

}
