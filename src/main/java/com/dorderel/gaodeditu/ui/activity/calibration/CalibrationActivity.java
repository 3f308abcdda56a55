package com.dorderel.gaodeditu.ui.activity.calibration;

import android.content.Intent;
import android.view.View;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.mvpframe.mvp.BasePresenter;

/**
 * 校准: two steps, the installation parameters and then the camera alignment. Each step screen
 * closes itself when done, which brings the user back here.
 */
public class CalibrationActivity extends BaseActivity {

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_calibration;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.step_one:
                startActivity(new Intent(mContext, ParameterSettingActivity.class));
                break;
            case R.id.step_two:
                startActivity(new Intent(mContext, CameraCalibrationActivity.class));
                break;
            default:
                break;
        }
    }
}
