/*
 * Handles password recovery by phone number and verification code. The send button checks the
 * number and posts a code request, and only on success does it start a 120-second countdown that
 * keeps the button disabled. The confirm button checks the number and code, posts a verification,
 * and on a success message stores the phone, opens ModifyPasswordActivity and finishes. DBManager
 * is opened in onCreate and closed in onDestroy, where pending countdown callbacks are also
 * removed.
 */
package com.draronix.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draronix.R;
import com.draronix.basic.base.BaseActivity;
import com.draronix.basic.utils.http.HttpHelper;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.view.dialog.ShowMessageDialog;
import com.draronix.database.DBManager;

import java.util.List;

import org.json.JSONObject;

import zzsk.com.basic_module.utils.RegexUtils;
import zzsk.com.basic_module.utils.SharedPreferencesUtils;

public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.edUser)
    AutoCompleteTextView edUser;
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.edYZM)
    AutoCompleteTextView edYZM;
    @BindView(R.id.btnFS)
    TextView btnFS;
    private DBManager dbManager;
    /**
     * Seconds left in the countdown, set to 120 by startCountdown and lowered by one on each run
     * of countdownTask.
     */
    private int recLen;
    private String phone;
    
    /**
     * The Handler is created with the activity, so countdownTask runs on the main looper and may
     * update btnFS.
     */
    Handler handler = new Handler();
    /**
     * Example trace: after start the button shows 120s; one second later recLen is 119, shown and
     * reposted, and after the 120th tick recLen reaches 0 and the button is re-enabled in red. The
     * test is != 0, so recLen must start positive.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            recLen--;
            if (recLen !=0){
                btnFS.setText(recLen+"s后重新发送");
                handler.postDelayed(this, 1000);
            }else {
                btnFS.setText("重新发送验证码");
                btnFS.setEnabled(true);
                btnFS.setTextColor(getResources().getColor(R.color.red));
            }

        }
    };

    /**
     * The button is disabled first so no new code request can be sent while a countdown is
     * running.
     */
    private void startCountdown() {
        recLen = 120;
        btnFS.setEnabled(false);
        btnFS.setText(recLen + "s后重新发送");
        handler.postDelayed(countdownTask, 1000);
        btnFS.setTextColor(getResources().getColor(R.color.gray));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        setToolBar("找回密码");
        dbManager = DBManager.initDB();

        // Saved login names feed the suggestion lists of both input fields.
        List<String> loginNames = dbManager.findLoginAll();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, loginNames);

        edUser.setAdapter(adapter);
        edYZM.setAdapter(adapter);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops countdownTask from touching btnFS after the activity is
        // destroyed.
        if (handler != null) {
            // 在Activity销毁时移除倒计时回调
            handler.removeCallbacks(countdownTask);
        }
        dbManager.closeDB();
    }

    @OnClick({R.id.btnFS, R.id.btnLog})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnFS:
                // phone is stored in a field because the btnLog success callback later saves it to
                // preferences.
                phone = edUser.getText().toString();
                if (!RegexUtils.checkMobile(phone)) {
                    ShowMessageDialog.init(activity).setMessage("号码格式错误").show();
                    return;
                }

                // The number in the body has already passed checkMobile. Errors come back through
                // loadError and are shown in a dialog, and only loadValue starts the countdown, so
                // a failed request leaves the button enabled.
                HttpHelper.setValue("http://api.example:9001/jiekou/app_sms_yzm.ashx", "{\"type\":\"改密码获取\"," +
                        "\"phonenum\":\"" + edUser.getText().toString() + "\"" +
                        "}").setShowToast(false).loadDate(new OnLoadResult() {
                    @Override
                    public void loadError(String ts) {
                        ShowMessageDialog.init(activity).setMessage(ts).show();
                    }

                    @Override
                    public void loadValue(JSONObject jsonObject) {
                        startCountdown();

                    }
                });
                break;
            case R.id.btnLog:
                phone = edUser.getText().toString();
                if (!RegexUtils.checkMobile(phone)) {
                    ShowMessageDialog.init(activity).setMessage("号码格式错误").show();
                    return;
                }
                // The code must be non-empty, and JSONObject.quote escapes quotes and backslashes
                // in it before it is placed in the body.
                String dcode = edYZM.getText().toString();
                if (dcode.isEmpty()){
                    ShowMessageDialog.init(activity).setMessage("未填写验证码").show();
                    return;
                }

                // userid is read from the preference key "id" at request time.
                HttpHelper.setValue("http://api.example:9001/jiekou/app_yzm_yz.ashx", "{\"type\":\"修改密码\"," +
                        "\"userid\":\""+ SharedPreferencesUtils.init().getStringVlue("id")+"\"," +
                        "\"phonenum\":\"" + phone + "\",\"yzm\":"+JSONObject.quote(dcode) +
                        "}").setShowToast(false).loadDate(new OnLoadResult() {
                    @Override
                    public void loadError(String ts) {
                        ShowMessageDialog.init(activity).setMessage(ts).show();
                    }

                    @Override
                    public void loadValue(JSONObject jsonObject) {
                        try {
                            // Expects the first object of the first inner array under Result; a
                            // missing level or key throws and is shown by the catch below.
                            JSONObject result = jsonObject.getJSONArray("Result").getJSONArray(0).getJSONObject(0);
                            String message=result.getString("ts");
                            // Success is judged by the message text containing a fixed substring,
                            // and any other message is shown as is.
                            if (message.contains("成功")){
                                SharedPreferencesUtils.init().setStringVlue("telphone",phone);
                                startActivity(new Intent(activity,ModifyPasswordActivity.class)
                                        .putExtra("type","找回密码")
                                        .putExtra("phone",result.getString("user_name")));
                                // Finishing removes this screen, so going back from
                                // ModifyPasswordActivity does not return here.
                                finish();
                            }else {
                                ShowMessageDialog.init(activity).setMessage(message).show();
                            }


                        }catch (Exception e){
                            ShowMessageDialog.init(activity).setMessage(e.toString()).show();

                        }

                    }
                });
                break;
        }
    }
}
