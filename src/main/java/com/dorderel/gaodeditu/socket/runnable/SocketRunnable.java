package com.dorderel.gaodeditu.socket.runnable;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorderel.gaodeditu.http.api.Api;
import com.dorderel.gaodeditu.socket.SocketCallback;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * 1.连接
 * 2.读取数据
 * 3.发送数据
 * 4.断开连接
 */
public abstract class SocketRunnable implements Runnable {
    /**
     * Sending exactly this text makes SocketWriterRunnable post MSG_WHAT_CLOSE after it is
     * flushed.
     */
    public static String SOCKET_CLOSE_MSG = "exit";
    public static int MSG_WHAT_CONNECTED = 0x0001;
    public static int MSG_WHAT_ERROR = 0x0002;
    public static int MSG_WHAT_MESSAGE = 0x0003;
    public static int MSG_WHAT_CLOSE = 0x0004;

    protected Socket client = null;
    protected BufferedReader in;
    protected PrintWriter out;
    /**
     * Set true by each subclass's run() and cleared by stop(); the run loops check it once per
     * pass.
     */
    protected volatile boolean isRun = false;

    protected String ip = Api.DEVICE_HOST;
    protected int port = 7878;
    /**
     * Milliseconds; applied as the read timeout by SocketConnectRunnable.
     */
    protected int timeout = 60*1000;

    protected Context context;
    protected Handler handler;
    protected String sendMessage;
    protected SocketCallback callback;


    public SocketRunnable(SocketCallback callback){
        this.callback = callback;
    }

    public SocketRunnable(Socket socket, SocketCallback callback){
        client = socket;
        this.callback = callback;
    }

    public void setHandler(Handler handler){
        this.handler = handler;
    }

    public void setCallback(SocketCallback callback){
        this.callback = callback;
    }

    /**
     * Messages posted after this carry a null callback.
     */
    public void stop(){
        isRun = false;
        callback = null;
    }

    public boolean isRuning(){
        return isRun;
    }

    /**
     * Asks the client, on its handler, to tear the connection down, as after "exit".
     */
    protected void sendClose() {
        Message msg = handler.obtainMessage();
        msg.what = MSG_WHAT_CLOSE;
        msg.obj = new HandleMessage(MSG_WHAT_CLOSE, callback);
        handler.sendMessage(msg);
    }

    /**
     * Reads one line from the socket's own stream a byte at a time, so that none of the raw file
     * body that follows a header line is taken into a reader's buffer. Null at end of stream.
     */
    protected String readRawLine() throws IOException {
        InputStream input = client.getInputStream();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = input.read()) != '\n') {
            if (b == -1) {
                return line.size() > 0 ? line.toString() : null;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString();
    }

    /**
     * Captures the callback at post time, so stop() clearing the field does not affect messages
     * already queued on the handler.
     */
    public class HandleMessage {
        public Object messageObject;
        public SocketCallback messageCallback;

        public HandleMessage(Object messageObject,SocketCallback messageCallback){
            this.messageObject = messageObject;
            this.messageCallback = messageCallback;
        }
    }
}
