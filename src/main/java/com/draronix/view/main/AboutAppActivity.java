/*
 * Shows an about screen with the app version, a website, a hotline and a developer entry. onCreate
 * sets the layout and toolbar, binds the views, then fills the text fields from the version name
 * and fixed strings. One click handler serves four views. Three of them build an Intent that is
 * started at the end of the handler, and the developer view opens a dialog and returns early.
 */
package com.draronix.view.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draronix.R;
import com.draronix.basic.base.BaseActivity;
import com.draronix.basic.view.dialog.ShowMessageDialog;

import zzsk.com.basic_module.manager.AppManager;
import zzsk.com.basic_module.utils.AppValue;
import zzsk.com.basic_module.utils.MWindowManager;

/**
 * 关于我们
 */
public class AboutAppActivity extends BaseActivity {
    @BindView(R.id.imageGYWM_LOGO)
    ImageView imageGYWMLOGO;

    @BindView(R.id.teGYWM_WEB)
    TextView teGYWMWEB;
    @BindView(R.id.teGYWM_GW)
    RelativeLayout teGYWMGW;
    @BindView(R.id.teGYWM_PHONE)
    TextView teGYWMPHONE;
    @BindView(R.id.teGYWM_RX)
    RelativeLayout teGYWMRX;
    @BindView(R.id.teGYWM_BB)

    TextView teGYWMBB;
    @BindView(R.id.teDeveloper)
    TextView teDeveloper;
    /**
     * Version name shown in teGYWMBB; it is null until onCreate assigns it just before
     * initTextView runs.
     */
    private String CODE;
    private String GW = "http://www.example/";
    private String PHONE = "0000-00000000-0000";
    private String DEVELOPER="示例开发商";
    private String DEVELOPER_PHONE="0000-00000000";

    /**
     * Writes to bound view fields, so it must run after ButterKnife.bind; before binding these
     * fields are null.
     */
    private void initTextView() {
        teGYWMBB.setText(CODE);
        teGYWMWEB.setText(GW);
        teGYWMPHONE.setText(PHONE);
        teDeveloper.setText(DEVELOPER);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        setToolBar(AppValue.getAppName());
        // Binding follows setContentView because required-view lookup searches the window's decor
        // view, and the layout's views exist there only once the content is set.
        ButterKnife.bind(this);
        CODE = AppValue.getVerSionName();
        initTextView();
    }

    /**
     * Cases that assign intent break to the shared startActivity below, while the dialog case and
     * default return, so a null intent is never started.
     */
    @OnClick({R.id.teGYWM_CODE, R.id.teGYWM_GW, R.id.teGYWM_RX, R.id.teDeveloper})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.teGYWM_CODE:
                intent =new Intent(AppManager.activity,VisionCodeActivity.class);
                break;
            case R.id.teGYWM_GW:
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(GW);
                intent.setData(content_url);
                break;
            case R.id.teGYWM_RX:
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +PHONE));
                break;
            case R.id.teDeveloper:
                // The dialog's confirm button dials DEVELOPER_PHONE, the same number appended to
                // the dialog message.
                ShowMessageDialog.init(activity).setTitle(DEVELOPER).setMessage("示例开发商经营业务：计算机软件硬件开发、销售服务；计算机及周边设备。\n客服电话："+DEVELOPER_PHONE)
                        .setBtnStr("联系客服")
                        .setYesOnclickListener(new ShowMessageDialog.OnYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + DEVELOPER_PHONE));
                                startActivity(dialIntent);
                            }
                        }).show();
                MWindowManager.init(activity).lightoff();
                return;
            default:
                return;
        }
        startActivity(intent);
    }
}
