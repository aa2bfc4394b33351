/*
 * Changes or resets a password. The "type" extra picks the title and, when it equals "找回密码", hides
 * and skips the old-password field. submit validates the inputs before calling
 * PasswordPresenter.update. On success, update stores the new password locally, except in the
 * reset case, then shows the server message and closes.
 */
package com.draronix.view.main;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.basic.base.BaseActivity;
import com.draronix.basic.view.Loading;
import com.draronix.internet.iview.PasswordView;
import com.draronix.internet.presenter.PasswordPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;
import zzsk.com.basic_module.utils.ShowUtils;

/**
 * 修改密码；extras "type"(标题，"找回密码"时不需原密码)和 "phone"(账号，没有时为登录名)
 */
public class ModifyPasswordActivity extends BaseActivity implements PasswordView {
    private EditText etOld, etNew, etNew2;
    private boolean isFind;
    private PasswordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        String type = getIntent().getStringExtra("type");
        // Comparing from the literal side makes a missing "type" extra count as not a reset.
        isFind = "找回密码".equals(type);
        setToolBar(type == null ? "修改密码" : type);
        String phone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.tv_password_phone)).setText("账号：" + (phone == null ? SharedPreferencesUtils.init().getUserName() : phone));
        etOld = findViewById(R.id.et_password_old);
        etNew = findViewById(R.id.et_password_new);
        etNew2 = findViewById(R.id.et_password_new2);
        findViewById(R.id.ll_password_old).setVisibility(isFind ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_password_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        presenter = new PasswordPresenter(this);
    }

    private void submit() {
        // In reset mode the old password is sent as "".
        String oldPwd = isFind ? "" : etOld.getText().toString();
        String newPwd = etNew.getText().toString();
        if (!isFind && oldPwd.isEmpty()) {
            ShowUtils.showToast("请输入原密码");
            return;
        }
        // Checks run in order: old password present, new password at least 6 characters, then both
        // new entries equal. Only the first failure is reported.
        if (newPwd.length() < 6) {
            ShowUtils.showToast("密码不能少于6位");
            return;
        }
        if (!newPwd.equals(etNew2.getText().toString())) {
            ShowUtils.showToast("两次输入的密码不一致");
            return;
        }
        presenter.update(oldPwd, newPwd);
    }

    @Override
    public void update(JSONObject data) throws JSONException {
        // 保存的登录密码随之更新，下次自动登录用新密码
        if (!isFind) {
            // Stored under the key "pasword" exactly as written.
            SharedPreferencesUtils.init().setStringVlue("pasword", etNew.getText().toString());
        }
        // Falls back to "修改成功" when the response has no "message".
        ShowUtils.showToast(data.optString("message", "修改成功"));
        finish();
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
