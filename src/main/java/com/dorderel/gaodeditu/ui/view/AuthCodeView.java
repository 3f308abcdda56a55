/*
 * Draws a text code centered on a light grey box, with a space between characters. setAuthCode
 * turns null into an empty string and requests a redraw, and onDraw rebuilds the spaced string on
 * every draw.
 */
package com.dorderel.gaodeditu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 显示服务器返回的验证码（非中文环境注册时短信可能收不到，验证码直接显示在界面上）。
 */
public class AuthCodeView extends View {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackPaint = new Paint();
    private String mAuthCode = "";

    public AuthCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
        // 20sp is converted to pixels, so the characters follow the user's font scale.
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                getResources().getDisplayMetrics()));
        mBackPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
    }

    public void setAuthCode(String authCode) {
        mAuthCode = authCode == null ? "" : authCode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mBackPaint);
        // 字符间加空格，居中画在 View 中
        StringBuilder spaced = new StringBuilder();
        for (int i = 0; i < mAuthCode.length(); i++) {
            if (i > 0) {
                spaced.append(' ');
            }
            spaced.append(mAuthCode.charAt(i));
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative, so this moves the baseline down to center the glyphs vertically:
        // height 100, ascent -20 and descent 5 give 50 + 7.5 = 57.5.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(spaced.toString(), getWidth() / 2f, baseline, mTextPaint);
    }
}
