/*
 * Loads a bitmap from a URL by handing it to CommonUtil.downLoadBitmap and turning that method's
 * Handler messages into OpenImageCallback calls. Message what 1 carries the Bitmap; any other
 * value becomes a failure message with the URL appended.
 */
package com.torvato.open.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torvato.sdk.framework.utils.CommonUtil;

/**
 * 描述：异步加载网络图片，结果回调在主线程
 */
public class OpenImageUtils {

    public interface OpenImageCallback {
        void onSuccess(Bitmap bitmap, String url);

        void onFail(String msg);
    }

    public OpenImageUtils(Context context) {
    }

    public void loadBitmap(final String url, final OpenImageCallback callback) {
        // A new Handler on the main looper for each call, so handleMessage and both callbacks run
        // on the UI thread.
        CommonUtil.downLoadBitmap(url, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    callback.onSuccess((Bitmap) msg.obj, url);
                } else {
                    callback.onFail("图片加载失败:" + url);
                }
            }
        });
    }
}
