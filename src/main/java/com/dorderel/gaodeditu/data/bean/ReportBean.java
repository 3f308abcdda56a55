/*
 * Wraps a list of ReportInfo records together with an int count. The count is set on its own and
 * is never derived from the list size.
 */
package com.dorderel.gaodeditu.data.bean;

import com.dorderel.gaodeditu.data.entity.ReportInfo;

import java.util.List;

/**
 * 问题上报bean
 */

public class ReportBean {

    private int count;
    private List<ReportInfo> ilrReportedinfos;

    public List<ReportInfo> getIlrReportedinfos() {
        return ilrReportedinfos;
    }

    public void setIlrReportedinfos(List<ReportInfo> ilrReportedinfos) {
        this.ilrReportedinfos = ilrReportedinfos;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
