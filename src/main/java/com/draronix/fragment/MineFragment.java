/*
 * Builds the personal page: a header showing the stored login state, a five-column grid of order
 * and asset counts, and a four-column grid of modules. lazyLoad wires the views and adapters,
 * fills the header from SharedPreferencesUtils, then asks PersonPresenter for data. The getData
 * callback refills userData and modules in place, so the adapters already attached only need
 * notifying. Tapping the login text sets toLogin, and onResume uses that flag to run lazyLoad
 * again once the login screen returns.
 */
package com.draronix.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.basic.base.BaseFragment;
import com.draronix.bean.main.MineBean;
import com.draronix.fragment.v2.HomeFragment;
import com.draronix.internet.iview.PersonView;
import com.draronix.internet.presenter.PersonPresenter;
import com.draronix.view.main.LogInActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.adapter.PerfectAdapter;
import zzsk.com.basic_module.adapter.PerfectViewholder;
import zzsk.com.basic_module.utils.SharedPreferencesUtils;
import zzsk.com.basic_module.utils.ShowUtils;
import zzsk.com.basic_module.utils.image.GlideUtils;

/**
 * 我的：用户信息、订单与资产统计、功能模块（Img/GerPerModult）
 */
public class MineFragment extends BaseFragment implements PersonView {

    private ImageView ivMineHead;
    private TextView tvMineName;
    private TextView tvMineCompany;
    private TextView tvMineLogin;
    private RecyclerView rvMineData;
    private RecyclerView rvMineModule;
    private PersonPresenter presenter;
    /**
     * Both adapters hold these lists by reference, so getData must clear and refill the same
     * objects rather than assign new ones.
     */
    private ArrayList<MineBean> userData = new ArrayList<>();
    private ArrayList<JSONObject> modules = new ArrayList<>();
    /**
     * Set only by the login button and cleared in onResume, so other resumes do not reload the
     * page.
     */
    private boolean toLogin = false;

    public static MineFragment instance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void lazyLoad() {
        ivMineHead = findView(R.id.iv_mine_head);
        tvMineName = findView(R.id.tv_mine_name);
        tvMineCompany = findView(R.id.tv_mine_company);
        tvMineLogin = findView(R.id.tv_mine_login);
        rvMineData = findView(R.id.rv_mine_data);
        rvMineModule = findView(R.id.rv_mine_module);
        // Five columns with the nine entries from getData give two rows, five and then four.
        rvMineData.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        rvMineData.setAdapter(new PerfectAdapter(getActivity(), R.layout.item_mine_data, userData) {
            @Override
            public void setData(PerfectViewholder holder, Object o) {
                MineBean bean = (MineBean) o;
                holder.setText(R.id.tv_data_value, bean.getValue());
                holder.setText(R.id.tv_data_name, bean.getName());
            }
        });
        rvMineModule.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvMineModule.setAdapter(new PerfectAdapter(getActivity(), R.layout.item_mine_module, modules) {
            @Override
            public void setData(PerfectViewholder holder, Object o) {
                final JSONObject module = (JSONObject) o;
                holder.setText(R.id.tv_module_name, module.optString("ModuleName"));
                GlideUtils.setMoudleImage(module.optString("ImgUrl"), holder.getView(R.id.iv_module_icon));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delegates to HomeFragment.openModule so a module Type opens the same
                        // screen here as on the home page.
                        HomeFragment.openModule(getActivity(), module);
                    }
                });
            }
        });
        tvMineLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin = true;
                ToActivity(LogInActivity.class);
            }
        });
        SharedPreferencesUtils util = SharedPreferencesUtils.init();
        // The header reflects only the locally stored session; the counts below still come from
        // the server call at the end.
        if (util.isLogin()) {
            tvMineName.setText(util.getUserName());
            tvMineCompany.setText(util.getQyName());
            GlideUtils.setUserImage(util.getStringVlue("avatar"), ivMineHead);
            tvMineLogin.setVisibility(View.GONE);
        } else {
            tvMineName.setText("未登录");
            GlideUtils.setUserImage("", ivMineHead);
            tvMineCompany.setText("登录后查看订单与资产");
            tvMineLogin.setVisibility(View.VISIBLE);
        }
        // Kept across repeated lazyLoad runs, so a return from login reuses the same presenter.
        if (presenter == null) {
            presenter = new PersonPresenter(this);
        }
        presenter.getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从登录界面返回后刷新
        if (toLogin) {
            toLogin = false;
            // Rebuilds the adapters and header and requests the data again, so the page switches
            // to the logged-in state.
            lazyLoad();
        }
    }

    @Override
    public void start() {
        showProssDialog();
    }

    @Override
    public void stop() {
        dismissProssDialog();
    }

    @Override
    public void error(String message) {
        ShowUtils.showToast(message);
    }

    @Override
    public void getData(JSONObject data) throws JSONException {
        // A missing data object throws before anything changes; a missing list throws after the
        // counts were already shown, leaving the module grid untouched.
        JSONObject user = data.getJSONObject("data");
        userData.clear();
        // The order of these adds fixes the grid order; optString with a default of 0 shows 0 for
        // any absent field.
        userData.add(new MineBean("待付款", user.optString("Unpaid", "0")));
        userData.add(new MineBean("待发货", user.optString("Unshipped", "0")));
        userData.add(new MineBean("待收货", user.optString("Unreceived", "0")));
        userData.add(new MineBean("已完成", user.optString("Done", "0")));
        userData.add(new MineBean("收藏", user.optString("Collections", "0")));
        userData.add(new MineBean("优惠券", user.optString("Coupons", "0")));
        userData.add(new MineBean("红包", user.optString("Envelopes", "0")));
        userData.add(new MineBean("积分", user.optString("Points", "0")));
        userData.add(new MineBean("余额", user.optString("Balance", "0")));
        rvMineData.getAdapter().notifyDataSetChanged();
        JSONArray list = data.getJSONArray("list");
        modules.clear();
        // Each element must be an object, or getJSONObject throws and leaves modules partly
        // filled.
        for (int i = 0; i < list.length(); i++) {
            modules.add(list.getJSONObject(i));
        }
        rvMineModule.getAdapter().notifyDataSetChanged();
    }
}
