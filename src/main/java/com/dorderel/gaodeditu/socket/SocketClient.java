/*
 * Runs one socket connection on a thread pool. Every task posts its results to a shared Handler,
 * which turns them into calls on that task's callback. The connected socket reaches this client
 * only through that Handler. After that, send and the two download methods lazily start reader,
 * writer and download tasks on the socket and queue outgoing text on the writer. Task callbacks
 * forward to the single SocketCallback set by the user, and errors stop the connection first.
 * stopRunnable tears down the tasks and the socket, while close also shuts the pool and silences
 * callbacks until init runs again.
 */
package com.dorderel.gaodeditu.socket;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.runnable.SocketConnectRunnable;
import com.dorderel.gaodeditu.socket.runnable.SocketDownloadFileRunnable;
import com.dorderel.gaodeditu.socket.runnable.SocketDownloadVideoRunnable;
import com.dorderel.gaodeditu.socket.runnable.SocketReaderRunnable;
import com.dorderel.gaodeditu.socket.runnable.SocketRunnable;
import com.dorderel.gaodeditu.socket.runnable.SocketWriterRunnable;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.utils.L;

import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描 述: socket公共操作类
 */

public class SocketClient {
    /**
     * 客户与服务器通信的Socket
     */
    private Socket socket=null;
    /**
     * Each task field is created lazily on first use and nulled by stopRunnable, so the first call
     * after a teardown starts a fresh task.
     */
    private SocketDownloadVideoRunnable downloadVideoRunnable;
    private SocketDownloadFileRunnable downloadRunnable;
    private SocketWriterRunnable writerRunnable;
    private SocketReaderRunnable readerRunnable;
    private SocketConnectRunnable connectRunnable;
    private SocketCallback socketCallback;
    /**
     * Set only by close and cleared by init; while true, the Handler drops messages, connects and
     * errors instead of delivering them.
     */
    private boolean isClose;
    private Handler handler;
    private ExecutorService threadPool;

    /**
     * Lets the anonymous Handler.Callback pass this client to onConnected.
     */
    private SocketClient socketClient=this;

    public SocketClient() {
        init();
    }

    /**
     * Uses the caller's pool and Handler without calling init, so message handling is whatever
     * that Handler does.
     */
    public SocketClient(ExecutorService threadPool, Handler handler) {
        this.threadPool = threadPool;
        this.handler = handler;
    }

    /**
     * Creates a new cached pool and a Handler bound to the Looper of the calling thread; this runs
     * again from execute or connect after close has nulled the pool.
     */
    private void init() {
        isClose = false;
        threadPool = Executors.newCachedThreadPool();
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Messages without a payload are ignored; the payload carries the callback of the
                // task that posted it, not socketCallback itself.
                if (msg.obj != null) {
                    SocketRunnable.HandleMessage messageModel = (SocketRunnable.HandleMessage) msg.obj;
                    SocketCallback callback = messageModel.messageCallback;
                    if (msg.what == SocketRunnable.MSG_WHAT_MESSAGE) {
                        if (callback != null && !isClose) {
                            // Non-empty text is parsed as JSON into SocketParam; a parse failure
                            // goes to onError, which for this client's own callbacks also stops
                            // the connection.
                            String mess = messageModel.messageObject.toString();
                            if (!StringUtils.isNullOrEmpty(mess)) {
                                try {
                                    Gson gson = new Gson();
                                    SocketParam obj = gson.fromJson(mess, SocketParam.class);
                                    callback.onMessage(obj);
                                    L.i("HandleMessage接收消息","下载了"+obj.getData());
                                } catch (Exception e) {
                                    callback.onError(parseException(e));
                                }
                            }
                        }
                    } else if (msg.what == SocketRunnable.MSG_WHAT_CONNECTED) {
                        L.i("HandleMessage接收消息","connected...");
                        // Only this line sets socket, so isConnected and the send methods see the
                        // connection only after this message is handled.
                        socket = (Socket) messageModel.messageObject;
                        if (callback != null && !isClose) {
                            callback.onConnected(socketClient);
                        }
                    } else if (msg.what == SocketRunnable.MSG_WHAT_CLOSE) {
                        // A close message tears everything down without notifying any callback.
                        stopRunnable();
                    } else {
                        // Any other what code is treated as an error whose payload is cast to
                        // Exception.
                        Exception exception = (Exception) messageModel.messageObject;
                        if (callback != null && !isClose) {
                            callback.onError(parseException(exception));
                        }
                    }
                }
                // Returning false lets the Handler's own handleMessage run afterwards.
                return false;
            }
        });
    }

    /***
     * 发送关闭socket的命令
     */
    public void stop() {
        // When a writer is running, the close command is queued on it like any other text; without
        // a writer, teardown happens at once.
        try {
            if (writerRunnable != null) {
                writerRunnable.add(SocketRunnable.SOCKET_CLOSE_MSG);
            } else {
                stopRunnable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 停止所有线程并关闭socket，然后将对象置空
     */
    public void stopRunnable() {
        // The socket is closed after every task has been told to stop; an exception in any step is
        // printed and skips the steps after it.
        try {
            if (connectRunnable != null) {
                connectRunnable.stop();
                connectRunnable = null;
            }
            if (readerRunnable != null) {
                readerRunnable.stop();
                readerRunnable = null;
            }
            if (writerRunnable != null) {
                writerRunnable.stop();
                writerRunnable = null;
            }
            if (downloadRunnable != null) {
                downloadRunnable.stop();
                downloadRunnable = null;
            }

            if (downloadVideoRunnable != null) {
                downloadVideoRunnable.stop();
                downloadVideoRunnable = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void execute(SocketRunnable socketRunnable) {
        // The Handler is attached before submission so the task can post its results back here.
        socketRunnable.setHandler(handler);
        if (threadPool != null) {
            threadPool.execute(socketRunnable);
        } else {
            // After close the pool is null, so init recreates the pool and the Handler and clears
            // isClose.
            init();
            threadPool.execute(socketRunnable);
        }
    }

    public void close() {
        // isClose is set first so messages that arrive while the tasks stop are not delivered.
        isClose = true;
        stop();
        if (threadPool != null) {
            // shutdownNow interrupts running tasks; nulling the pool makes the next connect or
            // execute call init again.
            threadPool.shutdownNow();
            threadPool = null;
        }
    }

    public void connect() {
        if (threadPool == null) {
            init();
        }
        if (connectRunnable == null) {
            // An existing connect task is reused and resubmitted; the socket comes back later
            // through the Handler, not from this call.
            connectRunnable = new SocketConnectRunnable(new ConnectSokectCallback());
        }
        execute(connectRunnable);
    }

    public void send(String str) {
        // Null or empty text is ignored without any callback.
        if (str != null && !"".equals(str)) {
            if (isConnected()) {
                // Reader and writer start once per connection on the same socket, both reporting
                // through SendCallback; later sends only queue text on the writer.
                if (readerRunnable == null) {
                    readerRunnable = new SocketReaderRunnable(socket, new SendCallback());
                    execute(readerRunnable);
                }
                if (writerRunnable == null) {
                    writerRunnable = new SocketWriterRunnable(socket, new SendCallback());
                    execute(writerRunnable);
                }
                writerRunnable.add(str);
            } else {
                // With no connected socket, tasks are stopped and the user callback gets a
                // connection-error Throwable, unless close has been called.
                stop();
                Throwable throwable = new Throwable(MainApplication.getContext().getString(R.string.tip_connct_nicigo_error), null);
                if (socketCallback != null && !isClose) {
                    socketCallback.onError(throwable);
                }
            }
        }
    }

    /**
     * 下载 文件
     * @param msg  消息
     * @param filePath 文件路径
     * @param fileName 文件名
     */
    public void sendDownload(String msg, String filePath, String fileName) {
        if (msg != null && !msg.equals("")) {
            if (isConnected()) {
                // The first call starts a download task; later calls only update the path and name
                // on the existing task.
                if (downloadRunnable == null) {
                    downloadRunnable = new SocketDownloadFileRunnable(socket, filePath, fileName, new SendCallback());
                    execute(downloadRunnable);
                } else {
                    downloadRunnable.setFilePath(filePath);
                    downloadRunnable.setFileName(fileName);
                }
                // Unlike send, no reader task is started here; the request text goes out through
                // the writer.
                if (writerRunnable == null) {
                    writerRunnable = new SocketWriterRunnable(socket, new SendCallback());
                    execute(writerRunnable);
                }
                writerRunnable.add(msg);
            } else {
                stop();
                Throwable throwable = new Throwable(MainApplication.getContext().getString(R.string.tip_connct_nicigo_error), null);
                if (socketCallback != null && !isClose) {
                    socketCallback.onError(throwable);
                }
            }
        }
    }

    /**
     * 下载 视频
     * @param msg  消息
     * @param filePath 文件路径
     * @param fileName 文件名
     */
    public void sendDownloadVideo(String msg, String filePath, String fileName) {
        if (msg != null && !msg.equals("")) {
            if (isConnected()) {
                // Same flow as sendDownload, using a separate video task.
                if (downloadVideoRunnable == null) {
                    downloadVideoRunnable = new SocketDownloadVideoRunnable(socket, filePath, fileName, new SendCallback());
                    execute(downloadVideoRunnable);
                } else {
                    downloadVideoRunnable.setFilePath(filePath);
                    downloadVideoRunnable.setFileName(fileName);
                }
                if (writerRunnable == null) {
                    writerRunnable = new SocketWriterRunnable(socket, new SendCallback());
                    execute(writerRunnable);
                }
                writerRunnable.add(msg);
            } else {
                stop();
                Throwable throwable = new Throwable(MainApplication.getContext().getString(R.string.tip_connct_nicigo_error), null);
                if (socketCallback != null && !isClose) {
                    socketCallback.onError(throwable);
                }
            }
        }
    }

    public void setSocketCallback(SocketCallback socketCallback) {
        // Existing tasks get fresh SendCallback instances; because SendCallback reads
        // socketCallback when it fires, later events reach the new callback.
        this.socketCallback = socketCallback;
        if (readerRunnable != null) {
            readerRunnable.setCallback(new SendCallback());
        }

        if (writerRunnable != null) {
            writerRunnable.setCallback(new SendCallback());
        }

        if (downloadRunnable!=null){
            downloadRunnable.setCallback(new SendCallback());
        }

        if (downloadVideoRunnable!=null){
            downloadVideoRunnable.setCallback(new SendCallback());
        }
    }

    /**
     * Adapter given to the reader, writer and download tasks: it forwards messages to
     * socketCallback, and on error it stops the connection before forwarding; it does not check
     * isClose.
     */
    class SendCallback extends SocketCallback {
        SendCallback() {
        }

        public void onConnected(SocketClient socketService) {
        }

        public void onMessage(SocketParam socketParam) {
            if (socketCallback != null) {
                socketCallback.onMessage(socketParam);
            }
        }

        public void onError(Throwable e) {
            stop();
            if (socketCallback != null) {
                socketCallback.onError(e);
            }
        }
    }

    public Socket getSocket() {
        return socket;
    }


    public boolean isConnected() {
        // Socket.isConnected stays true once a connection was made, even after close, so this
        // turns false only when stopRunnable nulls the field.
        return socket != null && socket.isConnected();
    }

    /**
     * Maps errors to user-facing text by substring: for example, "Failed to connect to host"
     * lowercases into a match on the first branch and gives the connect-error string, while
     * "Connection timed out" gives the timeout string.
     */
    private Throwable parseException(Throwable e) {
        Throwable throwable = e;
        if (e != null) {
            String str = e.getMessage();
            if (!StringUtils.isNullOrEmpty(str)) {
                if (str.toLowerCase().contains("failed to connect to")) {
                    throwable = new Throwable(MainApplication.getContext().getString(R.string.tip_connct_nicigo_error), e.getCause());
                } else if (str.toLowerCase().contains("java.net.sockettimeoutexception")) {
                    throwable = new Throwable(MainApplication.getContext().getString(R.string.tip_connct_nicigo_timeout), e.getCause());
                } else if (str.toLowerCase().contains("connection timed out")) {
                    throwable = new Throwable(MainApplication.getContext().getString(R.string.tip_connct_nicigo_timeout), e.getCause());
                } else if (str.contains("java.net.SocketException: Socket closed")) {
                    throwable = new Throwable("", e.getCause());
                }
            } else {
                // An exception with no message is reported as a timeout.
                throwable = new Throwable(MainApplication.getContext().getString(R.string.tip_connct_nicigo_timeout), e.getCause());
            }
        }
        // Unmatched errors are returned as they are; replacements keep only e's cause, not e
        // itself.
        return throwable;
    }

    /**
     * Callback for the connect task: it forwards a successful connection to socketCallback,
     * ignores messages, and on error stops everything before forwarding.
     */
    class ConnectSokectCallback extends SocketCallback {
        ConnectSokectCallback() {
        }

        public void onConnected(SocketClient socketService) {
            if (socketCallback != null) {
                socketCallback.onConnected(socketService);
            }
        }

        public void onMessage(SocketParam socketParam) {

        }

        public void onError(Throwable e) {
            stop();
            if (socketCallback != null) {
                socketCallback.onError(e);
            }
        }
    }

}
