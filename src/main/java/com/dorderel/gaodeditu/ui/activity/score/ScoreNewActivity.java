/*
 * Shows one month's driving report: trip totals, fuel use, a score line chart, each event type's
 * share and a two-month bar comparison. init() works out the month from the intent or the current
 * time, sets up the charts with placeholder data and asks the presenter for statistics. The
 * presenter answers through setScore or showError. setScore stores the ScoreBean and rebuilds
 * every section from it, and the chart builders refill existing datasets rather than creating new
 * ones. The month picker and swipe-to-refresh both request again using the shared selcetDate
 * (seconds), selectMonth and scoreBean state.
 */
package com.dorderel.gaodeditu.ui.activity.score;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.bigkoo.pickerview.TimePickerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.data.bean.ScoreBean;
import com.dorderel.gaodeditu.data.entity.ScoreData;
import com.dorderel.gaodeditu.data.entity.ScoreEventCount;
import com.dorderel.gaodeditu.data.entity.ScoreEventFrequency;
import com.dorderel.gaodeditu.mvp.presenter.ScorePresenter;
import com.dorderel.gaodeditu.mvp.view.IScoreView;
import com.dorderel.gaodeditu.ui.view.ChartMarkerView;
import com.dorderel.gaodeditu.ui.view.ColorArcProgressBar;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.mvpframe.utils.T;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 月度驾驶评分页面
 */
public class ScoreNewActivity extends BaseActivity<ScorePresenter> implements IScoreView, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.toolbar)
    ToolBarView toolBarView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_month_unit)
    TextView tvMonthUnit;
    @BindView(R.id.driving_score)
    LineChart lineChart;
    @BindView(R.id.driving_analysis)
    TextView tvAnalysis;

    /**
     * Array order defines the index mapping used in initProChat and the order of
     * eventCountFormats: index 0..5 hold fcw1, fcw2, ldw, j1, j2, j3.
     */
    @BindViews({R.id.cpb_hwt,R.id.cpb_ttc,R.id.cpb_ldw,R.id.cpb_ha,R.id.cpb_hd,R.id.cpb_hc})
    ColorArcProgressBar[] cpbBehaviors;
    /**
     * Follows the same index order as cpbBehaviors, so the text under each arc shows the raw count
     * for that arc's event type.
     */
    @BindViews({R.id.tv_hwt_num,R.id.tv_ttc_num,R.id.tv_ldw_num,R.id.tv_ha_num,R.id.tv_hd_num,R.id.tv_hc_num})
    TextView[] tvBehaviors;

    /**
     * Format patterns indexed like tvBehaviors. Each is filled with one integer count in
     * initProChat, and must be built in init() before that runs.
     */
    private String[] eventCountFormats;
    /**
     * The selected month as epoch seconds: the picker callback divides milliseconds by 1000, and
     * the picker's start date multiplies back by 1000. Every request and both bar-chart legend
     * labels derive from it.
     */
    private Long selcetDate;
    /**
     * Built lazily on the first toolbar tap and then reused, so the date range and initial month
     * are fixed at whatever they were on that first tap.
     */
    private TimePickerView pvTime;
    /**
     * The selected month as formatted by TimeUtils.timeFormatMonth. initLineChart compares it with
     * "01" to detect January.
     */
    private String selectMonth;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.tv_total_distance)
    TextView tvTotalDistance;
    @BindView(R.id.tv_oil_total)
    TextView tvOilTotal;
    @BindView(R.id.tv_oil_avg)
    TextView tvOilAvg;
    @BindView(R.id.ll_oil_avg)
    LinearLayout llOilAvg;
    @BindView(R.id.ll_oil_total)
    LinearLayout llOilTotal;
    /**
     * The latest non-null response from setScore. It stays null until the first successful load,
     * and each init* method checks for that and falls back to defaults.
     */
    private ScoreBean scoreBean;
    @BindView(R.id.ll_oil_container)
    LinearLayout llOilContainer;
    @BindView(R.id.tv_no_obd_tip)
    TextView tvNoObdTip;
    @BindView(R.id.ll_no_obd_tip)
    LinearLayout llNoObdTip;
    /**
     * Kept from initChart. It is the line chart's x axis, fixed to 0..13.
     */
    private XAxis xAxis;

    @BindView(R.id.driving_comparison)
    BarChart barChart;
    /**
     * Captured in initChart and rescaled by every initBarChart call. initChart must therefore run
     * before initBarChart, or the rescale dereferences null.
     */
    private YAxis barLeftAxis;
    /**
     * Bar-chart x labels, looked up by the axis formatter as (int) x - 1, in the same event order
     * as eventCountFormats.
     */
    private String[] mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_score_new;
    }

    @Override
    protected ScorePresenter initPresenter() {
        return new ScorePresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        eventCountFormats = new String[] {
                getString(R.string.qianpeng_1_num), getString(R.string.qianpeng_2_num), getString(R.string.chedao_num),
                getString(R.string.jijia_num), getString(R.string.jijian_num), getString(R.string.jizhuan_num)
        };

        mItems = new String[] {
                getString(R.string.qianpeng_1), getString(R.string.qianpeng_2), getString(R.string.chedao),
                getString(R.string.jijia), getString(R.string.jijian), getString(R.string.jizhuan)
        };
        selcetDate = TimeUtils.time();
        selectMonth = TimeUtils.timeFormatMonth(selcetDate);
        Intent intent=getIntent();
        if (intent != null){
            selcetDate = intent.getLongExtra("intent_score_date", selcetDate);
            selectMonth = TimeUtils.timeFormatMonth(selcetDate);
        }
        initView();
        initChart();
        initLineChart();
        initProChat();
        initBarChart();

        swipeRefresh.setOnRefreshListener(this);


        toolBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pvTime == null) {
                    //时间选择器
                    Calendar startDate = Calendar.getInstance();
                    // Calendar months are 0-based, so month 0 is January. This fixed earliest
                    // bound is replaced by the account creation time when scoreBean already holds
                    // a non-zero one (seconds, hence ×1000).
                    startDate.set(2014,0,1);
                    if (scoreBean != null && scoreBean.getUserCreateTime() != 0)
                        startDate.setTimeInMillis(scoreBean.getUserCreateTime()*1000L);
                    Calendar endDate = Calendar.getInstance();
                    //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
                    Calendar time1 = Calendar.getInstance();

                    // selcetDate is in seconds, so it is converted to milliseconds for the
                    // picker's initial position. Being a Long, the product is computed in long
                    // arithmetic.
                    time1.setTimeInMillis(selcetDate*1000);
                    pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            // Converts the picked date back to seconds and refreshes only the
                            // month header here. The data sections are redrawn later, when
                            // setScore receives the new response.
                            selcetDate = date.getTime()/1000;
                            selectMonth = TimeUtils.timeFormatMonth(selcetDate);
                            initView();
                            mPresenter.getScoreStatistics(TimeUtils.timeFormatDate(selcetDate));
                        }
                    })
                            .setType(TimePickerView.Type.YEAR_MONTH)
                            .setDate(time1)
                            .setRangDate(startDate, endDate)
                            .isCyclic(false)
                            .build();
                }
                pvTime.show();
            }
        });
        mPresenter.getScoreStatistics(TimeUtils.timeFormatDate(selcetDate));
    }

    /**
     * Writes the month header from selcetDate. The separate unit label is shown only when
     * Utils.isChinese() is true, and is removed from layout (GONE) otherwise.
     */
    public void initView () {
        tvMonth.setText(TimeUtils.timeFormatMonth(selcetDate));

        if (Utils.isChinese()) {
            tvMonthUnit.setVisibility(View.VISIBLE);
        } else {
            tvMonthUnit.setVisibility(View.GONE);
        }
    }

    /**
     * Configures the appearance and axes of both charts once. The data is supplied separately by
     * initLineChart and initBarChart, which can therefore be called repeatedly without redoing
     * this setup.
     */
    public void initChart () {
        lineChart.setDrawGridBackground(false);

        // no description text
        lineChart.getDescription().setEnabled(false);

        // disable touch gestures
        lineChart.setTouchEnabled(false);

        // enable dragging, disable scaling
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        lineChart.getAxisRight().setEnabled(false);

        Description des = new Description();
        des.setText(getString(R.string.linechart_descrition));
        des.setTextColor(getResources().getColor(R.color.white));
        lineChart.setDescription(des);

        ChartMarkerView mv = new ChartMarkerView(this, R.layout.view_custom_marker);
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);

        LimitLine llXAxis = new LimitLine(10f, "Index 10");
        llXAxis.setLineWidth(2f);
        llXAxis.enableDashedLine(10f, 10f, 0f);
        llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        llXAxis.setTextSize(10f);
        llXAxis.setLineColor(Color.RED);
        llXAxis.setTextColor(Color.RED);

        xAxis = lineChart.getXAxis();
        // Range 0..13 leaves room around the monthly points at x = 1..12 and still shows x = 0,
        // which the January case in initLineChart uses.
        xAxis.setAxisMaximum(13);
        xAxis.setAxisMinimum(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setTextColor(getResources().getColor(R.color.white));
        xAxis.setAxisLineColor(getResources().getColor(R.color.white));
        xAxis.setGridColor(getResources().getColor(R.color.white));
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
               // Only whole-number ticks get a label. For example, 3.0 shows "3" while 2.5 shows
               // an empty string, so fractional grid positions stay unlabeled.
               if (value == (int) value) {
                   return "" + (int) value;
               } else {
                   return "";
               }
            }
        });

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines

        // Scores are plotted on a fixed 0–100 scale. Placeholder points at -1 therefore fall below
        // the visible range.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setTextColor(getResources().getColor(R.color.white));
        leftAxis.setAxisLineColor(getResources().getColor(R.color.white));
        leftAxis.setGridColor(getResources().getColor(R.color.white));

        Legend lineLegend = lineChart.getLegend();
        lineLegend.setTextColor(getResources().getColor(R.color.white));
        leftAxis.setDrawLimitLinesBehindData(true);

        barChart.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        barChart.setPinchZoom(false);

        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);

        ChartMarkerView barMv = new ChartMarkerView(this, R.layout.view_custom_marker);
        barMv.setChartView(barChart);
        barChart.setMarker(barMv);

        Legend barLegend = barChart.getLegend();

        // modify the legend ...
        barLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        barLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        barLegend.setOrientation(Legend.LegendOrientation.VERTICAL);
        barLegend.setDrawInside(true);
        barLegend.setYOffset(0f);
        barLegend.setXOffset(10f);
        barLegend.setYEntrySpace(0f);
        barLegend.setTextSize(8f);
        barLegend.setTextColor(getResources().getColor(R.color.white));

        XAxis barxAxis = barChart.getXAxis();
        barxAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        barxAxis.setGranularity(1f);
        barxAxis.setCenterAxisLabels(true);
        barxAxis.setTextColor(getResources().getColor(R.color.white));
        barxAxis.setAxisLineColor(getResources().getColor(R.color.white));
        barxAxis.setGridColor(getResources().getColor(R.color.white));
        barxAxis.setDrawAxisLine(true);
        barxAxis.setDrawGridLines(false);
        barxAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Bars are grouped from x = 1 and labels are centered, so each group's label sits
                // at 1.5, 2.5, and so on. For example, 1.5 gives index 0, the first item, and 7.5
                // gives index 6, which is out of range and shows blank.
                int itemIndex = (int) value - 1;
                if (itemIndex < 0 || itemIndex > 5) {
                    return "";
                } else {
                    return mItems[itemIndex];
                }
            }
        });

        barLeftAxis = barChart.getAxisLeft();
        barLeftAxis.setValueFormatter(new LargeValueFormatter());
        barLeftAxis.setDrawGridLines(false);
        barLeftAxis.setSpaceTop(35f);
        barLeftAxis.setAxisMinimum(0f);
        // This maximum is only an initial value; initBarChart replaces it with one derived from
        // the data each time it runs.
        barLeftAxis.setAxisMaximum(300f);
        barLeftAxis.setAxisLineColor(getResources().getColor(R.color.white));
        barLeftAxis.setTextColor(getResources().getColor(R.color.white));
        barLeftAxis.setGridColor(getResources().getColor(R.color.white));
        barLeftAxis.setDrawAxisLine(false);
        barLeftAxis.setDrawGridLines(true);

        barChart.getAxisRight().setEnabled(false);

    }

    /**
     * Fills the time, distance and fuel fields from scoreBean.getTravelData(). When there is no
     * bean or no travel data, the fields keep whatever they showed before.
     */
    public void initTravelOil () {
        ScoreData scoreData = null;
        if (scoreBean != null) {
            scoreData = scoreBean.getTravelData();
        }
        if (scoreData != null) {
            //显示时间及里程信息
            String totalTime = TimeUtils.formatHours(scoreData.getTotalTime());
            tvTotalTime.setText(totalTime);

            // Distance goes through Utils.floatRound with the argument 1 before being shown as
            // text.
            Float distance = Utils.floatRound(scoreData.getTotalDistance(),1);
            tvTotalDistance.setText(distance.toString());

            // Missing or zero fuel figures are treated as having no fuel data. The case then
            // depends on whether any driving happened in the month.
            if (scoreData.getAvgOilWear() == null || scoreData.getTotalOilWear() == null
                    || scoreData.getTotalOilWear() == 0 || scoreData.getAvgOilWear() == 0) {
                // Distance or time was recorded but no fuel figures came with it, so the no-OBD
                // tip is shown and both values display "---". A month with no driving at all shows
                // plain zeros instead.
                if (scoreData.getTotalDistance() > 0 || scoreData.getTotalTime() > 0) {
                    llNoObdTip.setVisibility(View.VISIBLE);
                    tvOilTotal.setText("---");
                    tvOilAvg.setText("---");
                } else {
                    llNoObdTip.setVisibility(View.GONE);
                    tvOilTotal.setText("0");
                    tvOilAvg.setText("0");
                }
            } else {
                // Both fuel values are present and non-zero, so they are shown with one decimal
                // place; for example, 7.26 is displayed as "7.3".
                llOilContainer.setVisibility(View.VISIBLE);
                llNoObdTip.setVisibility(View.GONE);
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                tvOilTotal.setText(decimalFormat.format(scoreData.getTotalOilWear()));
                tvOilAvg.setText(decimalFormat.format(scoreData.getAvgOilWear()));
            }
        }
    }

    /**
     * Builds the score points. If the chart already has a dataset, it replaces that dataset's
     * values in place; otherwise it creates the styled dataset once. This lets init() draw
     * placeholders and setScore later refill the same line.
     */
    public void initLineChart () {
        ArrayList<Entry> lineValues = new ArrayList<Entry>();
        List<Integer> scroeList = new ArrayList<>();
        if (scoreBean != null) {
            scroeList = scoreBean.getScoreList();
        }
        if (scroeList != null && scroeList.size() > 0) {
            // In January with exactly two scores, the first value is not plotted. The point at x =
            // 0 is forced to 0 and the list's second value goes at x = 1. For example, [80, 90]
            // plots (0, 0) and (1, 90).
            if (selectMonth.equals("01") && scroeList.size() == 2) {
                lineValues.add(new Entry(0, 0f));
                lineValues.add(new Entry(1, (float)scroeList.get(1)));
            } else {
                // Score i-1 is plotted at x = i, so months map to x = 1..12. For example, a list
                // of 3 scores gives points at x = 1, 2 and 3.
                for (int i = 1; i <= scroeList.size(); i++) {
                    lineValues.add(new Entry(i, (float)scroeList.get(i-1)));
                }
            }
        } else {
            // With no scores, twelve points at -1 are plotted. This keeps a dataset in the chart
            // while placing every point below the 0–100 axis.
            for (int i = 1; i <= 12; i++) {
                float val = (float) (Math.random() * 50) + 50;
                lineValues.add(new Entry(i, -1f));
            }
        }

        // Reuses dataset 0 when present. Both notify calls are needed so that the data bounds and
        // the chart's cached ranges are recomputed for the new values.
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData()
                    .getDataSetByIndex(0);
            set1.setValues(lineValues);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // 创建 a dataset
            LineDataSet set1 = new LineDataSet(lineValues, getString(R.string.title_score));

            set1.setColor(getResources().getColor(R.color.white));
            set1.setCircleColor(getResources().getColor(R.color.white));
            set1.setFillColor(getResources().getColor(R.color.white));
            set1.setLineWidth(2f);
            set1.setCircleRadius(2f);
            set1.setDrawCircleHole(true);
            set1.setDrawValues(true);
            set1.setValueTextSize(10f);
            set1.setValueTextColor(getResources().getColor(R.color.white));
            set1.setDrawFilled(true);
            set1.setFillAlpha(65);

            if (com.github.mikephil.charting.utils.Utils.getSDKInt() >= 18) {
                set1.setFillColor(getResources().getColor(R.color.white_trans));
            } else {
                set1.setFillColor(getResources().getColor(R.color.white_trans));
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            lineChart.setData(data);

            Legend l = lineChart.getLegend();
            l.setForm(Legend.LegendForm.LINE);
        }

        lineChart.invalidate();
        lineChart.animateX(1500);
    }

    /**
     * 初始化事件百分比视图
     */
    public void initProChat () {
        // Event counts are read from travelData. When either the bean or travelData is missing,
        // the arcs and counts are left as they were.
        ScoreEventCount scoreEvent = null;
        if (scoreBean != null && scoreBean.getTravelData() != null) {
            scoreEvent = scoreBean.getTravelData().getTravelEvent();
        }

        if (scoreEvent != null) {
            int fcw1 = scoreEvent.getFcw1Count();
            int fcw2 = scoreEvent.getFcw2Count();
            int ldw = scoreEvent.getLdwCount();
            int jj1 = scoreEvent.getJ1Count();
            int jj2 = scoreEvent.getJ2Count();
            int jj3 = scoreEvent.getJ3Count();
            // The sum of all six counts is the denominator for every share.
            int count = (fcw1 + fcw2 + ldw + jj1 + jj2 + jj3);
            // Each arc gets its count as a percentage of the total, and the content text shows the
            // same number with "%". For example, fcw1 = 3 and count = 12 give 3*100/12f = 25.0,
            // shown as "25.0%". A zero total skips the division, which would otherwise give NaN,
            // and shows 0% for every type.
            if (count > 0) {
                cpbBehaviors[0].setCurrentValues(Utils.floatRound((fcw1*100/(float)count),1));
                cpbBehaviors[1].setCurrentValues(Utils.floatRound((fcw2*100/(float)count),1));
                cpbBehaviors[2].setCurrentValues(Utils.floatRound((ldw*100/(float)count),1));
                cpbBehaviors[3].setCurrentValues(Utils.floatRound((jj1*100/(float)count),1));
                cpbBehaviors[4].setCurrentValues(Utils.floatRound((jj2*100/(float)count),1));
                cpbBehaviors[5].setCurrentValues(Utils.floatRound((jj3*100/(float)count),1));
                cpbBehaviors[0].setContent(Utils.floatRound((fcw1*100/(float)count),1)+"%");
                cpbBehaviors[1].setContent(Utils.floatRound((fcw2*100/(float)count),1)+"%");
                cpbBehaviors[2].setContent(Utils.floatRound((ldw*100/(float)count),1)+"%");
                cpbBehaviors[3].setContent(Utils.floatRound((jj1*100/(float)count),1)+"%");
                cpbBehaviors[4].setContent(Utils.floatRound((jj2*100/(float)count),1)+"%");
                cpbBehaviors[5].setContent(Utils.floatRound((jj3*100/(float)count),1)+"%");
            }else {
                cpbBehaviors[0].setCurrentValues(0);
                cpbBehaviors[1].setCurrentValues(0);
                cpbBehaviors[2].setCurrentValues(0);
                cpbBehaviors[3].setCurrentValues(0);
                cpbBehaviors[4].setCurrentValues(0);
                cpbBehaviors[5].setCurrentValues(0);
                cpbBehaviors[0].setContent("0%");
                cpbBehaviors[1].setContent("0%");
                cpbBehaviors[2].setContent("0%");
                cpbBehaviors[3].setContent("0%");
                cpbBehaviors[4].setContent("0%");
                cpbBehaviors[5].setContent("0%");
            }

            // Each eventCountFormats string is a format pattern that receives the raw event count, not the
            // percentage.
            tvBehaviors[0].setText(String.format(eventCountFormats[0], fcw1));
            tvBehaviors[1].setText(String.format(eventCountFormats[1], fcw2));
            tvBehaviors[2].setText(String.format(eventCountFormats[2], ldw));
            tvBehaviors[3].setText(String.format(eventCountFormats[3], jj1));
            tvBehaviors[4].setText(String.format(eventCountFormats[4], jj2));
            tvBehaviors[5].setText(String.format(eventCountFormats[5], jj3));
        }
    }

    /**
     * Builds two bar datasets per event type: the earlier entry of travelEventList against the
     * later one. It also rescales the y axis and lays bars out in six groups starting at x = 1.
     */
    public void initBarChart () {
        float groupSpace = 0.4f;
        float barSpace = 0.1f;
        float barWidth = 0.2f;

        int groupCount = 6;

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        ScoreEventFrequency frontFrequency = null;
        ScoreEventFrequency curFrequency = null;
        if (scoreBean != null && scoreBean.getTravelEventList() != null) {
            List<ScoreEventFrequency> list = scoreBean.getTravelEventList();
            // At least two frequency entries are needed, and only indexes 0 and 1 are read. Any
            // shorter list falls through to all-zero bars.
            if (list.size() > 1) {
                frontFrequency = list.get(0);
                curFrequency = list.get(1);
            }
        }
        float defaultMax = 20;
        if (frontFrequency  != null && curFrequency != null) {
            yVals1.add(new BarEntry(1, frontFrequency.getFcw1AvgFreq()));
            yVals2.add(new BarEntry(1, curFrequency.getFcw1AvgFreq()));

            yVals1.add(new BarEntry(2, frontFrequency.getFcw2AvgFreq()));
            yVals2.add(new BarEntry(2, curFrequency.getFcw2AvgFreq()));

            yVals1.add(new BarEntry(3, frontFrequency.getLdwAvgFreq()));
            yVals2.add(new BarEntry(3, curFrequency.getLdwAvgFreq()));

            yVals1.add(new BarEntry(4, frontFrequency.getJ1AvgFreq()));
            yVals2.add(new BarEntry(4, curFrequency.getJ1AvgFreq()));

            yVals1.add(new BarEntry(5, frontFrequency.getJ2AvgFreq()));
            yVals2.add(new BarEntry(5, curFrequency.getJ2AvgFreq()));

            yVals1.add(new BarEntry(6, frontFrequency.getJ3AvgFreq()));
            yVals2.add(new BarEntry(6, curFrequency.getJ3AvgFreq()));

            List<Float> valueList = new ArrayList<>();
            Float[] values = new Float[] {
                    frontFrequency.getFcw1AvgFreq(), curFrequency.getFcw1AvgFreq(), frontFrequency.getFcw2AvgFreq(),
                    curFrequency.getFcw2AvgFreq(), frontFrequency.getLdwAvgFreq(), curFrequency.getLdwAvgFreq(),
                    frontFrequency.getJ1AvgFreq(), curFrequency.getJ1AvgFreq(), frontFrequency.getJ2AvgFreq(),
                    curFrequency.getJ2AvgFreq(), frontFrequency.getJ3AvgFreq(), curFrequency.getJ3AvgFreq()
            };
            valueList.addAll(Arrays.asList(values));


            // Finds the largest of the twelve frequencies. The floor is 20, so small values still
            // get a readable axis.
            for (Float value : valueList) {
                if (value > defaultMax) {
                    defaultMax = value;
                }
            }
        } else {
            for (int i = 1; i <= groupCount; i++) {
                yVals1.add(new BarEntry(i, 0));
                yVals2.add(new BarEntry(i, 0));
            }
        }

        // Adds 50% headroom and truncates to an int. For example, a largest value of 30 gives an
        // axis maximum of 45, and the no-data case gives (int)(20 * 1.5) = 30.
        defaultMax = (int)(defaultMax * 3 / 2);
        barLeftAxis.setAxisMaximum(defaultMax);

        Date date = null;
        int currentYear = Integer.valueOf(TimeUtils.timeFormatYear(selcetDate));
        int currentMoth = Integer.valueOf(TimeUtils.timeFormatMonth(selcetDate));
        long lastDate = selcetDate;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Works out the first day of the previous month for the first dataset's legend. For
            // month 1 of year Y it parses day 1 of month 12 of year Y-1. If parsing fails,
            // lastDate keeps the selected month's value.
            if (currentMoth > 1) {
                date = format.parse(""+ currentYear + "-" + (currentMoth-1) + "-01");
                lastDate = date.getTime()/1000;
            } else {
                date = format.parse(""+ (currentYear - 1) + "-" + (12) + "-01");
                lastDate = date.getTime()/1000;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // When datasets already exist, both are refilled in place and relabeled with the two
        // months. Dataset 0 is the previous month in white, and dataset 1 is the selected month in
        // green.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            BarDataSet set2 = (BarDataSet) barChart.getData().getDataSetByIndex(1);
            set1.setValues(yVals1);
            set2.setValues(yVals2);
            set1.setLabel(TimeUtils.timeFormatYearMothCh(lastDate));
            set2.setLabel(TimeUtils.timeFormatYearMothCh(selcetDate));
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // create 2 DataSets
            BarDataSet set1 = new BarDataSet(yVals1, TimeUtils.timeFormatYearMothCh(lastDate));
            set1.setColor(Color.rgb(255, 255, 255));

            BarDataSet set2 = new BarDataSet(yVals2, TimeUtils.timeFormatYearMothCh(selcetDate));
            set2.setColor(Color.rgb(84, 255, 0));

            BarData data = new BarData(set1, set2);
            data.setValueFormatter(new LargeValueFormatter());
            data.setValueTextColor(Color.WHITE);
            barChart.setData(data);
        }

        // specify the width each bar should have
        barChart.getBarData().setBarWidth(barWidth);

        // restrict the x-axis range
        barChart.getXAxis().setAxisMinimum(1);

        // With two datasets, the group width is groupSpace + 2 × (barWidth + barSpace) = 0.4 + 2 ×
        // 0.3 = 1.0. Six groups therefore span x = 1..7, which matches the label positions the x
        // formatter expects.
        barChart.getXAxis().setAxisMaximum(1 + barChart.getBarData().getGroupWidth(groupSpace, barSpace) * groupCount);

        // Must run after the bar width is set and the data is attached. It shifts each dataset's
        // bars side by side within each unit-wide group, starting at x = 1.
        barChart.groupBars(1, groupSpace, barSpace);

        barChart.setFitBars(true);

        barChart.invalidate();
    }

    @Override
    public void onRefresh() {
        // Requests the month already selected. The spinner is stopped when the presenter calls
        // back through setScore or showError.
        mPresenter.getScoreStatistics(TimeUtils.timeFormatDate(selcetDate));
    }

    @Override
    public void showProgress() {
        showProgressDialog(R.string.tip_loading);
    }

    @Override
    public void dissProgress() {
        dissProgressDialog();
    }

    @Override
    public void showError(String errorMsg) {
        // The refresh spinner is stopped in every case, but a message is shown only when the error
        // text is non-empty.
        if (!StringUtils.isNullOrEmpty(errorMsg))
            T.showShort(mContext, errorMsg);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void setScore(ScoreBean score) {
        // Stops the pull-to-refresh indicator before anything else, so it clears whether or not a
        // bean arrived.
        swipeRefresh.setRefreshing(false);
        if (score != null) {
            // Only a non-null result replaces the stored bean. Every section is then rebuilt from
            // it, while a null result leaves the previous month's display in place.
            this.scoreBean = score;
            initTravelOil();
            initLineChart();
            initProChat();
            initBarChart();

            if (!StringUtils.isNullOrEmpty(score.getAnalyResult()))
                tvAnalysis.setText(score.getAnalyResult());
            else
                tvAnalysis.setText(R.string.current_no);

            ScoreData scoreData = scoreBean.getTravelData();
            // Shows an informational dialog only when travel data exists and its score, distance
            // and time are all zero, meaning the month has no driving to score.
            if (scoreData != null && scoreData.getScore() == 0
                    && scoreData.getTotalDistance() == 0 && scoreData.getTotalTime() == 0) {
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.tip)
                        .setMessage(R.string.tip_no_score)
                        .setCancelable(true)
                        .show();
            }
        } else {
            T.showShort(mContext,R.string.tip_no_device);
        }
    }
}
