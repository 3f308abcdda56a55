/*
 * Skips the EditText's own text drawing and instead draws CODE_LENGTH rounded boxes, one typed
 * character per box, highlighting the next empty box while the field has focus. Input is limited
 * to CODE_LENGTH characters. Each text change redraws the boxes and, when the length reaches
 * exactly CODE_LENGTH, passes the whole code to the registered Listener.
 */
package com.dorderel.gaodeditu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.utils.EditTextUtil;

/**
 * 设备验证码输入框：4 个方格，每格一位；输满后回调 Listener.onComplete。
 */
public class VerificationCodeView extends AppCompatEditText {
    /**
     * 验证码位数（设备验证码为 4 位）
     */
    private static final int CODE_LENGTH = 4;

    private Listener mListener;
    private Paint mBoxPaint;
    private Paint mTextPaint;
    private RectF mBox = new RectF();
    private float mBoxSize;
    private float mGap;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBoxSize = 48 * density;
        mGap = 12 * density;

        // No background or cursor, so the boxes drawn in onDraw are the only visuals.
        setBackground(null);
        setCursorVisible(false);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Replaces any filters from the layout with just this length limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        EditTextUtil.allowOnlyLettersAndDigits(this);

        mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(1.5f * density);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.code_text));
        mTextPaint.setTextSize(24 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCompleteListener(Listener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is four 48dp boxes plus three 12dp gaps, 228dp by 48dp, which is 456 by
        // 96 px at density 2; resolveSize then applies the parent's limits.
        int width = resolveSize((int) (mBoxSize * CODE_LENGTH + mGap * (CODE_LENGTH - 1)), widthMeasureSpec);
        int height = resolveSize((int) mBoxSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // Fires each time the length becomes exactly 4, so deleting a character and typing another
        // reports the code again.
        if (mListener != null && text != null && text.length() == CODE_LENGTH) {
            mListener.onComplete(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Boxes shrink to fit a narrow width. With a 24px gap, width 600 and height 96 give size
        // 96 and left 72, so the row is centered; width 400 gives size 82 and left 0.
        float size = Math.min(getHeight(), (getWidth() - mGap * (CODE_LENGTH - 1)) / CODE_LENGTH);
        float left = (getWidth() - size * CODE_LENGTH - mGap * (CODE_LENGTH - 1)) / 2;
        float top = (getHeight() - size) / 2;
        // Insetting by half the stroke keeps each outline inside its box, and the corner radius 4
        // * inset equals twice the stroke width.
        float inset = mBoxPaint.getStrokeWidth() / 2;
        // super.onDraw is never called, so the EditText's normal text never appears; each
        // character is drawn only here.
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int i = 0; i < CODE_LENGTH; i++) {
            float x = left + i * (size + mGap);
            mBox.set(x + inset, top + inset, x + size - inset, top + size - inset);
            // 下一个待输入的格子高亮
            mBoxPaint.setColor(ContextCompat.getColor(getContext(),
                    i == length && isFocused() ? R.color.code_box_current : R.color.code_box));
            canvas.drawRoundRect(mBox, 4 * inset, 4 * inset, mBoxPaint);
            if (i < length) {
                float baseline = mBox.centerY() - (fm.ascent + fm.descent) / 2;
                canvas.drawText(String.valueOf(text.charAt(i)), mBox.centerX(), baseline, mTextPaint);
            }
        }
    }

    /**
     * Callback set through setOnCompleteListener; content is the field's text as it stands after
     * the input filters.
     */
    public interface Listener {
        /**
         * 验证码输入完整
         */
        void onComplete(String content);
    }
}
