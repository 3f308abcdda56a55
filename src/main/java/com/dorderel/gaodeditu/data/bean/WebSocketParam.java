/*
 * Envelope of a find-car WebSocket message. did and type are only set, while action and msg are
 * only read back. The payload type T is chosen by whoever builds or parses the message.
 */
package com.dorderel.gaodeditu.data.bean;

/**
 * 找车WebSocket消息：设备did，类型type，动作action（1 地址，2 图片），内容msg
 */
public class WebSocketParam<T> {

    /**
     * did is a boxed Integer, so it can be left null.
     */
    private Integer did;
    private int type;
    private int action;
    private T msg;

    public void setDid(Integer did) {
        this.did = did;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public T getMsg() {
        return msg;
    }
}
