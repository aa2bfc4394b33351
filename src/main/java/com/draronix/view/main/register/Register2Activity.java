/*
 * Collects the company details for the second registration step and passes them, with the phone
 * number from step one, to Register3Activity as intent extras. On start, Register2Presenter is
 * asked for this phone's registration data. Its replies fill two spinners from parallel id and
 * name lists and preselect the enterprise the server links to this phone. next validates the form,
 * maps spinner positions back to ids and hands everything on without sending anything to the
 * server.
 */
package com.draronix.view.main.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.draronix.R;
import com.draronix.basic.base.BaseActivity;
import com.draronix.basic.view.Loading;
import com.draronix.internet.iview.Register2View;
import com.draronix.internet.presenter.Register2Presenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;
import zzsk.com.basic_module.utils.ShowUtils;

/**
 * 注册第二步：企业资料、客户类型与所属企业
 */
public class Register2Activity extends BaseActivity implements Register2View {
    private EditText etFirm, etName, etPassword, etPassword2, etProvince, etCity, etPrefecture, etAddress;
    private Spinner spClientType, spEnt;
    /**
     * typeIds and typeNames run in parallel: a spinner position indexes both, so position 2 shows
     * typeNames[2] and submits typeIds[2]. entIds and entNames follow the same rule.
     */
    private List<String> typeIds = new ArrayList<>();
    private List<String> typeNames = new ArrayList<>();
    private List<String> entIds = new ArrayList<>();
    private List<String> entNames = new ArrayList<>();
    private String phone;
    /**
     * Both start empty and are filled in later by the replies or by next.
     */
    private String clientType = "";
    private String entId = "";
    private Register2Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        setToolBar("企业资料");
        phone = getIntent().getStringExtra("phone");
        etFirm = findViewById(R.id.et_register_firm);
        etName = findViewById(R.id.et_register_name);
        etPassword = findViewById(R.id.et_register_password);
        etPassword2 = findViewById(R.id.et_register_password2);
        etProvince = findViewById(R.id.et_register_province);
        etCity = findViewById(R.id.et_register_city);
        etPrefecture = findViewById(R.id.et_register_prefecture);
        etAddress = findViewById(R.id.et_register_address);
        spClientType = findViewById(R.id.sp_register_client_type);
        spEnt = findViewById(R.id.sp_register_ent);
        findViewById(R.id.btn_register_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        presenter = new Register2Presenter(this);
        presenter.getRegisterData(phone, SharedPreferencesUtils.init().getEntId());
    }

    private void next() {
        String firm = etFirm.getText().toString().trim();
        String name = etName.getText().toString().trim();
        // The password is taken untrimmed, so spaces count towards its length and must match the
        // confirmation exactly.
        String password = etPassword.getText().toString();
        String address = etAddress.getText().toString().trim();
        if (firm.isEmpty() || name.isEmpty() || address.isEmpty()) {
            ShowUtils.showToast("请填写完整的企业资料");
            return;
        }
        // Six characters pass and five are rejected.
        if (password.length() < 6) {
            ShowUtils.showToast("密码不能少于6位");
            return;
        }
        if (!password.equals(etPassword2.getText().toString())) {
            ShowUtils.showToast("两次输入的密码不一致");
            return;
        }
        // A spinner with no items reports -1 (AdapterView.INVALID_POSITION), which would make the
        // get calls below throw.
        if (spClientType.getSelectedItemPosition() < 0 || spEnt.getSelectedItemPosition() < 0) {
            ShowUtils.showToast("请选择客户类型和所属企业");
            return;
        }
        clientType = typeIds.get(spClientType.getSelectedItemPosition());
        entId = entIds.get(spEnt.getSelectedItemPosition());
        startActivity(new Intent(this, Register3Activity.class)
                .putExtra("phone", phone)
                .putExtra("entId", entId)
                .putExtra("firmName", firm)
                .putExtra("password", password)
                .putExtra("name", name)
                .putExtra("province", etProvince.getText().toString().trim())
                .putExtra("city", etCity.getText().toString().trim())
                .putExtra("prefecture", etPrefecture.getText().toString().trim())
                .putExtra("address", address)
                .putExtra("clientType", clientType));
    }

    /**
     * 该手机号的注册信息：预选其所属企业
     */
    @Override
    public void getRegisterData(JSONObject data) throws JSONException {
        // The enterprise spinner may or may not be filled yet; select is tried here and again in
        // getEntId, so the preselection lands whichever reply comes first.
        entId = data.getJSONObject("data").optString("EntId");
        select(spEnt, entIds, entId);
    }

    @Override
    public void getBusiness(JSONObject data) throws JSONException {
        // Both lists are cleared before refilling, so a repeated reply does not double the options
        // and ids stay aligned with names.
        JSONArray list = data.getJSONArray("list");
        typeIds.clear();
        typeNames.clear();
        for (int i = 0; i < list.length(); i++) {
            typeIds.add(list.getJSONObject(i).getString("Id"));
            typeNames.add(list.getJSONObject(i).getString("Name"));
        }
        spClientType.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, typeNames));
        // clientType is only set in next, so on first load it is empty and the spinner keeps its
        // default selection.
        select(spClientType, typeIds, clientType);
    }

    @Override
    public void getEntId(JSONObject data) throws JSONException {
        JSONArray list = data.getJSONArray("list");
        entIds.clear();
        entNames.clear();
        for (int i = 0; i < list.length(); i++) {
            entIds.add(list.getJSONObject(i).getString("EntId"));
            entNames.add(list.getJSONObject(i).getString("EntName"));
        }
        spEnt.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, entNames));
        // Reapplies the enterprise id from getRegisterData if that reply arrived first.
        select(spEnt, entIds, entId);
    }

    private void select(Spinner spinner, List<String> ids, String id) {
        // indexOf compares with String.equals; an id that is not in the list yields -1 and leaves
        // the current selection unchanged.
        int index = ids.indexOf(id);
        if (index >= 0) {
            spinner.setSelection(index);
        }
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
