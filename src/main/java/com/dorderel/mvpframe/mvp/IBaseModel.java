package com.dorderel.mvpframe.mvp;

/**
 * Marker of every model (data source) a presenter uses.
 */
public interface IBaseModel {
}
