// Replacement of the app's backend for runs and tests here: goods and points orders for buyers and sellers, shipping, the courier query, evaluations and refunds.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.done;
import static backend.Backend.list;
import static backend.Backend.money;
import static backend.Backend.newest;
import static backend.Backend.now;
import static backend.Backend.one;
import static backend.Backend.row;
import static backend.Backend.same;

class Orders {
	private static final String[] REFUND_NAMES = {"", "退款申请中", "退款中", "退款成功"};
	private final Backend b;

	Orders(Backend b) {
		this.b = b;
		b.on("Index028_AddOrderInfo", this::buyNow);
		b.on("Index032_AccountUserCart", this::checkout);
		b.on("Index033_OrderPayNow", this::payNow);
		b.on("Index034_GetOrderInfoList", this::buyerList);
		b.on("Index040_GetOrderList", this::sellerList);
		b.on("User005_GetIntegralOrderList", this::pointsList);
		b.on("Index035_GetOrderInfoModel", r -> one("获取成功", view(own(r.user(), r.s("id")), false)));
		b.on("Index041_GetOrderInfoModle", r -> one("获取成功", view(ofStore(r.user(), r.s("id")), true)));
		b.on("User006_GetIntegralOrderInfo", r -> one("获取成功", view(ownPoints(r.user(), r.s("id")), false)));
		b.on("Index036_UpdateOrderInfoModel", this::receive);
		b.on("User007_UpdateIntegralOrderInfo", this::receivePoints);
		b.on("Index037_UpdateCancelOrderModel", this::cancel);
		b.on("Index038_DeleteOrderInfo", this::delete);
		b.on("Index042_UpdateOrderPrice", this::changePrice);
		b.on("Index044_GetExpressInfoList", r -> list("获取成功", b.table("expressCompanies")));
		b.on("Index043_UpdateOrderState", this::ship);
		b.on("Index039_AddGoodsEvaluateInfo", this::evaluate);
		b.on("Index017_GetGoodsEvaluateList", r -> list("获取成功", evaluations(r.page(newest(
				b.where("evaluations", e -> same(e.get("GoodsId"), r.s("goodsId"))))))));
		b.on("User019_GetMyGoodsEvaluateList", r -> {
			JSONObject u = r.user();
			return list("获取成功", evaluations(r.page(newest(b.rowsOf("evaluations", u)))));
		});
		b.on("Index057_GetRefundReason", r -> list("获取成功", b.table("refundReasons")));
		b.on("Index058_SubmitRefund", this::refund);
		b.on("Index019_AddIntegralOrderInfo", this::exchange);
	}

	// ---------------------------------------------------------------- making and paying orders

	/** A line of goods, checked against the stock, at the user's price. */
	private JSONObject line(JSONObject u, Object goodsId, Object specTypeId, int nums) {
		JSONObject g = b.goods.get(goodsId);
		JSONObject sku = b.goods.sku(g, specTypeId);
		Goods.checkStock(sku, nums);
		double price = b.goods.price(g, sku, u);
		return row("Id", b.newId(), "GoodsId", g.get("Id"), "SpecTypeId", sku.get("Id"), "Title", g.get("Title"),
				"CoverImage", g.get("CoverImage"), "PropertiesName", sku.get("PropertiesName"), "Price", price, "Nums", nums,
				"TotalPrice", money(price * nums));
	}

	/** Makes an unpaid order of checked lines and takes their stock; the freight is free from fullMoney on. */
	private JSONObject order(JSONObject u, JSONObject address, Object storeId, List<JSONObject> lines, String remark, int way,
			double fullMoney, double freight) {
		double amount = 0;
		for (JSONObject l : lines) {
			amount += l.getDoubleValue("TotalPrice");
			JSONObject sku = b.goods.sku(b.goods.get(l.get("GoodsId")), l.get("SpecTypeId"));
			sku.put("Stock", sku.getIntValue("Stock") - l.getIntValue("Nums"));
		}
		amount = money(amount);
		double fee = amount >= fullMoney ? 0 : freight;
		return b.add("orders", row("OrderNumber", b.number("FX"), "UserId", u.get("Id"), "StoreId", storeId, "EnumOrderStatus", 1,
				"OrderAmount", amount, "Freight", fee, "SubMoney", 0.0, "PayableAmount", money(amount + fee), "EnumPaymentWay", way,
				"Remark", remark, "ReceiverName", address.get("Name"), "ReceiverPhone", address.get("Phone"),
				"ReceiverAddress", b.addresses.text(address), "Lines", new JSONArray(new ArrayList<Object>(lines))));
	}

	/** Takes the checked coupon off the order. */
	private void discount(JSONObject o, JSONObject coupon) {
		if (coupon != null) {
			double sub = Math.min(b.coupons.subMoney(coupon), o.getDoubleValue("PayableAmount"));
			o.put("SubMoney", sub);
			o.put("UserCouponId", coupon.get("Id"));
			o.put("PayableAmount", money(o.getDoubleValue("PayableAmount") - sub));
			coupon.put("EnumCouponStatus", 2);
		}
	}

	private JSONObject buyNow(Req r) {
		JSONObject u = r.user();
		JSONObject address = b.addresses.own(u, r.s("addressId"));
		JSONObject g = b.goods.get(r.need("goodsId", "商品不存在或已下架"));
		JSONObject l = line(u, g.get("Id"), r.s("specTypeId"), Math.max(r.i("nums"), 1));
		JSONObject coupon = b.coupons.check(u, r.s("couponId"), l.getDoubleValue("TotalPrice"));
		JSONObject o = order(u, address, g.get("StoreId"), List.of(l), r.s("remark"), r.i("enumPaymentWay"),
				g.getDoubleValue("FullMoney"), g.getDoubleValue("Freight"));
		discount(o, coupon);
		return one("下单成功", b.payments.create(u, "order", o.getDoubleValue("PayableAmount"), List.of(o.get("Id")), r.i("enumPaymentWay")));
	}

	/** Makes one order per store from the cart items in data, then leaves them out of the cart. */
	private JSONObject checkout(Req r) {
		JSONObject u = r.user();
		JSONObject address = b.addresses.own(u, r.s("addressId"));
		JSONArray data = JSON.parseArray(r.need("data", "请选择要结算的商品"));
		List<List<JSONObject>> groups = new ArrayList<>();
		List<JSONObject> items = new ArrayList<>();
		double amount = 0;
		for (int i = 0; i < data.size(); i++) {
			List<JSONObject> lines = new ArrayList<>();
			for (String id : String.valueOf(data.getJSONObject(i).get("cardIds")).split(",")) {
				JSONObject item = b.cart.own(u, id.trim());
				JSONObject l = line(u, item.get("GoodsId"), item.get("SpecTypeId"), item.getIntValue("Nums"));
				items.add(item);
				lines.add(l);
				amount += l.getDoubleValue("TotalPrice");
			}
			groups.add(lines);
		}
		if (items.isEmpty()) {
			throw new Backend.Fail("请选择要结算的商品");
		}
		JSONObject coupon = b.coupons.check(u, r.s("couponId"), money(amount));
		List<Object> ids = new ArrayList<>();
		double total = 0;
		for (int i = 0; i < groups.size(); i++) {
			JSONObject store = b.goods.store(b.goods.get(groups.get(i).get(0).get("GoodsId")).get("StoreId"));
			JSONObject o = order(u, address, store.get("Id"), groups.get(i), data.getJSONObject(i).getString("remark"),
					r.i("enumPaymentWay"), store.getDoubleValue("FullMoney"), store.getDoubleValue("Freight"));
			if (i == 0) {
				discount(o, coupon);
			}
			ids.add(o.get("Id"));
			total += o.getDoubleValue("PayableAmount");
		}
		b.table("cart").removeAll(items);
		return one("下单成功", b.payments.create(u, "order", money(total), ids, r.i("enumPaymentWay")));
	}

	private JSONObject payNow(Req r) {
		JSONObject u = r.user();
		JSONObject o = own(u, r.s("orderId"));
		state(o, 1);
		return one("下单成功", b.payments.create(u, "order", o.getDoubleValue("PayableAmount"), List.of(o.get("Id")), r.i("enumPaymentWay")));
	}

	/** The order is paid: it waits for shipping, the goods count the sale, buyer and seller hear of it. */
	void paid(JSONObject o, int way) {
		o.put("EnumOrderStatus", 2);
		o.put("PaymentTime", now());
		o.put("EnumPaymentWay", way);
		JSONObject u = b.accounts.get(o.get("UserId"));
		double contribution = 0;
		for (Object x : o.getJSONArray("Lines")) {
			JSONObject l = (JSONObject) x;
			JSONObject g = b.goods.get(l.get("GoodsId"));
			g.put("SaleNum", g.getIntValue("SaleNum") + l.getIntValue("Nums"));
			contribution += g.getDoubleValue("Contribution") * l.getIntValue("Nums");
		}
		if (contribution > 0) {
			b.points.contribution(u, contribution, "购物奖励", "订单" + o.getString("OrderNumber"));
		}
		b.messages.send(u.get("Id"), 2, "订单支付成功", "订单" + o.getString("OrderNumber") + "已支付，等待商家发货");
		JSONObject seller = seller(o);
		if (seller != null) {
			b.messages.send(seller.get("Id"), 3, "您有新的订单", "订单" + o.getString("OrderNumber") + "已付款，请尽快发货");
		}
	}

	// ---------------------------------------------------------------- reading orders

	private static void state(JSONObject o, int status) {
		if (o.getIntValue("EnumOrderStatus") != status) {
			throw new Backend.Fail("订单状态已变更，请刷新");
		}
	}

	/** The user's goods order of this id. */
	JSONObject own(JSONObject u, Object id) {
		JSONObject o = b.byId("orders", id);
		if (o == null || !same(o.get("UserId"), u.get("Id")) || o.getBooleanValue("IsDeleted")) {
			throw new Backend.Fail("订单不存在");
		}
		return o;
	}

	private JSONObject ownPoints(JSONObject u, Object id) {
		return b.own("integralOrders", u, id, "订单不存在");
	}

	private JSONObject myStore(JSONObject u) {
		JSONObject store = b.find("stores", "UserId", u.get("Id"));
		if (store == null || !store.getBooleanValue("IsOpen")) {
			throw new Backend.Fail("您还没有开通店铺");
		}
		return store;
	}

	/** The order of this id in the user's store. */
	private JSONObject ofStore(JSONObject u, Object id) {
		JSONObject o = b.byId("orders", id);
		if (o == null || !same(o.get("StoreId"), myStore(u).get("Id"))) {
			throw new Backend.Fail("订单不存在");
		}
		return o;
	}

	/** The user who owns the order's store, or null for the platform's own store and points orders. */
	private JSONObject seller(JSONObject o) {
		JSONObject store = b.byId("stores", o.get("StoreId"));
		return store == null ? null : b.byId("users", store.get("UserId"));
	}

	/** The order as OrderList and OrderInfo read it; the chat peer is the buyer for a seller, else the seller. */
	JSONObject view(JSONObject o, boolean forSeller) {
		JSONObject v = Backend.copy(o);
		v.remove("Lines");
		v.put("GoodsList", o.get("Lines"));
		int count = 0;
		for (Object l : o.getJSONArray("Lines")) {
			count += ((JSONObject) l).getIntValue("Nums");
		}
		v.put("TotalCount", count);
		JSONObject store = b.byId("stores", o.get("StoreId"));
		v.put("StoreName", store == null ? "享豆商城" : store.getString("Name"));
		JSONObject peer = forSeller ? b.byId("users", o.get("UserId")) : seller(o);
		JSONObject service = b.table("onlineServices").get(0);
		v.put("IMUserName", peer == null ? service.get("IMUserName") : peer.get("IMUserName"));
		v.put("NickName", peer == null ? service.get("OnlineServiceName") : peer.get("NickName"));
		v.put("ImageUrl", peer == null ? service.get("ImageUrl") : peer.get("AvatarImage"));
		int status = o.getIntValue("EnumOrderStatus");
		v.put("EnumOrderStatus", String.valueOf(status));
		v.put("IsCancel", status == 6);
		long left = b.config.getLongValue("UnpaidCloseSeconds") - Backend.secondsSince(o.getString("AddTime"));
		v.put("ExpireSeconds", String.valueOf(status == 1 ? Math.max(left, 0) : 0));
		v.put("ServicePhone", b.config.getString("ServicePhone"));
		v.put("EnumRefundStatus", o.getIntValue("EnumRefundStatus"));
		v.put("RefundStatusName", REFUND_NAMES[o.getIntValue("EnumRefundStatus")]);
		return v;
	}

	private List<JSONObject> views(List<JSONObject> orders, boolean forSeller) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject o : orders) {
			list.add(view(o, forSeller));
		}
		return list;
	}

	/** Tag 1 is every order not cancelled, tags 2-5 the states 1-4. */
	private static boolean tagged(JSONObject o, int tag) {
		int status = o.getIntValue("EnumOrderStatus");
		return status != 6 && (tag <= 1 || status == tag - 1);
	}

	/** The buyer's orders by tag; orders with a refund show only under tag 6. */
	private JSONObject buyerList(Req r) {
		JSONObject u = r.user();
		int tag = r.i("tag");
		List<JSONObject> rows = b.where("orders", o -> same(o.get("UserId"), u.get("Id")) && !o.getBooleanValue("IsDeleted")
				&& (o.getIntValue("EnumRefundStatus") > 0 ? tag == 6 : tag != 6 && tagged(o, tag)));
		return list("获取成功", views(r.page(newest(rows)), false));
	}

	private JSONObject sellerList(Req r) {
		Object storeId = myStore(r.user()).get("Id");
		List<JSONObject> rows = b.where("orders", o -> same(o.get("StoreId"), storeId) && tagged(o, r.i("tag")));
		return list("获取成功", views(r.page(newest(rows)), true));
	}

	/** Points orders: tag 1 all, 2 to be shipped, 3 shipped, 4 done. */
	private JSONObject pointsList(Req r) {
		JSONObject u = r.user();
		int status = new int[] {0, 0, 2, 3, 5}[Math.min(Math.max(r.i("tag"), 0), 4)];
		List<JSONObject> rows = b.where("integralOrders", o -> same(o.get("UserId"), u.get("Id"))
				&& (status == 0 || o.getIntValue("EnumOrderStatus") == status));
		return list("获取成功", views(r.page(newest(rows)), false));
	}

	// ---------------------------------------------------------------- changing orders

	/** The buyer has the goods: the seller gets the money. */
	private JSONObject receive(Req r) {
		JSONObject o = own(r.user(), r.s("id"));
		state(o, 3);
		o.put("EnumOrderStatus", 4);
		o.put("ReceiveTime", now());
		JSONObject seller = seller(o);
		if (seller != null) {
			b.wallet.change(seller, o.getDoubleValue("PayableAmount"), "订单收入", "订单" + o.getString("OrderNumber") + "已确认收货");
			b.messages.send(seller.get("Id"), 3, "买家已确认收货", "订单" + o.getString("OrderNumber") + "已确认收货，货款已转入余额");
		}
		return done("确认收货成功");
	}

	private JSONObject receivePoints(Req r) {
		JSONObject o = ownPoints(r.user(), r.s("id"));
		state(o, 3);
		o.put("EnumOrderStatus", 5);
		o.put("ReceiveTime", now());
		o.put("FinishTime", now());
		return done("确认收货成功");
	}

	/** Cancels an unpaid order and gives back its stock and coupon. */
	private JSONObject cancel(Req r) {
		JSONObject o = own(r.user(), r.s("id"));
		state(o, 1);
		o.put("CancelReason", r.need("cancelReason", "请选择取消原因！"));
		o.put("EnumOrderStatus", 6);
		o.put("IsCancel", true);
		o.put("CancelTime", now());
		for (Object x : o.getJSONArray("Lines")) {
			JSONObject l = (JSONObject) x;
			JSONObject sku = b.goods.sku(b.goods.get(l.get("GoodsId")), l.get("SpecTypeId"));
			sku.put("Stock", sku.getIntValue("Stock") + l.getIntValue("Nums"));
		}
		b.coupons.giveBack(o.get("UserCouponId"));
		return done("订单已取消");
	}

	private JSONObject delete(Req r) {
		JSONObject o = own(r.user(), r.s("id"));
		if (o.getIntValue("EnumOrderStatus") < 5) {
			throw new Backend.Fail("该订单不能删除");
		}
		o.put("IsDeleted", true);
		return done("删除成功");
	}

	private JSONObject changePrice(Req r) {
		JSONObject o = ofStore(r.user(), r.s("id"));
		state(o, 1);
		if (r.d("payableAmount") <= 0) {
			throw new Backend.Fail("请输入正确的价格");
		}
		o.put("PayableAmount", money(r.d("payableAmount")));
		return done("修改价格成功");
	}

	private JSONObject ship(Req r) {
		JSONObject o = ofStore(r.user(), r.s("id"));
		state(o, 2);
		JSONObject express = b.byId("expressCompanies", r.need("expressId", "请选择快递公司"), "请选择快递公司");
		String number = r.need("expressNo", "请输入快递单号");
		o.put("EnumOrderStatus", 3);
		o.put("SendTime", now());
		o.put("ExpressId", express.get("Id"));
		o.put("ExpressName", express.get("Name"));
		o.put("ExpressCode", express.get("Code"));
		o.put("ExpressNo", number);
		b.messages.send(o.get("UserId"), 2, "订单已发货", "订单" + o.getString("OrderNumber") + "已由" + express.get("Name") + "发出，运单号" + number);
		return done("发货成功");
	}

	/** Evaluates the lines of a received order; the order is then done. */
	private JSONObject evaluate(Req r) {
		JSONObject u = r.user();
		JSONObject o = own(u, r.s("orderId"));
		state(o, 4);
		JSONArray data = JSON.parseArray(r.need("data", "请填写评价内容"));
		List<JSONObject> rows = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			JSONObject e = data.getJSONObject(i);
			JSONObject l = null;
			for (Object x : o.getJSONArray("Lines")) {
				if (same(((JSONObject) x).get("Id"), e.get("orderGoodsId"))) {
					l = (JSONObject) x;
				}
			}
			if (l == null) {
				throw new Backend.Fail("订单商品不存在");
			}
			rows.add(row("UserId", u.get("Id"), "GoodsId", l.get("GoodsId"), "OrderId", o.get("Id"), "OrderGoodsId", l.get("Id"),
					"Star", e.containsKey("star") ? e.getIntValue("star") : 5, "Contents", e.getString("contents") == null ? "" : e.getString("contents"),
					"ImageUrl", b.saveImages(e.getString("imageUrl")), "PropertiesName", l.get("PropertiesName"), "ReplyList", new JSONArray()));
		}
		for (JSONObject e : rows) {
			b.add("evaluations", e);
		}
		o.put("EnumOrderStatus", 5);
		o.put("FinishTime", now());
		return done("评价成功");
	}

	/** Evaluations with their writers, as GoodsAppraiseList reads them. */
	private List<JSONObject> evaluations(List<JSONObject> rows) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject e : rows) {
			JSONObject u = b.accounts.get(e.get("UserId"));
			JSONObject v = Backend.copy(e);
			v.put("AvatarImage", u.get("AvatarImage"));
			v.put("NickName", u.get("NickName"));
			v.put("EnumUserLevel", u.get("EnumUserLevel"));
			v.put("IsPlus", u.getBooleanValue("IsPlus"));
			list.add(v);
		}
		return list;
	}

	private JSONObject refund(Req r) {
		JSONObject o = own(r.user(), r.s("id"));
		if (o.getIntValue("EnumRefundStatus") > 0) {
			throw new Backend.Fail("该订单已申请退款");
		}
		if (o.getIntValue("EnumOrderStatus") != 2 && o.getIntValue("EnumOrderStatus") != 3) {
			throw new Backend.Fail("该订单不能申请退款");
		}
		JSONObject reason = b.byId("refundReasons", r.need("reasonId", "请选择退款原因"), "请选择退款原因");
		o.put("RefundLinkPhone", r.need("phone", "请输入联系方式"));
		o.put("EnumRefundStatus", 1);
		o.put("EnumRefundType", r.i("type") == 2 ? 2 : 1);
		o.put("RefundTypeName", r.i("type") == 2 ? "退货退款" : "仅退款");
		o.put("RefundReason", reason.get("Name"));
		o.put("RefundExplain", r.s("refundExplain"));
		o.put("RefundMoney", money(o.getDoubleValue("PayableAmount") - o.getDoubleValue("Freight")));
		o.put("RefundSubmitTime", now());
		return done("退款申请已提交");
	}

	/** Exchanges points for a points goods item: a points order waiting for shipping. */
	private JSONObject exchange(Req r) {
		JSONObject u = r.user();
		JSONObject address = b.addresses.own(u, r.s("addressId"));
		JSONObject g = b.goods.integralGoods(r.need("goodsId", "商品不存在或已下架"));
		if (g.getIntValue("Stock") < 1) {
			throw new Backend.Fail("商品已兑完");
		}
		b.points.change(u, -g.getDoubleValue("Price"), "兑换商品", "兑换" + g.getString("Title"));
		g.put("Stock", g.getIntValue("Stock") - 1);
		g.put("SaleNum", g.getIntValue("SaleNum") + 1);
		b.add("integralOrders", row("OrderNumber", b.number("JF"), "UserId", u.get("Id"), "EnumOrderStatus", 2, "Freight", 0,
				"PaymentTime", now(), "ReceiverName", address.get("Name"), "ReceiverPhone", address.get("Phone"),
				"ReceiverAddress", b.addresses.text(address), "Lines", new JSONArray(new ArrayList<Object>(List.of(row("Id", b.newId(),
						"GoodsId", g.get("Id"), "Title", g.get("Title"), "CoverImage", g.get("CoverImage"), "PropertiesName", "",
						"Price", g.get("Price"), "Nums", 1, "TotalPrice", g.get("Price")))))));
		return done("兑换成功");
	}

	/** The kuaidi100 answer for a courier number of a shipped order. */
	JSONObject courier(String code, String number) {
		// Unlike kuaidi100, which reports the carrier's own tracking events, this stub answers
		// only for express numbers saved on orders here. It builds the track from the order's send
		// time, receive time and receiver address, with the newest entry first. Any other number
		// gets status 201 and an empty data list.
		List<JSONObject> all = new ArrayList<>(b.table("orders"));
		all.addAll(b.table("integralOrders"));
		for (JSONObject o : all) {
			if (number != null && number.equals(o.getString("ExpressNo")) && (code == null || code.equals(o.getString("ExpressCode")))) {
				JSONArray data = new JSONArray();
				if (o.getString("ReceiveTime") != null) {
					data.add(row("time", o.get("ReceiveTime"), "context", "快件已签收，签收人：" + o.get("ReceiverName")));
				}
				data.add(row("time", o.get("SendTime"), "context", "快件正在运往" + o.get("ReceiverAddress")));
				data.add(row("time", o.get("SendTime"), "context", o.get("ExpressName") + "已揽收，运单号" + number));
				return row("status", "200", "message", "ok", "nu", number, "com", o.get("ExpressCode"), "data", data);
			}
		}
		return row("status", "201", "message", "快递公司参数异常：单号不存在或者已经过期", "data", new JSONArray());
	}
}
