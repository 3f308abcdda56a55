/*
 * Runs the user profile requests: fetching user info, updating basic and extended info, uploading
 * an avatar, and fetching an upload token. Every public method runs its model call on an IO
 * thread, observes it on the main thread and binds it to the view's lifecycle. The outcome goes to
 * a dedicated HttpCallback field that shows or dismisses progress and reports to the view. Both
 * uploadUserFace overloads share one callback, so the view handles their results the same way.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.app.Activity;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.data.entity.UpToken;
import com.dorderel.gaodeditu.data.entity.User;
import com.dorderel.gaodeditu.mvp.model.UploadTokenModel;
import com.dorderel.gaodeditu.mvp.model.UploadTokenModelImpl;
import com.dorderel.gaodeditu.mvp.model.UserModel;
import com.dorderel.gaodeditu.mvp.model.UserModelImpl;
import com.dorderel.gaodeditu.mvp.view.IUserView;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.http.retrofit.HttpCallback;
import com.dorderel.mvpframe.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class UserPresenter extends BasePresenter<IUserView> {

    /**
     * Both models are created in the constructor and reused by every request.
     */
    private UserModel userModel;
    private UploadTokenModel uploadTokenModel;

    /**
     * Mvp相关方法，与View和Model建立连接
     */

    public UserPresenter(Activity activity) {

        super(activity);
        userModel = new UserModelImpl();
        uploadTokenModel = new UploadTokenModelImpl();
    }

    /**
     * 获取个人信息 Presenter
     */
    public void getUserInfo() {
        userModel.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.<HttpResult<User>>bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<User>(), getUserInfoCallback));

    }

    /**
     * Shows a loading indicator on subscribe, which onError and onComplete dismiss. onFailed only
     * shows the server message.
     */
    HttpCallback getUserInfoCallback = new HttpCallback<User>() {


        @Override
        public void onSubscribe(Object o) {
            mView.showProgress(R.string.tip_loading);
        }

        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
            mView.dissProgress();
        }

        @Override
        public void onFailed(HttpResult httpResult) {
            mView.showError(httpResult.getErrorMsg());
        }

        @Override
        public void onResponse(User user) {
            mView.setUserInfo(user);
        }

        @Override
        public void onComplete() {
            mView.dissProgress();
        }
    };

    /**
     * 上传用户信息 Presenter
     */
    public void uploadUserInfo(String us_alias, String us_sex, int us_age, String us_face) {

        // The four profile values are passed to the model's updateUserInfo in the order received.
        userModel.updateUserInfo(us_alias, us_sex, us_age, us_face)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.<HttpResult<String>>bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<String>(), uploadUserInfoCallback));
    }

    /**
     * A successful update first asks the view to refresh its user info, then shows the
     * change-success tip through showError.
     */
    HttpCallback uploadUserInfoCallback = new HttpCallback<String>() {

        @Override
        public void onSubscribe(Object o) {
            mView.showProgress(R.string.change_ing);
        }

        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
            mView.dissProgress();
        }

        @Override
        public void onFailed(HttpResult httpResult) {
            mView.showError(httpResult.getErrorMsg());
        }

        @Override
        public void onResponse(String result) {
            mView.updateUserInfo();
            //Show Tip Message
            mView.showError(mContext.getString(R.string.change_success));
        }

        @Override
        public void onComplete() {
            mView.dissProgress();
        }
    };

    //上传头像
    public void uploadUserFace(String fileName) {
        // Upload by file name only. The result goes to the same callback as the File overload
        // below.
        userModel.uploadUserFace(fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.<HttpResult<String>>bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<String>(), uploadUserFaceCallback));
    }

    //上传头像
    public void uploadUserFace(File file, String fileName) {
        // Upload with an explicit File plus its name, handled by uploadUserFaceCallback like the
        // name-only overload.
        userModel.uploadUserFace(file, fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.<HttpResult<String>>bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<String>(), uploadUserFaceCallback));
    }

    /**
     * No progress is shown on subscribe. The dismissals in onError and onComplete close whatever
     * progress the view is already showing.
     */
    HttpCallback uploadUserFaceCallback = new HttpCallback<String>() {

        @Override
        public void onSubscribe(Object o) {

        }

        @Override
        public void onError(Throwable e) {
            mView.dissProgress();
            mView.showError(e.getMessage());
        }

        @Override
        public void onFailed(HttpResult httpResult) {
            mView.showError(httpResult.getErrorMsg());
        }

        @Override
        public void onResponse(String result) {
            // The view is only told to refresh the avatar. The server's result string is not
            // passed on.
            mView.updateUserFace();
        }

        @Override
        public void onComplete() {
            mView.dissProgress();
        }
    };


    public void getUpdownToken() {
        // Fetches an upload token. The result reaches the view through showUpToken.
        uploadTokenModel.getUploadToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.<HttpResult<UpToken>>bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<UpToken>(), getUpdownTokenCallback));
    }

    /**
     * Any server failure shows a fixed token-failure tip instead of the server's message, and
     * dismisses progress.
     */
    HttpCallback getUpdownTokenCallback = new HttpCallback<UpToken>() {

        @Override
        public void onSubscribe(Object o) {

        }

        @Override
        public void onError(Throwable e) {
            mView.dissProgress();
            mView.showError(e.getMessage());
        }

        @Override
        public void onFailed(HttpResult httpResult) {
            mView.dissProgress();
            mView.showError(mContext.getString(R.string.tip_get_uptocken_failed));
        }

        @Override
        public void onResponse(UpToken result) {
            mView.showUpToken(result);

        }

        @Override
        public void onComplete() {

        }
    };


    /**
     * 上传用户扩展信息 Presenter
     */
    public void uploadUserInfoExtend(String idCardNumber, String wattle) {

        userModel.uploadUserInfoExtend(idCardNumber, wattle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.<HttpResult<String>>bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<String>(), uploadUserInfoExtendCallback));
    }

    /**
     * Shows progress like uploadUserInfoCallback, but on success it only refreshes the view, with
     * no success tip.
     */
    HttpCallback uploadUserInfoExtendCallback = new HttpCallback<String>() {

        @Override
        public void onSubscribe(Object o) {
            mView.showProgress(R.string.change_ing);
        }

        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
            mView.dissProgress();
        }

        @Override
        public void onFailed(HttpResult httpResult) {
            mView.showError(httpResult.getErrorMsg());
        }

        @Override
        public void onResponse(String result) {
            mView.updateUserInfo();
        }

        @Override
        public void onComplete() {
            mView.dissProgress();
        }
    };
}
