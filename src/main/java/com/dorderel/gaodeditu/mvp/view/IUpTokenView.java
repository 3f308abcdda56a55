/*
 * Base callback for receiving an UpToken; IParamSetView, IUserView and INicigoCheckView extend it.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.entity.UpToken;
import com.dorderel.mvpframe.mvp.IBaseView;

public interface IUpTokenView extends IBaseView {

    void showUpToken(UpToken upToken);

}
