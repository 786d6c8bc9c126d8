/*
 * Draws the Activity window's decor view into an ARGB_8888 bitmap, writes it to the given file as
 * a full-quality PNG and returns that same file. The bitmap exists only for the length of the
 * call.
 */
package com.yx.gamesdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截取 Activity 当前画面保存为 png
 */
public class Falcon {

    public static File takeScreenshot(Activity activity, File toFile) {
        View view = activity.getWindow().getDecorView();
        // A decor view that has not been laid out has zero width or height, and createBitmap then
        // throws before the try block is reached, so this only works after layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(toFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Open and compress failures reach the caller as an unchecked exception that keeps the
            // original as its cause.
            throw new RuntimeException("截图失败", e);
        } finally {
            // Recycled in every outcome, because only the file is handed back and the pixels are
            // no longer needed.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return toFile;
    }
}
