/*
 * Lazily created singleton front for the user plugin. init asks PluginFactory for type 1 and keeps
 * it as a UserAdapter, and each later call forwards to it. Before init, or after creation failed
 * and left the field null, calls do nothing and isSupport returns false.
 */
package com.yx.gather.plugin;

import com.yx.gather.PluginFactory;
import com.yx.gather.UserAdapter;
import com.yx.gather.UserExtraData;

/**
 * 用户插件
 */
public class UserPlugin {
	private static UserPlugin instance = null;
	private UserAdapter user;

	private UserPlugin() {}

	public static UserPlugin getInstance() {
		if (instance == null) {
			instance = new UserPlugin();
		}
		return instance;
	}

	public void init() {
		// An object that is not a UserAdapter throws ClassCastException here, because initPlugin
		// returns it uncaught.
		user = (UserAdapter) PluginFactory.getInstance().initPlugin(1);
	}

	public boolean isSupport(String method) {
		if (user == null) {
			return false;
		}
		return user.isSupportMethod(method);
	}

	public void login() {
		if (user != null) {
			user.login();
		}
	}

	public void logout() {
		if (user != null) {
			user.logout();
		}
	}

	public void exit() {
		if (user != null) {
			user.exit();
		}
	}

	public void submitExtraData(UserExtraData data) {
		if (user != null) {
			user.submitExtraData(data);
		}
	}
}
