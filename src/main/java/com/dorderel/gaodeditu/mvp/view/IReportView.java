/*
 * Callbacks that receive a list of ReportInfo entries or an error message, with no progress
 * methods.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.gaodeditu.data.entity.ReportInfo;
import com.dorderel.mvpframe.mvp.IBaseView;

import java.util.List;

public interface IReportView extends IBaseView {

    void showError(String message);

    void setReportList(List<ReportInfo> dataList);

}
