/*
 * Sends a password change request (old, new and confirmation) through the login model and reports
 * the outcome on the view. Known server error codes are mapped to local messages, and the progress
 * bar follows the request's subscribe, complete and error events.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.app.Activity;
import android.util.Log;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.mvp.model.LoginModel;
import com.dorderel.gaodeditu.mvp.model.LoginModelImpl;
import com.dorderel.gaodeditu.mvp.view.IChangePwdView;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.http.retrofit.HttpCallback;
import com.dorderel.mvpframe.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChangePwdPresenter extends BasePresenter<IChangePwdView> {


    HttpCallback userChangePwdCallback = new HttpCallback<String>() {

        @Override
        public void onSubscribe(Object disposable) {
            mView.showProgressBar();
        }

        @Override
        public void onComplete() {
            mView.dissProgressBar();
        }

        @Override
        public void onError(Throwable e) {


            // Shows and logs the exception message and closes the progress bar; String.valueOf
            // lets a null message be logged as "null".
            mView.showError(e.getMessage());
            mView.dissProgressBar();
            Log.e("error", String.valueOf(e.getMessage()));
        }

        @Override
        public void onFailed(HttpResult response) {

            // With a null or empty error code nothing is shown. Codes 1007, 1004 and 1008 each get
            // their own message, and any other code gets the generic request-error text.
            if (!StringUtils.isNullOrEmpty(response.getErrorCode())) {

                if (response.getErrorCode().equals("1007")) {
                    mView.showError(mContext.getString(R.string.tip_old_pwd_error));
                } else if (response.getErrorCode().equals("1004")) {
                    mView.showError(mContext.getString(R.string.input_old_pwd));
                } else if (response.getErrorCode().equals("1008")) {
                    mView.showError(mContext.getString(R.string.tip_pwd_different));
                } else {
                    mView.showError(mContext.getString(R.string.tip_request_error));
                }
            }
        }

        @Override
        public void onResponse(String response) {

            // After the result, the success notice goes through showError, the same channel the
            // view uses for error messages.
            mView.showResult(response);
            mView.showError(mContext.getString(R.string.tip_pwd_change_success));
        }
    };


    private LoginModel loginModel = new LoginModelImpl();

    public ChangePwdPresenter(Activity activity) {

        super(activity);
    }

    public void userChangePwd(String oldPwd, String newPwd, String confirmPwd) {

        // The request runs on io and is delivered on the main thread, where userChangePwdCallback
        // updates the view.
        loginModel.userChangePwd(oldPwd, newPwd, confirmPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<String>(), userChangePwdCallback));
    }
}
