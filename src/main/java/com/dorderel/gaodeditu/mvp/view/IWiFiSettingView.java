/*
 * Delivers WiFiData as a result, or an error message string.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.entity.WiFiData;
import com.dorderel.mvpframe.mvp.IBaseView;

public interface IWiFiSettingView extends IBaseView {

    void showResult(WiFiData data);

    void showError(String error);

}
