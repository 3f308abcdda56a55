/*
 * Drives the login screen through three requests: a phone login with a verification code, a
 * visitor login, and a verification-code request. Each is an Rx stream that subscribes on the io
 * scheduler, is observed on the main thread and is bound to the view's lifecycle, then handed with
 * an empty typed HttpResult to buildObserver and one HttpCallback field. Both login callbacks fill
 * the shared session in Global, patch device Wi-Fi passwords from the cached Wi-Fi map, set the
 * application uid and add a local UserInfo row per phone number. They differ in the visitor flag,
 * in how failures are reported and in the MobclickAgent sign-in.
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
import com.dorderel.gaodeditu.mvp.view.ILoginView;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.http.retrofit.HttpCallback;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.RxUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * 用户登录
 */

public class LoginPresenter extends BasePresenter<ILoginView> {
    private LoginModel loginModel;
    private VerificationCodeModel verifiCodeModel;

    /**
     * Both models are created once and shared by all three request methods.
     */
    public LoginPresenter(Activity context) {
        super(context);
        loginModel = new LoginModelImpl();
        verifiCodeModel = new VerificationCodeModelImpl();
    }

    /**
     * The outcome goes to userLoginCallback, which switches the progress bar and sets up a
     * non-visitor session.
     */
    public void userLogin(String userName, String verifyCode) {
        loginModel.userLogin(userName, verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //使用RxLifeCircle
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe
                        (
                                buildObserver(new HttpResult<UserLoginBean>(), userLoginCallback)
                        );
    }

    HttpCallback<UserLoginBean> userLoginCallback = new HttpCallback<UserLoginBean>() {
        @Override
        public void onSubscribe(Object d) {//请求开始，我们可以显示progress
            // The progress bar is hidden again in onError or in onComplete.
            mView.showProgressBar();
        }

        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
            mView.dissProgressBar();
        }

        @Override
        public void onFailed(HttpResult response) {
            // The constant is on the left of the comparison, so a null error code falls through to
            // the generic tip_request_error. Only "1005" gets tip_validate_error.
            if ("1005".equals(response.getErrorCode())) {
                mView.showError(mContext.getString(R.string.tip_validate_error));
            } else {
                mView.showError(mContext.getString(R.string.tip_request_error));
            }
        }

        @Override
        public void onResponse(UserLoginBean response) {//请求成功，回调结果
            if (response != null) {
                // The view is notified before any Global state is written. The visitor flag is set
                // to false here and to true in visitorLoginCallback.
                mView.showLoginResult(response);
                Global.setVisitor(false);
                Global.setToken(response.getToken());
                User user = response.getUserInfo();
                Global.setUser(user);
                Global.saveUserName(user.getPhoneNum());
                Global.saveQnyToken(response.getQNYToken());

                //查找用户在缓存中的WiFi信息
                List<Device> devices = response.getDeviceList();
                // Each device with a Wi-Fi name is compared by serial number with the cached Wi-Fi
                // map, which is fetched again for every device. When the cached upTime is newer,
                // its "pwd" overrides the device's Wi-Fi password.
                if (devices != null && devices.size() > 0) {
                    for (Device device : devices) {
                        if (device != null && !StringUtils.isNullOrEmpty(device.getWifiName())) {
                            Map<String, String> map = Global.getWifiInfo();
                            if (map != null) {
                                String serNum = map.get("serNum");
                                if (serNum.equals(device.getSerNum())) {
                                    if (!StringUtils.isNullOrEmpty(device.getWifiUpTime())) {
                                        // For example, a device wifiUpTime of "300" and a cached
                                        // upTime of "450" give 450 > 300, so the cached password
                                        // is used. With "450" against "450" the device keeps its
                                        // own.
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
                    // The possibly patched list becomes the valid device list. It is not replaced
                    // when the response has no devices.
                    Global.setValidDeviceList(devices);
                }
                MainApplication.setUid(response.getToken());
                // Only the code login and forgetPwd record a MobclickAgent profile sign-in. The
                // visitor login does not.
                MobclickAgent.onProfileSignIn(user.getPhoneNum());
                //保存用户数据到数据库
                UserInfo savedUserInfo = MainApplication.getInstance().getDaoSession().getUserInfoDao()
                        .queryBuilder().where(UserInfoDao.Properties.NicigoName.eq(user.getPhoneNum())).build().unique();
                //如果没有该用户信息，则保存到数据库
                if (savedUserInfo == null) {
                    // A new row carries only the phone number as NicigoName. The query above runs
                    // first so that a returning user does not get a second row, which unique()
                    // expects.
                    UserInfo userInfo = new UserInfo();
                    userInfo.setNicigoName(user.getPhoneNum());
                    MainApplication.getInstance().getDaoSession().getUserInfoDao().insert(userInfo);
                }
            }
        }

        @Override
        public void onComplete() {//请求结束，我们可以隐藏progress
            mView.dissProgressBar();
        }
    };

    /**
     * The visitor login takes no credentials. Its outcome goes to visitorLoginCallback.
     */
    public void visitorLogin() {
        loginModel.visitorLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //使用RxLifeCircle
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe
                        (
                                buildObserver(new HttpResult<UserLoginBean>(), visitorLoginCallback)
                        );
    }

    HttpCallback<UserLoginBean> visitorLoginCallback = new HttpCallback<UserLoginBean>() {

        @Override
        public void onSubscribe(Object d) {//请求开始，我们可以显示progress
            mView.showProgressBar();
        }

        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
            mView.dissProgressBar();
        }

        @Override
        public void onFailed(HttpResult response) {
            // Unlike the code login, the server's own error message is shown as it is, with no
            // mapping of error codes.
            mView.showError(response.getErrorMsg());
        }

        @Override
        public void onResponse(UserLoginBean response) {//请求成功，回调结果
            if (response != null) {
                mView.showLoginResult(response);
                // The session is marked as a visitor, but the rest of the setup matches the code
                // login: token, user, saved user name, QNY token, device patching, uid and local
                // row.
                Global.setVisitor(true);
                Global.setToken(response.getToken());
                User user = response.getUserInfo();
                Global.setUser(user);
                Global.saveUserName(user.getPhoneNum());
                Global.saveQnyToken(response.getQNYToken());

                //查找用户在缓存中的WiFi信息
                List<Device> devices = response.getDeviceList();
                if (devices != null && devices.size() > 0) {
                    for (Device device : devices) {
                        if (device != null && !StringUtils.isNullOrEmpty(device.getWifiName())) {
                            Map<String, String> map = Global.getWifiInfo();
                            if (map != null) {
                                String serNum = map.get("serNum");
                                if (serNum.equals(device.getSerNum())) {
                                    if (!StringUtils.isNullOrEmpty(device.getWifiUpTime())) {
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
                    Global.setValidDeviceList(devices);
                }
                // The uid is set from the visitor token. No MobclickAgent sign-in follows.
                MainApplication.setUid(response.getToken());
                //保存用户数据到数据库
                UserInfo savedUserInfo = MainApplication.getInstance().getDaoSession().getUserInfoDao()
                        .queryBuilder().where(UserInfoDao.Properties.NicigoName.eq(user.getPhoneNum())).build().unique();
                //如果没有该用户信息，则保存到数据库
                if (savedUserInfo == null) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setNicigoName(user.getPhoneNum());
                    MainApplication.getInstance().getDaoSession().getUserInfoDao().insert(userInfo);
                }
            }
        }

        @Override
        public void onComplete() {//请求结束，我们可以隐藏progress
            mView.dissProgressBar();
        }
    };

    /**
     * The outcome goes to verifiCodeCallback, which shows no progress bar because its onSubscribe
     * and onComplete are empty.
     */
    public void getVerifiCode(String userName) {
        verifiCodeModel.getVerificationCode(userName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //使用RxLifeCircle
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<VerificationCode>(), verifiCodeCallback));
    }

    HttpCallback<VerificationCode> verifiCodeCallback = new HttpCallback<VerificationCode>() {
        @Override
        public void onSubscribe(Object d) {

        }

        @Override
        public void onError(Throwable e) {
            mView.showCodeError(e.getMessage());
            // The message is also logged under the tag "error" as well as shown through
            // showCodeError.
            L.e("error", e.getMessage());
        }

        @Override
        public void onFailed(HttpResult response) {
            if (!StringUtils.isNullOrEmpty(response.getErrorCode())) {
                // A null or empty code shows nothing. "3003" gives tip_phone_registed, and any
                // other code gives the generic send-failed text.
                if (response.getErrorCode().equals("3003")) {
                    mView.showCodeError(mContext.getString(R.string.tip_phone_registed));
                } else {
                    mView.showCodeError(mContext.getString(R.string.tip_send_validate_failed));
                }
            }
        }

        @Override
        public void onResponse(VerificationCode response) {
            // The success tip is shown before the code reaches showResult, and it is shown even
            // when the body is null.
            mView.showError(mContext.getString(R.string.tip_send_validate_success));
            if (response != null) {
                mView.showResult(response.verifyCode);
            }
        }

        // This is empty because this request never shows a progress bar that would need hiding.
        @Override
        public void onComplete() {

        }
    };


}
