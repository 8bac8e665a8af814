/*
 * Binds each order to a card with a header, a nested list of its goods, a total line and up to
 * three action buttons. The buttons' labels and visibility depend on the order kind (Type), the
 * cancel flag and EnumOrderStatus. Each goods item is stamped with the order's Type so the nested
 * OrderDetailsAdapter can pick its price format. Tapping a goods row opens refund or order
 * details. Tapping a button is passed to the outer adapter's child-click listener, except in the
 * refund case, which wires its own handler.
 */
package cn.melvirio.fenxiang.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.bean.OrderList;
import cn.melvirio.fenxiang.ui.fifth.activity.OrderDetailsActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.RefundDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 订单列表
 */
public class OrderAdapter extends BaseQuickAdapter<OrderList,BaseViewHolder> {

    public OrderAdapter(int layoutResId, @Nullable List<OrderList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderList item) {
        // These three ids go to the owner's child-click callback, which has to decide what to do
        // from the current button text and order state.
        helper.addOnClickListener(R.id.tv_order1);
        helper.addOnClickListener(R.id.tv_order2);
        helper.addOnClickListener(R.id.tv_order3);
        List<GoodsInfo> goodsList = item.GoodsList;
        // This must run before the nested adapter binds, because OrderDetailsAdapter reads Kinds
        // and throws if it is null.
        for (GoodsInfo goodsInfo : goodsList) {
            goodsInfo.Kinds = item.Type;//1实体购买、2实体代购、3积分、4退款退货
        }
        // Both sums are built, but each branch below uses only one of them. A non-numeric Nums
        // throws NumberFormatException.
        double total_price = 0;
        int nums = 0;
        for (GoodsInfo goodsInfo : item.GoodsList) {
            nums += Integer.parseInt(goodsInfo.Nums);
            total_price += goodsInfo.TotalPrice;
        }
        // Points orders show the order time in the header and strip its drawables. Their total
        // line shows the item count and freight, not a price.
        if (item.Type.equals("3")) {
            helper.setText(R.id.tv_shop_tittle, formatData(item.AddTime));
            ((TextView)helper.getView(R.id.tv_shop_tittle)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            helper.setText(R.id.tv_total_price, "共"+nums+"件商品 运费:￥" + AtyUtils.get2Point(item.Freight));
        }else{
            // Other kinds show the store name, which can be tapped. The count comes from
            // item.TotalCount and the price from the summed goods totals. For example, totals of
            // 12.5 and 7.5 give "20.0", which get2Point formats.
            helper.addOnClickListener(R.id.tv_shop_tittle);
            helper.setText(R.id.tv_shop_tittle, item.StoreName);
            helper.setText(R.id.tv_total_price, "共"+item.TotalCount+"件商品 合计:￥" + AtyUtils.get2Point(total_price+""));
        }
        // A new layout manager and adapter are made on every bind. This is how a reused card picks
        // up the current order's goods.
        NoScrollRecyclerView rv_goods = helper.getView(R.id.rv_goods);
        rv_goods.setLayoutManager(new LinearLayoutManager(mContext));
        OrderDetailsAdapter orderDetailsAdapter = new OrderDetailsAdapter(R.layout.item_order_details, goodsList);
        orderDetailsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Refund orders open refund details with only the id. Other orders also pass their
                // kind and the numeric status, which throws if EnumOrderStatus is not an integer.
                if (item.Type.equals("4")){
                    mContext.startActivity(new Intent(mContext, RefundDetailsActivity.class).putExtra("id", item.Id));
                }else{
                    mContext.startActivity(new Intent(mContext, OrderDetailsActivity.class).putExtra("id", item.Id)
                            .putExtra("kinds", item.Type).putExtra("type", Integer.valueOf(item.EnumOrderStatus)));//type: 1待付款  2待发货 3待收货  4待评价  5交易成功
                }
            }
        });
        rv_goods.setAdapter(orderDetailsAdapter);

        // A row shown again for another order starts with its buttons as laid out.
        helper.setGone(R.id.ll_order, true);
        helper.setVisible(R.id.tv_order1, true);
        // The third button is hidden here, and only the awaiting-receipt case for
        // non-purchase-for-others orders shows it again.
        helper.setGone(R.id.tv_order3, false);
        // Refund orders are checked before IsCancel, so a cancelled refund still shows its refund
        // status.
        if (item.Type.equals("4")) {//退款退货
            helper.setText(R.id.tv_order_state, item.RefundStatusName);
            helper.setGone(R.id.tv_order1, false);
            helper.setText(R.id.tv_order2, "查看详情");
            // This button gets its own View listener, so taps on it open refund details directly.
            helper.getView(R.id.tv_order2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, RefundDetailsActivity.class).putExtra("id", item.Id));
                }
            });
        }else if(item.IsCancel){
            helper.setText(R.id.tv_order_state, "交易关闭");
            helper.getView(R.id.tv_order1).setVisibility(View.GONE);
            helper.setText(R.id.tv_order2, "删除订单");
        }else{
            // Statuses outside 1 to 5 match no case and make no further changes to the card.
            switch (Integer.parseInt(item.EnumOrderStatus)) {
                case 1://待付款
                    helper.setText(R.id.tv_order_state, "待付款");
                    // Type "2" orders are seen from the seller side, so their buttons address the
                    // buyer.
                    if (item.Type.equals("2")) {//代购
                        helper.setText(R.id.tv_order1, "联系买家");
                        helper.setText(R.id.tv_order2, "修改价格");
                    }else {
                        helper.setText(R.id.tv_order1, "取消订单");
                        helper.setText(R.id.tv_order2, "立即支付");
                    }
                    break;
                case 2://待发货
                    helper.setText(R.id.tv_order_state, "待发货");
                    if (item.Type.equals("2")) {//代购
                        helper.setText(R.id.tv_order1, "联系买家");
                        helper.setText(R.id.tv_order2, "立即发货");
                    }else {
                        // setVisible(false) hides the first button but keeps its space, unlike
                        // setGone(false) in the refund branch.
                        helper.setVisible(R.id.tv_order1, false);
                        helper.setText(R.id.tv_order2, "联系卖家");
                        // Points orders that are waiting to ship hide the whole button bar.
                        if (item.Type.equals("3")) {//积分
                            helper.getView(R.id.ll_order).setVisibility(View.GONE);
                        }
                    }
                    break;
                case 3://待收货
                    // For type 2 the state reads as shipped, and no return button appears.
                    if (item.Type.equals("2")) {
                        helper.setText(R.id.tv_order_state, "已发货");
                        helper.setText(R.id.tv_order1, "联系买家");
                        helper.setText(R.id.tv_order2, "查看物流");
                    }else {
                        helper.setText(R.id.tv_order_state, "待收货");
                        helper.setText(R.id.tv_order1, "查看物流");
                        helper.setText(R.id.tv_order2, "确认收货");
                        helper.setText(R.id.tv_order3, "退款/退货");
                        helper.setVisible(R.id.tv_order3, true);
                    }
                    break;
                case 4://待评价
                    helper.setText(R.id.tv_order_state, "待评价");
                    if (item.Type.equals("2")) {
                        helper.setText(R.id.tv_order1, "联系买家");
                        helper.setText(R.id.tv_order2, "查看物流");
                    }else {
                        helper.setText(R.id.tv_order1, "查看物流");
                        helper.setText(R.id.tv_order2, "立即评价");
                    }
                    break;
                case 5://交易成功/已完成
                    if (item.Type.equals("2")) {
                        helper.setText(R.id.tv_order_state, "交易成功");
                        helper.setText(R.id.tv_order1, "联系买家");
                        helper.setText(R.id.tv_order2, "查看物流");
                    }else {
                        helper.setText(R.id.tv_order_state, "已完成");
                        helper.setText(R.id.tv_order1, "查看物流");
                        helper.setText(R.id.tv_order2, "删除订单");
                        if (item.Type.equals("3")) {//积分
                            helper.getView(R.id.ll_order).setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * This version keeps the year and drops only the seconds, so "yyyy-MM-dd HH:mm:ss" becomes
     * "yyyy-MM-dd HH:mm". An unparseable or null input comes back unchanged.
     */
    private String formatData(String time){
        String result = time;
        try {
            SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatTo = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date resultDate = formatFrom.parse(time);
            result = formatTo.format(resultDate);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
