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
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    /** 我的 of the logged-in user, once it shows the user. */
    private MainActivity me(String phone) {
        login(phone);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_fifth);
        String balance = String.format("%.2f", server.user(phone).getDoubleValue("Balance"));
        waitFor("我的", () -> text(main, R.id.tv_money).equals(balance));
        return main;
    }

    /** Picks a photo for the image slot through the camera, as BaseImageActivity receives it. */
    private void photo(ApplicationOpenShopActivity screen, int slot) {
        click(screen, slot);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
    }

    /** The rows of a list, laid out as on a phone screen. */
    private RecyclerView list(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The rows of data, without header and empty view. */
    private int count(Activity screen) {
        RecyclerView.Adapter<?> adapter = list(screen, R.id.recyclerView).getAdapter();
        int rows = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows += adapter.getItemViewType(i) == 0 ? 1 : 0;
        }
        return rows;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** A store application of the user that an operator has put to this status. */
    private JSONObject storeOf(String phone, int status) {
        JSONObject store = new JSONObject().fluentPut("Id", 9).fluentPut("UserId", server.user(phone).get("Id"))
                .fluentPut("RealName", "王五").fluentPut("IDCardNo", "44030519900101123X").fluentPut("Phone", phone)
                .fluentPut("IDCardImage1", "/images/idcard1.png").fluentPut("IDCardImage2", "/images/idcard2.png")
                .fluentPut("BusinessLicenceImage", "/images/licence1.png").fluentPut("Infor", "自家茶园")
                .fluentPut("EnumVerifyStatus", status).fluentPut("IsOpen", false);
        server.tables.get("stores").add(store);
        return store;
    }

    /** Picks a way in the pay dialog and confirms it; for the balance, types the pay password. */
    private void pay(int way) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(way)).setChecked(true);
        dialog.findViewById(R.id.tv_pay_type).performClick();
        TextView password = ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_pwd);
        if (password != null) {
            password.setText("123456");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject lastPayment() {
        List<JSONObject> payments = server.tables.get("payments");
        return payments.get(payments.size() - 1);
    }

    @Test
    public void applyToOpenAShop() {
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
        photo(apply, R.id.iv_font);
        photo(apply, R.id.iv_behind);
        photo(apply, R.id.iv_bg);
        click(apply, R.id.af_tv_menu);
        waitFor("the application", apply::isFinishing);
        Intent auditing = shadowOf(apply).getNextStartedActivity();
        assertEquals(AuditingActivity.class.getName(), auditing.getComponent().getClassName());
        assertEquals(1, auditing.getIntExtra("EnumVerifyStatus", 0));
        JSONObject store = server.tables.get("stores").get(2);
        assertEquals(1, store.getIntValue("EnumVerifyStatus"));
        assertEquals("44030519900101123X", store.getString("IDCardNo"));
        assertTrue(store.getString("BusinessLicenceImage").startsWith("/upload/"));
    }

    @Test
    public void aRejectedApplicationIsSentAgainAsItWasFilledIn() {
        JSONObject store = storeOf(BUYER, 3);
        MainActivity main = me(BUYER);
        click(main, R.id.tv_open_shop);
        ApplicationOpenShopActivity apply = next(main, ApplicationOpenShopActivity.class);
        waitFor("the application", () -> text(apply, R.id.et_shop_intro).equals("自家茶园"));
        assertEquals("44030519900101123X", text(apply, R.id.et_user_idcard));
        settle();
        click(apply, R.id.af_tv_menu);
        waitFor("the application", apply::isFinishing);
        assertEquals(1, store.getIntValue("EnumVerifyStatus"));
        assertTrue(store.getString("IDCardImage1").startsWith("/upload/"));
    }

    @Test
    public void payTheShopDepositFromTheBalance() {
        JSONObject store = storeOf(BUYER, 2);
        server.user(BUYER).put("Balance", 1500.0);
        MainActivity main = me(BUYER);
        click(main, R.id.tv_open_shop);
        AuditingActivity auditing = next(main, AuditingActivity.class);
        assertEquals("开通店铺，需提交保证金", text(auditing, R.id.tv_open_state));
        waitFor("the deposit rule", () -> text(auditing, R.id.tv_submit).equals("支付￥1000.00"));
        settle();
        click(auditing, R.id.tv_submit);
        pay(R.id.btn_wallet);
        waitFor("the payment", auditing::isFinishing);
        assertEquals("支付成功", toast());
        assertEquals(500.0, server.user(BUYER).getDoubleValue("Balance"), 0.001);
        assertTrue(store.getBooleanValue("IsOpen"));
    }

    @Test
    public void aThirdPartyDepositIsPaidOnlyByTheProvidersNotice() {
        JSONObject store = storeOf(BUYER, 2);
        login(BUYER);
        AuditingActivity auditing = start(AuditingActivity.class, new Intent(RuntimeEnvironment.getApplication(), AuditingActivity.class)
                .putExtra("EnumVerifyStatus", 2));
        waitFor("the deposit rule", () -> text(auditing, R.id.tv_submit).equals("支付￥1000.00"));
        settle();
        click(auditing, R.id.tv_submit);
        pay(R.id.btn_wallet);
        assertEquals("余额不足，请充值", toast());
        assertNull(server.tables.get("payments"));
        pay(R.id.btn_ali);
        waitFor("the unpaid answer", auditing::isFinishing);
        assertEquals("支付失败", toast());
        JSONObject deposit = lastPayment();
        assertEquals(1000.0, deposit.getDoubleValue("PayAmount"), 0.001);
        assertFalse(deposit.getBooleanValue("IsPaid"));
        assertFalse(store.getBooleanValue("IsOpen"));
        server.settle(deposit.getString("OrderNumber"));
        assertTrue(store.getBooleanValue("IsOpen"));
    }

    @Test
    public void buyPlusFromTheBalance() {
        MainActivity main = me(BUYER);
        click(main, R.id.tv_vip_center);
        CategoryVipActivity vip = next(main, CategoryVipActivity.class);
        waitFor("the price", () -> text(vip, R.id.tv_year).equals("199.00"));
        assertEquals("未开通", text(vip, R.id.tv_open_vip));
        settle();
        click(vip, R.id.tv_open_vip);
        pay(R.id.btn_wallet);
        waitFor("the payment", vip::isFinishing);
        assertEquals("已开通", text(vip, R.id.tv_open_vip));
        assertTrue(server.user(BUYER).getBooleanValue("IsPlus"));
        assertEquals(301.0, server.user(BUYER).getDoubleValue("Balance"), 0.001);
    }

    @Test
    public void plusCannotBeBoughtTwice() {
        server.user(BUYER).put("IsPlus", true);
        login(BUYER);
        CategoryVipActivity vip = start(CategoryVipActivity.class);
        waitFor("the price", () -> text(vip, R.id.tv_open_vip).equals("已开通"));
        click(vip, R.id.tv_open_vip);
        assertEquals("暂时不可购买", toast());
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
        pay(R.id.btn_wx);
        waitFor("the unpaid answer", vip::isFinishing);
        assertEquals("支付取消", toast());
        assertFalse(server.user(BUYER).getBooleanValue("IsPlus"));
        CategoryVipActivity again = start(CategoryVipActivity.class);
        waitFor("the price", () -> text(again, R.id.tv_year).equals("199.00"));
        com.tencent.mm.opensdk.openapi.WXPayAPI.setPaidForTest(true);
        try {
            click(again, R.id.tv_open_vip);
            pay(R.id.btn_wx);
            waitFor("the paid answer", again::isFinishing);
        } finally {
            com.tencent.mm.opensdk.openapi.WXPayAPI.setPaidForTest(false);
        }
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
        waitFor("the balance", () -> text(purse, R.id.tv_total).equals("500.00"));
        assertEquals("0.00", text(purse, R.id.tv_freeze_total));
        waitFor("the history", () -> ((RecyclerView) purse.findViewById(R.id.rv_balance)).getAdapter() != null);
        settle();
        RecyclerView rows = list(purse, R.id.rv_balance);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("充值", text(rows, 0, R.id.tv_enum_method_type));
        assertEquals("+ 500", text(rows, 0, R.id.tv_change_balance));
        click(purse, R.id.tv_see_more);
        AccountRecordActivity record = next(purse, AccountRecordActivity.class);
        waitFor("the history", () -> count(record) == 1);
        assertEquals("账户充值", text(list(record, R.id.recyclerView), 0, R.id.tv_remark));
    }

    @Test
    public void withdrawToWeChat() {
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
        waitFor("the withdrawal", () -> text(cash, R.id.tv_cash).equals("可提现额度￥30.0"));
        JSONObject user = server.user(BUYER);
        assertEquals(20.0, user.getDoubleValue("FreezeBalance"), 0.001);
        JSONObject withdraw = server.tables.get("withdraws").get(0);
        assertEquals("wx_abc", withdraw.getString("Account"));
        assertEquals(1, withdraw.getIntValue("EnumWithdrawWay"));
    }

    @Test
    public void withdrawalsStayWithinTheBalance() {
        server.user(BUYER).put("Balance", 50.0);
        login(BUYER);
        CashActivity cash = start(CashActivity.class);
        waitFor("the balance", () -> text(cash, R.id.tv_cash).equals("可提现额度￥50.0"));
        type(cash, R.id.et_cash, "80");
        type(cash, R.id.et_name, "wx_abc");
        click(cash, R.id.tv_submit);
        waitFor("the answer", () -> "余额不足，请充值".equals(toast()));
        assertEquals(50.0, server.user(BUYER).getDoubleValue("Balance"), 0.001);
        assertNull(server.tables.get("withdraws"));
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
        waitFor("the coupons", () -> count(centre) == 2);
        RecyclerView rows = list(centre, R.id.recyclerView);
        assertEquals("满100减10", text(rows, 0, R.id.tv_title));
        click(centre, R.id.tv_car_edit);
        waitFor("the answer", () -> "请选择要领取的优惠券".equals(toast()));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(centre, R.id.tv_car_edit);
        waitFor("the claim", () -> count(centre) == 1);
        assertEquals("领取成功", toast());
        assertEquals("满300减30", text(list(centre, R.id.recyclerView), 0, R.id.tv_title));
        click(main, R.id.rl_coupon);
        CouponActivity mine = next(main, CouponActivity.class);
        waitFor("my coupons", () -> count(mine) == 2);
        assertEquals("满100减10", text(list(mine, R.id.recyclerView), 0, R.id.tv_title));
        assertEquals("满50减5", text(list(mine, R.id.recyclerView), 1, R.id.tv_title));
    }
}
