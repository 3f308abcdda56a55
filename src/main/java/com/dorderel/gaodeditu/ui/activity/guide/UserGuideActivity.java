/*
 * Menu of user-guide topics. Each of five clickable ids maps to a flag string. jumpDateil sends
 * "WORD_ANNOTATION" to WordAnnotationActivity and every other flag to GuideDetailActivity under
 * the "USER_GUIDE_FLAG" extra, which GuideDetailActivity.init reads to pick its page.
 */
package com.dorderel.gaodeditu.ui.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.mvpframe.mvp.BasePresenter;

public class UserGuideActivity extends BaseActivity {


    /**
     * Every id listed here needs a matching case below; an id without a case is clicked with no
     * effect.
     */
    @OnClick({R.id.feature_intro, R.id.product_para, R.id.attention, R.id.common_problem, R.id.word_annotation})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.feature_intro:
                //功能介绍
                jumpDateil("FEATURE_INTRO");
                break;
            case R.id.product_para:
                //产品参数
                jumpDateil("PRODUCT_PARA");
                break;
            case R.id.attention:
                //注意事项
                jumpDateil("ATTENTION");
                break;
            case R.id.common_problem:
                //常见问题
                jumpDateil("COMMON_PROBLEM");
                break;
            case R.id.word_annotation:
                //词语注释
                jumpDateil("WORD_ANNOTATION");
                break;
        }
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_user_guide;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {

    }

    private void jumpDateil(String flag) {
        // flag must be non-null; every caller passes a literal. Only the word-annotation entry
        // opens its own screen and carries no extra.
        if (flag.equals("WORD_ANNOTATION")) {
            // 词语注释
            Intent intent = new Intent(this, WordAnnotationActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, GuideDetailActivity.class);
            intent.putExtra("USER_GUIDE_FLAG", flag);
            startActivity(intent);
        }
    }
}
