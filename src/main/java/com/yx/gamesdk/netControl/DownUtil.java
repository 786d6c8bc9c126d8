/*
 * Runs a JSON or bitmap download through HttpUtil on a fixed pool of ten worker threads, then
 * posts the result, URL and HttpUtil.mTotalLength to an OnDownComplete callback through one shared
 * static Handler.
 */
package com.yx.gamesdk.netControl;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownUtil {
    public static final int TYPE_JSON = 0;
    public static final int TYPE_IMAGE = 1;

    private static ExecutorService threadPool = Executors.newFixedThreadPool(10);

    /**
     * Bound to the looper of the thread that first initializes this class, so callbacks reach the
     * main thread only if that thread is the main thread.
     */
    private static Handler handler = new Handler();

    /**
     * Description: 在线程池中下载，结果回到主线程回调
     * */
    public static void down(final Context context, final Handler hanlder, final int type, final String url, final OnDownComplete onDownComplete) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                Object o = null;
                // A type other than TYPE_JSON or TYPE_IMAGE leaves o null, and the callback still
                // runs with a null result.
                switch (type) {
                    case TYPE_JSON:
                        o = HttpUtil.getJSON(url, hanlder, context);
                        break;
                    case TYPE_IMAGE:
                        o = HttpUtil.getBitmap(url, hanlder, context);
                        break;
                }
                final Object result = o;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mTotalLength is read when this runnable runs on the handler's thread,
                        // not when the download finished.
                        onDownComplete.downComplete(url, result, HttpUtil.mTotalLength, context);
                    }
                });
            }
        });
    }

    public interface OnDownComplete {
        public void downComplete(String url, Object result, int totalLength, Context context);
    }


}
