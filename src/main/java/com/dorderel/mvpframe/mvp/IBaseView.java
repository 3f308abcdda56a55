package com.dorderel.mvpframe.mvp;

/**
 * Marker of every view (screen) a presenter talks to.
 */
public interface IBaseView {
}
