/*
 * Drives the forgot-password screen by requesting a verification code for a user name and then
 * submitting the user name, new password and code. Each request is an Rx stream that subscribes on
 * the io scheduler, is observed on the Android main thread and is bound to the view's lifecycle.
 * Its outcome goes to a matching HttpCallback field, which turns errors and error codes into
 * messages on IForgetPwdView. A successful reset is handled as a sign-in: token, user, user name
 * and QNY token go into Global, a cached Wi-Fi password may be merged into a matching device, and
 * a local UserInfo row is added if none exists for the phone number.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.app.Activity;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.User;
import com.dorderel.gaodeditu.data.entity.VerificationCode;
import com.dorderel.gaodeditu.data.entity.greendao.UserInfo;
import com.dorderel.gaodeditu.greendao.UserInfoDao;
import com.dorderel.gaodeditu.mvp.model.LoginModel;
import com.dorderel.gaodeditu.mvp.model.LoginModelImpl;
import com.dorderel.gaodeditu.mvp.model.VerificationCodeModel;
import com.dorderel.gaodeditu.mvp.model.VerificationCodeModelImpl;
import com.dorderel.gaodeditu.mvp.view.IForgetPwdView;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.http.retrofit.HttpCallback;
import com.dorderel.mvpframe.utils.RxUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * 忘记密码
 */

public class ForgetPwdPresenter extends BasePresenter<IForgetPwdView> {
    private VerificationCodeModel verificationCodeModel;
    private LoginModel loginModel;

    /**
     * Both models are built here, so getVerifiCode and forgetPwd can be called as soon as the
     * presenter exists.
     */
    public ForgetPwdPresenter(Activity context) {
        super(context);
        verificationCodeModel = new VerificationCodeModelImpl();
        loginModel = new LoginModelImpl();
    }

    /**
     * The stream is handed to buildObserver together with an empty HttpResult typed to
     * VerificationCode, and its outcome is delivered to getVerifiCodeCallback.
     */
    public void getVerifiCode(String userName) {
        verificationCodeModel.getVerificationCode(userName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //使用RxLifeCircle
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<VerificationCode>(), getVerifiCodeCallback));
    }

    /**
     * onSubscribe and onComplete are empty, so sending a code shows no progress bar and the view
     * hears only the outcome.
     */
    HttpCallback<VerificationCode> getVerifiCodeCallback = new HttpCallback<VerificationCode>() {
        @Override
        public void onSubscribe(Object d) {

        }

        @Override
        public void onError(Throwable e) {
            mView.showCodeError(e.getMessage());
        }

        @Override
        public void onFailed(HttpResult response) {
            // A failure with a null or empty error code shows nothing. Code "3020" passes an empty
            // string to showCodeError, and any other code passes the send-failed text.
            if (!StringUtils.isNullOrEmpty(response.getErrorCode())) {
                if (response.getErrorCode().equals("3020")) {
                    mView.showCodeError("");
                } else {
                    mView.showCodeError(mContext.getString(R.string.tip_send_validate_failed));
                }
            }
        }

        @Override
        public void onResponse(VerificationCode response) {
            // The code is passed to showResult only when a body came back, but the send-success
            // tip is shown in either case.
            if (response != null) {
                mView.showResult(response.verifyCode);
            }
            mView.showError(mContext.getString(R.string.tip_send_validate_success));
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * The outcome is delivered to userForgetPwdCallback, which sets up the session on success.
     */
    public void forgetPwd(String userName, String newPwd, String verifiCode) {
        loginModel.userForgetPwd(userName, newPwd, verifiCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //使用RxLifeCircle
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<UserLoginBean>(), userForgetPwdCallback));
    }

    HttpCallback<UserLoginBean> userForgetPwdCallback = new HttpCallback<UserLoginBean>() {
        @Override
        public void onSubscribe(Object d) {
            // The progress bar shown here is hidden again in onError or in onComplete.
            mView.showProgressBar();
        }

        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
            mView.dissProgressBar();
        }

        @Override
        public void onFailed(HttpResult response) {
            // Nothing is shown for a null or empty code. "3020" gives an empty message, "1003"
            // gives tip_account_not_exit, "1004" gives tip_input_six_to_new_pwd, "1005" gives
            // tip_validate_error, and any other code gives tip_request_error.
            if (!StringUtils.isNullOrEmpty(response.getErrorCode())) {
                if (response.getErrorCode().equals("3020")) {
                    mView.showError("");
                } else if (response.getErrorCode().equals("1003")) {
                    mView.showError(mContext.getString(R.string.tip_account_not_exit));
                } else if (response.getErrorCode().equals("1004")) {
                    mView.showError(mContext.getString(R.string.tip_input_six_to_new_pwd));
                } else if (response.getErrorCode().equals("1005")) {
                    mView.showError(mContext.getString(R.string.tip_validate_error));
                } else {
                    mView.showError(mContext.getString(R.string.tip_request_error));
                }
            }
        }

        @Override
        public void onResponse(UserLoginBean response) {
            if (response != null) {
                // The view gets the result first. Global is filled afterwards in the order visitor
                // flag, token, user, saved user name and QNY token.
                mView.showForgetPwdResult(response);
                Global.setVisitor(false);
                Global.setToken(response.getToken());
                User user = response.getUserInfo();
                Global.setUser(user);
                Global.saveUserName(user.getPhoneNum());
                Global.saveQnyToken(response.getQNYToken());

                //查找用户在缓存中的WiFi信息
                List<Device> devices = response.getDeviceList();
                // Each device that has a Wi-Fi name is matched by serial number against the cached
                // Wi-Fi map, which is read again for every device. The cached password replaces
                // the device's password only when the cached upTime is larger.
                if (devices != null && devices.size() > 0) {
                    for (Device device : devices) {
                        if (device != null && !StringUtils.isNullOrEmpty(device.getWifiName())) {
                            Map<String, String> map = Global.getWifiInfo();
                            if (map != null) {
                                String serNum = map.get("serNum");
                                if (serNum.equals(device.getSerNum())) {
                                    if (!StringUtils.isNullOrEmpty(device.getWifiUpTime())) {
                                        // Both times are parsed as longs. For example, a cached
                                        // upTime of "200" against a device wifiUpTime of "150"
                                        // gives 200 > 150, so the cached "pwd" is copied onto the
                                        // device. Equal times keep the device's value.
                                        long wifiUpTime = Long.valueOf(device.getWifiUpTime());
                                        long upTime = Long.valueOf(map.get("upTime"));
                                        if (upTime > wifiUpTime) {
                                            String wifiPwd = map.get("pwd");
                                            device.setWifiPwd(wifiPwd);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The list is stored whether or not any password was replaced. A null or empty
                    // list leaves the stored list as it was.
                    Global.setValidDeviceList(devices);
                }
                // The login token is also set as the application uid, and the phone number is
                // signed in to MobclickAgent.
                MainApplication.setUid(response.getToken());
                MobclickAgent.onProfileSignIn(user.getPhoneNum());
                //保存用户数据到数据库
                UserInfo savedUserInfo = MainApplication.getInstance().getDaoSession().getUserInfoDao()
                        .queryBuilder().where(UserInfoDao.Properties.NicigoName.eq(user.getPhoneNum())).build().unique();
                //如果没有该用户信息，则保存到数据库
                if (savedUserInfo == null) {
                    // Only the phone number is stored, as NicigoName. The lookup above uses
                    // unique(), so this insert keeps a single row per phone number.
                    UserInfo userInfo = new UserInfo();
                    userInfo.setNicigoName(user.getPhoneNum());
                    MainApplication.getInstance().getDaoSession().getUserInfoDao().insert(userInfo);
                }
            }
        }

        @Override
        public void onComplete() {
            // This is the normal end of the request. Together with onError it covers hiding the
            // progress bar.
            mView.dissProgressBar();

        }
    };

}
