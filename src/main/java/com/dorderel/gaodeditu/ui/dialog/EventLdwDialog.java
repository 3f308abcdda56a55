/*
 * Full-screen detail dialog for one track event that shows the time, the speed, which side the
 * lane bias is on, and an entry-angle block. The side comes from getDeparture(), and the angle
 * block appears only for a cut-in angle that is non-null and non-zero. The close icon dismisses
 * the dialog.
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
import com.dorderel.gaodeditu.base.BaseDialog;
import com.dorderel.gaodeditu.data.entity.TrackEvent;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.gaodeditu.utils.Utils;

public class EventLdwDialog extends BaseDialog {
    @BindView(R.id.iv_event_img)
    ImageView ivEventImg;

    @BindView(R.id.tv_event_name)
    TextView tvEventName;

    @BindView(R.id.tv_event_instant_speed)
    TextView tvInstantSpeed;

    @BindView(R.id.tv_event_date)
    TextView tvEventDate;

    @BindView(R.id.tv_evnet_bias_lane)
    TextView tvBiasLane;

    @BindView(R.id.tv_evnet_entrance_angle)
    TextView tvEntranceAngle;
    @BindView(R.id.ll_ldw_container)
    LinearLayout llLdwContainer;

    TrackEvent position;


    protected EventLdwDialog(Context mContext) {
        super(mContext, R.layout.dialog_event_ldw);
    }

    public EventLdwDialog(Context mContext, TrackEvent event) {
        super(mContext, R.layout.dialog_event_ldw, R.style.DialogFullscreen);
        this.position = event;
        // All content is set inside this check; with a null event the dialog shows the inflated
        // layout untouched.
        if (event != null) {
            String currentTime = TimeUtils.timeFormat(Long.valueOf(event.getTime()));
            tvEventDate.setText(currentTime);
            float speed = Utils.floatRound(Float.valueOf(event.getSpeed()), 1);
            tvInstantSpeed.setText(String.valueOf(speed));
            // Only -1 maps to the left string; every other value, including 0 and 1, shows the
            // right string.
            if (event.getDeparture() == -1) {
                tvBiasLane.setText(mContext.getString(R.string.event_ldw_left));
            } else {
                tvBiasLane.setText(mContext.getString(R.string.event_ldw_right));
            }

            // Checked for null before the != 0 comparison because the getter returns a boxed value
            // that would throw on unboxing; zero counts as no angle and hides the row.
            if (event.getCut_in_angle() != null && event.getCut_in_angle() != 0) {
                // The angle goes through Utils.floatRound with 1 before display, the same
                // treatment the speed gets above.
                float cutInAngle = Utils.floatRound(event.getCut_in_angle(), 1);
                llLdwContainer.setVisibility(View.VISIBLE);
                tvEntranceAngle.setText(String.valueOf(cutInAngle));
            } else {
                llLdwContainer.setVisibility(View.GONE);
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
