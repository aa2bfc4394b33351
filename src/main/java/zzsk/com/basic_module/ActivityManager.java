/*
 * Keeps a process-wide ordered list of live activities and treats it as a stack: pushActivity
 * appends at the tail, so the tail is the current activity, and popActivity removes an entry. The
 * lookup and finish methods are static and use the same list. That list is created by the private
 * constructor, which runs when the single instance is built during class initialization. Finishing
 * through this class removes the entry and then calls finish. popActivity checks membership first,
 * so popping an entry that a finish call has already removed does nothing.
 */
package zzsk.com.basic_module;

import android.app.Activity;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 管理所有的Activity
 *
 */
public class ActivityManager {
    private static final String TAG = "ActivityManager";
    /**
     * Building the single instance runs the constructor, and the constructor is what assigns the
     * static list. The list declaration below has no initializer, so it does not overwrite that
     * value.
     */
    private static final ActivityManager stack = new ActivityManager();

    private ActivityManager() {
        list = Collections.synchronizedList(new LinkedList<>());
    }

    private static List<Activity> list;


    /**
     * 退出应用程序
     */
    public static void appExit() {
        try {
            // Any exception raised while finishing is printed and swallowed, so appExit never
            // throws.
            finishAllActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取当前Activity
     *
     */
    public static Activity currentActivity() {
        Activity activity = null;
        if (list != null) {
            if (list.isEmpty()) {
                return null;
            }
            // The tail is the most recently pushed activity. An empty list returns null instead of
            // throwing.
            activity = list.get(list.size() - 1);
        }
        return activity;
    }

    /**
     * 根据Class查找Activity
     *
     * @param cls Class
     */
    public static Activity findActivity(Class<?> cls) {
        Activity tActivity = null;
        if (list != null) {
            for (Activity activity : list) {
                // Matching is by exact class, so a subclass of cls is not found. When there are
                // duplicates, the earliest pushed instance wins.
                if (activity.getClass().equals(cls)) {
                    tActivity = activity;
                    break;
                }
            }
        }
        return tActivity;
    }

    /**
     * 结束Activity
     * 删除finish的Activity
     * @param activity 要结束的Activity
     */
    public static void finishActivity(Activity activity) {
        if (list != null) {
            if (list.isEmpty() || activity == null) {
                return;
            }
            //移除队列中要移除的activity
            list.remove(activity);
            // The entry is removed before finish is requested. An activity that is not in the list
            // is still finished.
            activity.finish();
        }
    }

    public static void finishActivity(Class<?> cls) {
        if (list != null) {
            if (list.isEmpty()) {
                return;
            }
            try {
                // The loop runs over a copy because finishActivity removes from list, and
                // iterating list directly would modify it mid-loop. Every instance of cls is
                // finished, not only the first.
                for (Activity activity : new LinkedList<>(list)) {
                    if (activity.getClass().equals(cls)) {
                        finishActivity(activity);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public static void finishAllActivity() {
        if (list == null) {
            return;
        }
        // Each activity is asked to finish, and then the whole list is emptied in one step.
        for (Activity activity : list) {
            activity.finish();
        }
        list.clear();
    }

    /**
     * 结束当前Activity
     */
    public static void finishCurrentActivity() {
        if (list != null) {
            if (list.isEmpty()) {
                return;
            }
            // This finishes the most recently pushed activity, which is the same one
            // currentActivity returns.
            finishActivity(list.get(list.size() - 1));
        }
    }


    public static ActivityManager getInstance() {
        return stack;
    }

    /**
     * 从集合中移除 Activity
     */
    public void popActivity(Activity activity) {
        if (list != null) {
            if (list.contains(activity)) {
                Log.e(TAG, "popActivity: ");
                list.remove(activity);
            }
        }
    }

    /**
     * 添加 Activity 到集合中
     */
    public void pushActivity(Activity activity) {
        if (list != null) {
            Log.e(TAG, "pushActivity: ");
            // Nothing checks for duplicates. Pushing the same activity twice stores two entries,
            // and one remove drops only the first of them.
            list.add(activity);
        }
    }
}
