/*
 * Blocking GET downloads, returned either as UTF-8 text or as a decoded bitmap. Both public
 * methods read the whole body into memory through download, which returns null on any failure, and
 * then convert the bytes. download also stores the announced content length in a shared static
 * field.
 */
package com.yx.gamesdk.netControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * 同步 GET 下载（在线程池中调用），mTotalLength 为最近一次下载的长度
 */
public class HttpUtil {

    /**
     * Overwritten by every download and shared across all threads; it is -1 when the server sends
     * no length.
     */
    public static int mTotalLength;

    public static Object getJSON(String url, Handler handler, Context context) {
        byte[] data = download(url);
        return data == null ? null : new String(data, Charset.forName("UTF-8"));
    }

    public static Bitmap getBitmap(String url, Handler handler, Context context) {
        byte[] data = download(url);
        // decodeByteArray returns null when the bytes are not an image, so callers also get null
        // in that case.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private static byte[] download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            // Read from the header before the body is read, so it is the announced length, not the
            // number of bytes actually received.
            mTotalLength = conn.getContentLength();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
