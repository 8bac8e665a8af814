/*
 * Drives the points features through their screens: points and team, cards and mining, transfers
 * between users in the market, real-name checks, payout accounts and help. Server rules are tested
 * separately by posting straight to IntegralService.asmx through call. The seeded users start from
 * values the tests assert against: the buyer at 1000 points and a 500 balance, the seller at 200
 * points. Screens are reached through the third main tab or started directly after login, and
 * lists are read with texts, row and listOf over their laid-out children. Two-user flows switch
 * users with login partway through, so the table rows one user changes carry over to the other
 * user's steps.
 */
package cn.melvirio.fenxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.LongSupplier;
import java.time.Duration;

import cn.melvirio.fenxiang.ui.WebViewActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.MyDevoteRecordActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.MyIntegralRecordActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.MsgActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.MsgDetailsActivity3;
import cn.melvirio.fenxiang.ui.fifth.activity.PayPwd1Activity;
import cn.melvirio.fenxiang.ui.fifth.activity.PointsAndTeamActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.UserIntegralCardRecordListActivity;
import cn.melvirio.fenxiang.ui.first.activity.helpCenterDetailsActivity;
import cn.melvirio.fenxiang.ui.fourth.activity.AddTransferActivity;
import cn.melvirio.fenxiang.ui.fourth.activity.BindAccountActivity;
import cn.melvirio.fenxiang.ui.fourth.activity.HelpCenterActivity;
import cn.melvirio.fenxiang.ui.fourth.activity.RealNameActivity;
import cn.melvirio.fenxiang.ui.fourth.activity.TransferActivity;
import cn.melvirio.fenxiang.ui.fourth.fragment.TransferRecordListFragment;
import cn.melvirio.fenxiang.ui.fourth.fragment.UserTransferRecordListFragment;
import cn.melvirio.fenxiang.ui.third.activity.UserIntegralCardListActivity;

/** Points jobs: points and team, cards, mining, transfers and the market, real-name check, payout accounts, help. */
public class PointsTest extends AppTest {

    @Test
    public void viewPointsContributionAndTeam() {
        MainActivity main = tab(BUYER, R.id.rb_third);
        // iv_message_1 on the third tab opens points and team.
        click(main, R.id.iv_message_1);
        PointsAndTeamActivity team = next(main, PointsAndTeamActivity.class);
        waitFor("points", () -> text(team, R.id.tv_integral_num).equals("1000.00"));
        // The team count, and the 50.00 contribution checked next, come from the buyer's seed
        // data.
        waitFor("team", () -> text(team, R.id.tv_team_num_integral).contains("我的团队1人"));
        assertEquals("50.00", text(team, R.id.tv_devote_vel));
        waitFor("members", () -> texts(team, R.id.recyclerView).contains("茶香小铺"));
        assertEquals("一级1人", text(team, R.id.cb_level_type));
        click(team, R.id.cb_level_type);
        // Picking btn_invite_2 in the level popup reloads the members for the second level, which
        // has none.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_invite_2).performClick();
        waitFor("second level", () -> text(team, R.id.cb_level_type).equals("二级0人"));
        click(team, R.id.tv_integral_msg);
        MyIntegralRecordActivity points = next(team, MyIntegralRecordActivity.class);
        waitFor("points record", () -> texts(points, R.id.recyclerView).contains("注册奖励"));
        // Started screens stay alive under Robolectric, so the test keeps clicking on team after
        // opening other screens.
        click(team, R.id.ll_devote);
        MyDevoteRecordActivity devote = next(team, MyDevoteRecordActivity.class);
        waitFor("contribution record", () -> texts(devote, R.id.recyclerView).contains("购物奖励"));
        click(team, R.id.tv_integral_rule);
        WebViewActivity rule = next(team, WebViewActivity.class);
        waitFor("rule", () -> page(rule).contains("享豆转让规则"));
    }

    @Test
    public void redeemPointsForACard() {
        PointsAndTeamActivity team = openTeam();
        RecyclerView cards = team.findViewById(R.id.rv_vip_card);
        // The card at row 3 costs more than the buyer's 1000 points and is refused with a toast.
        row(cards, 3).findViewById(R.id.tv_change).performClick();
        assertEquals("享豆不足", toast());
        row(cards, 0).findViewById(R.id.tv_change).performClick();
        // The card at row 0 needs a confirmation dialog and costs 100, so points go from 1000 to
        // 900.
        clickInDialog(R.id.af_tv_confirm);
        waitFor("card", () -> text(team, R.id.tv_integral_num).equals("900.00"));
        assertEquals(900, server.user(BUYER).getIntValue("Integral"));
        // The owned count on that row rises to 2.
        waitFor("count", () -> text(row(cards, 0), R.id.tv_nums).equals("2张"));
    }

    @Test
    public void convertACardIntoPoints() {
        // A second card in status 2 is inserted before the seeded one, so the seeded card moves to
        // table index 1.
        server.tables.get("cards").add(0, JSONObject.parseObject("{Id:2,CardNo:'FX000000002',UserId:1,EnumCardLevel:1,"
                + "EnumCardStatus:2,Price:100,TotalIntegral:110,SurplusIntegral:110,Days:30}"));
        PointsAndTeamActivity team = openTeam();
        row(team.findViewById(R.id.rv_vip_card), 0).findViewById(R.id.rv_card_details).performClick();
        UserIntegralCardRecordListActivity details = next(team, UserIntegralCardRecordListActivity.class);
        waitFor("cards", () -> texts(details, R.id.recyclerView).contains("FX000000001"));
        View card = row(details, R.id.recyclerView, "FX000000001");
        // Converting the seeded card removes it from the list, raises points from 1000 to 1100,
        // and sets the card's status to 4.
        tap(card, card.findViewById(R.id.tv_change_integral));
        waitFor("converted", () -> !texts(details, R.id.recyclerView).contains("FX000000001"));
        // A card in status 2 has no usable convert button and shows it INVISIBLE.
        assertEquals(View.INVISIBLE, row(details, R.id.recyclerView, "FX000000002").findViewById(R.id.tv_change_integral).getVisibility());
        assertEquals(1100, server.user(BUYER).getIntValue("Integral"));
        assertEquals(4, server.tables.get("cards").get(1).getIntValue("EnumCardStatus"));
    }

    @Test
    public void startMiningWithOwnedCards() {
        MainActivity main = tab(BUYER, R.id.rb_third);
        // iv_kuang_chang opens the owned cards, grouped into tier rows.
        click(main, R.id.iv_kuang_chang);
        UserIntegralCardListActivity mine = next(main, UserIntegralCardListActivity.class);
        waitFor("cards", () -> texts(mine, R.id.recyclerView).contains("FX000000001"));
        click(mine, R.id.tv_confirm);
        // Confirming with no card picked is refused.
        assertEquals("请选择积分卡", toast());
        // Each tier row holds its own card list rv_card, and laidOut makes its children available
        // to click.
        RecyclerView level = laidOut(row(mine.findViewById(R.id.recyclerView), 0).findViewById(R.id.rv_card));
        level.getChildAt(0).performClick();
        click(mine, R.id.tv_confirm);
        waitFor("started", mine::isFinishing);
        // Starting mining sets the seeded card to status 2.
        assertEquals(2, server.tables.get("cards").get(0).getIntValue("EnumCardStatus"));
        // A tier row bound again keeps one divider; a row bound to another tier shows that tier's cards.
        RecyclerView tiers = mine.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder silver = tiers.findViewHolderForAdapterPosition(0);
        // Binding the same position again must not add another item decoration to the inner list.
        tiers.getAdapter().bindViewHolder(silver, 0);
        assertEquals(1, ((RecyclerView) silver.itemView.findViewById(R.id.rv_card)).getItemDecorationCount());
        RecyclerView.ViewHolder gold = tiers.findViewHolderForAdapterPosition(1);
        // Binding position 0 into the holder of row 1 must replace that row's cards with those of
        // position 0.
        tiers.getAdapter().bindViewHolder(gold, 0);
        assertTrue(texts(laidOut(gold.itemView)).contains("FX000000001"));
    }

    @Test
    public void acceptOrRejectATransferRequest() {
        // The buyer asks for 30 of the seller's offered points.
        server.tables.get("transferMsgs").add(JSONObject.parseObject("{Id:99,RecordId:2,FromUserId:1,ToUserId:2,Integral:30,Remark:'',"
                + "EnumTransferMsgType:2,EnumTransferAgreeStatus:0,IsRead:false,AddTime:'2025-01-01 10:00:00'}"));
        MainActivity main = tab(BUYER, R.id.rb_third);
        // iv_message_2 opens the messages, where ll_msg4 leads to the transfer requests.
        click(main, R.id.iv_message_2);
        MsgActivity msg = next(main, MsgActivity.class);
        click(msg, R.id.ll_msg4);
        MsgDetailsActivity3 requests = next(msg, MsgDetailsActivity3.class);
        waitFor("request", () -> texts(requests, R.id.recyclerView).contains("接受"));
        row(requests, R.id.recyclerView, "接受").findViewById(R.id.tv_confirm).performClick();
        // Accepting goes through a confirmation dialog first.
        clickInDialog(R.id.af_tv_confirm);
        waitFor("accepted", () -> !texts(requests, R.id.recyclerView).contains("接受"));
        // The buyer's acceptance agrees transfers[0], with user 2 recorded as the other side.
        assertEquals(2, server.tables.get("transfers").get(0).getIntValue("EnumTransferStatus"));
        assertEquals("2", server.tables.get("transfers").get(0).getString("ToUserId"));

        login(SELLER);
        // The same screen is started directly as the seller, who sees the seeded request at index
        // 1 with 立即同意.
        MsgDetailsActivity3 sellers = start(MsgDetailsActivity3.class);
        waitFor("request", () -> texts(sellers, R.id.recyclerView).contains("立即同意"));
        row(sellers, R.id.recyclerView, "立即同意").findViewById(R.id.tv_cancel).performClick();
        waitFor("rejected", () -> !texts(sellers, R.id.recyclerView).contains("立即同意"));
        // Rejecting marks the request 2 but leaves its record open at status 1.
        assertEquals(2, server.tables.get("transferMsgs").get(1).getIntValue("EnumTransferAgreeStatus"));
        assertEquals(1, server.tables.get("transfers").get(1).getIntValue("EnumTransferStatus"));
    }

    @Test
    public void publishAndCancelAPost() {
        TransferActivity market = openMarket();
        // The framework's af_tv_menu opens the post form from the market and submits the form on
        // the form screen.
        click(market, cn.melvirio.aframework.R.id.af_tv_menu);
        AddTransferActivity add = next(market, AddTransferActivity.class);
        click(add, cn.melvirio.aframework.R.id.af_tv_menu);
        // The amount is required first.
        assertEquals("请输入享豆数量", toast());
        type(add, R.id.et_count, "60");
        type(add, R.id.et_phone, BUYER);
        type(add, R.id.et_tags, "转让60");
        click(add, cn.melvirio.aframework.R.id.af_tv_menu);
        waitFor("published", add::isFinishing);
        // The new post is the third transfers row, after the two seeded ones.
        JSONObject post = server.tables.get("transfers").get(2);
        assertEquals(2, post.getIntValue("EnumTransferType"));
        assertEquals(60, post.getIntValue("Integral"));
        RecyclerView offers = listOf(market, TransferRecordListFragment.class);
        waitFor("market", () -> texts(laidOut(offers)).contains("转让60"));
        ((ViewPager) market.findViewById(R.id.viewPager)).setCurrentItem(2);
        RecyclerView mine = listOf(market, UserTransferRecordListFragment.class);
        waitFor("own post", () -> texts(laidOut(mine)).contains("转让60"));
        ((TextView) mine.getChildAt(0).findViewById(R.id.tv_button)).performClick();
        quiet();
        assertEquals(4, post.getIntValue("EnumTransferStatus"));
        assertTrue(!texts(laidOut(mine)).contains("转让60"));
    }

    @Test
    public void respondToAPostAndReconfirm() {
        TransferActivity market = openMarket();
        RecyclerView offers = listOf(market, TransferRecordListFragment.class);
        waitFor("offers", () -> texts(laidOut(offers)).contains("转让享豆"));
        // tv_button on an offer opens a dialog asking for an amount.
        offers.getChildAt(0).findViewById(R.id.tv_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_count)).setText("");
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals("请填写享豆数量", toast());
        ((TextView) dialog.findViewById(R.id.et_count)).setText("50");
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        long asked = System.nanoTime();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_pwd)).setText("123456");
        waitFor("request", () -> "已申请，等待对方确认！".equals(toast()));
        // The answer leaves the screen free at once: it doesn't hold the main thread.
        assertTrue(System.nanoTime() - asked < 1_000_000_000L);
        JSONObject request = server.tables.get("transferMsgs").get(1);
        assertEquals(50, request.getIntValue("Integral"));
        // The request goes to user 2, who posted the offer.
        assertEquals("2", request.getString("ToUserId"));

        login(SELLER);
        MsgDetailsActivity3 requests = start(MsgDetailsActivity3.class);
        waitFor("request", () -> texts(requests, R.id.recyclerView).contains("立即同意"));
        row(requests, R.id.recyclerView, "立即同意").findViewById(R.id.tv_confirm).performClick();
        // The seller agrees through the confirmation dialog, and the record reaches status 2.
        clickInDialog(R.id.af_tv_confirm);
        JSONObject record = server.tables.get("transfers").get(1);
        waitFor("agreed", () -> record.getIntValue("EnumTransferStatus") == 2);
        // Each side must confirm again. The first confirmation answers 已确认，等待对方确认; only the second
        // completes at status 3 and moves 50 points, buyer 1000 to 1050 and seller 200 to 150.
        reconfirm("已确认，等待对方确认");
        assertTrue(record.getBooleanValue("FromUserIsConfirm"));
        login(BUYER);
        reconfirm("交易成功");
        assertEquals(3, record.getIntValue("EnumTransferStatus"));
        assertEquals(1050, server.user(BUYER).getIntValue("Integral"));
        assertEquals(150, server.user(SELLER).getIntValue("Integral"));
    }

    @Test
    public void aRecordRowShownAgainForAnOpenPostDropsTheAgreedRecordsCountdownAndChat() {
        // The seller's offer is agreed with the buyer, who has an open offer of their own too.
        server.tables.get("transfers").get(1).fluentPut("EnumTransferStatus", 2).put("ToUserId", 1);
        // A third record, Id 3, is the buyer's own open post of 40.
        server.tables.get("transfers").add(JSONObject.parseObject("{Id:3,FromUserId:1,ToUserId:'',EnumTransferType:2,EnumTransferStatus:1,"
                + "Integral:40,FinalIntegral:0,LinkPhone:'13800138000',Remark:'转让40',FromUserIsConfirm:false,ToUserIsConfirm:false}"));
        TransferActivity market = openMarket();
        ((ViewPager) market.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // rb_status_2 filters the user's records to the agreed ones.
        click(market, R.id.rb_status_2);
        RecyclerView mine = listOf(market, UserTransferRecordListFragment.class);
        waitFor("agreed record", () -> texts(laidOut(mine)).contains("再次确认"));
        // This row view shows the agreed record with 再次确认.
        View row = mine.getChildAt(0);
        click(market, R.id.rb_status_1);
        waitFor("open post", () -> texts(laidOut(mine)).contains("转让40"));
        // assertSame shows the list reused the agreed record's view for the open post.
        assertSame(row, mine.getChildAt(0));
        // Draining the queue of started screens lets the next check see only what the avatar click
        // starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Leaves out the screens started before.
        }
        row.findViewById(R.id.iv_user_avatar).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Advancing the clock three hours would fire any countdown left over from the agreed
        // record; the row must still show neither the success text nor the 方可申诉 hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_success).getVisibility());
        assertTrue(!texts(row).contains("方可申诉"));
    }

    @Test
    public void realNameAuthenticationPaidFromTheBalance() {
        login(BUYER);
        RealNameActivity form = start(RealNameActivity.class);
        waitFor("form", () -> text(form, R.id.tv_user_phone).equals(BUYER));
        type(form, R.id.et_user_name, "张三");
        // A 17-digit id number is refused, and the 18-digit one typed next passes.
        type(form, R.id.et_user_idcard, "44030519900101123");
        click(form, R.id.tv_real_name);
        assertEquals("请输入正确的身份证号", toast());
        type(form, R.id.et_user_idcard, "440305199001011235");
        click(form, R.id.tv_real_name);
        // The fee is paid from the wallet.
        pay(R.id.btn_wallet);
        waitFor("Zhima prompt", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("即将跳转到支付宝"));
        // The fee takes the balance from 500 to 499, and the server stores the verified id number.
        assertEquals(499.0, server.user(BUYER).getDoubleValue("Balance"), 0.001);
        assertTrue(server.user(BUYER).getBooleanValue("IsRealNameAuth"));
        assertEquals("440305199001011235", server.user(BUYER).getString("IDCardNo"));
        clickInDialog(R.id.af_tv_confirm);
        // No Alipay here: the app offers to download it, and closes once that is answered.
        assertFalse(form.isFinishing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("下载并安装支付宝"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        quiet();
        // The positive button opens a link to download Alipay, and the form finishes.
        assertEquals("https://m.alipay.com", shadowOf(form).getNextStartedActivity().getDataString());
        assertTrue(form.isFinishing());
    }

    @Test
    public void openingTheRealNameScreenAgainStartsNoNewRequestThreads() {
        login(SELLER);
        // The count covers live Volley NetworkDispatcher threads across the whole process.
        LongSupplier dispatchers = () -> Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
        long before = dispatchers.getAsLong();
        for (int i = 0; i < 2; i++) {
            // Two screens are created and fully destroyed; comparing the count before with the
            // count after the third screen has loaded shows whether any dispatcher threads they
            // started were left running.
            Robolectric.buildActivity(RealNameActivity.class).setup().pause().stop().destroy();
        }
        RealNameActivity done = start(RealNameActivity.class);
        waitFor("result", () -> text(done, R.id.tv_success).equals("认证成功"));
        assertEquals(before, dispatchers.getAsLong());
    }

    @Test
    public void bindPayoutAccounts() {
        login(BUYER);
        BindAccountActivity form = start(BindAccountActivity.class);
        // The button gets its listener only after the user loads, and a click before that would do
        // nothing.
        waitFor("user", () -> form.findViewById(R.id.tv_bind_account).hasOnClickListeners());
        click(form, R.id.tv_bind_account);
        // The bank card number is checked before the other fields.
        assertEquals("请输入银行卡号", toast());
        type(form, R.id.et_user_bank_card, "6222020200112233");
        type(form, R.id.et_user_ali, "buyer@alipay.example");
        type(form, R.id.et_user_wx, "wx_buyer");
        type(form, R.id.et_user_bank_open, "工商银行深圳分行");
        type(form, R.id.et_user_bank_opener_name, "张三");
        click(form, R.id.tv_bind_account);
        waitFor("bound", form::isFinishing);
        assertEquals("6222020200112233", server.user(BUYER).getString("BankCardNo"));
        assertEquals("wx_buyer", server.user(BUYER).getString("WeChatNo"));
        assertEquals("张三", server.user(BUYER).getString("BankOpenerName"));
    }

    @Test
    public void readTheHelpCentre() {
        HelpCenterActivity help = start(HelpCenterActivity.class);
        // The questions load from the server, and a row is found by the question it shows.
        waitFor("questions", () -> texts(help, R.id.recyclerView).contains("如何申请退款？"));
        row(help, R.id.recyclerView, "如何申请退款？").performClick();
        helpCenterDetailsActivity answer = next(help, helpCenterDetailsActivity.class);
        waitFor("answer", () -> text(answer, R.id.tv_title).equals("如何申请退款？"));
        assertTrue(page(answer).contains("退款/退货"));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void theServerGuardsTheMarket() throws IOException {
        // Record 1 is the buyer's own post, and 81 is more than record 2 allows.
        assertEquals("不能和自己交易", call("Integral007_AddIntegralTransferInfo", "token", "buyer-token", "id", "1", "integral", "10"));
        assertEquals("超出可交易的享豆数量", call("Integral007_AddIntegralTransferInfo", "token", "buyer-token", "id", "2", "integral", "81"));
        server.user(SELLER).put("Integral", 5);
        assertEquals("享豆不足", call("Integral007_AddIntegralTransferInfo", "token", "seller-token", "id", "1", "integral", "10"));
        server.user(SELLER).put("Integral", 200);
        assertEquals("已申请，等待对方确认", call("Integral007_AddIntegralTransferInfo", "token", "seller-token", "id", "1", "integral", "10"));
        // Only the poster decides; agreeing to one request turns the others down.
        assertEquals("该信息已被处理", call("Integral009_UpdateIntegralTransferInfo", "token", "seller-token", "id", "1"));
        // The buyer, as the poster, agrees; the other pending request at index 1 is turned down to
        // 2.
        assertEquals("已同意，请双方再次确认", call("Integral009_UpdateIntegralTransferInfo", "token", "buyer-token", "id", "1"));
        assertEquals(2, server.tables.get("transferMsgs").get(1).getIntValue("EnumTransferAgreeStatus"));
        assertEquals("该信息不能取消", call("Integral028_CancelIntegralTransferRecord", "token", "seller-token", "id", "1"));
        assertEquals("该信息不能取消", call("Integral028_CancelIntegralTransferRecord", "token", "buyer-token", "id", "1"));
        // A giver who spent the points meanwhile cannot complete the transfer.
        call("Integral010_UpdateTransferRecord", "token", "buyer-token", "id", "1");
        server.user(SELLER).put("Integral", 50);
        assertEquals("享豆不足", call("Integral010_UpdateTransferRecord", "token", "seller-token", "id", "1"));
        assertEquals(2, server.tables.get("transfers").get(0).getIntValue("EnumTransferStatus"));
        assertEquals(1000, server.user(BUYER).getIntValue("Integral"));
    }

    @Test
    public void theServerGuardsTheCards() throws IOException {
        // The app checks the points only once the user has loaded.
        assertEquals("享豆不足", call("Integral014_GetIntegralCard", "token", "seller-token", "enumCardLevel", "2"));
        // The refused card leaves the seller's 200 points and the single card row unchanged.
        assertEquals(200, server.user(SELLER).getIntValue("Integral"));
        assertEquals(1, server.tables.get("cards").size());
        // Card 1 is not the seller's, so the seller cannot start mining with it.
        assertEquals("请选择积分卡", call("Integral002_AddUserCardRecordInfo", "token", "seller-token", "ids", "1"));
        // Once the buyer starts mining with card 1, that card can no longer be converted, and the
        // buyer keeps 1000 points.
        call("Integral002_AddUserCardRecordInfo", "token", "buyer-token", "ids", "1");
        assertEquals("该卡不能兑换", call("Integral020_CardToIntegral", "token", "buyer-token", "id", "1"));
        assertEquals(1000, server.user(BUYER).getIntValue("Integral"));
    }

    @Test
    public void respondingClampsTheAmountAndNeedsAPayPassword() {
        login(SELLER);
        TransferActivity market = start(TransferActivity.class);
        ((ViewPager) market.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The second TransferRecordListFragment (n = 1) is the wanted-posts page.
        RecyclerView wanted = listOf(market, TransferRecordListFragment.class, 1);
        waitFor("wanted", () -> texts(laidOut(wanted)).contains("求购享豆"));
        wanted.getChildAt(0).findViewById(R.id.tv_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_count)).setText("500");
        assertEquals("100", ((TextView) dialog.findViewById(R.id.et_count)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        // The seller has no pay password, so confirming leads to a setup prompt whose confirm
        // opens PayPwd1Activity.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("还没有设置支付密码"));
        clickInDialog(R.id.af_tv_confirm);
        assertEquals(PayPwd1Activity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void realNameStates() throws IOException {
        login(SELLER);
        RealNameActivity done = start(RealNameActivity.class);
        waitFor("result", () -> text(done, R.id.tv_success).equals("认证成功"));
        // A verified user sees the result and not the form.
        assertEquals(View.GONE, done.findViewById(R.id.ll_real_name).getVisibility());

        // Alipay answers unpaid: the screen closes and nothing is verified.
        login(BUYER);
        RealNameActivity form = start(RealNameActivity.class);
        waitFor("form", () -> text(form, R.id.tv_user_phone).equals(BUYER));
        type(form, R.id.et_user_name, "张三");
        type(form, R.id.et_user_idcard, "440305199001011235");
        click(form, R.id.tv_real_name);
        // Paying with Alipay comes back unpaid, so the form finishes with 支付失败.
        pay(R.id.btn_ali);
        waitFor("unpaid", form::isFinishing);
        assertEquals("支付失败", toast());
        // The fee order is the first payments row, and the server still refuses to verify against
        // it.
        JSONObject order = server.tables.get("payments").get(0);
        assertEquals("请先支付认证费用", call("Integral021_ZhiMaAuthentication", "token", "buyer-token", "OrderNumber", order.getString("OrderNumber")));
        assertTrue(!server.user(BUYER).getBooleanValue("IsRealNameAuth"));
        assertEquals(500.0, server.user(BUYER).getDoubleValue("Balance"), 0.001);
    }

    /** Calls the server as the app does and gives its Message. */
    private String call(String method, String... keysAndValues) throws IOException {
        // keysAndValues alternate key and value and are passed to post as given.
        return post(server.url + "/IntegralService.asmx/" + method, keysAndValues).getString("Message");
    }

    /** Confirms the record waiting for it in 转让记录, filtered to 待确认. */
    private void reconfirm(String answer) {
        TransferActivity market = start(TransferActivity.class);
        ((ViewPager) market.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Idling lets page 2 attach before its status filter and list are used.
        shadowOf(Looper.getMainLooper()).idle();
        click(market, R.id.rb_status_2);
        RecyclerView mine = listOf(market, UserTransferRecordListFragment.class);
        waitFor("record", () -> texts(laidOut(mine)).contains("再次确认"));
        mine.getChildAt(0).findViewById(R.id.tv_button).performClick();
        clickInDialog(R.id.af_tv_confirm);
        // The toast that follows the confirmation tells which side has confirmed.
        waitFor(answer, () -> answer.equals(toast()));
    }

    private PointsAndTeamActivity openTeam() {
        MainActivity main = tab(BUYER, R.id.rb_third);
        click(main, R.id.iv_message_1);
        PointsAndTeamActivity team = next(main, PointsAndTeamActivity.class);
        // The wait covers both the points text and all four card rows, so callers can index rows 0
        // to 3.
        waitFor("points", () -> text(team, R.id.tv_integral_num).equals("1000.00"));
        RecyclerView cards = team.findViewById(R.id.rv_vip_card);
        waitFor("cards", () -> cards.getAdapter().getItemCount() == 4);
        return team;
    }

    private TransferActivity openMarket() {
        MainActivity main = tab(BUYER, R.id.rb_third);
        // iv_hang_qing on the third tab opens the market.
        click(main, R.id.iv_hang_qing);
        return next(main, TransferActivity.class);
    }

    private RecyclerView listOf(FragmentActivity screen, Class<? extends Fragment> type) {
        // Takes the first fragment of that class.
        return listOf(screen, type, 0);
    }

    /** The list of the screen's fragment of this class, the n-th from 0. */
    private RecyclerView listOf(FragmentActivity screen, Class<? extends Fragment> type, int n) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Fragments must match the class exactly, and n counts down only on matches, so n
            // picks among same-class pages in the manager's order.
            if (f.getClass() == type && n-- == 0) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row of the list that shows this text. */
    private View row(FragmentActivity screen, int id, String text) {
        // Only laid-out children are searched, and the first row that contains the text wins.
        RecyclerView list = laidOut(screen.findViewById(id));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The texts the list of the screen shows. */
    private String texts(FragmentActivity screen, int id) {
        return texts(laidOut(screen.findViewById(id)));
    }
}
