/*
 * Shows a circular check status made of a background image, a spinner and a text label, all
 * inflated from one layout. Callers call setCheckStart to show the spinner with the blue
 * background and the in-progress text. They then call setCheckFinish to hide the spinner and show
 * the result colour and text. The public isChecking flag links the two calls, so a second start
 * before a finish changes nothing.
 */
package com.dorderel.gaodeditu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.enums.CheckResultType;

public class CircleCheckButton extends LinearLayout {
    private ImageView ivCircularBg;
    private SpinKitView svProgressBar;
    private TextView tvCheckInfo;

    private Context mContext;

    public boolean isChecking;

    /**
     * Only this two-argument constructor is declared, so the view is created through XML
     * inflation; init inflates the child layout directly into this LinearLayout and looks up the
     * three children from it.
     */
    public CircleCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_circle_check_button, this);
        ivCircularBg = (ImageView) view.findViewById(R.id.circle_bg);
        svProgressBar = (SpinKitView) view.findViewById(R.id.spin_kit);
        tvCheckInfo = (TextView) view.findViewById(R.id.check_info);
    }

    /**
     * 获取dp值对应的px值
     */
    private int dp2px(float dpValue) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5 = 5px.
        return (int) (dpValue * density + 0.5f);
    }

    public void setCheckFault(CheckResultType checkResultType) {
        // Any value other than NORMAL or ABNORMAL, null included, falls to the last branch with
        // the red background and the failed text.
        if (checkResultType == CheckResultType.NORMAL) {
            // 正常
            ivCircularBg.setImageResource(R.drawable.circle_green);
            tvCheckInfo.setText(R.string.check_result_normal);
        } else if (checkResultType == CheckResultType.ABNORMAL) {
            // 异常
            ivCircularBg.setImageResource(R.drawable.circle_red);
            tvCheckInfo.setText(R.string.check_result_abnormal);
        } else {
            // 检测失败
            ivCircularBg.setImageResource(R.drawable.circle_red);
            tvCheckInfo.setText(R.string.check_result_failed);
        }
    }

    /**
     * 开始检测
     */
    public void setCheckStart() {
        if (!isChecking) {
            // 显示进度条
            svProgressBar.setVisibility(VISIBLE);
            tvCheckInfo.setText(R.string.check_ing);
            ivCircularBg.setImageResource(R.drawable.circle_blue);
            isChecking = true;
        }
    }

    /**
     * 检测完成
     */
    public void setCheckFinish(CheckResultType checkResultType) {
        setCheckFault(checkResultType);
        svProgressBar.setVisibility(GONE);
        isChecking = false;
    }
}
