/*
 * Shows today's remaining lottery draws, a list of winning records, and the rules with their prize
 * names, and lets the user look up a prize by redemption code. Only the count is requested at
 * start. The records, rules and prize replies arrive through LuckDrawView callbacks that fill the
 * text views or the shared list. The list given to the adapter is the same one history refills, so
 * the adapter only needs notifying.
 */
package com.draronix.view.mine;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.basic.base.BaseActivity;
import com.draronix.internet.iview.LuckDrawView;
import com.draronix.internet.presenter.LuckDrawPresenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.adapter.PerfectAdapter;
import zzsk.com.basic_module.adapter.PerfectViewholder;
import zzsk.com.basic_module.utils.ShowUtils;

/**
 * 中奖记录：今日抽奖次数、最新中奖记录、抽奖规则，凭兑奖码领取并查看奖品
 */
public class WinningRecordActivity extends BaseActivity implements LuckDrawView {

    private TextView tvCount;
    private TextView tvRules;
    private EditText etCode;
    private RecyclerView rvRecord;
    /**
     * Shared with the adapter: history refills it in place and then notifies the adapter.
     */
    private ArrayList<JSONObject> list = new ArrayList<>();
    private LuckDrawPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winning_record);
        setToolBar("中奖记录");
        tvCount = findViewById(R.id.tv_count);
        tvRules = findViewById(R.id.tv_rules);
        etCode = findViewById(R.id.et_code);
        rvRecord = findViewById(R.id.rv_record);
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        // Raw PerfectAdapter, so each item arrives as Object and is cast back to the JSONObject it
        // was added as.
        rvRecord.setAdapter(new PerfectAdapter(this, R.layout.item_winning_record, list) {
            @Override
            public void setData(PerfectViewholder holder, Object o) {
                JSONObject record = (JSONObject) o;
                holder.setText(R.id.tv_record_name, record.optString("UserName"));
                holder.setText(R.id.tv_record_prize, record.optString("PrizeName"));
                holder.setText(R.id.tv_record_time, record.optString("Add_Time"));
            }
        });
        findViewById(R.id.btn_prize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed before sending; an empty field is still sent as an empty
                // string.
                presenter.getPrize(etCode.getText().toString().trim());
            }
        });
        presenter = new LuckDrawPresenter(this);
        presenter.getCount();
    }

    @Override
    public void start() {
        showLoadingDialog();
    }

    @Override
    public void stop() {
        dismissLoadingDialog();
    }

    @Override
    public void error(String message) {
        ShowUtils.showToast(message);
    }

    @Override
    public void draw(JSONObject data) throws JSONException {

    }

    @Override
    public void count(JSONObject data) throws JSONException {
        JSONObject count = data.getJSONObject("data");
        // For Count 2 and Total 3 the label ends in 2/3; getString throws JSONException if either
        // field is missing.
        tvCount.setText("今日剩余抽奖次数：" + count.getString("Count") + "/" + count.getString("Total"));
    }

    @Override
    public void history(JSONObject data) throws JSONException {
        JSONArray array = data.getJSONArray("list");
        // Cleared first so each reply replaces the records instead of adding to them.
        list.clear();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        rvRecord.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void rules(JSONObject data) throws JSONException {
        JSONArray prizes = data.getJSONArray("list");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < prizes.length(); i++) {
            // Names are joined with 、, with no separator before the first, e.g. A and B give A、B.
            names.append(i == 0 ? "" : "、").append(prizes.getJSONObject(i).getString("PrizeName"));
        }
        // The rule text comes from the data object and the prize names from list, placed on a new
        // line.
        tvRules.setText(data.getJSONObject("data").getString("Rule") + "\n奖品：" + names);
    }

    @Override
    public void prize(JSONObject data) throws JSONException {
        JSONObject prize = data.getJSONObject("data");
        // A null button listener just closes the dialog when the close button is tapped.
        new AlertDialog.Builder(this)
                .setTitle("奖品详情")
                .setMessage("奖品：" + prize.getString("PrizeName") + "\n兑奖码：" + prize.getString("Code")
                        + "\n状态：" + prize.getString("Status"))
                .setPositiveButton("关闭", null)
                .show();
    }
}
