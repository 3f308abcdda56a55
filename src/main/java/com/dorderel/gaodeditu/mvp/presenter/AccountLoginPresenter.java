/*
 * Logs a user in, either with phone number and password or as a visitor, and on success copies the
 * login reply into app-wide state. accountLogin and visitorLogin each run their model request on
 * the io scheduler and deliver it on the Android main thread. Each hands its result, through
 * buildObserver, to one of the two callback fields. Both callbacks toggle the view's progress bar
 * and store the token, user, user name, storage token and device list in Global. They then set the
 * application uid to the token and make sure a local UserInfo row exists for the phone number.
 * They differ in the visitor flag and the error text, and only the account path reports a sign-in
 * to analytics.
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
import com.dorderel.gaodeditu.data.entity.greendao.UserInfo;
import com.dorderel.gaodeditu.greendao.UserInfoDao;
import com.dorderel.gaodeditu.mvp.model.LoginModel;
import com.dorderel.gaodeditu.mvp.model.LoginModelImpl;
import com.dorderel.gaodeditu.mvp.model.VerificationCodeModel;
import com.dorderel.gaodeditu.mvp.model.VerificationCodeModelImpl;
import com.dorderel.gaodeditu.mvp.view.IAccountLoginView;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.http.retrofit.HttpCallback;
import com.dorderel.mvpframe.utils.RxUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class AccountLoginPresenter extends BasePresenter<IAccountLoginView> {


    /**
     * Result handler for password login: server failures are mapped to local strings by error
     * code, while transport errors show the exception message and close the progress bar.
     */
    HttpCallback accountLoginCallback = new HttpCallback<UserLoginBean>() {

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
            mView.showError(e.getMessage());
            mView.dissProgressBar();
        }

        // The string literal is the receiver of equals, so a null error code does not throw and
        // ends up in the generic request-error branch.
        @Override
        public void onFailed(HttpResult response) {

            //1003    "非法手机号码或手机号码不存在！"
            //1009    "密码错误"

            if ("1003".equals(response.getErrorCode())) {
                mView.showError(mContext.getString(R.string.tip_account_not_exit));
            } else if ("1009".equals(response.getErrorCode())) {
                mView.showError(mContext.getString(R.string.tip_pwd_error));
            } else {
                mView.showError(mContext.getString(R.string.tip_request_error));
            }

        }

        @Override
        public void onResponse(UserLoginBean response) {

            // A null body is ignored: the view gets nothing and no state is stored.
            if (response != null) {
                mView.showResult(response);

                // Clears the visitor flag, which the visitor path sets to true, so Global reflects
                // which kind of login produced the stored token.
                Global.setVisitor(false);
                //存token
                Global.setToken(response.getToken());
                //存userInfo
                User user = response.getUserInfo();
                Global.setUser(user);

                //存userName
                Global.saveUserName(user.getPhoneNum());
                //存七牛token
                Global.saveQnyToken(response.getQNYToken());

                // For each device with a Wi-Fi name whose serial matches the locally stored
                // "serNum", the local "pwd" replaces the device's password only when the local
                // "upTime" is strictly later than the device's wifiUpTime. Example: local 1700
                // against server 1500 takes the local password, while equal values keep the
                // server's. The list is stored in Global whether or not any entry changed; a null
                // or empty list leaves Global's device list untouched.
                List<Device> devices = response.getDeviceList();
                if (devices != null && devices.size() > 0) {
                    //wifi信息
                    for (Device d : devices) {
                        if (d != null && !StringUtils.isNullOrEmpty(d.getWifiName())) {
                            //比较本地ser对应的wifi名称
                            Map<String, String> info = Global.getWifiInfo();
                            if (info != null) {
                                String localSer = info.get("serNum");
                                if (localSer.equals(d.getSerNum())) {
                                    //handler比较时间
                                    if (!StringUtils.isNullOrEmpty(d.getWifiUpTime())) {
                                        // Both times are parsed from strings into longs, so they
                                        // are compared numerically rather than as text.
                                        long infoTime = Long.valueOf(d.getWifiUpTime());
                                        long upTime = Long.valueOf(info.get("upTime"));
                                        if (upTime > infoTime) {
                                            d.setWifiPwd(info.get("pwd"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //保存设备信息
                    Global.setValidDeviceList(devices);
                }

                // The login token also serves as the application uid.
                MainApplication.setUid(response.getToken());

                MobclickAgent.onProfileSignIn(user.getPhoneNum());

                // Looks up a local row keyed by phone number and inserts one only when none
                // exists, so repeated logins with the same number do not add rows.
                UserInfo info = MainApplication.getInstance().getDaoSession()
                        .getUserInfoDao().queryBuilder()
                        .where(UserInfoDao.Properties.NicigoName.eq(user.getPhoneNum()))
                        .build().unique();
                if (info == null) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setNicigoName(user.getPhoneNum());
                    MainApplication.getInstance().getDaoSession().getUserInfoDao().insert(userInfo);
                }

            }
        }
    };

    /**
     * Visitor login handler. It repeats the account path's storage steps but sets the visitor
     * flag, shows the server's own error message on failure, and does not report a sign-in to
     * analytics.
     */
    HttpCallback visitorLoginCallback = new HttpCallback<UserLoginBean>() {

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
            mView.showError(e.getMessage());
            mView.dissProgressBar();
        }

        @Override
        public void onFailed(HttpResult response) {
            mView.showError(response.getErrorMsg());

        }

        @Override
        public void onResponse(UserLoginBean response) {

            if (response != null) {
                mView.showResult(response);

                //存游客信息
                Global.setVisitor(true);
                //存token
                Global.setToken(response.getToken());
                //存userInfo
                User user = response.getUserInfo();
                Global.setUser(user);
                //存userName
                Global.saveUserName(user.getPhoneNum());

                //存七牛token
                Global.saveQnyToken(response.getQNYToken());

                // Same Wi-Fi password merge as the account path: the local password wins only for
                // a matching serial and a strictly later local upTime.
                List<Device> devices = response.getDeviceList();
                if (devices != null && devices.size() > 0) {
                    //wifi信息
                    for (Device d : devices) {
                        if (d != null && !StringUtils.isNullOrEmpty(d.getWifiName())) {
                            //比较本地ser对应的wifi名称
                            Map<String, String> info = Global.getWifiInfo();
                            if (info != null) {
                                String localSer = info.get("serNum");
                                if (localSer.equals(d.getSerNum())) {
                                    //handler比较时间
                                    if (!StringUtils.isNullOrEmpty(d.getWifiUpTime())) {
                                        long infoTime = Long.valueOf(d.getWifiUpTime());
                                        long upTime = Long.valueOf(info.get("upTime"));
                                        if (upTime > infoTime) {
                                            d.setWifiPwd(info.get("pwd"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //保存设备信息
                    Global.setValidDeviceList(devices);
                }


                MainApplication.setUid(response.getToken());

                UserInfo info = MainApplication.getInstance().getDaoSession()
                        .getUserInfoDao().queryBuilder()
                        .where(UserInfoDao.Properties.NicigoName.eq(user.getPhoneNum()))
                        .build().unique();
                if (info == null) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setNicigoName(user.getPhoneNum());
                    MainApplication.getInstance().getDaoSession().getUserInfoDao().insert(userInfo);
                }

            }
        }
    };

    private LoginModel loginModel = new LoginModelImpl();
    private VerificationCodeModel verifiCodeModel = new VerificationCodeModelImpl();

    public AccountLoginPresenter(Activity activity) {

        super(activity);
    }

    /**
     * 登录
     */
    public void accountLogin(String userName, String passWord) {

        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the callback touches the view. A fresh HttpResult and accountLoginCallback are
        // passed to the base presenter's buildObserver.
        loginModel.accountLogin(userName, passWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<UserLoginBean>(), accountLoginCallback));
    }

    /**
     * Takes no credentials; the reply goes to visitorLoginCallback, which stores the session as a
     * visitor.
     */
    public void visitorLogin() {

        loginModel.visitorLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<UserLoginBean>(), visitorLoginCallback));
    }
}
