/*
 * Full-screen detail dialog for one track event. The constructor fills in the time and speed from
 * the TrackEvent, then shows a distance/TTC block only when the event carries a non-zero crash
 * value. For events of type Constant.TRACK_EVENT_TYPE_TTC it swaps in the TTC icon and name; other
 * types keep what the layout defines. The close icon dismisses it.
 */
package com.dorderel.gaodeditu.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.config.Constant;
import com.dorderel.gaodeditu.base.BaseDialog;
import com.dorderel.gaodeditu.data.entity.TrackEvent;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.gaodeditu.utils.Utils;

import java.text.DecimalFormat;

public class EventFcwDialog extends BaseDialog {

    @BindView(R.id.iv_event_img)
    ImageView ivEventImg;

    @BindView(R.id.tv_event_name)
    TextView tvEventName;

    @BindView(R.id.tv_event_instant_speed)
    TextView tvInstantSpeed;

    @BindView(R.id.tv_event_date)
    TextView tvEventDate;

    @BindView(R.id.tv_evnet_forward_distance)
    TextView tvForwardDistance;

    @BindView(R.id.tv_evnet_ttc_time)
    TextView tvTtcTime;

    @BindView(R.id.ll_hwt_container)
    LinearLayout llHwtContainer;

    /**
     * Holds the event passed in; it may be null, and then every view keeps its layout default.
     */
    TrackEvent position;


    protected EventFcwDialog(Context mContext) {
        super(mContext, R.layout.dialog_event_fcw);
    }

    public EventFcwDialog(Context mContext, TrackEvent event) {
        super(mContext, R.layout.dialog_event_fcw, R.style.DialogFullscreen);
        this.position = event;
        if (event != null) {
            String currentTime = TimeUtils.timeFormat(Long.valueOf(event.getTime()));
            tvEventDate.setText(currentTime);

            float speed = Utils.floatRound(Float.valueOf(event.getSpeed()), 1);
            tvInstantSpeed.setText(String.valueOf(speed));
            // The null check must come first because getmCrash() returns a boxed value, and
            // comparing null with 0 would throw on unboxing; a value of zero counts as no data and
            // hides the block.
            if (event.getmCrash() != null && event.getmCrash() != 0) {
                llHwtContainer.setVisibility(View.VISIBLE);
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                // Dividing by 1000f forces float division so the fraction survives, and "0.0"
                // keeps one decimal: 12345 becomes 12.345 and is shown as 12.3.
                String forwardDistance = decimalFormat.format(event.getmYDistance() / 1000f);
                tvForwardDistance.setText(forwardDistance);
                // Uses the same one-decimal format for the crash value, so 2.46 is shown as 2.5.
                String ttcTime = decimalFormat.format(event.getmCrash());
                tvTtcTime.setText(ttcTime);
            } else {
                llHwtContainer.setVisibility(View.GONE);
            }
            if (event.getEventType() == Constant.TRACK_EVENT_TYPE_TTC) {
                ivEventImg.setImageResource(R.mipmap.ic_adas_ttc_select);
                tvEventName.setText(R.string.event_ttc_name);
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
