/*
 * Confirms an order from the cart. onCreate reads the amounts and goods rows from the "calculate"
 * extra, keeps the "goodsList" extra unchanged for later requests, and asks the
 * SettlementPresenter for coupons, both at start and on pull-to-refresh. The presenter answers
 * through the SettlementView callbacks, which fill the shared coupon, address and pay lists and
 * refresh their adapters. The chosen address and pay method are kept as indexes into those lists.
 * showTotal recomputes the payable amount each time a coupon is picked, and submit hands the
 * chosen values to presenter.save, whose saveResult opens the next screen and closes this one.
 */
package com.draronix.view.goods.settlement;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draronix.R;
import com.draronix.adapter.RechargePayAdapter;
import com.draronix.basic.AdapterClickListener;
import com.draronix.basic.base.BaseActivity;
import com.draronix.basic.view.Loading;
import com.draronix.bean.PayEntity;
import com.draronix.internet.iview.SettlementView;
import com.draronix.internet.presenter.SettlementPresenter;
import com.draronix.view.goods.PayActivity;
import com.draronix.view.goods.SaveOrderSateActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.adapter.PerfectAdapter;
import zzsk.com.basic_module.adapter.PerfectViewholder;
import zzsk.com.basic_module.utils.ShowUtils;
import zzsk.com.basic_module.utils.SymbolHelp;
import zzsk.com.basic_module.utils.image.GlideUtils;

/**
 * 确认订单（旧版）：extras 同 SettlementV2Activity，无红包
 */
public class SettlementV1Activity extends BaseActivity implements SettlementView, AdapterClickListener {
    @BindView(R.id.rvAddress)
    RecyclerView rvAddress;
    @BindView(R.id.rvGoods)
    RecyclerView rvGoods;
    @BindView(R.id.ivGoodZS)
    ImageView ivGoodZS;
    @BindView(R.id.rvSubmit)
    RecyclerView rvSubmit;
    @BindView(R.id.ivSubmit)
    ImageView ivSubmit;
    @BindView(R.id.rvSubmitFP)
    RecyclerView rvSubmitFP;
    @BindView(R.id.teAllprice)
    TextView teAllprice;
    @BindView(R.id.tvYHQ)
    TextView tvYHQ;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tvYS)
    TextView tvYS;
    @BindView(R.id.tvYH)
    TextView tvYH;
    @BindView(R.id.teOldAllprice)
    TextView teOldAllprice;

    /**
     * mCouponId stays "" while no coupon is chosen and is sent as is to presenter.save.
     */
    private String mGoodsList, mCouponId = "";
    /**
     * All four amounts start at ZERO so showTotal can run even if parsing "calculate" fails. A
     * JSONException partway leaves every amount after the failing one at zero.
     */
    private BigDecimal mListAmount = BigDecimal.ZERO, mZkAmount = BigDecimal.ZERO, mFreight = BigDecimal.ZERO, mYhqAmount = BigDecimal.ZERO;
    private ArrayList<JSONObject> mGoods = new ArrayList<>(), mCoupons = new ArrayList<>(), mAddresses = new ArrayList<>();
    private ArrayList<PayEntity> mPayList = new ArrayList<>();
    /**
     * Both values are indexes into mAddresses and mPayList, and they are reset to 0 whenever those
     * lists are reloaded.
     */
    private int mAddressPosition = 0, mPayPosition = 0;
    private PerfectAdapter<JSONObject> mAddressAdapter;
    private RechargePayAdapter mPayAdapter;
    private SettlementPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_v1);
        ButterKnife.bind(this);
        setToolBar("确认订单");
        presenter = new SettlementPresenter(this);
        mGoodsList = getIntent().getStringExtra("goodsList");
        // Any JSONException here is only logged. Goods added before the failure stay in mGoods and
        // the screen keeps running with whatever was parsed.
        try {
            JSONObject calculate = new JSONObject(getIntent().getStringExtra("calculate"));
            mListAmount = new BigDecimal(calculate.getJSONObject("data").getString("GoodsAmount"));
            mZkAmount = new BigDecimal(calculate.getJSONObject("data").getString("Discount"));
            mFreight = new BigDecimal(calculate.getJSONObject("data").getString("Freight"));
            JSONArray list = calculate.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                mGoods.add(list.getJSONObject(i));
            }
        } catch (JSONException e) {
            ShowUtils.showErrorLog(e);
        }
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        rvGoods.setAdapter(new PerfectAdapter<JSONObject>(this, R.layout.item_settlement_goods, mGoods) {
            @Override
            public void setData(PerfectViewholder holder, JSONObject line) {
                holder.setText(R.id.tv_js_name, line.optString("Goods_Title")).setText(R.id.tv_js_spec, line.optString("Drug_Spec"))
                        .setText(R.id.tv_js_price, SymbolHelp.rmb + line.optString("Sell_Price") + " x" + line.optString("Quantity"));
                GlideUtils.setImage(line.optString("ImgUrl"), holder.getView(R.id.iv_js_goods));
            }
        });
        // Addresses reuse the goods row layout with the image hidden. Name plus phone go in the
        // title slot and the full address goes in the spec slot.
        mAddressAdapter = new PerfectAdapter<JSONObject>(this, R.layout.item_settlement_goods, mAddresses) {
            @Override
            public void setData(final PerfectViewholder holder, JSONObject address) {
                // A check mark is drawn on the row whose index in mAddresses equals
                // mAddressPosition. Tapping a name stores that row's adapter position and redraws
                // every row, so the mark moves.
                holder.setText(R.id.tv_js_name, (mAddresses.indexOf(address) == mAddressPosition ? "✔ " : "") + address.optString("AcceptName") + "　" + address.optString("Telphone"))
                        .setText(R.id.tv_js_spec, address.optString("FullAddress"))
                        .setVisible(R.id.iv_js_goods, false)
                        .setOnCLickListener(R.id.tv_js_name, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAddressPosition = holder.getAdapterPosition();
                                mAddressAdapter.notifyDataSetChanged();
                            }
                        });
            }
        };
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        rvAddress.setAdapter(mAddressAdapter);
        mPayAdapter = new RechargePayAdapter(this, mPayList);
        mPayAdapter.setClickListener(this);
        rvSubmit.setLayoutManager(new LinearLayoutManager(this));
        rvSubmit.setAdapter(mPayAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads only coupons; stop() ends the refresh animation when the
                // request finishes.
                presenter.getCoupon(mGoodsList);
            }
        });
        showTotal();
        presenter.getCoupon(mGoodsList);
    }

    private void showTotal() {
        // The floor at zero is applied before freight is added, so freight is always charged in
        // full. Example: goods 100, discount 10, coupon 95 gives -5, floored to 0, plus freight 8
        // = 8.00, rounded half-up to two decimals.
        BigDecimal pay = mListAmount.subtract(mZkAmount).subtract(mYhqAmount).max(BigDecimal.ZERO).add(mFreight).setScale(2, BigDecimal.ROUND_HALF_UP);
        tvYS.setText(SymbolHelp.rmb + mListAmount);
        // Discount and coupon are shown combined as one deduction.
        tvYH.setText("-" + SymbolHelp.rmb + mZkAmount.add(mYhqAmount));
        tvAmount.setText(SymbolHelp.rmb + pay);
        teAllprice.setText(SymbolHelp.rmb + pay);
        teOldAllprice.setText(SymbolHelp.rmb + mListAmount);
    }

    @OnClick({R.id.ivGoodZS, R.id.ivSubmit, R.id.teAddcar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivGoodZS:
                rvGoods.setVisibility(rvGoods.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.ivSubmit:
                rvSubmit.setVisibility(rvSubmit.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.teAddcar:
                // The address is checked first, so with both lists empty the toast asks for an
                // address.
                if (mAddresses.isEmpty() || mPayList.isEmpty()) {
                    ShowUtils.showToast(mAddresses.isEmpty() ? "请添加收货地址" : "请选择支付方式");
                    return;
                }
                JSONObject address = mAddresses.get(mAddressPosition);
                // The two "" arguments sit where SettlementV2Activity passes the remark text and
                // the chosen red-packet id.
                presenter.save(mPayList.get(mPayPosition).getPayId(), address.optString("AcceptName"), address.optString("Telphone"),
                        address.optString("FullAddress"),
                        "", mCouponId, "安卓端", mGoodsList, "");
                break;
        }
    }

    //选择优惠券
    @OnClick(R.id.tvYHQ)
    public void onViewClicked() {
        // Slot 0 is the "no coupon" choice, so a dialog index of which maps to mCoupons at which -
        // 1.
        String[] items = new String[mCoupons.size() + 1];
        items[0] = "不使用优惠券";
        for (int i = 0; i < mCoupons.size(); i++) {
            items[i + 1] = mCoupons.get(i).optString("Title");
        }
        new AlertDialog.Builder(this).setTitle("选择优惠券").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking slot 0 clears both the id and the amount, so the coupon drops out of
                // both save and showTotal.
                mCouponId = which == 0 ? "" : mCoupons.get(which - 1).optString("Id");
                mYhqAmount = which == 0 ? BigDecimal.ZERO : new BigDecimal(mCoupons.get(which - 1).optString("Amount"));
                tvYHQ.setText(which == 0 ? "不使用优惠券" : mCoupons.get(which - 1).optString("Title"));
                showTotal();
            }
        }).show();
    }

    @Override
    public void click(int type, int position) {
        // The old row is unchecked before the new one is checked, so tapping the already chosen
        // row leaves it checked.
        mPayList.get(mPayPosition).setCheck(false);
        mPayList.get(position).setCheck(true);
        mPayPosition = position;
        mPayAdapter.notifyDataSetChanged();
    }

    /**
     * Clears target first, then copies each object of data's "list" array into it. If "list" is
     * missing, the JSONException leaves target empty. Returns target so callers can test or
     * iterate it inline.
     */
    private static ArrayList<JSONObject> fill(ArrayList<JSONObject> target, JSONObject data) throws JSONException {
        target.clear();
        JSONArray list = data.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            target.add(list.getJSONObject(i));
        }
        return target;
    }

    @Override
    public void getCoupon(JSONObject data) throws JSONException {
        // The label shows the count, for example "3张可用" for three coupons.
        tvYHQ.setText(fill(mCoupons, data).isEmpty() ? "暂无可用优惠券" : mCoupons.size() + "张可用");
    }

    @Override
    public void getAddress(JSONObject data) throws JSONException {
        fill(mAddresses, data);
        // Falls back to the first address. If several rows have IsDefault "1", the last one wins:
        // for rows [A, B default, C default], C is chosen.
        mAddressPosition = 0;
        for (int i = 0; i < mAddresses.size(); i++) {
            if (mAddresses.get(i).optString("IsDefault").equals("1")) {
                mAddressPosition = i;
            }
        }
        mAddressAdapter.notifyDataSetChanged();
    }

    @Override
    public void getPayState(JSONObject data) throws JSONException {
        // The position is reset along with the list so it matches the first entity, which is the
        // one checked because mPayList is still empty when it is created.
        mPayList.clear();
        mPayPosition = 0;
        for (JSONObject pay : fill(new ArrayList<JSONObject>(), data)) {
            PayEntity payEntity = new PayEntity();
            payEntity.setCheck(mPayList.isEmpty());
            payEntity.setPayId(pay.getString("PayId"));
            payEntity.setPayName(pay.getString("PayType"));
            payEntity.setPayImageUrl(pay.getString("LogoUrl"));
            mPayList.add(payEntity);
        }
        mPayAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCredit(JSONObject data) throws JSONException {
        // Only pay rows whose name contains "授信" get the available amount. If this arrives before
        // getPayState has filled mPayList, nothing is shown.
        for (PayEntity payEntity : mPayList) {
            if (payEntity.getPayName().contains("授信")) {
                payEntity.setExplain("可用授信额度：" + SymbolHelp.rmb + data.getJSONObject("data").getString("Available"));
            }
        }
        mPayAdapter.notifyDataSetChanged();
    }

    @Override
    public void saveResult(JSONObject data) throws JSONException {
        JSONObject order = data.getJSONObject("data");
        // PayStatus "1" goes to PayActivity, anything else to SaveOrderSateActivity. Both receive
        // the same four extras, and finish() removes this screen from the back stack.
        boolean online = order.getString("PayStatus").equals("1");
        startActivity(new Intent(this, online ? PayActivity.class : SaveOrderSateActivity.class).putExtra("djbh", order.getString("OrderNo"))
                .putExtra("amount", (float) order.getDouble("Amount")).putExtra("second", order.getInt("Second")).putExtra("state", "下单成功！"));
        finish();
    }

    /**
     * Red packets are not offered on this screen, so this callback and errorHb do nothing.
     */
    @Override
    public void getHb(JSONObject data) {
    }

    @Override
    public void errorCoupon(String message) {
        // A failed coupon request is shown the same way as an empty coupon list.
        tvYHQ.setText("暂无可用优惠券");
    }

    @Override
    public void errorAddress(String message) {
        ShowUtils.showToast(message);
    }

    @Override
    public void errorPay(String message) {
        ShowUtils.showToast(message);
    }

    @Override
    public void errorCredit(String message) {
        // Credit errors are only logged, and the pay row keeps its previous explanation.
        ShowUtils.showLog(message);
    }

    @Override
    public void errorHb(String message) {
    }

    @Override
    public void start() {
        Loading.show();
    }

    @Override
    public void stop() {
        Loading.close();
        // The refresh animation is ended here as well, so it stops after both success and error.
        refreshLayout.finishRefresh();
    }

    @Override
    public void error(String message) {
        ShowUtils.showToast(message);
    }
}
