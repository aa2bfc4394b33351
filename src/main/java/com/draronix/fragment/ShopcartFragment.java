/*
 * Shows the cart and keeps its total in step with the checked lines. Lines are the server's
 * JSONObjects. Checking a line edits that object locally, then either saves the selection, whose
 * reply reloads the list, or, when nothing is checked, resets the total locally. Every reload ends
 * in calculation, which clears mCalculate and asks the presenter for a new total. Settlement is
 * allowed only after calculation(JSONObject) has stored a result, and update, delete and clear
 * replies each reload the cart.
 */
package com.draronix.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.basic.base.BaseFragment;
import com.draronix.basic.view.Loading;
import com.draronix.internet.iview.ShoppingCarView;
import com.draronix.internet.presenter.ShoppingCarPresenter;
import com.draronix.view.goods.settlement.SettlementV2Activity;
import com.draronix.view.main.HomeActivity;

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
import zzsk.com.basic_module.view.InputBuyNumDialog;

/**
 * 购物车
 */
public class ShopcartFragment extends BaseFragment implements ShoppingCarView, View.OnClickListener {

    private ShoppingCarPresenter presenter;
    private ArrayList<JSONObject> mList = new ArrayList<>();
    private PerfectAdapter<JSONObject> mAdapter;
    private TextView tvTotal, tvEmpty;
    /**
     * Holds the whole reply of the last total request; it is null while no line is checked or
     * while a new total is pending, and that blocks settlement.
     */
    private JSONObject mCalculate;//结算金额
    /**
     * Set in onStop and cleared in onResume, so only a return after the page was fully hidden
     * triggers a reload.
     */
    private boolean stopped;//界面曾离开(如去结算)

    public static ShopcartFragment instance() {
        return new ShopcartFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopcart;
    }

    @Override
    protected void lazyLoad() {
        if (presenter == null) {
            presenter = new ShoppingCarPresenter(this);
        }
        tvTotal = findView(R.id.tv_car_total);
        tvEmpty = findView(R.id.tv_car_empty);
        findView(R.id.tv_car_clear).setOnClickListener(this);
        findView(R.id.tv_car_js).setOnClickListener(this);
        mAdapter = new PerfectAdapter<JSONObject>(getActivity(), R.layout.item_shopcart, mList) {
            @Override
            public void setData(PerfectViewholder holder, final JSONObject line) {
                // The quantity drops trailing zeros, for example "2.00" shows as 2 and "1.50" as
                // 1.5.
                holder.setText(R.id.tv_car_name, line.optString("Goods_Title"))
                        .setText(R.id.tv_car_spec, line.optString("Drug_Spec"))
                        .setText(R.id.tv_car_price, SymbolHelp.rmb + line.optString("Sell_Price"))
                        .setText(R.id.tv_car_num, new BigDecimal(line.optString("Quantity")).stripTrailingZeros().toPlainString());
                GlideUtils.setImage(line.optString("ImgUrl"), holder.getView(R.id.iv_car_goods));
                CheckBox cbCheck = holder.getView(R.id.cb_car_check);
                // Detaching the listener first stops setChecked on a recycled row from firing the
                // listener bound for the previous line.
                cbCheck.setOnCheckedChangeListener(null);
                cbCheck.setChecked(line.optString("IsChecked").equals("Y"));
                cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        try {
                            // The flag is written into the shared line object so goodsList and
                            // later binds see the new state.
                            line.put("IsChecked", isChecked ? "Y" : "N");
                        } catch (JSONException e) {
                            ShowUtils.showErrorLog(e);
                        }
                        // 勾选保存到服务器；全不选时只在本地合计
                        String chosen = goodsList();
                        if (chosen.isEmpty()) {
                            calculation();
                        } else {
                            presenter.save(chosen);
                        }
                    }
                });
                holder.setOnCLickListener(R.id.tv_car_num, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputBuyNumDialog dialog = InputBuyNumDialog.init(getActivity());
                        dialog.setZbz(1);
                        // Stock caps the quantity that can be entered, and is 0 when the field is
                        // absent.
                        dialog.setMax((float) line.optDouble("Stock", 0));
                        dialog.addResultBuyNum(new InputBuyNumDialog.OnResultBuyNum() {
                            @Override
                            public void result(Object data) {
                                presenter.update(line.optString("Article_Id"), line.optString("Fabh"), "", (float) data);
                            }
                        });
                        // The dialog opens on the current quantity, or 1 when it is absent.
                        dialog.showDialog((float) line.optDouble("Quantity", 1));
                    }
                });
                holder.setOnCLickListener(R.id.tv_car_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.delete(line.optString("Cart_Id"));
                    }
                });
            }
        };
        RecyclerView rvCar = findView(R.id.rv_car);
        rvCar.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCar.setAdapter(mAdapter);
        presenter.getData();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 购物车页显示时从其他界面回来(如下单后)重新加载
        if (stopped && presenter != null && getUserVisibleHint()) {
            // getUserVisibleHint limits the reload to when this page is the one being shown.
            presenter.getData();
        }
        stopped = false;
    }

    //选中的购物车行
    private String goodsList() {
        StringBuilder builder = new StringBuilder();
        for (JSONObject line : mList) {
            if (line.optString("IsChecked").equals("Y")) {
                // For example, checked lines with Cart_Id 12 and 15 give "12,15"; no checked line
                // gives an empty string.
                builder.append(builder.length() > 0 ? "," : "").append(line.optString("Cart_Id"));
            }
        }
        return builder.toString();
    }

    private void calculation() {
        // Cleared before the request, so a settlement tap while the total is pending is refused.
        mCalculate = null;
        if (goodsList().isEmpty()) {
            tvTotal.setText("合计：" + SymbolHelp.rmb + "0.00");
        } else {
            presenter.calculation(goodsList());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_car_clear:
                presenter.clear();
                break;
            case R.id.tv_car_js:
                if (mCalculate == null) {
                    ShowUtils.showToast("请选择要结算的商品");
                    return;
                }
                // Settlement receives the same comma-separated ids that the stored total was
                // calculated for.
                startActivity(new Intent(getActivity(), SettlementV2Activity.class)
                        .putExtra("goodsList", goodsList())
                        .putExtra("calculate", mCalculate.toString()));
                break;
        }
    }

    @Override
    public void getCarData(JSONObject data) throws JSONException {
        mList.clear();
        JSONArray list = data.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            mList.add(list.getJSONObject(i));
        }
        mAdapter.notifyDataSetChanged();
        tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        // The badge gets the number of cart lines, not the summed quantity, and is set only when
        // the host is HomeActivity.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setShopCarCount(String.valueOf(mList.size()));
        }
        // Recalculates after every reload so the total matches the checked flags the server just
        // returned.
        calculation();
    }

    @Override
    public void calculation(JSONObject data) throws JSONException {
        // Stored before parsing, so settlement is enabled even if the fields read below are
        // missing.
        mCalculate = data;
        JSONObject amount = data.getJSONObject("data");
        tvTotal.setText("合计：" + SymbolHelp.rmb + amount.getString("PayAmount") + "（含运费" + SymbolHelp.rmb + amount.getString("Freight") + "）");
    }

    @Override
    public void saveCar(JSONObject data) throws JSONException {
        // The save reply is parsed as a full cart list and handled like a fresh load.
        getCarData(data);
    }

    @Override
    public void updateCar(JSONObject data) {
        presenter.getData();
    }

    @Override
    public void delCar(JSONObject data) {
        presenter.getData();
    }

    @Override
    public void clearCar(JSONObject data) {
        presenter.getData();
    }

    @Override
    public void updateError(String message) {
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
        ShowUtils.showToast(message);
    }
}
