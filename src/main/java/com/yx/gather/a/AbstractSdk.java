/*
 * Base class for channel SDK bridges. initSDK hands params to getParams, runs init, then calls
 * loginSDK if loginAfterInit is set. logoutSDK and paySDK delegate straight to logout and pay
 * without checking state.
 */
package com.yx.gather.a;

import android.app.Activity;

import com.yx.gather.PayParams;
import com.yx.gather.SDK;
import com.yx.gather.SDKParams;

/**
 * Description: sdk接入层父类，sdk接入需要实现此类 SDK接入流程：
 * init()-->login()-->pay()
 */
public abstract class AbstractSdk {
	// sdk状态，1：默认，2：初始化中，3：已经初始化，4：登录中，5：已经登录
	protected enum SDKState {StateDefault, StateIniting, StateInited, StateLogin, StateLogined };
	protected SDKState state = SDKState.StateDefault;
	
	// sdk调用方上下文环境
	protected Activity activity = SDK.getInstance().getContext();
	
	// 登录操作在初始化之后
	private boolean loginAfterInit = false;

	/**
	 * StateInited, StateLogin and StateLogined all count as initialized, since the check compares
	 * enum ordinals.
	 */
	private boolean isInited() {
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}

	private void parseSDKParams(SDKParams params) {
		getParams(params);
	}
	
	// 获取sdk参数
	protected abstract void getParams(SDKParams params);
	
	

	/* 初始化sdk */
	public void initSDK(SDKParams params) {
		
		parseSDKParams(params);
		
		this.init();

		// loginAfterInit starts false, and the base loginSDK is empty, so a subclass must override
		// loginSDK for this step to do anything.
		if(loginAfterInit){
			loginSDK();
		}

	}
	
	/** 执行自己的sdk初始化流程 */
	protected abstract void init();
	
	
	/**
	 * 登陆sdk 如果需要提供单独的登陆接口，需要重写此方法
	 */
	public void loginSDK(){
	}
	
	/** 执行自己的sdk登陆流程 */
	protected abstract void login();
	

	public void logoutSDK(){
		this.logout();
	}
	
	protected abstract void logout(); 
	
	public void paySDK(PayParams params){
		this.pay(params);
	}
	
	protected abstract void pay(PayParams params);
	
	protected abstract void exit();
}
