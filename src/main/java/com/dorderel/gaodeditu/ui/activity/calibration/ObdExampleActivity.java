/*
 * Shows one example picture of where the OBD module goes. init picks the Chinese or English image
 * once, according to Utils.isChinese().
 */
package com.dorderel.gaodeditu.ui.activity.calibration;

import android.widget.ImageView;

import butterknife.BindView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.mvpframe.mvp.BasePresenter;

/**
 * OBD示例: a picture of where the OBD module goes, in the phone's language.
 */
public class ObdExampleActivity extends BaseActivity {

    @BindView(R.id.iv_obd_example)
    ImageView ivObdExample;

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_obd_example;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        // Any locale for which Utils.isChinese() is false gets the English image. The choice is
        // made only when the screen initialises.
        if (Utils.isChinese()) {
            ivObdExample.setImageResource(R.mipmap.img_obd_example);
        } else {
            ivObdExample.setImageResource(R.mipmap.img_obd_example_en);
        }
    }
}
