/*
 * Sets the user's payment password. The confirm button checks both fields on the client, then
 * sends the password with the user token map to the set-pay-password endpoint. On success it
 * records that a pay password exists and closes the screen. The error listener reports a failed
 * request.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.net.API;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class PayPwd1Activity extends BaseActivity {

    private EditText et_pay_pwd;
    private EditText et_confirm_pwd;
    private TextView tv_confirm;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.ic_back_20dp)
                .setTitle("设置支付密码")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_pay_pwd1);
    }

    @Override
    public void initView() {
        et_pay_pwd = findViewById(R.id.et_pay_pwd);
        et_confirm_pwd = findViewById(R.id.et_confirm_pwd);
        tv_confirm = findViewById(R.id.tv_confirm);
    }

    @Override
    public void initData() {
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first failure shows its toast and stops: first field
                // empty, second field empty, then the two texts differing.
                if (AtyUtils.isTextEmpty(et_pay_pwd)) {
                    AtyUtils.showShort(mActivity, "请输入支付密码", false);
                } else if (AtyUtils.isTextEmpty(et_confirm_pwd)) {
                    AtyUtils.showShort(mActivity, "请再次输入支付密码", false);
                } else if (!AtyUtils.isSameText(et_confirm_pwd, et_pay_pwd)) {
                    AtyUtils.showShort(mActivity, "两次输入的密码不相同", false);
                } else {
                    final Map<String, String> map = API.getUserTokenMap();
                    // The password travels as "paypassword" with the token fields from
                    // API.getUserTokenMap.
                    map.put("paypassword", AtyUtils.getText(et_pay_pwd));
                    ZmVolley.request(new ZmStringRequest(API.Session012_SetPayPassword, map, new VolleySuccessListener(PayPwd1Activity.this, "设置支付密码",3) {
                        @Override
                        public void onSuccessResponse(String result) {
                            // Only that a pay password is set is kept here; the server checks the password.
                            SpUtils.putData(mActivity, "user_pay_pwd", "1");
                            // Closing the screen returns to the caller only after the server
                            // reports success. A failed request keeps the screen open.
                            finish();
                        }
                    }, new VolleyErrorListener(PayPwd1Activity.this, "设置支付密码", "密码设置失败，请稍后重试！")), REQUEST_TAG);
                }
            }
        });
    }
}
