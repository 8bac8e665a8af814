/*
 * Drives the shop, PLUS, balance, withdrawal and coupon screens end to end under Robolectric. Each
 * test seeds the inherited server's tables, which are lists of JSONObject rows such as users,
 * stores and withdraws. It then opens a screen, either from the buyer's MainActivity or directly
 * after login, acts through the AppTest helpers, and asserts both what the screen shows and what
 * changed in those rows. Screens get their answers asynchronously, so every check that depends on
 * a reply goes through waitFor with a condition rather than a fixed pause.
 */
package cn.melvirio.fenxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.melvirio.fenxiang.ui.fifth.activity.AccountRecordActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.ApplicationOpenShopActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.AuditingActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.CashActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.CouponActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.GetCouponActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.MyPurseActivity;
import cn.melvirio.fenxiang.ui.first.activity.CategoryVipActivity;

/** Shop, PLUS and wallet jobs: open a shop, its deposit, PLUS, balance and its history, withdraw, coupons. */
public class WalletTest extends AppTest {

    /** Picks a photo for the image slot through the camera, as BaseImageActivity receives it. */
    private void photo(ApplicationOpenShopActivity screen, int slot) {
        // The slot click opens a chooser dialog, and tv_camera in it starts an activity for a
        // result. That request is answered here with a 4x4 red bitmap in the "data" extra, which
        // is where a camera thumbnail arrives.
        click(screen, slot);
        clickInDialog(R.id.tv_camera);
        // getNextStartedActivityForResult takes the pending request, so each photo call needs its
        // own click first. Passing the same intent back lets Robolectric match the result to that
        // request's code.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
    }

    /** A store application of the user that an operator has put to this status. */
    private JSONObject storeOf(String phone, int status) {
        // The row is tied to the user through the server's Id for that phone, so the app finds it
        // as that user's application. IsOpen false means the shop is not yet open whatever the
        // status.
        JSONObject store = new JSONObject().fluentPut("Id", 9).fluentPut("UserId", server.user(phone).get("Id"))
                .fluentPut("RealName", "王五").fluentPut("IDCardNo", "44030519900101123X").fluentPut("Phone", phone)
                .fluentPut("IDCardImage1", "/images/idcard1.png").fluentPut("IDCardImage2", "/images/idcard2.png")
                .fluentPut("BusinessLicenceImage", "/images/licence1.png").fluentPut("Infor", "自家茶园")
                .fluentPut("EnumVerifyStatus", status).fluentPut("IsOpen", false);
        // The row is added to the live stores table and the same object is returned. Tests then
        // read fields that the app's requests change on it later, as
        // aRejectedApplicationIsSentAgainAsItWasFilledIn does.
        server.tables.get("stores").add(store);
        return store;
    }

    @Test
    public void applyToOpenAShop() {
        // The first submit has a 17-character ID number and is refused with the ID toast. With the
        // final X added it passes, and the missing licence picture is reported next, so the checks
        // run ID before pictures.
        MainActivity main = me(BUYER);
        click(main, R.id.tv_open_shop);
        ApplicationOpenShopActivity apply = next(main, ApplicationOpenShopActivity.class);
        type(apply, R.id.et_user_name, "王五");
        type(apply, R.id.et_user_idcard, "44030519900101123");
        type(apply, R.id.et_user_phone, BUYER);
        click(apply, R.id.af_tv_menu);
        assertEquals("请输入正确的身份证号", toast());
        type(apply, R.id.et_user_idcard, "44030519900101123X");
        click(apply, R.id.af_tv_menu);
        assertEquals("请上传营业执照", toast());
        // After all three image slots are filled, the submit passes every client check.
        photo(apply, R.id.iv_font);
        photo(apply, R.id.iv_behind);
        photo(apply, R.id.iv_bg);
        click(apply, R.id.af_tv_menu);
        // The screen finishes itself only after the server has accepted the application, so the
        // started AuditingActivity is read after that.
        waitFor("the application", apply::isFinishing);
        Intent auditing = shadowOf(apply).getNextStartedActivity();
        assertEquals(AuditingActivity.class.getName(), auditing.getComponent().getClassName());
        assertEquals(1, auditing.getIntExtra("EnumVerifyStatus", 0));
        // The index is 2 because two store rows already exist in the seed data, so the new
        // application is appended as the third.
        JSONObject store = server.tables.get("stores").get(2);
        assertEquals(1, store.getIntValue("EnumVerifyStatus"));
        assertEquals("44030519900101123X", store.getString("IDCardNo"));
        // The licence path under /upload/ shows that the picked bitmap was uploaded and stored,
        // not left empty.
        assertTrue(store.getString("BusinessLicenceImage").startsWith("/upload/"));
    }

    @Test
    public void aRejectedApplicationIsSentAgainAsItWasFilledIn() {
        // Status 3 makes the open-shop entry load the earlier application into the form instead of
        // an empty one.
        JSONObject store = storeOf(BUYER, 3);
        MainActivity main = me(BUYER);
        click(main, R.id.tv_open_shop);
        ApplicationOpenShopActivity apply = next(main, ApplicationOpenShopActivity.class);
        waitFor("the application", () -> text(apply, R.id.et_shop_intro).equals("自家茶园"));
        assertEquals("44030519900101123X", text(apply, R.id.et_user_idcard));
        // The three base64 fields, read by reflection, are filled from the stored pictures in the
        // background. The test waits until each one is non-empty so that the resubmission carries
        // all three.
        for (String picture : List.of("base64Avatar", "base64Avatar1", "base64Avatar2")) {
            waitFor("the stored pictures", () -> !ReflectionHelpers.<String>getField(apply, picture).isEmpty());
        }
        // Nothing is edited, so only the reloaded values have to pass the checks.
        click(apply, R.id.af_tv_menu);
        waitFor("the application", apply::isFinishing);
        // The same store row returns to status 1, and its first ID picture now has a fresh upload
        // path.
        assertEquals(1, store.getIntValue("EnumVerifyStatus"));
        assertTrue(store.getString("IDCardImage1").startsWith("/upload/"));
    }

    @Test
    public void payTheShopDepositFromTheBalance() {
        // Status 2 with IsOpen false leads to the deposit screen. A balance of 1500 covers the
        // deposit of 1000.
        JSONObject store = storeOf(BUYER, 2);
        server.user(BUYER).put("Balance", 1500.0);
        MainActivity main = me(BUYER);
        click(main, R.id.tv_open_shop);
        AuditingActivity auditing = next(main, AuditingActivity.class);
        assertEquals("开通店铺，需提交保证金", text(auditing, R.id.tv_open_state));
        // The deposit amount comes from the server, so the button text is awaited rather than read
        // at once.
        waitFor("the deposit rule", () -> text(auditing, R.id.tv_submit).equals("支付￥1000.00"));
        click(auditing, R.id.tv_submit);
        pay(R.id.btn_wallet);
        waitFor("the payment", auditing::isFinishing);
        assertEquals("支付成功", toast());
        // 1500 - 1000 leaves 500, and the shop opens at once because the wallet payment is settled
        // in the same request.
        assertEquals(500.0, server.user(BUYER).getDoubleValue("Balance"), 0.001);
        assertTrue(store.getBooleanValue("IsOpen"));
    }

    @Test
    public void aThirdPartyDepositIsPaidOnlyByTheProvidersNotice() {
        JSONObject store = storeOf(BUYER, 2);
        login(BUYER);
        // The screen is started directly with status 2 in the intent, the same extra that
        // applyToOpenAShop saw AuditingActivity receive.
        AuditingActivity auditing = start(AuditingActivity.class, new Intent(RuntimeEnvironment.getApplication(), AuditingActivity.class)
                .putExtra("EnumVerifyStatus", 2));
        waitFor("the deposit rule", () -> text(auditing, R.id.tv_submit).equals("支付￥1000.00"));
        click(auditing, R.id.tv_submit);
        // With Alipay the client reports failure, and the order stays unpaid with the shop closed.
        pay(R.id.btn_ali);
        waitFor("the unpaid answer", auditing::isFinishing);
        assertEquals("支付失败", toast());
        JSONObject deposit = lastPayment();
        assertEquals(1000.0, deposit.getDoubleValue("PayAmount"), 0.001);
        assertFalse(deposit.getBooleanValue("IsPaid"));
        assertFalse(store.getBooleanValue("IsOpen"));
        // Only settling that order number on the server opens the shop, so the provider's notice,
        // not the client, decides.
        server.settle(deposit.getString("OrderNumber"));
        assertTrue(store.getBooleanValue("IsOpen"));
    }

    @Test
    public void buyPlusFromTheBalance() {
        // The seeded buyer has 500, as viewTheBalanceAndItsHistory shows, so paying 199 from the
        // wallet leaves 301 and sets IsPlus.
        MainActivity main = me(BUYER);
        click(main, R.id.tv_vip_center);
        CategoryVipActivity vip = next(main, CategoryVipActivity.class);
        waitFor("the price", () -> text(vip, R.id.tv_year).equals("199.00"));
        assertEquals("未开通", text(vip, R.id.tv_open_vip));
        click(vip, R.id.tv_open_vip);
        pay(R.id.btn_wallet);
        waitFor("the payment", vip::isFinishing);
        assertEquals("已开通", text(vip, R.id.tv_open_vip));
        assertTrue(server.user(BUYER).getBooleanValue("IsPlus"));
        assertEquals(301.0, server.user(BUYER).getDoubleValue("Balance"), 0.001);
    }

    @Test
    public void plusCannotBeBoughtTwice() {
        // With IsPlus already true the button reads 已开通, and a click gives only a toast.
        server.user(BUYER).put("IsPlus", true);
        login(BUYER);
        CategoryVipActivity vip = start(CategoryVipActivity.class);
        waitFor("the price", () -> text(vip, R.id.tv_open_vip).equals("已开通"));
        click(vip, R.id.tv_open_vip);
        assertEquals("暂时不可购买", toast());
        // No shown dialog may hold R.id.tv_pay_type, so no payment chooser was opened.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.findViewById(R.id.tv_pay_type));
        }
    }

    @Test
    public void plusPaidByWeChatStaysUnpaidUntilTheStandInPays() {
        login(BUYER);
        CategoryVipActivity vip = start(CategoryVipActivity.class);
        waitFor("the price", () -> text(vip, R.id.tv_year).equals("199.00"));
        click(vip, R.id.tv_open_vip);
        // While setPaidForTest is false, WeChat reports a cancel and IsPlus stays false.
        pay(R.id.btn_wx);
        waitFor("the unpaid answer", vip::isFinishing);
        assertEquals("支付取消", toast());
        assertFalse(server.user(BUYER).getBooleanValue("IsPlus"));
        CategoryVipActivity again = start(CategoryVipActivity.class);
        waitFor("the price", () -> text(again, R.id.tv_year).equals("199.00"));
        // This switches WXPayAPI to report success, and the finally block resets it so a failure
        // here cannot leave later tests paying.
        com.tencent.mm.opensdk.openapi.WXPayAPI.setPaidForTest(true);
        try {
            click(again, R.id.tv_open_vip);
            pay(R.id.btn_wx);
            waitFor("the paid answer", again::isFinishing);
        } finally {
            com.tencent.mm.opensdk.openapi.WXPayAPI.setPaidForTest(false);
        }
        // The screen shows 已开通 from the client's answer, but IsPlus changes only after settle. The
        // balance stays 500 because WeChat, not the wallet, paid.
        assertEquals("已开通", text(again, R.id.tv_open_vip));
        server.settle(lastPayment().getString("OrderNumber"));
        assertTrue(server.user(BUYER).getBooleanValue("IsPlus"));
        assertEquals(500.0, server.user(BUYER).getDoubleValue("Balance"), 0.001);
    }

    @Test
    public void viewTheBalanceAndItsHistory() {
        MainActivity main = me(BUYER);
        click(main, R.id.rl_money_num);
        MyPurseActivity purse = next(main, MyPurseActivity.class);
        // The seeded buyer has 500.00 and nothing frozen. The preview list holds a single top-up
        // of + 500.
        waitFor("the balance", () -> text(purse, R.id.tv_total).equals("500.00"));
        assertEquals("0.00", text(purse, R.id.tv_freeze_total));
        RecyclerView latest = purse.findViewById(R.id.rv_balance);
        waitFor("the history", () -> latest.getAdapter() != null);
        assertEquals(1, latest.getAdapter().getItemCount());
        assertEquals("充值", text(row(latest, 0), R.id.tv_enum_method_type));
        assertEquals("+ 500", text(row(latest, 0), R.id.tv_change_balance));
        // See more opens the full record list, where the same single entry shows its remark.
        click(purse, R.id.tv_see_more);
        AccountRecordActivity record = next(purse, AccountRecordActivity.class);
        RecyclerView history = record.findViewById(R.id.recyclerView);
        waitFor("the history", () -> rows(history) == 1);
        assertEquals("账户充值", text(row(history, 0), R.id.tv_remark));
    }

    @Test
    public void withdrawToWeChat() {
        // Validation runs amount first, then the WeChat account, and each missing field gives its
        // own toast before anything is sent.
        server.user(BUYER).put("Balance", 50.0);
        MainActivity main = me(BUYER);
        click(main, R.id.rl_money_num);
        MyPurseActivity purse = next(main, MyPurseActivity.class);
        click(purse, R.id.tv_cash);
        CashActivity cash = next(purse, CashActivity.class);
        waitFor("the balance", () -> text(cash, R.id.tv_cash).equals("可提现额度￥50.0"));
        click(cash, R.id.tv_submit);
        assertEquals("请输入提现金额", toast());
        type(cash, R.id.et_cash, "20");
        click(cash, R.id.tv_submit);
        assertEquals("请输入微信号", toast());
        type(cash, R.id.et_name, "wx_abc");
        click(cash, R.id.tv_submit);
        // A successful withdrawal lowers the available amount from 50 to 30 and moves 20 into
        // FreezeBalance. Way 1 is recorded for the WeChat account.
        waitFor("the withdrawal", () -> text(cash, R.id.tv_cash).equals("可提现额度￥30.0"));
        JSONObject user = server.user(BUYER);
        assertEquals(20.0, user.getDoubleValue("FreezeBalance"), 0.001);
        JSONObject withdraw = server.tables.get("withdraws").get(0);
        assertEquals("wx_abc", withdraw.getString("Account"));
        assertEquals(1, withdraw.getIntValue("EnumWithdrawWay"));
    }

    @Test
    public void withdrawToABankCardChosenBeforeTheBalanceLoads() {
        // The card number and bank are saved on the user and RealName is removed, so the name has
        // to be typed on the screen.
        JSONObject buyer = server.user(BUYER);
        buyer.put("Balance", 50.0);
        buyer.put("BankCardNo", "6222020000000001");
        buyer.put("BankOpen", "工商银行");
        buyer.remove("RealName");
        login(BUYER);
        CashActivity cash;
        // The screen is built, submitted and switched to the bank card inside synchronized
        // (server), which the test uses to act before the balance arrives. With no balance shown
        // yet, the submit is refused with the under-10 toast.
        synchronized (server) {
            cash = Robolectric.buildActivity(CashActivity.class).setup().get();
            cash.findViewById(R.id.tv_submit).performClick();
            assertEquals("提现额度不足10元", toast());
            cash.findViewById(R.id.tv_bank_card).performClick();
        }
        // Once quiet returns, the saved card number must be in the field even though the card was
        // chosen before the balance loaded.
        quiet();
        assertEquals("6222020000000001", text(cash, R.id.et_bank_card_num));
        type(cash, R.id.et_cash, "20");
        type(cash, R.id.et_name, "张三");
        click(cash, R.id.tv_submit);
        waitFor("the withdrawal", () -> text(cash, R.id.tv_cash).equals("可提现额度￥30.0"));
        // After the first withdrawal the card field stays visible. A second withdrawal of 10 out
        // of 30 leaves 20, and both rows must record way 2 with the saved card.
        assertEquals(View.VISIBLE, cash.findViewById(R.id.et_bank_card_num).getVisibility());
        type(cash, R.id.et_cash, "10");
        type(cash, R.id.et_name, "张三");
        click(cash, R.id.tv_submit);
        waitFor("the second withdrawal", () -> text(cash, R.id.tv_cash).equals("可提现额度￥20.0"));
        for (JSONObject withdraw : server.tables.get("withdraws")) {
            assertEquals(2, withdraw.getIntValue("EnumWithdrawWay"));
            assertEquals("6222020000000001", withdraw.getString("Account"));
        }
    }

    @Test
    public void withdrawalsStayWithinTheBalance() {
        server.user(BUYER).put("Balance", 50.0);
        login(BUYER);
        CashActivity cash = start(CashActivity.class);
        waitFor("the balance", () -> text(cash, R.id.tv_cash).equals("可提现额度￥50.0"));
        // 80 is more than the balance of 50, so the server refuses it: no balance moves and no
        // withdraws table is created at all (null, not empty).
        type(cash, R.id.et_cash, "80");
        type(cash, R.id.et_name, "wx_abc");
        click(cash, R.id.tv_submit);
        waitFor("the answer", () -> "余额不足，请充值".equals(toast()));
        assertEquals(50.0, server.user(BUYER).getDoubleValue("Balance"), 0.001);
        assertNull(server.tables.get("withdraws"));
        // 9.5 is below the 10 floor, so even 5 is refused at once without waiting for the server.
        server.user(BUYER).put("Balance", 9.5);
        CashActivity again = start(CashActivity.class);
        waitFor("the balance", () -> text(again, R.id.tv_cash).equals("可提现额度￥9.5"));
        type(again, R.id.et_cash, "5");
        click(again, R.id.tv_submit);
        assertEquals("提现额度不足10元", toast());
    }

    @Test
    public void claimCouponsAndViewMine() {
        MainActivity main = me(BUYER);
        click(main, R.id.tv_coupon_center);
        GetCouponActivity centre = next(main, GetCouponActivity.class);
        RecyclerView offered = centre.findViewById(R.id.recyclerView);
        // Two coupons are offered. Submitting with none selected gives only a toast, while
        // selecting the first row and submitting claims it and removes it from the offer list.
        waitFor("the coupons", () -> rows(offered) == 2);
        assertEquals("满100减10", text(row(offered, 0), R.id.tv_title));
        click(centre, R.id.tv_car_edit);
        waitFor("the answer", () -> "请选择要领取的优惠券".equals(toast()));
        row(offered, 0).performClick();
        click(centre, R.id.tv_car_edit);
        waitFor("the claim", () -> rows(offered) == 1);
        assertEquals("领取成功", toast());
        assertEquals("满300减30", text(row(offered, 0), R.id.tv_title));
        click(main, R.id.rl_coupon);
        CouponActivity mine = next(main, CouponActivity.class);
        RecyclerView owned = mine.findViewById(R.id.recyclerView);
        // My coupons list the newly claimed 满100减10 first, ahead of the 满50减5 the buyer already
        // had.
        waitFor("my coupons", () -> rows(owned) == 2);
        assertEquals("满100减10", text(row(owned, 0), R.id.tv_title));
        assertEquals("满50减5", text(row(owned, 1), R.id.tv_title));
    }
}
