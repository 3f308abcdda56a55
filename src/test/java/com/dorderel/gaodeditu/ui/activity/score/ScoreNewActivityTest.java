/*
 * Drives the monthly score screen under Robolectric and checks its widgets against the ScoreBean
 * that the app's own ScoreModelImpl fetches for the same month from a freshly reset BackendServer.
 * The first test opens the screen on a date 35 days back and waits for the analysis text. It then
 * compares the checked fields through assertShows, picks the month 70 days back in the toolbar's
 * picker dialog, and checks again. The second test logs in with an account that has no device and
 * expects the no-device toast. It then passes hand-built beans straight to setScore to check the
 * no-fuel, fuel and empty-month layouts.
 */
package com.dorderel.gaodeditu.ui.activity.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.data.bean.ScoreBean;
import com.dorderel.gaodeditu.data.entity.ScoreData;
import com.dorderel.gaodeditu.data.entity.ScoreEventCount;
import com.dorderel.gaodeditu.data.entity.ScoreEventFrequency;
import com.dorderel.gaodeditu.mvp.model.ScoreModelImpl;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/**
 * K1: the month's score as the backend stand-in computes it from the trips, and the month picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreNewActivityTest {

    /**
     * 86400, one day counted in seconds, the unit that the long date arguments passed to TimeUtils
     * are named for here.
     */
    private static final long DAY = 24 * 3600;

    /** What the backend answers for that day's month, asked through the app's own model. */
    static ScoreBean expected(long seconds) {
        // blockingFirst waits for the first emission, so each call makes its own request to the
        // backend; both callers run it only after TestSupport.login().
        return new ScoreModelImpl().getScoreStatistics(TimeUtils.timeFormatDate(seconds)).blockingFirst().getData();
    }

    /**
     * Checks a sample from each section rather than every field: the month label, the analysis
     * text, total distance, the third behaviour counter formatted through chedao_num, the last
     * point of the score line, and the third bar of bar set 1.
     */
    private static void assertShows(ScoreNewActivity a, long seconds) {
        ScoreBean bean = expected(seconds);
        assertEquals(TimeUtils.timeFormatMonth(seconds), a.tvMonth.getText().toString());
        assertEquals(bean.getAnalyResult(), a.tvAnalysis.getText().toString());
        ScoreData data = bean.getTravelData();
        // floatRound to one decimal turns, for example, 12.34 into 12.3, the same string the
        // second test expects for that distance.
        assertEquals(String.valueOf(Utils.floatRound(data.getTotalDistance(), 1)), a.tvTotalDistance.getText().toString());
        assertEquals(String.format(a.getString(R.string.chedao_num), data.getTravelEvent().getLdwCount()),
                a.tvBehaviors[2].getText().toString());
        LineDataSet line = (LineDataSet) a.lineChart.getData().getDataSetByIndex(0);
        // The line must have one entry per score in the list; the last value is compared with zero
        // tolerance because the list holds integers cast to float.
        assertEquals(bean.getScoreList().size(), line.getEntryCount());
        assertEquals((float) bean.getScoreList().get(bean.getScoreList().size() - 1),
                line.getEntryForIndex(line.getEntryCount() - 1).getY(), 0f);
        // Data set 1 must carry the picked month's year-month label, so after a month change this
        // catches a chart still showing the old month's bars.
        BarDataSet month = (BarDataSet) a.barChart.getData().getDataSetByIndex(1);
        assertEquals(TimeUtils.timeFormatYearMothCh(seconds), month.getLabel());
        assertEquals(bean.getTravelEventList().get(1).getLdwAvgFreq(), month.getEntryForIndex(2).getY(), 0.001f);
    }

    @Test
    public void showsTheMonthFromTheTripsAndLoadsAnotherPickedMonth() {
        // Reset comes first so the trips behind the score are the seeded ones; login comes before
        // the activity is built, because expected() and the screen both query as that user.
        BackendServer.reset();
        TestSupport.login();
        long now = TimeUtils.time();
        // Because 35 days is more than any month's length, first always falls in an earlier month
        // than now; 70 days back is likewise always a different month from first.
        long first = now - 35 * DAY;
        ScoreNewActivity a = Robolectric.buildActivity(ScoreNewActivity.class,
                new Intent().putExtra("intent_score_date", first)).setup().get();
        // An empty analysis means the response has not been shown yet, so the wait polls until the
        // text appears.
        TestSupport.waitFor(() -> a.tvAnalysis.getText().length() > 0);
        assertShows(a, first);

        // the month picker: the month 70 days back
        long second = now - 70 * DAY;
        // The toolbar's right-hand text button opens the year and month picker dialog.
        a.toolBarView.findViewById(R.id.toolbar_btn_right_text).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> columns = new ArrayList<>();
        List<Button> buttons = new ArrayList<>();
        // Walks the dialog's view tree; the pickers are taken in tree order, so column 0 is
        // treated as the year and column 1 as the month.
        collect(picker.getWindow().getDecorView(), columns, buttons);
        // The formatted strings are parsed to ints, so a month formatted as "05" sets the picker
        // to 5.
        columns.get(0).setValue(Integer.parseInt(TimeUtils.timeFormatYear(second)));
        columns.get(1).setValue(Integer.parseInt(TimeUtils.timeFormatMonth(second)));
        // Only the button whose text equals the platform OK string is clicked, which leaves the
        // cancel button untouched.
        for (Button b : buttons) {
            if (b.getText().toString().equals(RuntimeEnvironment.getApplication().getString(android.R.string.ok))) {
                b.performClick();
            }
        }
        // The month label is checked right after confirming, before the new data arrives; the
        // analysis is then awaited until it matches the backend's answer for the new month.
        assertEquals(TimeUtils.timeFormatMonth(second), a.tvMonth.getText().toString());
        TestSupport.waitFor(() -> expected(second).getAnalyResult().equals(a.tvAnalysis.getText().toString()));
        assertShows(a, second);
    }

    /**
     * Depth-first walk. A NumberPicker or Button is collected without descending into it, because
     * both tests come before the ViewGroup branch; NumberPicker is itself a ViewGroup, so its
     * inner controls are never collected.
     */
    private static void collect(View v, List<NumberPicker> columns, List<Button> buttons) {
        if (v instanceof NumberPicker) {
            columns.add((NumberPicker) v);
        } else if (v instanceof Button) {
            buttons.add((Button) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), columns, buttons);
            }
        }
    }

    @Test
    public void noDeviceNoFuelDataAndAnEmptyMonth() {
        // an account without a device: the backend answers 3000
        TestSupport.login("13900139000", "nicigo456");
        // No intent extra here. For this account the backend refuses the request, so only a toast
        // follows and the analysis stays empty.
        ScoreNewActivity a = Robolectric.buildActivity(ScoreNewActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.tip_no_device), ShadowToast.getTextOfLatestToast());
        assertEquals(0, a.tvAnalysis.getText().length());

        // driving without an OBD reader: no fuel figures, the tip instead
        ScoreBean bean = bean(12.34f, 0f);
        // setScore is called directly on the test thread, bypassing the backend, so each case is
        // checked straight after the call.
        a.setScore(bean);
        assertEquals("---", a.tvOilAvg.getText().toString());
        assertEquals(View.VISIBLE, a.llNoObdTip.getVisibility());
        assertEquals(View.GONE, a.llOilContainer.getVisibility());
        assertEquals("12.3", a.tvTotalDistance.getText().toString());
        assertEquals(a.getString(R.string.current_no), a.tvAnalysis.getText().toString());

        // with fuel data
        a.setScore(bean(20f, 1.5f));
        assertEquals(View.VISIBLE, a.llOilContainer.getVisibility());
        assertEquals(View.GONE, a.llNoObdTip.getVisibility());
        assertEquals("1.5", a.tvOilTotal.getText().toString());

        // a month without any driving: the tip that nothing was recorded
        a.setScore(bean(0f, 0f));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("0", a.tvOilAvg.getText().toString());
    }

    /**
     * Builds the smallest bean these checks need: empty score and event lists and a zero event
     * count. Time and score become 0 only when distance is 0, so distance alone selects the
     * empty-month case; bean(20f, 1.5f), for example, gets 1800 time, score 90, and 1.5 as both
     * total and average oil.
     */
    private static ScoreBean bean(float distance, float oil) {
        ScoreBean bean = new ScoreBean();
        ScoreData data = new ScoreData();
        data.setTotalDistance(distance);
        data.setTotalTime(distance == 0 ? 0 : 1800);
        data.setScore(distance == 0 ? 0 : 90);
        data.setTotalOilWear(oil);
        data.setAvgOilWear(oil);
        data.setTravelEvent(new ScoreEventCount());
        bean.setTravelData(data);
        bean.setScoreList(new ArrayList<Integer>());
        bean.setTravelEventList(new ArrayList<ScoreEventFrequency>());
        return bean;
    }
}
