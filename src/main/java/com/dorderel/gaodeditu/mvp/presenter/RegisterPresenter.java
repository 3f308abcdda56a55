/*
 * Registers a user and requests a verification code over HTTP for the IRegisterView. userRegister
 * and userRegisterCode call the login and verification-code models on the io scheduler, deliver on
 * the main thread, and report through the two HttpCallback fields. A successful registration fills
 * the Global session state and the analytics sign-in. It then makes sure a local UserInfo row
 * exists for the phone number, the key that SessionPresenter later uses to look the row up.
 * Neither request here is composed with RxUtils.bindToLifecycle.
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
import com.dorderel.gaodeditu.mvp.view.IRegisterView;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.http.retrofit.HttpCallback;
import com.dorderel.mvpframe.utils.L;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * <p>注册的presenter</p>
 *
 */
public class RegisterPresenter extends BasePresenter<IRegisterView> {


    HttpCallback userRegisterCallback = new HttpCallback<UserLoginBean>() {
        @Override
        public void onSubscribe(Object d) {
            // The progress bar shows while the register request runs and hides on completion or
            // error.
            mView.showProgressBar();
        }

        @Override
        public void onComplete() {
            mView.dissProgressBar();
        }

        @Override
        public void onError(Throwable ex) {
            mView.showError(ex.getMessage());
                mView.dissProgressBar();
            L.e("error", ex.getMessage());
        }

        @Override
        public void onFailed(HttpResult response) {
            // Codes 1005, 1002 and 1004 each map to their own string resource, and any other code
            // maps to a general request error. When the code is null or empty, nothing is shown.
            if (!StringUtils.isNullOrEmpty(response.getErrorCode())) {
                if (response.getErrorCode().equals("1005")) {
                    mView.showError(mContext.getString(R.string.tip_validate_error));
                } else if (response.getErrorCode().equals("1002")) {
                    mView.showError(mContext.getString(R.string.tip_phone_registed));
                } else if (response.getErrorCode().equals("1004")) {
                    mView.showError(mContext.getString(R.string.tip_pwd_format_error));
                } else {
                    mView.showError(mContext.getString(R.string.tip_request_error));
                }
            }
        }

        @Override
        public void onResponse(UserLoginBean userLoginBean) {
            if (userLoginBean != null) {
                //用户注册成功;
              mView.showRegisterResult(userLoginBean);
                // Global is filled in order: visitor flag, token, user, then the saved user name
                // (the phone number) and the upload token.
                Global.setVisitor(false);
                Global.setToken(userLoginBean.getToken());
                User user = userLoginBean.getUserInfo();
                Global.setUser(user);
                Global.saveUserName(user.getPhoneNum());
                Global.saveQnyToken(userLoginBean.getQNYToken());
                // The device list is stored only when present, so an absent list leaves the one
                // already in Global unchanged.
                List<Device> list = userLoginBean.getDeviceList();
                if (list != null) {
                    Global.setValidDeviceList(list);
                }

                // The login token also serves as the application uid, and the phone number is the
                // analytics sign-in id.
                MainApplication.setUid(userLoginBean.getToken());
                MobclickAgent.onProfileSignIn(user.getPhoneNum());
                //插入默认UserInfo 信息
                UserInfo userInfo = MainApplication.getInstance().getDaoSession().getUserInfoDao()
                        .queryBuilder()
                        .where(UserInfoDao.Properties.NicigoName.eq(user.getPhoneNum()))
                        .build()
                        .unique();
                // A UserInfo row keyed by phone number is inserted only when none exists, so
                // registering the same number again adds no duplicate; unique() expects at most
                // one match.
                if (userInfo == null) {
                    userInfo = new UserInfo();
                    userInfo.setNicigoName(user.getPhoneNum());
                    MainApplication.getInstance().getDaoSession().getUserInfoDao().insert(userInfo);
                }



            }
        }
    };

    HttpCallback userRegisterCodeCallback = new HttpCallback<VerificationCode>() {

        @Override
        public void onSubscribe(Object d) {
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable ex) {
            mView.showCodeError(ex.getMessage());

            L.e("error", ex.getMessage());
        }

        @Override
        public void onFailed(HttpResult response) {
            // Failures show a send-failed message unless the error code is null, empty or 2002,
            // which stay silent.
            if (!StringUtils.isNullOrEmpty(response.getErrorCode()) && !response.getErrorCode().equals("2002")) {
                mView.showCodeError(mContext.getString(R.string.tip_send_validate_failed));
            }
        }

        @Override
        public void onResponse(VerificationCode verificationCode) {
            if (verificationCode != null) {
                //发送验证码成功
                mView.showResult(verificationCode.verifyCode);
            }
              // The success tip is shown after every response, including a null bean.
              mView.showError(mContext.getString(R.string.tip_send_validate_success));
        }
    };

    private LoginModel loginModel;

    private VerificationCodeModel verificationCodeModel;

    /**
     * Both models are created once here and reused by every request.
     */
    public RegisterPresenter(Activity activity) {
        super(activity);
        loginModel=new LoginModelImpl();
        verificationCodeModel=new VerificationCodeModelImpl();
    }
    /**
     * 用户注册
     **/
   public void userRegister(String userName,String passWord,String code){
       // The callback receives the bean, stores the session and inserts the UserInfo row on
       // success.
       loginModel.userRegister(userName,passWord,code).subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(buildObserver(new HttpResult<UserLoginBean>(),userRegisterCallback));
   }


    public void userRegisterCode(String userName) {
        // The code result goes to userRegisterCodeCallback; its errors appear through
        // showCodeError, not showError.
        verificationCodeModel.getVerificationCode(userName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(buildObserver(new HttpResult<VerificationCode>(),userRegisterCodeCallback));

    }

}
