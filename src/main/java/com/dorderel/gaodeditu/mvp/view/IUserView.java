/*
 * Extends the upload-token callbacks with user info, update and face-update signals, progress
 * taking an int state, and errors.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.entity.User;

public interface IUserView extends IUpTokenView {

    void showProgress(int state);
    void dissProgress();

    void showError(String message);

    void setUserInfo(User user);

    void updateUserInfo();

    void updateUserFace();

}
