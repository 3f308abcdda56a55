/*
 * Opens UserGuideActivity and taps each topic row. For each, it builds the activity from the
 * captured intent and checks what that page shows: a web page in the phone's language, a picture
 * for the product parameters, and a separate screen for word annotations.
 */
package com.dorderel.gaodeditu.ui.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * N1: the user manual's topics, each opened from the guide menu.
 */
@RunWith(RobolectricTestRunner.class)
public class UserGuideActivityTest {

    /**
     * Taps a menu row, runs the posted work, and returns the intent Robolectric captured instead
     * of launching.
     */
    private static Intent open(UserGuideActivity menu, int row) {
        menu.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void eachTopicOpensItsPage() {
        TestSupport.enableClicks();
        UserGuideActivity menu = Robolectric.buildActivity(UserGuideActivity.class).setup().get();

        // a web page, in the phone's language (English here)
        Intent intro = open(menu, R.id.common_problem);
        GuideDetailActivity page = Robolectric.buildActivity(GuideDetailActivity.class, intro).setup().get();
        // The loaded page is the English one, matching the test's locale.
        assertEquals("http://www.vendor.example/apps/user/normal_question_en.html",
                shadowOf(page.webView.getWebView()).getLastLoadedUrl());
        assertEquals(page.getString(R.string.common_parameter),
                ((TextView) page.toolBarView.findViewById(R.id.toolbar_title)).getText().toString());

        // the product parameters are a picture
        GuideDetailActivity para = Robolectric.buildActivity(GuideDetailActivity.class, open(menu, R.id.product_para)).setup().get();
        // For product parameters the web view is hidden and the image shows the English picture
        // resource.
        assertEquals(View.GONE, para.webView.getVisibility());
        assertEquals(R.mipmap.product_two_en, shadowOf(para.imgProParam.getDrawable()).getCreatedFromResId());

        // the word annotations have their own screen
        Intent words = open(menu, R.id.word_annotation);
        assertEquals(WordAnnotationActivity.class.getName(), words.getComponent().getClassName());
        WordAnnotationActivity annotations = Robolectric.buildActivity(WordAnnotationActivity.class, words).setup().get();
        // Checks for one annotation entry rather than the whole text.
        assertTrue(annotations.tvWordAnnotation.getText().toString().contains("LDW (lane departure warning)"));
    }
}
