/*
 * Shows one order passed in as a MallBean extra, loads its goods lines through
 * OrderDetailsPresenter and, for status-1 orders, runs a payment countdown of mMaxSecond seconds.
 * initList reads the extra and fills the header before the presenter is asked for lines, because
 * it sets the order number that request uses. For status 1, a TimerUtils calls onResultTime on
 * each tick, and a TimePresenter fetches server time in onResume so resultSystemTime can reset the
 * remaining seconds from the order's creation time. Goods rows report taps through click, which
 * opens the goods page or an evaluation screen; onActivityResult writes the evaluation result back
 * into the row.
 */
package com.draronix.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draronix.R;
import com.draronix.adapter.OrderDetailsGoodsAdapter;
import com.draronix.basic.AdapterClickListener;
import com.draronix.basic.base.BaseActivity;
import com.draronix.basic.view.Loading;
import com.draronix.bean.goods.MallBean;
import com.draronix.bean.mine.OrderTrackBean;
import com.draronix.internet.iview.GetTimeView;
import com.draronix.internet.iview.OrderDetailsView;
import com.draronix.internet.presenter.OrderDetailsPresenter;
import com.draronix.internet.presenter.TimePresenter;
import com.draronix.view.goods.GoodsDetailActivity;
import com.draronix.view.goods.PayActivity;
import com.draronix.view.goods.ReleaseEvaluateActivity;
import com.draronix.view.main.HomeActivity;
import com.draronix.view.main.XiaoXiActivity;
import com.draronix.view.utils.OnTimeResultListener;
import com.draronix.view.utils.TimerUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.ActivityManager;
import zzsk.com.basic_module.anima.AnimUtils;
import zzsk.com.basic_module.manager.AppManager;
import zzsk.com.basic_module.utils.ShowUtils;

public class OrderDetailActivity extends BaseActivity implements AdapterClickListener, GetTimeView, OrderDetailsView, OnTimeResultListener {
    @BindView(R.id.orderdetail_ddbh)
    TextView orderdetailDdbh;
    @BindView(R.id.orderdetail_xdsj)
    TextView orderdetailXdsj;
    @BindView(R.id.orderdetail_fkzt)
    TextView orderdetailFkzt;
    @BindView(R.id.orderdetail_spqd)
    TextView orderdetailSpqd;
    @BindView(R.id.orderdetail_zffs)
    TextView orderdetailZffs;
    @BindView(R.id.orderdetail_spzj)
    TextView orderdetailSpzj;
    @BindView(R.id.orderdetail_yfkje)
    TextView orderdetailYfkje;
    @BindView(R.id.rv_orderdetail_spqd)
    RecyclerView rvOrderdetailSpqd;
    @BindView(R.id.order_detail_img)
    ImageView orderDetailImg;
    @BindView(R.id.tv_count_time)
    TextView tvCountTime;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    private String mDjbh;
    private String mCreateTime;
    private List<OrderTrackBean> mList = new ArrayList<>();
    private OrderDetailsGoodsAdapter mAdapter;
    /**
     * Whether the goods list is currently expanded; it is passed to the animation and then flipped
     * on each tap.
     */
    private boolean isShow = false;
    /**
     * Length of the payment window in seconds (1800 = 30 minutes); mSecond holds what is left and
     * is lowered by each timer callback.
     */
    private int mMaxSecond = 1800;
    private int mSecond = mMaxSecond;
    /**
     * Used in the header and in the pay bundle; if the order amount fails to parse, this initial
     * value stays.
     */
    private float mAmount = 10000000000f;
    private boolean isShowTime = false;
    private TimerUtils tUtils;
    private TimePresenter presenter;

    private final int REQUEST_CODE_PAY = 18;
    private final int REQUEST_CODE_PL = 19;

    /**
     * Row whose evaluation screen was opened, so its result can be written back; -1 means none has
     * been opened.
     */
    private int mReleasePosition = -1;
    private OrderDetailsPresenter mPresenter;
    private boolean isShowPl = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        setToolBar("订单详情");
        initList();
        mPresenter = new OrderDetailsPresenter(this);
        // Must follow initList, which sets mDjbh and the status flags read below.
        mPresenter.getData(mDjbh);
        // The countdown, its timer and the server-time presenter exist only for status 1, so later
        // uses of tUtils and presenter depend on this branch.
        if (isShowTime) {
            llPay.setVisibility(View.VISIBLE);
            tUtils = new TimerUtils();
            tUtils.startTiming(this);
            presenter = new TimePresenter(this);
        }
        mAdapter = new OrderDetailsGoodsAdapter(this, mList);
        mAdapter.setClickListener(this);
        mAdapter.setShowPl(isShowPl);
        rvOrderdetailSpqd.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvOrderdetailSpqd.setAdapter(mAdapter);
        rvOrderdetailSpqd.setHasFixedSize(true);
        rvOrderdetailSpqd.setNestedScrollingEnabled(false);
    }

    private void initList() {
        MallBean bean = (MallBean) getIntent().getSerializableExtra("mallBean");
        // Status 7 turns on the evaluation buttons in the goods list and status 1 turns on the
        // payment countdown; any other status shows neither.
        isShowPl = bean.getFukuanstatus().equals("7");
        isShowTime = bean.getFukuanstatus().equals("1");
        mDjbh = bean.getDingdanbh();
        mCreateTime = bean.getAdd_time();
        try {
            mAmount = Float.parseFloat(bean.getDingdanjine());
        } catch (NumberFormatException e) {
            ShowUtils.showToast("订单总金额出现异常");
        }
        orderdetailDdbh.setText("单据编号：" + mDjbh);
        orderdetailXdsj.setText("下单时间：" + mCreateTime);
        orderdetailFkzt.setText("付款状态：" + bean.getFukuanName());
        orderdetailZffs.setText("支付方式：" + bean.getZffs());
        orderdetailYfkje.setText("应付金额：" + mAmount);
        orderdetailSpzj.setText("商品总价：" + bean.getPrice());
    }

    @OnClick({R.id.orderdetail_spqd, R.id.tv_pay, R.id.order_detail_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.orderdetail_spqd:
            case R.id.order_detail_img:
                // The list is made visible on the first tap if it is GONE, so the expand animation
                // has something to show.
                if (rvOrderdetailSpqd.getVisibility() == View.GONE) {
                    rvOrderdetailSpqd.setVisibility(View.VISIBLE);
                }
                AnimUtils.setImageView(orderDetailImg).performAnim2(rvOrderdetailSpqd, isShow);
                isShow = !isShow;
                break;
            case R.id.tv_pay:
                // 支付
                if (mSecond > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("djbh", mDjbh);
                    bundle.putString("state", "支付成功！");
                    bundle.putString("cjcs", "");
                    bundle.putFloat("amount", mAmount);
                    bundle.putInt("second", mSecond - 1);
                    startActivityForResult(new Intent(this, PayActivity.class).putExtras(bundle),
                            REQUEST_CODE_PAY);
                }
                break;
        }
    }

    @Override
    public void getData(JSONObject object) throws JSONException {
        // Goods lines come from list[0].orderDt. Each element becomes an OrderTrackBean appended
        // to mList, which is not cleared first, so a second response would add its rows after the
        // first.
        JSONArray jsonArray = object.getJSONArray("list").getJSONObject(0).getJSONArray("orderDt");
        for (int k = 0; k < jsonArray.length(); k++) {
            JSONObject jsonObject = jsonArray.getJSONObject(k);
            OrderTrackBean bean = new OrderTrackBean();
            bean.setId(jsonObject.getString("Id"));
            bean.setShimg(jsonObject.getString("ImgUrl"));
            bean.setShname(jsonObject.getString("Goods_Title"));
            bean.setShgg(jsonObject.getString("Drug_Spec"));
            bean.setShnum(jsonObject.getString("Quantity"));
            bean.setShprice(jsonObject.getString("Real_Price"));
            bean.setGoodid(jsonObject.getString("Article_Id"));
            // IsCriticism equal to Y, in any letter case, marks the line as already evaluated.
            bean.setEvalute(jsonObject.getString("IsCriticism").equalsIgnoreCase("Y"));
            bean.setAmount(jsonObject.getString("TaxAmount"));
            mList.add(bean);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void start() {
        // Shows the loading overlay while the presenter's request runs; stop closes it.
        Loading.show();
    }

    @Override
    public void stop() {
        Loading.close();
    }

    @Override
    public void error(String msg) {

    }

    @Override
    public void click(int type, int position) {
        // type selects the action: 0 opens the goods detail page, 1 starts an evaluation.
        OrderTrackBean bean = mList.get(position);
        switch (type) {
            case 0:
                // open the goods detail page
                Intent intent = new Intent(AppManager.activity, GoodsDetailActivity.class);
                intent.putExtra("articleid", bean.getGoodid());
                startActivity(intent);
                break;
            case 1:
                // write an evaluation for this item
                mReleasePosition = position;
                // mReleasePosition, set just above, tells onActivityResult which row this result
                // belongs to.
                startActivityForResult(new Intent(AppManager.activity, ReleaseEvaluateActivity.class)
                        .putExtra("articleid", bean.getGoodid())
                        .putExtra("spname", bean.getShname())
                        .putExtra("imageurl", bean.getShimg())
                        .putExtra("orderNo", mDjbh)
                        .putExtra("id", bean.getId()), REQUEST_CODE_PL);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gooddetail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> clazz;
        // action_shouye, action_xiaoxi and action_shoucang open a page through ToActivity.
        // action_huiyuan replaces any open HomeActivity with a new one started with mine=4 and
        // closes this screen. Any other id is consumed without action.
        switch (item.getItemId()) {
            case R.id.action_shouye:
                clazz = HomeActivity.class;
                break;
            case R.id.action_xiaoxi:
                clazz = XiaoXiActivity.class;
                break;
            case R.id.action_shoucang:
                clazz = MyCollectionActivity.class;
                break;
            case R.id.action_huiyuan:
                ActivityManager.finishActivity(HomeActivity.class);
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("mine", "4");
                startActivity(intent);
                finish();
                return true;
            default:
                return true;
        }
        ToActivity(clazz);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PAY) {
            // Any return from PayActivity closes this screen, whatever the result code.
            finish();
        } else if (requestCode == REQUEST_CODE_PL) {
            if (mReleasePosition != -1) {
                // A row counts as evaluated exactly when the evaluation screen returned data,
                // whatever the result code; mReleasePosition is not reset afterwards.
                mList.get(mReleasePosition).setEvalute(data != null);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResultTime() {
        // Counts down one unit per callback; the callback after mSecond reaches 0 calls overTime.
        if (mSecond > 0) {
            mSecond--;
            tvCountTime.setText("支付状态　" + tUtils.getCountDown(mSecond));
        } else {
            overTime();
        }
    }

    private void overTime() {
        tUtils.TimerDestory();
        tvPay.setEnabled(false);
        tvPay.setText("支付关闭");
        tvCountTime.setText("支付状态：支付超时，订单已取消");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // presenter is null unless onCreate set up the countdown; each resume fetches server time
        // again so that time spent away from the screen is taken off.
        if (isShowTime && presenter != null) {
            presenter.systemTime();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tUtils exists only for status-1 orders.
        if (tUtils != null)
            tUtils.TimerDestory();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    public void resultSystemTime(JSONObject object) throws JSONException {
        String mSystemTime = object.getJSONObject("Result").getString("system_time");
        // Remaining time is recomputed from scratch: if tUtils.getCountDown returns 600 for the
        // creation and server times, mSecond becomes 1800 - 600 = 1200; a result of 1800 or more
        // ends payment at once.
        mSecond = mMaxSecond - tUtils.getCountDown(mCreateTime, mSystemTime);
        if (mSecond <= 0) {
            overTime();
        }
    }
}
