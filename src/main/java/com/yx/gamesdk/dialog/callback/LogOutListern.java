/*
 * Declares a single callback through which a logout is reported to a listener.
 */
package com.yx.gamesdk.dialog.callback;

/**
 * 注销回调
 */
public interface LogOutListern {
	void logOut();
}
