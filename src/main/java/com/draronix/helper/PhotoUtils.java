/*
 * Two independent image helpers: cropPhoto starts a crop activity for a Uri with a square 300 by
 * 300 result returned inline, and saveImage writes a Bitmap as a JPEG file under
 * FileUtils.filePath plus "image/".
 */
package com.draronix.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zzsk.com.basic_module.utils.file.FileUtils;

/**
 * 图片裁剪与保存
 */
public class PhotoUtils {

    /**
     * 裁剪图片，结果的位图在返回 Intent 的 "data" 中
     */
    public static void cropPhoto(Activity activity, int requestCode, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Lets the crop activity read the Uri it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 保存位图到 FileUtils.filePath/image/ 下的 jpg 文件
     */
    public static File saveImage(Bitmap bitmap) {
        File file = new File(FileUtils.checkDirPath(FileUtils.filePath + "image/"), System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality is 90 of 100, and the try block closes the stream even when compress
            // fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // A write error is only logged, and the File is returned either way.
            e.printStackTrace();
        }
        return file;
    }
}
