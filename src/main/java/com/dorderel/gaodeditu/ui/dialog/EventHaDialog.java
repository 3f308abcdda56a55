/*
 * Full-screen detail dialog for one track event: the constructor shows the event time and speed,
 * then picks the icon and title by event type. Constant.TRACK_EVENT_TYPE_JIJIASU and
 * TRACK_EVENT_TYPE_JIJIANSU each get their own pair, and every other type falls through to a third
 * pair. A null event leaves the layout as inflated; the close icon dismisses the dialog.
 */
package com.dorderel.gaodeditu.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.config.Constant;
import com.dorderel.gaodeditu.base.BaseDialog;
import com.dorderel.gaodeditu.data.entity.TrackEvent;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.gaodeditu.utils.Utils;

public class EventHaDialog extends BaseDialog {
    @BindView(R.id.iv_event_img)
    ImageView ivEventImg;

    @BindView(R.id.tv_event_name)
    TextView tvEventName;

    @BindView(R.id.tv_event_instant_speed)
    TextView tvInstantSpeed;

    @BindView(R.id.tv_event_date)
    TextView tvEventDate;

    TrackEvent position;

    protected EventHaDialog(Context mContext) {
        super(mContext, R.layout.dialog_event_ha);
    }

    public EventHaDialog(Context mContext, TrackEvent event) {
        super(mContext, R.layout.dialog_event_ha, R.style.DialogFullscreen);
        this.position = event;
        // Every view update sits inside this check, so a null event shows the layout defaults
        // instead of failing.
        if (event != null) {
            String currentTime = TimeUtils.timeFormat(Long.valueOf(event.getTime()));
            tvEventDate.setText(currentTime);

            // The speed is passed to Utils.floatRound with 1, and the float it returns is shown
            // as-is through String.valueOf.
            float speed = Utils.floatRound(Float.valueOf(event.getSpeed()), 1);
            tvInstantSpeed.setText(String.valueOf(speed));

            // The else branch catches everything else: any type besides these two constants,
            // including unexpected ones, shows ic_adas_hc_select and event_hc_name.
            if (event.getEventType() == Constant.TRACK_EVENT_TYPE_JIJIASU) {
                ivEventImg.setImageResource(R.mipmap.ic_adas_ha_select);
                tvEventName.setText(R.string.event_ha_name);
            } else if (event.getEventType() == Constant.TRACK_EVENT_TYPE_JIJIANSU) {
                ivEventImg.setImageResource(R.mipmap.ic_adas_hd_select);
                tvEventName.setText(R.string.event_hd_name);
            } else {
                ivEventImg.setImageResource(R.mipmap.ic_adas_hc_select);
                tvEventName.setText(R.string.event_hc_name);
            }
        }
    }


    @OnClick({R.id.iv_dialog_dismiss})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dialog_dismiss:
                dismissDialog();
                break;
        }
    }

}
