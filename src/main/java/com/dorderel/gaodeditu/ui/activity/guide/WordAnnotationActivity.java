/*
 * Loads the explanatory text bundled as the raw resource word_annotation and shows it whole in one
 * TextView when the screen initialises.
 */
package com.dorderel.gaodeditu.ui.activity.guide;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.mvpframe.mvp.BasePresenter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 词语注释：显示 res/raw 里的说明文字
 */
public class WordAnnotationActivity extends BaseActivity {

    @BindView(R.id.tv_word_annotation)
    TextView tvWordAnnotation;

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_word_annotation;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        InputStream in = getResources().openRawResource(R.raw.word_annotation);
        StringBuilder sb = new StringBuilder();
        try {
            // The text is decoded explicitly as UTF-8, so the Chinese text doesn't depend on the
            // platform's default charset.
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                // readLine strips line endings, so each line gets a newline back. As a result the
                // text always ends with one extra newline.
                sb.append(line).append("\n");
            }
            br.close();
        } catch (IOException e) {
            // On a read error, whatever was read so far is still shown below, which may be
            // nothing.
            e.printStackTrace();
        }
        tvWordAnnotation.setText(sb.toString());
    }
}
