package com.dorderel.gaodeditu.socket.param.data;

import java.io.Serializable;
import java.util.List;

/**
 * 联网加密后的录像信息
 * 
 */

public class MediaListData implements Serializable {

    /** 普通录像信息 */
    public List<MediaBeanData> record;
    /** 告警加密录像信息 */
    public List<MediaBeanData> danger_video;
    /** 告警加密照片信息 */
    public List<MediaBeanData> danger_picture;
    /** 一键加密照片信息 */
    public List<MediaBeanData> one_key_picture;
    /** 一键加密录像信息 */
    public List<MediaBeanData> one_key_video;
}
