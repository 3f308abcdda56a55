/*
 * Serializable holder for a single fault code string, read and written through a plain getter and
 * setter that check nothing.
 */
package com.dorderel.gaodeditu.data.entity.pushdata;

import java.io.Serializable;

public class FaultInfo implements Serializable {

    private static final long serialVersionUID = -8006261864830701089L;

    private String faultCode;

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultcode) {
        this.faultCode = faultcode;
    }
}
