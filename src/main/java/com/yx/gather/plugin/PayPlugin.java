/*
 * Lazily created singleton that holds the active Pay implementation. init asks PluginFactory for
 * plugin type 2 and falls back to SimpleDefaultPay when none is returned. Until init runs,
 * isSupport returns false and pay does nothing.
 */
package com.yx.gather.plugin;

import com.yx.gather.Pay;
import com.yx.gather.PayParams;
import com.yx.gather.PluginFactory;
import com.yx.gather.imp.SimpleDefaultPay;

/**
 * 支付插件
 *
 */
public class PayPlugin {
	private static PayPlugin instance = null;
	private Pay pay;
	
	private PayPlugin() {}
	
	public static PayPlugin getInstance() {
		if (instance == null) {
			instance = new PayPlugin();
		}
		return instance;
	}
	
	public void init() {
		pay = (Pay) PluginFactory.getInstance().initPlugin(2);
		
		if (pay == null) {
			pay = new SimpleDefaultPay();
		}
	}
	
	public boolean isSupport(String method) {
		if (pay == null) {
			return false;
		}
		return pay.isSupportMethod(method);
	}
	
	public void pay(PayParams data) {
		if (pay != null) {
			pay.pay(data);
		}
	}

}
