/*
 * Extends the upload-token callbacks with check results: an image path, CheckData, DeviceCheck
 * info and upload success, plus three error channels for general, image and check failures.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.entity.DeviceCheck;
import com.dorderel.gaodeditu.socket.param.data.CheckData;

public interface INicigoCheckView extends IUpTokenView {

    void showError(String error);
    void showImageError(String error);
    void showCheckError(String error);

    void setImagePath(String path);
    void setCheckData(CheckData checkData);
    void setCheckInfo(DeviceCheck deviceCheck);
    void setUploadSuccess();


}
