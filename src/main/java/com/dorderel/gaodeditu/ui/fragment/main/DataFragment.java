/*
 * Shows a monthly driving-data screen built from a ScoreBean. On init it takes the selected date
 * from the hosting activity's intent, or the current time if the extra is absent. It then
 * configures the line chart, bar chart and six arc progress bars with empty data and asks the
 * presenter for score statistics for that date. The presenter answers through setScore, which
 * stores the bean and redraws the travel/oil totals, line chart, bar chart, progress bars and
 * analysis text from it. initChart must run before initBarChart, because initBarChart sets the Y
 * maximum through the leftAxis field that initChart assigns.
 */
package com.dorderel.gaodeditu.ui.fragment.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.bean.ScoreBean;
import com.dorderel.gaodeditu.data.entity.ScoreData;
import com.dorderel.gaodeditu.data.entity.ScoreEventCount;
import com.dorderel.gaodeditu.data.entity.ScoreEventFrequency;
import com.dorderel.gaodeditu.mvp.presenter.ScorePresenter;
import com.dorderel.gaodeditu.mvp.view.IScoreView;
import com.dorderel.gaodeditu.ui.view.ColorArcProgressBar;
import com.dorderel.gaodeditu.ui.view.socreview.ScoreChartView;
import com.dorderel.gaodeditu.utils.MeasureUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.mvpframe.base.BaseFragment;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @describe 数据界面
 */

@SuppressLint("NewApi")
public class DataFragment extends BaseFragment<ScorePresenter> implements IScoreView{

    //折线图
    @BindView(R.id.driving_score)
    ScoreChartView lineChart;
    //柱状图
    @BindView(R.id.driving_comparison_data)
    BarChart barChart;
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
    @BindView(R.id.ll_external_top)
    LinearLayout llExternalTop;
    //进度条
    @BindViews({R.id.cpb_hwt_data, R.id.cpb_ttc_data, R.id.cpb_ldw_data,
            R.id.cpb_ha_data, R.id.cpb_hd_data, R.id.cpb_hc_data})
    ColorArcProgressBar[] cpbBehaviors;
    //进度条数值
    @BindViews({R.id.tv_hwt_num_data, R.id.tv_ttc_num_data, R.id.tv_ldw_num_data,
            R.id.tv_ha_num_data, R.id.tv_hd_num_data, R.id.tv_hc_num_data})
    TextView[] tvBehaviors;
    //进度条提示
    private String[] eventCountFormats;
    /**
     * X-axis labels for bar positions 1–6, read as mItems[x - 1] by the axis formatter; same order
     * as eventCountFormats and the progress bars.
     */
    private String[] mItems;
    //评分分析
    @BindView(R.id.tv_driving_analysis_data)
    TextView tvAnalysis;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.main_content)
    FrameLayout flMainContainer;
    /**
     * Formatted by the same TimeUtils helpers as lastDate in initBarChart, which is built in
     * seconds (milliseconds / 1000), so this value is expected in that unit.
     */
    private Long selcetDate;
    private String selectMonth;
    /**
     * Stays null until setScore receives a non-null bean; every init* method checks it and falls
     * back to zeros or an empty list.
     */
    private ScoreBean scoreBean;

    @BindView(R.id.ll_placeholder)
    LinearLayout llPlaceholder;
    @BindView(R.id.ll_score_chart_view)
    LinearLayout llScoreChartView;
    @BindView(R.id.ll_mileage_container)
    LinearLayout llMileageContainer;
    @BindView(R.id.ll_obd_container)
    LinearLayout llObdContainer;
    @BindView(R.id.ll_reminder_container)
    LinearLayout llReminderContainer;
    @BindView(R.id.ll_bottom_container)
    RelativeLayout llBottomContainer;


    /**
     * 柱形图左侧Y轴
     */
    private YAxis leftAxis;
    private XAxis xAxis;

    @Override
    protected int setLayoutResource() {
        return R.layout.fragment_data;
    }

    @Override
    protected ScorePresenter initPresenter() {
        // The presenter is created with the hosting activity and later calls back through the
        // IScoreView methods below.
        return new ScorePresenter(getActivity());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void init() {
        // The order of both arrays must match the @BindViews order and bar x positions 1–6. Each
        // eventCountFormats entry is a format string that receives one count.
        eventCountFormats = new String[]{getString(R.string.qianpeng_1_num),
                getString(R.string.qianpeng_2_num),
                getString(R.string.chedao_num),
                getString(R.string.jijia_num),
                getString(R.string.jijian_num),
                getString(R.string.jizhuan_num)
        };
        mItems = new String[]{getString(R.string.qianpeng_1),
                getString(R.string.qianpeng_2),
                getString(R.string.chedao),
                getString(R.string.jijia),
                getString(R.string.jijian),
                getString(R.string.jizhuan)
        };


        // Start from the current time; getLongExtra returns that default when "intent_score_date"
        // is missing, so selectMonth is recomputed either way.
        selcetDate = TimeUtils.time();
        selectMonth = TimeUtils.timeFormatMonth(selcetDate);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            selcetDate = intent.getLongExtra("intent_score_date", selcetDate);
            selectMonth = TimeUtils.timeFormatMonth(selcetDate);
        }
        // Forwarding begins only after the placeholder is clicked once. From then on the touch
        // listener returns true and consumes every event, so onClick stops firing and each touch
        // is passed on to lineChart.
        llPlaceholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //把占位区域的触摸事件转发给折线图
                v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        lineChart.dispatchTouchEvent(event);
                        return true;
                    }
                });
            }
        });
        // setScrollLayoutParams only posts a delayed task. initBarChart and initProChat run here
        // with a null scoreBean, so the charts show zeros until setScore delivers data.
        setScrollLayoutParams();
        initChart();
        initBarChart();
        initProChat();
        mPresenter.getScoreStatistics(TimeUtils.timeFormatDate(selcetDate));

        // verticalOffset is 0 while the app bar is fully expanded and negative once it starts
        // collapsing. A collapsed bar shows up to 10 lines of analysis; an expanded one clamps it
        // to 3 with an ellipsis.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset < 0) {
                    tvAnalysis.setMaxLines(10);
                    tvAnalysis.setEllipsize(null);
                } else {
                    tvAnalysis.setMaxLines(3);
                    tvAnalysis.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
    }

    /**
     * Heights are read 300 ms after init so the containers have been laid out; read earlier,
     * getHeight() would still be 0. The casts assume llExternalTop sits in a RelativeLayout, the
     * collapsing toolbar in an AppBarLayout and the placeholder in a LinearLayout.
     */
    private void setScrollLayoutParams() {
        llPlaceholder.postDelayed(new Runnable() {
            @Override
            public void run() {
                int obdHeight = llObdContainer.getHeight();
                int scoreHeight = llScoreChartView.getHeight();
                // Worked example: an OBD container of 600 px, an oil row of 100 px and 14 dp = 28
                // px at density 2 give bottomY 128. The top area then gets 472 px and the
                // collapsing toolbar 128 px.
                int bottomY = llOilAvg.getHeight() + MeasureUtil.dip2px(mContext, 14);
                L.d("scoreH:" + scoreHeight);
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) llExternalTop.getLayoutParams();
                rlp.height = obdHeight - bottomY;
                llExternalTop.setLayoutParams(rlp);

                AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
                lp.height = bottomY;
                collapsingToolbarLayout.setLayoutParams  (lp);

                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) llPlaceholder.getLayoutParams();
                // The placeholder takes the score chart's height so it covers the same area whose
                // touches it forwards.
                llp.height = scoreHeight;
                llPlaceholder.setLayoutParams(llp);
            }
        },300);
    }

    /**
     * Does nothing when the bean or its travel data is missing, so the previous text stays.
     * Distance is rounded to one decimal before display.
     */
    public void initTravelOil() {
        ScoreData scoreData = null;
        if (scoreBean != null)
            scoreData = scoreBean.getTravelData();
        if (scoreData != null) {
            String totalTime = TimeUtils.formatHours(scoreData.getTotalTime());
            tvTotalTime.setText(totalTime);

            Float distance = Utils.floatRound(scoreData.getTotalDistance(), 1);
            tvTotalDistance.setText(distance.toString());

            // Oil values show with one decimal only when both are present and non-zero, e.g.
            // 12.345 becomes "12.3". If either is missing or zero but some distance or time was
            // recorded, "---" marks the oil as unavailable; with no driving at all both show "0".
            if (scoreData.getAvgOilWear() != null && scoreData.getTotalOilWear() != null
                    && scoreData.getTotalOilWear() != 0 && scoreData.getAvgOilWear() != 0) {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");//保留一位小数
                tvOilTotal.setText(decimalFormat.format(scoreData.getTotalOilWear()));
                tvOilAvg.setText(decimalFormat.format(scoreData.getAvgOilWear()));
            } else if (scoreData.getTotalDistance() > 0 || scoreData.getTotalTime() > 0) {
                tvOilTotal.setText("---");
                tvOilAvg.setText("---");
            } else {
                tvOilTotal.setText("0");
                tvOilAvg.setText("0");
            }
        }
    }

    /**
     * Without a bean the chart receives an empty list, which clears it.
     */
    public void initLineChart() {
        List<Integer> scroeList = new ArrayList<>();
        if (scoreBean != null)
            scroeList = scoreBean.getScoreList();
        lineChart.setScore(scroeList);
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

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
        // Empty or null messages are ignored, so a failure without text shows no toast.
        if (!StringUtils.isNullOrEmpty(errorMsg))
            T.showShort(mContext, errorMsg);
    }

    /**
     * A null score is treated as no bound device and only shows a toast; the views keep their
     * previous content.
     */
    @Override
    public void setScore(ScoreBean score) {
        if (score != null) {
            scoreBean = score;
            initTravelOil();
            initLineChart();
            initBarChart();
            initProChat();
            // The raw analysis is cut down by drivingAnalysis; an empty one shows the "current_no"
            // string.
            if (!StringUtils.isNullOrEmpty(score.getAnalyResult())) {
                String analysis = drivingAnalysis(score.getAnalyResult());
                tvAnalysis.setText(analysis);
            } else {
                tvAnalysis.setText(R.string.current_no);
            }

            // The hint dialog appears only when travel data exists and score, distance and time
            // are all exactly 0.
            ScoreData scoreData = scoreBean.getTravelData();
            if (scoreData != null
                    && scoreData.getScore() == 0 && scoreData.getTotalDistance() == 0 && scoreData.getTotalTime() == 0) {
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.tip)
                        .setMessage(R.string.tip_no_score)
                        .setCancelable(true).show();
            }
        } else {
            T.showShort(mContext, R.string.tip_no_device);
        }
    }

    /**
     * One-time chart styling; it must run before initBarChart because that method writes the Y
     * maximum through leftAxis.
     */
    public void initChart() {
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        //是否在后面绘制条形背景
        barChart.setDrawBarShadow(false);
        //是否在绘图区域后面绘制网格背景
        barChart.setDrawGridBackground(false);

        //设置图例
        final Legend l = barChart.getLegend();

        //图例的垂直对齐方式
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        //图例水平对其方式
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        //图例的排列顺序
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        //图例绘制在图表内部
        l.setDrawInside(true);
        //图例的偏移量
        l.setYOffset(0f);
        l.setXOffset(10f);
        l.setYEntrySpace(0f);
        l.setTextSize(9f);
        l.setTextColor(getResources().getColor(R.color.gray_dark));

        XAxis barXAxis = barChart.getXAxis();
        //x坐标位置
        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        barXAxis.setGranularity(1f);
        barXAxis.setCenterAxisLabels(true);//使值标签居中
        barXAxis.setTextColor(getResources().getColor(R.color.gray_dark));
        barXAxis.setAxisLineColor(getResources().getColor(R.color.gray_light));
        barXAxis.setGridColor(getResources().getColor(R.color.gray_light));
        //是否绘制轴线
        barXAxis.setDrawAxisLine(true);
        //绘制网格线
        barXAxis.setDrawGridLines(false);
        //设置字符格式
        barXAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Grouped bars start at x = 1, so truncating the value and subtracting one maps
                // e.g. 3.5 to index 2 and mItems[2]; values outside 1–6 get a blank label.
                int index = (int) value - 1;
                return index >= 0 && index <= 5 ? mItems[index] : "";
            }
        });

        leftAxis = barChart.getAxisLeft();
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setDrawGridLines(false);
        //轴线顶部的空间
        leftAxis.setSpaceTop(35f);
        //设置轴线开始值
        leftAxis.setAxisMinimum(0f);
        // Only an initial value; initBarChart replaces it from the data on every call.
        leftAxis.setAxisMaximum(300f);
        leftAxis.setAxisLineColor(getResources().getColor(R.color.gray_light));
        leftAxis.setTextColor(getResources().getColor(R.color.gray_dark));
        leftAxis.setGridColor(getResources().getColor(R.color.gray_light));
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);

        barChart.getAxisRight().setEnabled(false);
    }

    /**
     * Draws two bar series per event type: element 0 of the travel event list as set1, labelled
     * with the previous month, and element 1 as set2, labelled with the selected month. With fewer
     * than two elements both series are filled with zeros at x = 1–6.
     */
    public void initBarChart() {

        // 每个条形的间距
        float barSpace = 0.1f;
        // 条形所占的比例
        float barWidth = 0.2f;
        // x轴的间距
        float groupSpace = 0.4f;

        int groupCount = 6;

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

        ScoreEventFrequency frontFrequency = null;
        ScoreEventFrequency curFrequency = null;

        if (scoreBean != null && scoreBean.getTravelEventList() != null) {
            List<ScoreEventFrequency> list = scoreBean.getTravelEventList();
            if (list.size() > 1) {
                frontFrequency = list.get(0);
                curFrequency = list.get(1);
            }
        }

        // The floor of 20 keeps the axis at least 30 high even when every frequency is small or
        // zero.
        Float maxValue = 20f;
        if (frontFrequency != null && curFrequency != null) {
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

            ArrayList<Float> valueList = new ArrayList<>();
            valueList.addAll(Arrays.asList(frontFrequency.getFcw1AvgFreq(), curFrequency.getFcw1AvgFreq(),
                    frontFrequency.getFcw2AvgFreq(), curFrequency.getFcw2AvgFreq(),
                    frontFrequency.getLdwAvgFreq(), curFrequency.getLdwAvgFreq(),
                    frontFrequency.getJ1AvgFreq(), curFrequency.getJ1AvgFreq(),
                    frontFrequency.getJ2AvgFreq(), curFrequency.getJ2AvgFreq(),
                    frontFrequency.getJ3AvgFreq(), curFrequency.getJ3AvgFreq()));
            for (Float value : valueList) {
                if (value > maxValue) {
                    maxValue = value;
                }
            }
        } else {
            for (int i = 1; i <= groupCount; i++) {
                yVals1.add(new BarEntry(i, 0));
                yVals2.add(new BarEntry(i, 0));
            }
        }
        // Y轴最大值取最大频率的1.5倍并取整
        maxValue = (float) (int) (maxValue * 3 / 2);
        leftAxis.setAxisMaximum(maxValue);

        // lastDate is the first day of the previous month: month 1 wraps to month 12 of the
        // previous year. The month is written without padding, which the lenient "yyyy-MM-dd"
        // parser still accepts. If parsing fails, lastDate stays equal to selcetDate.
        int currentYear =Integer.valueOf(TimeUtils.timeFormatYear(selcetDate));
        int currentMoth = Integer.valueOf(TimeUtils.timeFormatMonth(selcetDate));
        long lastDate = selcetDate.longValue();
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (currentMoth>1) {
               int frontMoth = currentMoth -1;
                lastDate = dateFormat.parse(currentYear+"-"+frontMoth+"-01").getTime()/1000L;
            } else {
                int frontYear = currentYear -1;
                int frontMoth = 12;
                lastDate = dateFormat.parse(frontYear+"-"+frontMoth+"-01").getTime()/1000L;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // On later calls the two existing data sets are reused and only their values and labels
        // change. The first call builds them with fixed colours: darker for the previous month,
        // lighter for the current one.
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

            BarDataSet set1 = new BarDataSet(yVals1, TimeUtils.timeFormatYearMothCh(lastDate));
            set1.setColor(Color.rgb(0, 150, 223));
            BarDataSet set2 = new BarDataSet(yVals2, TimeUtils.timeFormatYearMothCh(selcetDate));
            set2.setColor(Color.rgb(154, 216, 246));

            BarData data = new BarData(set1, set2);
            data.setValueFormatter(new LargeValueFormatter());
            data.setValueTextColor(getResources().getColor(R.color.gray_dark));
            barChart.setData(data);

        }

        //设置柱子宽度
        barChart.getBarData().setBarWidth(barWidth);
        //设置轴线的最小值
        barChart.getXAxis().setAxisMinimum(1f);

        // Group width = 2 × (0.2 + 0.1) + 0.4 = 1.0, so six groups fill the x range from 1 to 7
        // and each label position matches one group.
        barChart.getXAxis().setAxisMaximum(1f + barChart.getBarData().getGroupWidth(groupSpace, barSpace) * groupCount);
        barChart.groupBars(1f, groupSpace, barSpace);
        // 自适应柱子宽度，防止超出屏幕
        barChart.setFitBars(true);
        barChart.invalidate();
    }

    /**
     * Shows each event type's share of all counted events. Example: counts 3, 1, 0, 0, 0, 1 total
     * 5, giving 60.0%, 20.0%, 0%, 0%, 0% and 20.0%. A total of 0 takes the zero branch so nothing
     * is divided by zero. Without event data nothing is updated.
     */
    public void initProChat() {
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
            int count = fcw1 + fcw2 + ldw + jj1 + jj2 + jj3;
            if (count > 0) {
                cpbBehaviors[0].setCurrentValues(Utils.floatRound((fcw1 * 100f / count), 1));
                cpbBehaviors[1].setCurrentValues(Utils.floatRound((fcw2 * 100f / count), 1));
                cpbBehaviors[2].setCurrentValues(Utils.floatRound((ldw * 100f / count), 1));
                cpbBehaviors[3].setCurrentValues(Utils.floatRound((jj1 * 100f / count), 1));
                cpbBehaviors[4].setCurrentValues(Utils.floatRound((jj2 * 100f / count), 1));
                cpbBehaviors[5].setCurrentValues(Utils.floatRound((jj3 * 100f / count), 1));

                cpbBehaviors[0].setContent(Utils.floatRound((fcw1 * 100f / count), 1) + "%");
                cpbBehaviors[1].setContent(Utils.floatRound((fcw2 * 100f / count), 1) + "%");
                cpbBehaviors[2].setContent(Utils.floatRound((ldw * 100f / count), 1) + "%");
                cpbBehaviors[3].setContent(Utils.floatRound((jj1 * 100f / count), 1) + "%");
                cpbBehaviors[4].setContent(Utils.floatRound((jj2 * 100f / count), 1) + "%");
                cpbBehaviors[5].setContent(Utils.floatRound((jj3 * 100f / count), 1) + "%");
            } else {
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
            // Each count text uses the format string at the same index, so the two arrays must
            // stay in the progress-bar order.
            tvBehaviors[0].setText(String.format(eventCountFormats[0], fcw1));
            tvBehaviors[1].setText(String.format(eventCountFormats[1], fcw2));
            tvBehaviors[2].setText(String.format(eventCountFormats[2], ldw));
            tvBehaviors[3].setText(String.format(eventCountFormats[3], jj1));
            tvBehaviors[4].setText(String.format(eventCountFormats[4], jj2));
            tvBehaviors[5].setText(String.format(eventCountFormats[5], jj3));
        }
    }


    /**
     * Splits the text on newlines. With fewer than five lines it is returned unchanged; otherwise
     * only the third and fifth lines are kept, separated by a blank line, e.g. "a\nb\nc\nd\ne"
     * becomes "c\n\ne".
     */
    public String drivingAnalysis(String string) {
        String[] temp = string.split("\\n");
        if (temp.length < 5) {
            return string;
        }
        String result = temp[2] + "\n\n" + temp[4];
        return result;
    }


}
