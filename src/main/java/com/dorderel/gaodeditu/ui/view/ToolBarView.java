/*
 * Wraps an inflated toolbar layout in a LinearLayout and configures it from XML attributes:
 * background color, title and text color, optional left and right image and text buttons, an
 * underline and a hidden message tip. The constructor copies every attribute into fields before
 * init inflates the layout and applies them, so the setters work only once construction has
 * finished. By default a tap on the left image finishes the hosting Activity, and
 * setLeftBtnOnClickListener replaces that action. Setters update both the field and the matching
 * view, and they show a button only when given a non-empty value; they never hide one.
 */
package com.dorderel.gaodeditu.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;

/**
 * toolbar
 */

public class ToolBarView extends LinearLayout {
    private Toolbar toolbar;
    private TextView tvTitle,tipView;
    private LinearLayout btnLeftContainer, btnRightContainer;
    private ImageView btnLeftImg, btnRightImg;
    private TextView btnLeftText, btnRightText;
    private View underLine;
    private boolean isUnderLine;
    private int backColor;
    private int textColor;
    private String title;
    private int leftImg;
    private String leftText;
    private int rightImg;
    private String rightText;
    private float shadowRadius;

    /**
     * Kept because init inflates with it and the default left-button action casts it to Activity,
     * so that click works only when the view was created with an Activity context.
     */
    protected final Context context;

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ToolBarView);
        backColor = array.getColor(R.styleable.ToolBarView_backColor, Color.TRANSPARENT);
        textColor = array.getColor(R.styleable.ToolBarView_textColor, Color.DKGRAY);
        title = array.getString(R.styleable.ToolBarView_titleText);
        leftImg = array.getResourceId(R.styleable.ToolBarView_leftImg, 0);
        leftText = array.getString(R.styleable.ToolBarView_leftText);
        rightImg = array.getResourceId(R.styleable.ToolBarView_rightImg, 0);
        rightText = array.getString(R.styleable.ToolBarView_rightText);
        // Falls back to 2 dp converted by dp2px below.
        shadowRadius = array.getDimension(R.styleable.ToolBarView_shadowRadius, dp2px(2));
        isUnderLine = array.getBoolean(R.styleable.ToolBarView_isUnderLine, true);
        // Recycled before init runs; by then everything init needs has been copied into fields.
        array.recycle();

        init();
    }

    private void init() {
        View mainView = LayoutInflater.from(context).inflate(R.layout.view_tool_bar, this);
        toolbar = (Toolbar) mainView.findViewById(R.id.toolbar_main);
        tvTitle = (TextView) mainView.findViewById(R.id.toolbar_title);
        btnLeftContainer = (LinearLayout) mainView.findViewById(R.id.toolbar_btn_left_container);
        btnRightContainer = (LinearLayout) mainView.findViewById(R.id.toolbar_btn_right_container);
        btnLeftImg = (ImageView) mainView.findViewById(R.id.toolbar_btn_left_img);
        btnLeftText = (TextView) mainView.findViewById(R.id.toolbar_btn_left_text);
        btnRightImg = (ImageView) mainView.findViewById(R.id.toolbar_btn_right_img);
        btnRightText = (TextView) mainView.findViewById(R.id.toolbar_btn_right_text);
        underLine = mainView.findViewById(R.id.toolbar_underline);
        tipView = (TextView) mainView.findViewById(R.id.rtv_msg_tip);

        // Transparent is the attribute default, so here it means keep the layout's own toolbar
        // background; a transparent color cannot be forced at this point, though setBackColor can
        // do it.
        if (backColor != Color.TRANSPARENT) {
            toolbar.setBackgroundColor(backColor);
        }
        // Starting state: the left image is shown and the other three button views are hidden; the
        // checks below only ever turn views on.
        btnLeftImg.setVisibility(VISIBLE);
        btnLeftText.setVisibility(GONE);
        btnRightImg.setVisibility(GONE);
        btnRightText.setVisibility(GONE);
        if (isUnderLine) {
            underLine.setVisibility(VISIBLE);
        } else {
            underLine.setVisibility(GONE);
        }

        tvTitle.setText(title);
        tvTitle.setTextColor(textColor);

        // A resource id of 0 is the attribute default and means no image, so the layout's own left
        // image stays.
        if (leftImg != 0) {
            btnLeftImg.setVisibility(VISIBLE);
            btnLeftImg.setImageResource(leftImg);
        }
        // Null or empty text leaves the text view gone. Only init also applies textColor; the
        // setters below keep whatever color the view already has.
        if (leftText != null && !leftText.equals("")) {
            btnLeftText.setVisibility(VISIBLE);
            btnLeftText.setText(leftText);
            btnLeftText.setTextColor(textColor);
        }
        if (rightImg != 0) {
            btnRightImg.setVisibility(VISIBLE);
            btnRightImg.setImageResource(rightImg);

        }
        if (rightText != null && !rightText.equals("")) {
            btnRightText.setVisibility(VISIBLE);
            btnRightText.setText(rightText);
            btnRightText.setTextColor(textColor);
        }

        // The default action finishes the Activity this view lives in. setLeftBtnOnClickListener
        // replaces it rather than adding to it, and also attaches to the left text.
        btnLeftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
    }


    public void setBackColor(int color) {
        this.backColor = color;
        // Unlike init, any color is applied here, transparent included.
        toolbar.setBackgroundColor(backColor);
    }


    public void setTitle(String title) {
        this.title = title;
        tvTitle.setText(title);
    }

    public void setTitle(int res) {
        // Resolves the string resource now, so title holds the text and not the id.
        this.title = context.getString(res);
        tvTitle.setText(title);
    }

    public void setLeftText(String text) {
        this.leftText = text;
        // Null or empty text is stored but leaves the view's visibility and old text as they were.
        if (leftText != null && !leftText.equals("")) {
            btnLeftText.setVisibility(VISIBLE);
            btnLeftText.setText(leftText);
        }
    }

    public void setLeftImg(int imgSrc) {
        this.leftImg = imgSrc;
        if (leftImg != 0) {
            btnLeftImg.setVisibility(VISIBLE);
            btnLeftImg.setImageResource(leftImg);
        }
    }

    public void setLeftImgHide() {
        // Hides the image only; a later setLeftImg with a non-zero id shows it again.
        btnLeftImg.setVisibility(GONE);
    }

    public void setRightText(String text) {
        this.rightText = text;
        if (rightText != null && !rightText.equals("")) {
            btnRightText.setVisibility(VISIBLE);
            btnRightText.setText(rightText);
        }
    }

    public void setRightImg(int imgSrc) {
        this.rightImg = imgSrc;
        if (rightImg != 0) {
            btnRightImg.setVisibility(VISIBLE);
            btnRightImg.setImageResource(rightImg);
        }
    }

    public void setLeftBtnOnClickListener(OnClickListener onClickListener) {
        // Replaces the default finish action on the image and attaches the same listener to the
        // left text.
        this.btnLeftImg.setOnClickListener(onClickListener);
        this.btnLeftText.setOnClickListener(onClickListener);
    }

    public void setRightBtnOnClickListener(OnClickListener onClickListener) {
        this.btnRightImg.setOnClickListener(onClickListener);
        this.btnRightText.setOnClickListener(onClickListener);
    }

    private float dp2px(float dpValue) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Adds 0.5 as a rounding bias but keeps the float: density 2 and 2 dp give 4.5.
        return dm.density * dpValue + 0.5f;
    }

    public void showMsg() {
        // findViewById returns null when the layout has no such id, so each show and hide checks
        // first.
        if(null != tipView) {
            this.tipView.setVisibility(VISIBLE);
        }
    }
    public void hideMsg() {
        if(null != tipView) {
            this.tipView.setVisibility(GONE);
        }
    }

    public void showRightText() {
        if(null != btnRightText) {
            this.btnRightText.setVisibility(VISIBLE);
        }
    }
    public void hiddenRightText() {
        if(null != btnRightText) {
            this.btnRightText.setVisibility(GONE);
        }
    }
}
