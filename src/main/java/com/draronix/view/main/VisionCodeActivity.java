/*
 * Shows the app's version name and version code, read from AppValue, as two labelled lines under a
 * toolbar; the layout must be set first so the two TextViews can be found.
 */
package com.draronix.view.main;

import android.os.Bundle;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.basic.base.BaseActivity;

import zzsk.com.basic_module.utils.AppValue;

/**
 * 版本信息：版本名和版本号
 */
public class VisionCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vision_code);
        setToolBar("版本信息");
        TextView tvName = findViewById(R.id.tv_version_name);
        TextView tvCode = findViewById(R.id.tv_version_code);
        tvName.setText("版本名称：" + AppValue.getVerSionName());
        tvCode.setText("版本号：" + AppValue.getVerSionCode());
    }
}
