/*
 * Shows a fixed nine-row purchase-request form in a RecyclerView and keeps each row's typed text
 * in its MineBean. When the submit button is tapped, it sends all rows, plus the stored username
 * and id, as one JSON body. initRecycle builds the rows once, and the adapter's TextWatcher copies
 * edits into the beans as they happen, so postData only has to read the list by index. If the
 * server's reply parses, its message is shown and the screen closes.
 */
package com.draronix.view.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draronix.R;
import com.draronix.basic.base.BaseActivity;
import com.draronix.basic.utils.http.HttpHelper;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.bean.main.MineBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.adapter.PerfectAdapter;
import zzsk.com.basic_module.adapter.PerfectViewholder;
import zzsk.com.basic_module.manager.AppManager;
import zzsk.com.basic_module.utils.SharedPreferencesUtils;
import zzsk.com.basic_module.utils.ShowUtils;

public class NewPurchaseActivity extends BaseActivity {

    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    /**
     * Backing rows for the form; each MineBean holds a label and the current text, which the field
     * watchers keep up to date.
     */
    private ArrayList<MineBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_purchase);
        // Binding must come before initRecycle, which uses the bound recycleview.
        ButterKnife.bind(this);
        setToolBar("新增采购");
        initRecycle();
    }

    /**
     * Row order is part of the contract. postData reads indexes 0 to 8 by position,
     * and the numeric-input check below also goes by position, so inserting or reordering rows
     * changes which JSON key each value goes to.
     */
    private void initRecycle() {
        list.add(new MineBean("　药品名称：", ""));
        list.add(new MineBean("　生产厂家：", ""));
        list.add(new MineBean("　　　规格：", ""));
        list.add(new MineBean("　　有效期：", ""));
        list.add(new MineBean("　　中包装：", ""));
        list.add(new MineBean("　需求数量：", ""));
        list.add(new MineBean("求购人电话：", ""));
        list.add(new MineBean("　　　价格：", ""));
        list.add(new MineBean("　　　留言：", ""));

        recycleview.setLayoutManager(new LinearLayoutManager(AppManager.context));
        recycleview.setAdapter(new PerfectAdapter(AppManager.context, R.layout.item_new, list) {
            @Override
            public void setData(PerfectViewholder holder, Object item) {
                final MineBean bean = (MineBean) item;
                holder.setText(R.id.teName, bean.getName());
                EditText editText = holder.getView(R.id.edValue);
                // A reused field drops the watcher of the row it showed before (kept in its tag),
                // then shows this row's own value.
                editText.removeTextChangedListener((TextWatcher) editText.getTag());
                editText.setText(bean.getValue());
                // Rows 4 to 7 (中包装, 需求数量, 求购人电话, 价格) get a number keyboard and the rest get plain
                // text; both branches are needed because a recycled field may still carry the
                // other row's input type.
                if (holder.getPosition() == 4 || holder.getPosition() == 5 || holder.getPosition() == 6 || holder.getPosition() == 7) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                // The watcher captures this row's bean, so every keystroke updates the right row
                // even after the view is recycled; it is kept in the tag so the next bind can
                // detach it.
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        bean.setValue(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                // The watcher is attached only after the setText above, so filling in the stored
                // value does not feed back into the bean.
                editText.setTag(watcher);
                editText.addTextChangedListener(watcher);

            }
        });
    }

    // Escapes a value for embedding inside a JSON string literal
    private static String escape(String value) {
        // JSONObject.quote escapes the text and wraps it in double quotes, which the substring
        // then strips: ab"c becomes "ab\"c" and then ab\"c. A null value becomes the text null
        // through String.valueOf.
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Row indexes map to keys as 0 buy_goods, 1 product_name, 2 buy_spec, 3 buy_time, 4 buy_zbz, 5
     * buy_number, 6 buy_tel, 7 buy_price, 8 message.
     */
    private void postData() {
        // The body is built by concatenation. Every user-entered or stored value goes through
        // escape so a quote in the input cannot end a JSON string early. article_id,
        // PageIndex and pageSize are always sent empty.
        String value = "{\"type\":\"insertReply\",\"buy_name\":\"" + escape(SharedPreferencesUtils.init().getStringVlue("username")) + "\",\"buy_tel\":\"" + escape(list.get(6).getValue()) + "\",\"buy_goods\":\"" + escape(list.get(0).getValue()) + "\",\"product_name\":\"" + escape(list.get(1).getValue()) + "\",\"buy_spec\":\"" + escape(list.get(2).getValue()) + "\",\"buy_number\":\"" + escape(list.get(5).getValue()) + "\",\"buy_price\":\"" + escape(list.get(7).getValue()) + "\",\"buy_time\":\"" + escape(list.get(3).getValue()) + "\",\"article_id\":\"\",\"UserID\":\"" + escape(SharedPreferencesUtils.init().getStringVlue("id")) + "\",\"message\":\"" + escape(list.get(8).getValue()) + "\",\"buy_zbz\":\"" + escape(list.get(4).getValue()) + "\",\"PageIndex\":\"\",\"pageSize\":\"\"}";
        // The reply is read as Result[0][0].msg.
        HttpHelper.setValue("http://shop.example:9001/jiekou/app_goodsqg.ashx", value).loadDate(new OnLoadResult() {
            @Override
            public void loadValue(JSONObject json) {
                // The toast and finish run only if the whole Result[0][0].msg path parses;
                // otherwise the stack trace is printed and the form stays open with its values.
                try {
                    JSONArray array = json.getJSONArray("Result");
                    JSONArray firstArray = (JSONArray) array.get(0);
                    JSONObject jsonObject = (JSONObject) firstArray.get(0);
                    ShowUtils.showToast(jsonObject.getString("msg"));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A transport error arrives here and nothing happens, so the user stays on the form.
            @Override
            public void loadError(String error) {

            }
        });
    }

    @OnClick(R.id.btnLog)
    public void onViewClicked() {
        // Reached through the debounced click listener set up in NewPurchaseActivity_ViewBinding.
        postData();
    }
}
