/*
 * Declares private fields for a path, a token, a key and an upload progress, with no accessors or
 * constructor.
 */
package com.dorderel.gaodeditu.data.bean;

public class QnyFileBean {
    private String path;
    private String qnyToken;//七牛云服务返回的token
    private String key;//七牛云服务返回的下载地址

    private double progress;//正在上传的时候返回进度，value为当前上传的百分比
}
