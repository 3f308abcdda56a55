/*
 * Shows one fatigue-driving event in a fullscreen dialog. The public constructor reads the event's
 * time, speed and fatigue type and fills the date, speed, name and icon views. The close icon
 * dismisses the dialog. The views are written right after the super constructor returns, so they
 * must already be bound by then. Nothing is refreshed later, so the dialog only ever shows the
 * event given at construction.
 */
package com.dorderel.gaodeditu.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseDialog;
import com.dorderel.gaodeditu.data.entity.TrackEvent;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.gaodeditu.utils.Utils;

public class FatigueDrivingDialog extends BaseDialog {
    @BindView(R.id.tv_event_date)
    TextView          tvEventDate;
    @BindView(R.id.tv_event_instant_speed)
    TextView          tvInstantSpeed;
    @BindView(R.id.tv_fatigue_driving_name)
    TextView          tvFatigueDrivingName;
    @BindView(R.id.iv_fatigue_driving_type)
    ImageView         ivFatigueDrivingType;
    
    /**
     * Event shown by the dialog; it stays null with the protected constructor.
     */
    TrackEvent position;
    
    @OnClick({ R.id.iv_dialog_dismiss })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dialog_dismiss:       //关闭
                dismissDialog();
                break;
        }
    }
    
    /**
     * Leaves position null and the views at their layout defaults, and uses the base dialog's
     * default style rather than the fullscreen one.
     */
    protected FatigueDrivingDialog(Context context) {
        super(context, R.layout.dialog_fatigue_driving);
    }
    
    public FatigueDrivingDialog(Context context, TrackEvent position) {
        super(context, R.layout.dialog_fatigue_driving, R.style.DialogFullscreen);
        this.position = position;
        
        // A null event leaves all four views as the layout defines them.
        if (this.position != null) {
            String date = TimeUtils.timeFormat(Long.valueOf(this.position.getTime()));
            tvEventDate.setText(date);
            
            float speed = Utils.floatRound(Float.valueOf(this.position.getSpeed()), 1);
            tvInstantSpeed.setText(String.valueOf(speed));
            
            // The eye icon and name are preset, so any type outside 1 to 6, such as 0 or 7,
            // matches no case and still shows the eye variant.
            String     fatigueName = context.getResources().getString(R.string.fatigue_driving_eye);
            int        fatigueIcon = R.mipmap.ic_fatigue_eye;
            // 1 eye, 2 yawn, 3 left/right, 4 phone, 5 smoke, 6 offline
            switch (Integer.valueOf(position.getFatigueType())) {
                // Each case replaces both preset values with the icon and string resource for that
                // type.
                case 1:
                    fatigueIcon = R.mipmap.ic_fatigue_eye;
                    fatigueName = context.getResources().getString(R.string.fatigue_driving_eye);
                    break;
                case 2:
                    fatigueIcon = R.mipmap.ic_fatigue_yawn;
                    fatigueName = context.getResources().getString(R.string.fatigue_driving_yawn);
                    break;
                case 3:
                    fatigueIcon = R.mipmap.ic_fatigue_left_right;
                    fatigueName = context.getResources().getString(R.string.fatigue_driving_left_right);
                    break;
                case 4:
                    fatigueIcon = R.mipmap.ic_fatigue_phone;
                    fatigueName = context.getResources().getString(R.string.fatigue_driving_phone);
                    break;
                case 5:
                    fatigueIcon = R.mipmap.ic_fatigue_smoke;
                    fatigueName = context.getResources().getString(R.string.fatigue_driving_smoke);
                    break;
                case 6:
                    fatigueIcon = R.mipmap.ic_fatigue_offline;
                    fatigueName = context.getResources().getString(R.string.fatigue_driving_offline);
                    break;
            }
            // Icon and name always come from the same case, so they cannot disagree.
            ivFatigueDrivingType.setImageResource(fatigueIcon);
            tvFatigueDrivingName.setText(fatigueName);
        }
        
    }
}
