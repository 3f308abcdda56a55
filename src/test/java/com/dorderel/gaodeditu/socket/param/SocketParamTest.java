package com.dorderel.gaodeditu.socket.param;

import com.dorderel.gaodeditu.data.enums.VideoType;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The line a SocketParam puts on the wire, and the same line read back both ways the app reads
 * one (Gson in SocketClient, the JSON constructor).
 */
@RunWith(RobolectricTestRunner.class)
public class SocketParamTest {

    @Test
    public void dataTravelsAsAStringInsideTheLine() {
        assertEquals("{\"Data\":\"{\\\"group\\\":2,\\\"level\\\":5,\\\"language_type\\\":1}\",\"FunctionID\":1,\"ServiceID\":5,\"Status\":0}",
                SocketParamFactory.getSoundSettingParam(2, 5, 1));
        assertEquals("{\"Data\":\"secret99\",\"FunctionID\":6,\"ServiceID\":5,\"Status\":0}",
                SocketParamFactory.getWifiSettingParam("secret99"));
        assertEquals("{\"Data\":\"{\\\"status\\\":1,\\\"threshold\\\":100}\",\"FunctionID\":19,\"ServiceID\":5,\"Status\":0}",
                SocketParamFactory.getOverSpeedSettingParam(1, 100));
    }

    @Test
    public void aLineReadsBackTheSame() {
        String line = SocketParamFactory.getVideoDeleteParam(VideoType.DANGEROUS_PICTURE, "20240518/081712/1.jpg");
        for (SocketParam read : new SocketParam[]{new Gson().fromJson(line, SocketParam.class), new SocketParam(line)}) {
            assertEquals(22, read.getFunctionID());
            assertEquals(5, read.getServiceID());
            assertEquals(0, read.getStatus());
            assertEquals("{\"file\":\"20240518/081712/1.jpg\",\"fileLength\":0,\"fileList\":{},\"type\":5}", read.getData());
            assertEquals(line, read.toString());
        }
    }
}
