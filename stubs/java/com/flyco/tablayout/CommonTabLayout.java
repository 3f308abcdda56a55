/*
 * Stand-in for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout:FlycoTabLayout_Lib, not served
 * here): a row of equal tabs (icon over title) built from CustomTabEntity items. The current tab
 * shows its selected icon and the selected text colour; each tab has a badge (MsgView), hidden
 * until showMsg. The row is the layout's first child.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub reads no tl_ XML attributes and draws no indicator. The selected and unselected
 * colours, text size and padding are fixed, where the library takes them from attributes such as
 * tl_textSelectColor.
 */
public class CommonTabLayout extends FrameLayout {

    private static final int SELECTED_COLOR = 0xFF0096DF;
    private static final int UNSELECTED_COLOR = 0xFF888888;

    private final LinearLayout mTabsContainer;
    private final List<CustomTabEntity> mTabEntities = new ArrayList<>();
    private final List<ImageView> mIcons = new ArrayList<>();
    private final List<TextView> mTitles = new ArrayList<>();
    private final List<MsgView> mMsgViews = new ArrayList<>();
    private final List<float[]> mMsgMargins = new ArrayList<>();
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The library also has a setTabData overload taking a FragmentActivity, a container id and a
     * list of fragments, which swaps fragments as tabs are selected. This stub has only this
     * overload.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        mTabEntities.clear();
        mTabEntities.addAll(tabEntities);
        mTabsContainer.removeAllViews();
        mIcons.clear();
        mTitles.clear();
        mMsgViews.clear();
        mMsgMargins.clear();
        int padding = dp(10);
        for (int i = 0; i < mTabEntities.size(); i++) {
            CustomTabEntity entity = mTabEntities.get(i);
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            content.addView(icon);
            TextView title = new TextView(getContext());
            title.setTextSize(13);
            title.setText(entity.getTabTitle());
            title.setVisibility(entity.getTabTitle() == null || entity.getTabTitle().isEmpty() ? GONE : VISIBLE);
            content.addView(title);

            FrameLayout tab = new FrameLayout(getContext());
            tab.setPadding(padding, 0, padding, 0);
            tab.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            MsgView msgView = new MsgView(getContext(), null);
            msgView.setVisibility(GONE);
            tab.addView(msgView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) mListener.onTabSelect(position);
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            mIcons.add(icon);
            mTitles.add(title);
            mMsgViews.add(msgView);
            mMsgMargins.add(new float[2]);
        }
        updateTabSelection();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** Shows the tab as current; the listener is not called. */
    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabSelection();
    }

    /** Shows the tab's badge with the count (99+ above 99, an empty dot for 0 or less). */
    public void showMsg(int position, int num) {
        MsgView msgView = getMsgView(position);
        msgView.setText(num > 99 ? "99+" : num > 0 ? String.valueOf(num) : "");
        msgView.setVisibility(VISIBLE);
    }

    /** Moves the badge from the icon's top right corner: left by -leftPadding, up by bottomPadding (dp). */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        float[] margin = mMsgMargins.get(position);
        margin[0] = leftPadding;
        margin[1] = bottomPadding;
        requestLayout();
    }

    public MsgView getMsgView(int position) {
        return mMsgViews.get(position);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < mIcons.size(); i++) {
            ImageView icon = mIcons.get(i);
            View content = (View) icon.getParent();
            float[] margin = mMsgMargins.get(i);
            MsgView msgView = mMsgViews.get(i);
            msgView.setTranslationX(content.getLeft() + icon.getRight() + dp(margin[0]) - msgView.getLeft());
            msgView.setTranslationY(Math.max(0, content.getTop() + icon.getTop() - dp(margin[1])) - msgView.getTop());
        }
    }

    private void updateTabSelection() {
        for (int i = 0; i < mTabEntities.size(); i++) {
            boolean selected = i == mCurrentTab;
            CustomTabEntity entity = mTabEntities.get(i);
            mIcons.get(i).setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            mTitles.get(i).setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
