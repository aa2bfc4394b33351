/*
 * Keeps one process-wide wrapper around the private preference file "Basic", created lazily by
 * init() from AppManager.activity, which must be set before the first init. Setters write with
 * apply(), so the disk write is asynchronous but getters see the new value at once. Getters return
 * fixed defaults for missing keys, and the account helpers read fixed keys such as id, username
 * and entid.
 */
package zzsk.com.basic_module.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

import zzsk.com.basic_module.manager.AppManager;

public class SharedPreferencesUtils {
    //单利初始化
    private static volatile SharedPreferencesUtils sharedPreferencesUtils;

    //用户存储全局数据
    private SharedPreferences sharedPreferences;

    /**
     * Being public, the constructor can wrap any SharedPreferences outside the singleton; the null
     * checks in each method cover a null one.
     */
    public SharedPreferencesUtils(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public static synchronized SharedPreferencesUtils init() {
        if (sharedPreferencesUtils == null) {
            synchronized (SharedPreferencesUtils.class) {
                if (sharedPreferencesUtils == null) {
                    // Whatever activity AppManager.activity holds at the first call opens the
                    // file; every later call returns this same instance.
                    sharedPreferencesUtils = new SharedPreferencesUtils(AppManager.activity.getSharedPreferences("Basic", Context.MODE_PRIVATE));
                }
            }
        }
        return sharedPreferencesUtils;
    }

    //保存K对V的值
    public void setStringVlue(String k, String v) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(k, v).apply();
        }
    }


    //保存K对V的值
    public void setFloatVlue(String k, float v) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putFloat(k, v).apply();
        }
    }

    //保存K对V的值
    public void setIntValue(String k, int v) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(k, v).apply();
        }
    }

    //保存错误上报模块id
    public void setErrorReportMoudle(int v) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt("error_report_moudle_id", v).apply();
        }
    }

    //保存K对V的值
    public void setBooleanVlue(String k, boolean v) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(k, v).apply();
        }
    }

    //获取K的值
    public String getStringVlue(String k) {
        if (sharedPreferences != null) {
            // A missing "id" reads as "0", which isLogin treats as logged out; any other missing
            // key reads as "".
            return sharedPreferences.getString(k, k.equals("id") ? "0" : "");
        } else {
            return "";
        }
    }

    //获取错误上报模块id
    public int getErrorReportMoudle() {
        if (sharedPreferences != null) {
            // A missing key gives 0, while -1 means there is no preferences object at all.
            return sharedPreferences.getInt("error_report_moudle_id", 0);
        } else {
            return -1;
        }
    }

    //获取K的值
    public float getFloatVlue(String k) {
        if (sharedPreferences != null) {
            return sharedPreferences.getFloat(k, 0);
        } else {
            return 0;
        }
    }

    //获取K的值
    public Boolean getBooleanVlue(String k) {
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(k, false);
        } else {
            return false;
        }
    }


    //获取K的值
    public Integer getIntValue(String k) {
        if (sharedPreferences != null) {
            // A missing key gives -1, the same value as when there is no preferences object, so
            // callers cannot tell the two cases apart.
            return sharedPreferences.getInt(k, -1);
        } else {
            return -1;
        }
    }

    //获取登录的用户Id
    public String getUserId() {
        return getStringVlue("id");
    }


    //方法:判断当前是否登录
    public boolean isLogin() {
        // Logged in means a stored "id" other than "0"; an absent id counts as logged out.
        if (sharedPreferences.getString("id","0").equals("0")){
            return false;
        }
        return true;
    }

    //获取当前登录的用户名称
    public String getUserName() {
        if (sharedPreferences != null) {
            // The default keeps getString from returning null here, and trim drops surrounding
            // spaces from the stored name.
            return Objects.requireNonNull(sharedPreferences.getString("username", "未命名")).trim();
        }
        return "未命名";
    }

    //获取昵称
    public String getQyName() {
        if (sharedPreferences != null) {
            return Objects.requireNonNull(sharedPreferences.getString("nickname", "未命名")).trim();
        }
        return "未命名";
    }

    //获取登录类型
    public String getLoginType() {
        return getStringVlue("loginType");
    }

    //方法:获取收货地址
    public String getAddress() {
        if (sharedPreferences != null) {
            return Objects.requireNonNull(sharedPreferences.getString("shouhdz", "未录入收货地址")).trim();
        }
        return "未录入收货地址";
    }


    //方法:获取登录的Name
    public String getLoginName() {
        return getStringVlue("login_name");
    }

    //方法:获取登录密码
    public String getPassword() {
        return getStringVlue("pasword");
    }


    //获取entId
    public String getEntId() {
        return getStringVlue("entid");
    }

}
