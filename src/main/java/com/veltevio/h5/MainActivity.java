/*
 * Connects the game activity to the IFoxMsdk singleton. onCreate initialises the SDK with
 * BuildConfig.KEY and registers callbacks. Login and pay results are sent back as JSON strings in
 * what-102 messages, the code NativeHandle maps to callJS. Init failure, logout, switching
 * accounts and failed login or switch all call restart, which relaunches LoadActivity in a new
 * process. Lifecycle events, activity results and the back key are forwarded to the SDK. The
 * IUserSystem methods turn requests from the game into SDK calls for login, pay, account switch,
 * exit and role reporting.
 */
package com.veltevio.h5;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.veltevio.flplatform.core.IUserSystem;
import com.veltevio.flplatform.util.frameworks.LogUtil;
import com.torvato.sdk.m.IFoxMsdk;
import com.torvato.sdk.m.IFoxMsdkCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends org.egret.launcher.h5.BaseActivity  implements IUserSystem {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callbacks below use this activity's nativeHandle and restart, so they depend on the
        // state set up by super.onCreate just above.
        IFoxMsdk.getInstance().doInit(this, BuildConfig.KEY, new IFoxMsdkCallback() {
            @Override
            public void onExitGameSuccess() {
                showToast("请CP进行游戏内退出操作");
                onFinallyExitGame();
            }

            @Override
            public void onExitGameFail() {
                showToast("用户取消退出");
            }

            @Override
            public void onInitSuccess() {
                showToast("初始化成功，游戏中不需要此提示");
            }

            @Override
            public void onInitFail(String msg) {
                showToast("初始化失败，提示玩家退出重新进入");
                // A failed init is not retried in place; the process is replaced by a fresh
                // launch.
                restart();
            }

            @Override
            public void onLoginSuccess(Bundle bundle) {
                showToast("登录成功:\n token:" + bundle.getString("token"));
                // Builds
                // {"method":"loginCB","verify_token":token,"login_ext":{"pid","gid","mid"}}; if
                // put throws, the partly filled object is still sent.
                JSONObject result = new JSONObject();
                try {
                    result.put("method", "loginCB");
                    result.put("verify_token", bundle.getString("token"));
                    JSONObject loginExt = new JSONObject();
                    loginExt.put("pid", IFoxMsdk.getInstance().getPid(MainActivity.this));
                    loginExt.put("gid", IFoxMsdk.getInstance().getGid(MainActivity.this));
                    loginExt.put("mid", IFoxMsdk.getInstance().getMid(MainActivity.this));
                    result.put("login_ext", loginExt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posting through the handler makes callJS run on the handler's thread, whichever
                // thread delivers this callback.
                Message message = new Message();
                message.what = 102;
                message.obj = result.toString();
                nativeHandle.sendMessage(message);

            }

            @Override
            public void onLoginFail(String msg) {
                // Only the exact "login_cancel" text is treated as a cancel that keeps the
                // session; any other failure text restarts.
                if ("login_cancel".equals(msg)) {
                    showToast("取消登录:\n" + msg);
                } else {
                    showToast("登录失败:\n" + msg);
                    restart();
                }
            }

            @Override
            public void onLogoutSuccess() {
                // A logout has no in-game path back; the restart returns the player to the loading
                // flow.
                restart();
            }

            @Override
            public void onLogoutFail(String msg) {

            }

            @Override
            public void onPaySuccess(Bundle bundle) {
                showToast("支付成功，请在游戏内发货");
                JSONObject result = new JSONObject();
                try {
                    // payResult 0 means success; onPayFail sends 1 with payResultMsg, and a
                    // "pay_cancel" sends no buyCB at all.
                    result.put("method", "buyCB");
                    result.put("payResult", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what = 102;
                message.obj = result.toString();
                nativeHandle.sendMessage(message);
            }

            @Override
            public void onPayFail(String msg) {
                if ("pay_cancel".equals(msg)) {
                    showToast("取消支付:\n" + msg);
                } else {
                    showToast("支付失败:\n" + msg);
                    JSONObject result = new JSONObject();
                    try {
                        result.put("method", "buyCB");
                        result.put("payResult", 1);
                        result.put("payResultMsg", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Message message = new Message();
                    message.what = 102;
                    message.obj = result.toString();
                    nativeHandle.sendMessage(message);
                }

            }

            @Override
            public void onUserSwitchSuccess(Bundle bundle) {
                showToast("切换帐号成功:\n token:" + bundle.getString("token"));
                // A successful switch restarts instead of sending the new token to JS; the next
                // login's loginCB carries it.
                restart();
            }

            @Override
            public void onUserSwitchFail(String msg) {
                if ("switch_cancel".equals(msg)) {
                    showToast("取消切换:\n" + msg);
                } else {
                    showToast("切换失败:\n" + msg);
                    restart();
                }
            }


        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every lifecycle override calls super first and then forwards the same event to the SDK.
        IFoxMsdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        IFoxMsdk.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        IFoxMsdk.getInstance().onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        IFoxMsdk.getInstance().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        IFoxMsdk.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IFoxMsdk.getInstance().onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        IFoxMsdk.getInstance().onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        IFoxMsdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IFoxMsdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void showToast(String text) {
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Back is consumed to start the SDK exit flow; the matching key-up
        // still reaches super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            IFoxMsdk.getInstance().doExitGame(this);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onGoLogin() {
        IFoxMsdk.getInstance().userLogin(this);
    }

    @Override
    public void onGoLogout() {
        IFoxMsdk.getInstance().userLogout(this);
    }

    @Override
    public void onShowTool(JSONObject jsonObject) {
    }

    @Override
    public void onGoPurchase(JSONObject jsonObject) {
        // optString returns "" for a missing key, so absent fields go to the SDK as empty strings,
        // never null.
        String itemId = jsonObject.optString("itemId");
        String itemPrice = jsonObject.optString("itemPrice");
        String count = jsonObject.optString("count");
        String orderId = jsonObject.optString("orderId");
        String itemOriginPrice = jsonObject.optString("itemOriginPrice");
        String itemName = jsonObject.optString("itemName");
        String itemDesc = jsonObject.optString("itemDesc");
        String reserved = jsonObject.optString("reserved");
        String playerId = jsonObject.optString("playerId");
        String name = jsonObject.optString("name");
        String level = jsonObject.optString("level");
        String serverId = jsonObject.optString("serverId");
        String serverName = jsonObject.optString("serverName");

        HashMap<String, String> payInfo = new HashMap<String, String>();
        // Maps game field names to the SDK's keys: itemPrice goes to money, orderId to order_no,
        // and playerId to role_id.
        payInfo.put("money", itemPrice); // 充值价格
        payInfo.put("order_no", orderId); // 订单号
        payInfo.put("order_name", itemName);
        payInfo.put("role_id", playerId); // 角色ID
        payInfo.put("role_name", name); // 角色名
        payInfo.put("role_level", level); // 角色等级
        payInfo.put("server_id", serverId); // 服务器ID
        payInfo.put("server_name", serverName); // 服务器名字
        IFoxMsdk.getInstance().userPay(MainActivity.this, payInfo);
    }

    @Override
    public void onFinallyExitGame() {
        super.onFinallyExitGame();
    }

    @Override
    public void onExitGameDialog() {
        IFoxMsdk.getInstance().doExitGame(this);
    }

    @Override
    public void onGoSwitchUser() {
        IFoxMsdk.getInstance().userSwitch(this);
    }

    @Override
    public void executeCommand(JSONObject jsonObject) {

    }

    @Override
    public void invokeLog(JSONObject jsonObject) {
        // Role fields are read as strings with optString, so missing values become "".
        String level = jsonObject.optString("level");
        String playerName = jsonObject.optString("playerName");
        String serverId = jsonObject.optString("serverId");
        String serverName = jsonObject.optString("serverName");
        String vipLevel = jsonObject.optString("vipLevel");
        String partyName = jsonObject.optString("partyName");
        String type = jsonObject.optString("type");
        String roleId = jsonObject.optString("roleId");
        String roleCreateDt = jsonObject.optString("roleCreateDt");
        String money = jsonObject.optString("money");
        String fightCap = jsonObject.optString("fightCap");
        LogUtil.log("invokeLog", type);
        // params is optional and used only by PlayerRename; optJSONObject gives null when it is
        // absent.
        JSONObject params = jsonObject.optJSONObject("params");
        HashMap<String, String> roleInfo = new HashMap<String, String>();
        roleInfo.put("server_id", serverId); // 服务器ID
        roleInfo.put("server_name", serverName); // 服务器名称
        roleInfo.put("role_id", roleId); // 角色ID
        roleInfo.put("role_level", level); // 角色等级
        roleInfo.put("role_name", playerName); // 玩家昵称
        roleInfo.put("role_createtime", roleCreateDt); // 角色创建时间
        // Gender, profession and extra are fixed literals, the same for every call.
        roleInfo.put("role_gender", "男"); // 角色性别
        roleInfo.put("role_vip", vipLevel); // VIP等级
        roleInfo.put("role_balance", money);
        roleInfo.put("role_fightvalue", fightCap);
        roleInfo.put("role_profession", "无"); // 游戏职业
        roleInfo.put("role_partyname", partyName); // 帮派
        roleInfo.put("role_extra", "无"); // 其他描述
        // type is never null because optString returns "", so an absent or unknown type matches no
        // case and nothing is reported.
        switch (type) {
            case "CreateRole":
                IFoxMsdk.getInstance().roleCreate(roleInfo);
                break;
            case "PlayerRename":
                if (params != null) {
                    // The old name is added only when params is present; otherwise the rename is
                    // reported without role_oldname.
                    roleInfo.put("role_oldname", params.optString("oldName"));
                }
                IFoxMsdk.getInstance().roleChangeName(roleInfo);
                break;
            // SelectServer is recognised but sends nothing to the SDK.
            case "SelectServer":
                break;
            case "EnterMain":
                IFoxMsdk.getInstance().roleEnterGame(roleInfo);
                break;
            case "PlayerLevelUp":
                IFoxMsdk.getInstance().roleLevelUp(roleInfo);
                break;
        }
    }



    @Override
    public void copyToClipBoard(String data) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本放到系统剪贴板里。
        cm.setText(data);
    }

    @Override
    public void restart() {
        // NEW_TASK lets the launch stand apart from this task, which dies with the process on the
        // next line.
        Intent intent = new Intent(this, LoadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // The kill comes after startActivity has handed the launch to the system; killing first
        // would leave nothing to relaunch.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
