/*
 * Reads and deletes a crash log text file kept on external storage at yx/<package
 * name>/crash_log.ini. Both methods act only when external storage is mounted. Both build the same
 * path, so the file one method reads is the file the other removes.
 */
package com.yx.gamesdk.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class CrashHandlerInfoUtils {
    /**
     * 路径
     * 外部存储/yx/ + packageName + /crash_log.ini
     */
    public static final String CrashHandlerInfoName = "/crash_log.ini";

    public static String getCrashHandlerInfo(Context context) {
        String crashHandlerInfo = null;
        String sdPathDir = null;
        String flag = Environment.getExternalStorageState();
        if (flag.equals(Environment.MEDIA_MOUNTED)) {
            // When the directory is missing, it is created and the method returns null without
            // reading, because a new directory cannot hold the file yet.
            sdPathDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yx/" + context.getPackageName();
            File mDirFile = new File(sdPathDir);
            File mFileFile = new File(sdPathDir + CrashHandlerInfoName);
            if (!mDirFile.exists()) {
                mDirFile.mkdirs();
            } else if (mFileFile.exists()) {
                try {
                    BufferedReader br = new BufferedReader(new FileReader(mFileFile));
                    StringBuffer sb = new StringBuffer();
                    String readline = null;
                    // Lines are joined with no separator, so a file with the lines "a" and "b"
                    // comes back as "ab".
                    while ((readline = br.readLine()) != null) {
                        sb.append(readline);
                    }
                    crashHandlerInfo = sb.toString();
                    br.close();
                } catch (Exception e) {
                    Log.e("yx", e.getMessage().toString());
                    Log.e("yx", "crash_log.ini is exception");
                }
            }
        }
        // The result is null when storage is unmounted, the file is absent or reading fails.
        return crashHandlerInfo;
    }

    public static void delCrashHandlerInfo(Context context) {
        String flag = Environment.getExternalStorageState();
        if (flag.equals(Environment.MEDIA_MOUNTED)) {
            String sdPathDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yx/" + context.getPackageName();
            File mDirFile = new File(sdPathDir);
            File mFileFile = new File(sdPathDir + CrashHandlerInfoName);
            if (mDirFile.exists() && mFileFile.exists()) {
                mFileFile.delete();
            }
        }
    }
}
