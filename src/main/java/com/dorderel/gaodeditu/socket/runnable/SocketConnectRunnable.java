/*
 * Opens the TCP connection to the base class's ip and port on a worker thread and reports the
 * result through the handler. On success it posts a connected message carrying the new socket; on
 * failure it posts an error message carrying the exception and then stops. setHandler must be
 * called before run, because both outcomes go through handler.
 */
package com.dorderel.gaodeditu.socket.runnable;

import android.os.Message;

import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.mvpframe.utils.L;

import java.io.IOException;
import java.net.Socket;

public class SocketConnectRunnable extends SocketRunnable {

    public SocketConnectRunnable(SocketCallback callback) {
        super(callback);
    }

    @Override
    public void run() {
        try {
            client = new Socket(ip, port); // 尝试连接到服务器端
            client.setKeepAlive(true);
            // Later reads on this socket, made by the runnables built from it, give up after
            // timeout milliseconds, 60 000 by default.
            client.setSoTimeout(timeout);

            L.i("socket","1.SocketConnect连接成功");

            Message msg = handler.obtainMessage();
            msg.what = MSG_WHAT_CONNECTED;
            msg.obj = new SocketRunnable.HandleMessage(client,callback);
            handler.sendMessage(msg);

        } catch (IOException e) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_WHAT_ERROR;
            msg.obj = new SocketRunnable.HandleMessage(e,callback);
            handler.sendMessage(msg);
            // The error is posted before stop() because stop() nulls callback, and the message
            // must carry it.
            stop();
        } catch (Exception e) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_WHAT_ERROR;
            msg.obj = new SocketRunnable.HandleMessage(e,callback);
            handler.sendMessage(msg);
            stop();
        }
    }

}
