package cn.melvirio.fenxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;

import com.android.volley.RequestQueue;

import backend.Backend;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.fenxiang.ui.LoginActivity;
import zm.http.volley.ZmVolley;

/** Base of the app's tests: the backend replacement, a fresh seed per test, and user-like steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String BUYER = "13800138000";
    public static final String SELLER = "13900139000";
    public static final String PASSWORD = "abc123";

    protected Backend server;

    @Before
    public void startServer() {
        server = Backend.start();
        server.reset();
    }

    /** Lets answers still on their way arrive in this test, not in the next. */
    @After
    public void drain() {
        quiet();
    }

    /** Runs the main looper until every request the app queued has had its answer handled. */
    protected void quiet() {
        waitFor("the app's requests", () -> inFlight() == 0);
    }

    private static int inFlight() {
        try {
            Field queueField = ZmVolley.class.getDeclaredField("queue");
            queueField.setAccessible(true);
            Object queue = queueField.get(null);
            if (queue == null) {
                return 0;
            }
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            Set<?> requests = (Set<?>) current.get(queue);
            synchronized (requests) {
                return requests.size();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (the server answers on other threads), at most 10 s. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending requests come back: waits until the toast or view changed is not known in advance. */
    protected void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        quiet();
        return activity;
    }

    /** The screen the given one started last, started for real. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    protected void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertTrue(view.isEnabled());
        view.performClick();
        quiet();
    }

    protected void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected boolean loggedIn() {
        return (boolean) SpUtils.getData(RuntimeEnvironment.getApplication(), "is_login", false);
    }

    /** Logs in through the login screen, as a user does; also as another user than the one logged in. */
    protected void login(String phone) {
        SpUtils.putData(RuntimeEnvironment.getApplication(), "is_login", false);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_user_name, phone);
        type(login, R.id.et_user_pwd, PASSWORD);
        click(login, R.id.tv_login);
        waitFor("login", this::loggedIn);
    }
}
