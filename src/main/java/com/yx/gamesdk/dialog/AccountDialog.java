/*
 * Account-centre dialog that opens child dialogs for changing the password, binding a phone and
 * real-name verification, and posts an "unlogin" request to log out. It registers with EventBus in
 * initView and unregisters in onDestroyView, so the onEvent handlers only run while its view
 * exists. The verification entry follows the shared session's fcm flag: hidden for "1", shown for
 * any other non-empty value, and left as the layout set it when the session or flag is missing. A
 * successful logout reports result 8 to SDK, notifies the listener, stores false under
 * "isautologin" and closes the dialog.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.gamesdk.dialog.callback.LogOutListern;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.CheckBindPhonesBean;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.SDK;
import com.yx.mobile.eventbus.AccountUpgradeEvent;
import com.yx.mobile.eventbus.AuthenticationEvent;
import de.greenrobot.event.EventBus;

/**
 * 账户信息--->绑定手机，实名认证，注销，修改密码
 * 
 */
public class AccountDialog extends BaseDialogFragment implements View.OnClickListener {

	// 标题、账号升级
	private TextView yx_tv_top_title, yx_tv_account_upgrade;
	// 密码修改
	private TextView yx_change_psd;
	// 关闭
	private ImageView yx_iv_close_dia;
	// 绑定手机、注销
	private TextView yx_tv_binding_phone,yx_tv_unsubscribe;
	// 注销用户回调
	private LogOutListern logOutListern;
	// 实名认证
	private TextView yx_tv_registration;


	/**
	 * Fragments need a public no-argument constructor so the system can re-create them.
	 */
	public AccountDialog() {
	}
	
	/**
	 * The lint suppression covers this non-default fragment constructor; a listener passed here is
	 * not restored if the system re-creates the fragment.
	 */
	@SuppressLint("ValidFragment")
	public AccountDialog(LogOutListern logOutListern) {
		super();
		this.logOutListern = logOutListern;
	}

	@Override
	public String getLayoutId() {
		// Name of the layout that the base dialog resolves and inflates.
		return "yx_dialog_account";
	}

	@Override
	public void initView(View view) {
		// Paired with unregister in onDestroyView; each onCreateView calls initView once, so
		// registrations stay balanced.
		EventBus.getDefault().register(this);
		
		yx_tv_top_title = view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
        yx_change_psd = view.findViewById(Utils.addRInfo("id", "yx_change_psd"));
        yx_change_psd.setOnClickListener(this);
        yx_tv_binding_phone = view.findViewById(Utils.addRInfo("id", "yx_tv_binding_phone"));
        yx_tv_binding_phone.setOnClickListener(this);
        yx_tv_registration = view.findViewById(Utils.addRInfo("id", "yx_tv_registration"));
        yx_tv_registration.setOnClickListener(this);
        yx_tv_unsubscribe = view.findViewById(Utils.addRInfo("id", "yx_tv_unsubscribe"));
        yx_tv_unsubscribe.setOnClickListener(this);
        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_tv_account_upgrade = view.findViewById(Utils.addRInfo("id", "yx_tv_account_upgrade"));
        // Starts hidden; only onEvent(AccountUpgradeEvent) can show it.
        yx_tv_account_upgrade.setVisibility(View.GONE);
        // 判断是否认证
		if (BaseInfo.gSessionObj!=null) {
			if (!TextUtils.isEmpty(BaseInfo.gSessionObj.getFcm())) {
				if (BaseInfo.gSessionObj.getFcm().equals("1")) {
					yx_tv_registration.setVisibility(View.GONE);
				}else{
					yx_tv_registration.setVisibility(View.VISIBLE);
				}
			}
		}
        
        
	}

	@Override
	public void onClick(View view) {
         // Taps are matched by identity against the views stored in initView.
         if(yx_change_psd==view){
        	 ChangePsdDialog changePsdDialog = new ChangePsdDialog();
     		 changePsdDialog.show(getFragmentManager(), "UserCenterDialog");
         }else if (yx_iv_close_dia==view) {
			 dismiss();
		}else if (view==yx_tv_binding_phone) {
			// 绑定手机
			BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
			bindingPhoneDialog.show(getFragmentManager(), "BindingPhoneDialog");
		}else if (view==yx_tv_registration) {
			AuthenticationDialog  authenticationDialog = new AuthenticationDialog();
			authenticationDialog.show(getFragmentManager(), "AuthenticationDialog");
		}else if (view==yx_tv_unsubscribe) {
			// 注销
			LoadingDialog.showDialogForLoading(getActivity(), "正在注销", false);
			// Only the success path is handled here. Success reports code 8 to SDK before the
			// game's logout listener runs, then clears auto-login.
			SDKHttpUtils.getInstance().postBASE_URL()
			.addDo("unlogin")
			.build()
			.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

						@Override
						protected void onNext(LoginReturn results) {
							SDK.getInstance().onResult(8,"logout success");
							logOutListern.logOut();
							// 设置自动登录为false
							SPUtils.put(mContext, "isautologin", false);
							dismiss();
						}
					});
		}
	}
	

	/**
	 * 账号升级请求
	 */
	private void checkAccountUpgrade(){
		isBindPhone();
	}
	
	/**
	 * 是否绑定手机
	 */
	private void isBindPhone(){
		// Needs a non-null BaseInfo.gSessionObj and an SDK user for the token and uid. The result
		// code decides the outcome: 1 does nothing, -16 opens AccountUpgradeHintDialog, and any
		// other code shows the server message. A request error shows its message.
		LoadingDialog.showDialogForLoading(mContext, "正在加载", false);
        SDKHttpUtils.getInstance().postBASE_URL()
                .addDo("checkBindPhones")// 检查绑定手机
                .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                .addParams("uid", BaseInfo.gSessionObj.getUid())
                .build()
		        .execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {
					@Override
					protected void onError(int ret, String msg) {
						ToastUtils.toastShow(getActivity(), msg);
					}

					@Override
					protected void onNext(CheckBindPhonesBean t) {
						if (t.getCode()==1) {   // 无需处理
							
						}else if (t.getCode()==-16) {   // 提示账号升级
							AccountUpgradeHintDialog accountUpgradeHintDialog = new AccountUpgradeHintDialog();
							accountUpgradeHintDialog.show(getFragmentManager(), "AccountUpgradeHintDialog");
						}else{
							ToastUtils.toastShow(getActivity(), t.getMsg());
						}
					}
				});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * The upgrade entry's visibility is set from BaseInfo.isHaveAccountUpgrade (1 shows it). The
	 * dialog then closes and opens LogoutAfterUpdataAccountDialog.
	 */
	public void onEvent(AccountUpgradeEvent accountUpgradeEvent){
		if (BaseInfo.isHaveAccountUpgrade==1) {
			yx_tv_account_upgrade.setVisibility(View.VISIBLE);
		}else{
			yx_tv_account_upgrade.setVisibility(View.GONE);
		}
		
		 dismiss();
		// 显示二次登录对话框
		 LogoutAfterUpdataAccountDialog dialog = new LogoutAfterUpdataAccountDialog();
		 dialog.show(getFragmentManager(), "LogoutAfterUpdataAccountDialog");
		
	}
	
	/**
	 * Repeats the fcm check from initView. It fires when AuthenticationDialog posts
	 * AuthenticationEvent after a successful verification, so the entry hides without reopening
	 * the dialog.
	 */
	public void onEvent(AuthenticationEvent authenticationEvent){
		// 判断是否认证
		if (BaseInfo.gSessionObj!=null) {
			if (!TextUtils.isEmpty(BaseInfo.gSessionObj.getFcm())) {
				if (BaseInfo.gSessionObj.getFcm().equals("1")) {
					yx_tv_registration.setVisibility(View.GONE);
				}else{
					yx_tv_registration.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
