/*
 * Wraps the JPush SDK. init starts it with debug mode on. setting reads the "id" and "tag" values
 * stored in SharedPreferences, sets them as the device's tags, and sets the id as its alias.
 */
package com.draronix.basic.utils.manager;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashSet;
import java.util.Set;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;
import zzsk.com.basic_module.utils.ShowUtils;

public class JPushHelpter {
    public static void init(Context context) {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
    }

    public static void setting(Context context) {
        String id = SharedPreferencesUtils.init().getStringVlue("id");
        String tag = SharedPreferencesUtils.init().getStringVlue("tag");
        Set<String> set = new HashSet<>();
        // Empty values are left out, so if both are empty an empty tag set is sent. The alias call
        // still passes id even when it is empty.
        if (!id.isEmpty()) {
            set.add(id);
        }
        if (!tag.isEmpty()) {
            set.add(tag);
        }
        JPushInterface.setTags(context, set, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                for (String s : tags) {
                    ShowUtils.showLog(s + "");
                }
            }
        });
        // The 0 is the sequence number that JPush passes back with the result of this alias call.
        JPushInterface.setAlias(context, 0, id);// 设置别名
    }
}
