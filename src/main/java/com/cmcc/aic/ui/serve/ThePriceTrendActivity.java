/*
 * Shows one product's price over a ten-day window ending today in one area, as a list and as a
 * line chart. getDate fixes the ten day strings in dateCurrent and creates an empty listdata.
 * getDateBetweenData then posts the product and location to the trend endpoint. Its callback
 * passes the records through exchange, which puts them into one slot per day and fills empty days
 * with the average. The callback then fills xdata and ydata for getDataset and getRenderer.
 * prepareData makes these calls in that order, once. A rightward fling on the page or the list
 * closes the activity.
 */
package com.cmcc.aic.ui.serve;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.adapter.ProductCountyAdapter;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.model.MarketPriceTrend;
import com.cmcc.aic.parser.ProductCountyParser;
import com.cmcc.aic.ui.base.BaseActivity;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONObject;

/**
 * The activity is its own touch listener, so touches on the outer layout and on the list both
 * reach the gesture detector.
 */
public class ThePriceTrendActivity extends BaseActivity implements View.OnTouchListener {
    public static int longing = 100;
    public static String FAVORITETYPE = "1";
    private LinearLayout the_price_ll;
    private TextView mTypename;
    /** 当前地区 **/
    private TextView address;
    private TextView mToptime;
    /** 底部地址 **/
    private TextView tv_bottom_address;
    /** 区间 **/
    private TextView tv_interval;
    /** 价格list **/
    private ListView listView;
    /** 图形布局 **/
    private LinearLayout layout;
    /** 单位 **/
    private TextView tv_price_unit;
    /** 产品价格 **/
    private TextView tv_product_price;

    /**
     * Receives every event passed through onTouch; its listener finishes the activity on a
     * rightward fling.
     */
    private GestureDetector gestureDetector;
    /** 图形展示 **/
    private GraphicalView mChartView;
    /**
     * 图表渲染
     */
    private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
    /**
     * 图表数据集
     */
    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
    /** 日期的格式 **/
    @SuppressLint("SimpleDateFormat")
    private Format format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Used only for the header date in initLayout.
     */
    @SuppressLint("SimpleDateFormat")
    private Format format2 = new SimpleDateFormat("yyyy年MM月dd日");
    /** 十天的日期 **/
    private String[] dateCurrent = new String[10];
    /**
     * Cleared at the start of each trend request.
     */
    private List<Integer> chongFu = new ArrayList<Integer>();
    /** 产品名称 **/
    private String productName;
    /** 地区Id **/
    private String locationId;
    /** x轴数据 **/
    double[] xdata;
    /** y轴数据 **/
    double[] ydata;
    /** 解析数据后的集合 **/
    private List<MarketPriceTrend> listdata;
    /** 最小移动距离 **/
    private int minDistance = 30;
    /** 最小滑动速度 **/
    private int minVelocity = 100;
    /** 只在第一次 prepareData 时加载 **/
    boolean first = true;

    /**
     * initView must run before initData, because initData writes the product name into mTypename,
     * which initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActiviyContextView(R.layout.activity_the_price_trend);
        initView();
        initData();
    }

    private void initView() {
        the_price_ll = (LinearLayout) findViewById(R.id.the_price_ll);
        mTypename = (TextView) findViewById(R.id.pp_tv_name);
        address = (TextView) findViewById(R.id.tv_top_address);
        mToptime = (TextView) findViewById(R.id.pp_tv_time);
        tv_bottom_address = (TextView) findViewById(R.id.tv_bottom_address);
        tv_interval = (TextView) findViewById(R.id.tv_interval);
        listView = (ListView) findViewById(R.id.lv_product_price);
        layout = (LinearLayout) findViewById(R.id.pCounty_lyout_one);
        tv_price_unit = (TextView) findViewById(R.id.tv_price_unit);
        tv_product_price = (TextView) findViewById(R.id.tv_product_price);
        gestureDetector = new GestureDetector(this, new ThePriceBackGestureListener());
        the_price_ll.setOnTouchListener(this);
        // The touch listener returns false for the first touch, because
        // SimpleOnGestureListener.onDown returns false. Being long-clickable makes the layout's
        // own onTouchEvent consume that touch, so the later move and up events still reach the
        // detector and a fling can be seen.
        the_price_ll.setLongClickable(true);
        listView.setOnTouchListener(this);
    }

    private void initData() {
        // Both extras come from the starting Intent and are null if the caller did not set them.
        productName = getIntent().getStringExtra("product");
        locationId = getIntent().getStringExtra("locationId");
        mTypename.setText(productName);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        setActionBarType("价格行情", ActionBarType.BACK, 0, null, null);
        // Today's date in the year-month-day pattern of format2.
        mToptime.setText(format2.format(new Date()));
    }

    @Override
    protected void prepareData() {
        super.prepareData();
        // The first flag limits the date window and the network request to one run, even if
        // prepareData is called again.
        if (first) {
            first = false;
            // An empty argument makes the window end today; this call also gives listdata a new
            // empty list for the callback to fill.
            getDate("");
            getDateBetweenData(productName, locationId);
        }
    }

    /**
     * Shows the dialog and posts the product name and location id as the request body. The
     * callback updates labels, list and chart on success, shows the server's message on a non-zero
     * code, and logs the status when there is no response.
     */
    public void getDateBetweenData(String productName, String locationId) {
        chongFu.clear();
        dialog.show();
        HttpRequest request = new HttpRequest();
        AQueryUtil aQuery = new AQueryUtil(ThePriceTrendActivity.this);
        ProductCountyParser.MyRequestBody body = new ProductCountyParser.MyRequestBody();
        body.setParameter(productName, locationId);
        request.excuteJson(AppCons.SERVER_URL + "/api/Price/Trend_1_1", body, aQuery, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject response, AjaxStatus status) {
                if (response != null) {
                    try {
                        System.out.println(response.toString());
                        ProductCountyParser paser = new ProductCountyParser(response);
                        // A respCode of "0" is treated as success; any other code leads to a toast
                        // with respDesc, if respDesc is not empty.
                        if (paser.getResponse().mHeader.respCode.equals("0")) {
                            List<MarketPriceTrend> temp = paser.getResponse().mBody.data;
                            if (temp != null && temp.size() > 0) {
                                // Area name and unit are taken from the first raw record, before
                                // any filtering by date.
                                address.setText(temp.get(0).getAreaName());
                                tv_price_unit.setText(temp.get(0).getUnit());
                                tv_bottom_address.setText(temp.get(0).getAreaName());
                                // exchange always returns one entry per day of dateCurrent, newest
                                // first. Because getDate gave listdata a new empty list, listdata
                                // then holds ten entries and the arrays get length ten.
                                listdata.addAll(exchange(temp));
                                xdata = new double[listdata.size()];
                                ydata = new double[listdata.size()];
                                if (listdata.size() > 0) {
                                    tv_product_price.setText(listdata.get(0).getPrice() + "");
                                    ProductCountyAdapter pCAdapter = new ProductCountyAdapter(ThePriceTrendActivity.this,
                                            listdata);
                                    listView.setAdapter(pCAdapter);
                                    // Fills ydata in reverse so the chart runs oldest to newest.
                                    // With ten entries, ydata[0] takes listdata[9], the oldest
                                    // day, and ydata[9] takes listdata[0], today.
                                    for (int i = 0, j = listdata.size() - 1; j >= 0; j--, i++) {
                                        try {
                                            // If the conversion throws, that slot keeps the array
                                            // default of 0.0.
                                            ydata[i] = Double.valueOf(listdata.get(j).price);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // x values are just the positions 0 to n-1; getRenderer
                                    // attaches the day labels to these positions.
                                    for (int i = 0; i < listdata.size(); i++) {
                                        try {
                                            xdata[i] = Double.valueOf(i);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // getDataset and getRenderer both read xdata and ydata, so the
                                    // two arrays must be filled before this call.
                                    mChartView = ChartFactory.getLineChartView(ThePriceTrendActivity.this,
                                            getDataset(), getRenderer(listdata));
                                    layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT));
                                    // Zooms by the renderer's zoom rate of 0.85; this works
                                    // because getRenderer turns on external zoom while blocking
                                    // touch zoom.
                                    mChartView.zoomIn();
                                    // The interval runs from the last entry, the oldest day, to
                                    // the first entry, the newest day.
                                    tv_interval.setText(listdata.get(listdata.size() - 1).getLebelTimetwo()+"-"+listdata.get(0).getLebelTimetwo());
                                }
                            }
                            dialog.dismiss();
                        } else {
                            if (!TextUtils.isEmpty(paser.getResponse().mHeader.respDesc)) {
                                Toast.makeText(ThePriceTrendActivity.this, paser.getResponse().mHeader.respDesc, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }

                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println(status.getMessage());
                }
                // Reached on every path, so the dialog is also dismissed after a null response or
                // a caught exception.
                dialog.dismiss();
            }

        });
    }

    /**
     * 设置数据源
     * 
     * @return 图表数据集
     */
    public XYMultipleSeriesDataset getDataset() {
        // Puts the x and y values in one untitled series. Each call adds another series to the
        // shared mDataset.
        XYSeries series = new XYSeries("");

        for (int i = 0; i < xdata.length; i++) {
            double x = xdata[i];
            double y = ydata[i];
            series.add(x, y);
        }
        mDataset.addSeries(series);
        return mDataset;
    }

    /** 获得当前时间之前10天 **/
    public void getDate(String params) {
        // A new list each call, so earlier results are dropped before the callback appends.
        listdata = new ArrayList<MarketPriceTrend>();
        Date newDate = new Date();
        Date currentDate = new Date();
        // A yyyy-MM-dd argument moves the end of the window to that day; if parsing fails, the
        // window still ends today.
        if (!TextUtils.isEmpty(params)) {
            try {
                currentDate = (Date) format.parseObject(params);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        long currentTime = currentDate.getTime() / 1000;
        for (int i = 0; i < 10; i++) {
            // Steps back whole 86400-second days from the end time, so dateCurrent[0] is the end
            // day and dateCurrent[9] is nine days before it.
            long time = currentTime - i * 24 * 3600;
            newDate.setTime(time * 1000);
            dateCurrent[i] = format.format(newDate);
        }
    }

    /** 获得时间在日期的位置 **/
    private int getIndext(String date) {
        // Linear scan; returns the slot of the matching day string, or -1 when the date is outside
        // the window.
        int indext = -1;
        for (int i = 0; i < dateCurrent.length; i++) {
            if (date.equals(dateCurrent[i])) {
                indext = i;
            }
        }
        return indext;
    }

    /**
     * Turns raw records into exactly one entry per window day. It starts with ten placeholders
     * priced 0 and puts a copy of each record dated inside the window into that day's slot. Prices
     * of the matched records are summed and counted. Any slot still at or below zero then gets
     * their one-decimal average. The result is sorted newest first. Example: records on three days
     * priced 10, 11 and 12 give an average of 11.0, so the other seven days show 11.0. Two records
     * on the same day both count toward the average, but the later one takes the slot.
     */
    public List<MarketPriceTrend> exchange(List<MarketPriceTrend> listlast) {

        int size = dateCurrent.length;
        List<MarketPriceTrend> temPriceTrends = new ArrayList<MarketPriceTrend>();
        for (int i = 0; i < size; i++) {
            MarketPriceTrend placeholder = new MarketPriceTrend();
            placeholder.setPrice(0);
            placeholder.setDate(dateCurrent[i]);
            // Reads the first raw record, so the list must be non-empty; the caller checks its
            // size before calling.
            placeholder.setUnit(listlast.get(0).getUnit());
            temPriceTrends.add(placeholder);
        }
        double sumPrice = 0; // 总的价格
        int number = 0; // 总的数量 平均值 = sumPrice / number
        for (int j = 0; j < listlast.size(); j++) {
            if (listlast.get(j) != null) {
                // A copy of the record's price, date, unit, area and product is stored, not the
                // record itself.
                MarketPriceTrend search = new MarketPriceTrend();
                String lastDate = listlast.get(j).date;
                // Only records on or after the oldest day in the window (dateCurrent[size - 1])
                // and dated on one of its days are kept. Earlier ones, later ones and dates not
                // in day form are left out of both the list and the average.
                if (biJiaoDateSize(lastDate, dateCurrent[size - 1]) >= 0 && getIndext(lastDate) >= 0) {
                    int indext = getIndext(lastDate);
                    search.setPrice(listlast.get(j).getPrice());
                    search.setDate(listlast.get(j).getDate());
                    search.setUnit(listlast.get(j).getUnit());
                    search.setAreaName(listlast.get(j).getAreaName());
                    search.setProduct(listlast.get(j).getProduct());
                    temPriceTrends.set(indext, search);
                    sumPrice += listlast.get(j).getPrice();
                    number++;
                }
            }
        }

        // The average is rounded to one decimal through the "#.0" pattern, so 12.345 becomes 12.3.
        // With no record in the window it is 0.
        double avgPrice = number > 0 ? sumPrice / number : 0; // 求得平均价格
        DecimalFormat df = new DecimalFormat("#.0");
        // Going through the string keeps only one decimal; with no records the pattern gives ".0",
        // which Double.valueOf reads as 0.0.
        avgPrice = Double.valueOf(df.format(avgPrice));
        Collections.sort(temPriceTrends, new DateComparator(1));
        for (int k = 0; k < size; k++) {
            MarketPriceTrend exchange = temPriceTrends.get(k);
            // Placeholders and any matched record with a zero or negative price both take the
            // average.
            if (exchange.getPrice() <= 0) {
                exchange.setPrice(avgPrice);
            }
        }
        // Newest first is the order the callback relies on: index 0 supplies the headline price,
        // and the reverse loop relies on it to build the chart.
        Collections.sort(temPriceTrends, new DateComparator(-1));
        return temPriceTrends;
    }

    /** 自定义的Comparator **/
    class DateComparator implements Comparator<MarketPriceTrend> {
        /**
         * Always 1 or -1 after construction: any negative argument becomes -1, anything else 1.
         */
        int order = -1;

        public DateComparator(int order) {
            if (order >= 0) {
                this.order = 1;
            } else if (order < 0) {
                this.order = -1;
            }
        }

        /**
         * The millisecond difference is cast to int. Inside a ten-day window it is at most 9 ×
         * 86,400,000 = 777,600,000, below the int limit, so the sign is kept.
         */
        @Override
        public int compare(MarketPriceTrend d1, MarketPriceTrend d2) {
            // The sign of the millisecond difference sets the order; order -1 flips it. With 1 the
            // order is oldest first, with -1 newest first.
            return (int) biJiaoDateSize(d1.getDate(), d2.getDate()) * order;
        }
    }

    /** 比较时间大小 **/
    public long biJiaoDateSize(String fanhuidate, String dispalyDate) {
        // Returns first date minus second date in milliseconds, positive when the first is later.
        // Two days apart gives 172,800,000. If either string fails to parse the result is 0, so
        // such a date compares as equal.
        long difference = 0;
        try {
            Date lasDate = (Date) format.parseObject(fanhuidate);
            Date end = (Date) format.parseObject(dispalyDate);
            difference = lasDate.getTime() - end.getTime();
            return difference;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return difference;
    }

    /**
     * 用来渲染视图的--直线
     * 
     * @param list
     *            当前的产品对象
     * @return XYMultipleSeriesRenderer渲染器
     */
    public XYMultipleSeriesRenderer getRenderer(List<MarketPriceTrend> list) {
        mRenderer.setExternalZoomEnabled(true);
        mRenderer.setMargins(new int[] { 20, 50, 0, 0 });
        // Sorted copies give the smallest and largest values while xdata and ydata keep chart
        // order.
        double[] sort_x = xdata.clone();
        double[] sort_y = ydata.clone();
        Arrays.sort(sort_x);
        Arrays.sort(sort_y);

        int dayIndex = dateCurrent.length;
        // Labels run opposite to the slots: x = 0 gets the day of dateCurrent[9], the oldest,
        // which matches ydata's oldest-first order. The list must hold no more than ten entries.
        for (int j = 0; j < list.size(); j++) {
            dayIndex--;
            mRenderer.addXTextLabel(j, getLebelTime(dateCurrent[dayIndex]));
        }
        mRenderer.setXAxisMin(sort_x[0]);
        mRenderer.setXAxisMax(sort_x[sort_x.length - 1]);

        double yMin = sort_y[0];// 最小
        double yMax = sort_y[sort_y.length - 1];// 最大
        // If all prices are equal, the range is widened to half and one and a half times: all 20
        // gives 10 to 30. Otherwise a positive minimum is lowered by 20%, so 10 to 15 becomes 8 to
        // 15. Any other minimum starts the axis at 0.
        if (yMax / yMin == 1) {
            yMin = yMin * 0.5;
            yMax = yMax * 1.5;
        } else if (yMin * 0.8 > 0) {
            yMin = yMin * 0.8;
        } else {
            yMin = 0;
        }
        mRenderer.setYAxisMin(yMin);
        mRenderer.setYAxisMax(yMax);
        mRenderer.setYLabels(6);
        mRenderer.setMarginsColor(this.getResources().getColor(R.color.translucence));
        mRenderer.setLabelsTextSize(20);
        mRenderer.setLabelsColor(this.getResources().getColor(R.color.login));
        mRenderer.setShowGrid(false);
        mRenderer.setShowGridX(true);
        mRenderer.setShowGridY(false);

        mRenderer.setShowXLabels(false);
        mRenderer.setShowYLabels(true);
        mRenderer.setShowCustomTextGridX(true);

        mRenderer.setYLabelsPadding(10);
        mRenderer.setXLabelsAlign(Paint.Align.CENTER);
        mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
        mRenderer.setZoomButtonsVisible(false);
        mRenderer.setAntialiasing(true);
        // Panning and touch zoom are turned off, while external zoom stays on so the callback's
        // zoomIn still applies the 0.85 rate.
        mRenderer.setPanEnabled(false, false); // 禁止拖动
        mRenderer.setZoomButtonsVisible(false); // 不显示放大缩小按钮
        mRenderer.setPanEnabled(false, false);
        mRenderer.setZoomEnabled(false, false); // 禁止缩放
        mRenderer.setExternalZoomEnabled(true);
        mRenderer.setShowLegend(false); // 隐藏组件图例
        mRenderer.setZoomRate(0.85f);
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setPointStyle(PointStyle.CIRCLE); // 点的形状
        renderer.setFillPoints(true); // 实心点
        renderer.setDisplayChartValues(false); // 是否显示折线点的数值--折线点
        renderer.setColor(this.getResources().getColor(R.color.red2));// 线的颜色

        // BOUNDS_ALL fills the area between the line and the chart bounds with the translucence
        // color.
        XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(
                XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        fill.setColor(this.getResources().getColor(R.color.translucence));
        renderer.addFillOutsideLine(fill);
        mRenderer.setPointSize(8f);
        mRenderer.setFitLegend(true);
        mRenderer.setBackgroundColor(Color.WHITE);
        mRenderer.addSeriesRenderer(renderer);

        return mRenderer;
    }

    /** 取日期中的日 **/
    public String getLebelTime(String date) {
        // Takes the third "-" part of a yyyy-MM-dd string, so "…-07" gives "07".
        return date.split("-")[2];
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's result, which is true only when a fling closes the activity.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * A fling closes the activity only if all four tests pass: the finger moves right by more than
     * 30 px, horizontal speed is above 100 px/s, horizontal speed is more than four times vertical
     * speed, and vertical drift is under 100 px. Example: dx 200, vx 1000, vy 100 gives a ratio of
     * 10, so the page closes. A vy of 0 makes the float ratio Infinity, which also passes.
     */
    class ThePriceBackGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            System.out.println("e1.getX()==" + e1.getX() + "=e2.getX()=" + e2.getX() + "e1.getY()" + e1.getY()
                    + "==e2.getY()==" + e2.getY() + "==velocityX=" + velocityX + "=velocityY==" + velocityY);
            boolean result = false;
            if ((e2.getX() - e1.getX()) > minDistance && Math.abs(velocityX) > minVelocity
                    && Math.abs(velocityX) / Math.abs(velocityY) > 4 && Math.abs(e1.getY() - e2.getY()) < 100) {
                ThePriceTrendActivity.this.finish();
                // Called right after finish so the closing uses the slide animations instead of
                // the default transition.
                ThePriceTrendActivity.this.overridePendingTransition(R.anim.slide_in_from_left,
                        R.anim.slide_out_from_right);
                result = true;
            }
            return result;
        }

    }
}
