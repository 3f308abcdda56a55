/*
 * Declares no methods of its own, so it carries only what IBaseView declares.
 */
package com.dorderel.gaodeditu.mvp.view;

import com.dorderel.mvpframe.mvp.IBaseView;

public interface ISoundSettingsView extends IBaseView {



}
