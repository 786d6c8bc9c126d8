/*
 * Callback that puts a loaded bitmap into the ImageView it was built with. A null bitmap and any
 * failure leave the view unchanged.
 */
package com.torvato.sdk.confuse.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.torvato.open.main.OpenImageUtils;

class ImageLoadCallback implements OpenImageUtils.OpenImageCallback {
    final AbstractPageView owner;
    final ImageView imageView;

    ImageLoadCallback(AbstractPageView owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(Bitmap bitmap, String imageUrl) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onFail(String errorMsg) {
    }
}
