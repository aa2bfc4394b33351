/*
 * Reads, writes, checks and deletes files under a fixed base directory held in filePath, built as
 * /sdcard/ZZSK/ with the platform separator. Most methods take a name relative to that base and
 * simply append it, so names need no leading separator and nested names must bring their own.
 * imagepath and apkpath are relative subfolder names for callers to append. writeTxtToFile chains
 * fileIsExists, deleFile, makeFilePath and makeRootDirectory to replace a file's contents, and
 * readTextFromSDcard reads them back as UTF-8. The path fields are public, static and not final,
 * so a change to filePath by any caller moves every later operation.
 */
package zzsk.com.basic_module.utils.file;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import zzsk.com.basic_module.manager.AppManager;
import zzsk.com.basic_module.utils.ShowUtils;

public class FileUtils {
    //存放的根目录
    public static  String filePath= java.io.File.separator+"sdcard"+java.io.File.separator+ "ZZSK"+ java.io.File.separator;

    //存放图片的目录
    public static  String imagepath= "startimages"+java.io.File.separator;

    //存放APK的目录
    public static  String apkpath= "apk"+java.io.File.separator;


    //校验DEX文件的完整性
    public static boolean checkDexCrcValue(Context context, String sFile) {
        // The check passes only when PackageManager can read package info from the archive; any
        // exception, such as a missing file, leaves valid false because the catch below is empty.
        boolean valid = false;
        try
        {
            PackageManager pm = context.getPackageManager();
            String sPath = FileUtils.filePath+sFile;
            ShowUtils.showLog(sPath);
            PackageInfo packageInfo = pm.getPackageArchiveInfo(sPath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                valid = true;
            }
        }
        catch (Exception e)
        {
        }

        return valid;
    }

    /**
     * 判断文件夹是否存在,如果没有就创建.文件夹不存在的话,返回""
     * @param path 字符串路径
     */
    public static String checkDirPath(String path){

        // TextUtils.isEmpty treats both null and "" as empty, and either one yields "".
        if (!TextUtils.isEmpty(path)){

            File dir = new File(path);

            if(!dir.exists()){
                dir.mkdirs();
            }

            // The path is returned even if mkdirs failed, so a non-empty result does not prove the
            // folder exists.
            return path;
        }

        return "";
    }

    /**
     *删除指定文件
     * @param fileName 文件名,文件夹
     * @return 文件不存在时返回false,否则返回删除后文件是否仍然存在
     */
    public static boolean deleFile(String fileName) {
        File file = new File(FileUtils.filePath+fileName);
        if (!file.exists()) {
            return false;
        } else {
            // Directories are never deleted here, so for a folder the method returns true because
            // it still exists; for a file, false means the delete worked.
            if (file.isFile()) {
                file.delete();
            }
            return file.exists();
        }
    }




    /**
     * 通过图片ID获取图片放在SD卡的地址
     */
    public static String drawablePanth(int id){
        // The cast needs the resource to be a BitmapDrawable. It sits outside the try, so any
        // other drawable type throws ClassCastException to the caller.
        Bitmap bitmap= ((BitmapDrawable) AppManager.activity.getResources().getDrawable(id)).getBitmap();
        // Each call writes to the same share_image.png and overwrites the previous image, and the
        // path is returned even when writing failed.
        String sdCardPath = java.io.File.separator+"sdcard"+java.io.File.separator+ "ZZSK"+ java.io.File.separator + "share_image.png";
        // 指定需要存储的位置
        File fileRoot = new File(sdCardPath);
        try{
            OutputStream os = new FileOutputStream(fileRoot);
            // 将要存储的图片压缩 转换成PNG格式图片,质量为100%
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            // 关闭输出流
            os.close();
        }
        catch (Exception e) {
            Log.e("TAG", "", e);

        }
        return sdCardPath;
    }


    /**
     * 判断文件是否存在
     * @param strFile - 文件名,包含后缀名
     * @return 是否存在
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f=new File(FileUtils.filePath+strFile);
            return f.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The base path is joined to the name with no separator added, so filePath must end with one;
     * for example, "/data/" plus "a.txt" gives "/data/a.txt".
     */
    public static boolean fileIsExists(String filePath,String strFile) {
        try {
            File f=new File(filePath+strFile);
            return f.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取文件夹下的所有文件
     * @param fileName 文件或文件夹名
     * @return 文件集合
     */
    public static String[] getDirectoryFile(String fileName){
        File file = new File(FileUtils.filePath+fileName);
        if (file.exists()) {
            // For an existing regular file, File.list returns null, so callers get null rather
            // than an empty array.
            return file.list();
        }else {
            return new String[]{};
        }
    }

    /**
     * 判断文件夹下是否存在文件
     */
    public static boolean isDirectoryFile(String fileName){

        File file = new File(FileUtils.filePath+fileName);

        if (file.isDirectory()){
            // True only for an existing directory with at least one entry; missing paths and plain
            // files give false.
            if (file.list().length>0){
                return true;
            }
        }

        return false;
    }



    /**
     * 在SD卡上创建文件
     */
    private static File makeFilePath(String filePath, String fileName) {
        File file = null;
        // makeRootDirectory uses mkdir, which creates only the last folder, so createNewFile below
        // can fail when parents are missing; the exception is printed and the File is still
        // returned.
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if(!file.exists()){
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 在SD卡上创建文件夹
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e+"");
        }
    }

    /**
     * 读取sdcard文件中的内容
     * 成功时返回文件中的内容,如失败返回""
     */
    public static String readTextFromSDcard(String fileName)
    {
        try {
            if (fileIsExists(fileName)){
                File file = new File(FileUtils.filePath+fileName);
                // The buffer length is the file size cast to int, and a single read call fills it.
                byte[] buffer = new byte[(int) file.length()];
                try (FileInputStream fis = new FileInputStream(file)) {
                    fis.read(buffer);
                }
                return new String(buffer,"UTF-8");
            }else return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 将字符串写入到文本文件中
     */
    public static void writeTxtToFile(String txtContent, String fileName) {

        // Deleting first means the append below starts from an empty file, so the call replaces
        // rather than extends the contents.
        if (fileIsExists(fileName)){
            deleFile(fileName);     //将原有的文件删除
        }

        makeFilePath(FileUtils.filePath, fileName);
        String strFilePath = FileUtils.filePath+fileName;
        // 文件内容字符串被写入文件的最后一个行之后的换行符
        String strContent = txtContent + "\r\n";
        try {
            File file = new File(strFilePath);
            // This second check covers the case where makeFilePath could not create the file;
            // mkdirs then builds the whole parent chain.
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            // Mode rwd writes content updates synchronously to the device, and seeking to the
            // current length places the new bytes after any existing ones.
            try (RandomAccessFile raf = new RandomAccessFile(file, "rwd")) {
                raf.seek(file.length());
                raf.write(strContent.getBytes());
            }
        }
        catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }
}
