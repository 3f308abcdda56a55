/*
 * Implements MainModel by forwarding each of its three calls to a HomeService built by
 * RetrofitBuild.getInstance().create(...) when the instance is created, and returns the service's
 * Observable untouched.
 */
package com.dorderel.gaodeditu.mvp.model;

import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.gaodeditu.data.bean.VersionUpdateBean;
import com.dorderel.gaodeditu.http.RetrofitBuild;
import com.dorderel.gaodeditu.http.api.service.HomeService;
import com.dorderel.mvpframe.data.bean.HttpResult;

import io.reactivex.Observable;

public class MainModelImpl implements MainModel {

    HomeService homeService = RetrofitBuild.getInstance().create(HomeService.class);

    @Override
    public Observable<HttpResult<UserLoginBean>> indexInfo() {
        // indexInfo reaches the service method named getIndexInfo and yields UserLoginBean data.
        return homeService.getIndexInfo();
    }

    @Override
    public Observable<HttpResult<String>> commitFeedback(String feedback, String phoneNumber) {
        return homeService.commitFeedback(feedback, phoneNumber);
    }

    @Override
    public Observable<HttpResult<VersionUpdateBean>> updateVersion() {
        return homeService.updateVersion();
    }


}
