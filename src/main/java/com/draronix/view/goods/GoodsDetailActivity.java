/*
 * Shows one product whose id comes from the "articleid" extra. onCreate binds the views and asks
 * GoodsDetailsPresenter for the product and a CommentPresenter, called with 1 and 20, for
 * comments. The getData callback fills the views, stores stock, Fabh and collect state in fields,
 * then requests promotions, which arrive in getProData. Click handlers read those fields, so
 * before getData has run mFabh and mCollectId are empty, isCollect is false and mStock is 0.
 */
package com.draronix.view.goods;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.basic.base.BaseActivity;
import com.draronix.basic.view.Loading;
import com.draronix.internet.iview.CommentView;
import com.draronix.internet.iview.GoodsDetailsView;
import com.draronix.internet.presenter.CommentPresenter;
import com.draronix.internet.presenter.GoodsDetailsPresenter;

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
 * 商品详情："articleid" 为商品ID
 */
public class GoodsDetailActivity extends BaseActivity implements GoodsDetailsView, View.OnClickListener {

    /**
     * Null when the extra is absent; passed unchanged to every presenter call made here.
     */
    private String mArticleId;
    private String mFabh = "";//方案编号
    private String mCollectId = "";//收藏ID
    /**
     * Set from IsCollect and flipped by addCollect and delCollect; decides whether a tap on
     * tv_collect adds or deletes.
     */
    private boolean isCollect = false;
    /**
     * Zero until getData runs; it caps the quantity dialog and chooses between the reminder and
     * add-to-cart views.
     */
    private float mStock = 0;//库存

    private ImageView ivGoods;
    private TextView tvName, tvSpec, tvPrice, tvProm, tvStock, tvCollect, tvDhtx, tvAddCar, tvComment;
    /**
     * Only appended to and never cleared; backs the comment adapter, and its size is the count
     * shown in tvComment.
     */
    private ArrayList<JSONObject> mComments = new ArrayList<>();
    private PerfectAdapter<JSONObject> mCommentAdapter;

    private GoodsDetailsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        setToolBar("商品详情");
        mArticleId = getIntent().getStringExtra("articleid");
        ivGoods = findViewById(R.id.iv_goods);
        tvName = findViewById(R.id.tv_goods_name);
        tvSpec = findViewById(R.id.tv_goods_spec);
        tvPrice = findViewById(R.id.tv_goods_price);
        tvProm = findViewById(R.id.tv_goods_prom);
        tvStock = findViewById(R.id.tv_goods_stock);
        tvCollect = findViewById(R.id.tv_collect);
        tvDhtx = findViewById(R.id.tv_dhtx);
        tvAddCar = findViewById(R.id.tv_add_car);
        tvComment = findViewById(R.id.tv_comment);
        tvCollect.setOnClickListener(this);
        tvDhtx.setOnClickListener(this);
        tvAddCar.setOnClickListener(this);

        // Each row reads UserName, Add_Time and Content with optString, so a missing key shows
        // empty text instead of throwing.
        mCommentAdapter = new PerfectAdapter<JSONObject>(this, R.layout.item_goods_comment, mComments) {
            @Override
            public void setData(PerfectViewholder holder, JSONObject comment) {
                holder.setText(R.id.tv_comment_user, comment.optString("UserName"))
                        .setText(R.id.tv_comment_time, comment.optString("Add_Time"))
                        .setText(R.id.tv_comment_content, comment.optString("Content"));
            }
        };
        RecyclerView rvComment = findViewById(R.id.rv_comment);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setAdapter(mCommentAdapter);

        presenter = new GoodsDetailsPresenter(this);
        presenter.getData(mArticleId);
        // Its start and stop are empty, so loading comments shows no Loading; on error the count
        // shows zero.
        new CommentPresenter(new CommentView() {
            @Override
            public void start() {
            }

            @Override
            public void stop() {
            }

            @Override
            public void error(String message) {
                tvComment.setText("商品评价（0）");
            }

            @Override
            public void getData(JSONObject data) throws JSONException {
                JSONArray list = data.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    mComments.add(list.getJSONObject(i));
                }
                // The count is the entries held, not a server total: a list of 3 items shows
                // 商品评价（3）.
                tvComment.setText("商品评价（" + mComments.size() + "）");
                mCommentAdapter.notifyDataSetChanged();
            }
        }).getData(mArticleId, 1, 20);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_collect:
                // With isCollect true the stored mCollectId is deleted; otherwise the product id
                // is added.
                if (isCollect) {
                    presenter.delCollect(mCollectId);
                } else {
                    presenter.addCollect(mArticleId);
                }
                break;
            case R.id.tv_dhtx:
                presenter.addDhtx(mArticleId);
                break;
            case R.id.tv_add_car:
                InputBuyNumDialog dialog = InputBuyNumDialog.init(this);
                dialog.setZbz(1);
                // The stock read in getData is the dialog's maximum; the add-to-cart view is only
                // visible when it is above zero.
                dialog.setMax(mStock);
                dialog.addResultBuyNum(new InputBuyNumDialog.OnResultBuyNum() {
                    @Override
                    public void result(Object data) {
                        // The cast unboxes data, so the dialog must hand back a Float or this
                        // throws ClassCastException.
                        presenter.addGoods(mArticleId, mFabh, "", (float) data);
                    }
                });
                dialog.showDialog(1);
                break;
        }
    }

    @Override
    public void getData(JSONObject data) throws JSONException {
        // Goods_Title, Prom_Price and Stock use throwing getters, so if one is missing the method
        // stops there, leaving later fields unset and no promotion request sent; optString keys
        // fall back to empty text.
        JSONObject goods = data.getJSONObject("data");
        GlideUtils.setImage(goods.optString("ImgUrl"), ivGoods);
        tvName.setText(goods.getString("Goods_Title"));
        tvSpec.setText("规格：" + goods.optString("Drug_Spec"));
        tvPrice.setText(SymbolHelp.rmb + goods.getString("Prom_Price"));
        mStock = (float) goods.getDouble("Stock");
        mFabh = goods.optString("Fabh");
        mCollectId = goods.optString("CollectId");
        // Only "Y", in any case, counts as collected; a missing IsCollect gives an empty string
        // and false.
        isCollect = goods.optString("IsCollect").equalsIgnoreCase("Y");
        tvCollect.setText(isCollect ? "已收藏" : "收藏");
        // 无货时只能登记到货提醒
        boolean noStock = mStock <= 0;
        // The int cast truncates, so Stock 12.7 shows 库存：12, while 0 or less shows the shortage
        // text with only tvDhtx visible.
        tvStock.setText(noStock ? "暂时缺货" : "库存：" + (int) mStock);
        tvDhtx.setVisibility(noStock ? View.VISIBLE : View.GONE);
        tvAddCar.setVisibility(noStock ? View.GONE : View.VISIBLE);
        // Sent only after the product loads, because it needs the Fabh read above.
        presenter.getPromData(mFabh, mArticleId);
    }

    //促销活动：每行为标题和活动价
    @Override
    public void getProData(JSONObject data) throws JSONException {
        JSONArray list = data.getJSONArray("list");
        StringBuilder proms = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            JSONObject prom = list.getJSONObject(i);
            // Each line is Title, two spaces, SymbolHelp.rmb and Prom_Price, with a newline before
            // every line but the first, so two entries give two lines and no trailing newline.
            proms.append(i > 0 ? "\n" : "").append(prom.optString("Title")).append("  ").append(SymbolHelp.rmb).append(prom.optString("Prom_Price"));
        }
        tvProm.setText(proms);
        // An empty list hides the view instead of showing blank text.
        tvProm.setVisibility(list.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void addDhtx(JSONObject data) throws JSONException {
        ShowUtils.showToast(data.getString("message"));
    }

    @Override
    public void add(JSONObject data) throws JSONException {
        ShowUtils.showToast(data.getString("message"));
    }

    @Override
    public void addCollect(JSONObject data) {
        ShowUtils.showToast("收藏成功");
        isCollect = true;
        // Keeps the new record's Id so the next tap on tv_collect can delete it.
        mCollectId = data.optJSONObject("data").optString("Id");
        tvCollect.setText("已收藏");
    }

    @Override
    public void delCollect(JSONObject data) {
        ShowUtils.showToast("已取消收藏");
        // mCollectId is left as is; with isCollect false the next tap takes the add path, so the
        // old id goes unused.
        isCollect = false;
        tvCollect.setText("收藏");
    }

    @Override
    public void add_error(String message) {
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
