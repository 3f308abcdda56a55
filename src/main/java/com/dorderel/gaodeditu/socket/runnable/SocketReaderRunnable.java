/*
 * Reads text lines from an already connected socket on its own thread and posts each non-empty
 * line to the handler for the callback, until stopped or until the peer closes. setHandler must be
 * called first. End of stream asks for close, while any exception, including a read timeout from
 * the socket's timeout, posts an error and stops the loop.
 */
package com.dorderel.gaodeditu.socket.runnable;

import android.os.Message;

import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.mvpframe.utils.L;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * Socket连接读取数据
 */
public class SocketReaderRunnable extends SocketRunnable {

    public SocketReaderRunnable(Socket socket, SocketCallback callback) {
        super(socket,callback);
        try {
            in = new BufferedReader(new InputStreamReader(socket
                    .getInputStream()));
        } catch (Exception e) {
            // If the stream can't be obtained, in stays null and the first readLine in run throws,
            // which is then reported as an error.
            callback.onError(e);
        }
    }

    @Override
    public void stop() {
        super.stop();
        try {
            if (client != null && client.isConnected() && !client.isInputShutdown()) {
                client.shutdownInput();//将此 socket 的输入流置于流末尾，之后收到的数据将被丢弃。
            }
            if (in != null) {
                in.close();
                in = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void run() {
        isRun = true;
        while (isRun) {
            L.i("socket","3.SocketReader异步循环执行中...");
            if (client != null && !client.isInputShutdown()) {
                try {
                    String line = in.readLine();
                    // Close is asked for before stop() because stop() nulls callback, which the
                    // close message must carry.
                    if (line == null) {
                        // The peer closed its end: the client is torn down as after "exit".
                        sendClose();
                        stop();
                        break;
                    }
                    if(line != null){
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_WHAT_MESSAGE;
                        msg.obj = new SocketRunnable.HandleMessage(line,callback);

                        String data = line;
                        L.i("socket","3.SocketReader返回数据："+data);

                        // Empty lines are logged but not forwarded.
                        if(data.length()>0){
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_WHAT_ERROR;
                    msg.obj = new SocketRunnable.HandleMessage(e,callback);
                    handler.sendMessage(msg);
                    // The error is posted before stop() so the message still carries the callback.
                    stop();
                }
            }
        }
    }

}
