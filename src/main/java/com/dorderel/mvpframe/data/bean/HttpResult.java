package com.dorderel.mvpframe.data.bean;

/**
 * Envelope of every server answer: status "1" success, "0" error, "-1" failed; on an error
 * errorCode and errorMsg tell why; data holds the answer itself.
 */
public class HttpResult<T> {

    private String status;
    private String errorCode;
    private String errorMsg;
    private T data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public T getData() {
        return data;
    }
}
