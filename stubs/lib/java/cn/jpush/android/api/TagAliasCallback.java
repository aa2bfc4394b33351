/*
 * Stand-in for the JPush push service SDK (not served by the registry): the callback that reports
 * the result of setting tags.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
