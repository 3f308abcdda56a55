/*
 * Pages through report records for one device serial number, posting the page start and page size
 * as form fields.
 */
package com.dorderel.gaodeditu.http.api.service;

import com.dorderel.gaodeditu.data.bean.ReportBean;
import com.dorderel.mvpframe.data.bean.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ReportService {
    String api ="http://mstest.carmaker.example:9090/illegal/app/getIllegalReportInfo";

    @FormUrlEncoded
    @POST(api)
    Observable<HttpResult<ReportBean>> getReportList(@Field("ilrDevicenumber") String serNum, @Field("pageStart")Integer page, @Field("pageSize")Integer pageCount);
}
