/*
 * Base activity that gives each subclass three shared concerns. A local broadcast receiver sends
 * the new-message action to onReceivedMessage and any other action to onReceivedBroadcast. A
 * Hyphenate connection listener forces logout when the account is deleted or signed in elsewhere.
 * A login round trip goes through LoginActivity with request code 998. Registration happens in
 * onCreate and is undone in onDestroy, so subclasses overriding these must call super.
 * clearUserData is the one teardown step shared by user logout and forced exit.
 */
package cn.melvirio.fenxiang.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.TextView;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.manager.AtyManager;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.ILoginView;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.jpush.JPushUtils;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.share.ShareSdkUtils;
import cn.melvirio.fenxiang.ui.LoginActivity;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EasyUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 基类
 */
public abstract class BaseActivity<P extends BasePresenter> extends AfActivity<P> implements
        ILoginView, EMConnectionListener {

    public static final String ACTION_NEW_MESSAGE_RECEIVED = "action_new_message_received";// 接收新消息

    protected LocalBroadcastManager broadcastManager;// 本地广播
    protected IntentFilter intentFilter;// 接收器过滤器
    protected MyActivityReceiver receiver;// 本地广播接收器

    /**
     * An inner class, so it can call the activity's overridable hooks; an action other than the
     * new-message one only arrives if a subclass adds it to intentFilter.
     */
    public class MyActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (TextUtils.equals(intent.getAction(), ACTION_NEW_MESSAGE_RECEIVED)) {
                    onReceivedMessage();
                } else {
                    onReceivedBroadcast(context, intent);
                }
            }
        }
    }

    /**
     * Both hooks only log by default; subclasses override them to react.
     */
    protected void onReceivedMessage() {
        AtyUtils.i("MyActivityReceiver", "收到新消息");
    }

    protected void onReceivedBroadcast(Context context, Intent intent) {
        AtyUtils.i("MyActivityReceiver", "收到广播");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null checks keep a manager, filter or receiver that a subclass assigned before
        // calling super.onCreate, so subclass actions and the new-message action share one
        // registration.
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(this);
        }
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
        }
        intentFilter.addAction(ACTION_NEW_MESSAGE_RECEIVED);
        if (receiver == null) {
            receiver = new MyActivityReceiver();
        }
        broadcastManager.registerReceiver(receiver, intentFilter);
        // Paired with removeConnectionListener in onDestroy; without that, the SDK would keep
        // calling back into a destroyed activity.
        EMClient.getInstance().addConnectionListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        EMClient.getInstance().removeConnectionListener(this);
    }

    @Override
    public void onConnected() {
        AtyUtils.i("环信连接", "环信连接成功");
        // The offline dialog is only dismissed while the app is in the foreground; the field is
        // cleared so a later disconnect builds a fresh dialog.
        if (EasyUtils.isAppRunningForeground(this)) {
            if (exitDialog != null) {
                exitDialog.dismissDialog();
                exitDialog = null;
            }
        }
    }

    @Override
    public void onDisconnected(final int errorCode) {
        AtyUtils.i("环信连接", "环信连接失败，错误码：" + errorCode);
        if (EasyUtils.isAppRunningForeground(this)) {
            // The dialog is built inside runOnUiThread so that it is created on the main thread
            // whatever thread delivered the disconnect.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String message = "";
                    switch (errorCode) {
                        case 207:
                            message = "您的账户已被删除，请重新申请账户！";
                            break;
                        case 206:
                            message = "您的账户在别处登录，请修改密码后重新登录！";
                            break;
                        default:
                            break;
                    }
                    if (!TextUtils.isEmpty(message)) {
                        clearUserData();
                        exitDialog = new DefaultHintDialog(mActivity);
                        exitDialog.dialog.setCancelable(false);
                        exitDialog.showHintDialog1("退出", "下线通知", message, new ConfirmHintDialogListener() {

                            @Override
                            public void clickConfirmButton() {
                                logoutChat(true);
                            }
                        });
                    }
                }
            });
        } else {
            if (errorCode == 206 || errorCode == 207) {
                clearUserData();
                EMClient.getInstance().logout(true);
                exitApp();
            }
        }
    }

    /**
     * Kept as a field so that onConnected can dismiss the offline dialog if the connection comes
     * back.
     */
    private DefaultHintDialog exitDialog;

    /**
     * isConflict true ends in exitApp, which kills the process; false ends in logoutApp, which
     * only finishes this activity with RESULT_OK. The SDK callbacks are moved to the UI thread
     * before touching views. On error, the SDK message is shown and neither exit path runs.
     */
    protected void logoutChat(final boolean isConflict) {
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (isConflict) {
                            exitApp();
                        } else {
                            logoutApp();
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String message) {
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AtyUtils.showShort(mActivity, message, false);
                    }
                });
            }
        });
    }

    /**
     * Clears data, finishes every activity tracked by AtyManager, then kills this app's own
     * process.
     */
    protected void exitApp() {
        clearUserData();
        AtyManager.getInstance().finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.gc();
        System.exit(0);
    }

    protected void logoutApp() {
        clearUserData();
        AtyUtils.showShort(mActivity, "退出成功", false);
        // RESULT_OK with an empty intent tells the caller that the user logged out.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public boolean isLogin() {
        return API.isLogin();
    }

    @Override
    public void toLoginActivity() {
        // 998 is the same request code that onActivityResult checks to detect a finished login.
        startActivityForResult(new Intent(mActivity, LoginActivity.class), 998);
    }

    @Override
    public void toLoginSuccess(Intent intent) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data must be non-null, so a login screen returning RESULT_OK without an intent does not
        // reach toLoginSuccess.
        if (requestCode == 998 && resultCode == Activity.RESULT_OK && data != null) {
            toLoginSuccess(data);
        }
    }

    @Override
    public void initView() {
    }

    /**********************************************************获取验证码，开始倒计时*****************************************/
    protected int time;

    /**
     * The countdown starts only when the text is exactly 获取验证码 and disables the button at once,
     * so taps during a countdown start no second timer. Ticks come every 1000 ms after a 1 s delay,
     * showing 60s down to 1s; the 61st tick, about 61 s in, restores the text.
     */
    protected void countDown(final TextView textView) {
        if ("获取验证码".equals(textView.getText().toString().trim())) {
            time = 60;
            textView.setEnabled(false);
            // The Timer ticks on its own thread; each tick posts to the TextView so that the view
            // is only changed on the main thread.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    textView.post(new Runnable() {
                        public void run() {
                            if (time <= 0) {
                                textView.setEnabled(true);
                                textView.setText("获取验证码");
                                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
                                timer.cancel();
                            } else {
                                textView.setEnabled(false);
                                textView.setText(Integer.toString(time--) + "s后重发");
                                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    /**
     * The QQ and WeChat flags are read before SpUtils.clearData, because clearing would erase them
     * and skip the third-party logouts. The JPush alias is reset to an empty string.
     */
    protected void clearUserData() {
        // 清除别名
        JPushUtils.getInstance().setAlias("");
        // 清除QQ登录信息
        if ((boolean) SpUtils.getData(mActivity, "is_login_qq", false)) {
            ShareSdkUtils.thirdLogout(QQ.NAME);
        }
        // 清除微信登录信息
        if ((boolean) SpUtils.getData(mActivity, "is_login_wx", false)) {
            ShareSdkUtils.thirdLogout(Wechat.NAME);
        }
        // 清除登录本地数据
        SpUtils.clearData(mActivity);
    }
}
