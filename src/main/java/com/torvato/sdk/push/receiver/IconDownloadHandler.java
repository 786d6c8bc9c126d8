/*
 * Handler that finishes a push notification once its icon download posts a message. The
 * notification data is captured at construction, so the message only needs to carry the result
 * and, on success, the bitmap.
 */
package com.torvato.sdk.push.receiver;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Receives the icon download started by handlePushBundle: what 1 shows the push with the
 * downloaded icon, what -1 with the app icon.
 */
class IconDownloadHandler extends Handler {

	/**
	 * All fields are final copies taken when the download starts, so the later message sees the
	 * same values.
	 */
	final PushReceiver receiver;
	final int id;
	final int pushType;
	final String title;
	final String desc;
	final String dstUrl;
	final String packageName;
	final String imgUrl;
	final Bitmap defaultBitmap;

	IconDownloadHandler(PushReceiver receiver, int id, int pushType, String title, String desc, String dstUrl, String packageName,
			String imgUrl, Bitmap defaultBitmap) {
		this.receiver = receiver;
		this.id = id;
		this.pushType = pushType;
		this.title = title;
		this.desc = desc;
		this.dstUrl = dstUrl;
		this.packageName = packageName;
		this.imgUrl = imgUrl;
		this.defaultBitmap = defaultBitmap;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// Any what other than 1 or -1 is ignored, and no notification is shown for it.
		switch (message.what) {
		case 1:
			// message.obj must hold a Bitmap here; any other object makes the cast throw.
			receiver.showByType(id, pushType, (Bitmap) message.obj, title, desc, dstUrl, packageName, imgUrl);
			break;
		case -1:
			receiver.showByType(id, pushType, defaultBitmap, title, desc, dstUrl, packageName, imgUrl);
			break;
		}
	}
}
