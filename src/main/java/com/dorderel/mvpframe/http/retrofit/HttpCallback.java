package com.dorderel.mvpframe.http.retrofit;

import com.dorderel.mvpframe.data.bean.HttpResult;

/**
 * What a presenter hears about one request: onResponse with the data of a successful answer,
 * onFailed with an unsuccessful answer, onError when no answer came.
 */
public interface HttpCallback<T> {

    void onSubscribe(Object d);

    void onComplete();

    void onError(Throwable e);

    void onFailed(HttpResult result);

    void onResponse(T response);
}
