/*
 * Runs the app's main screen: a four-page pager with an icon tab strip, a left drawer of menu
 * rows, an update check that can download and install a newer APK, and a login with stored
 * credentials at start. onCreate binds the views, registers the EventBus subscriber and a
 * MyBroadcast receiver, then calls initView, initUpdate and checkLogin in that order. initView
 * builds cehuaList and cehuaAdapter, which onResume and the clean-cache dialog later rewrite at
 * index 3. The update flow keeps its state in fields (newversion, url, detials, isCrenewal,
 * isRenew, buttonProgressBar) that showUpDataDialog, onRequestPermissionsResult and onRestart read
 * in turn.
 */
package com.draronix.view.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draronix.R;
import com.draronix.basic.base.BaseActivity;
import com.draronix.basic.utils.brodcast.MyBroadcast;
import com.draronix.basic.utils.http.HttpHelper;
import com.draronix.basic.utils.http.OnLoadResult;
import com.draronix.basic.utils.manager.JPushHelpter;
import com.draronix.basic.view.dialog.ShowMessageDialog;
import com.draronix.basic.view.dialog.UpDataAppDialog;
import com.draronix.bean.goods.MallBean;
import com.draronix.database.CacheUtil;
import com.draronix.fragment.MineFragment;
import com.draronix.fragment.MyOrderFragment;
import com.draronix.fragment.ShopcartFragment;
import com.draronix.fragment.v2.ClassifyFragment;
import com.draronix.fragment.v2.HomeFragment;
import com.draronix.internet.iview.LoginView;
import com.draronix.internet.presenter.LoginPresenter;
import com.draronix.receiver.InstalledReceiver;
import com.draronix.receiver.MsgEvent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.ActivityManager;
import zzsk.com.basic_module.adapter.PerfectAdapter;
import zzsk.com.basic_module.adapter.PerfectViewholder;
import zzsk.com.basic_module.manager.AppManager;
import zzsk.com.basic_module.utils.AppValue;
import zzsk.com.basic_module.utils.MWindowManager;
import zzsk.com.basic_module.utils.PermissionUtil;
import zzsk.com.basic_module.utils.SharedPreferencesUtils;
import zzsk.com.basic_module.utils.ShowUtils;
import zzsk.com.basic_module.utils.TimeUtil;
import zzsk.com.basic_module.utils.file.FileUtils;
import zzsk.com.basic_module.utils.image.GlideUtils;
import zzsk.com.basic_module.view.APSTSViewPager;
import zzsk.com.basic_module.view.ButtonProgressBar;
import zzsk.com.basic_module.view.tab.AdvancedPagerSlidingTabStrip;

public class HomeActivity extends BaseActivity implements MyBroadcast.Message, LoginView {

    /**
     * Page indexes used by the adapter, the start-page switch and the cart dot. VIEW_SIZE is the
     * page count and also the offscreen limit, so the pager keeps all four pages alive.
     */
    private final static int VIEW_FIRST = 0;
    private final static int VIEW_SECOND = 1;
    private final static int VIEW_THIRD = 2;
    private final static int VIEW_FOUR = 3;
    private final static int VIEW_SIZE = 4;
    /**
     * getItem fills these lazily and returns the same instance on later calls. instantiateItem
     * also overwrites homeFragment, so onEvent reaches the fragment the pager actually holds.
     */
    private HomeFragment homeFragment = null;
    private ClassifyFragment classifyFragment = null;
    private MyOrderFragment myOrderFragment = null;
    private ShopcartFragment fragmentShopCart = null;
    private MineFragment fragmentMine = null;

    private Context mContext;
    private SharedPreferencesUtils preferencesUtils;
    /**
     * Start page taken from the "mine" intent extra; initView replaces null with "0".
     */
    private String position = "";
    /**
     * Drawer rows. Their order matters because the click handler switches on adapter position, and
     * index 3 is the cache row that is refreshed in place.
     */
    private List<MallBean> cehuaList = new ArrayList<>();
    private PerfectAdapter cehuaAdapter;
    @BindView(R.id.tabs)
    AdvancedPagerSlidingTabStrip mAPSTS;
    @BindView(R.id.vp_main)
    public APSTSViewPager mVP;
    @BindView(R.id.cehua_RecyclerView)
    RecyclerView rvCehua;
    @BindView(R.id.drawerlayout)
    DrawerLayout drawerlayout;
    private MyBroadcast myReceiver;
    private LoginPresenter presenter;
    private ShowMessageDialog showMessageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Paired with the unregister calls in onDestroy.
        EventBus.getDefault().register(this);
        myReceiver = new MyBroadcast(this);
        registerReceiver(myReceiver, new IntentFilter(MyBroadcast.ACTION));
        presenter = new LoginPresenter(this);
        // Must be set before initView, which writes "isSwitch" through it.
        preferencesUtils = SharedPreferencesUtils.init();

        // Stores today's short date under "updata" only when it differs from the stored value, so
        // the key holds the last day this screen was created.
        String time = TimeUtil.getStringDateShort();
        if (!preferencesUtils.getStringVlue("updata").equals(time)) {
            preferencesUtils.setStringVlue("updata", time);
        }
        //极光配置
        JPushHelpter.setting(mContext);
        initView();
        initUpdate(false);
        checkLogin();
    }

    /**
     * The login response is not used here; failures reach error.
     */
    @Override
    public void login(JSONObject obj) {

    }

    @Override
    public void error(String error) {
        // Messages containing 网络 (network) or 链接 (link) are treated as connection problems and
        // ignored, so the saved id is kept. Any other error sets "id" to "0", which makes
        // checkLogin skip the next automatic login, and then shows the error.
        if (!error.contains("网络") && !error.contains("链接")) {
            preferencesUtils.setStringVlue("id", "0");
            // The dialog is created once and reused for later errors.
            if (showMessageDialog==null){
                showMessageDialog =ShowMessageDialog.init(this);
            }
            showMessageDialog.setBtnStr("关闭").setChangeWhite(true).setMessage("账户登陆失败："+error).show();
        }
    }


    private void checkLogin() {
        // An id of "0" means there is no stored login. Otherwise the saved name, password and type
        // go to LoginPresenter, whose result comes back through login or error.
        if (preferencesUtils.getStringVlue("id").equals("0")) {

            return;
        }
        presenter.login(preferencesUtils.getLoginName(), preferencesUtils.getPassword(), preferencesUtils.getLoginType());

    }

    /**
     * next is true only for the drawer's check-update row. It turns on HttpHelper's toast and
     * reports "already latest" when no newer version exists. The start-up call passes false and
     * stays silent.
     */
    private void initUpdate(final boolean next) {
        HttpHelper.setValue("http://api.example:9001/jiekou/app_version.ashx").setShowToast(next).loadDate(new OnLoadResult() {
            @Override
            public void loadValue(JSONObject jsonObject) throws JSONException {
                // Only a server version greater than AppValue.getVerSionCode() stores url, detials
                // and isCrenewal and opens the dialog. For example, server 12 against installed 11
                // shows it; 11 or lower does not.
                JSONObject result = jsonObject.getJSONObject("Result");
                newversion = result.getInt("version");
                if (newversion > AppValue.getVerSionCode()) {
                    url = result.getString("url");
                    detials = result.getString("detials");
                    isCrenewal = result.getBoolean("isCrenewal");
                    showUpDataDialog();
                } else if (next) {
                    ShowUtils.showToast("当前已是最新版本");
                }
            }

            // Load failures give no feedback, even for a manual check.
            @Override
            public void loadError(String msg) {
            }
        });
    }

    /**
     * Rebuilds the drawer rows in a fixed order, creates the adapter whose click handler relies on
     * that order, and sizes the list.
     */
    private void initDate() {
        cehuaList.clear();
        cehuaList.add(new MallBean(R.drawable.ic_home_white_24dp, "关于"));
        cehuaList.add(new MallBean(R.drawable.ic_share_white_24dp, "分享"));
        cehuaList.add(new MallBean(R.drawable.ic_crop_free_white_24dp, "扫一扫"));
        try {
            // If the cache-size lookup throws, this row is left out and the list has four entries
            // instead of five.
            cehuaList.add(new MallBean(R.drawable.ic_delete_white_24dp, "清理缓存(" + CacheUtil.getTotalCacheSize(activity) + ")"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cehuaList.add(new MallBean(R.drawable.ic_update_white_24dp, "检查更新"));
        cehuaAdapter = new PerfectAdapter(activity, R.layout.item_main_cehua, cehuaList) {
            @Override
            public void setData(PerfectViewholder holder, final Object data) {
                final MallBean row = (MallBean) data;
                holder.setText(R.id.et_item_main_cehua, row.getModulename());
                ImageView img = holder.getView(R.id.img_item_main_cehua);
                GlideUtils.setImage(row.getMuodleimage(), img);
                holder.itemView.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // Dispatches on the row's adapter position, which matches the insertion
                        // order above. Position 2 (扫一扫) falls to default and only toggles the
                        // drawer.
                        switch (holder.getPosition()) {
                            //关于
                            case 0:
                                startActivity(new Intent(AppManager.activity, AboutAppActivity.class));
                                break;
                            //分享
                            case 1:
                                // Shares with the app name as chooser title, the version name as
                                // subject, no text, and the ic_sm drawable's file path as the
                                // image.
                                shareText(getResources().getString(R.string.app_name), AppValue.getVerSionName(), null, FileUtils.drawablePanth(R.drawable.ic_sm));
                                break;
                            //清理缓存
                            case 3:
                                setCleanDialog();
                                break;
                            //检查更新
                            case 4:
                                initUpdate(true);
                                break;
                            default:
                                break;
                        }
                        // Runs after every case, handled or not, and toggles the drawer through
                        // showDrawerLayout.
                        showDrawerLayout();
                    }
                });
            }
        };
        rvCehua.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        rvCehua.setAdapter(cehuaAdapter);
        rvCehua.setHasFixedSize(true);
        rvCehua.setNestedScrollingEnabled(false);
        //设置抽屉布局宽度相应屏幕宽度
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        ViewGroup.LayoutParams layoutParams = rvCehua.getLayoutParams();
        // Two thirds of the display width. Multiplying before dividing keeps integer precision:
        // 1080 px gives 2160 / 3 = 720 px.
        layoutParams.width = wm.getDefaultDisplay().getWidth() * 2 / 3;
        rvCehua.setLayoutParams(layoutParams);
    }

    private void initView() {
        mVP.setOffscreenPageLimit(VIEW_SIZE);
        mVP.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        mAPSTS.setViewPager(mVP);
        position = getIntent().getStringExtra("mine");
        if (position == null) {
            position = "0";
        }
        // Extra "3" opens index 2 (购物车) and "4" opens index 3 (我的). Any other value, including "1"
        // and "2", opens the first page. The two non-default cases also store "isSwitch" as false.
        switch (position) {
            case "3":
                mVP.setCurrentItem(VIEW_THIRD);
                preferencesUtils.setBooleanVlue("isSwitch", false);
                break;
            case "4":
                mVP.setCurrentItem(VIEW_FOUR);
                preferencesUtils.setBooleanVlue("isSwitch", false);
                break;
            default:
                mVP.setCurrentItem(VIEW_FIRST);
                break;
        }

        // Runs last, so the drawer list and adapter exist before onResume touches row 3.
        initDate();
    }

    /**
     * Set by initUpdate's callback and read by the dialog, the permission callback and onRestart.
     */
    private UpDataAppDialog upDataAppDialog;
    private int newversion;
    private String detials;
    private boolean isCrenewal;

    /**
     * Builds a new dialog on each call. The yes handler stores the progress bar in a field so
     * onRequestPermissionsResult can start the download after the storage prompt. If permission is
     * already held, it creates the directory, downloads to apkpath + app name + version + ".apk",
     * and sets isRenew, which enables onRestart's install check.
     */
    private void showUpDataDialog() {
        upDataAppDialog = new UpDataAppDialog(this);
        upDataAppDialog.setTitle("发现新版本").setMessage(detials).setYesOnclickListener("确定", new UpDataAppDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(ButtonProgressBar buttonProgressBar) {
                HomeActivity.this.buttonProgressBar = buttonProgressBar;
                if (PermissionUtil.getExternalStoragePermissions(AppManager.activity, REQUEST_CODE_FILE)) {
                    buttonProgressBar.setTextColor(getResources().getColor(R.color.white));
                    FileUtils.makeRootDirectory(FileUtils.filePath + FileUtils.apkpath);
                    HttpHelper.setValue(url, FileUtils.apkpath + getResources().getString(R.string.app_name) + newversion + ".apk", buttonProgressBar).downloadAPK();
                    isRenew = true;
                }
            }
        });
        // isCrenewal from the server decides, through isShowClose, whether the dialog offers its
        // close control.
        upDataAppDialog.isShowClose(isCrenewal);
        upDataAppDialog.show();
        MWindowManager.init(this).lightoff();
    }

    private String url;
    /**
     * Request code passed to PermissionUtil for the storage prompt.
     */
    private int REQUEST_CODE_FILE = 101;
    private ButtonProgressBar buttonProgressBar;

    /**
     * Sends text only when filePath is null or empty. Otherwise, if the file exists, it attaches
     * the file as an image/jpg stream through the FileProvider authority; if the file is missing,
     * no type is set. A non-empty title wraps the intent in a chooser.
     */
    private void shareText(String title, String subject, String text, String filePath) {
        Intent atyIntent = new Intent(Intent.ACTION_SEND);
        if (filePath == null || filePath.equals("")) {//分享文本
            atyIntent.setType("text/plain");
        } else {//分享图片
            try {
                File file = new File(filePath);
                if (file.exists() && file.isFile()) {
                    atyIntent.setType("image/jpg");
                    Uri uri = FileProvider.getUriForFile(AppManager.activity, "com.draronix.fileProvider", file);
                    atyIntent.putExtra(Intent.EXTRA_STREAM, uri);
                }
            } catch (Exception e) {
                ShowUtils.showErrorLog(e);
            }
        }
        if (text != null)
            atyIntent.putExtra(Intent.EXTRA_TEXT, text);
        atyIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Set because the intent is started with AppManager.activity's URI grant path and may run
        // outside this task.
        atyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (title == null || "".equals(title))
            startActivity(atyIntent);
        else
            startActivity(Intent.createChooser(atyIntent, title));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtil routes the result. On grant, the same download the yes button starts is
        // repeated, but only if a progress bar was stored. On denial the app exits.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionUtil.OnRequestPermissionsResultCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms, boolean granted) {
                if (buttonProgressBar != null) {

                    buttonProgressBar.setTextColor(getResources().getColor(R.color.white));
                    HttpHelper.setValue(url, FileUtils.apkpath + getResources().getString(R.string.app_name) + newversion + ".apk", buttonProgressBar).downloadAPK();
                    isRenew = true;
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms, boolean granted) {
                for (String p : perms) {
                    ShowUtils.showToast("已拒绝权限" + p);
                    // Any denied permission ends the process here.
                    System.exit(0);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(myReceiver);
        if (receiver != null)
            unregisterReceiver(receiver);
        super.onDestroy();

    }

    /**
     * Flag 2 asks the home page to reload through initDada; other flags are ignored. This relies
     * on the adapter having already set homeFragment.
     */
    @Subscribe
    public void onEvent(MsgEvent msgEvent) {
        switch (msgEvent.flag) {
            case 2:
                homeFragment.initDada();
                break;
        }
    }

    /*退出*/
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back, on key release, asks for confirmation. Confirming finishes every activity through
        // ActivityManager. Both branches return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("系统提示")
                    .setMessage("确定要退出吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityManager.finishAllActivity();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
            alertDialog.show();
            // Button colours are set after show(), because AlertDialog.getButton returns null
            // before the dialog is created.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.lvse));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED);
            // Reflection reads a private field named "a" from AlertDialog, then the mMessageView
            // TextView of the object it holds, to make the message text black. A renamed field or
            // an access error is caught and only printed.
            try {
                Field alert = AlertDialog.class.getDeclaredField("a");
                alert.setAccessible(true);

                Object alertController = alert.get(alertDialog);
                Field mMessage = alertController.getClass().getDeclaredField("mMessageView");
                mMessage.setAccessible(true);
                TextView mMessageView = (TextView) mMessage.get(alertController);
                mMessageView.setTextColor(Color.BLACK);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            return false;
        }

        return false;
    }

    /**
     * Four fixed pages. Fragments are cached in activity fields, so getItem returns the same
     * instance for a position every time. Fragments restored after a recreation come back through
     * instantiateItem without getItem, so the home page's field is taken from there.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter implements
            AdvancedPagerSlidingTabStrip.IconTabProvider {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (position == VIEW_FIRST) {
                homeFragment = (HomeFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return VIEW_SIZE;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0..3 return null, as in the default case.
            if (position < 0 || position >= VIEW_SIZE) {
                return null;
            }
            switch (position) {
                case VIEW_FIRST:
                    if (homeFragment == null) {
                        homeFragment = HomeFragment.instance();
                    }
                    return homeFragment;
                case VIEW_SECOND:
                    if (myOrderFragment == null) {
                        myOrderFragment =MyOrderFragment.instance();

                    }
                    return myOrderFragment;
                case VIEW_THIRD:
                    if (fragmentShopCart == null) {
                        fragmentShopCart = ShopcartFragment.instance();
                    }
                    return fragmentShopCart;
                case VIEW_FOUR:
                    if (fragmentMine == null) {
                        fragmentMine = MineFragment.instance();
                    }
                    return fragmentMine;
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < 0 || position >= VIEW_SIZE) {
                return null;
            }
            switch (position) {
                case VIEW_FIRST:
                    return "首页";
                case VIEW_SECOND:
                    return "订单";
                case VIEW_THIRD:
                    return "购物车";
                case VIEW_FOUR:
                    return "我的";
                default:
                    return null;
            }
        }

        /**
         * Unselected tab icons; 0 is returned for positions out of range.
         */
        @Override
        public Integer getPageIcon(int position) {
            if (position < 0 || position >= VIEW_SIZE) {
                return 0;
            }
            switch (position) {
                case VIEW_FIRST:
                    return R.drawable.ic_main_home_unselect;
                case VIEW_SECOND:
                    return R.drawable.ic_main_order_unselect;
                case VIEW_THIRD:
                    return R.drawable.ic_main_shoppingcar_unselect;
                case VIEW_FOUR:
                    return R.drawable.ic_main_mine_unselect;
                default:
                    return 0;
            }
        }

        /**
         * Besides choosing the selected icon, each call writes "isSwitch": false for the first
         * page and true for the other three. The stored flag therefore follows the page the tab
         * strip last asked about.
         */
        @Override
        public Integer getPageSelectIcon(int position) {
            if (position < 0 || position >= VIEW_SIZE) {
                return 0;
            }
            switch (position) {
                case VIEW_FIRST:
                    preferencesUtils.setBooleanVlue("isSwitch", false);
                    return R.drawable.ic_main_home_select;
                case VIEW_SECOND:
                    preferencesUtils.setBooleanVlue("isSwitch", true);
                    return R.drawable.ic_main_order_select;
                case VIEW_THIRD:
                    preferencesUtils.setBooleanVlue("isSwitch", true);
                    return R.drawable.ic_main_shoppingcar_select;
                case VIEW_FOUR:
                    preferencesUtils.setBooleanVlue("isSwitch", true);
                    return R.drawable.ic_main_mine_select;
                default:
                    return 0;
            }
        }

        @Override
        public Rect getPageIconBounds(int position) {
            return null;
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    /**
     * Called by MyBroadcast. "关闭" (close) dismisses the update dialog if it is showing; other
     * messages are ignored.
     */
    @Override
    public void getMsg(String message) {
        switch (message) {
            case "关闭":
                if (upDataAppDialog != null && upDataAppDialog.isShowing()) {//判断是否显示
                    upDataAppDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Toggles the left drawer between open and closed.
     */
    private void showDrawerLayout() {
        if (!drawerlayout.isDrawerOpen(Gravity.LEFT)) {
            drawerlayout.openDrawer(Gravity.LEFT);
        } else {
            drawerlayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * Does nothing until a download has started (isRenew). With the dialog showing,
     * AppManager.isInstall closes it. Otherwise, when the APK exists and
     * FileUtils.checkDexCrcValue accepts it, the button becomes 安装 (install); a file that fails
     * the check is deleted.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        String apkPath;
        if (!isRenew) {//判断是否需要重新安装
            return;
        }
        if (upDataAppDialog != null && upDataAppDialog.isShowing()) {//判断是否显示
            if (AppManager.isInstall) {
                upDataAppDialog.dismiss();
                return;
            }
            apkPath = FileUtils.apkpath + getResources().getString(R.string.app_name) + newversion + ".apk";
            if (FileUtils.fileIsExists(apkPath)) {//如果文件存在
                if (FileUtils.checkDexCrcValue(HomeActivity.this, apkPath)) {//检查文件有效性
                    //修改按钮样式
                    upDataAppDialog.setCurrentText("安装", new UpDataAppDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick(ButtonProgressBar buttonProgressBar) {
                            // Installs from filePath + apkpath, while the existence check uses the
                            // apkpath form, like the other checks in this flow.
                            String installPath = FileUtils.filePath + FileUtils.apkpath + getResources().getString(R.string.app_name) + newversion + ".apk";
                            if (FileUtils.fileIsExists(FileUtils.apkpath + getResources().getString(R.string.app_name) + newversion + ".apk"))
                                HttpHelper.installApk(new File(installPath));
                        }
                    });
                } else {
                    FileUtils.deleFile(apkPath);
                }
            }
        }

    }

    private String mCrenewal;
    /**
     * Set when a download begins and never cleared in this class, so every later restart repeats
     * the check while the dialog is showing.
     */
    private boolean isRenew;

    private InstalledReceiver receiver;

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Refreshes the cache-size label on every resume. If the size lookup throws, row 3
            // stays as it was.
            cehuaList.set(3, new MallBean(R.drawable.ic_delete_white_24dp, "清理缓存(" + CacheUtil.getTotalCacheSize(activity) + ")"));
            cehuaAdapter.notifyItemChanged(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered once, on the first start; onDestroy unregisters it.
        if (receiver != null) {
            return;
        }
        receiver = new InstalledReceiver();
        // Package add and remove broadcasts carry package: data URIs, so the filter needs the
        // "package" scheme to match them.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(receiver, filter);
    }

    /**
     * On confirm, clears the cache through CacheUtil and, only when that reports success, rewrites
     * row 3 with the new size. Errors in either step are printed, and the dialog is dismissed in
     * every case.
     */
    public void setCleanDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");//设置标题
        builder.setMessage("您确定要清除缓存吗？");//设置内容
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (CacheUtil.clearAllCache(activity)) {
                        try {
                            cehuaList.set(3, new MallBean(R.drawable.ic_delete_white_24dp, "清理缓存(" + CacheUtil.getTotalCacheSize(activity) + ")"));
                            cehuaAdapter.notifyItemChanged(3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Shows num as a dot on the cart tab (VIEW_THIRD). An empty string or "0" hides the dot. A
     * null num would throw.
     */
    public void setShopCarCount(String num) {
        if (num.isEmpty() || num.equals("0")) {
            mAPSTS.hideDot(VIEW_THIRD);
        } else
            mAPSTS.showDot(VIEW_THIRD, num);
    }
}
