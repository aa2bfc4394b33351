/*
 * Lists messages page by page in a pull-to-refresh list and opens a tapped message's link in
 * MessageUrlActivity. Pull-down and pull-up both go through loadPage, which records the requested
 * page in mPageIndex before asking MessagePresenter for it. The page's JSON then arrives in
 * getData, which uses that stored index to decide whether to replace or append rows. mList is
 * shared with the adapter, so it is changed in place and the adapter is notified. Failures come
 * back through error, which stops both refresh indicators.
 */
package com.draronix.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draronix.R;
import com.draronix.basic.base.BaseActivity;
import com.draronix.basic.view.Loading;
import com.draronix.internet.iview.MessageView;
import com.draronix.internet.presenter.MessagePresenter;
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
 * 消息：分页显示消息，点击打开消息网页
 */
public class XiaoXiActivity extends BaseActivity implements MessageView {
    /**
     * Rows asked for per request; a reply shorter than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 10;
    private SmartRefreshLayout srlXiaoxi;
    private PerfectAdapter<JSONObject> mAdapter;
    private List<JSONObject> mList = new ArrayList<>();
    private MessagePresenter mPresenter;
    private int mPageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_xi);
        setToolBar("消息");
        srlXiaoxi = findViewById(R.id.srl_xiaoxi);
        RecyclerView rvXiaoxi = findViewById(R.id.rv_xiaoxi);
        // Each row binds the message's Title, Zhaiyao and Add_Time, and a click passes LinkUrl and
        // Title on as the webUrl and webTitle extras.
        mAdapter = new PerfectAdapter<JSONObject>(this, R.layout.item_xiao_xi, mList) {
            @Override
            public void setData(PerfectViewholder holder, final JSONObject object) {
                holder.setText(R.id.tv_title, object.optString("Title"))
                        .setText(R.id.tv_zhaiyao, object.optString("Zhaiyao"))
                        .setText(R.id.tv_time, object.optString("Add_Time"));
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(XiaoXiActivity.this, MessageUrlActivity.class)
                                .putExtra("webUrl", object.optString("LinkUrl"))
                                .putExtra("webTitle", object.optString("Title")));
                    }
                });
            }
        };
        rvXiaoxi.setLayoutManager(new LinearLayoutManager(this));
        rvXiaoxi.setAdapter(mAdapter);
        srlXiaoxi.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPage(1);
            }
        });
        srlXiaoxi.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last one requested, e.g. page 3 after pages 1 and 2.
                loadPage(mPageIndex + 1);
            }
        });
        mPresenter = new MessagePresenter(this);
        loadPage(1);
    }

    private void loadPage(int pageIndex) {
        // Stored before the request because getData receives no page number and needs this to tell
        // a first page from a later one.
        mPageIndex = pageIndex;
        mPresenter.getData(pageIndex, PAGE_SIZE);
    }

    @Override
    public void getData(JSONObject data) throws JSONException {
        // A first page replaces the list, so pull-to-refresh does not duplicate rows; later pages
        // append.
        if (mPageIndex == 1) {
            mList.clear();
        }
        JSONArray array = data.getJSONArray("list");
        for (int i = 0; i < array.length(); i++) {
            mList.add(array.getJSONObject(i));
        }
        mAdapter.notifyDataSetChanged();
        srlXiaoxi.finishRefresh();
        // With PAGE_SIZE 10, a reply of 10 rows keeps load-more open and clears any earlier
        // no-more flag, while a reply of 4 rows marks the end.
        if (array.length() < PAGE_SIZE) {
            srlXiaoxi.finishLoadMoreWithNoMoreData();
        } else {
            srlXiaoxi.setNoMoreData(false);
            srlXiaoxi.finishLoadMore();
        }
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
        // Both indicators are finished because the failed call may have come from either a refresh
        // or a load-more.
        srlXiaoxi.finishRefresh();
        srlXiaoxi.finishLoadMore();
        ShowUtils.showToast(message);
    }
}
