/*
 * Drives the shopping screens end to end under Robolectric, against the server object inherited
 * from AppTest. Each test starts an activity and clicks or types through views found by id or by
 * their shown text. It follows each new screen with next and then asserts on both the views and
 * the server's tables and user records. Edits to server.tables or server.user that come before
 * login shape what the screens load later, so they must come first. The private helpers at the end
 * hold the common routes: searching to a goods page, opening the cart tab and buying the T恤 now.
 * They also locate dialogs and nested rows, and lay the root out again after each click so later
 * lookups see refreshed rows.
 */
package cn.melvirio.fenxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.fenxiang.chat.ChatActivity;
import cn.melvirio.fenxiang.dialog.CheckBottomDialog;
import cn.melvirio.fenxiang.dialog.SafeVerifyDialog;
import cn.melvirio.fenxiang.dialog.SendLocationDialog;
import cn.melvirio.fenxiang.ui.LoginActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.MyIssueActivity;
import cn.melvirio.fenxiang.ui.first.activity.AddAddressInfoActivity;
import cn.melvirio.fenxiang.ui.first.activity.AddressActivity;
import cn.melvirio.fenxiang.ui.first.activity.CategoryGoodsDetailsActivity;
import cn.melvirio.fenxiang.ui.first.activity.ConfirmBuy2Activity;
import cn.melvirio.fenxiang.ui.first.activity.GoodsDetails2Activity;
import cn.melvirio.fenxiang.ui.first.activity.OnLineServiceActivity;
import cn.melvirio.fenxiang.ui.first.activity.PaySuccessActivity;
import cn.melvirio.fenxiang.ui.first.activity.RecommendShopListActivity;
import cn.melvirio.fenxiang.ui.first.activity.SearchHistoryActivity;
import cn.melvirio.fenxiang.ui.first.activity.SearchResultActivity;
import cn.melvirio.fenxiang.ui.first.activity.ShopCarOrderListActivity;
import cn.melvirio.fenxiang.ui.first.activity.ShopDetailsActivity;
import cn.melvirio.fenxiang.ui.fourth.activity.ShoppingCarActivity;
import cn.melvirio.fenxiang.ui.fourth.fragment.ShoppingCarFragment;
import cn.melvirio.fenxiang.ui.second.activity.AddNewBandCard1Activity;
import cn.melvirio.fenxiang.ui.second.activity.AddNewBandCard2Activity;
import cn.melvirio.fenxiang.ui.second.activity.ChangeBandCardActivity;

/** Shopping jobs: browse, search, shops, goods details, cart, buy now, checkout, addresses, chat, share, bank card. */
public class ShoppingTest extends AppTest {

    /**
     * Opens the first preferred row and then the member-price popup. The popup is a separate
     * window, so it is read from the application's latest popup window, not from the details
     * activity's views. Its content is searched by the exact price text.
     */
    @Test
    public void browsePreferredGoodsByCategory() {
        MainActivity main = start(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor("the first category's goods", () -> rows(list) > 0);
        row(list, 0).performClick();
        CategoryGoodsDetailsActivity details = next(main, CategoryGoodsDetailsActivity.class);
        waitFor("the goods", () -> text(details, R.id.tv_intro).length() > 0);
        assertEquals("西湖龙井茶叶 明前特级", text(details, R.id.tv_intro));
        click(details, R.id.ll_open_vip_list);
        View prices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(find(prices, "钻石会员 ￥145.00"));
    }

    @Test
    public void thePreferredListKeepsItsCategoryWhenRebuilt() {
        // setup() takes the activity through create, start and resume. The list is fetched again
        // from controller.get() after recreate(), because recreating replaces the activity and its
        // views, and the first list belongs to the destroyed screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        quiet();
        waitFor("the first category's goods", () -> rows(controller.get().findViewById(R.id.recyclerView)) > 0);
        controller.recreate();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        waitFor("the goods again", () -> list.getAdapter() != null && rows(list) > 0);
        assertEquals("西湖龙井茶叶 明前特级", titleOf(list, 0));
    }

    @Test
    public void goodsTakenOffSaleLeaveTheirDetailsInert() {
        login(BUYER);
        MainActivity main = start(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor("the first category's goods", () -> rows(list) > 0);
        // The goods row is removed from the server only after the list has shown it. The click
        // then asks for goods the server no longer has, and the details screen stays empty.
        server.tables.get("goods").remove(0);
        row(list, 0).performClick();
        CategoryGoodsDetailsActivity details = next(main, CategoryGoodsDetailsActivity.class);
        assertEquals("", text(details, R.id.tv_intro));
        // Keeps the dialog showing now, so the assertSame below proves that neither the cart
        // button nor the buy-now button opened a new spec dialog on the empty page.
        Dialog shown = ShadowDialog.getLatestDialog();
        click(details, R.id.ll_open_vip_list);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        click(details, R.id.tv_shop_car);
        click(details, R.id.tv_confirm_buy);
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(details).getNextStartedActivity());
        // The cart table still holds just its two starting rows, so the cart click added nothing.
        assertEquals(2, server.tables.get("cart").size());
    }

    @Test
    public void searchGoodsWithHistoryAndSorting() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.et_search);
        SearchHistoryActivity history = next(main, SearchHistoryActivity.class);
        click(history, R.id.tv_go_search);
        // The history screen refuses an empty keyword with its own toast. The results screen below
        // uses a different one.
        assertEquals("请输入要搜索的内容", toast());
        type(history, R.id.et_search, "茶叶");
        click(history, R.id.tv_go_search);
        SearchResultActivity result = next(history, SearchResultActivity.class);
        RecyclerView list = result.findViewById(R.id.recyclerView);
        waitFor("the results", () -> rows(list) == 2);
        // tv_search3 toggles the price sort. The first click puts 高山乌龙 first (cheapest first), and
        // the second click puts 西湖龙井 first (dearest first).
        click(result, R.id.tv_search3);
        waitFor("cheapest first", () -> titleOf(list, 0).startsWith("高山乌龙"));
        click(result, R.id.tv_search3);
        waitFor("dearest first", () -> titleOf(list, 0).startsWith("西湖龙井"));
        type(result, R.id.tv_search, "");
        click(result, R.id.tv_go_search);
        assertEquals("请输入关键词", toast());
        row(list, 0).performClick();
        GoodsDetails2Activity details = next(result, GoodsDetails2Activity.class);
        waitFor("the goods", () -> text(details, R.id.tv_intro).length() > 0);
        assertEquals("西湖龙井茶叶 明前特级", text(details, R.id.tv_intro));
        // Reopening the history screen with group "1" lists exactly one entry: the single keyword
        // searched above.
        history = start(SearchHistoryActivity.class, new Intent().setClass(main, SearchHistoryActivity.class).putExtra("group", "1"));
        RecyclerView entries = history.findViewById(R.id.rv_history);
        assertEquals(1, rows(entries));
    }

    @Test
    public void visitAShop() {
        login(BUYER);
        MainActivity main = start(MainActivity.class);
        RecyclerView cart = cart(main, 2);
        // The store name inside the first store row of the cart opens that shop's details.
        row(cart, 0).findViewById(R.id.tv_car_shop_name).performClick();
        ShopDetailsActivity shop = next(main, ShopDetailsActivity.class);
        waitFor("the shop", () -> text(shop, R.id.tv_shop_name).equals("分享自营"));
        assertEquals("平台自营，正品保障", text(shop, R.id.tv_intro));
        // Back on the main screen, selecting all and buying opens the order list. The shop name on
        // its first card leads to the shop's goods by category, not to the shop details.
        click(main, R.id.tv_selected_all);
        click(main, R.id.tv_car_buy);
        ShopCarOrderListActivity order = next(main, ShopCarOrderListActivity.class);
        LinearLayout cards = order.findViewById(R.id.ll_goods);
        cards.getChildAt(0).findViewById(R.id.tv_shop_name).performClick();
        RecommendShopListActivity goods = next(order, RecommendShopListActivity.class);
        TabLayout tabs = goods.findViewById(R.id.tabLayout);
        // Waits for the four category tabs and the shop name together, so the tab selection below
        // acts on a fully loaded screen.
        waitFor("the categories", () -> tabs.getTabCount() == 4 && text(goods, R.id.tv_shop_name).equals("分享自营"));
        // Tab index 2 is the 服饰 category, which holds exactly one goods item of this shop.
        tabs.getTabAt(2).select();
        RecyclerView list = shownList(goods);
        waitFor("the shop's 服饰", () -> rows(list) == 1);
        row(list, 0).performClick();
        CategoryGoodsDetailsActivity details = next(goods, CategoryGoodsDetailsActivity.class);
        waitFor("the goods", () -> text(details, R.id.tv_intro).equals("纯棉短袖T恤"));
    }

    @Test
    public void viewGoodsAndReviewsThenAddToCartWithASpec() {
        // Moves the first review onto goods 3, so the T恤 page counts one review.
        server.tables.get("evaluations").get(0).put("GoodsId", 3);
        login(BUYER);
        GoodsDetails2Activity details = goods("T恤");
        ((RadioButton) details.findViewById(R.id.rb_review)).setChecked(true);
        // tv_appraise_num is checked for null first, because the review tab's views may not exist
        // until the tab has switched in.
        waitFor("the reviews", () -> details.findViewById(R.id.tv_appraise_num) != null
                && text(details, R.id.tv_appraise_num).equals("商品评价(1)"));
        click(details, R.id.tv_shop_car);
        View spec = dialog();
        // Confirming before a colour and a size are picked is refused with a toast.
        clickText(spec, R.id.tv_standard_confirm);
        assertEquals("请选择商品规格", toast());
        clickText(spec, "红色");
        clickText(spec, "L");
        // The count starts at 1. Fifteen plus clicks ask for 16, which exceeds the stock of 红色 L,
        // so confirm is refused.
        for (int i = 0; i < 15; i++) {
            clickText(spec, R.id.iv_jia);
        }
        clickText(spec, R.id.tv_standard_confirm);
        assertEquals("商品库存不足", toast());
        // Fourteen minus clicks bring the count from 16 back to 2, which the stock allows.
        for (int i = 0; i < 14; i++) {
            clickText(spec, R.id.iv_jian);
        }
        clickText(spec, R.id.tv_standard_confirm);
        waitFor("the cart", () -> "加入购物车成功".equals(toast()));
        assertEquals("红色 L，2件", text(details, R.id.tv_selected));
        // The new cart row is appended after the two existing rows, at index 2. SpecTypeId 302 is
        // the spec picked as 红色 L.
        JSONObject added = server.tables.get("cart").get(2);
        assertEquals(302, added.getIntValue("SpecTypeId"));
        assertEquals(2, added.getIntValue("Nums"));
        click(details, R.id.iv_into_shop_car);
        ShoppingCarActivity cart = next(details, ShoppingCarActivity.class);
        RecyclerView stores = cart.findViewById(R.id.recyclerView);
        waitFor("the cart", () -> rows(stores) == 2);
        // The T恤 joins store 0 as its second goods row, index 1, so the cart still shows two
        // stores.
        assertEquals("红色 L", text(goodsRow(stores, 0, 1), R.id.tv_goods_category));
    }

    @Test
    public void aReviewRowShownAgainForAReviewWithPicturesAndRepliesShowsThem() {
        server.tables.get("evaluations").get(0).put("GoodsId", 3);
        // Adds a second T恤 review that carries a picture and one seller reply.
        server.tables.get("evaluations").add(JSONObject.parseObject("{Id: 2, UserId: 2, GoodsId: 3, Star: 4, Contents: '有图',"
                + " ImageUrl: '/images/goods3.png', PropertiesName: '红色 L', AddTime: '2024-12-01 10:00:00',"
                + " ReplyList: [{Id: 1, StoreId: 1, NickName: '茶香小铺', SellerReply: '谢谢'}]}"));
        GoodsDetails2Activity details = goods("T恤");
        ((RadioButton) details.findViewById(R.id.rb_review)).setChecked(true);
        waitFor("the reviews", () -> details.findViewById(R.id.tv_appraise_num) != null
                && text(details, R.id.tv_appraise_num).equals("商品评价(2)"));
        RecyclerView reviews = details.findViewById(R.id.rv_no_scroll);
        // Row 1 is the plain review, so its picture grid is hidden. Rebinding that same holder to
        // position 0, the review with a picture and a reply, must show the grid and the reply
        // list. This proves that binding sets visibility for each review and does not keep what
        // the holder showed before.
        View plain = row(reviews, 1);
        assertEquals(View.GONE, plain.findViewById(R.id.gv_pic).getVisibility());
        reviews.getAdapter().bindViewHolder(reviews.getChildViewHolder(plain), 0);
        assertEquals("有图", text(plain, R.id.tv_content));
        assertEquals(View.VISIBLE, plain.findViewById(R.id.gv_pic).getVisibility());
        assertEquals(View.VISIBLE, plain.findViewById(R.id.rv_replay).getVisibility());
    }

    @Test
    public void favouriteAGoodsItem() {
        GoodsDetails2Activity details = goods("龙井");
        // Without a login, the favourite button opens the login screen instead of saving.
        click(details, R.id.tv_collection);
        next(details, LoginActivity.class);
        login(BUYER);
        details = goods("龙井");
        click(details, R.id.tv_collection);
        waitFor("the favourite", () -> "收藏成功".equals(toast()));
        // Goods 1 is the 龙井 item opened above, and collected checks the buyer's row for it.
        assertTrue(collected(1));
        click(details, R.id.tv_collection);
        waitFor("the favourite undone", () -> "已取消收藏".equals(toast()));
        assertFalse(collected(1));
    }

    @Test
    public void shareAGoodsItem() {
        GoodsDetails2Activity details = goods("龙井");
        click(details, R.id.tv_share);
        clickText(dialog(), R.id.tv_share_wx);
        waitFor("the share", () -> "分享成功".equals(toast()));
        // A finished share dismisses the share dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The toast count is captured so the wait below can notice a new toast, even though its
        // text equals the first one's.
        int shown = ShadowToast.shownToastCount();
        click(details, R.id.tv_share);
        clickText(dialog(), R.id.tv_share_wzone);
        waitFor("the share to 朋友圈", () -> ShadowToast.shownToastCount() == shown + 1);
        assertEquals("分享成功", toast());
    }

    @Test
    public void chatWithCustomerServiceFromGoodsAndFromMine() {
        login(BUYER);
        GoodsDetails2Activity details = goods("龙井");
        click(details, R.id.tv_service);
        ChatActivity chat = next(details, ChatActivity.class);
        // The goods page's service button passes the customer-service account as the userId extra.
        assertEquals("kefu01", chat.getIntent().getStringExtra("userId"));
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_fifth);
        click(main, R.id.tv_online_service);
        OnLineServiceActivity service = next(main, OnLineServiceActivity.class);
        RecyclerView list = service.findViewById(R.id.recyclerView);
        waitFor("the services", () -> rows(list) == 1);
        row(list, 0).findViewById(R.id.tv_service).performClick();
        chat = next(service, ChatActivity.class);
        assertEquals("在线客服", text(chat, R.id.af_tv_title));
        // Chatting with fx_1 is refused as chatting with oneself, so fx_1 is the logged-in buyer's
        // own chat account.
        ChatActivity.navToChat(main, "fx_1", 1);
        assertEquals("不能和自己聊天", toast());
    }

    @Test
    public void chatWithTheAuthorOfAPublishedItem() {
        login(BUYER);
        MyIssueActivity issues = start(MyIssueActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyIssueActivity.class).putExtra("id", "1"));
        // The pager is laid out first so its current page and list exist. The first issue's chat
        // icon opens the ChatActivity in the fifth package, not the one in the chat package.
        row(laidOut(issues.findViewById(R.id.viewPager)).findViewById(R.id.recyclerView), 0).findViewById(R.id.iv_chat).performClick();
        cn.melvirio.fenxiang.ui.fifth.activity.ChatActivity chat = next(issues, cn.melvirio.fenxiang.ui.fifth.activity.ChatActivity.class);
        type(chat, R.id.ease_et_message, "你好");
        click(chat, R.id.ease_btn_send);
        // Sending one message leaves a single-chat conversation stored under "1".
        assertEquals(EMConversation.EMConversationType.Chat, EMClient.getInstance().chatManager().getAllConversations().get("1").getType());
    }

    @Test
    public void buyNowWithACouponAndPayByAlipay() {
        login(BUYER);
        ConfirmBuy2Activity confirm = buyNow(1);
        // One 红色 M costs ￥69.00. Because 69 is at least 50, the 满50减5 coupon applies, and 69 − 5
        // gives ￥64.00.
        assertEquals("￥69.00", text(confirm, R.id.tv_total_price));
        chooseFirstCoupon(confirm);
        assertEquals("￥64.00", text(confirm, R.id.tv_total_price));
        click(confirm, R.id.tv_confirm_buy);
        // Confirming the pay dialog with no method chosen only toasts and places nothing.
        clickInDialog(R.id.tv_pay_type);
        assertEquals("请选择支付方式", toast());
        // PayTask is not set to paid here, so Alipay answers with a failure. The screen still
        // closes, and the order it created stays at status 1 with 64 payable. The balance of 500
        // is not touched.
        pay(R.id.btn_ali);
        waitFor("the unpaid answer", () -> "支付失败".equals(toast()));
        assertTrue(confirm.isFinishing());
        JSONObject order = server.ordersOf(BUYER).get(server.ordersOf(BUYER).size() - 1);
        assertEquals(1, order.getIntValue("EnumOrderStatus"));
        assertEquals(64.0, order.getDoubleValue("PayableAmount"), 0.001);
        assertEquals(500.0, server.user(BUYER).getDoubleValue("Balance"), 0.001);
    }

    @Test
    public void buyNowAsksForAnAddressDeletedMeanwhile() {
        login(BUYER);
        GoodsDetails2Activity details = goods("T恤");
        // The address id must have loaded before the addresses are cleared. The details screen
        // then still holds an id for an address that no longer exists.
        waitFor("the address", () -> !details.addressId.isEmpty());
        server.tables.get("addresses").clear();
        click(details, R.id.tv_confirm_buy);
        clickText(dialog(), "红色");
        clickText(dialog(), "M");
        clickText(dialog(), R.id.tv_standard_confirm);
        ConfirmBuy2Activity confirm = next(details, ConfirmBuy2Activity.class);
        payAsksForAnAddress(confirm);
        // Refusing the payment leaves the balance at 500.
        assertEquals(500.0, server.user(BUYER).getDoubleValue("Balance"), 0.001);
    }

    @Test
    public void theCouponDialogOffersItsCouponsAgainAfterTheScreenIsRebuilt() {
        login(BUYER);
        // Rebuilds the confirmation screen from buyNow's intent under a controller, so that it can
        // be recreated.
        ActivityController<ConfirmBuy2Activity> confirm = Robolectric.buildActivity(ConfirmBuy2Activity.class, buyNow(1).getIntent()).setup();
        quiet();
        assertEquals(List.of("满50减5"), coupons(confirm.get()));
        confirm.recreate();
        quiet();
        // No new click follows the recreate. The dialog fragment comes back under its tag 可用优惠券,
        // and its restored list must still get an adapter and offer the same coupon.
        CheckBottomDialog dialog = (CheckBottomDialog) confirm.get().getSupportFragmentManager().findFragmentByTag("可用优惠券");
        RecyclerView list = dialog.getView().findViewById(R.id.rv_coupon);
        waitFor("the coupons", () -> list.getAdapter() != null);
        assertEquals("满50减5", text(row(list, 0), R.id.tv_title));
    }

    @Test
    public void editCartQuantitiesSelectAndDelete() {
        login(BUYER);
        MainActivity main = start(MainActivity.class);
        RecyclerView cart = cart(main, 2);
        // At count 1 the minus button refuses with a toast instead of going to 0.
        goodsRow(cart, 0).findViewById(R.id.iv_goods_minus).performClick();
        assertEquals("受不了了，宝贝不能在减少了哦！", toast());
        goodsRow(cart, 0).findViewById(R.id.iv_goods_plus).performClick();
        // Checks both the server row Id 1 and the shown count, so the view must follow the
        // server's answer.
        waitFor("2 原味", () -> cartNums(1) == 2 && shownNums(cart).equals("2"));
        goodsRow(cart, 0).findViewById(R.id.tv_goods_num).performClick();
        View count = dialog();
        ((TextView) count.findViewById(R.id.et_dialog_car_count)).setText("5");
        clickText(count, R.id.tv_dialog_car_confirm);
        waitFor("5 原味", () -> cartNums(1) == 5 && shownNums(cart).equals("5"));
        // Edit mode turns the buy button into delete, which refuses while nothing is selected.
        click(main, R.id.tv_car_edit);
        click(main, R.id.tv_car_buy);
        assertEquals("请选择要删除的商品", toast());
        // Selecting only store 1's goods, the 礼盒, makes the shown total its ￥108.00.
        goodsRow(cart, 1).findViewById(R.id.iv_goods_selected).performClick();
        assertEquals("￥108.00", text(main, R.id.tv_price_all));
        click(main, R.id.tv_car_buy);
        clickText(dialog(), R.id.af_tv_confirm);
        waitFor("the cart without 礼盒", () -> rows(cart) == 1);
        assertEquals(1, server.tables.get("cart").size());
        // The row left is GoodsId 4, the first store's goods edited above, so only the selected 礼盒
        // was deleted.
        assertEquals(4, server.tables.get("cart").get(0).getIntValue("GoodsId"));
    }

    @Test
    public void quantitiesOfTwoGoodsChangedBeforeTheFirstAnswers() {
        login(BUYER);
        MainActivity main = start(MainActivity.class);
        RecyclerView cart = cart(main, 2);
        // The plus view is captured before the count dialog opens.
        View plus = goodsRow(cart, 0).findViewById(R.id.iv_goods_plus);
        goodsRow(cart, 1).findViewById(R.id.tv_goods_num).performClick();
        View count = dialog();
        ((TextView) count.findViewById(R.id.et_dialog_car_count)).setText("5");
        // Plus on row 0 is clicked while the count dialog for row 1 is still open. Both requests
        // are then pending at once, and each answer must land on its own row: Id 1 becomes 2 and
        // Id 2 becomes 5.
        plus.performClick();
        count.findViewById(R.id.tv_dialog_car_confirm).performClick();
        waitFor("both", () -> cartNums(1) == 2 && cartNums(2) == 5);
        // Lets every late answer finish before the views are checked, so a stale answer cannot
        // pass unseen.
        quiet();
        assertEquals("2", shownNums(cart));
        assertEquals("5", text(goodsRow(cart, 1), R.id.tv_goods_num));
    }

    @Test
    public void checkOutTheCartWithACouponAndPayFromTheBalance() {
        login(BUYER);
        MainActivity main = start(MainActivity.class);
        cart(main, 2);
        click(main, R.id.tv_car_buy);
        // Buying with nothing selected is refused with a toast.
        assertEquals("请选择要结算的商品", toast());
        click(main, R.id.tv_selected_all);
        click(main, R.id.tv_car_buy);
        ShopCarOrderListActivity order = next(main, ShopCarOrderListActivity.class);
        waitFor("the address", () -> text(order, R.id.tv_name).equals("张三"));
        // Both stores together total ￥236.00. The 满50减5 coupon makes that 231, and paying from the
        // balance of 500 leaves 500 − 231 = 269.
        assertEquals("￥236.00", text(order, R.id.tv_total_price));
        chooseFirstCoupon(order);
        assertEquals("￥231.00", text(order, R.id.tv_total_price));
        click(order, R.id.tv_confirm_buy);
        pay(R.id.btn_wallet);
        waitFor("the payment", () -> "支付成功".equals(toast()));
        assertTrue(order.isFinishing());
        // The order screen finishes with RESULT_OK for the cart screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        assertEquals(269.0, server.user(BUYER).getDoubleValue("Balance"), 0.001);
        assertTrue(server.tables.get("cart").isEmpty());
        List<JSONObject> orders = server.ordersOf(BUYER);
        // Checkout makes one order per store. The last two orders are both at status 2, where the
        // unpaid Alipay orders stay at 1.
        assertEquals(2, orders.get(orders.size() - 1).getIntValue("EnumOrderStatus"));
        assertEquals(2, orders.get(orders.size() - 2).getIntValue("EnumOrderStatus"));
    }

    @Test
    public void checkoutWithoutAnAddressAsksForOne() {
        server.tables.get("addresses").clear();
        login(BUYER);
        MainActivity main = start(MainActivity.class);
        cart(main, 2);
        // Counts the orders first, to show below that the refused payment placed none and kept the
        // cart.
        int orders = server.ordersOf(BUYER).size();
        click(main, R.id.tv_selected_all);
        click(main, R.id.tv_car_buy);
        ShopCarOrderListActivity order = next(main, ShopCarOrderListActivity.class);
        payAsksForAnAddress(order);
        assertEquals(orders, server.ordersOf(BUYER).size());
        assertEquals(2, server.tables.get("cart").size());
    }

    @Test
    public void checkoutChargesTheStoreFreightBelowItsFreeShippingAmount() {
        // Turns the second cart row into the T恤 红色 M (goods 3, spec 301). Both rows now sit in one
        // store, so the cart shows a single store with two goods rows.
        server.tables.get("cart").get(1).fluentPut("GoodsId", 3).put("SpecTypeId", 301);
        login(BUYER);
        MainActivity main = start(MainActivity.class);
        RecyclerView cart = cart(main, 1);
        // Only the second goods row, the T恤, is selected. Its store charges ￥10.00 carriage, and
        // that is included in the ￥69.00 total.
        goodsRow(cart, 0, 1).findViewById(R.id.iv_goods_selected).performClick();
        click(main, R.id.tv_car_buy);
        ShopCarOrderListActivity order = next(main, ShopCarOrderListActivity.class);
        View card = ((LinearLayout) order.findViewById(R.id.ll_goods)).getChildAt(0);
        assertEquals("￥10.00", text(card, R.id.tv_carriage));
        assertEquals("￥69.00", text(order, R.id.tv_total_price));
    }

    @Test
    public void manageDeliveryAddresses() {
        MainActivity main = tab(BUYER, R.id.rb_fifth);
        click(main, R.id.tv_take_goods_location);
        AddressActivity addresses = next(main, AddressActivity.class);
        click(addresses, R.id.af_tv_menu);
        AddAddressInfoActivity add = next(addresses, AddAddressInfoActivity.class);
        click(add, R.id.af_tv_menu);
        // Saving an empty form is refused, and the name is the first field checked.
        assertEquals("请填写收货人姓名", toast());
        type(add, R.id.et_input_name, "李四");
        type(add, R.id.et_input_phone, "13900139000");
        click(add, R.id.tv_location);
        View area = dialog();
        WheelView provinces = area.findViewById(R.id.mWheelView1);
        // The district wheel becomes enabled only once all three levels have loaded.
        waitFor("the districts", () -> area.findViewById(R.id.mWheelView3).isEnabled());
        // The cities of 北京市 come late, after the user has gone on to 浙江省 and its cities came.
        CountDownLatch beijing = new CountDownLatch(1);
        // The latch holds the server's answer to the city request for province 110000 until
        // countDown. That answer therefore arrives after the user has moved on.
        server.held.put("User014_GetAreaList?ParentID=110000", beijing);
        // Index 1 is 北京市 and index 2 is 浙江省. The second selection's cities and districts load
        // while the first request is still held.
        provinces.setCurrentItem(1);
        provinces.setCurrentItem(2);
        waitFor("the districts of 浙江省", () -> area.findViewById(R.id.mWheelView3).isEnabled());
        beijing.countDown();
        quiet();
        // The late 北京市 cities must not replace 浙江省's, so the city wheel still starts with 杭州市.
        assertEquals("杭州市", ((WheelView) area.findViewById(R.id.mWheelView2)).getDisplayedValues()[0]);
        // Index 0 is 广东省, and confirming takes its first city and district, shown as 广东省深圳市南山区.
        provinces.setCurrentItem(0);
        waitFor("the districts of 广东省", () -> area.findViewById(R.id.mWheelView3).isEnabled());
        clickText(area, R.id.tv_dialog_confirm);
        assertEquals("广东省深圳市南山区", text(add, R.id.tv_location));
        type(add, R.id.et_input_details_address, "科技园2号");
        click(add, R.id.af_tv_menu);
        waitFor("the new address", () -> add.isFinishing());
        // The new address is appended at index 1, after the existing default, and is not made
        // default. Its district 440305 is the 南山区 picked above.
        JSONObject added = server.tables.get("addresses").get(1);
        assertEquals("李四", added.getString("Name"));
        assertFalse(added.getBooleanValue("IsDefault"));
        assertEquals(440305, added.getIntValue("DistrictId"));
        click(main, R.id.tv_take_goods_location);
        addresses = next(main, AddressActivity.class);
        RecyclerView list = addresses.findViewById(R.id.recyclerView);
        waitFor("the addresses", () -> rows(list) == 2);
        row(list, 1).findViewById(R.id.tv_edit).performClick();
        AddAddressInfoActivity edit = next(addresses, AddAddressInfoActivity.class);
        assertEquals("李四", text(edit, R.id.et_input_name));
        type(edit, R.id.et_input_details_address, "科技园3号");
        click(edit, R.id.af_tv_menu);
        // added is the server's own row object, so the wait sees the edit by reading its field
        // again.
        waitFor("the edit", () -> "科技园3号".equals(added.getString("DetailAddress")));
        // Deleting row 0, the former default, leaves exactly the new address on the server.
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        waitFor("the delete", () -> rows(list) == 1);
        assertEquals(List.of(added), server.tables.get("addresses"));
        row(list, 0).findViewById(R.id.tv_default_address).performClick();
        waitFor("the new default", () -> added.getBooleanValue("IsDefault"));
    }

    @Test
    public void pickTheDeliveryAddressOnGoodsDetails() {
        // Adds address Id 2 for the buyer. Its province and city both read 北京市, so it shows as
        // 北京市北京市朝阳区建国路8号.
        addSecondAddress();
        login(BUYER);
        GoodsDetails2Activity details = goods("龙井");
        click(details, R.id.iv_more2);
        // The address dialog is a fragment found by its tag 配送地址. Its list gets an adapter once
        // the addresses have come.
        View dialog = ((SendLocationDialog) details.getSupportFragmentManager().findFragmentByTag("配送地址")).getView();
        RecyclerView list = dialog.findViewById(R.id.rv_location);
        waitFor("the addresses", () -> list.getAdapter() != null);
        row(list, 1).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("北京市北京市朝阳区建国路8号", text(details, R.id.tv_location));
        // Picking row 1 and confirming switches the page's address id to the second address, "2".
        assertEquals("2", details.addressId);
    }

    @Test
    public void pickTheDeliveryAddressAtCheckout() {
        addSecondAddress();
        login(BUYER);
        MainActivity main = start(MainActivity.class);
        cart(main, 2);
        click(main, R.id.tv_selected_all);
        click(main, R.id.tv_car_buy);
        ShopCarOrderListActivity order = next(main, ShopCarOrderListActivity.class);
        click(order, R.id.ll_address_msg);
        AddressActivity picker = next(order, AddressActivity.class);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        waitFor("the addresses", () -> rows(list) == 2);
        row(list, 1).performClick();
        waitFor("the pick", () -> picker.isFinishing());
        // The order screen is resumed explicitly after the picker finishes, so its resume step
        // runs and shows the picked address.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(order);
        waitFor("the picked address", () -> text(order, R.id.tv_name).equals("李四"));
        assertEquals("北京市北京市朝阳区建国路8号", text(order, R.id.tv_address));
    }

    @Test
    public void addABankCardFromThePayDialog() {
        login(BUYER);
        ConfirmBuy2Activity confirm = buyNow(1);
        click(confirm, R.id.tv_confirm_buy);
        View payDialog = dialog();
        // The bank-card choice in the pay dialog opens the card list, and its first row is the add
        // button.
        clickText(payDialog, R.id.tv_bank_card);
        ChangeBandCardActivity cards = next(confirm, ChangeBandCardActivity.class);
        row(cards.findViewById(R.id.recyclerView), 0).findViewById(R.id.tv_add_band_card).performClick();
        AddNewBandCard1Activity step1 = next(cards, AddNewBandCard1Activity.class);
        type(step1, R.id.et_input_name, "张三");
        type(step1, R.id.et_input_band_card, "6222020200112233445");
        click(step1, R.id.tv_step_next);
        AddNewBandCard2Activity step2 = next(step1, AddNewBandCard2Activity.class);
        type(step2, R.id.et_input_phone, BUYER);
        // Going on without agreeing to the user agreement is refused.
        click(step2, R.id.tv_step_next);
        assertEquals("请先同意用户协议", toast());
        click(step2, R.id.tv_user_agreement);
        click(step2, R.id.tv_step_next);
        // Sets AlipayNo on the server before the verify dialog confirms. The assertions after it
        // show that binding sets the opener name and keeps this AlipayNo.
        server.user(BUYER).put("AlipayNo", "xiaoming@example.com");
        // The verify dialog is the fragment tagged "1".
        SafeVerifyDialog verify = (SafeVerifyDialog) step2.getSupportFragmentManager().findFragmentByTag("1");
        verify.getView().findViewById(R.id.tv_confirm).performClick();
        waitFor("the card", step2::isFinishing);
        assertEquals("绑定成功", toast());
        assertEquals("张三", server.user(BUYER).getString("BankOpenerName"));
        assertEquals("xiaoming@example.com", server.user(BUYER).getString("AlipayNo"));
        // Resuming the confirmation screen makes the still-open pay dialog show the newly bound
        // card number on its card button.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(confirm);
        quiet();
        assertEquals("6222020200112233445", text(payDialog, R.id.btn_bank_card));
        ((RadioButton) payDialog.findViewById(R.id.btn_bank_card)).setChecked(true);
        clickText(payDialog, R.id.tv_pay_type);
        // Paying by card starts an activity for a result, the payment plug-in, instead of
        // answering at once.
        waitFor("the plug-in", () -> shadowOf(confirm).peekNextStartedActivityForResult() != null);
    }

    @Test
    public void buyNowNeedsADeliveryAddress() {
        server.tables.get("addresses").clear();
        login(BUYER);
        GoodsDetails2Activity details = goods("T恤");
        click(details, R.id.tv_confirm_buy);
        assertEquals("请选择收货地址", toast());
        // With no address, buy now toasts and opens no confirmation screen.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void aBalanceBelowTheAmountIsRefusedBeforeAnyOrder() {
        // A balance of 60 is below the ￥69.00 of one T恤, so a wallet payment is refused.
        server.user(BUYER).put("Balance", 60.0);
        login(BUYER);
        ConfirmBuy2Activity confirm = buyNow(1);
        click(confirm, R.id.tv_confirm_buy);
        // Keeps the pay dialog's decor view to prove that the same dialog stays open after the
        // refusal.
        View payType = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pay(R.id.btn_wallet);
        assertEquals("余额不足，请充值", toast());
        assertSame(payType, ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The order count stays at 4, the number the buyer has before buying;
        // ordersOf(BUYER).get(4) below is a new order. No order was created.
        assertEquals(4, server.ordersOf(BUYER).size());
    }

    @Test
    public void couponsAreOfferedForTheGoodsTotal() {
        // Gives the buyer a second coupon, CouponId 3.
        server.tables.get("userCoupons").add(JSONObject.parseObject("{Id: 2, UserId: 1, CouponId: 3, EnumCouponStatus: 1}"));
        server.tables.get("cart").get(0).fluentPut("GoodsId", 1).put("SpecTypeId", 102);
        server.tables.get("cart").get(1).fluentPut("GoodsId", 4).put("SpecTypeId", 401);
        login(BUYER);
        MainActivity main = start(MainActivity.class);
        cart(main, 2);
        click(main, R.id.tv_selected_all);
        click(main, R.id.tv_car_buy);
        // With goods 1 and goods 4 in the cart, the goods total reaches the threshold of 满300减30
        // as well, so both coupons are offered. buyNow(6) buys six T恤 and must be offered the same
        // two.
        assertEquals(List.of("满50减5", "满300减30"), coupons(next(main, ShopCarOrderListActivity.class)));
        assertEquals(List.of("满50减5", "满300减30"), coupons(buyNow(6)));
    }

    @Test
    public void aPaidAlipayAnswerEndsOnPaySuccessAndTheNoticeSettlesTheOrder() {
        login(BUYER);
        ConfirmBuy2Activity confirm = buyNow(1);
        click(confirm, R.id.tv_confirm_buy);
        // Makes the Alipay task answer paid. The finally resets it, so a failing wait cannot leave
        // later tests paying.
        PayTask.setPaidForTest(true);
        try {
            pay(R.id.btn_ali);
            waitFor("the payment", () -> "支付成功".equals(toast()));
        } finally {
            PayTask.setPaidForTest(false);
        }
        next(confirm, PaySuccessActivity.class);
        // Index 4 is the new order, after the buyer's four earlier ones. The client's paid answer
        // alone leaves it at status 1.
        JSONObject order = server.ordersOf(BUYER).get(4);
        assertEquals(1, order.getIntValue("EnumOrderStatus"));
        // Only the server's settle call, given the last payment's order number, moves the order to
        // status 2. The balance stays 500 because Alipay paid.
        server.settle(lastPayment().getString("OrderNumber"));
        assertEquals(2, order.getIntValue("EnumOrderStatus"));
        assertEquals(500.0, server.user(BUYER).getDoubleValue("Balance"), 0.001);
    }

    @Test
    public void aBankCardPaymentNeedsACardAndTheCancelledPlugInEndsUnpaid() {
        login(BUYER);
        ConfirmBuy2Activity confirm = buyNow(1);
        click(confirm, R.id.tv_confirm_buy);
        pay(R.id.btn_bank_card);
        // A card payment without a bound card is refused.
        assertEquals("请先添加银行卡", toast());
        server.user(BUYER).put("BankCardNo", "6222020200112233445");
        // Resuming after the card is set makes the screen reload the user's card, so the next
        // confirm starts the plug-in.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(confirm);
        quiet();
        clickInDialog(R.id.tv_pay_type);
        waitFor("the plug-in", () -> shadowOf(confirm).peekNextStartedActivityForResult() != null);
        // Backing out of the plug-in returns a cancel to the confirmation screen. It toasts 取消支付!
        // and closes, and the order stays unpaid at status 1.
        back(next(confirm, PayActivity.class), confirm);
        assertEquals("取消支付!", toast());
        assertTrue(confirm.isFinishing());
        assertEquals(1, server.ordersOf(BUYER).get(4).getIntValue("EnumOrderStatus"));
    }

    @Test
    public void theCartAsksForLoginAndReloadsAfterIt() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_fourth);
        RecyclerView cart = cartList(main);
        // Without a login the cart shows no stores, and buying opens the login screen.
        assertEquals(0, rows(cart));
        click(main, R.id.tv_car_buy);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.et_user_name, BUYER);
        type(login, R.id.et_user_pwd, PASSWORD);
        click(login, R.id.tv_login);
        // The same list object fills with the two stores once login completes, without the tab
        // being opened again.
        waitFor("the cart after login", () -> rows(cart) == 2);
    }

    /** The list of the coupons that the screen's coupon dialog offers, once they came. */
    private RecyclerView couponList(FragmentActivity screen) {
        // The click shows the dialog fragment tagged 可用优惠券. Its list gets an adapter only after
        // the coupons come, which is what the wait checks.
        click(screen, R.id.rl_coupon);
        RecyclerView list = ((CheckBottomDialog) screen.getSupportFragmentManager().findFragmentByTag("可用优惠券")).getView().findViewById(R.id.rv_coupon);
        waitFor("the coupons", () -> list.getAdapter() != null);
        return list;
    }

    private void chooseFirstCoupon(FragmentActivity screen) {
        // Picks row 0 and submits. tv_submit is found from the list's root view because it sits in
        // the dialog, outside the list.
        RecyclerView list = couponList(screen);
        row(list, 0).performClick();
        list.getRootView().findViewById(R.id.tv_submit).performClick();
    }

    /** The titles of the coupons that the screen's coupon dialog offers. */
    private List<String> coupons(FragmentActivity screen) {
        RecyclerView list = couponList(screen);
        List<String> titles = new ArrayList<>();
        // Loops to the adapter's item count, so every offered coupon title is read in order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(list, i), R.id.tv_title));
        }
        return titles;
    }

    private void addSecondAddress() {
        server.tables.get("addresses").add(JSONObject.parseObject("{Id: 2, UserId: 1, Name: '李四', Phone: '13900139000',"
                + " ProvinceId: 110000, CityId: 110100, DistrictId: 110105, DetailAddress: '建国路8号', IsDefault: false}"));
    }

    /** A goods row (the first unless given) of the cart's store at this position. */
    private View goodsRow(RecyclerView cart, int store) {
        return goodsRow(cart, store, 0);
    }

    private View goodsRow(RecyclerView cart, int store, int index) {
        // Each cart row is a store with its own rv_goods list, and index picks a goods row inside
        // that store.
        RecyclerView goods = row(cart, store).findViewById(R.id.rv_goods);
        return row(goods, index);
    }

    private String shownNums(RecyclerView cart) {
        // The count shown for the first goods row of store 0.
        return text(goodsRow(cart, 0), R.id.tv_goods_num);
    }

    private int cartNums(int id) {
        // Reads Nums of the cart row with this Id. get() throws if no row has that Id.
        return server.tables.get("cart").stream().filter(c -> c.getIntValue("Id") == id).findFirst().get().getIntValue("Nums");
    }

    /** From the T恤's details, buys this many 红色 M now: the confirmation screen, with the default address and the balance. */
    private ConfirmBuy2Activity buyNow(int nums) {
        GoodsDetails2Activity details = goods("T恤");
        waitFor("the address", () -> !details.addressId.isEmpty());
        click(details, R.id.tv_confirm_buy);
        View spec = dialog();
        clickText(spec, "红色");
        clickText(spec, "M");
        // The spec dialog starts at 1, so nums − 1 plus clicks give nums. For nums 1 there are no
        // clicks.
        for (int i = 1; i < nums; i++) {
            clickText(spec, R.id.iv_jia);
        }
        clickText(spec, R.id.tv_standard_confirm);
        ConfirmBuy2Activity confirm = next(details, ConfirmBuy2Activity.class);
        // Returns only once the default address has loaded, so later payments have an address.
        waitFor("the address", () -> text(confirm, R.id.tv_name).equals("张三"));
        return confirm;
    }

    /** Pays from the balance on this confirmation screen that shows no address: it asks for one and stays. */
    private void payAsksForAnAddress(Activity screen) {
        // A visible tv_null means the screen found no address.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_null).getVisibility());
        click(screen, R.id.tv_confirm_buy);
        pay(R.id.btn_wallet);
        assertEquals("请选择收货地址", toast());
        // The refused payment leaves the screen open.
        assertFalse(screen.isFinishing());
    }

    private boolean collected(int goodsId) {
        // Only favourites of user 1, the buyer, count.
        return server.tables.get("collections").stream().anyMatch(c -> c.getIntValue("UserId") == 1 && c.getIntValue("GoodsId") == goodsId);
    }

    /** Opens the goods details of the first search result for this keyword, from the 优选 tab. */
    private GoodsDetails2Activity goods(String keyword) {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.et_search);
        SearchHistoryActivity history = next(main, SearchHistoryActivity.class);
        type(history, R.id.et_search, keyword);
        click(history, R.id.tv_go_search);
        SearchResultActivity result = next(history, SearchResultActivity.class);
        RecyclerView list = result.findViewById(R.id.recyclerView);
        waitFor("the results", () -> rows(list) > 0);
        row(list, 0).performClick();
        GoodsDetails2Activity details = next(result, GoodsDetails2Activity.class);
        // Returns only when both the shown intro and dataBean are set.
        waitFor("the goods", () -> text(details, R.id.tv_intro).length() > 0 && details.dataBean != null);
        return details;
    }

    /** Opens the 购物车 tab and waits until it shows this many stores. */
    private RecyclerView cart(MainActivity main, int stores) {
        click(main, R.id.rb_fourth);
        // The list is taken from the cart fragment, which must already be added under its class
        // name.
        RecyclerView cart = cartList(main);
        waitFor("the cart", () -> rows(cart) == stores);
        return cart;
    }

    private RecyclerView cartList(MainActivity main) {
        // The cart fragment is found with its class name as the tag. Each row of its list is one
        // store.
        return main.getSupportFragmentManager().findFragmentByTag(ShoppingCarFragment.class.getName()).getView().findViewById(R.id.recyclerView);
    }

    /** The list of the page shown in the screen's pager. */
    private RecyclerView shownList(Activity screen) {
        ViewPager pager = screen.findViewById(R.id.mViewPager);
        // Idles the main looper so the pager attaches the newly selected page before that page's
        // fragment view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ZmPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.recyclerView);
    }

    /** The latest dialog's content, laid out. */
    private View dialog() {
        // Lays out the latest dialog's decor view, so rows inside it can be found and clicked.
        return laidOut(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private void clickText(View root, int id) {
        // Clicks by id and lays the root out again, so rows the click changed are measured before
        // the next lookup.
        root.findViewById(id).performClick();
        laidOut(root);
    }

    /** Clicks the view under root that shows this text. */
    private void clickText(View root, String text) {
        View found = find(root, text);
        // Fails with the missing text named instead of a null pointer later.
        assertNotNull("no " + text, found);
        found.performClick();
        laidOut(root);
    }

    private static View find(View view, String text) {
        // Searches depth first for an exact match of the whole text. It returns the first match in
        // child order, or null.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String titleOf(RecyclerView list, int position) {
        // A goods row's title is its tv_intro text.
        return text(row(list, position), R.id.tv_intro);
    }
}
