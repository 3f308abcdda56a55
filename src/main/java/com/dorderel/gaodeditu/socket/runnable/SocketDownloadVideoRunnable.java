/*
 * Receives a video from the device over an already connected socket. Each header line is read and
 * forwarded to the handler. When the line's data parses as a VideoParam with a positive file
 * length, that many raw bytes are copied from the socket into filePath, with a progress reply
 * posted roughly every 300 KB and a completed reply at the end. When fileName is null or empty,
 * the name comes from the last segment of the device's path. End of stream asks for close, and any
 * failure posts an error; both then stop the loop.
 */
package com.dorderel.gaodeditu.socket.runnable;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.data.DownloadData;
import com.dorderel.gaodeditu.socket.param.data.VideoParam;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.utils.L;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * 接收视频
 */
public class SocketDownloadVideoRunnable extends SocketRunnable {

    /**
     * Directory the video is saved under; it is created if missing.
     */
    String filePath;
    /**
     * Target file name; when null or empty at header time it is filled from the device path, and
     * that value is kept for later headers unless setFileName resets it.
     */
    String fileName;

    public SocketDownloadVideoRunnable(Socket socket,String filePath,String fileName,SocketCallback callback){
        super(socket,callback);
        this.filePath = filePath;
        this.fileName =fileName;
        // If the stream can't be obtained, the error goes straight to callback and in stays null;
        // run reads headers through readRawLine instead.
        try {
            in = new BufferedReader(new InputStreamReader(socket
                    .getInputStream()));
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    public void setFilePath(String filePath){
        this.filePath = filePath;
    }

    public void setFileName(String fileName){
        this.fileName =fileName;
    }

    @Override
    public void stop() {
        // super.stop() clears isRun and callback. Input is then shut down so further reads see end
        // of stream, and the reader is closed.
        super.stop();
        try{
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
            L.i("socket","5.SocketDownloadVideoRunnable检测是否返回数据");
            if (client != null && !client.isInputShutdown()) {
                try {
                    // Read byte by byte so the video body that follows the header is not pulled
                    // into a buffer.
                    String line = readRawLine();
                    // Close is asked for before stop() because stop() nulls callback, which the
                    // close message must carry.
                    if (line == null) {
                        // The peer closed its end: the client is torn down as after "exit".
                        sendClose();
                        stop();
                        break;
                    }
                    if(line != null){

                        // Every line, even an empty one, is forwarded unchanged before it is
                        // examined as a header.
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_WHAT_MESSAGE;
                        msg.obj = new SocketRunnable.HandleMessage(line,callback);
                        handler.sendMessage(msg);

                        L.i("socket","5.SocketDownloadVideoRunnable返回数据："+line);

                        if(line.length() > 0){
                            try {
                                Gson gson = new Gson();
                                // Non-JSON lines make Gson throw a runtime exception; the outer
                                // catch handles it by posting an error and stopping.
                                SocketParam socketParam = gson.fromJson(line,SocketParam.class);
                                if(socketParam != null){
                                    String dataStr = socketParam.getData();
                                    if(!StringUtils.isNullOrEmpty(dataStr)){
                                        VideoParam videoParam = gson.fromJson(dataStr,VideoParam.class);
                                        if(videoParam != null){
                                            int totallength =videoParam.getFileLength();

                                            SocketParam downloadParam = new SocketParam();
                                            // Replies echo the header's functionID, while
                                            // serviceID 7 and status 1 are fixed.
                                            downloadParam.setFunctionID(socketParam.getFunctionID());
                                            downloadParam.setServiceID(7);
                                            downloadParam.setStatus(1);

                                            DownloadData videoDownloadData = new DownloadData();
                                            videoDownloadData.setFileLength(totallength);

                                            // A length of zero or less skips the transfer
                                            // entirely: no file is created and only the forwarded
                                            // header reaches the callback.
                                            if(totallength > 0){
                                                // A null device path throws NullPointerException,
                                                // caught by the outer catch. For example,
                                                // "/sd/DCIM/a.mp4" gives pathFileName "a.mp4"; a
                                                // path with no slash is used whole, because
                                                // lastIndexOf returns -1.
                                                String path = videoParam.getFile().trim();
                                                int indexNum = path.indexOf("/");
                                                int lastIndexNum = path.lastIndexOf("/");
                                                path.substring(0,Math.max(indexNum,0));
                                                String pathFileName = path.substring(lastIndexNum+1,path.length());

                                                // The reply's file name is the full device path, not
                                                // the local name.
                                                videoDownloadData.setFileName(path);

                                                if("".equals(fileName) || fileName == null){
                                                    // An empty name, which comes from a path ending in
                                                    // '/', or a "." or ".." name is refused with an
                                                    // IOException before any file is touched.
                                                    if(pathFileName.isEmpty() || ".".equals(pathFileName) || "..".equals(pathFileName)){
                                                        throw new IOException("Invalid file name: " + path);
                                                    }
                                                    fileName = pathFileName;
                                                }

                                                int totalReceive = 0;
                                                // Counts bytes since the last progress reply; it is
                                                // reset each time one is sent.
                                                int sendReceive = 0;

                                                byte[] receive = new byte[8192];

                                                // The socket's own stream is read, so the body is
                                                // taken straight after the header line.
                                                InputStream input = client.getInputStream();

                                                File fileDatePath = new File(filePath);
                                                if (!fileDatePath.exists()) {
                                                    fileDatePath.mkdirs();
                                                }
                                                File file = new File(fileDatePath, fileName);
                                                // An existing file with the same name is removed so
                                                // the download starts from an empty file.
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                                file.createNewFile();

                                                Log.e("DownloadPath:",file.getAbsolutePath());

                                                FileOutputStream out = new FileOutputStream(file);
                                                try {

                                                while (true) {
                                                    // Asks for no more than the bytes still owed, so
                                                    // data after the video stays on the socket for the
                                                    // next header.
                                                    int templength = input.read(receive, 0, Math.min(receive.length, totallength - totalReceive));
                                                    if (templength > 0) {

                                                        totalReceive += templength;
                                                        sendReceive += templength;
                                                        out.write(receive, 0, templength);

                                                        videoDownloadData.setDownloadLength(totalReceive);

                                                        if (totalReceive < totallength) {

                                                            // Progress is throttled: a reply goes out once more
                                                            // than 307200 bytes have arrived since the last one;
                                                            // with full 8192-byte reads, the first comes after
                                                            // 38 reads, at 311296 bytes.
                                                            if(sendReceive > 1024*300){

                                                                sendReceive = 0;

                                                                videoDownloadData.setIsCompleted(false);

                                                                String downloadData = gson.toJson(videoDownloadData);
                                                                downloadParam.setData(downloadData);
                                                                String msgStr = gson.toJson(downloadParam);

                                                                Message m = handler.obtainMessage();
                                                                m.what = MSG_WHAT_MESSAGE;
                                                                m.obj = new SocketRunnable.HandleMessage(msgStr,callback);
                                                                handler.sendMessage(m);

                                                                L.i("SocketDownloadVideoRunnable发送消息","下载了"+totalReceive);

                                                            }

                                                        } else {
                                                            // The completed reply is sent whatever sendReceive
                                                            // holds and carries no local file path.
                                                            videoDownloadData.setIsCompleted(true);

                                                            String downloadData = gson.toJson(videoDownloadData);
                                                            downloadParam.setData(downloadData);
                                                            String msgStr = gson.toJson(downloadParam);

                                                            Message m = handler.obtainMessage();
                                                            m.what = MSG_WHAT_MESSAGE;
                                                            m.obj = new SocketRunnable.HandleMessage(msgStr,callback);
                                                            handler.sendMessage(m);

                                                            L.i("SocketDownloadVideoRunnable发送消息","下载成功了"+totalReceive);

                                                            break;
                                                        }
                                                    } else {
                                                        // A read of -1 ends the copy with no completed reply
                                                        // or error; the partial file stays, and the next
                                                        // readRawLine returns null and asks for close.
                                                        break;
                                                    }
                                                }
                                                out.flush();
                                                } finally {
                                                // Closed in finally so the file handle is released
                                                // even when a read throws.
                                                out.close();
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                // Failures while creating or writing the file, including a refused
                                // name, post an error and stop the runnable.
                                e.printStackTrace();

                                msg = handler.obtainMessage();
                                msg.what = MSG_WHAT_ERROR;
                                msg.obj = new SocketRunnable.HandleMessage(e,callback);
                                handler.sendMessage(msg);
                                stop();
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Other failures, such as parse errors or a null device path, post an error
                    // and stop the runnable.
                    ex.printStackTrace();

                    Message msg = handler.obtainMessage();
                    msg.what = MSG_WHAT_ERROR;
                    msg.obj = new SocketRunnable.HandleMessage(ex,callback);
                    handler.sendMessage(msg);
                    stop();
                }
            }
        }
    }

}
