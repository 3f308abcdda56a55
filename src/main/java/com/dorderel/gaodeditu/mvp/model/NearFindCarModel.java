/*
 * Declares the single request for a car's live position, keyed by a device identifier and answered
 * with a Position.
 */
package com.dorderel.gaodeditu.mvp.model;

import com.dorderel.gaodeditu.data.entity.Position;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.mvp.IBaseModel;

import io.reactivex.Observable;

public interface NearFindCarModel extends IBaseModel {
    /**
     * 获取车辆的实时位置
     * @return
     */
    Observable<HttpResult<Position>> getCarLatLng(String _did);
}
