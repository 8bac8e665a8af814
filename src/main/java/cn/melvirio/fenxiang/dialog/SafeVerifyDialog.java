/*
 * Bottom dialog on AbsBottomDialog. On confirm it posts the card number and opener name from its
 * arguments, together with the user's token map, to Integral004_UserAccount. The arguments must be
 * set before the click, because getArguments is read at that moment.
 */
package cn.melvirio.fenxiang.dialog;

import android.view.View;

import java.util.Map;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.net.API;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 安全验证: a field for the SMS code and a confirm button. Confirm saves the card of the arguments
 * ("name", "cardNo") as the user's account (Integral004_UserAccount), then closes the adding
 * screen. Nothing sends or checks an SMS code, so the code is sent nowhere.
 */
public class SafeVerifyDialog extends AbsBottomDialog {

    @Override
    public View initDialogContent() {
        return View.inflate(getContext(), R.layout.dialog_safe_verify, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            Map<String, String> map = API.getUserTokenMap();
            map.put("bankCardNo", getArguments().getString("cardNo"));
            map.put("bankOpenerName", getArguments().getString("name"));
            ZmVolley.request(new ZmStringRequest(API.Integral004_UserAccount, map, new VolleySuccessListener(this, "添加银行卡", 3) {
                @Override
                public void onSuccessResponse(String response) {
                    // Closes the dialog first and then finishes the hosting activity. This happens
                    // only on success, so a failed request leaves the user on the form.
                    dismiss();
                    getActivity().finish();
                }
            }, new VolleyErrorListener(this, "添加银行卡", "添加银行卡失败，请稍后再试！")));
        }
    }
}
