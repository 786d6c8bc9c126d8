/*
 * Collects a real name and an ID number and posts them to "setFcm" with the session username and
 * token. Both fields are required: an empty field shows its own hint as a toast and sends nothing.
 * On success the shared session's fcm flag becomes "1", an AuthenticationEvent lets AccountDialog
 * hide its verification entry, and the dialog closes. On error the server message is shown and the
 * dialog stays open for another try.
 */
package com.yx.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.CustomEditText;
import com.yx.gather.SDK;
import com.yx.mobile.eventbus.AuthenticationEvent;
import de.greenrobot.event.EventBus;

/**
 * 防沉迷认证框
 */
public class AuthenticationDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView yx_tv_top_title;
    private Button yx_btn_submit;
    private CustomEditText yx_et_authentication, yx_et_input_id;
    private ImageView yx_iv_close_dia;

    @Override
    public String getLayoutId() {
        return "yx_dialog_authentication";
    }

    @Override
    public void initView(View view) {

        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_et_authentication = view.findViewById(Utils.addRInfo("id", "yx_et_authentication"));
        yx_et_input_id = view.findViewById(Utils.addRInfo("id", "yx_et_input_id"));
        yx_btn_submit = view.findViewById(Utils.addRInfo("id", "yx_btn_submit"));
        yx_btn_submit.setOnClickListener(this);
        yx_tv_top_title = view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
    }

    @Override
    public void onClick(View view) {
        if (view == yx_iv_close_dia) {
            dismiss();
        } else if (view == yx_btn_submit) {
            // Emptiness is checked on the raw text, but the values sent are trimmed. For example,
            // a name of "  " passes the check and is sent as "".
            CharSequence yx_EtAuthentication = yx_et_authentication.getText();
            CharSequence yx_EtInputId = yx_et_input_id.getText();

            // The name is checked first, so when both fields are empty only the name hint is
            // shown.
            if (TextUtils.isEmpty(yx_EtAuthentication)) {
                Toast.makeText(getActivity(), yx_et_authentication.getHint(), Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(yx_EtInputId)) {
                Toast.makeText(getActivity(), yx_et_input_id.getHint(), Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Reads BaseInfo.gSessionObj and the SDK user's token, so both must exist before
                // submitting.
                SDKHttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("setFcm")
                        .addParams("uname", BaseInfo.gSessionObj.getUname())
                        .isShowprogressDia(true, mContext)
                        .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                        .addParams("idcard", yx_et_input_id.getText().toString().trim())
                        .addParams("truename", yx_et_authentication.getText().toString().trim()).build()
                        .execute(new Callback<BaseData>(BaseData.class) {
                            @Override
                            protected void onNext(BaseData t) {
                                // Marks the local session as verified and tells the open AccountDialog to
                                // hide its verification entry.
                                BaseInfo.gSessionObj.setFcm("1");
                                EventBus.getDefault().post(new AuthenticationEvent());
                                Toast.makeText(getActivity(), "认证成功", Toast.LENGTH_SHORT).show();
                                dismiss();
                            }

                            @Override
                            protected void onError(int ret, String msg) {
                                // The dialog is not dismissed here, so the user's input is kept
                                // for a retry.
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        });
            }

        }
    }
}
