/*
 * Lazily created singleton that init installs as the process-wide default uncaught-exception
 * handler. On a crash it saves the stack trace, stamps ERRORLOGTIME through SPUtils, and then
 * delegates. init must run before any crash so that mContext is set.
 */
package com.yx.gather;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.yx.gamesdk.utils.CrashHandlerInfoUtils;
import com.yx.gamesdk.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 捕获未处理的异常，写入 外部存储/yx/包名/crash_log.ini（下次初始化时上报），再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // Without this check a second init would store this object as its own predecessor, and
        // uncaughtException would then call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A failure while saving is only logged, so the previous handler still receives the crash.
        try {
            saveCrashInfo(ex);
        } catch (Exception e) {
            Log.e("yx", "save crash_log.ini failed", e);
        }
        // This is null when no handler was installed before init, and the crash then stops here.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) throws Exception {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        // mkdirs creates any missing parent folders. Its result is not checked, so an unusable
        // directory only shows up when the file open throws.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/yx/" + mContext.getPackageName());
        dir.mkdirs();
        // The file name is CrashHandlerInfoName without its first character. The stream opens
        // without append, so each crash overwrites the previous trace and only the latest one is
        // kept.
        FileOutputStream fos = new FileOutputStream(new File(dir, CrashHandlerInfoUtils.CrashHandlerInfoName.substring(1)));
        fos.write(writer.toString().getBytes("UTF-8"));
        fos.close();
        // The time is formatted as yyyy-MM-dd HH:mm:ss in the device's default time zone.
        SPUtils.put(mContext, "ERRORLOGTIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
    }
}
