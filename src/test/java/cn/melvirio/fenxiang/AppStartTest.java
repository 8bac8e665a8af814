/*
 * Starts MainActivity and checks that the first tab shows one category per seeded
 * preferredCategories row, with matching names. It then sends new intents with "index" 1 to 5 to
 * the same activity, checks which fragment is visible after each, and prints each tab's texts. A
 * final intent without "index" shows that the last tab stays. shownTab also asserts that at most
 * one fragment is visible at a time.
 */
package cn.melvirio.fenxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.ui.fifth.FifthFragment;
import cn.melvirio.fenxiang.ui.fourth.fragment.ShoppingCarFragment;
import cn.melvirio.fenxiang.ui.second.SecondFragment;
import cn.melvirio.fenxiang.ui.third.ThirdFragment;

/** The start: the backend, MyApplication, then MainActivity; each "index" shows its tab, and each tab prints what it shows. */
public class AppStartTest extends AppTest {

    @Test
    public void eachIndexShowsItsTab() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // With no index given, the start shows SecondFragment.
        assertEquals(SecondFragment.class, shownTab(main).getClass());
        TabLayout categories = main.findViewById(R.id.tabLayout);
        // Categories arrive from the server asynchronously, so the test waits for the first tab.
        waitFor("the 优选 categories", () -> categories.getTabCount() > 0);
        List<JSONObject> seeded = server.tables.get("preferredCategories");
        assertEquals(seeded.size(), categories.getTabCount());
        assertEquals(seeded.get(0).getString("Name"), categories.getTabAt(0).getText().toString());
        Class<?>[] expected = {SecondFragment.class, SecondFragment.class, ThirdFragment.class,
                ShoppingCarFragment.class, FifthFragment.class};
        for (int index = 1; index <= 5; index++) {
            // newIntent hands each intent to the running activity rather than starting a new one.
            controller.newIntent(new Intent(main, MainActivity.class).putExtra("index", index));
            quiet();
            Fragment tab = shownTab(main);
            assertEquals(expected[index - 1], tab.getClass());
            System.out.println("index " + index + " -> " + tab.getClass().getSimpleName() + ": " + texts(tab.getView()));
        }
        controller.newIntent(new Intent(main, MainActivity.class));
        // Without an index, the tab shown before (index 5, FifthFragment) stays.
        assertEquals(FifthFragment.class, shownTab(main).getClass());
    }

    private static Fragment shownTab(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                // A second visible fragment fails the test, and null is returned when none is
                // visible.
                assertEquals("one tab shown", null, shown);
                shown = f;
            }
        }
        return shown;
    }
}
