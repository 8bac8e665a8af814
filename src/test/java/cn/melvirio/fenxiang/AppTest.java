/*
 * Gives every app test a freshly reset backend and user-like steps (start a screen, type, click,
 * tap, pay, pick a photo, log in), each ending once the app's requests are answered. The backend
 * answers on other threads, so most steps go through quiet(), which polls through waitFor() until
 * the Volley queue held by ZmVolley tracks no requests. waitFor() idles the main looper between
 * polls so the answers' callbacks run. The @Before hook starts and resets the server. The @After
 * hook drains requests and stops Timer threads, so nothing from one test runs in the next.
 */
package cn.melvirio.fenxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;

import backend.Backend;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.fenxiang.ui.LoginActivity;
import zm.http.volley.ZmVolley;

/** Base of the app's tests: the backend replacement, a fresh seed per test, and user-like steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Accounts the tests log in as, by phone; login() pairs each of them with the one shared
     * PASSWORD.
     */
    public static final String BUYER = "13800138000";
    public static final String SELLER = "13900139000";
    public static final String PASSWORD = "abc123";

    /**
     * Set anew before every test; tests read and change its users and tables directly to arrange
     * cases and check results.
     */
    protected Backend server;

    @Before
    public void startServer() {
        server = Backend.start();
        // Reset right after starting, so each test begins from the seed and not from what an
        // earlier test wrote.
        server.reset();
    }

    /**
     * Lets answers still on their way arrive in this test, not in the next, and ends the SMS code
     * countdowns: their Timer ticks for a minute and would lay out this test's views in the next
     * test's start.
     */
    @After
    public void drain() throws Exception {
        // Drains first, so pending answers are handled while this test's views still exist.
        quiet();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Timer threads are picked by their JDK class and default name; the SMS countdowns run
            // on such threads.
            if (thread.getClass().getName().equals("java.util.TimerThread") && thread.getName().startsWith("Timer-")) {
                Field queueField = thread.getClass().getDeclaredField("queue");
                queueField.setAccessible(true);
                Object queue = queueField.get(thread);
                Field scheduling = thread.getClass().getDeclaredField("newTasksMayBeScheduled");
                scheduling.setAccessible(true);
                Method clear = queue.getClass().getDeclaredMethod("clear");
                clear.setAccessible(true);
                // Done under the queue's lock, as TimerThread takes it: scheduling is turned off,
                // the queue is emptied and the thread is woken. Its main loop then finds an empty
                // queue with scheduling off and returns.
                synchronized (queue) {
                    scheduling.setBoolean(thread, false);
                    clear.invoke(queue);
                    queue.notify();
                }
                // Joined so the thread has ended before the next test starts.
                thread.join();
            }
        }
        // One last idle runs whatever the drained answers or the stopped timers already posted to
        // the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until every request the app queued has had its answer handled. */
    protected void quiet() {
        waitFor("the app's requests", () -> inFlight() == 0);
    }

    /**
     * A request stays in Volley's mCurrentRequests from add() until finish(), which runs after its
     * response is delivered on the main thread. Zero therefore means every answer has been
     * handled. A null queue means the app has not sent anything yet.
     */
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
            // Locked on the set, as RequestQueue does itself, because network threads add to it
            // and remove from it.
            synchronized (requests) {
                return requests.size();
            }
        } catch (ReflectiveOperationException e) {
            // If the field is renamed, every test fails here at once instead of waiting forever.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (the server answers on other threads), at most 10 s. */
    protected void waitFor(String what, BooleanSupplier condition) {
        // Uses a wall-clock deadline, not the looper's clock, because the server and Volley
        // threads run in real time.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before the check so answers delivered since the last poll are handled first. A
            // condition that is already true costs only one idle.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked only after the condition, so a condition that turns true on the last poll
            // still passes.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                // A short sleep gives the other threads time without busy-spinning.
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
        // setup() runs create, start, resume and visible. quiet() then lets the requests the
        // screen sends on opening be answered.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        quiet();
        return activity;
    }

    /** The screen the given one started last, started for real. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    protected void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        // A disabled view would ignore the click without any sign, so the test fails here instead.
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
        // This is the preference flag that login() clears and then waits to see set to true.
        return (boolean) SpUtils.getData(RuntimeEnvironment.getApplication(), "is_login", false);
    }

    /** Logs in through the login screen, as a user does; also as another user than the one logged in. */
    protected void login(String phone) {
        // Cleared first so the wait at the end cannot pass on an earlier login.
        SpUtils.putData(RuntimeEnvironment.getApplication(), "is_login", false);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_user_name, phone);
        type(login, R.id.et_user_pwd, PASSWORD);
        click(login, R.id.tv_login);
        waitFor("login", this::loggedIn);
    }

    /** Logs in as this user and opens this tab of the main screen. */
    protected MainActivity tab(String phone, int button) {
        login(phone);
        MainActivity main = start(MainActivity.class);
        click(main, button);
        return main;
    }

    /** 我的 of this user, once it shows the user's balance. */
    protected MainActivity me(String phone) {
        MainActivity main = tab(phone, R.id.rb_fifth);
        // Formatted with two decimals to match the label exactly, e.g. 12.5 becomes 12.50.
        String balance = String.format("%.2f", server.user(phone).getDoubleValue("Balance"));
        waitFor("我的", () -> text(main, R.id.tv_money).equals(balance));
        return main;
    }

    /** Hands the result of a finished screen to the screen that started it. */
    protected void back(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        // Robolectric finds the request code by matching from's own intent to what `to` started
        // for result. from must therefore have been started for result from `to` with that intent.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        quiet();
    }

    /** Clicks the view with this id in the dialog shown last. */
    protected void clickInDialog(int id) {
        // Assumes the latest dialog holds this id; a missing view fails with a
        // NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        quiet();
    }

    /** Picks a way in the pay dialog and confirms it; for the balance, types the pay password. */
    protected void pay(int way) {
        // Uses the fixed pay password that most payments in the tests are made with.
        pay(way, "123456");
    }

    protected void pay(int way, String payPassword) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(way)).setChecked(true);
        dialog.findViewById(R.id.tv_pay_type).performClick();
        // Confirming may open another dialog for the password, so the latest dialog is looked up
        // again. When that dialog has no password field, the typing is skipped.
        TextView password = ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_pwd);
        if (password != null) {
            password.setText(payPassword);
        }
        quiet();
    }

    /** The payment order the server created last. */
    protected JSONObject lastPayment() {
        List<JSONObject> payments = server.tables.get("payments");
        // Assumes the table has at least one payment; an empty table throws
        // IndexOutOfBoundsException.
        return payments.get(payments.size() - 1);
    }

    /** A small real picture (12 x 12) in the app's cache dir, as a picker hands it over. */
    protected static File picture() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A red ARGB_8888 bitmap written as a full-quality PNG gives upload code a real file it
        // can decode.
        Bitmap bitmap = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the photo grid's add cell and has the picker answer with the picture. */
    protected static void pickPhoto(Activity screen) throws IOException {
        ViewGroup grid = screen.findViewById(R.id.mPhotoPickerGridView);
        // Child 0 of the grid is taken as the add cell, so the grid must hold no photo yet.
        grid.getChildAt(0).findViewById(R.id.af_iv_photo).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>(List.of(picture().getPath()));
        // The picker started for result is answered with RESULT_OK and a one-path list under
        // select_result.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The view measured and laid out as on a phone screen: 1080 px wide, as tall as its content up to 5000 px. */
    protected static <V extends View> V laidOut(V view) {
        shadowOf(Looper.getMainLooper()).idle();
        // EXACTLY 1080 for the width and AT_MOST 5000 for the height let the content choose its
        // own height, which layout() then uses.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    /** The list's row at this position, scrolled to and laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition only acts on the next layout, so the list is laid out before the holder
        // is looked up. A position still outside the laid-out rows gives a null holder and a
        // NullPointerException.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view where it is shown, as a finger does: a touch down and up at its middle, sent to the laid-out row, so the first clickable view there takes it. */
    protected void tap(View row, View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Walks from the view up to row, adding each offset, so the point ends up in row's
        // coordinates. view must lie inside row, or the walk leaves the tree. Example: a 200x80
        // view at 40,10 inside a child at 0,300 gives x = 100+40 = 140 and y = 40+10+300 = 350.
        for (View v = view; v != row; v = (View) v.getParent()) {
            x += v.getLeft() - v.getScrollX();
            y += v.getTop() - v.getScrollY();
        }
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart, count as a tap and not a long press or a
        // move.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        quiet();
    }

    /** Posts the form to the server as the app does and gives the JSON answer. */
    protected static JSONObject post(String url, String... keysAndValues) throws IOException {
        // Opens its own connection, outside the app's Volley queue.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        StringBuilder form = new StringBuilder();
        // Arguments come as key, value pairs. Only the values are URL-encoded. For example,
        // "a","1","b","x y" gives a=1&b=x+y. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // Reading the input stream completes the request. An error status makes it throw
        // IOException.
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The number of data rows the list shows (its empty view, header and footer left out). */
    protected static int rows(RecyclerView list) {
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only items of view type 0 are counted, which leaves out items the adapter gives
            // other types.
            rows += list.getAdapter().getItemViewType(i) == 0 ? 1 : 0;
        }
        return rows;
    }

    /** The texts shown under the view, each in brackets. */
    protected static String texts(View view) {
        // Hidden or gone views add nothing, and neither do any of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts add nothing, so a label "A" beside an empty one gives just [A].
            return text.length() > 0 ? "[" + text + "]" : "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The HTML the screen's web view was given last, or "" before it has any. */
    protected static String page(Activity screen) {
        WebView web = find(screen.getWindow().getDecorView(), WebView.class);
        // The value is null until loadDataWithBaseURL has been called. With no WebView in the
        // screen, find returns null and this line throws.
        String data = shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
        return data == null ? "" : data;
    }

    /**
     * Depth-first in child order, the view itself first; it returns the first match or null.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
