/*
 * Turns a page number into the start offset and fixed page size that ReportService expects.
 */
package com.dorderel.gaodeditu.mvp.model;

import com.dorderel.gaodeditu.data.bean.ReportBean;
import com.dorderel.gaodeditu.http.RetrofitBuild;
import com.dorderel.gaodeditu.http.api.service.ReportService;
import com.dorderel.mvpframe.data.bean.HttpResult;

import io.reactivex.Observable;

public class ReportModelImpl implements ReportModel {

    private ReportService reportService = RetrofitBuild.getInstance().create(ReportService.class);

    /**
     * @param did  设备Did
     * @param page 条目页脚
     * @return
     */
    @Override
    public Observable<HttpResult<ReportBean>> getReportList(String did, int page) {
        // Page 1 gives start 0 and page 3 gives 40, always with 20 items; page 0 would give -20,
        // since nothing checks the range here.
        return reportService.getReportList(did, (page - 1) * 20, 20);
    }

}
