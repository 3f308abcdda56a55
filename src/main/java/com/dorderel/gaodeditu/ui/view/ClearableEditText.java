/*
 * Shows a clear icon in the right compound-drawable slot only while the field is enabled, focused
 * and not empty. Text, focus and enabled changes all go through updateClearIcon, and a release
 * over the icon empties the field. Every TextWatcher passed to addTextChangedListener is also kept
 * in mWatchers, so clearTextChangedListeners can detach them all at once.
 */
package com.dorderel.gaodeditu.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorderel.gaodeditu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击清空。
 * 记下外部加入的 TextWatcher，clearTextChangedListeners 可一次移除；setLimit 设置最大长度。
 */
public class ClearableEditText extends AppCompatEditText {
    private Drawable mClearDrawable;
    private List<TextWatcher> mWatchers;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_edit_clear);
        int size = (int) (getTextSize() * 1.2f);
        // Bounds must be set here because setCompoundDrawables uses them as given; a 40px text
        // size gives a 48px square icon.
        mClearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    /**
     * 最大输入长度，替换原有的长度限制，其他过滤器保留
     */
    public void setLimit(int limit) {
        // Rebuilt from the current filters minus any LengthFilter, so {AllCaps, LengthFilter(10)}
        // with setLimit(20) becomes {AllCaps, LengthFilter(20)}.
        List<InputFilter> filters = new ArrayList<>();
        for (InputFilter filter : getFilters()) {
            if (!(filter instanceof InputFilter.LengthFilter)) {
                filters.add(filter);
            }
        }
        filters.add(new InputFilter.LengthFilter(limit));
        setFilters(filters.toArray(new InputFilter[filters.size()]));
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // 父类构造时也会调用，此时列表尚未创建
        if (mWatchers == null) {
            mWatchers = new ArrayList<>();
        }
        mWatchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (mWatchers != null) {
            // List.remove drops only the first matching entry, so a watcher added twice stays
            // listed once.
            mWatchers.remove(watcher);
        }
        super.removeTextChangedListener(watcher);
    }

    /**
     * 移除所有通过 addTextChangedListener 加入的监听
     */
    public void clearTextChangedListeners() {
        if (mWatchers == null) {
            return;
        }
        for (TextWatcher watcher : mWatchers) {
            // super is called directly so that mWatchers is not changed during this loop, which
            // would throw ConcurrentModificationException.
            super.removeTextChangedListener(watcher);
        }
        mWatchers.clear();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // The superclass constructor can trigger text, focus or enabled callbacks before
        // mClearDrawable is assigned.
        if (mClearDrawable == null) {
            return;
        }
        boolean show = isEnabled() && hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // 点在清除图标上（右侧内边距以内的图标宽度）
            int right = getWidth() - getPaddingRight();
            // With width 300, right padding 20 and an icon 48 wide, a release at x from 232 to 300
            // clears the text.
            if (event.getX() >= right - mClearDrawable.getBounds().width() && event.getX() <= getWidth()) {
                // Emptying the text fires onTextChanged, which hides the icon again; returning
                // true keeps the EditText from also handling this release.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
