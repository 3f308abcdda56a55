/*
 * Page holder for a ConvenientBanner guide: createView inflates a page and binds its views, and
 * UpdateUI shows the page's image resource and reveals the button only on the last page. Tapping
 * the button starts MainActivity when Global.isLogin is true, and otherwise LoginActivity or
 * AccountLoginActivity depending on Utils.isChinese. It then finishes the hosting activity.
 */
package com.dorderel.gaodeditu.ui.pageradapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.holder.Holder;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.ui.activity.MainActivity;
import com.dorderel.gaodeditu.ui.activity.account.AccountLoginActivity;
import com.dorderel.gaodeditu.ui.activity.account.LoginActivity;
import com.dorderel.gaodeditu.utils.Utils;

public class GuideHolderView implements Holder<Integer> {

    @BindView(R.id.guid_item_img)
    ImageView ivGuideImg;
    @BindView(R.id.guid_item_txt)
    TextView tvGuidTxt;
    @BindView(R.id.guid_item_btn)
    TextView tvGuidBtn;

    int[] guidInfos = {R.string.guid_first, R.string.guid_second};

    private Context mContext;
    /**
     * Total page count; with itemCout 3, only position 2 shows the button.
     */
    private int itemCout;

    public GuideHolderView(Context mContext, int itemCout) {
        this.mContext = mContext;
        this.itemCout = itemCout;
    }

    @OnClick(R.id.guid_item_btn)
    void onClick(){
        Intent intent;

        if (Global.isLogin()){
            intent = new Intent(mContext, MainActivity.class);
        }else {
            if (Utils.isChinese()) {
                intent = new Intent(mContext, LoginActivity.class);
            }else {
                intent = new Intent(mContext, AccountLoginActivity.class);
            }
        }
        // mContext must be an Activity for the finish that follows, which removes the guide so
        // that going back does not return to it.
        mContext.startActivity(intent);
        ((Activity)mContext).finish();
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_guide_item, null);
        // Binds the fields to the newest view, which UpdateUI then uses.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, Integer data) {
        // data is a drawable resource id, not a bitmap or URL.
        ivGuideImg.setImageResource(data);
        if(position == itemCout - 1){
            tvGuidBtn.setVisibility(View.VISIBLE);
        } else{
            tvGuidBtn.setVisibility(View.GONE);
        }
    }
}
