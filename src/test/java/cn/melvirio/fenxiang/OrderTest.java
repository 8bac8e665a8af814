/*
 * Drives the order screens end to end under Robolectric and checks both what the rows and detail
 * screens show and what the server tables in server.tables hold afterwards. Most tests open
 * MyOrderActivity through myOrders, take a row with row, which waits until the list of the shown
 * page has loaded, and then click that row's buttons. Results are read back with order or straight
 * from server.tables. Several tests edit a table row before or after a screen loads, and that
 * order decides whether the screen sees the edit. Dialog fragments are found with dialog and
 * dialogOrNull, which search nested fragment managers.
 */
package cn.melvirio.fenxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.melvirio.fenxiang.dialog.CancelOrderDialog;
import cn.melvirio.fenxiang.dialog.ChangePriceDialog;
import cn.melvirio.fenxiang.dialog.SendGoodsDialog;
import cn.melvirio.fenxiang.ui.fifth.activity.EvaluateOrderGoodsActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.MyOrderActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.OrderDetailsActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.RefundDetailsActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.ReturnRefundActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.SeeCourierActivity;

/** Order jobs: buyer, seller and points orders, pay later, cancel, receipt, tracking, evaluation, refunds. */
@Config(qualifiers = "w360dp-h2000dp")
public class OrderTest extends AppTest {

    @Test
    public void viewBuyerOrdersByStateAndOpenDetails() {
        // Opened from rv_take_goods, the screen shows only the buyer's one order awaiting receipt,
        // so the seed data fixes both row 0 and the item count of 1.
        MyOrderActivity orders = myOrders(BUYER, R.id.rv_take_goods);
        View row = row(orders, 0);
        assertEquals(1, list(orders).getAdapter().getItemCount());
        assertEquals("待收货", text(row, R.id.tv_order_state));
        assertEquals("查看物流", text(row, R.id.tv_order1));
        assertEquals("确认收货", text(row, R.id.tv_order2));
        ((RecyclerView) row.findViewById(R.id.rv_goods)).getChildAt(0).performClick();
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        // The details load after the screen starts; shown returns "" until the number view exists,
        // so the wait cannot throw while the layout is still empty.
        waitFor("the details", () -> shown(details, R.id.tv_order_number).length() > 0);
        assertEquals("FX20250101000003", text(details, R.id.tv_order_number));
        assertEquals("等待买家收货", text(details, R.id.tv_order_state));
        ((TabLayout) orders.findViewById(R.id.tabLayout)).getTabAt(0).select();
        // Tab 0 is the all-orders page, and its four rows come in this order, one for each seeded
        // order of the buyer.
        String[] states = {"待付款", "待评价", "待收货", "待发货"};
        for (int i = 0; i < states.length; i++) {
            assertEquals(states[i], text(row(orders, i), R.id.tv_order_state));
        }
    }

    @Test
    public void theOrdersLoadAgainWhenTheScreenIsRecreated() {
        MainActivity main = tab(BUYER, R.id.rb_fifth);
        click(main, R.id.rv_wait_pay);
        // The started intent is built into a controller instead of using next, so the test can
        // call recreate on it.
        ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        quiet();
        // recreate destroys the activity and rebuilds it from saved state, so the restored pager
        // fragments must load their lists again on their own.
        controller.recreate();
        MyOrderActivity again = controller.get();
        ((TabLayout) again.findViewById(R.id.tabLayout)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". The tag
        // therefore finds the restored page-0 fragment that is actually attached.
        RecyclerView all = again.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0")
                .getView().findViewById(R.id.recyclerView);
        // Four is the number of seeded buyer orders, so anything less means the restored page did
        // not reload.
        waitFor("all orders", () -> rows(all) == 4);
    }

    @Test
    public void anOrderRowShownAgainForAnotherOrderShowsThatOrdersButtons() {
        MyOrderActivity orders = myOrders(BUYER, R.id.tv_all_order);
        RecyclerView list = list(orders);
        // This call only waits until all four rows are laid out, so that the view holders looked
        // up below exist.
        row(orders, 3);
        // The rows read 待付款, 待评价, 待收货 and 待发货; the unpaid order is bound again into the others.
        RecyclerView.ViewHolder awaitingShipping = list.findViewHolderForAdapterPosition(3);
        // Binding position 0, the unpaid order, into the holder of position 3 shows whether
        // binding resets the button text and visibility that the earlier awaiting-shipping bind
        // set.
        list.getAdapter().bindViewHolder(awaitingShipping, 0);
        assertEquals("取消订单", text(awaitingShipping.itemView, R.id.tv_order1));
        assertEquals(View.VISIBLE, awaitingShipping.itemView.findViewById(R.id.tv_order1).getVisibility());
        RecyclerView.ViewHolder awaitingReceipt = list.findViewHolderForAdapterPosition(2);
        list.getAdapter().bindViewHolder(awaitingReceipt, 0);
        // tv_order3, which the awaiting-receipt row shows, must be hidden again once the same
        // holder shows the unpaid order.
        assertEquals(View.GONE, awaitingReceipt.itemView.findViewById(R.id.tv_order3).getVisibility());

        // The clone copies every field of the first points order, so the new finished order
        // renders like the original except for the fields changed below.
        JSONObject done = (JSONObject) server.tables.get("integralOrders").get(0).clone();
        server.tables.get("integralOrders").add(done.fluentPut("Id", 2).fluentPut("OrderNumber", "JF20250101000002")
                .fluentPut("EnumOrderStatus", 5).fluentPut("AddTime", "2025-01-06 09:50:00"));
        // tv_order opens the points orders, where the new finished order comes first at row 0.
        MyOrderActivity points = myOrders(BUYER, R.id.tv_order);
        View finished = row(points, 0);
        assertEquals("已完成", text(finished, R.id.tv_order_state));
        // A finished points order hides its whole button bar, ll_order.
        assertEquals(View.GONE, finished.findViewById(R.id.ll_order).getVisibility());
        // Binding position 1, the original awaiting-receipt order, into the finished row must
        // bring ll_order back.
        list(points).getAdapter().bindViewHolder(list(points).getChildViewHolder(finished), 1);
        assertEquals("待收货", text(finished, R.id.tv_order_state));
        assertEquals(View.VISIBLE, finished.findViewById(R.id.ll_order).getVisibility());
    }

    @Test
    public void payAnUnpaidOrderLaterFromTheBalance() {
        // rv_wait_pay opens on the unpaid page, whose only row is order 1 with 168 payable.
        MyOrderActivity orders = myOrders(BUYER, R.id.rv_wait_pay);
        View row = row(orders, 0);
        assertEquals("立即支付", text(row, R.id.tv_order2));
        row.findViewById(R.id.tv_order2).performClick();
        // The wallet is chosen and a wrong password is entered first.
        pay(R.id.btn_wallet, "654321");
        assertEquals("支付密码错误", toast());
        TextView password = ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_pwd);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After a wrong password the dialog stays open with an empty field, and neither the
        // order's status 1 nor the 500 balance changes.
        assertEquals("", password.getText().toString());
        assertEquals(1, order(1).getIntValue("EnumOrderStatus"));
        assertEquals(500, server.user(BUYER).getDoubleValue("Balance"), 0.001);
        // Filling in the right password, with no further click, is enough to submit; the screen
        // then finishes with RESULT_OK.
        password.setText("123456");
        waitFor("the payment", orders::isFinishing);
        assertEquals("支付成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(orders).getResultCode());
        // The status goes from 1 to 2, and the balance falls by the 168 payable, from 500 to 332.
        assertEquals(2, order(1).getIntValue("EnumOrderStatus"));
        assertEquals(500 - 168, server.user(BUYER).getDoubleValue("Balance"), 0.001);
    }

    @Test
    public void payingLaterWeighsTheBalanceAgainstThePayableAmount() {
        // The payable becomes 176, freight 8 included, while the balance is set to 170, so the
        // balance is 6 short on both pay paths tried below.
        order(1).fluentPut("Freight", 8).put("PayableAmount", 176);
        server.user(BUYER).put("Balance", 170.0);
        MyOrderActivity orders = myOrders(BUYER, R.id.rv_wait_pay);
        // The first path starts from the pay button of the list row.
        row(orders, 0).findViewById(R.id.tv_order2).performClick();
        quiet();
        payFromTheBalanceIsRefused();
        ((RecyclerView) row(orders, 0).findViewById(R.id.rv_goods)).getChildAt(0).performClick();
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        waitFor("the details", () -> shown(details, R.id.tv_order_number).length() > 0);
        details.findViewById(R.id.tv_order2).performClick();
        quiet();
        payFromTheBalanceIsRefused();
    }

    private void payFromTheBalanceIsRefused() {
        // The latest dialog is the pay-type chooser opened by the preceding click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.btn_wallet)).setChecked(true);
        dialog.findViewById(R.id.tv_pay_type).performClick();
        assertEquals("余额不足，请充值", toast());
        // The refusal must come before any password entry, so the latest dialog has no et_pay_pwd.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_pwd));
        // Clearing the toasts makes the next toast() read only what the next pay path shows.
        ShadowToast.reset();
    }

    @Test
    public void cancelAnUnpaidOrderWithAReason() {
        MyOrderActivity orders = myOrders(BUYER, R.id.rv_wait_pay);
        // The stock of the goods' first spec item must come back when the order is cancelled.
        JSONObject sku = server.tables.get("goods").get(0).getJSONArray("SpecItemTypeList").getJSONObject(0);
        int stock = sku.getIntValue("Stock");
        row(orders, 0).findViewById(R.id.tv_order1).performClick();
        CancelOrderDialog dialog = dialog(orders, CancelOrderDialog.class);
        // Confirming before a reason is chosen is refused with a toast.
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择取消原因！", toast());
        RadioGroup reasons = dialog.getView().findViewById(R.id.rg_reason);
        ((RadioButton) reasons.getChildAt(0)).setChecked(true);
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        // The unpaid page must end with one row and no tv_order_state, which the test takes as the
        // empty list once order 1 reaches status 6.
        waitFor("the cancel", () -> order(1).getIntValue("EnumOrderStatus") == 6 && list(orders).getAdapter().getItemCount() == 1
                && list(orders).getChildAt(0).findViewById(R.id.tv_order_state) == null);
        assertEquals("我不想买了", order(1).getString("CancelReason"));
        // Cancelling raises the spec item's stock by 1.
        assertEquals(stock + 1, sku.getIntValue("Stock"));
    }

    @Test
    public void confirmReceipt() {
        MyOrderActivity orders = myOrders(BUYER, R.id.rv_take_goods);
        row(orders, 0).findViewById(R.id.tv_order2).performClick();
        // Receipt moves order 3 to status 4 and credits the seller with the order's 117 on top of
        // a 100 start.
        waitFor("the receipt", () -> order(3).getIntValue("EnumOrderStatus") == 4);
        assertEquals(100 + 117, server.user(SELLER).getDoubleValue("Balance"), 0.001);
    }

    @Test
    public void trackAShipment() {
        MyOrderActivity orders = myOrders(BUYER, R.id.rv_take_goods);
        // On an awaiting-receipt row, tv_order1 is 查看物流.
        row(orders, 0).findViewById(R.id.tv_order1).performClick();
        SeeCourierActivity courier = next(orders, SeeCourierActivity.class);
        assertEquals("物流公司：顺丰速运", text(courier, R.id.tv_courier_name));
        assertEquals("物流单号：SF1234567890", text(courier, R.id.tv_courier_num));
        RecyclerView lines = courier.findViewById(R.id.rv_courier);
        // The seeded tracking number returns two lines, and the second carries the pickup message.
        waitFor("the courier lines", () -> lines.getChildCount() == 2);
        assertEquals("顺丰速运已揽收，运单号SF1234567890", text(lines.getChildAt(1), R.id.tv_kuaidi_message));
    }

    @Test
    public void aNumberTheCourierDoesNotKnowEndsTheLoading() {
        MyOrderActivity orders = myOrders(BUYER, R.id.rv_take_goods);
        View row = row(orders, 0);
        // The number is changed after the row has loaded but before the click, so the courier
        // screen asks about a number that returns no lines.
        order(3).put("ExpressNo", "SF0000000000");
        row.findViewById(R.id.tv_order1).performClick();
        SeeCourierActivity courier = next(orders, SeeCourierActivity.class);
        // The loading dialog must still close when no lines come back, and the list stays empty.
        waitFor("the loading to end", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) courier.findViewById(R.id.rv_courier)).getChildCount());
    }

    @Test
    public void evaluateTheGoodsOfAnOrder() throws Exception {
        // rv_finished lists the order awaiting evaluation, which is order 4.
        MyOrderActivity orders = myOrders(BUYER, R.id.rv_finished);
        row(orders, 0).findViewById(R.id.tv_order2).performClick();
        EvaluateOrderGoodsActivity evaluate = next(orders, EvaluateOrderGoodsActivity.class);
        ((RatingBar) evaluate.findViewById(R.id.rb_star)).setRating(5);
        type(evaluate, R.id.et_content, "很好");
        // Picking a photo makes the evaluation carry an uploaded image path.
        pickPhoto(evaluate);
        click(evaluate, R.id.af_tv_menu);
        waitFor("the evaluation", evaluate::isFinishing);
        // Evaluating moves order 4 to status 5 and adds a second evaluation row, since index 0 is
        // seeded.
        assertEquals(5, order(4).getIntValue("EnumOrderStatus"));
        JSONObject evaluation = server.tables.get("evaluations").get(1);
        assertEquals(5, evaluation.getIntValue("Star"));
        assertEquals("很好", evaluation.getString("Contents"));
        assertTrue(evaluation.getString("ImageUrl").startsWith("/upload/"));
    }

    @Test
    public void applyForARefund() {
        MyOrderActivity orders = myOrders(BUYER, R.id.rv_take_goods);
        // tv_order3 on the awaiting-receipt row opens the refund form.
        row(orders, 0).findViewById(R.id.tv_order3).performClick();
        ReturnRefundActivity refund = next(orders, ReturnRefundActivity.class);
        // The reasons come from the server; once they load, 不想要了 and the refund-only type 仅退款 are
        // preselected.
        waitFor("the reasons", () -> text(refund, R.id.cb_refund_reason).equals("不想要了"));
        assertEquals("仅退款", text(refund, R.id.cb_return));
        click(refund, R.id.tv_submit);
        // Submitting without a contact phone is refused with a toast.
        assertEquals("请输入联系方式", toast());
        type(refund, R.id.et_phone, BUYER);
        click(refund, R.id.tv_submit);
        waitFor("the refund", refund::isFinishing);
        JSONObject o = order(3);
        // The refund request marks order 3 with refund status 1 and the full 117 as RefundMoney.
        assertEquals(1, o.getIntValue("EnumRefundStatus"));
        assertEquals("仅退款", o.getString("RefundTypeName"));
        assertEquals("不想要了", o.getString("RefundReason"));
        assertEquals(117, o.getDoubleValue("RefundMoney"), 0.001);
    }

    @Test
    public void viewAfterSalesOrdersAndRefundProgress() {
        // Order 3 is seeded in the table as a pending refund instead of going through the form.
        order(3).fluentPut("EnumRefundStatus", 1).fluentPut("RefundTypeName", "仅退款").fluentPut("RefundReason", "不想要了")
                .fluentPut("RefundLinkPhone", BUYER).put("RefundMoney", 117.0);
        // rv_refund lists the orders that have a refund in progress.
        MyOrderActivity orders = myOrders(BUYER, R.id.rv_refund);
        View row = row(orders, 0);
        assertEquals("退款申请中", text(row, R.id.tv_order_state));
        row.findViewById(R.id.tv_order2).performClick();
        RefundDetailsActivity details = next(orders, RefundDetailsActivity.class);
        waitFor("the refund details", () -> text(details, R.id.tv_refund_phone).equals(BUYER));
        assertEquals("不想要了", text(details, R.id.tv_refund_reason));
        assertEquals("仅退款", text(details, R.id.tv_refund_type));
        // The price shows two decimals, so 117.0 reads 117.00.
        assertEquals("117.00", text(details, R.id.tv_refund_price));
        // With refund status 1, only the first progress step is ticked.
        assertTrue(((CheckBox) details.findViewById(R.id.cb_refund1)).isChecked());
        assertFalse(((CheckBox) details.findViewById(R.id.cb_refund2)).isChecked());
    }

    @Test
    public void sellerViewsShopOrders() {
        // tv_shop_order lists the seller's three seeded shop orders, and row 0 is unpaid order 1.
        MyOrderActivity orders = myOrders(SELLER, R.id.tv_shop_order);
        View row = row(orders, 0);
        assertEquals(3, list(orders).getAdapter().getItemCount());
        assertEquals("待付款", text(row, R.id.tv_order_state));
        assertEquals("修改价格", text(row, R.id.tv_order2));
        ((RecyclerView) row.findViewById(R.id.rv_goods)).getChildAt(0).performClick();
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        waitFor("the details", () -> shown(details, R.id.tv_order_number).length() > 0);
        assertEquals("FX20250101000001", text(details, R.id.tv_order_number));
        assertEquals("等待买家付款", text(details, R.id.tv_order_state));
        // On the seller's side the details offer 联系买家 instead of the buyer's actions.
        assertEquals("联系买家", text(details, R.id.tv_order1));
    }

    @Test
    public void sellerChangesThePriceOfAnUnpaidOrder() {
        MyOrderActivity orders = myOrders(SELLER, R.id.rv_shop_order_wait_pay);
        row(orders, 0).findViewById(R.id.tv_order2).performClick();
        ChangePriceDialog dialog = dialog(orders, ChangePriceDialog.class);
        EditText price = dialog.getView().findViewById(R.id.et_price);
        // The dialog starts with the current payable of 168, written without decimals.
        assertEquals("168", price.getText().toString());
        price.setText("150");
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        // The dialog leaving the fragment manager marks that the server has answered.
        waitFor("the new price", () -> !dialog.isAdded());
        assertEquals(150, order(1).getDoubleValue("PayableAmount"), 0.001);
    }

    @Test
    public void sellerShipsAnOrder() {
        MyOrderActivity orders = myOrders(SELLER, R.id.rv_shop_order_wait_send_out_goods);
        row(orders, 0).findViewById(R.id.tv_order2).performClick();
        // The dialog appears only after the couriers are fetched, so the test waits on
        // dialogOrNull instead of calling dialog at once.
        waitFor("the couriers", () -> dialogOrNull(orders, SendGoodsDialog.class) != null);
        SendGoodsDialog dialog = dialog(orders, SendGoodsDialog.class);
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        // An empty tracking number is refused before anything else.
        assertEquals("请输入快递单号", toast());
        // cb_kai_di opens the courier list, and idling lays it out so that child 1 exists.
        dialog.getView().findViewById(R.id.cb_kai_di).performClick();
        RecyclerView couriers = dialog.getView().findViewById(R.id.rv_kuai_di);
        shadowOf(Looper.getMainLooper()).idle();
        // The courier at index 1 has the code zhongtong, which the server stores with the number.
        couriers.getChildAt(1).performClick();
        ((TextView) dialog.getView().findViewById(R.id.et_kuai_di_no)).setText("ZT0001");
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        // Shipping moves order 2 to status 3.
        waitFor("the shipping", () -> order(2).getIntValue("EnumOrderStatus") == 3);
        assertEquals("zhongtong", order(2).getString("ExpressCode"));
        assertEquals("ZT0001", order(2).getString("ExpressNo"));
    }

    @Test
    public void theShipDialogKeepsItsCouriersWhenTheScreenIsRebuilt() {
        MyOrderActivity shown = myOrders(SELLER, R.id.rv_shop_order_wait_send_out_goods);
        // A second controller on the same intent lets recreate be called, and from here on its
        // screen is the one in use.
        ActivityController<MyOrderActivity> orders = Robolectric.buildActivity(MyOrderActivity.class, shown.getIntent()).setup();
        quiet();
        row(orders.get(), 0).findViewById(R.id.tv_order2).performClick();
        waitFor("the couriers", () -> dialogOrNull(orders.get(), SendGoodsDialog.class) != null);
        // Rebuilding the activity must restore the SendGoodsDialog that was shown, together with
        // its couriers.
        orders.recreate();
        quiet();
        SendGoodsDialog dialog = dialog(orders.get(), SendGoodsDialog.class);
        RecyclerView couriers = dialog.getView().findViewById(R.id.rv_kuai_di);
        // More than one item shows that the fetched couriers came back with the restored dialog.
        assertTrue(couriers.getAdapter().getItemCount() > 1);
    }

    @Test
    public void viewPointsOrdersAndConfirmTheirReceipt() {
        // Row 0 of the points orders is the seeded points order awaiting receipt.
        MyOrderActivity orders = myOrders(BUYER, R.id.tv_order);
        View row = row(orders, 0);
        assertEquals("待收货", text(row, R.id.tv_order_state));
        ((RecyclerView) row.findViewById(R.id.rv_goods)).getChildAt(0).performClick();
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        waitFor("the details", () -> shown(details, R.id.tv_order_number).length() > 0);
        assertEquals("JF20250101000001", text(details, R.id.tv_order_number));
        // A points order confirms receipt with the same tv_order2 button, but its integralOrders
        // row ends at status 5, not the 4 that goods orders reach.
        row.findViewById(R.id.tv_order2).performClick();
        waitFor("the receipt", () -> server.tables.get("integralOrders").get(0).getIntValue("EnumOrderStatus") == 5);
    }

    @Test
    public void deleteAFinishedOrder() {
        // Order 4 is marked finished, so the all-orders page shows it at position 1 with 删除订单.
        order(4).put("EnumOrderStatus", 5);
        MyOrderActivity orders = myOrders(BUYER, R.id.tv_all_order);
        View row = row(orders, 1);
        assertEquals("已完成", text(row, R.id.tv_order_state));
        assertEquals("删除订单", text(row, R.id.tv_order2));
        tap(row, row.findViewById(R.id.tv_order2));
        // Deleting sets IsDeleted instead of removing the table row, and the list drops from 4
        // rows to 3.
        assertTrue(order(4).getBooleanValue("IsDeleted"));
        assertEquals(3, list(orders).getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void aStaleRowIsRefusedByTheServer() {
        MyOrderActivity orders = myOrders(BUYER, R.id.rv_take_goods);
        View row = row(orders, 0);
        // The server moves order 3 on after the row was drawn, so the app still offers 确认收货 for a
        // state the server no longer has.
        order(3).put("EnumOrderStatus", 4);
        row.findViewById(R.id.tv_order2).performClick();
        // toast() is checked for null first, because no toast may have shown yet.
        waitFor("the answer", () -> toast() != null && toast().equals("订单状态已变更，请刷新"));
        // The refused receipt credits nothing, so the seller stays at 100.
        assertEquals(100, server.user(SELLER).getDoubleValue("Balance"), 0.001);
    }

    @Test
    public void theSellerCannotSetAPriceOfNothing() {
        MyOrderActivity orders = myOrders(SELLER, R.id.rv_shop_order_wait_pay);
        row(orders, 0).findViewById(R.id.tv_order2).performClick();
        ChangePriceDialog dialog = dialog(orders, ChangePriceDialog.class);
        ((TextView) dialog.getView().findViewById(R.id.et_price)).setText("0");
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        waitFor("the answer", () -> "请输入正确的价格".equals(toast()));
        assertTrue(dialog.isAdded());
        assertEquals(168, order(1).getDoubleValue("PayableAmount"), 0.001);
    }

    @Test
    public void onlyAnApprovedSellerSeesShopOrders() {
        MainActivity main = tab(BUYER, R.id.rb_fifth);
        // Waiting for the buyer's name ensures the profile has loaded, so GONE is not just the
        // state before loading.
        waitFor("the buyer's profile", () -> text(main, R.id.tv_user_name).equals("小明"));
        assertEquals(View.GONE, main.findViewById(R.id.tv_shop_order).getVisibility());
        MainActivity seller = tab(SELLER, R.id.rb_fifth);
        // Only the seller's profile makes the shop-order row visible.
        waitFor("the seller's rows", () -> seller.findViewById(R.id.tv_shop_order).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aReturnWithAnotherReasonLeavesTheBuyersOpenOrders() {
        MyOrderActivity orders = myOrders(BUYER, R.id.rv_take_goods);
        row(orders, 0).findViewById(R.id.tv_order3).performClick();
        ReturnRefundActivity refund = next(orders, ReturnRefundActivity.class);
        waitFor("the reasons", () -> text(refund, R.id.cb_refund_reason).equals("不想要了"));
        // cb_return opens a popup of refund types, and btn_type_2 selects 退货退款.
        click(refund, R.id.cb_return);
        ((RadioButton) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_type_2)).setChecked(true);
        click(refund, R.id.cb_refund_reason);
        RadioGroup reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rg_type);
        ((RadioButton) reasons.findViewById(1)).setChecked(true);
        assertEquals("退货退款", text(refund, R.id.cb_return));
        assertEquals("商品与描述不符", text(refund, R.id.cb_refund_reason));
        // A ten-digit number is refused as a phone number, and BUYER then passes.
        type(refund, R.id.et_phone, "1380013800");
        click(refund, R.id.tv_submit);
        assertEquals("请输入正确的手机号", toast());
        type(refund, R.id.et_phone, BUYER);
        click(refund, R.id.tv_submit);
        waitFor("the refund", refund::isFinishing);
        assertEquals(2, order(3).getIntValue("EnumRefundType"));
        assertEquals("商品与描述不符", order(3).getString("RefundReason"));
        // After the request the order leaves the awaiting-receipt page, which then shows only the
        // row without an order state.
        MyOrderActivity again = myOrders(BUYER, R.id.rv_take_goods);
        assertEquals(1, list(again).getAdapter().getItemCount());
        assertTrue(list(again).getChildAt(0).findViewById(R.id.tv_order_state) == null);
    }

    // ---------------------------------------------------------------- steps

    /** Logs in, opens 我的 and taps the order row with this id. */
    private MyOrderActivity myOrders(String phone, int rowId) {
        MainActivity main = tab(phone, R.id.rb_fifth);
        click(main, rowId);
        return next(main, MyOrderActivity.class);
    }

    /** The goods order of this id on the server. */
    private JSONObject order(int id) {
        // Orders are matched by Id rather than position because tests add rows, and a missing id
        // fails with that id instead of a null.
        for (JSONObject o : server.tables.get("orders")) {
            if (o.getIntValue("Id") == id) {
                return o;
            }
        }
        throw new AssertionError("no order " + id);
    }

    /** The dialog of this class shown by the screen or one of its fragments. */
    private <T extends DialogFragment> T dialog(FragmentActivity screen, Class<T> type) {
        T dialog = dialogOrNull(screen, type);
        // A dialog that has no view yet cannot be used, so that case fails here as well.
        assertTrue("no " + type.getSimpleName() + " shown", dialog != null && dialog.getView() != null);
        return dialog;
    }

    private <T extends DialogFragment> T dialogOrNull(FragmentActivity screen, Class<T> type) {
        // Idling first runs any pending fragment transactions, so a dialog shown by the last click
        // is already in the manager.
        shadowOf(Looper.getMainLooper()).idle();
        // The loop works on a copy so it can append child fragments while it runs, which searches
        // every nested manager level by level.
        List<Fragment> all = new ArrayList<>(screen.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i)) && all.get(i).isAdded()) {
                return type.cast(all.get(i));
            }
            // Child managers are searched only for added fragments.
            if (all.get(i).isAdded()) {
                all.addAll(all.get(i).getChildFragmentManager().getFragments());
            }
        }
        return null;
    }

    /** The list of the page shown. */
    private RecyclerView list(MyOrderActivity orders) {
        ViewPager pager = orders.findViewById(R.id.viewPager);
        // A screen shows either the pager of state pages or, when the pager is hidden, a single
        // fragment in fl_fragment.
        Fragment page = pager.getVisibility() == View.VISIBLE
                ? ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
                : orders.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        // Idling ensures the page's view has been created before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** The row at this position of the page shown, once loaded. */
    private View row(MyOrderActivity orders, int position) {
        RecyclerView list = list(orders);
        // A row counts as loaded only when it has tv_order_state, so the row shown for an empty
        // list never passes this wait.
        waitFor("order row " + position, () -> list.getChildCount() > position
                && list.getChildAt(position).findViewById(R.id.tv_order_state) != null);
        return list.getChildAt(position);
    }

    /** The text of a view of the screen, or "" while the view is not there yet. */
    private static String shown(android.app.Activity screen, int id) {
        TextView view = screen.findViewById(id);
        // Returning "" for a missing view lets callers compare lengths without meeting a null.
        return view == null ? "" : view.getText().toString();
    }
}
