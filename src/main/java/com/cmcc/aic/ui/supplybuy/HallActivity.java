/*
 * Shows a supply/buy hall in which two tabs pick which product list the server returns. A header
 * of eight category buttons opens SDListActivity for the chosen category under the current tab,
 * and a rightward fling closes the screen. onCreate finds the views, inflates the category header
 * in setListener, then builds the adapter with that header in initData, and prepareData sends the
 * first load only once. Tab taps set mark, restyle the tabs and reload through getDataList, whose
 * callback pushes the reply into the shared adapter.
 */
package com.cmcc.aic.ui.supplybuy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.adapter.SupplyAdapter;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.model.ProductInfo;
import com.cmcc.aic.parser.supplybuy.SupplyOrDemandParser;
import com.cmcc.aic.ui.base.BaseActivity;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 产品供求大厅
 */
public class HallActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private TextView hall_tv_supply, hall_tv_buy, nodataTv;
    /**
     * 0 selects the supply tab and 1 the buy tab. The value is sent with each list request and
     * passed to SDListActivity as "nature".
     */
    private int mark = 0;
    private List<ProductInfo> supplyList, buyList;
    private SupplyAdapter adapter;
    private int pageSize = 10;
    /**
     * Lets prepareData fetch only on its first call, and later calls do nothing.
     */
    private boolean first = true;
    private ListView lv_hall;
    private View mViewType;
    private RelativeLayout hall_bg;
    /* 手势工具 */
    private GestureDetector gestureDetector;
    /**
     * Fling thresholds, in pixels and pixels per second, are checked in
     * BackGestureListener.onFling.
     */
    private int minDistance = 30;
    private int minVelocity = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall);
        initView();
        // setListener must run before initData: it inflates mViewType, which initData hands to the
        // adapter. In the other order the adapter would receive the field's default null.
        setListener();
        initData();
    }

    private void initView() {
        hall_tv_supply = (TextView) findViewById(R.id.hall_tv_supply);
        hall_tv_buy = (TextView) findViewById(R.id.hall_tv_buy);
        nodataTv = (TextView) findViewById(R.id.tv_hall_f_nullTv);
        lv_hall = (ListView) findViewById(R.id.lv_hall);
        hall_bg = (RelativeLayout) findViewById(R.id.hall_bg);
        lv_hall.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the header with the category buttons (SupplyAdapter's mViewType), not an
                // item, so a tap on it opens nothing; item rows start at 1, and the adapter's getItem
                // gives row position's item.
                if (position == 0) {
                    return;
                }
                // The row is read from the adapter, whose rows can still be the other tab's until
                // the new tab's reply arrives, or after it failed or came back empty.
                ProductInfo info = (ProductInfo) adapter.getItem(position);
                Intent intent = new Intent(HallActivity.this, SDDetailActivity.class);
                intent.putExtra("id", info.getId());
                intent.putExtra("title", info.getTitle());
                startActivity(intent);
            }
        });
        gestureDetector = new GestureDetector(this, new BackGestureListener());
        lv_hall.setOnTouchListener(this);
    }

    private void initData() {
        adapter = new SupplyAdapter(this, mViewType);
        lv_hall.setAdapter(adapter);
    }

    @Override
    protected void prepareData() {
        if (first) {
            first = false;
            // Uses the current mark, which is 0 on a fresh screen, so the supply tab's list is the
            // first one loaded.
            getDataList(mark, pageSize);
        }
    }

    private void setListener() {
        mViewType = View.inflate(this, R.layout.hall_product_type, null);
        mViewType.findViewById(R.id.hall_bt_choose_one).setOnClickListener(this);
        mViewType.findViewById(R.id.hall_bt_choose_two).setOnClickListener(this);
        mViewType.findViewById(R.id.hall_bt_choose_three).setOnClickListener(this);
        mViewType.findViewById(R.id.hall_bt_choose_four).setOnClickListener(this);
        mViewType.findViewById(R.id.hall_bt_choose_five).setOnClickListener(this);
        mViewType.findViewById(R.id.hall_bt_choose_six).setOnClickListener(this);
        mViewType.findViewById(R.id.hall_bt_choose_seven).setOnClickListener(this);
        mViewType.findViewById(R.id.hall_bt_choose_eight).setOnClickListener(this);
        findViewById(R.id.tv_bar_left).setOnClickListener(this);
        hall_tv_supply.setOnClickListener(this);
        hall_tv_buy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bar_left:
                finish();
                break;
            case R.id.hall_tv_supply:// 供应"tab"
                mark = 0;
                switchStyle(0);
                break;
            case R.id.hall_tv_buy:// 求购"tab"
                mark = 1;
                switchStyle(1);
                break;
            case R.id.hall_bt_choose_one:// 蔬菜
                jump(16, "蔬菜");
                break;
            case R.id.hall_bt_choose_two:// 水果
                jump(17, "水果");
                break;
            case R.id.hall_bt_choose_three:// 经济作物
                jump(10, "经济作物");
                break;
            case R.id.hall_bt_choose_four:// 苗木花卉
                jump(11, "苗木花卉");
                break;
            case R.id.hall_bt_choose_five:// 粮油作物
                jump(12, "粮油作物");
                break;
            case R.id.hall_bt_choose_six:// 畜牧产品
                jump(13, "畜牧产品");
                break;
            case R.id.hall_bt_choose_seven:// 加工产品
                jump(15, "加工产品");
                break;
            case R.id.hall_bt_choose_eight:// 水产品
                jump(19, "水产品");
                break;
        }
    }

    // 切换供给类型
    private void switchStyle(int mark) {
        // Each branch gives the chosen tab white text and its selected background and dims the
        // other tab. Tapping the tab that is already selected still restyles and reloads.
        if (mark == 0) {
            hall_tv_supply.setTextColor(Color.WHITE);
            hall_tv_supply.setBackgroundResource(R.drawable.bntab01);
            hall_tv_buy.setBackgroundResource(R.drawable.bntab02on);
            hall_tv_buy.setTextColor(getResources().getColor(R.color.hall_title));
        } else if (mark == 1) {
            hall_tv_buy.setTextColor(Color.WHITE);
            hall_tv_supply.setBackgroundResource(R.drawable.bntab01on);
            hall_tv_buy.setBackgroundResource(R.drawable.bntab02);
            hall_tv_supply.setTextColor(getResources().getColor(R.color.hall_title));
        }
        getDataList(mark, pageSize);
    }

    // 切换分类
    public void jump(int typeID, String typeName) {
        // typeID and typeName arrive as the pairs fixed in onClick, one pair per category button.
        Intent intent = new Intent(this, SDListActivity.class);
        // Carries the current tab, so a category tapped on the buy tab opens that category under
        // mark 1.
        intent.putExtra("nature", mark);
        intent.putExtra("typeID", typeID);
        intent.putExtra("typeName", typeName);
        startActivity(intent);
    }

    /** 获取列表---供应或求购 */
    private void getDataList(final int mark, int pageSize) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        HttpRequest request = new HttpRequest();
        AQueryUtil query = new AQueryUtil(HallActivity.this);
        SupplyOrDemandParser.MyRequestBody reqBody = new SupplyOrDemandParser.MyRequestBody();
        // The parameter mark shadows the field and is final, so the callback, which runs later,
        // still sees the tab this request was made for.
        reqBody.setParameter(mark, pageSize);
        String url = AppCons.SERVER_URL + "/api/Product/ProductListTop";
        request.excuteJson(url, reqBody, query, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json != null) {
                    Log.v("供应列表---", "供应列表---" + json.toString());
                    List<ProductInfo> list = null;
                    SupplyOrDemandParser paser = new SupplyOrDemandParser(json);
                    if (paser.getResponse().mHeader.respCode.equals("0")) {
                        list = paser.mResponse.mBody.list;
                        // A missing or empty list shows the empty-text view but leaves the
                        // adapter's previous rows in place.
                        if (list != null && list.size() > 0) {
                            nodataTv.setVisibility(View.GONE);
                            // The same adapter is refilled and redrawn, so the category header
                            // given to it in initData stays at row 0.
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            nodataTv.setVisibility(View.VISIBLE);
                        }
                        // The list is also stored per tab, under the tab that asked for it.
                        if (mark == 0) {
                            supplyList = list;
                        } else if (mark == 1) {
                            buyList = list;
                        }
                    } else {
                        // Non-zero codes show respDesc only when it is present, and neither
                        // per-tab list is changed.
                        if (!TextUtils.isEmpty(paser.getResponse().mHeader.respDesc)) {
                            Toast.makeText(HallActivity.this, paser.getResponse().mHeader.respDesc,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(HallActivity.this, status.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
                // Runs after every branch, including a null reply, so the dialog never stays up
                // after a response.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning the detector's result lets the list scroll and take clicks as usual, while a
        // fling that closes the screen is reported as consumed.
        return gestureDetector.onTouchEvent(event);
    }

    class BackGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            System.out.println("e1.getX()==" + e1.getX() + "=e2.getX()=" + e2.getX() + "e1.getY()"
                    + e1.getY() + "==e2.getY()==" + e2.getY() + "==velocityX=" + velocityX
                    + "=velocityY==" + velocityY);
            // Example: a drag from x=100 to x=300 with velocityX 900 and velocityY 120 passes,
            // because 200 > 30, 900 > 100, 900/120 = 7.5 > 5, and the vertical drift is under 100
            // px. Leftward drags never pass because e2.getX() - e1.getX() is negative. With
            // velocityY 0 the float division gives infinity, which counts as horizontal.
            if (e2.getX() - e1.getX() > minDistance && Math.abs(velocityX) > minVelocity
                    && (Math.abs(velocityX) / Math.abs(velocityY)) > 5
                    && Math.abs(e1.getY() - e2.getY()) < 100) {
                finish();
                // Called right after finish so this close uses the slide-from-left exit animation.
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
                return true;
            }
            return false;
        }

    }
}
