/*
 * Lists the signed-in user's favorite products page by page in a pull-to-refresh list and lets a
 * long press delete one. prepareData creates collectList, requests page 1 and binds the adapter to
 * that same list. onRefresh restarts from page 1 and onLoadMore asks for the next page, while
 * isPull and isLoaded decide in getData whether a reply is cleared first, appended or dropped. A
 * confirmed long press calls deleteCollectData, which removes the item locally only after the
 * server reports success.
 */
package com.cmcc.aic.ui.supplybuy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.adapter.ICollectAdapter;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.ProductInfo;
import com.cmcc.aic.model.User;
import com.cmcc.aic.parser.supplybuy.CollectDoParser;
import com.cmcc.aic.parser.supplybuy.ICollectListParser;
import com.cmcc.aic.ui.base.BaseActivity;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.view.Dialog;
import com.obvalin.aic.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * TAG 我的收藏
 *
 */
public class ICollectActivity extends BaseActivity implements XListView.IXListViewListener {

    private TextView noTv;
    private XListView collectLv;
    private ICollectAdapter adapter;
    private User user;
    private List<ProductInfo> collectList;

    /**
     * The page last requested, starting at 1. onLoadMore increments it and onRefresh resets it.
     */
    int mPageNo = 1;
    int mPageSize = 10;
    /**
     * True when the next reply belongs to a refresh, so getData clears collectList first. It is
     * false during load-more, so pages accumulate.
     */
    boolean isPull = true;
    /**
     * True while more pages may follow. onLoadMore does nothing while it is false.
     */
    boolean isLoaded = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActiviyContextView(R.layout.item_list);
        noTv = (TextView) findViewById(R.id.item_list_nodataTv);
        collectLv = (XListView) findViewById(R.id.item_list_lv);
        collectLv.setDividerHeight(0);
        collectLv.setXListViewListener(this);
        // Load-more starts off, and the first reply turns it on only when PageCount exceeds 1.
        collectLv.setPullLoadEnable(false);
        collectLv.disableLoadMore();
        collectLv.setPullRefreshEnable(true);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        setActionBarType("我的收藏", ActionBarType.BACK, 0, "", null);
    }

    @Override
    protected void prepareData() {
        super.prepareData();
        user = AppStatic.getInstance().getUser();
        // collectList must exist before getData, which reads its size. The adapter is bound to
        // this same list, so later addAll and remove calls show up after notifyDataSetChanged.
        collectList = new ArrayList<ProductInfo>();
        getData(mPageNo, mPageSize);
        adapter = new ICollectAdapter(this);
        adapter.setList(collectList);
        collectLv.setAdapter(adapter);
        collectLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ICollectActivity.this, SDDetailActivity.class);
                // The code subtracts one from position, so position 1 maps to collectList index 0.
                intent.putExtra("id", collectList.get(position - 1).getId());
                intent.putExtra("title", collectList.get(position - 1).getTitle());
                startActivity(intent);
            }
        });
        collectLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is read at press time, so the confirm callback deletes the product that
                // was pressed even if the list changes before confirmation.
                final String pId = collectList.get(position - 1).getId();
                Dialog.showSelectDialog(ICollectActivity.this, "确定删除？", new Dialog.DialogClickListener() {
                    @Override
                    public void confirm() {
                        deleteCollectData(pId);
                    }

                    @Override
                    public void cancel() {
                    }
                });
                // Returning true consumes the long press, so onItemClick does not also fire for
                // it.
                return true;
            }
        });
    }

    private void getData(int pageNo, int pageSize) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        // A refresh empties the list before the request is sent. On load-more isPull is false, so
        // earlier pages stay.
        if (collectList.size() > 0 && isPull) {
            collectList.clear();
        }

        HttpRequest request = new HttpRequest();
        AQueryUtil aQueryUtil = new AQueryUtil(this);
        ICollectListParser.MyRequestBody body = new ICollectListParser.MyRequestBody();
        body.setParameter(user.getId(), pageNo, pageSize);
        String url = AppCons.SERVER_URL + "/api/Favorite/UserFavoriteProductList";
        request.excuteJson(url, body, aQueryUtil, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                super.callback(url, object, status);

                // HH is the 24-hour clock, so an afternoon refresh reads as such.
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = sDateFormat.format(new Date());
                collectLv.stopRefresh(date);

                // Once the last page has been reached, both flags are false and every reply is
                // dropped until onRefresh sets isPull again. The dialog is still dismissed before
                // returning.
                if (!isLoaded && !isPull) {
                    // 是否加载完成防止多次加载
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    return;
                }
                if (object != null) {
                    Log.v("我的收藏列表", object.toString());
                    ICollectListParser parser = new ICollectListParser(object);
                    // A non-zero code leaves the list as it is and shows no message.
                    if (parser.getResponse().mHeader.respCode.equals("0")) {
                        // 0代表查询成功
                        List<ProductInfo> page = parser.getResponse().mBody.infos;
                        int pageCount = parser.getResponse().mBody.PageCount;
                        // A single page (PageCount 0 or 1) hides load-more at once and clears
                        // isLoaded, so onLoadMore ignores further pulls.
                        if (pageCount > 1) {
                            collectLv.setPullLoadEnable(true);
                            isLoaded = true;
                        } else {
                            collectLv.setPullLoadEnable(false);
                            collectLv.stopLoadMore();
                            isLoaded = false;
                        }
                        // Pages are appended in order. page is cleared only after addAll has
                        // copied its items.
                        collectList.addAll(page);
                        adapter.setList(collectList);
                        adapter.notifyDataSetChanged();
                        page.clear();
                        // When the list is still empty after a successful reply, the no-data text
                        // replaces the list.
                        if (collectList.size() == 0) {
                            noTv.setVisibility(View.VISIBLE);
                            collectLv.setVisibility(View.GONE);
                        } else {
                            noTv.setVisibility(View.GONE);
                            collectLv.setVisibility(View.VISIBLE);
                            // Reaching the last page (for example page 3 of 3) turns load-more off
                            // until a refresh starts again from page 1.
                            if (mPageNo > 1 && mPageNo >= pageCount) {
                                collectLv.disableLoadMore();
                                collectLv.stopLoadMore();
                                isPull = false;
                                isLoaded = false;
                            }
                        }
                    }
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Besides restarting at page 1, setting isPull lets the next reply through getData's guard
        // even after the last page was reached.
        isPull = true;
        mPageNo = 1;
        getData(mPageNo, mPageSize);
    }

    @Override
    public void onLoadMore() {
        // When isLoaded is false, a pull leaves mPageNo unchanged and sends nothing.
        if (isLoaded) {
            isPull = false;
            mPageNo += 1;
            getData(mPageNo, mPageSize);
        }
    }

    /**
     * 删除收藏信息
     */
    private void deleteCollectData(final String productId) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        HttpRequest request = new HttpRequest();
        AQueryUtil aQueryUtil = new AQueryUtil(this);
        CollectDoParser.MyRequestBody body = new CollectDoParser.MyRequestBody();
        // The request names both the user and the product, so only this user's favorite for that
        // product is targeted.
        body.setParameter(user.getId(), productId);
        String url = AppCons.SERVER_URL + "/api/Favorite/RemoveUserFavoriteProduct";
        request.excuteJson(url, body, aQueryUtil, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                super.callback(url, object, status);
                if (object != null) {
                    //		在这里解析数据
                    CollectDoParser parser = new CollectDoParser(object);
                    if (parser.getResponse().mHeader.respCode.equals("0")) {
                        Toast.makeText(ICollectActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        // 按产品id移除已删除的收藏项
                        for (int i = 0; i < collectList.size(); i++) {
                            if (TextUtils.equals(productId, collectList.get(i).getId())) {
                                collectList.remove(i);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        //		显示响应头中的respDesc
                        Toast.makeText(ICollectActivity.this, parser.mResponse.mHeader.respDesc,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null object means the request produced no result, and the list is not
                    // touched.
                    Toast.makeText(ICollectActivity.this, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
