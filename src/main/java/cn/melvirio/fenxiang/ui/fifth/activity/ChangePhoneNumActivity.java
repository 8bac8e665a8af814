/*
 * Lets the user change their phone number by entering the login password, a new number and an SMS
 * code. Tapping tv_code checks the number, starts a visible countdown and asks the presenter for a
 * code of type "5"; the presenter's answer comes back through setVerifyCode. Tapping tv_confirm
 * checks that the three fields are not empty, then posts password, new phone and SMS code to the
 * update-phone endpoint, and closes the screen on success.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.VerifyCode;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.presenter.VerifyCodePresenter;
import cn.melvirio.fenxiang.utils.MyUtils;
import cn.melvirio.fenxiang.view.VerifyCodeView;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ChangePhoneNumActivity extends BaseActivity<VerifyCodePresenter> implements View.OnClickListener, VerifyCodeView {
    private EditText et_login_pwd, et_input_phone, et_input_code;
    private TextView tv_code, tv_confirm;
    /**
     * phone is set when a code is requested, and code is set when setVerifyCode receives a
     * non-null result.
     */
    private String phone, code;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.ic_back_20dp)
                .setTitle("修改手机号")
                .setLineHeight(R.dimen.height_divider)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_change_phone_num);
    }

    @Override
    public VerifyCodePresenter initPresenter() {
        return new VerifyCodePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initView() {
        et_login_pwd = findViewById(R.id.et_login_pwd);
        et_input_phone = findViewById(R.id.et_input_phone);
        tv_code = findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
        et_input_code = findViewById(R.id.et_input_code);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                // Checks run in order, and the first one that fails shows a toast, so a code is
                // requested only for a non-empty number that MyUtils.isMobile accepts.
                if (AtyUtils.isTextEmpty(et_input_phone)) {
                    AtyUtils.showShort(mActivity, "请输入手机号", false);
                } else if (!MyUtils.isMobile(AtyUtils.getText(et_input_phone))) {
                    AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
                } else {
                    phone = AtyUtils.getText(et_input_phone);
                    // The countdown starts before the request goes out, and it runs whether or not
                    // the request succeeds.
                    countDown(tv_code);
                    mPresenter.getVerifyCode(phone, "5");
                }
                break;
            case R.id.tv_confirm:
                // Confirm checks only that the fields are not empty; the phone sent is read from
                // the field again, not taken from phone.
                if (AtyUtils.isTextEmpty(et_login_pwd)) {
                    AtyUtils.showShort(mActivity, "请输入登录密码", false);
                } else if (AtyUtils.isTextEmpty(et_input_phone)) {
                    AtyUtils.showShort(mActivity, "请输入手机号", false);
                } else if (AtyUtils.isTextEmpty(et_input_code)) {
                    AtyUtils.showShort(mActivity, "请输入短信验证码", false);
                } else {
                    Map<String, String> params = API.getUserTokenMap();
                    params.put("password", AtyUtils.getText(et_login_pwd));
                    params.put("newPhone", AtyUtils.getText(et_input_phone));
                    params.put("smsCode", AtyUtils.getText(et_input_code));

                    ZmStringRequest request = new ZmStringRequest(API.Session014_UpdatePhone, params,
                            new VolleySuccessListener(this, "修改用户手机号", 3) {
                                @Override
                                public void onSuccessResponse(String response) {
                                    // On success the screen closes; failures show the given error
                                    // text through VolleyErrorListener.
                                    finish();
                                }
                            }, new VolleyErrorListener(this, "修改用户手机号", "手机号修改失败，请稍后重试！"));
                    ZmVolley.request(request, REQUEST_TAG);
                }
                break;
        }
    }

    @Override
    public void setVerifyCode(VerifyCode verifyCode) {
        if (verifyCode != null) {
            code = verifyCode.code;
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Starts only when the label reads "获取验证码", so while the "Ns后重发" text is showing another tap
     * does nothing. time is an inherited field. The first tick comes after one second and shows
     * "60s后重发"; the ticks count down to "1s后重发", and the next tick finds time at 0, re-enables the
     * view, restores the label and cancels the timer.
     */
    @Override
    protected void countDown(TextView textView) {
        if ("获取验证码".equals(textView.getText().toString().trim())) {
            time = 60;
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the view is updated inside a
                    // Runnable posted to the UI thread.
                    textView.post(new Runnable() {

                        @Override
                        public void run() {
                            if (time <= 0) {
                                textView.setEnabled(true);
                                textView.setText("获取验证码");
                                // Cancelling stops the ticks, and the restored label lets the next
                                // countDown call start a new timer.
                                timer.cancel();
                            } else {
                                textView.setEnabled(false);
                                textView.setText(Integer.toString(time--) + "s后重发");
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }
}
