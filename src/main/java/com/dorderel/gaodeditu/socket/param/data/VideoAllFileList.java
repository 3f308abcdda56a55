/*
 * Bundles three VideoFileList sets (record, danger and onekey), each stored by reference through
 * its setter.
 */
package com.dorderel.gaodeditu.socket.param.data;

import java.io.Serializable;

public class VideoAllFileList implements Serializable
{
    /**
     * These fields start null and no constructor fills them, so callers must check for null before
     * use.
     */
    private VideoFileList record;
    private VideoFileList danger;
    private VideoFileList onekey;

    public VideoFileList getRecord()
    {
        return record;
    }

    public void setRecord(VideoFileList fileList)
    {
        this.record = fileList;
    }

    public VideoFileList getDanger()
    {
        return danger;
    }

    public void setDanger(VideoFileList fileList)
    {
        this.danger = fileList;
    }

    public VideoFileList getOnekey()
    {
        return onekey;
    }

    public void setOnekey(VideoFileList fileList)
    {
        this.onekey = fileList;
    }
}
