/*
 * Drives the login flow: choosing a login dialog, running auto-login against the server, and
 * finishing a successful login. login, tencentLogin and qudao_login each start auto-login through
 * a SwiAccountLoadingDialog when it is enabled and stored credentials exist. Otherwise they show
 * their own dialog type in one shared loginDialog slot. A successful server reply is stored in
 * BaseInfo.gSessionObj and leads to startFloatViewService, which saves the account, starts the
 * float view, shows a welcome toast and then notifies ConnectSDK.
 */
package com.yx.gamesdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.dialog.LoginDialog;
import com.yx.gamesdk.dialog.LoginDialog_qudao;
import com.yx.gamesdk.dialog.LoginDialog_tencent;
import com.yx.gamesdk.dialog.RegisterQuickDialog;
import com.yx.gamesdk.dialog.SwiAccountLoadingDialog;
import com.yx.gamesdk.dialog.callback.SwiAccountCallBack;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.service.SystemService;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.connect.ConnectSDK;

import org.json.JSONObject;

public class LoginControl {


	private static LoginControl mLoginControl = null;
	private static final String TAG = "LoginControl";
	private static SystemService mSystemService;
	/**
	 * Filled by startFloatViewService from CommonUtils on each call.
	 */
	private String mAgentId;
	private String mSiteId;
	private String mDeviceId;


	/**
	 * The one dialog shown by login, tencentLogin or qudao_login; each replaces it when it holds
	 * another dialog type, and startFloatViewService dismisses it.
	 */
	private DialogFragment loginDialog;


	public static LoginControl getInstance() {
		if (mLoginControl == null) {
			mLoginControl = new LoginControl();
		}

		return mLoginControl;
	}

	private LoginControl() {
		mSystemService = new SystemService();
	}

	/**
	 * 开启FloatView
	 */
	public void startFloatViewService(final Activity activity, String userName, String pwd, boolean isSavePsd, String channelId) {

		mAgentId = CommonUtils.getAgentId(activity);
		mSiteId = CommonUtils.getSiteId(activity);
		Log.i("yx","mAgentId = "+mAgentId);
		Log.i("yx","mSiteId = "+mSiteId);
		mDeviceId = CommonUtils.getDeviceParams(activity);
		// Closes any loading indicator and then the previous login dialog, so neither stays on
		// screen behind the welcome toast.
		LoadingDialog.cancelDialogForLoading();
		//关闭上一次登录弹窗
		if (loginDialog != null) {
			loginDialog.dismiss();
		}

		//保存登录账号
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
			Log.e("yx","no save ac");
			// The account is written to the saved-login file only when name and password are both
			// non-empty and channelId is "1" or "3"; channel "2" never saves.
			if (channelId.equals("1")||channelId.equals("3"))
				LoginInfoUtils.addLoginInfoToFile(activity, userName, pwd, isSavePsd);
		}

		FloatView.getInstance().startFloatView(activity);
		//Alert 风格Toast欢迎信息
		View toastView = LayoutInflater.from(activity).inflate(Utils.addRInfo("layout","yx_dialog_swiaccountloading"), null);
		TextView yx_tv_loading_text = (TextView) toastView.findViewById(Utils.addRInfo("id", "yx_tv_loading_text"));
		yx_tv_loading_text.setText("亲爱的"+userName+",欢迎回来");
		Toast toast = new Toast(activity);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.setView(toastView);
		toast.show();

		// ConnectSDK hears of the successful login last, after the float view and toast are set
		// up.
		ConnectSDK.getInstance().yxOnAuthResult();

	}

	/**
	 * 获取登录参数 JSON
	 */
	private String getTanwanLoginParam(String userName, String sessionId, String deviceid, String u_id, String s_id) {
		// If a put fails, the error is printed and the partly filled object is still returned as a
		// string.
		JSONObject ext = new JSONObject();
		try {
			ext.put("openid", userName);//用户ID
			ext.put("sessionid", sessionId);//用户token
			ext.put("imei", deviceid);//设备号(android是imei号.（目前获取shebeiid）)
			ext.put("agent_id", u_id);//渠道ID
			ext.put("site_id", s_id);//站点ID
			ext.put("platflag", "1");//(用户唯手机 0  pc 1 )
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ext.toString();
	}

	public void startAutoLogin(Context context, final String userName, final String pwd, final boolean isInput, final String channelId) {
		try {
			// A 32-character pwd is sent as type 2 and any other length as type 1, so a
			// 6-character password gives type 1. A null pwd throws here, and the outer catch only
			// prints it, so no request is sent.
			int autoPwdLength = pwd.length();
			final int autotype;
			if (autoPwdLength == 32) {
				autotype = 2;
			} else {
				autotype = 1;
			}
			SDKHttpUtils.getInstance()
					.postBASE_URL()
					.addDo("login")
					.addParams("uname", userName)
					.addParams("pwd", pwd)
					.addParams("type", "" + autotype)
					.build()
					.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
						// The session is stored for every successful reply, but the dialogs and
						// startFloatViewService run only when isInput is true. Channel "2" skips
						// the quick-register dialog. Both calls use BaseInfo.gContext cast to
						// Activity rather than the context argument, and savepsd defaults to true
						// when unset.
						@Override
						protected void onNext(LoginReturn results) {
							BaseInfo.gSessionObj = results;
							if (isInput) {
								if (!BaseInfo.gChannelId.equals("2")) {
									RegisterQuickDialog.startDialog((Activity) BaseInfo.gContext, userName, pwd);
								}
								startFloatViewService((Activity) BaseInfo.gContext, userName, pwd, (Boolean) SPUtils.get(BaseInfo.gContext, "savepsd", true), channelId);
							}
						}

						@Override
						protected void onError(int ret, String msg) {
							// On failure the loading indicator is closed and the server message is
							// shown; no login dialog is reopened.
							LoadingDialog.cancelDialogForLoading();
							ToastUtils.toastShow(BaseInfo.gContext, msg);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 官网登录
	 *
	 * @param activity
	 */
	public void login(final Activity activity,String channelId) {
		// Removes any float view before either path, so a new one is started by
		// startFloatViewService after login succeeds.
		FloatView.getInstance().onDestroyFloatView();
		//是否设置自动登录
		if ((Boolean) SPUtils.get(activity, "isautologin", false)) {
			String name = Utils.getStringKeyForValue(activity, "yx_account");
			String pwd = Utils.getStringKeyForValue(activity, "yx_password");

			// Auto-login here also requires the stored account to be listed in the saved-login
			// file. Otherwise the login dialog is shown, as when auto-login is off. tencentLogin
			// and qudao_login skip this file check.
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd) && LoginInfoUtils.isHaveAccountInFile(Utils.getStringKeyForValue(activity, "yx_account"))) {
				initAutoLogin(activity,channelId);
			} else {
				FragmentManager fm = activity.getFragmentManager();

				// The shared slot is replaced only when it holds another dialog type, so an
				// existing LoginDialog is reused. If it is not added, not visible and not being
				// removed, it is added with tag "logindialog"; otherwise it is shown again.
				// commitAllowingStateLoss lets the commit run even after the activity has saved
				// its state.
				if (!(loginDialog instanceof LoginDialog)) {
					loginDialog = new LoginDialog();
				}
				if (!loginDialog.isAdded()
						&& !loginDialog.isVisible()
						&& !loginDialog.isRemoving()) {
					fm.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
				} else {
					fm.beginTransaction().show(loginDialog).commitAllowingStateLoss();
				}
			}
		}else {
			FragmentManager fm = activity.getFragmentManager();

			if (!(loginDialog instanceof LoginDialog)) {
				loginDialog = new LoginDialog();
			}
			if (!loginDialog.isAdded()
					&& !loginDialog.isVisible()
					&& !loginDialog.isRemoving()) {
				fm.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
			} else {
				fm.beginTransaction().show(loginDialog).commitAllowingStateLoss();
			}
		}
	}

	public void tencentLogin(final Activity activity,String channelId) {
		FloatView.getInstance().onDestroyFloatView();
		//是否设置自动登录
		if ((Boolean) SPUtils.get(activity, "isautologin", false)) {
			String name = Utils.getStringKeyForValue(activity, "yx_account");
			String pwd = Utils.getStringKeyForValue(activity, "yx_password");

			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
				initAutoLogin(activity,channelId);
			} else {
				FragmentManager fm = activity.getFragmentManager();

				// Same dialog handling as login but with LoginDialog_tencent, so each switch
				// between login types creates a new instance.
				if (!(loginDialog instanceof LoginDialog_tencent)) {
					loginDialog = new LoginDialog_tencent();
				}
				if (!loginDialog.isAdded()
						&& !loginDialog.isVisible()
						&& !loginDialog.isRemoving()) {
					fm.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
				} else {
					fm.beginTransaction().show(loginDialog).commitAllowingStateLoss();
				}
			}
		}else {
			FragmentManager fm = activity.getFragmentManager();

			if (!(loginDialog instanceof LoginDialog_tencent)) {
				loginDialog = new LoginDialog_tencent();
			}
			if (!loginDialog.isAdded()
					&& !loginDialog.isVisible()
					&& !loginDialog.isRemoving()) {
				fm.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
			} else {
				fm.beginTransaction().show(loginDialog).commitAllowingStateLoss();
			}
		}
	}

	/**
	 *  渠道登录
	 * @param activity
	 */
	public void qudao_login(final Activity activity,String channelId) {
		FloatView.getInstance().onDestroyFloatView();
		//是否设置自动登录
		if ((Boolean) SPUtils.get(activity, "isautologin", false)) {
			String name = Utils.getStringKeyForValue(activity, "yx_account");
			String pwd = Utils.getStringKeyForValue(activity, "yx_password");

			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
				initAutoLogin(activity,channelId);
			} else {
				FragmentManager fm = activity.getFragmentManager();

				if (!(loginDialog instanceof LoginDialog_qudao)) {
					loginDialog = new LoginDialog_qudao();
				}
				if (!loginDialog.isAdded()
						&& !loginDialog.isVisible()
						&& !loginDialog.isRemoving()) {
					fm.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
				} else {
					fm.beginTransaction().show(loginDialog).commitAllowingStateLoss();
				}
			}
		} else {
			FragmentManager fm = activity.getFragmentManager();

			if (!(loginDialog instanceof LoginDialog_qudao)) {
				loginDialog = new LoginDialog_qudao();
			}
			if (!loginDialog.isAdded()
					&& !loginDialog.isVisible()
					&& !loginDialog.isRemoving()) {
				fm.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
			} else {
				fm.beginTransaction().show(loginDialog).commitAllowingStateLoss();
			}
		}
	}

	/**
	 * 自动登录SwiAccountLoadingDialog
	 */
	private void initAutoLogin(final Activity activity,final String channelId) {
		// The loading dialog's callback decides the outcome: timeOutLogin logs in with the stored
		// account, while swiAccount drops auto-login and opens a login dialog instead.
		SwiAccountLoadingDialog loadingDialog = new SwiAccountLoadingDialog();
		loadingDialog.setSwiAccountCallBack(new SwiAccountCallBack() {
			@Override
			public void timeOutLogin() {
				final String uname = Utils.getStringKeyForValue(activity, "yx_account");
				final String psd = Utils.getStringKeyForValue(activity, "yx_password");
				// Same length rule as startAutoLogin: a 32-character stored password sends type 2,
				// otherwise type 1.
				int length = psd.length();
				final int autotype;
				if (length == 32) {
					autotype = 2;
				} else {
					autotype = 1;
				}
				SDKHttpUtils.getInstance()
						.postBASE_URL()
						.addDo("login")
						.addParams("uname", uname)
						.addParams("pwd", psd)
						.addParams("type", "" + autotype)
						.build()
						.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
							@Override
							protected void onNext(LoginReturn results) {
								BaseInfo.gSessionObj = results;
								// Success always finishes the login with isSavePsd true, whatever
								// the stored savepsd preference is.
								startFloatViewService(activity, uname, psd, true, channelId);
							}

							@Override
							protected void onError(int ret, String msg) {
								LoadingDialog.cancelDialogForLoading();
								ToastUtils.toastShow(activity, msg);
							}
						});

			}

			@Override
			public void swiAccount() {
				FloatView.getInstance().onDestroyFloatView();
				//判断是渠道登陆还是官网登陆 获取BaseInfo.gChannelId
				if(BaseInfo.gChannelId.equals("2")||!ConnectSDK.getInstance().isOfficeWeb()){
					LoginControl.this.qudao_login(activity,channelId);
				}else{
					LoginControl.this.login(activity,channelId);
				}
			}
		});

		// The stored account name reaches the dialog under the key "name".
		Bundle bundle = new Bundle();
		bundle.putString("name", Utils.getStringKeyForValue(activity, "yx_account"));
		loadingDialog.setArguments(bundle);

		FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
		// Tagged with the activity's simple class name and not kept in loginDialog, so the login
		// methods never reuse or dismiss it.
		ft.add(loadingDialog, activity.getClass().getSimpleName());
		ft.commitAllowingStateLoss();
	}

}
