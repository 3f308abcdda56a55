/*
 * Extends the upload-token callbacks with a ParamSettingParam to show and argument-free set
 * success and failure signals.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.socket.param.data.ParamSettingParam;

public interface IParamSetView extends IUpTokenView {

    void showParam(ParamSettingParam param);

    void showSetSuccess();

    void showSetFailed();

}
