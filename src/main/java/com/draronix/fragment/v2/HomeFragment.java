/*
 * Home page with a four-column module grid and a list of floors, each holding its own three-column
 * goods grid. Views are built once per view hierarchy: lazyLoad checks rvFloor, and onDestroyView
 * nulls both RecyclerViews so a recreated view is built again. Data arrives through the HomeView
 * callbacks, which refill the shared lists in place and notify only while the views exist. The
 * static moduleIntent and openModule let other screens open a module the same way.
 */
package com.draronix.fragment.v2;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draronix.R;
import com.draronix.basic.base.BaseFragment;
import com.draronix.internet.iview.HomeView;
import com.draronix.internet.presenter.HomePresenter;
import com.draronix.view.goods.GoodsDetailActivity;
import com.draronix.view.main.AboutAppActivity;
import com.draronix.view.main.BannerWebViewActivity;
import com.draronix.view.main.LuckDrawActivity;
import com.draronix.view.main.ModifyPasswordActivity;
import com.draronix.view.main.XiaoXiActivity;
import com.draronix.view.mine.MyCollectionActivity;
import com.draronix.view.mine.NewPurchaseActivity;
import com.draronix.view.video.VideoMainActivity;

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
 * 首页：功能模块和楼层商品
 */
public class HomeFragment extends BaseFragment implements HomeView {
    /**
     * Created with the fragment, so requests can be made before any view exists.
     */
    private HomePresenter presenter = new HomePresenter(this);
    /**
     * These lists outlive the views; a rebuilt adapter gets the same lists, so rows loaded earlier
     * show before the new request answers.
     */
    private List<JSONObject> floors = new ArrayList<>();
    private List<JSONObject> modules = new ArrayList<>();
    private RecyclerView rvModule;
    private RecyclerView rvFloor;

    public static HomeFragment instance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void lazyLoad() {
        if (rvFloor == null) {
            initView();
            initDada();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling these makes the next lazyLoad build adapters for the new view and keeps the
        // callbacks from touching a destroyed RecyclerView.
        rvFloor = null;
        rvModule = null;
    }

    private void initView() {
        rvModule = findView(R.id.rv_home_module);
        rvFloor = findView(R.id.rv_home_floor);
        rvModule.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvModule.setNestedScrollingEnabled(false);
        rvModule.setAdapter(new PerfectAdapter<JSONObject>(getActivity(), R.layout.item_home_module, modules) {
            @Override
            public void setData(PerfectViewholder holder, final JSONObject module) {
                holder.setText(R.id.tv_home_module, module.optString("ModuleName"));
                GlideUtils.setMoudleImage(module.optString("ImgUrl"), holder.getView(R.id.iv_home_module));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openModule(getActivity(), module);
                    }
                });
            }
        });
        rvFloor.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFloor.setNestedScrollingEnabled(false);
        rvFloor.setAdapter(new PerfectAdapter<JSONObject>(getActivity(), R.layout.item_home_floor, floors) {
            @Override
            public void setData(PerfectViewholder holder, JSONObject floor) {
                holder.setText(R.id.tv_home_floor, floor.optString("FloorName"));
                // Each bind gives the inner grid a new layout manager and adapter built from that
                // floor's Goods array, so a recycled row never shows the previous floor's goods.
                RecyclerView rvGoods = holder.getView(R.id.rv_home_floor_goods);
                rvGoods.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                rvGoods.setNestedScrollingEnabled(false);
                rvGoods.setAdapter(new PerfectAdapter<JSONObject>(getActivity(), R.layout.item_home_goods, toList(floor.optJSONArray("Goods"))) {
                    @Override
                    public void setData(PerfectViewholder holder, final JSONObject goods) {
                        holder.setText(R.id.tv_home_goods_title, goods.optString("Goods_Title"));
                        holder.setText(R.id.tv_home_goods_price, "¥" + goods.optString("Prom_Price"));
                        GlideUtils.setImage(goods.optString("ImgUrl"), holder.getView(R.id.iv_home_goods));
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), GoodsDetailActivity.class)
                                        .putExtra("articleid", goods.optString("Article_Id")));
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 模块按 Type 打开的界面（首页和"我的"共用）；"Web" 打开其 LinkUrl 网页，没有界面的为 null
     */
    private static Intent moduleIntent(Context context, JSONObject module) {
        switch (module.optString("Type")) {
            case "Lottery":
                // Lottery reuses LinkUrl as weburl and the module name as imgname.
                return new Intent(context, LuckDrawActivity.class)
                        .putExtra("weburl", module.optString("LinkUrl"))
                        .putExtra("imgname", module.optString("ModuleName"));
            case "Video":
                return new Intent(context, VideoMainActivity.class);
            case "Purchase":
                return new Intent(context, NewPurchaseActivity.class);
            case "Message":
                return new Intent(context, XiaoXiActivity.class);
            case "Collection":
                return new Intent(context, MyCollectionActivity.class);
            case "About":
                return new Intent(context, AboutAppActivity.class);
            case "Password":
                return new Intent(context, ModifyPasswordActivity.class);
            case "Web":
                return new Intent(context, BannerWebViewActivity.class)
                        .putExtra("title", module.optString("ModuleName"))
                        .putExtra("url", module.optString("LinkUrl"));
            default:
                return null;
        }
    }

    /**
     * 打开模块的界面（首页和"我的"共用）；没有界面的提示"暂未开放"
     */
    public static void openModule(Context context, JSONObject module) {
        Intent intent = moduleIntent(context, module);
        if (intent == null) {
            ShowUtils.showToast("暂未开放");
            return;
        }
        // Callers in this code pass getActivity() as the context.
        context.startActivity(intent);
    }

    private static List<JSONObject> toList(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        // A null array, which optJSONArray returns for a floor without Goods, gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    /**
     * 重新加载楼层和模块(登录后也调用)
     */
    public void initDada() {
        presenter.home();
    }

    @Override
    public void getHomeData(JSONObject data) throws JSONException {
        floors.clear();
        floors.addAll(toList(data.getJSONArray("list")));
        // The reply can arrive after onDestroyView; the list is still updated, so the next build
        // shows it.
        if (rvFloor != null) {
            rvFloor.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void getMoudleDta(JSONObject data) throws JSONException {
        modules.clear();
        modules.addAll(toList(data.getJSONArray("list")));
        if (rvModule != null) {
            rvModule.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Left empty, so no loading indicator is shown for home requests.
     */
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void error(String message) {
        ShowUtils.showToast(message);
    }
}
