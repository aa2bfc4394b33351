/*
 * Confirms an order like SettlementV1Activity but shows one chosen address in a header, adds a
 * remark box and an optional red packet, and lists each deduction separately. onCreate parses the
 * "calculate" extra into the amounts, goods rows, piece count and delivery line, then requests
 * coupons; pull-to-refresh requests them again. Presenter callbacks fill the coupon, address and
 * pay lists. Red packets are fetched only when their row is tapped, and their dialog opens when
 * getHb returns. Each coupon or red-packet choice updates its id and amount and calls showTotal,
 * which uses payable(). Submit requires an address and a pay method before calling presenter.save.
 */
package com.draronix.view.goods.settlement;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 确认订单："goodsList" 为选中的购物车行，"calculate" 为购物车的结算结果（商品行和金额）
 */
public class SettlementV2Activity extends BaseActivity implements SettlementView, AdapterClickListener {
    @BindView(R.id.tv_khname)
    TextView tvKhname;
    @BindView(R.id.tv_khaddress)
    TextView tvKhaddress;
    @BindView(R.id.tv_dkxd_name)
    TextView tvDkxdName;
    @BindView(R.id.tv_dkxd_phone)
    TextView tvDkxdPhone;
    @BindView(R.id.tv_dkxd_address)
    TextView tvDkxdAddress;
    @BindView(R.id.ll_dkxd)
    LinearLayout llDkxd;
    @BindView(R.id.rvGoods)
    RecyclerView rvGoods;
    @BindView(R.id.rvPays)
    RecyclerView rvPays;
    @BindView(R.id.ivGoodZS)
    ImageView ivGoodZS;
    @BindView(R.id.tv_yhq)
    TextView tvYhq;
    @BindView(R.id.tv_hb)
    TextView tvHb;
    @BindView(R.id.tv_psfs)
    TextView tvPsfs;
    @BindView(R.id.tv_fplx)
    TextView tvFplx;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.srl_settlement)
    SmartRefreshLayout srlSettlement;
    @BindView(R.id.teAllprice)
    TextView teAllprice;
    @BindView(R.id.teOldAllprice)
    TextView teOldAllprice;
    @BindView(R.id.tv_js)
    TextView tvJs;
    @BindView(R.id.tv_amount_list)
    TextView tvAmountList;
    @BindView(R.id.tv_amount_zk)
    TextView tvAmountZk;
    @BindView(R.id.tv_amount_yhq)
    TextView tvAmountYhq;
    @BindView(R.id.tv_amount_hb)
    TextView tvAmountHb;

    private String mGoodsList;
    /**
     * These three are null until onCreate sets them, either from "calculate" or to ZERO in the
     * catch block; payable() depends on them being set.
     */
    private BigDecimal mListAmount, mZkAmount, mFreight;//商品金额、折扣、运费
    private BigDecimal mYhqAmount = BigDecimal.ZERO, mHbAmount = BigDecimal.ZERO;//优惠券、红包
    /**
     * "" means none chosen, and that value is passed unchanged to presenter.save.
     */
    private String mCouponId = "", mBonusId = "";
    /**
     * Stays null until getAddress or the address dialog sets it, and submit is refused while it is
     * null.
     */
    private JSONObject mAddress;
    private ArrayList<JSONObject> mGoods = new ArrayList<>();
    private ArrayList<JSONObject> mCoupons = new ArrayList<>();
    private ArrayList<JSONObject> mAddresses = new ArrayList<>();
    private ArrayList<PayEntity> mPayList = new ArrayList<>();
    private RechargePayAdapter mPayAdapter;
    /**
     * Index of the checked pay row; click() uses it to uncheck the previous row.
     */
    private int mLastPosition = 0;
    private SettlementPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_v2);
        ButterKnife.bind(this);
        setToolBar("确认订单");
        presenter = new SettlementPresenter(this);
        mGoodsList = getIntent().getStringExtra("goodsList");
        try {
            JSONObject calculate = new JSONObject(getIntent().getStringExtra("calculate"));
            JSONObject amount = calculate.getJSONObject("data");
            mListAmount = new BigDecimal(amount.getString("GoodsAmount"));
            mZkAmount = new BigDecimal(amount.getString("Discount"));
            mFreight = new BigDecimal(amount.getString("Freight"));
            JSONArray list = calculate.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                mGoods.add(list.getJSONObject(i));
            }
            // Quantity is trimmed for display. Example: "3.00" shows as 3, and "10.00" strips to
            // 1E+1 but toPlainString prints 10.
            tvJs.setText("共" + new BigDecimal(amount.getString("Quantity")).stripTrailingZeros().toPlainString() + "件商品");
            // signum is used because it treats "0.00" as zero regardless of scale.
            tvPsfs.setText(mFreight.signum() == 0 ? "快递配送（包邮）" : "快递配送（运费" + SymbolHelp.rmb + mFreight + "）");
        } catch (JSONException e) {
            ShowUtils.showErrorLog(e);
            // Resets all three amounts together so later arithmetic never meets a null.
            mListAmount = mZkAmount = mFreight = BigDecimal.ZERO;
        }
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        rvGoods.setAdapter(new PerfectAdapter<JSONObject>(this, R.layout.item_settlement_goods, mGoods) {
            @Override
            public void setData(PerfectViewholder holder, JSONObject line) {
                holder.setText(R.id.tv_js_name, line.optString("Goods_Title"))
                        .setText(R.id.tv_js_spec, line.optString("Drug_Spec"))
                        .setText(R.id.tv_js_price, SymbolHelp.rmb + line.optString("Sell_Price") + " x"
                                + new BigDecimal(line.optString("Quantity")).stripTrailingZeros().toPlainString());
                GlideUtils.setImage(line.optString("ImgUrl"), holder.getView(R.id.iv_js_goods));
            }
        });
        mPayAdapter = new RechargePayAdapter(this, mPayList);
        mPayAdapter.setClickListener(this);
        rvPays.setLayoutManager(new LinearLayoutManager(this));
        rvPays.setAdapter(mPayAdapter);
        // Strikes through the original goods amount shown beside the payable total.
        teOldAllprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        srlSettlement.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.getCoupon(mGoodsList);
            }
        });
        showTotal();
        presenter.getCoupon(mGoodsList);
    }

    //应付 = 商品金额 - 折扣 - 优惠券 - 红包（不低于 0）+ 运费
    private BigDecimal payable() {
        // Example: goods 100, discount 10, coupon 20, red packet 80 gives -10. That is floored to
        // 0, freight 6 is added, and the result is 6.00. Freight is never reduced by the
        // deductions.
        BigDecimal pay = mListAmount.subtract(mZkAmount).subtract(mYhqAmount).subtract(mHbAmount);
        return pay.max(BigDecimal.ZERO).add(mFreight).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    private void showTotal() {
        tvAmountList.setText(SymbolHelp.rmb + mListAmount);
        tvAmountZk.setText("-" + SymbolHelp.rmb + mZkAmount);
        tvAmountYhq.setText("-" + SymbolHelp.rmb + mYhqAmount);
        tvAmountHb.setText("-" + SymbolHelp.rmb + mHbAmount);
        teAllprice.setText(SymbolHelp.rmb + payable());
        teOldAllprice.setText(SymbolHelp.rmb + mListAmount);
    }

    /**
     * Also records the address that submit will send.
     */
    private void showAddress(JSONObject address) {
        mAddress = address;
        tvKhname.setText(address.optString("AcceptName") + "　" + address.optString("Telphone"));
        tvKhaddress.setText(address.optString("FullAddress"));
    }

    //选择对话框：第 0 项为 none，其后为 list 各行的“Title（金额）”
    private void choose(String title, String none, ArrayList<JSONObject> list, DialogInterface.OnClickListener listener) {
        // Slot 0 is the none choice, so a dialog index of which maps to list at which - 1. Each
        // later slot reads Title followed by the amount in brackets.
        String[] items = new String[list.size() + 1];
        items[0] = none;
        for (int i = 0; i < list.size(); i++) {
            items[i + 1] = list.get(i).optString("Title") + "（" + SymbolHelp.rmb + list.get(i).optString("Amount") + "）";
        }
        new AlertDialog.Builder(this).setTitle(title).setItems(items, listener).show();
    }

    @OnClick({R.id.rl_address, R.id.ll_hb, R.id.ll_yhq, R.id.ll_psfs, R.id.ll_fplx, R.id.teAddcar, R.id.ll_dkxd, R.id.ivGoodZS})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_address:
                // The dialog mirrors mAddresses one to one, so which indexes it directly. With no
                // addresses loaded, the dialog has no choices.
                String[] items = new String[mAddresses.size()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = mAddresses.get(i).optString("AcceptName") + "　" + mAddresses.get(i).optString("FullAddress");
                }
                new AlertDialog.Builder(this).setTitle("选择收货地址").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showAddress(mAddresses.get(which));
                    }
                }).show();
                break;
            case R.id.ll_yhq:
                choose("选择优惠券", "不使用优惠券", mCoupons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Slot 0 maps to null, which resets the id, the amount and the label
                        // together.
                        JSONObject coupon = which == 0 ? null : mCoupons.get(which - 1);
                        mCouponId = coupon == null ? "" : coupon.optString("Id");
                        mYhqAmount = coupon == null ? BigDecimal.ZERO : new BigDecimal(coupon.optString("Amount"));
                        tvYhq.setText(coupon == null ? "不使用优惠券" : coupon.optString("Title"));
                        showTotal();
                    }
                });
                break;
            case R.id.ll_hb:
                // Sends the goods amount minus discount and coupon, before the red packet and
                // freight; for example 100 - 10 - 20 sends "70". The red-packet dialog appears
                // later, from getHb.
                presenter.getHb(1, 20, mListAmount.subtract(mZkAmount).subtract(mYhqAmount).toString());
                break;
            case R.id.ivGoodZS:
                rvGoods.setVisibility(rvGoods.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.teAddcar:
                // The address is checked before the pay list, so a missing address is reported
                // first.
                if (mAddress == null) {
                    ShowUtils.showToast("请选择收货地址");
                    return;
                }
                if (mPayList.isEmpty()) {
                    ShowUtils.showToast("请选择支付方式");
                    return;
                }
                presenter.save(mPayList.get(mLastPosition).getPayId(), mAddress.optString("AcceptName"),
                        mAddress.optString("Telphone"), mAddress.optString("FullAddress"), etRemark.getText().toString(),
                        mCouponId, "安卓端", mGoodsList, mBonusId);
                break;
        }
    }

    @Override
    public void click(int type, int position) {
        // Only the old and new rows are redrawn. This relies on mLastPosition matching the checked
        // row, which getPayState sets up by checking row 0 and resetting the index to 0.
        mPayList.get(mLastPosition).setCheck(false);
        mPayList.get(position).setCheck(true);
        mPayAdapter.notifyItemChanged(mLastPosition);
        mPayAdapter.notifyItemChanged(position);
        mLastPosition = position;
    }

    @Override
    public void getCoupon(JSONObject data) throws JSONException {
        // The list is rebuilt from scratch on each response, so a refresh replaces the old
        // coupons; the label shows the new count.
        mCoupons.clear();
        JSONArray list = data.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            mCoupons.add(list.getJSONObject(i));
        }
        tvYhq.setText(mCoupons.isEmpty() ? "暂无可用优惠券" : mCoupons.size() + "张可用");
    }

    @Override
    public void getAddress(JSONObject data) throws JSONException {
        mAddresses.clear();
        JSONArray list = data.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            mAddresses.add(list.getJSONObject(i));
            // 默认地址优先，否则取第一条
            if (i == 0 || list.getJSONObject(i).optString("IsDefault").equals("1")) {
                showAddress(list.getJSONObject(i));
            }
        }
    }

    @Override
    public void getPayState(JSONObject data) throws JSONException {
        // Clearing the list and resetting the index keeps mLastPosition pointing at row 0, which
        // is the row checked below.
        mPayList.clear();
        mLastPosition = 0;
        JSONArray list = data.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject jsonObject = list.getJSONObject(i);
            PayEntity payEntity = new PayEntity();
            payEntity.setCheck(i == 0);
            // The explanation is cleared so a new credit figure is only shown after getCredit.
            payEntity.setExplain("");
            payEntity.setPayId(jsonObject.getString("PayId"));
            payEntity.setPayName(jsonObject.getString("PayType"));
            payEntity.setPayImageUrl(jsonObject.getString("LogoUrl"));
            mPayList.add(payEntity);
        }
        mPayAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCredit(JSONObject data) throws JSONException {
        // 授信余额显示在授信支付一行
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
        Bundle bundle = new Bundle();
        bundle.putString("djbh", order.getString("OrderNo"));
        bundle.putFloat("amount", (float) order.getDouble("Amount"));
        // 在线支付的订单去支付，货到付款、授信支付的订单已下单成功
        if (order.getString("PayStatus").equals("1")) {
            // Only PayActivity gets "second", and only SaveOrderSateActivity gets "state".
            bundle.putInt("second", order.getInt("Second"));
            startActivity(new Intent(this, PayActivity.class).putExtras(bundle));
        } else {
            bundle.putString("state", "下单成功！");
            startActivity(new Intent(this, SaveOrderSateActivity.class).putExtras(bundle));
        }
        // Closes the confirm screen so back does not return to an order that has already been
        // placed.
        finish();
    }

    @Override
    public void getHb(final JSONObject data) throws JSONException {
        // The list is local and captured by the dialog listener, so each fetch works on its own
        // red packets.
        final ArrayList<JSONObject> hbList = new ArrayList<>();
        JSONArray list = data.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            hbList.add(list.getJSONObject(i));
        }
        choose("选择红包", "不使用红包", hbList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONObject hb = which == 0 ? null : hbList.get(which - 1);
                mBonusId = hb == null ? "" : hb.optString("Id");
                // The chosen red packet's amount feeds payable() through showTotal, and its id is
                // sent as the last argument of save.
                mHbAmount = hb == null ? BigDecimal.ZERO : new BigDecimal(hb.optString("Amount"));
                tvHb.setText(hb == null ? "不使用红包" : hb.optString("Title"));
                showTotal();
            }
        });
    }

    @Override
    public void errorCoupon(String message) {
        tvYhq.setText("暂无可用优惠券");
    }

    @Override
    public void errorAddress(String message) {
        // The prompt replaces the header name. mAddress is not cleared, so an address chosen
        // earlier stays usable.
        tvKhname.setText("请添加收货地址");
    }

    @Override
    public void errorPay(String message) {
        ShowUtils.showToast(message);
    }

    @Override
    public void errorCredit(String message) {
        ShowUtils.showLog(message);
    }

    @Override
    public void errorHb(String message) {
        ShowUtils.showToast(message);
    }

    @Override
    public void start() {
        Loading.show();
    }

    @Override
    public void stop() {
        Loading.close();
        // Ends the pull-to-refresh animation whether the request succeeded or failed.
        srlSettlement.finishRefresh();
    }

    @Override
    public void error(String message) {
        ShowUtils.showToast(message);
    }
}
