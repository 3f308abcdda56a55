/*
 * Presenter for the ISoundSettingsView; its constructor creates a DeviceModelImpl as the device
 * model.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.app.Activity;

import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.mvp.model.DeviceModel;
import com.dorderel.gaodeditu.mvp.model.DeviceModelImpl;
import com.dorderel.gaodeditu.mvp.view.ISoundSettingsView;

/**
 *  <p>音频设置P层
 *
 */
public class SoundSettingsPresenter extends BasePresenter<ISoundSettingsView> {
    private DeviceModel deviceSettingsModel;

    /**
     * @param activity Activity
     */
    public SoundSettingsPresenter(Activity activity) {
        super(activity);
        this.deviceSettingsModel = new DeviceModelImpl();
    }


}
