/*
 * Drives the home features end to end against the reset backend: daily sign-in and its calendar,
 * notices, flash-sale and activity goods, categories, points exchange and the online message form.
 * Each test opens screens as a user would and waits until the server's answers show in the views.
 * It then checks both the screens and the server's users and tables. The later tests cover
 * refusals and validation: a second sign-in on one day, sold-out goods, no address, too few
 * points, incomplete messages, and screens started without the extra they need. The helpers find
 * list rows past BaseQuickAdapter headers and calendar cells by their date tag.
 */
package cn.melvirio.fenxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import cn.melvirio.fenxiang.ui.WebViewActivity;
import cn.melvirio.fenxiang.ui.first.activity.AllGoodsActivity;
import cn.melvirio.fenxiang.ui.first.activity.CategoryGoodsDetailsActivity;
import cn.melvirio.fenxiang.ui.first.activity.ConfirmBuy1Activity;
import cn.melvirio.fenxiang.ui.first.activity.GoodsCategoryActivity;
import cn.melvirio.fenxiang.ui.first.activity.GoodsDetails1Activity;
import cn.melvirio.fenxiang.ui.first.activity.GoodsDetails2Activity;
import cn.melvirio.fenxiang.ui.first.activity.MXProductActivity;
import cn.melvirio.fenxiang.ui.first.activity.NoticeDetailsActivity;
import cn.melvirio.fenxiang.ui.first.activity.NoticeListActivity;
import cn.melvirio.fenxiang.ui.first.activity.OnLineWordActivity;
import cn.melvirio.fenxiang.ui.first.activity.PaySuccessActivity;
import cn.melvirio.fenxiang.ui.first.activity.SignActivity;
import cn.melvirio.fenxiang.ui.first.activity.XiangDouDetailsActivity;
import cn.melvirio.fenxiang.ui.first.activity.XiangDouExchangeActivity;
import cn.melvirio.fenxiang.ui.first.fragment.MXProductFragment;
import cn.melvirio.fenxiang.widget.SignCalendar;

/** Jobs of the missing home tab: sign-in, notices, flash sale, activity goods, categories, points exchange, online message. */
public class HomeFeaturesTest extends AppTest {

    @Test
    public void signInDaily() {
        login(BUYER);
        SignActivity sign = start(SignActivity.class);
        // Waiting for the total points shows that the sign record has arrived; the buyer starts at
        // 1000.
        waitFor("record", () -> text(sign, R.id.tv_total_credit).equals("1000"));
        assertEquals("签到", text(sign, R.id.tv_is_sign));
        SignCalendar calendar = sign.findViewById(R.id.mSignCalendar);
        LocalDate today = LocalDate.now();
        // Picks another day of this month: the 2nd when today is the 1st, otherwise yesterday.
        // Tapping it must record no sign-in.
        String other = (today.getDayOfMonth() == 1 ? today.plusDays(1) : today.minusDays(1)).toString();
        cell(calendar, other).performClick();
        quiet();
        assertTrue(server.user(BUYER).getJSONArray("SignIns").isEmpty());
        cell(calendar, today.toString()).performClick();
        waitFor("signed in", () -> text(sign, R.id.tv_is_sign).equals("已签到"));
        // One sign-in adds 10: 1000 becomes 1010, and the day count becomes 1.
        assertEquals("1010", text(sign, R.id.tv_total_credit));
        assertEquals("+10享豆", text(sign, R.id.tv_add_credit));
        assertEquals("1", text(sign, R.id.tv_sign_total_day));
        assertTrue(calendar.hasMarked(today.toString()));
        // Tapping today's cell again and then the sign button must leave one sign-in and 1010
        // points.
        cell(calendar, today.toString()).performClick();
        click(sign, R.id.rl_sign);
        assertEquals(1, server.user(BUYER).getJSONArray("SignIns").size());
        assertEquals(1010, server.user(BUYER).getIntValue("Integral"));
        click(sign, R.id.tv_rule);
        WebViewActivity rule = next(sign, WebViewActivity.class);
        waitFor("rule", () -> page(rule).contains("签到规则"));
    }

    @Test
    public void readNotices() {
        NoticeListActivity notices = start(NoticeListActivity.class);
        // Waits until at least two notice rows are bound, each with its notice text view.
        RecyclerView list = list(notices, 2, R.id.tv_notice);
        assertEquals("春节期间发货安排", text(dataRow(list, 0), R.id.tv_notice));
        dataRow(list, 0).performClick();
        NoticeDetailsActivity details = next(notices, NoticeDetailsActivity.class);
        waitFor("notice", () -> text(details, R.id.tv_title).equals("春节期间发货安排"));
        assertTrue(page(details).contains("暂停发货"));
    }

    @Test
    public void aNoticeOpensInTheWebPageByItsId() {
        // Both webTag values, 1 and then 0, must show notice id 2 in the web page.
        for (int webTag : new int[] {1, 0}) {
            WebViewActivity notice = start(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                    .putExtra("webTag", webTag).putExtra("id", "2"));
            waitFor("notice", () -> page(notice).contains("暂停发货"));
            assertTrue(page(notice).contains("春节期间发货安排"));
        }
    }

    @Test
    public void browseFlashSaleGoods() {
        MXProductActivity sale = start(MXProductActivity.class);
        // One bound flash-sale row is enough for this test.
        RecyclerView list = list(sale, 1, R.id.tv_intro);
        assertEquals("今日秒杀", text(sale, R.id.tv_title));
        assertEquals("距时间", text(sale, R.id.tv_time_step));
        View goods = dataRow(list, 0);
        assertEquals("蓝牙耳机 限时秒杀", text(goods, R.id.tv_intro));
        assertEquals("库存：15", text(goods, R.id.tv_sales));
        goods.performClick();
        GoodsDetails1Activity details = next(sale, GoodsDetails1Activity.class);
        // data is set once the goods answer arrives. id comes from the row that was clicked.
        waitFor("goods", () -> details.data != null);
        assertEquals("5", details.id);
    }

    @Test
    public void flashSaleCountdownsGoOnAfterAReload() {
        MXProductActivity sale = start(MXProductActivity.class);
        RecyclerView list = list(sale, 1, R.id.tv_intro);
        ((MXProductFragment) sale.getSupportFragmentManager().findFragmentById(R.id.fl_fragment)).onRefresh();
        quiet();
        View goods = dataRow(list, 0);
        String left = texts(sale.findViewById(R.id.mCountDown));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of looper time must change the countdown text, so the timers keep ticking
        // after the reload.
        assertNotEquals(left, texts(sale.findViewById(R.id.mCountDown)));

        // A real touch instead of performClick, so the click goes to whichever view in the
        // laid-out row takes it.
        tap(goods, goods.findViewById(R.id.tv_intro));
        GoodsDetails1Activity details = next(sale, GoodsDetails1Activity.class);
        waitFor("goods", () -> details.data != null);
        assertEquals("库存15", text(details, R.id.tv_stock));
        // Moving the clock by the goods' ExpireSeconds must not change the stock shown.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(details.data.ExpireSeconds));
        quiet();
        assertEquals("库存15", text(details, R.id.tv_stock));
    }

    @Test
    public void browseActivityGoods() {
        AllGoodsActivity all = start(AllGoodsActivity.class);
        RecyclerView list = list(all, 1, R.id.tv_intro);
        View goods = dataRow(list, 0);
        assertEquals("新疆有机红枣 500g", text(goods, R.id.tv_intro));
        goods.performClick();
        GoodsDetails2Activity details = next(all, GoodsDetails2Activity.class);
        waitFor("goods", () -> details.data != null);
        assertEquals("新疆有机红枣 500g", details.data.Title);
    }

    @Test
    public void browseAllCategories() {
        GoodsCategoryActivity category = start(GoodsCategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsCategoryActivity.class).putExtra("index", 0));
        RecyclerView left = category.findViewById(R.id.rv_left_tittle);
        // More than one category is needed because the test then selects the second.
        waitFor("categories", () -> left.getAdapter() != null && left.getAdapter().getItemCount() > 1);
        // Lets delayed main-looper work of up to 300 ms run before the first category's goods are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals("西湖龙井茶叶 明前特级", text(dataRow(list(category, 2, R.id.tv_intro), 0), R.id.tv_intro));
        dataRow(left, 1).performClick();
        RecyclerView goods = list(category, 2, R.id.tv_intro);
        assertEquals("每日坚果礼盒 1.5kg", text(dataRow(goods, 0), R.id.tv_intro));
        dataRow(goods, 0).performClick();
        CategoryGoodsDetailsActivity details = next(category, CategoryGoodsDetailsActivity.class);
        // The details screen receives type 1 from the category list.
        assertEquals(1, details.type);
        waitFor("goods", () -> text(details, R.id.tv_intro).equals("每日坚果礼盒 1.5kg"));
    }

    @Test
    public void exchangePointsForGoods() {
        login(BUYER);
        XiangDouExchangeActivity exchange = start(XiangDouExchangeActivity.class);
        click(exchange, R.id.af_tv_menu);
        WebViewActivity rule = next(exchange, WebViewActivity.class);
        waitFor("rule", () -> page(rule).contains("享豆兑换说明"));
        // Waits for two rows, because the test uses the second one.
        RecyclerView list = list(exchange, 2, R.id.tv_num);
        assertEquals("120享豆", text(dataRow(list, 1), R.id.tv_num));
        dataRow(list, 1).performClick();
        XiangDouDetailsActivity details = next(exchange, XiangDouDetailsActivity.class);
        // Goods and address arrive in separate answers; submit is only tried once both are there.
        waitFor("goods and address", () -> details.data != null && !details.addressId.isEmpty());
        assertEquals("定制帆布袋", text(details, R.id.tv_intro));
        click(details, R.id.tv_submit);
        ConfirmBuy1Activity confirm = next(details, ConfirmBuy1Activity.class);
        waitFor("address", () -> text(confirm, R.id.tv_name).equals("张三"));
        assertEquals("120享豆", text(confirm, R.id.tv_price2));
        click(confirm, R.id.tv_submit);
        // The next screen starts after the server answers the order, so the wait ends only when
        // that answer has been handled.
        waitFor("order", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals("兑换成功", toast());
        // The exchange costs 120 points: 1000 − 120 = 880.
        assertEquals(880, server.user(BUYER).getIntValue("Integral"));
        // The table holds two orders once this exchange is made.
        assertEquals(2, server.tables.get("integralOrders").size());
        PaySuccessActivity success = next(confirm, PaySuccessActivity.class);
        click(success, R.id.tv_back_to_home);
        // Back-to-home starts a screen with the index extra set to 1.
        assertEquals(1, shadowOf(success).getNextStartedActivity().getIntExtra("index", 0));
        // Once the success screen's result is handed back, the confirm screen must finish too.
        back(success, confirm);
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void leaveAnOnlineMessageWithAPhoto() throws IOException {
        login(BUYER);
        OnLineWordActivity word = start(OnLineWordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnLineWordActivity.class).putExtra("type", "1"));
        // With the form still empty, the title is the first field checked.
        click(word, R.id.tv_submit);
        assertEquals("请输入标题", toast());
        type(word, R.id.et_input_tittle, "发票问题");
        type(word, R.id.et_input_detail, "请问能开发票吗");
        type(word, R.id.et_input_name, "张三");
        type(word, R.id.et_input_phone, BUYER);
        pickPhoto(word);
        click(word, R.id.tv_submit);
        waitFor("message", () -> word.isFinishing());
        JSONObject message = server.tables.get("onlineMessages").get(0);
        assertEquals("发票问题", message.getString("Title"));
        assertEquals("张三", message.getString("Name"));
        assertEquals("1", message.getString("EnumOnlineServiceType"));
        // The uploaded picture is fetched back from the server. Its first two bytes must form the
        // JPEG start marker, even though the picked file was a PNG.
        try (java.io.InputStream image = new java.net.URL(server.url + message.getString("ImageUrl")).openStream()) {
            byte[] start = image.readNBytes(2);
            assertEquals("a JPEG", 0xFFD8, (start[0] & 0xFF) << 8 | start[1] & 0xFF);
        }
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void signInStreakAndOncePerDay() {
        LocalDate today = LocalDate.now();
        // Sign-ins 3, 2, 1 and 5 days ago: the gap 4 days ago makes the streak 3 while the total
        // is 4.
        server.user(BUYER).getJSONArray("SignIns").addAll(List.of(today.minusDays(3).toString(),
                today.minusDays(2).toString(), today.minusDays(1).toString(), today.minusDays(5).toString()));
        login(BUYER);
        SignActivity sign = start(SignActivity.class);
        // A second screen is opened before either one signs in, so it still offers signing after
        // the first has signed.
        SignActivity other = start(SignActivity.class);
        waitFor("record", () -> text(sign, R.id.tv_sign_total_day).equals("4") && text(other, R.id.tv_sign_total_day).equals("4"));
        assertEquals("您已连续签到 3 天，请继续加油哦！", text(sign, R.id.tv_intro));
        click(sign, R.id.rl_sign);
        waitFor("signed in", () -> text(sign, R.id.tv_is_sign).equals("已签到"));
        // Signing today extends the streak from 3 to 4.
        assertEquals("您已连续签到 4 天，请继续加油哦！", text(sign, R.id.tv_intro));
        click(other, R.id.rl_sign);
        // The second screen's attempt is refused by the server, and points stay at 1010, so only
        // one reward is given.
        waitFor("refused", () -> "今天已经签到过了".equals(toast()));
        assertEquals(1010, server.user(BUYER).getIntValue("Integral"));
    }

    @Test
    public void signCalendarMovesByMonth() {
        login(BUYER);
        SignActivity sign = start(SignActivity.class);
        LocalDate next = LocalDate.now().plusMonths(1);
        click(sign, R.id.iv_next_month);
        assertEquals(next.getYear() + "年" + next.getMonthValue() + "月", text(sign, R.id.tv_month));
        SignCalendar calendar = sign.findViewById(R.id.mSignCalendar);
        // cell() throws when a day is missing, so these lines check that the next month shows its
        // first and last day.
        cell(calendar, next.withDayOfMonth(1).toString());
        cell(calendar, next.withDayOfMonth(next.lengthOfMonth()).toString());
        // Two steps back from next month land one month before the current one.
        click(sign, R.id.iv_old_month);
        click(sign, R.id.iv_old_month);
        LocalDate last = LocalDate.now().minusMonths(1);
        assertEquals(last.getYear() + "年" + last.getMonthValue() + "月", text(sign, R.id.tv_month));
    }

    @Test
    public void soldOutFlashSaleGoods() {
        // Sets every SKU stock of goods row 4 to 0 before the sale screen loads its list.
        for (Object sku : server.tables.get("goods").get(4).getJSONArray("SpecItemTypeList")) {
            ((JSONObject) sku).put("Stock", 0);
        }
        MXProductActivity sale = start(MXProductActivity.class);
        View goods = dataRow(list(sale, 1, R.id.tv_intro), 0);
        assertEquals("已抢完", text(goods, R.id.tv_confirm_buy));
    }

    @Test
    public void exchangeNeedsAnAddress() {
        login(SELLER);
        XiangDouDetailsActivity details = start(XiangDouDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                XiangDouDetailsActivity.class).putExtra("id", "2").putExtra("isAd", true));
        waitFor("goods", () -> details.data != null);
        // The seller has no address loaded, so submit shows a toast and opens nothing.
        click(details, R.id.tv_submit);
        assertEquals("请添加收货地址", toast());
        assertEquals(null, shadowOf(details).getNextStartedActivity());
        // Opens the confirm screen directly, with the goods as JSON and no address. Submit then
        // asks for an address, and the seller's 200 points stay.
        ConfirmBuy1Activity confirm = start(ConfirmBuy1Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                ConfirmBuy1Activity.class).putExtra("goodsJson", com.alibaba.fastjson.JSON.toJSONString(details.data)));
        click(confirm, R.id.tv_submit);
        assertEquals("请选择收货地址", toast());
        assertEquals(200, server.user(SELLER).getIntValue("Integral"));
    }

    @Test
    public void exchangeNeedsEnoughPoints() {
        // With 100 points, the exchange of goods id 1 must be refused. Neither the points nor that
        // goods' Stock of 100 change.
        server.user(BUYER).put("Integral", 100);
        login(BUYER);
        XiangDouDetailsActivity details = start(XiangDouDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                XiangDouDetailsActivity.class).putExtra("id", "1").putExtra("isAd", true));
        waitFor("goods and address", () -> details.data != null && !details.addressId.isEmpty());
        click(details, R.id.tv_submit);
        ConfirmBuy1Activity confirm = next(details, ConfirmBuy1Activity.class);
        waitFor("address", () -> text(confirm, R.id.tv_name).equals("张三"));
        click(confirm, R.id.tv_submit);
        waitFor("refused", () -> "享豆不足".equals(toast()));
        assertEquals(null, shadowOf(confirm).getNextStartedActivity());
        assertEquals(100, server.user(BUYER).getIntValue("Integral"));
        assertEquals(100, server.tables.get("integralGoods").get(0).getIntValue("Stock"));
    }

    @Test
    public void onlineMessageChecksEachField() throws IOException {
        // Not logged in. The fields are checked in order: title, detail, picture, name, phone,
        // then phone format. Only a valid form reaches the server, which refuses it.
        OnLineWordActivity word = start(OnLineWordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnLineWordActivity.class).putExtra("type", "1"));
        type(word, R.id.et_input_tittle, "发票问题");
        click(word, R.id.tv_submit);
        assertEquals("请填写详情", toast());
        type(word, R.id.et_input_detail, "请问能开发票吗");
        click(word, R.id.tv_submit);
        assertEquals("请选择图片", toast());
        pickPhoto(word);
        click(word, R.id.tv_submit);
        assertEquals("请输入姓名", toast());
        type(word, R.id.et_input_name, "张三");
        click(word, R.id.tv_submit);
        assertEquals("请输入电话", toast());
        type(word, R.id.et_input_phone, "12345");
        click(word, R.id.tv_submit);
        assertEquals("请输入正确的手机号", toast());
        type(word, R.id.et_input_phone, BUYER);
        click(word, R.id.tv_submit);
        waitFor("refused", () -> "请先登录".equals(toast()));
        assertFalse(word.isFinishing());
        // getOrDefault, because the table may not exist until a first message is saved.
        assertTrue(server.tables.getOrDefault("onlineMessages", List.of()).isEmpty());
    }

    @Test
    public void screensWithoutTheirKeyCloseAtOnce() {
        // Android goes on to neither onStart nor onResume for a screen that finished in onCreate.
        List<Class<? extends Activity>> screens = List.of(NoticeDetailsActivity.class, OnLineWordActivity.class,
                ConfirmBuy1Activity.class, XiangDouDetailsActivity.class);
        for (Class<? extends Activity> screen : screens) {
            // create() alone is enough: given no extras, each screen must already be finishing.
            assertTrue(screen.getSimpleName(), Robolectric.buildActivity(screen).create().get().isFinishing());
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The list of the screen's list fragment, once it shows at least the given rows (each with the view probe). */
    private RecyclerView list(Activity screen, int rows, int probe) {
        // Waits first for the fragment's RecyclerView to be in the view tree, then for row rows−1
        // to be bound with the probe. For example, rows 2 checks data position 1 after the
        // headers.
        waitFor("list", () -> screen.findViewById(R.id.recyclerView) != null);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor("rows", () -> shows(list, rows - 1, probe));
        return list;
    }

    private boolean shows(RecyclerView list, int position, int probe) {
        // Casting to BaseQuickAdapter counts the list's headers; any other adapter throws
        // ClassCastException.
        int headers = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position + headers);
        // A null holder means the row is not laid out yet, which keeps waitFor polling.
        return holder != null && holder.itemView.findViewById(probe) != null;
    }

    /** The row of the data item at this position, after the list's headers. */
    private static View dataRow(RecyclerView list, int position) {
        // Skips the headers: with one header, data position 0 is adapter position 1.
        return row(list, position + ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount());
    }

    private static View cell(SignCalendar calendar, String date) {
        // Scans each calendar row's cells for a tag equal to the given ISO date string. If the
        // month shown lacks that day, it throws AssertionError.
        for (int r = 0; r < calendar.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) calendar.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (date.equals(row.getChildAt(c).getTag())) {
                    return row.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no cell " + date);
    }
}
