/*
 * Shows the signed-in user's avatar and name in a collapsing header and opens the account, device,
 * message, guide and other screens from its rows. init() fills the header from the global user and
 * registers for app bar offset changes. Each offset change toggles the collapsed title and, below
 * Android 5.0, shifts the scroll content's top margin. A delivered UserInfoChangeEvent re-runs the
 * same header fill. No presenter is used.
 */
package com.dorderel.gaodeditu.ui.fragment.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.User;
import com.dorderel.gaodeditu.event.UserInfoChangeEvent;
import com.dorderel.gaodeditu.ui.activity.calibration.CalibrationActivity;
import com.dorderel.gaodeditu.ui.activity.device.DeviceNewActivity;
import com.dorderel.gaodeditu.ui.activity.guide.UserGuideActivity;
import com.dorderel.gaodeditu.ui.activity.message.MessageActivity;
import com.dorderel.gaodeditu.ui.activity.more.MoreActivity;
import com.dorderel.gaodeditu.ui.activity.nicigo.NicigoActivity;
import com.dorderel.gaodeditu.ui.activity.user.UserInfoActivity;
import com.dorderel.gaodeditu.utils.DisplayMetricsUtils;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.mvpframe.base.BaseFragment;
import com.dorderel.mvpframe.mvp.IBasePresenter;
import com.dorderel.mvpframe.utils.L;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class UserFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {

    @BindView(R.id.main_content)
    CoordinatorLayout mainContent;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appBar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.iv_user_head)
    CircularImageView ivUserHead;
    @BindView(R.id.tv_user_nickname)
    TextView tvUserNickname;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    private User user;
    /**
     * True after the app bar has fully collapsed on a pre-5.0 device; it lets the scroll content's
     * margin change only once when scrolling back.
     */
    private boolean isTop;
    /**
     * Previous app bar offset, compared with the new one to tell which way the bar is moving.
     */
    private int lastPos;

    @Override
    protected int setLayoutResource() {
        return R.layout.fragment_user;
    }

    @Override
    protected IBasePresenter initPresenter() {
        // No presenter: the screen only reads global state and starts activities.
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void init() {
        initView();
        appBar.addOnOffsetChangedListener(this);
    }

    private void initView() {
        // The user is re-read on each call, so an event-triggered refresh picks up the latest
        // global user; a null user leaves the header untouched.
        user = Global.getUser();
        if (user != null) {
            // Visitors never get a remote avatar. Others get one only with a non-empty URL, and
            // the same mipmap serves as both placeholder and error image.
            if(!Global.getVisitor()) {
                if (!StringUtils.isNullOrEmpty(user.getFaceUrl())) {
                    String url = user.getFaceUrl();
                    Picasso.with(getActivity()).load(url).placeholder(R.mipmap.img_avatar).error(R.mipmap.img_avatar).into(ivUserHead);
                }
            }

            // An alias equal to this fixed literal is shown as is only under a Chinese locale,
            // with the tab title in the toolbar; other locales get the fixed English texts. Any
            // other alias fills both the name and the toolbar title.
            if ("用户名".equals(user.getAlias())){
                if(Utils.isChinese()){
                    tvUserNickname.setText(user.getAlias());
                    toolbarTitle.setText(R.string.tab_user);
                }else{
                    tvUserNickname.setText("Anonymous");
                    toolbarTitle.setText("Me");
                }
            }else{
                tvUserNickname.setText(user.getAlias());
                toolbarTitle.setText(user.getAlias());
            }
        }
    }

    @Override
    protected void onVisible() {

    }

    /**
     * The avatar and the user label both open the user info screen; each of the other ids starts
     * its own activity from mContext.
     */
    @OnClick({R.id.ll_calibration, R.id.iv_user_head, R.id.tv_user, R.id.tv_message, R.id.tv_nicigo, R.id.ll_device, R.id.ll_guide, R.id.ll_abort})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_calibration: {
                Intent intent = new Intent(mContext, CalibrationActivity.class);
                mContext.startActivity(intent);
                break;
            }
            case R.id.iv_user_head: {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                mContext.startActivity(intent);
                break;
            }
            case R.id.tv_user: {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                mContext.startActivity(intent);
                break;
            }
            case R.id.tv_message: {
                Intent intent = new Intent(mContext, MessageActivity.class);
                mContext.startActivity(intent);
                break;
            }
            case R.id.tv_nicigo: {
                Intent intent = new Intent(mContext, NicigoActivity.class);
                mContext.startActivity(intent);
                break;
            }
            case R.id.ll_device: {
                Intent intent = new Intent(mContext, DeviceNewActivity.class);
                mContext.startActivity(intent);
                break;
            }
            case R.id.ll_guide: {
                Intent intent = new Intent(mContext, UserGuideActivity.class);
                mContext.startActivity(intent);
                break;
            }
            case R.id.ll_abort: {
                Intent intent = new Intent(mContext, MoreActivity.class);
                mContext.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        //设置toolbar标题的渐显和隐藏
        if(Math.abs(verticalOffset) <= appBar.getHeight() - toolbar.getHeight()  - DisplayMetricsUtils.dp2px(50)){
            toolbarTitle.setVisibility(View.GONE);
        }else {
            toolbarTitle.setVisibility(View.VISIBLE);
        }

        dynamicMargin(verticalOffset);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void userInfoChangeEvent(UserInfoChangeEvent event) {
        initView();
    }

    /**
     * 5.0以下通过动态设置topMargin来实现滑到一定程度时隐藏用户名字
     * @param currentPos
     */
    private void dynamicMargin(int currentPos){
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            // The full collapse range; an offset of exactly this size marks the bar as at the top.
            int offset = appBar.getHeight() - toolbar.getHeight();
            L.d("StatusBar:", "offset" + offset);
            // A rising offset means the bar is expanding. Only the first such step after reaching
            // the top pulls the content up by 30dp, because isTop is cleared at once.
            if (currentPos - lastPos > 0) {
                L.d("StatusBar:", "下滑");
                if (isTop) {
                    isTop = false;
                    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) nestedScrollView.getLayoutParams();
                    lp.topMargin = (int) DisplayMetricsUtils.dp2px(-30);
                    nestedScrollView.setLayoutParams(lp);
                }
            } else {
                L.d("StatusBar:", "上滑");
                // Example: with a range of 450, an offset of -450 sets isTop and a margin of 0; a
                // following -400 (difference +50) sets the margin to -30dp and clears isTop. Until
                // the first full collapse isTop is false, so expanding changes nothing.
                if (Math.abs(currentPos) == offset) {
                    isTop = true;
                    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) nestedScrollView.getLayoutParams();
                    lp.topMargin = (int) DisplayMetricsUtils.dp2px(0);
                    nestedScrollView.setLayoutParams(lp);
                }
            }
            // lastPos is updated only on pre-5.0 devices, the only place it is read.
            lastPos = currentPos;
        }
    }
}
