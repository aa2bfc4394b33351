/*
 * Shows the sign-in form, sends the typed name and password to LoginPresenter, and on success
 * saves the returned user profile to shared preferences before closing the screen. onCreate binds
 * the views, opens DBManager and creates the presenter before initEdit runs, because initEdit
 * needs dbManager to fill the name autocomplete with earlier login names. login() copies both
 * fields into mLoginName and mPsd and passes them on with mLoginType. The presenter answers
 * through the LoginView callbacks start, stop, error and login(JSONObject). The last of these
 * hands the first record of the response's "list" array to saveUserValue, which still reads the
 * name and password captured at submit time.
 */
package com.draronix.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draronix.R;
import com.draronix.basic.base.BaseActivity;
import com.draronix.basic.utils.manager.JPushHelpter;
import com.draronix.basic.view.Loading;
import com.draronix.database.DBManager;
import com.draronix.internet.iview.LoginView;
import com.draronix.internet.presenter.LoginPresenter;
import com.draronix.receiver.MsgEvent;
import com.draronix.view.main.register.Register1Activity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;
import zzsk.com.basic_module.utils.ShowUtils;
import zzsk.com.basic_module.utils.SoftkeyboardUtils;

/**
 * 登录界面
 */
public class LogInActivity extends BaseActivity implements LoginView {
    @BindView(R.id.imageClear)
    ImageView imageClear;
    @BindView(R.id.teTs)
    TextView teTs;
    @BindView(R.id.edUser)
    AutoCompleteTextView edUser;
    @BindView(R.id.edPassword)
    EditText edPassword;
    @BindView(R.id.tvTlRight)
    TextView tvTlRight;
    @BindView(R.id.tv_yhm_login)
    TextView tvYhmLogin;
    @BindView(R.id.tv_sjh_login)
    TextView tvSjhLogin;
    @BindView(R.id.rl_user)
    RelativeLayout rlUser;
    @BindView(R.id.rl_psd)
    RelativeLayout rlPsd;

    /**
     * Copied from the username field on each submit and later saved to preferences and to the
     * login history; it stays empty until the first submit.
     */
    private String mLoginName = "";
    private String mPsd = "";
    private boolean isYhmLogin=true;
    /**
     * Passed to the presenter as the third argument and saved under "loginType"; the two tabs
     * switch it between "account" and "phone", and it starts as "account".
     */
    private String mLoginType="account";


    private LoginPresenter presenter;
    private DBManager dbManager;

    /**
     * Fills the username autocomplete with every name DBManager returns from findLoginAll, then
     * attaches the input watchers and the enter-key handler; it must run after onCreate has
     * assigned dbManager.
     */
    private void initEdit() {
        final List<String> list = dbManager.findLoginAll();
        final ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);
        edUser.setAdapter(arrayAdapter);
        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // teTs is only a hint here: five characters leave it visible, six hide it, and
                // login() does not check the length before submitting.
                if (s.length() < 6) {
                    teTs.setVisibility(View.VISIBLE);
                } else {
                    teTs.setVisibility(View.GONE);
                }
                // Any text switches the box to the selected background, and deleting back to zero
                // length restores the unselected one; the username watcher below does the same for
                // rlUser.
                if (s.length() > 0) {
                    rlPsd.setBackgroundResource(R.drawable.dra_login_input_select);
                } else {
                    rlPsd.setBackgroundResource(R.drawable.dra_login_input_unselect);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 0) {
                    rlUser.setBackgroundResource(R.drawable.dra_login_input_select);
                } else {
                    rlUser.setBackgroundResource(R.drawable.dra_login_input_unselect);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Pressing the keyboard's enter key in the password field submits exactly as the login
        // button does.
        SoftkeyboardUtils.onEnterListener(edPassword, new SoftkeyboardUtils.onClickEnterListener() {
            @Override
            public void onClick() {
                login();
            }
        });
    }

    /**
     * Captures both fields at submit time so saveUserValue stores what was sent; empty fields are
     * passed on unchanged, with no local check.
     */
    private void login() {
        mPsd = edPassword.getText().toString();
        mLoginName = edUser.getText().toString();
        presenter.login(mLoginName, mPsd,mLoginType);
    }

    /**
     * Returns quietly on a null record. The six keys read with getString and no has() check
     * (UserId, EntId, UserName, Sex, Telphone, BusinessId) throw JSONException when absent.
     * Because all reads come before the first write, such a record leaves preferences untouched,
     * logs the error and keeps the screen open. Optional keys fall back to "".
     */
    private void saveUserValue(JSONObject object) {
        if (object == null) {
            return;
        }
        String id, entid, groupid, username, sex, birthday, jyfw, nickname, shouhdz, intcode, jgjb, erpdwbh,
                address, qq, msn, email, telphone, avatar, mobile, tag, shouhr, representative, jibie;
        try {
            id = object.getString("UserId");
            entid = object.getString("EntId");
            username = object.getString("UserName");
            sex = object.getString("Sex");
            telphone = object.getString("Telphone");
            String intid = object.getString("BusinessId");
            groupid = object.has("group_id") ? object.getString("group_id") : "";
            birthday = object.has("birthday") ? object.getString("birthday") : "";
            jyfw = object.has("business_scope") ? object.getString("business_scope") : "";
            nickname = object.has("BusinessName") ? object.getString("BusinessName") : "";
            shouhdz = object.has("shouhdz") ? object.getString("shouhdz") : "";
            intcode = object.has("companyid") ? object.getString("companyid") : "";
            jgjb = object.has("jgjb") ? object.getString("jgjb") : "";
            erpdwbh = object.has("erp_dwbh") ? object.getString("erp_dwbh") : "";
            address = object.has("address") ? object.getString("address") : "";
            qq = object.has("qq") ? object.getString("qq") : "";
            msn = object.has("msn") ? object.getString("msn") : "";
            email = object.has("email") ? object.getString("email") : "";
            avatar = object.has("avatar") ? object.getString("avatar") : "";
            mobile = object.has("mobile") ? object.getString("mobile") : "";
            shouhr = object.has("shouhr") ? object.getString("shouhr") : "";
            representative = object.has("business_representative") ? object.getString("business_representative") : "";
            jibie = object.has("jibie") ? object.getString("jibie") : "";
            // From here on every value is written under its own preference key, which other
            // screens read, such as LuckDrawActivity reading "id".
            SharedPreferencesUtils util = SharedPreferencesUtils.init();
            util.setStringVlue("businessid", intid);
            util.setStringVlue("login_name", mLoginName);
            util.setStringVlue("pasword", mPsd);
            util.setStringVlue("id", id);
            util.setStringVlue("entid", entid);
            util.setStringVlue("groupid", groupid);
            util.setStringVlue("username", username);
            util.setStringVlue("sex", sex);
            util.setStringVlue("birthday", birthday);
            util.setStringVlue("jyfw", jyfw);
            util.setStringVlue("nickname", nickname);
            util.setStringVlue("shouhdz", shouhdz);
            util.setStringVlue("companyid", intcode);
            util.setStringVlue("jgjb", jgjb);
            util.setStringVlue("erpdwbh", erpdwbh);
            util.setStringVlue("address", address);
            util.setStringVlue("qq", qq);
            util.setStringVlue("msn", msn);
            util.setStringVlue("email", email);
            util.setStringVlue("telphone", telphone);
            util.setStringVlue("avatar", avatar);
            util.setStringVlue("mobile", mobile);
            util.setStringVlue("shouhr", shouhr);
            util.setStringVlue("jibie", jibie);
            // "saleman" is true only when business_representative equals that exact text; a
            // missing key gives "" and so false.
            util.setBooleanVlue("saleman", representative.equals("厂家业务员"));
            tag = object.has("TypeID") ? object.getString("TypeID") : "";
            util.setStringVlue("tag", tag);
            util.setStringVlue("loginType", mLoginType);
            // Runs only after every preference write above has completed.
            JPushHelpter.setting(this);
            // Records the name under "login" so later visits can offer it through findLoginAll in
            // initEdit.
            dbManager.insertLogin("login", mLoginName);
            // Result code 0 reaches a caller that started this screen for a result, and the next
            // line also announces success through EventBus.
            setResult(0);
            // Posted before finish so subscribers learn of the login while this screen is still
            // closing.
            EventBus.getDefault().post(new MsgEvent(2, "登录成功"));
            finish();
        } catch (JSONException e) {
            // Also reached when a required key is missing; nothing is shown to the user here apart
            // from the log.
            ShowUtils.showErrorLog(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        ButterKnife.bind(this);
        setToolBar("用户登录");
        dbManager=DBManager.initDB();
        presenter=new LoginPresenter(this);
        initEdit();
    }

    /**
     * Only register and forgot-password create an intent. The other cases act in place and leave
     * intent null, so no screen is started for them.
     */
    @OnClick({R.id.imageClear, R.id.tv_register, R.id.teWJMM, R.id.btnLog,R.id.tv_yhm_login,R.id.tv_sjh_login})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btnLog:
                login();
                break;
            case R.id.tv_register:
                intent = new Intent(this, Register1Activity.class);
                break;
            case R.id.teWJMM:
                intent = new Intent(this, ForgetPasswordActivity.class);
                break;
            case R.id.imageClear:
                // Clears only the username; the password field keeps its text.
                edUser.setText("");
                break;
            // Switching tabs changes the highlight colours, the hint and mLoginType, but leaves
            // any text already typed in place.
            case R.id.tv_yhm_login:
                isYhmLogin=true;
                tvYhmLogin.setTextColor(getResources().getColor(R.color.titlecolor));
                tvSjhLogin.setTextColor(getResources().getColor(R.color.login_text_unslect));
                edUser.setHint("用户名");
                mLoginType="account";
                break;
            case R.id.tv_sjh_login:
                isYhmLogin=false;
                tvYhmLogin.setTextColor(getResources().getColor(R.color.login_text_unslect));
                tvSjhLogin.setTextColor(getResources().getColor(R.color.titlecolor));
                edUser.setHint("手机号");
                mLoginType="phone";
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    @Override
    public void error(String error) {
        ShowUtils.showToast(error);
    }

    @Override
    public void login(JSONObject jsonObject) throws JSONException {
        JSONArray array=jsonObject.getJSONArray("list");
        saveUserValue(array.getJSONObject(0));
    }

    @Override
    public void start() {
        // Called by the presenter around the request; stop() closes the same loading indicator.
        Loading.show();
    }

    @Override
    public void stop() {
        Loading.close();
    }
}
