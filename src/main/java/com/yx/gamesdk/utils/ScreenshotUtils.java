/*
 * Saves a screenshot of an activity as a PNG file in a folder named after the app, then broadcasts
 * a media-scan intent for that file. The base folder is the external storage root when storage is
 * mounted, and the app's cache directory otherwise.
 */
package com.yx.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.yx.gamesdk.base.CommonUtils;

import java.io.File;
import java.io.IOException;

/**
 * @describe:截图
 */
public class ScreenshotUtils {

    /**
     * The file name is whole seconds since the epoch, so 12345678 ms gives 12345.png, and two
     * screenshots taken in the same second share one file.
     */
    public static void copytocustompicturelib(Activity context) throws IOException {
        // 截图保存到以应用名命名的目录
        File customImageFile = createFile(context, CommonUtils.getAppName(context), System.currentTimeMillis() / 1000 + ".png");
        Falcon.takeScreenshot(context, customImageFile);
        Uri uri = Uri.fromFile(customImageFile);
        // 通知图库更新
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(scannerIntent);
    }

    public static File createFile(Context context, String path, String fileName) throws IOException {
        String subFolder = getRealPath(context) + "/" + path + "/";
        File folder = new File(subFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File myCaptureFile = new File(subFolder, fileName);
        // An existing file is returned as it is and left to be overwritten.
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }
        return myCaptureFile;
    }

    public static String getRealPath(Context context) {
        String recAudioPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            recAudioPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            Log.i("swl", "recAudioPath1 = " + recAudioPath);
        } else {
            // This is the fallback when external storage is not mounted.
            recAudioPath = context.getCacheDir().getPath();
            Log.i("swl", "recAudioPath2 = " + recAudioPath);
        }
        return recAudioPath;
    }
}
