/*
 * Shows the user's collected goods page by page with pull-to-refresh and load-more, opens
 * GoodsDetailActivity for a tapped row and removes a row when its delete succeeds. Paging works
 * through loadPage, which stores the requested page in mPageIndex before calling
 * CollectionPresenter. getData then replaces the list for page 1 and appends for later pages. A
 * delete remembers the tapped row in mDelItem, and the list drops it only when the reply reaches
 * del; a failed delete lands in del_eror and leaves the list as it was.
 */
package com.draronix.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draronix.R;
import com.draronix.basic.base.BaseActivity;
import com.draronix.basic.view.Loading;
import com.draronix.internet.iview.CollectionView;
import com.draronix.internet.presenter.CollectionPresenter;
import com.draronix.view.goods.GoodsDetailActivity;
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
import zzsk.com.basic_module.utils.image.GlideUtils;

/**
 * 我的收藏：分页显示收藏的商品，点击进入商品详情，可删除
 */
public class MyCollectionActivity extends BaseActivity implements CollectionView {
    private static final int PAGE_SIZE = 10;
    private SmartRefreshLayout srlCollection;
    private PerfectAdapter<JSONObject> mAdapter;
    private List<JSONObject> mList = new ArrayList<>();
    private CollectionPresenter mPresenter;
    /**
     * Last requested page; getData reads it to decide whether to clear the list.
     */
    private int mPageIndex = 1;
    /**
     * Row whose delete is in flight; del removes this instance from mList.
     */
    private JSONObject mDelItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        setToolBar("我的收藏");
        srlCollection = findViewById(R.id.srl_collection);
        RecyclerView rvCollection = findViewById(R.id.rv_collection);
        // Rows bind ImgUrl, Goods_Title, Drug_Spec and Prom_Price. The item's Id identifies it for
        // deletion, and its Article_Id is passed as the articleid extra to the detail screen.
        mAdapter = new PerfectAdapter<JSONObject>(this, R.layout.item_collection, mList) {
            @Override
            public void setData(PerfectViewholder holder, final JSONObject object) {
                GlideUtils.setImage(object.optString("ImgUrl"), holder.getView(R.id.iv_goods_image));
                holder.setText(R.id.tv_goods_name, object.optString("Goods_Title"))
                        .setText(R.id.tv_goods_gg, "规格：" + object.optString("Drug_Spec"))
                        .setText(R.id.tv_goods_price, "￥" + object.optString("Prom_Price"));
                holder.setOnCLickListener(R.id.tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored before the request because del receives only the server reply,
                        // not the row.
                        mDelItem = object;
                        mPresenter.delete(object.optString("Id"));
                    }
                });
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MyCollectionActivity.this, GoodsDetailActivity.class)
                                .putExtra("articleid", object.optString("Article_Id")));
                    }
                });
            }
        };
        rvCollection.setLayoutManager(new LinearLayoutManager(this));
        rvCollection.setAdapter(mAdapter);
        srlCollection.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPage(1);
            }
        });
        srlCollection.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page after the last requested one.
                loadPage(mPageIndex + 1);
            }
        });
        mPresenter = new CollectionPresenter(this);
        loadPage(1);
    }

    private void loadPage(int pageIndex) {
        mPageIndex = pageIndex;
        mPresenter.getData(pageIndex, PAGE_SIZE);
    }

    @Override
    public void getData(JSONObject data) throws JSONException {
        // Page 1 replaces the list so a refresh does not duplicate rows.
        if (mPageIndex == 1) {
            mList.clear();
        }
        JSONArray array = data.getJSONArray("list");
        for (int i = 0; i < array.length(); i++) {
            mList.add(array.getJSONObject(i));
        }
        mAdapter.notifyDataSetChanged();
        srlCollection.finishRefresh();
        // With PAGE_SIZE 10, a page of 7 marks the end of the list, while a full page of 10
        // re-allows load-more.
        if (array.length() < PAGE_SIZE) {
            srlCollection.finishLoadMoreWithNoMoreData();
        } else {
            srlCollection.setNoMoreData(false);
            srlCollection.finishLoadMore();
        }
    }

    @Override
    public void del(JSONObject data) throws JSONException {
        // The stored object is one of mList's own entries, so removal finds it; the adapter shares
        // the list and only needs notifying.
        mList.remove(mDelItem);
        mAdapter.notifyDataSetChanged();
        ShowUtils.showToast(data.getString("message"));
    }

    @Override
    public void del_eror(String message) {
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
        // Both indicators are finished since the failure may follow either a refresh or a
        // load-more.
        srlCollection.finishRefresh();
        srlCollection.finishLoadMore();
        ShowUtils.showToast(message);
    }
}
