/*
 * Presenter base that turns HTTP results into callback calls. buildObserver returns an observer
 * that registers each subscription through addDispose, forwards completion, and maps errors to
 * localized messages through parseException. It then splits each response by its status: "1"
 * passes the data to onResponse, and anything else goes to onFailed after special handling of two
 * error codes.
 */
package com.dorderel.gaodeditu.base;

import android.content.Context;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.event.LogoutEvent;
import com.dorderel.mvpframe.base.BaseApplication;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.http.retrofit.HttpCallback;
import com.dorderel.mvpframe.http.retrofit.MyObserver;
import com.dorderel.mvpframe.mvp.IBaseView;
import com.dorderel.mvpframe.utils.StringUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class BasePresenter<V extends IBaseView> extends com.dorderel.mvpframe.mvp.BasePresenter<V> {

    public BasePresenter(Context context) {
        super(context);
    }

    /**
     * 创建Observer
     */
    public <T extends HttpResult> Observer<T> buildObserver(T t, final HttpCallback callback) {
        return new MyObserver<T>() {

            @Override
            public void onSubscribe(@NonNull Disposable subscription) {
                super.onSubscribe(subscription);
                callback.onSubscribe(subscription);
                addDispose(subscription);// 保存起来，统一处理
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                // The callback receives the mapped Throwable with a user-facing message, not the
                // raw exception.
                Throwable throwable = parseException(e);
                callback.onError(throwable);
            }

            @Override
            public void onNext(T t) {
                if (t != null) {
                    // Status is compared as a string; only exactly "1" counts as success.
                    if (t.getStatus().equals("1")) {
                        callback.onResponse(t.getData());
                    } else {
                        // Code 1014 posts a LogoutEvent on the default EventBus and blanks the
                        // message, code 9001 swaps in the localized service-error text, and any
                        // other code keeps the server's message.
                        if ("1014".equals(t.getErrorCode())) {
                            EventBus.getDefault().post(new LogoutEvent());
                            t.setErrorMsg("");
                        } else if ("9001".equals(t.getErrorCode())) {
                            t.setErrorMsg(BaseApplication.getContext().getString(R.string.tip_service_error));
                        }
                        callback.onFailed(t);
                    }
                } else {
                    HttpResult result = new HttpResult();
                    // 返回为空时以-1状态通知失败
                    result.setStatus("-1");
                    callback.onFailed(result);
                }
            }
        };
    }

    /**
     * 统一解析异常
     */
    public Throwable parseException(Throwable throwable) {
        Throwable result;

        if (throwable != null) {
            String message = throwable.getMessage();
            if (!StringUtils.isNullOrEmpty(message)) {
                // 连接不到服务器：Failed to connect to
                if (message.toLowerCase().contains("failed to connect to")) {
                    String cause = BaseApplication.getContext().getString(R.string.tip_service_error);

                    // The new Throwable carries the original's cause, not the original exception
                    // itself.
                    result = new Throwable(cause, throwable.getCause());
                } else if (message.toLowerCase().contains("unable to resolve host")) {
                    // 没有网络
                    String cause = BaseApplication.getContext().getString(R.string.tip_no_network);

                    result = new Throwable(cause, throwable.getCause());
                } else if (message.toLowerCase().contains("connect timed out")) {
                    // 请求连接超时，请稍后再试
                    String cause = BaseApplication.getContext().getString(R.string.tip_request_timeout);

                    result = new Throwable(cause, throwable.getCause());
                } else if (message.toLowerCase().contains("connection timed out")) {
                    // 请求服务超时，请稍后再试
                    String cause = BaseApplication.getContext().getString(R.string.tip_request_timeout);

                    result = new Throwable(cause, throwable.getCause());
                } else {
                    // 其他因素导致的请求服务超时，请稍后再试
                    String cause = BaseApplication.getContext().getString(R.string.tip_request_timeout);

                    // Both timeout wordings and any unmatched message share the same timeout text.
                    result = new Throwable(cause, throwable.getCause());
                }
            } else {
                // A null or empty message also falls back to the timeout text.
                String cause = BaseApplication.getContext().getString(R.string.tip_request_timeout);

                result = new Throwable(cause, throwable.getCause());
            }
        } else {
            String cause = BaseApplication.getContext().getString(R.string.tip_request_timeout);

            // A null input gives a timeout Throwable with no cause.
            result = new Throwable(cause);
        }

        return result;
    }
}
