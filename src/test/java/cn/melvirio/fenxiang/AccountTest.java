package cn.melvirio.fenxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;

import cn.melvirio.fenxiang.ui.LoginActivity;
import cn.melvirio.fenxiang.ui.fifth.FifthFragment;

/** Account jobs: log in, register, reset, third-party sign-in, settings, profile, feedback. */
public class AccountTest extends AppTest {

    @Test
    public void logInWithPhoneAndPassword() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_fifth);
        click(main, R.id.iv_avatar);
        LoginActivity login = next(main, LoginActivity.class);
        click(login, R.id.tv_login);
        assertEquals("请输入账号", toast());
        type(login, R.id.et_user_name, BUYER);
        type(login, R.id.et_user_pwd, PASSWORD);
        click(login, R.id.tv_login);
        waitFor("login", this::loggedIn);
        assertEquals("登录成功", toast());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void wrongPasswordLeavesTheUserLoggedOut() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_user_name, BUYER);
        type(login, R.id.et_user_pwd, "wrong1");
        click(login, R.id.tv_login);
        waitFor("answer", () -> toast() != null);
        assertFalse(loggedIn());
        assertFalse(login.isFinishing());
    }
}
