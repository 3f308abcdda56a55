/*
 * Abstract listener for three socket client events: connection made, error raised, and a parsed
 * incoming message.
 */
package com.dorderel.gaodeditu.socket;

import com.dorderel.gaodeditu.socket.param.SocketParam;

/**
 * socket回调接口
 */

public abstract class SocketCallback {
    public abstract void onConnected(SocketClient socketClient);

    public abstract void onError(Throwable e);

    public abstract void onMessage(SocketParam socketParam);
}
