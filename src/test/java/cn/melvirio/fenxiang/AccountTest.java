/*
 * Robolectric tests that drive the account screens through their views and check the result on the
 * fake `server` from AppTest, reading its users, tables and sent SMS codes. Validation toasts are
 * asserted right after a click, because they come before any request; server answers are waited
 * for before their effects are asserted. settings, smsCode, registerForm and signInWithQqAndBind
 * chain the shared steps. The SMS method numbers used here are 1 register, 2 reset, 3 bind, 4 pay
 * password and 5 phone change; a code is looked up by both phone and method.
 */
package cn.melvirio.fenxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import javax.imageio.ImageIO;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.fenxiang.dialog.DefaultDialog;
import cn.melvirio.fenxiang.ui.LoginActivity;
import cn.melvirio.fenxiang.ui.RegisterActivity;
import cn.melvirio.fenxiang.ui.WebViewActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.AboutUsActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.BindOtherNumActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.ChangePhoneNumActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.FeedBackActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.LoginPwdActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.PayPwd1Activity;
import cn.melvirio.fenxiang.ui.fifth.activity.PayPwd2Activity;
import cn.melvirio.fenxiang.ui.fifth.activity.PersonalInfoActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.SettingActivity;
import cn.melvirio.fenxiang.utils.Code;
import cn.melvirio.fenxiang.utils.SPUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/** Account jobs: log in, register, reset, third-party sign-in, settings, profile, feedback. */
public class AccountTest extends AppTest {
    /**
     * No seeded user holds this phone, so flows that create or move an account use it; a refused
     * register leaves no user under it.
     */
    private static final String NEW_PHONE = "13700137000";

    @Test
    public void logInWithPhoneAndPassword() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_fifth);
        click(main, R.id.iv_avatar);
        LoginActivity login = next(main, LoginActivity.class);
        click(login, R.id.tv_login);
        // An empty account is rejected locally, with no wait needed.
        assertEquals("请输入账号", toast());
        type(login, R.id.et_user_name, BUYER);
        type(login, R.id.et_user_pwd, PASSWORD);
        click(login, R.id.tv_login);
        // Login answers asynchronously, so its toast is checked only after the wait.
        waitFor("login", this::loggedIn);
        assertEquals("登录成功", toast());
        assertTrue(login.isFinishing());
        // RESULT_OK is what tells the calling screen that the login succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void wrongPasswordLeavesTheUserLoggedOut() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_user_name, BUYER);
        type(login, R.id.et_user_pwd, "wrong1");
        click(login, R.id.tv_login);
        // Waits for any toast, since the refusal text itself is not pinned down here.
        waitFor("answer", () -> toast() != null);
        assertFalse(loggedIn());
        assertFalse(login.isFinishing());
    }

    /** 我的 → iv_open_list, as the logged-in user of this phone. */
    private SettingActivity settings(String phone) {
        MainActivity main = tab(phone, R.id.rb_fifth);
        // On the 我的 tab, iv_open_list opens the settings screen.
        click(main, R.id.iv_open_list);
        return next(main, SettingActivity.class);
    }

    /** Taps the get-code button and gives the SMS code the server sent to the phone for this method. */
    private String smsCode(Activity screen, int button, String phone, int method) {
        click(screen, button);
        // The code exists on the server only after the request has been handled, so it is read
        // again after the wait.
        waitFor("SMS code", () -> server.smsCode(phone, method) != null);
        return server.smsCode(phone, method);
    }

    private void confirm(BindOtherNumActivity screen, String tag) {
        ((DefaultDialog) screen.getSupportFragmentManager().findFragmentByTag(tag)).getView().findViewById(R.id.tv_confirm).performClick();
        quiet();
    }

    /** Fills the register screen of type 1 up to the invite code. */
    private RegisterActivity registerForm(LoginActivity login, String phone) {
        click(login, R.id.tv_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.et_user_phone, phone);
        type(register, R.id.et_set_sms_code, smsCode(register, R.id.tv_get_code, phone, 1));
        type(register, R.id.et_new_pwd, "pwd456");
        type(register, R.id.et_again_pwd, "pwd456");
        // The captcha comes from the Code singleton, so the image check passes; the invite stays
        // empty so callers can test that case.
        type(register, R.id.et_set_code, Code.getInstance().getCode());
        return register;
    }

    @Test
    public void registerWithSmsCodeCaptchaAndInvite() {
        LoginActivity login = start(LoginActivity.class);
        RegisterActivity register = registerForm(login, NEW_PHONE);
        click(register, R.id.tv_register);
        assertEquals("请输入邀请码", toast());
        type(register, R.id.et_again_pwd, "pwd457");
        // The invite is still empty, yet the mismatch toast appears, so password equality is
        // checked before the invite.
        click(register, R.id.tv_register);
        assertEquals("两次输入的密码不一致", toast());
        type(register, R.id.et_again_pwd, "pwd456");
        type(register, R.id.et_invite, "ABC123");
        click(register, R.id.tv_register);
        waitFor("registered", register::isFinishing);
        back(register, login);
        // Returning to the login screen with the register result is what logs the new user in.
        waitFor("login", this::loggedIn);
        // The invite code entered is stored on the new user as ParentCode.
        assertEquals("ABC123", server.user(NEW_PHONE).getString("ParentCode"));
        click(register, R.id.tv_agreement);
        // The agreement link opens the web screen with webTag 4.
        assertEquals(4, shadowOf(register).getNextStartedActivity().getIntExtra("webTag", 0));
    }

    @Test
    public void theLoginScreenKeepsAndSavesTheRegisteredPhoneWhenItResumes() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        RegisterActivity register = registerForm(login, NEW_PHONE);
        type(register, R.id.et_invite, "ABC123");
        // Pausing the login screen first matches Android, where the caller is not resumed while
        // the register screen is on top.
        screen.pause();
        click(register, R.id.tv_register);
        waitFor("registered", register::isFinishing);
        // Android hands the result over just before the login screen resumes.
        shadowOf(login).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        screen.resume();
        waitFor("login", this::loggedIn);
        // After resuming, the login screen fills in the new phone and saves both phone and
        // password through SPUtils.
        assertEquals(NEW_PHONE, text(login, R.id.et_user_name));
        assertEquals(NEW_PHONE, SPUtils.get(RuntimeEnvironment.getApplication(), "phone", ""));
        assertEquals("pwd456", SPUtils.get(RuntimeEnvironment.getApplication(), "pwd", ""));
    }

    @Test
    public void resetAForgottenPasswordBySms() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forget_pwd);
        RegisterActivity reset = next(login, RegisterActivity.class);
        type(reset, R.id.et_user_phone, BUYER);
        // With only a phone entered, the missing SMS code is reported first.
        click(reset, R.id.tv_register);
        assertEquals("请输入短信验证码", toast());
        type(reset, R.id.et_set_sms_code, smsCode(reset, R.id.tv_get_code, BUYER, 2));
        type(reset, R.id.et_new_pwd, "new789");
        type(reset, R.id.et_again_pwd, "new789");
        click(reset, R.id.tv_register);
        waitFor("reset", reset::isFinishing);
        back(reset, login);
        waitFor("login", this::loggedIn);
        // The reset password is the one now held by the server's user.
        assertEquals("new789", server.user(BUYER).getString("UserPassword"));
    }

    /** QQ sign-in of an open id no phone holds: bind a phone (type 3), set its password (type 4), logged in. */
    private LoginActivity signInWithQqAndBind(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.iv_qq);
        // QQ sign-in is asynchronous, so the test waits for the next activity to start.
        waitFor("bind screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("请先绑定手机号", toast());
        // The bind screen is started for result under request code 201, which the final result is
        // later routed to.
        assertEquals(201, shadowOf(login).peekNextStartedActivityForResult().requestCode);
        RegisterActivity bind = next(login, RegisterActivity.class);
        // A seven-digit number is rejected locally, before any code is sent.
        type(bind, R.id.et_user_phone, "1370013");
        click(bind, R.id.tv_get_code);
        assertEquals("请输入正确的手机号", toast());
        type(bind, R.id.et_user_phone, phone);
        type(bind, R.id.et_set_sms_code, smsCode(bind, R.id.tv_get_code, phone, 3));
        click(bind, R.id.tv_register);
        // The bind screen finishes once its code is checked and starts the password screen.
        waitFor("code checked", bind::isFinishing);
        RegisterActivity pwd = next(bind, RegisterActivity.class);
        // FORWARD_RESULT makes the password screen's result go to the login screen's request 201
        // instead of to the bind screen.
        assertTrue((pwd.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        type(pwd, R.id.et_new_pwd, password);
        type(pwd, R.id.et_again_pwd, password);
        click(pwd, R.id.tv_register);
        waitFor("bound", pwd::isFinishing);
        // Android hands the forwarded result to the login screen's request 201.
        shadowOf(login).callOnActivityResult(201, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
        waitFor("login", this::loggedIn);
        return login;
    }

    @Test
    public void signInWithQqAndBindAPhone() {
        signInWithQqAndBind(NEW_PHONE, "pwd456");
        JSONObject user = server.user(NEW_PHONE);
        // The new user carries the QQ open id, and its session token is saved locally as
        // user_token.
        assertNotNull(user.getString("QQOpenID"));
        assertEquals(user.getString("SessionToken"), SpUtils.getData(RuntimeEnvironment.getApplication(), "user_token", ""));
    }

    @Test
    public void bindingTheSignInToAnAccountsPhoneJoinsThemAndLetsTheNextSignInStraightIn() {
        // Counting rows first shows that binding to an existing phone joins the accounts instead
        // of adding a user.
        int users = server.tables.get("users").size();
        signInWithQqAndBind(BUYER, PASSWORD);
        assertEquals(users, server.tables.get("users").size());
        assertNotNull(server.user(BUYER).getString("QQOpenID"));
        LoginActivity again = start(LoginActivity.class);
        click(again, R.id.iv_qq);
        // The second QQ sign-in finishes the login screen directly, with no bind screen.
        waitFor("signed in", again::isFinishing);
        assertEquals("登录成功", toast());
        // The saved token is BUYER's seeded one, proving the sign-in reached the joined account.
        assertEquals("buyer-token", SpUtils.getData(RuntimeEnvironment.getApplication(), "user_token", ""));
    }

    @Test
    public void logOut() {
        SettingActivity setting = settings(BUYER);
        click(setting, R.id.tv_quit);
        // Quitting asks for confirmation in a dialog first.
        clickInDialog(R.id.af_tv_confirm);
        waitFor("logged out", setting::isFinishing);
        assertEquals("退出成功", toast());
        assertFalse(loggedIn());
        // Logging out leaves the saved token as an empty string.
        assertEquals("", SpUtils.getData(RuntimeEnvironment.getApplication(), "user_token", ""));
    }

    @Test
    public void changeTheLoginPassword() {
        SettingActivity setting = settings(BUYER);
        click(setting, R.id.tv_login_pwd);
        LoginPwdActivity screen = next(setting, LoginPwdActivity.class);
        type(screen, R.id.et_old_pwd, PASSWORD);
        type(screen, R.id.et_new_pwd, "new789");
        type(screen, R.id.et_confirm_pwd, "new788");
        click(screen, R.id.tv_confirm);
        // The mismatch is caught locally; the old password is not checked yet.
        assertEquals("两次输入密码不一致", toast());
        type(screen, R.id.et_confirm_pwd, "new789");
        click(screen, R.id.tv_confirm);
        waitFor("changed", screen::isFinishing);
        assertEquals("new789", server.user(BUYER).getString("UserPassword"));
    }

    @Test
    public void setAPayPassword() {
        SettingActivity setting = settings(SELLER);
        click(setting, R.id.tv_pay_pwd);
        PayPwd1Activity screen = next(setting, PayPwd1Activity.class);
        type(screen, R.id.et_pay_pwd, "123456");
        type(screen, R.id.et_confirm_pwd, "123457");
        click(screen, R.id.tv_confirm);
        assertEquals("两次输入的密码不相同", toast());
        type(screen, R.id.et_confirm_pwd, "123456");
        click(screen, R.id.tv_confirm);
        waitFor("set", screen::isFinishing);
        assertEquals("123456", server.user(SELLER).getString("PayPassword"));
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("af_share_data", Context.MODE_PRIVATE);
        // The pay password must never appear among the values in the af_share_data preferences,
        // neither after it is set nor after a fresh login.
        assertFalse(saved.getAll().containsValue("123456"));
        // Once a pay password exists, a newly started settings screen shows the change row.
        assertEquals(View.VISIBLE, start(SettingActivity.class).findViewById(R.id.tv_pay_pwd_change).getVisibility());
        login(SELLER);
        assertFalse(saved.getAll().containsValue("123456"));
    }

    @Test
    public void changeThePayPasswordBySms() {
        SettingActivity setting = settings(BUYER);
        click(setting, R.id.tv_pay_pwd_change);
        PayPwd2Activity screen = next(setting, PayPwd2Activity.class);
        // The screen shows the logged-in phone, which is where the code goes.
        assertEquals(BUYER, text(screen, R.id.tv_phone));
        type(screen, R.id.et_pay_pwd, "654321");
        type(screen, R.id.et_confirm_pwd, "654321");
        click(screen, R.id.tv_confirm);
        // The passwords already match, so the only thing missing is the code.
        assertEquals("请输入验证码", toast());
        type(screen, R.id.et_code, smsCode(screen, R.id.tv_get_code, BUYER, 4));
        click(screen, R.id.tv_confirm);
        waitFor("changed", screen::isFinishing);
        assertEquals("654321", server.user(BUYER).getString("PayPassword"));
    }

    @Test
    public void changeTheBoundPhone() {
        SettingActivity setting = settings(BUYER);
        click(setting, R.id.tv_change_phone_num);
        ChangePhoneNumActivity screen = next(setting, ChangePhoneNumActivity.class);
        type(screen, R.id.et_input_phone, NEW_PHONE);
        // The code is requested for the new phone, not the old one.
        type(screen, R.id.et_input_code, smsCode(screen, R.id.tv_code, NEW_PHONE, 5));
        click(screen, R.id.tv_confirm);
        // The login password is required even when the code is right.
        assertEquals("请输入登录密码", toast());
        type(screen, R.id.et_login_pwd, PASSWORD);
        click(screen, R.id.tv_confirm);
        waitFor("changed", screen::isFinishing);
        // The account moves from the old phone to the new one and keeps its session token.
        assertNull(server.user(BUYER));
        assertEquals("buyer-token", server.user(NEW_PHONE).getString("SessionToken"));
    }

    @Test
    public void bindAndUnbindQqWeChatAndAlipay() {
        SettingActivity setting = settings(BUYER);
        click(setting, R.id.rl_login_mode);
        BindOtherNumActivity screen = next(setting, BindOtherNumActivity.class);
        click(screen, R.id.tv_bind_qq);
        // Every bind and unbind passes a confirm dialog tagged with the platform and the
        // direction.
        confirm(screen, "bind_qq");
        waitFor("QQ bound", () -> text(screen, R.id.tv_bind_qq).equals("已绑定"));
        assertNotNull(server.user(BUYER).get("QQOpenID"));
        click(screen, R.id.tv_bind_qq);
        confirm(screen, "unbind_qq");
        // The label switches between 已绑定 and 未绑定 as each request completes.
        waitFor("QQ unbound", () -> text(screen, R.id.tv_bind_qq).equals("未绑定"));
        assertNull(server.user(BUYER).get("QQOpenID"));
        click(screen, R.id.tv_bind_wechat);
        confirm(screen, "bind_wechat");
        click(screen, R.id.tv_bind_alipay);
        confirm(screen, "bind_alipay");
        // WeChat and Alipay are both confirmed before a single wait covers both answers.
        waitFor("both bound", () -> text(screen, R.id.tv_bind_wechat).equals("已绑定") && text(screen, R.id.tv_bind_alipay).equals("已绑定"));
        assertNotNull(server.user(BUYER).get("AlipayOpenID"));
        // Binding platforms adds no users; the table still holds its two rows.
        assertEquals(2, server.tables.get("users").size());
        BindOtherNumActivity again = start(BindOtherNumActivity.class);
        // A fresh screen reads the bindings back from the server.
        waitFor("bindings shown", () -> text(again, R.id.tv_bind_wechat).equals("已绑定"));
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.removeAccount(true);
        // With the QQ account removed, a direct onComplete call with an empty info map yields
        // 授权失败.
        again.onComplete(qq, Platform.ACTION_USER_INFOR, new HashMap<>());
        // Runs the main-looper work posted by onComplete, so the toast exists before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("授权失败", toast());
    }

    @Test
    public void editTheProfile() throws IOException {
        // A blank gender makes saving demand one.
        server.user(BUYER).put("Gender", "");
        MainActivity main = tab(BUYER, R.id.rb_fifth);
        click(main, R.id.iv_avatar);
        PersonalInfoActivity info = next(main, PersonalInfoActivity.class);
        waitFor("profile", () -> text(info, R.id.tv_nick_name).equals("小明"));
        // The field is read by reflection; it becomes non-empty once the current avatar has
        // loaded.
        waitFor("current avatar", () -> !ReflectionHelpers.<String>getField(info, "base64Avatar").isEmpty());
        click(info, R.id.iv_avatar);
        clickInDialog(R.id.tv_album);
        Intent pick = shadowOf(info).getNextStartedActivity();
        // Answers the album pick with a local picture file, as the gallery would.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // Coming back from the crop screen returns the cropped image to the profile.
        back(next(info, CropImageActivity.class), info);
        type(info, R.id.tv_nick_name, "小明明");
        click(info, R.id.tv_save);
        assertEquals("请选择性别", toast());
        click(info, R.id.rl_sex);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.af_wv_items)).setValue(1);
        clickInDialog(R.id.af_tv_confirm);
        assertEquals("女", text(info, R.id.tv_sex));
        click(info, R.id.tv_save);
        waitFor("saved", () -> server.user(BUYER).getString("Gender").equals("女"));
        assertEquals("小明明", server.user(BUYER).getString("NickName"));
        String avatar = server.user(BUYER).getString("AvatarImage");
        assertTrue(avatar.startsWith("/upload/"));
        // The avatar was uploaded under /upload/, and the image served there is 12 pixels wide.
        assertEquals(12, ImageIO.read(new URL(server.url + avatar)).getWidth());
    }

    @Test
    public void readTheAgreementAndAboutUsAndCheckForUpdates() {
        SettingActivity setting = settings(BUYER);
        click(setting, R.id.tv_user_agreement);
        WebViewActivity web = next(setting, WebViewActivity.class);
        // The web page must contain the agreement text from the server config.
        waitFor("agreement", () -> page(web).contains(server.config.getString("agreement")));
        click(setting, R.id.tv_about_us);
        AboutUsActivity about = next(setting, AboutUsActivity.class);
        // The email shown on About Us comes from the config's aboutUs entry.
        waitFor("about us", () -> text(about, R.id.tv_email).equals(server.config.getJSONObject("aboutUs").getString("Email")));
        click(setting, R.id.rl_update_version);
        // With the seeded version, the update row reports that the app is already up to date.
        assertEquals("已经是最新版！", toast());
    }

    @Test
    public void theUpdateRowTellsANewerVersion() {
        // Raising AndroidVersion to "2" makes the server report a newer version than the app.
        server.config.getJSONObject("version").put("AndroidVersion", "2");
        SettingActivity setting = settings(BUYER);
        waitFor("update dot", () -> setting.findViewById(R.id.tv_red_dot).getVisibility() == View.VISIBLE);
        click(setting, R.id.rl_update_version);
        Intent download = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Tapping the row opens the download link in a view intent instead of showing a toast.
        assertEquals(server.url + "/download/fenxiang.apk", download.getDataString());
    }

    @Test
    public void sendFeedbackWithAPicture() throws IOException {
        SettingActivity setting = settings(BUYER);
        click(setting, R.id.tv_feedback);
        FeedBackActivity feedback = next(setting, FeedBackActivity.class);
        click(feedback, R.id.tv_submit);
        // The content is checked before the picture, so each message appears in turn.
        assertEquals("请提供您宝贵的意见", toast());
        type(feedback, R.id.et_content, "希望增加夜间模式");
        click(feedback, R.id.tv_submit);
        assertEquals("请选择图片", toast());
        pickPhoto(feedback);
        click(feedback, R.id.tv_submit);
        // The feedbacks table exists only once the first row is written.
        waitFor("feedback", () -> server.tables.containsKey("feedbacks"));
        JSONObject row = server.tables.get("feedbacks").get(0);
        assertEquals("希望增加夜间模式", row.getString("Contents"));
        assertTrue(row.getString("ImageUrl").startsWith("/upload/"));
        waitFor("thanks", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        clickInDialog(R.id.af_tv_confirm);
        // Confirming the thanks dialog closes the feedback screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void registerRefusesATakenPhoneAWrongCodeOrCaptchaAndAnUnknownInvite() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_register);
        RegisterActivity taken = next(login, RegisterActivity.class);
        type(taken, R.id.et_user_phone, BUYER);
        click(taken, R.id.tv_get_code);
        // A taken phone is refused as soon as a code is asked for.
        waitFor("refused", () -> "该手机号已注册".equals(toast()));
        RegisterActivity register = registerForm(login, NEW_PHONE);
        type(register, R.id.et_invite, "NOPE99");
        click(register, R.id.tv_register);
        waitFor("refused", () -> "邀请码不存在".equals(toast()));
        String code = server.smsCode(NEW_PHONE, 1);
        // Picks a code sure to differ from the real one: if the real code is 000000, 111111 is
        // used.
        type(register, R.id.et_set_sms_code, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.et_invite, "ABC123");
        click(register, R.id.tv_register);
        waitFor("refused", () -> "验证码错误".equals(toast()));
        type(register, R.id.et_set_sms_code, code);
        type(register, R.id.et_set_code, "????");
        click(register, R.id.tv_register);
        // A wrong captcha is caught locally, so no wait is needed.
        assertEquals("请输入正确的图片验证码", toast());
        assertNull(server.user(NEW_PHONE));
        assertFalse(register.isFinishing());
    }

    @Test
    public void passwordAndPhoneChangesNeedTheRightPasswords() {
        login(BUYER);
        LoginPwdActivity pwd = start(LoginPwdActivity.class);
        type(pwd, R.id.et_old_pwd, "wrong1");
        type(pwd, R.id.et_new_pwd, "new789");
        type(pwd, R.id.et_confirm_pwd, "new789");
        click(pwd, R.id.tv_confirm);
        waitFor("refused", () -> "原密码错误".equals(toast()));
        assertFalse(pwd.isFinishing());
        ChangePhoneNumActivity phone = start(ChangePhoneNumActivity.class);
        type(phone, R.id.et_input_phone, NEW_PHONE);
        type(phone, R.id.et_input_code, smsCode(phone, R.id.tv_code, NEW_PHONE, 5));
        type(phone, R.id.et_login_pwd, "wrong1");
        click(phone, R.id.tv_confirm);
        waitFor("refused", () -> "登录密码错误".equals(toast()));
        assertFalse(phone.isFinishing());
        // Neither refused change touched the stored password.
        assertEquals(PASSWORD, server.user(BUYER).getString("UserPassword"));
    }
}
