/*
 * Dialog for setting a new password. The user types the password twice; onClick checks that both
 * fields are non-blank and match after trimming, and toChangePsd then posts the reset request with
 * the user name and session id given to the constructor. On success it notifies the
 * ChangePsdCallBack, stores false under "isautologin" and closes. On failure it shows the server's
 * message and stays open so the user can try again.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.gamesdk.dialog.callback.ChangePsdCallBack;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.CustomEditText;

@SuppressLint("ValidFragment")
public class SetPsdDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView yx_tv_top_title;
    private CustomEditText yx_input_newpsd;
    private CustomEditText yx_input_newpsd_again;
    private Button yx_btn_set_psd;
    private ImageView yx_iv_close_dia;
    private String uname;
    private String sessionid;
    private ChangePsdCallBack psdCallBack;

    /**
     * The user name, session id and callback are held only in these fields, not in fragment
     * arguments; the session id is sent later as "phpsessid".
     */
    @SuppressLint("ValidFragment")
    public SetPsdDialog(String uname, String sessionid, ChangePsdCallBack psdCallBack) {
        this.uname = uname;
        this.sessionid = sessionid;
        this.psdCallBack = psdCallBack;
    }

    @Override
    public String getLayoutId() {
        // The layout is given by resource name, and the views below are likewise found by name
        // through Utils.addRInfo.
        return "yx_dialog_set_psd";
    }

    @Override
    public void initView(View view) {
        yx_tv_top_title = view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
        yx_input_newpsd = view.findViewById(Utils.addRInfo("id", "yx_input_newpsd"));
        yx_input_newpsd_again = view.findViewById(Utils.addRInfo("id", "yx_input_newpsd_again"));
        yx_btn_set_psd = view.findViewById(Utils.addRInfo("id", "yx_btn_set_psd"));
        yx_btn_set_psd.setOnClickListener(this);
        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_input_newpsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Checks run in order and stop at the first failure: empty new password, then empty
        // confirmation, then mismatch. Only input that passes all three reaches the network call.
        // Example: "abc " and "abc" pass, because both are trimmed before they are compared.
        if (view == yx_btn_set_psd) {
            // Each empty or blank field shows its own hint as the toast, so the hint text doubles
            // as the error message.
            if (TextUtils.isEmpty(yx_input_newpsd.getText().toString().trim())) {
                Toast.makeText(getActivity(), yx_input_newpsd.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(yx_input_newpsd_again.getText().toString().trim())) {
                Toast.makeText(getActivity(), yx_input_newpsd_again.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            String newpwd = yx_input_newpsd.getText().toString().trim();
            String confirmpwd = yx_input_newpsd_again.getText().toString().trim();
            if (!newpwd.equals(confirmpwd)) {
                Toast.makeText(getActivity(), "您两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
                return;
            }

            toChangePsd();
        }
        if (view == yx_iv_close_dia) {
            dismiss();
        }
    }

    private void toChangePsd() {

        // Re-reads and trims the first field instead of taking the value from onClick; the two
        // match here because onClick has just compared them. A progress dialog is shown for the
        // length of the request.
        SDKHttpUtils.getInstance().postBASE_URL().isShowprogressDia(true, getActivity()).addDo("getpwd_mobile_reset")
                .addParams("uname", uname).addParams("newpwd", yx_input_newpsd.getText().toString().trim()).addParams("phpsessid", sessionid)
                .build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData t) {
                Toast.makeText(getActivity(), "密码重置成功", Toast.LENGTH_SHORT).show();
                if (psdCallBack != null) {
                    psdCallBack.changePsdSucceed();
                }
                // Turns off the saved auto-login flag after a successful reset; the callback has
                // already run, and the dialog closes next.
                SPUtils.put(mContext, "isautologin", false);
                dismiss();
            }

            @Override
            protected void onError(int ret, String msg) {
                // On failure the dialog stays open with the entered text kept, showing the message
                // the server returned.
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
