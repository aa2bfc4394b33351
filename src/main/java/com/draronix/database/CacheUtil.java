/*
 * Measures and empties the app's internal cache directory and, when present, its external one.
 * getTotalCacheSize walks both trees adding up file lengths and formats the sum in binary units.
 * clearAllCache deletes everything beneath each directory and returns false if any single delete
 * failed.
 */
package com.draronix.database;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存(内部与外部缓存目录)的大小与清理
 */
public class CacheUtil {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can return null when shared storage is unavailable; getFolderSize
        // then adds 0.
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static boolean clearAllCache(Context context) {
        boolean ok = deleteDir(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            ok = deleteDir(external) && ok;
        }
        return ok;
    }

    /**
     * 删除目录下的全部内容，目录本身保留
     */
    private static boolean deleteDir(File dir) {
        // A missing directory counts as already cleared, so it never turns the result false.
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean ok = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Children are emptied first because File.delete removes a directory only when
                    // it is empty; putting the call before && ok keeps deleting after an earlier
                    // failure.
                    ok = deleteDir(file) && ok;
                }
                ok = file.delete() && ok;
            }
        }
        return ok;
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 例：0 -> "0K"，1536 -> "1.5KB"，3 MB -> "3MB"
     */
    private static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            // Under 1024 bytes the raw count is printed, for example 512 gives 512Byte.
            return size == 0 ? "0K" : new BigDecimal(size).toPlainString() + "Byte";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        // Each step divides by 1024, stopping at TB; for example 5,000,000 bytes gives kb 4882.8,
        // one step gives 4.768, which prints as 4.77MB.
        while (kb >= 1024 && unit < units.length - 1) {
            kb /= 1024;
            unit++;
        }
        return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
