package com.dorderel.gaodeditu.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.data.bean.ScoreBean;
import com.dorderel.gaodeditu.mvp.model.ScoreModelImpl;
import com.dorderel.gaodeditu.utils.TimeUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * K1 on the data page (the tabbed home's first tab): the month's score from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DataFragmentTest {

    @Test
    public void showsTheMonthsFiguresAndTheAnalysisSummary() {
        TestSupport.login();
        // the month of a seeded trip (3 days ago), handed over as the score notice does
        long day = TimeUtils.time() - 3 * 24 * 3600;
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class,
                new Intent().putExtra("intent_score_date", day)).setup().get();
        DataFragment page = new DataFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TestSupport.waitFor(() -> page.tvAnalysis.getText().length() > 0);

        ScoreBean bean = new ScoreModelImpl().getScoreStatistics(TimeUtils.timeFormatDate(day))
                .blockingFirst().getData();
        String[] lines = bean.getAnalyResult().split("\n");
        // the page shows the summary and the advice lines of the analysis
        assertEquals(lines[2] + "\n\n" + lines[4], page.tvAnalysis.getText().toString());
        assertEquals(String.format(page.getString(R.string.jijian_num), bean.getTravelData().getTravelEvent().getJ2Count()),
                page.tvBehaviors[4].getText().toString());

        // once laid out, the placeholder over the score line is as tall as the line
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(page.llScoreChartView.getHeight(), page.llPlaceholder.getLayoutParams().height);
    }
}
