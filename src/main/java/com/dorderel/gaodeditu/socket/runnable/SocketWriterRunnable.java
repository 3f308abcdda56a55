/*
 * Sends queued strings over an already connected socket from its own thread. add() may be called
 * from any thread to enqueue, and run polls the queue every 30 ms, writing each non-empty string
 * as one line. Writing the close string "exit" also asks the handler to tear the connection down.
 * setHandler must be called before run.
 */
package com.dorderel.gaodeditu.socket.runnable;

import android.os.Message;

import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.mvpframe.utils.L;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Socket连接发送数据
 */
public class SocketWriterRunnable extends SocketRunnable{
    /**
     * Unbounded queue, so offer in add always succeeds; strings still queued when the loop stops
     * are never sent.
     */
    private BlockingQueue<String> msgQueue;

    public SocketWriterRunnable(Socket socket, SocketCallback callback){
        super(socket,callback);
        try {
            // Auto-flushing writer; if the stream can't be obtained, out stays null and the first
            // send throws, which is then reported as an error.
            out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket
                    .getOutputStream())), true);
        } catch (Exception e) {
            callback.onError(e);
        }
        msgQueue = new LinkedBlockingDeque<>();
    }

    public void add(String sendStr){
        msgQueue.offer(sendStr);
    }

    @Override
    public void stop() {
        // After super.stop() clears isRun, the loop ends at its next check, after at most the
        // current send and one 30 ms sleep.
        super.stop();
        try {
            if (client != null && !client.isOutputShutdown()) {
                client.shutdownOutput();//禁用此 socket 的输出流。 任何之前写出的数据都将被发送，并随之终止输出流。
            }
            if (out != null) {
                out.close();
                out = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void run() {
        isRun = true;
        while (isRun) {
            L.i("socket","2.SocketWriter异步循环执行中...");
            String message = msgQueue.poll();//取并删除队列的首个元素，队列为空返回null
            // Empty strings are removed from the queue without being written.
            if (message != null && !message.isEmpty()) {
                try {
                    out.println(message);
                    out.flush();
                    // PrintWriter swallows I/O errors, so checkError is how a failed write shows
                    // up here.
                    if (out.checkError()) {
                        throw new IOException("socket write failed");
                    }

                    // The close request follows the write, so "exit" reaches the peer before
                    // teardown is asked for.
                    if(message.equals(SOCKET_CLOSE_MSG)){
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_WHAT_CLOSE;
                        msg.obj = new SocketRunnable.HandleMessage(MSG_WHAT_CLOSE,callback);
                        handler.sendMessage(msg);
                    }

                    L.i("socket","2.SocketWriter数据发送成功");

                } catch (Exception ex) {
                    // PrintWriter does not throw IOException itself; this catch sees write errors
                    // reported by checkError and runtime failures such as out being null. The
                    // client's stop() queues "exit" on this writer, which no longer runs, so the
                    // teardown is asked for here.
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_WHAT_ERROR;
                    msg.obj = new SocketRunnable.HandleMessage(ex,callback);
                    handler.sendMessage(msg);
                    // Error and close are both posted before stop(), since stop() nulls callback.
                    sendClose();
                    stop();
                }
            }
            try {
                // The pause keeps the poll loop from spinning and bounds how long a queued string
                // waits before it is sent.
                Thread.sleep(30);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
