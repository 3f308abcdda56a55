/*
 * Declares the paged alarm-report request; callers pass a device id and a 1-based page number, and
 * the implementation turns the page into a start index and an item count.
 */
package com.dorderel.gaodeditu.mvp.model;

import com.dorderel.gaodeditu.data.bean.ReportBean;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.mvp.IBaseModel;

import io.reactivex.Observable;

public interface ReportModel extends IBaseModel {
    /**
     * 请求报警数据
     * strStartNo = (page-1) * 20  欲显示的报警条目号码，页码*每页条目数
     * strItemNum = 20             欲显示的报警条目个数，可根据实际调整
     *
     * @return
     */
    Observable<HttpResult<ReportBean>> getReportList(String did, int page );
}
