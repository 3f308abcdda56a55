/*
 * Receives a file from the device over an already connected socket, on the caller's thread. Each
 * header line read is first forwarded to the handler, then parsed with Gson. When the line's data
 * holds a FileParam, that many raw bytes are copied from the socket into filePath/fileName, and
 * each chunk posts a progress reply through the same handler. setHandler must be called before
 * run, and filePath and fileName must be set before a header arrives. End of stream asks for
 * close, and any failure posts an error; both then stop the loop.
 */
package com.dorderel.gaodeditu.socket.runnable;

import android.os.Message;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.data.DownloadData;
import com.dorderel.gaodeditu.socket.param.data.FileParam;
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
 * 接收文件
 */
public class SocketDownloadFileRunnable extends SocketRunnable {

    /**
     * Directory the file is written into; it is created with mkdirs if absent.
     */
    String filePath;
    /**
     * Name of the file inside filePath; an existing file of that name is deleted and replaced on
     * each transfer.
     */
    String fileName;

    public SocketDownloadFileRunnable(Socket socket,String filePath,String fileName,SocketCallback callback){
        super(socket,callback);
        this.filePath = filePath;
        this.fileName =fileName;
        // If the stream can't be obtained, the error goes straight to callback and in stays null;
        // run reads headers through readRawLine, not in.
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
        // super.stop() clears isRun and callback first. Input is then shut down, so further reads
        // on this socket see end of stream, and the reader is closed.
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
            L.i("socket","4.检测SocketDownloadRunnable是否返回数据");
            if (client != null && !client.isInputShutdown()) {
                try {
                    // One header line, read a byte at a time so the file body after it stays on
                    // the socket; text with no final newline is returned at end of stream.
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

                        // Every line, even an empty one, goes to the callback unchanged before it
                        // is examined as a file header.
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_WHAT_MESSAGE;
                        msg.obj = new SocketRunnable.HandleMessage(line,callback);
                        handler.sendMessage(msg);

                        L.i("socket","4.SocketDownloadRunnable返回数据："+line);

                        if(line.length() > 0){
                            try {
                                Gson gson = new Gson();
                                // A line that is not valid JSON makes Gson throw a runtime
                                // exception, not IOException, so the outer catch handles it by
                                // posting an error and stopping.
                                SocketParam socketParam = gson.fromJson(line,SocketParam.class);
                                if(socketParam != null){
                                    String dataStr = socketParam.getData();
                                    if(!StringUtils.isNullOrEmpty(dataStr)){
                                        FileParam fileParam = gson.fromJson(dataStr,FileParam.class);
                                        if(fileParam != null){
                                            // Exactly this many bytes are taken from the socket
                                            // after the header, leaving anything that follows for
                                            // the next readRawLine.
                                            int filelength =fileParam.getLength();

                                            SocketParam downloadParam = new SocketParam();
                                            // Progress replies always use functionID 12, serviceID
                                            // 7 and status 1, whatever the incoming line carried,
                                            // and travel the same MSG_WHAT_MESSAGE path as device
                                            // lines.
                                            downloadParam.setFunctionID(12);
                                            downloadParam.setServiceID(7);
                                            downloadParam.setStatus(1);

                                            DownloadData fileDownloadData = new DownloadData();
                                            fileDownloadData.setFileLength(filelength);
                                            fileDownloadData.setFileName(fileName);

                                            int totalReceive = 0;

                                            // Each read asks for at most 4096 bytes and never more
                                            // than remains; for example, a length of 10000 gives
                                            // reads of up to 4096, 4096 and 1808 bytes.
                                            byte[] receive = new byte[4096];

                                            // The socket's own stream is read, not in, so no body
                                            // bytes are held back in a reader buffer.
                                            InputStream input = client.getInputStream();

                                            File pathFile = new File(filePath);
                                            if (!pathFile.exists()) {
                                                pathFile.mkdirs();
                                            }
                                            File file = new File(filePath, fileName);
                                            // An older file of the same name is removed so that
                                            // the new one starts empty.
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                            file.createNewFile();

                                            FileOutputStream out = new FileOutputStream(file);
                                            try {

                                            // The loop ends only through the break on completion
                                            // or through an exception; a length of zero or less
                                            // skips it, leaving an empty file and sending no
                                            // reply.
                                            while (filelength > 0) {
                                                int templength = input.read(receive, 0, Math.min(receive.length, filelength - totalReceive));
                                                if (templength < 0) {
                                                    // End of stream partway through the file becomes an
                                                    // IOException, which is handled below as an error
                                                    // followed by stop.
                                                    throw new IOException("stream ended before file end");
                                                }
                                                if (templength > 0) {
                                                    totalReceive += templength;
                                                    out.write(receive, 0, templength);

                                                    fileDownloadData.setDownloadLength(totalReceive);

                                                    // Each chunk short of the total sends a progress
                                                    // reply; with length 10000 and full reads, progress
                                                    // goes out at 4096 and 8192, then the completed
                                                    // reply at 10000.
                                                    if (totalReceive < filelength) {

                                                        fileDownloadData.setIsCompleted(false);

                                                        String downloadData = gson.toJson(fileDownloadData);
                                                        downloadParam.setData(downloadData);
                                                        String msgStr = gson.toJson(downloadParam);

                                                        Message m = handler.obtainMessage();
                                                        m.what = MSG_WHAT_MESSAGE;
                                                        m.obj = new SocketRunnable.HandleMessage(msgStr,callback);
                                                        handler.sendMessage(m);

                                                    } else {

                                                        // Only the completed reply carries the local file
                                                        // path.
                                                        fileDownloadData.setIsCompleted(true);
                                                        fileDownloadData.setFilePath(file.toString());

                                                        String downloadData = gson.toJson(fileDownloadData);
                                                        downloadParam.setData(downloadData);
                                                        String msgStr = gson.toJson(downloadParam);

                                                        Message m = handler.obtainMessage();
                                                        m.what = MSG_WHAT_MESSAGE;
                                                        m.obj = new SocketRunnable.HandleMessage(msgStr,callback);
                                                        handler.sendMessage(m);

                                                        break;
                                                    }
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
                            } catch (IOException e) {
                                // Failures while creating or writing the file post an error and
                                // stop the runnable; the partial file is left on disk.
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
                    // Other failures, including JSON parse errors and a null path or name, end
                    // here with an error and stop.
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
