/*
 * Runs the settings screen, which opens account, security and information pages, checks for a
 * newer app build and logs the user out. VersionPresenter is attached in onAttachView and asked
 * for the latest version at the end of initData. It answers through setVersion, which stores the
 * version record and shows a red dot when the server's version code is higher than the installed
 * one. The update row then reads that dot's visibility to decide whether to open the download link
 * or say the app is current.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.Appversion;
import cn.melvirio.fenxiang.event.LoginEvent;
import cn.melvirio.fenxiang.presenter.VersionPresenter;
import cn.melvirio.fenxiang.ui.WebViewActivity;
import cn.melvirio.fenxiang.view.VersionView;

import zm.bus.event.BusProvider;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity<VersionPresenter> implements View.OnClickListener, VersionView {


    private TextView tv_login_pwd, tv_pay_pwd, tv_pay_pwd_change, tv_change_phone_num, tv_user_agreement, tv_about_us,
            tv_feedback, tv_quit, tv_red_dot, tv_version_name;
    private RelativeLayout rl_login_mode, rl_update_version;

    /**
     * This is set only by setVersion. This code makes tv_red_dot visible only after a non-null
     * record is stored here, which the update click relies on.
     */
    private Appversion appversion;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.ic_back_20dp).setTitle("设置").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_setting);
    }

    @Override
    public VersionPresenter initPresenter() {
        return new VersionPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initView() {
        tv_login_pwd = findViewById(R.id.tv_login_pwd);
        tv_login_pwd.setOnClickListener(this);
        tv_pay_pwd = findViewById(R.id.tv_pay_pwd);
        tv_pay_pwd.setOnClickListener(this);
        tv_pay_pwd_change = findViewById(R.id.tv_pay_pwd_change);
        tv_pay_pwd_change.setOnClickListener(this);
        tv_change_phone_num = findViewById(R.id.tv_change_phone_num);
        tv_change_phone_num.setOnClickListener(this);
        rl_login_mode = findViewById(R.id.rl_login_mode);
        rl_login_mode.setOnClickListener(this);
        tv_user_agreement = findViewById(R.id.tv_user_agreement);
        tv_user_agreement.setOnClickListener(this);
        tv_about_us = findViewById(R.id.tv_about_us);
        tv_about_us.setOnClickListener(this);
        tv_feedback = findViewById(R.id.tv_feedback);
        tv_feedback.setOnClickListener(this);
        rl_update_version = findViewById(R.id.rl_update_version);
        rl_update_version.setOnClickListener(this);
        tv_quit = findViewById(R.id.tv_quit);
        tv_quit.setOnClickListener(this);
        tv_red_dot = findViewById(R.id.tv_red_dot);
        tv_version_name = findViewById(R.id.tv_version_name);
        // Shows the installed version name, for example "V 1.2.0", independently of the server
        // check.
        tv_version_name.setText("V " + AtyUtils.getVersionName(mActivity));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_pwd: // 修改登录密码
                startActivity(new Intent(mActivity, LoginPwdActivity.class));
                break;
            case R.id.tv_pay_pwd: // 设置支付密码
                startActivity(new Intent(mActivity, PayPwd1Activity.class));
                break;
            case R.id.tv_pay_pwd_change: // 修改支付密码
                startActivity(new Intent(mActivity, PayPwd2Activity.class));
                break;
            case R.id.tv_change_phone_num: // 更换手机号码
                startActivity(new Intent(mActivity, ChangePhoneNumActivity.class));
                break;
            case R.id.rl_login_mode: // 绑定第三方账号
                startActivity(new Intent(mActivity, BindOtherNumActivity.class));
                break;
            case R.id.tv_user_agreement: // 用户协议
                startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("webTag",4));
                break;
            case R.id.tv_about_us: // 关于我们
                startActivity(new Intent(mActivity, AboutUsActivity.class));
                break;
            case R.id.tv_feedback: // 意见反馈
                startActivity(new Intent(mActivity, FeedBackActivity.class));
                break;
            case R.id.rl_update_version: // 检查更新
                // The red dot doubles as the "update available" flag. When it is showing, the
                // stored record's AndroidFilePath is opened in a browser; otherwise the user gets
                // a toast saying the app is already up to date.
                if (tv_red_dot.getVisibility() == View.VISIBLE) {
                    AtyUtils.openBrowser(this, appversion.AndroidFilePath);
                } else {
                    AtyUtils.showShort(mActivity, "已经是最新版！", false);
                }
                break;
            case R.id.tv_quit: // 安全退出
                // Cancel does nothing. Only confirm logs out.
                new DefaultHintDialog(mActivity).showHintDialog2("取消", "确定", "提示", "确定退出登录么？",
                        new DefaultHintDialogListener() {

                            @Override
                            public void clickCancelButton() {
                            }

                            @Override
                            public void clickConfirmButton() {
                                // The logout event is posted on the bus before logoutChat runs, so
                                // subscribers see it first.
                                BusProvider.getInstance().post(new LoginEvent(2));
                                logoutChat(false);
                            }
                        });
                break;
        }
    }

    @Override
    public void setVersion(Appversion appversion) {
        // The record is stored even when null; in that case the dot is left as it is.
        this.appversion = appversion;
        if (appversion != null) {
            // An empty AndroidVersion counts as 1. The value is compared with the installed
            // version code, so "15" against an installed 14 shows the dot and "14" does not. The
            // dot is never hidden again here.
            int versionNew = TextUtils.isEmpty(appversion.AndroidVersion) ? 1 : Integer.parseInt(appversion.AndroidVersion);
            if (versionNew > AtyUtils.getVersionCode(mActivity)) {
                tv_red_dot.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initData() {
        // Any stored pay password value other than "" means one is already set. The "change pay
        // password" entry is then shown in place of the "set pay password" entry, so only one of
        // the two is visible.
        Object user_pay_pwd = SpUtils.getData(mActivity, "user_pay_pwd", "");
        if (!user_pay_pwd.equals("")) {
            tv_pay_pwd.setVisibility(View.GONE);
            tv_pay_pwd_change.setVisibility(View.VISIBLE);
        } else {
            tv_pay_pwd.setVisibility(View.VISIBLE);
            tv_pay_pwd_change.setVisibility(View.GONE);
        }
        // Called last, so the version check starts after the pay password entries are laid out.
        mPresenter.getVersion();
    }

}
