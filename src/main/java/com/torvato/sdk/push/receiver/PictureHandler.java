/*
 * Turns a download result message into a notification through PushReceiver, with the same fields
 * and message codes as NotificationHandler.
 */
package com.torvato.sdk.push.receiver;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class PictureHandler extends Handler {
	
	final PushReceiver receiver;
	final int id;
	final String title;
	final String desc;
	final Bitmap bitmap;
	final String dstUrl;
	final String packageName;
	
	PictureHandler(PushReceiver receiver, int id, String title, String desc, Bitmap bitmap, String dstUrl, String packageName) {
		this.receiver = receiver;
		this.id = id;
		this.title = title;
		this.desc = desc;
		this.bitmap = bitmap;
		this.dstUrl = dstUrl;
		this.packageName = packageName;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		// The downloaded picture arrives in obj and fills the big picture, while the stored bitmap
		// becomes the large icon.
		case 1: {
			Bitmap bitmap = (Bitmap) message.obj;
			PushReceiver.callShowBigPicture(receiver, id, title, desc, bitmap, this.bitmap, dstUrl, packageName);
			break;
		}
		// With what -1 no downloaded picture is used, and the stored bitmap stays the large icon
		// of a big-text notification.
		case -1:
			receiver.showBigText(id, title, desc, bitmap, dstUrl, packageName);
			break;
		}
	}
}
