/*
 * Full-screen detail dialog for one track event, with forward-distance and TTC figures and a
 * button that opens EventDetailActivity for the same event. The constructor fills in the time and
 * speed, and shows the distance/TTC block only for a crash value that is non-null and non-zero.
 * The event is kept in a field so the button handler can pass it on. Dismiss closes the dialog,
 * while the picture button leaves it open.
 */
package com.dorderel.gaodeditu.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseDialog;
import com.dorderel.gaodeditu.data.entity.TrackEvent;
import com.dorderel.gaodeditu.ui.activity.track.EventDetailActivity;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.gaodeditu.utils.Utils;

import java.text.DecimalFormat;

public class EventTtcDialog extends BaseDialog {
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

    @BindView(R.id.ll_ttc_contariner)
    LinearLayout llTtcContainer;

    TrackEvent position;


    protected EventTtcDialog(Context mContext) {
        super(mContext, R.layout.dialog_event_ttc);
    }

    public EventTtcDialog(Context mContext, TrackEvent event) {
        super(mContext, R.layout.dialog_event_ttc, R.style.DialogFullscreen);
        // Kept for the check-picture click, which also handles it being null.
        this.position = event;
        if (event != null) {
            String currentTime = TimeUtils.timeFormat(Long.valueOf(event.getTime()));
            tvEventDate.setText(currentTime);

            float speed = Utils.floatRound(Float.valueOf(event.getSpeed()), 1);
            tvInstantSpeed.setText(String.valueOf(speed));
            // Null is tested first because getmCrash() is boxed and comparing null with 0 would
            // throw; zero hides the block.
            if (event.getmCrash() != null && event.getmCrash() != 0) {
                llTtcContainer.setVisibility(View.VISIBLE);
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                // Float division by 1000f keeps the fraction and "0.0" leaves one decimal, so 2500
                // is shown as 2.5 and 800 as 0.8.
                String forwardDistance = decimalFormat.format(event.getmYDistance() / 1000f);
                tvForwardDistance.setText(forwardDistance);
                // The TTC value uses the same format: 3.04 becomes 3.0.
                String ttcTime = decimalFormat.format(event.getmCrash());
                tvTtcTime.setText(ttcTime);
            } else {
                llTtcContainer.setVisibility(View.GONE);
            }
        }
    }


    @OnClick({R.id.iv_dialog_dismiss, R.id.btn_check_picture})
    void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_dialog_dismiss:
                dismissDialog();
                break;

            case R.id.btn_check_picture:
                // context is inherited from BaseDialog; starting an activity from it without
                // FLAG_ACTIVITY_NEW_TASK works only when it is an Activity context.
                Intent intent = new Intent(context, EventDetailActivity.class);
                if (position != null) {
                    // This changes the caller's own TrackEvent, since position refers to the
                    // object passed into the constructor, before it is put into the intent.
                    position.setAddress("");
                }
                // The key string must match the one the receiving activity reads; when position is
                // null, a null extra is sent.
                intent.putExtra("intent_event_data", position);
                context.startActivity(intent);
                break;
        }
    }
}
