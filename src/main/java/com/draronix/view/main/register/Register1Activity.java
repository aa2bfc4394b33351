/*
 * Runs the first registration step: check the phone number, send an SMS code, then verify the
 * entered code. Tapping send validates the number locally and asks Register1Presenter to check it.
 * The phone callback then requests the code, and send stores the returned cookid and starts a
 * 60-second countdown that keeps the send label disabled. Tapping next requires that cookid, and a
 * successful check opens Register2Activity with the phone number.
 */
package com.draronix.view.main.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.basic.base.BaseActivity;
import com.draronix.basic.view.Loading;
import com.draronix.internet.iview.Register1View;
import com.draronix.internet.presenter.Register1Presenter;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.RegexUtils;
import zzsk.com.basic_module.utils.ShowUtils;

/**
 * 注册第一步：手机号核对、短信验证码发送(60 秒后可重发)与校验
 */
public class Register1Activity extends BaseActivity implements Register1View, View.OnClickListener {
    private EditText etPhone;
    private EditText etCode;
    private TextView tvSend;
    private Button btnNext;
    private Register1Presenter presenter;
    private String phone;
    /**
     * Token from the send reply; it stays null until a code has been sent, and onClick uses that
     * to refuse verification.
     */
    private String cookid;
    /**
     * Seconds left before the code can be resent.
     */
    private int recLen;

    Handler handler = new Handler();
    /**
     * Runs once a second: starting from 60 the label reads 59s, 58s and so on, and at 0 it stops
     * rescheduling and re-enables the label in red.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            recLen--;
            if (recLen != 0) {
                tvSend.setText(recLen + "s后重新发送");
                handler.postDelayed(this, 1000);
            } else {
                tvSend.setText("重新发送验证码");
                tvSend.setEnabled(true);
                tvSend.setTextColor(getResources().getColor(R.color.red));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register1);
        setToolBar("注册");
        etPhone = findViewById(R.id.et_register_phone);
        etCode = findViewById(R.id.et_register_code);
        tvSend = findViewById(R.id.tv_register_send);
        btnNext = findViewById(R.id.btn_register_next);
        tvSend.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        presenter = new Register1Presenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the countdown from touching views after the activity is
        // gone.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_send:
                // Kept in a field because phone() and check() reuse this number after the server
                // replies.
                phone = etPhone.getText().toString();
                if (!RegexUtils.checkMobile(phone)) {
                    ShowUtils.showToast("号码格式错误");
                    return;
                }
                presenter.phone(phone);
                break;
            case R.id.btn_register_next:
                String code = etCode.getText().toString();
                if (cookid == null) {
                    ShowUtils.showToast("请先获取验证码");
                    return;
                }
                if (code.isEmpty()) {
                    ShowUtils.showToast("未填写验证码");
                    return;
                }
                presenter.check(code, cookid);
                break;
        }
    }

    private void startCountdown() {
        recLen = 60;
        tvSend.setEnabled(false);
        tvSend.setText(recLen + "s后重新发送");
        tvSend.setTextColor(getResources().getColor(R.color.gray));
        // The label stays disabled until the count reaches 0, so only one countdown runs at a
        // time.
        handler.postDelayed(countdownTask, 1000);
    }

    @Override
    public void phone(JSONObject data) throws JSONException {
        // 号码可以注册：发送验证码
        presenter.send(phone);
    }

    @Override
    public void send(JSONObject data) {
        cookid = data.optJSONObject("data").optString("cookid");
        // Shows the server's message if the reply has one, otherwise a default text.
        ShowUtils.showToast(data.optString("message", "验证码已发送"));
        startCountdown();
    }

    @Override
    public void check(JSONObject data) {
        startActivity(new Intent(this, Register2Activity.class).putExtra("phone", phone));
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
