/*
 * Lists orders page by page, filtered by the selected status tab, with pull-to-refresh and
 * load-more. Every request goes through loadPage, which records the page number that getData later
 * reads to decide between replacing the list and appending to it. The presenter reports back
 * through the MyOrderView callbacks. Confirming receipt reloads the first page, while buying again
 * only shows the server message.
 */
package com.draronix.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draronix.R;
import com.draronix.basic.base.BaseFragment;
import com.draronix.basic.view.Loading;
import com.draronix.bean.goods.MallBean;
import com.draronix.internet.iview.MyOrderView;
import com.draronix.internet.presenter.MyOrderPresenter;
import com.draronix.view.mine.OrderDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.adapter.PerfectAdapter;
import zzsk.com.basic_module.adapter.PerfectViewholder;
import zzsk.com.basic_module.utils.ShowUtils;

/**
 * 订单：按状态分页显示订单，确认收货、再次购买，点击进入订单详情
 */
public class MyOrderFragment extends BaseFragment implements MyOrderView {
    private static final String[] TITLES = {"全部", "待付款", "待发货", "待收货", "已完成"};
    /**
     * Parallel to TITLES by index: the tab position picks the status code sent with the request,
     * an empty code for the first tab.
     */
    private static final String[] STATES = {"", "1", "2", "3", "7"};
    /**
     * A reply shorter than this is treated as the last page.
     */
    private static final int PAGE_SIZE = 10;

    private TabLayout tlOrder;
    private SmartRefreshLayout srlOrder;
    private RecyclerView rvOrder;
    private PerfectAdapter<MallBean> mAdapter;
    private List<MallBean> mList = new ArrayList<>();
    private MyOrderPresenter mPresenter;
    private String mState = STATES[0];
    /**
     * The page currently requested; it is set before the request so getData knows whether this is
     * a first page.
     */
    private int mPageIndex = 1;

    public static MyOrderFragment instance() {
        return new MyOrderFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_order;
    }

    @Override
    protected void lazyLoad() {
        initView();
        loadPage(1);
    }

    private void initView() {
        // Skips setup when this view hierarchy is already wired; after the view is recreated
        // findView returns a new RecyclerView, the comparison fails and everything is built again.
        if (rvOrder != null && rvOrder == findView(R.id.rv_order)) {
            return;
        }
        mPresenter = new MyOrderPresenter(this);
        tlOrder = findView(R.id.tl_order);
        srlOrder = findView(R.id.srl_order);
        rvOrder = findView(R.id.rv_order);
        // Tabs are added before the listener is attached, so TabLayout's automatic selection of
        // the first added tab does not start a second load alongside the one in lazyLoad.
        for (String title : TITLES) {
            tlOrder.addTab(tlOrder.newTab().setText(title));
        }
        tlOrder.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs always restarts from page 1, which clears the list in getData.
                mState = STATES[tab.getPosition()];
                loadPage(1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        srlOrder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPage(1);
            }
        });
        srlOrder.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPage(mPageIndex + 1);
            }
        });
        mAdapter = new PerfectAdapter<MallBean>(getActivity(), R.layout.item_my_order, mList) {
            @Override
            public void setData(PerfectViewholder holder, final MallBean bean) {
                // The confirm-receipt button shows only for status "3", the same code the fourth
                // tab filters on.
                holder.setText(R.id.tv_ddbh, "订单编号：" + bean.getDingdanbh())
                        .setText(R.id.tv_state, bean.getFukuanName())
                        .setText(R.id.tv_time, "下单时间：" + bean.getAdd_time())
                        .setText(R.id.tv_amount, "订单金额：￥" + bean.getDingdanjine())
                        .setVisible(R.id.tv_receiving, bean.getFukuanstatus().equals("3"));
                holder.setOnCLickListener(R.id.tv_receiving, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.receivingGoods(bean.getDingdanbh());
                    }
                });
                holder.setOnCLickListener(R.id.tv_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.againBuy(bean.getDingdanbh());
                    }
                });
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The MallBean travels as an Intent extra, so it must be Serializable or
                        // Parcelable for putExtra to accept it.
                        startActivity(new Intent(getActivity(), OrderDetailActivity.class).putExtra("mallBean", bean));
                    }
                });
            }
        };
        rvOrder.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOrder.setAdapter(mAdapter);
    }

    private void loadPage(int pageIndex) {
        mPageIndex = pageIndex;
        mPresenter.getOrder(mState, pageIndex);
    }

    @Override
    public void getData(JSONObject data) throws JSONException {
        // Example: load-more from page 2 sets mPageIndex to 3, so the list is kept and page 3 is
        // appended; a refresh sets 1 and the list is cleared first.
        if (mPageIndex == 1) {
            mList.clear();
        }
        JSONArray array = data.getJSONArray("list");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            MallBean bean = new MallBean();
            // Every field is required: getString throws JSONException on a missing key, which ends
            // the parse with only the earlier orders added.
            bean.setDingdanbh(object.getString("OrderNo"));
            bean.setFukuanstatus(object.getString("PayStatus"));
            bean.setFukuanName(object.getString("PayStatusName"));
            bean.setAdd_time(object.getString("Add_Time"));
            bean.setDingdanjine(object.getString("Amount"));
            bean.setZffs(object.getString("PayName"));
            bean.setPrice(object.getString("Total"));
            mList.add(bean);
        }
        mAdapter.notifyDataSetChanged();
        srlOrder.finishRefresh();
        // For example, 10 orders keep load-more open and 7 mark no more data; setNoMoreData(false)
        // undoes an earlier no-more state once a full page arrives.
        if (array.length() < PAGE_SIZE) {
            srlOrder.finishLoadMoreWithNoMoreData();
        } else {
            srlOrder.setNoMoreData(false);
            srlOrder.finishLoadMore();
        }
    }

    @Override
    public void againBuy(JSONObject data) throws JSONException {
        ShowUtils.showToast(data.getString("message"));
    }

    @Override
    public void receivingGoods(JSONObject data) {
        ShowUtils.showToast(data.optString("message"));
        // Reloads from page 1 so the confirmed order shows its new status.
        loadPage(1);
    }

    @Override
    public void buy_error(String message) {
        ShowUtils.showToast(message);
    }

    @Override
    public void start() {
        Loading.show();
    }

    @Override
    public void stop() {
        Loading.close();
    }

    @Override
    public void error(String message) {
        // Both finish calls are made because the failed request may have been a refresh or a
        // load-more.
        srlOrder.finishRefresh();
        srlOrder.finishLoadMore();
        ShowUtils.showToast(message);
    }
}
