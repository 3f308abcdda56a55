/*
 * Envelope of a push message. Its fields have getters only, so deserialization fills them.
 */
package com.dorderel.gaodeditu.data.entity.pushdata;

import java.io.Serializable;

/**
 * 推送消息：类型（PushDataType），地区（0 全部，1 中文，2 外语），设备序列号，及按类型而定的内容
 */
public class PushInfo implements Serializable {

    private int type;
    private int isLocal;
    private String serNum;
    /**
     * data is typed Object, so a reader must check type before casting it.
     */
    private Object data;

    public int getType() {
        return type;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public String getSerNum() {
        return serNum;
    }

    public Object getData() {
        return data;
    }
}
