// Replacement of the app's backend for runs and tests here: payment orders and balance payments, PLUS membership, real-name verification and the store application with its deposit.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.done;
import static backend.Backend.list;
import static backend.Backend.money;
import static backend.Backend.now;
import static backend.Backend.one;
import static backend.Backend.row;
import static backend.Backend.same;

/**
 * A payment order (table payments) stands for what is paid: goods orders ("order"), PLUS ("plus"),
 * the real-name fee ("realname") or the store deposit ("bail"). Balance payments pay it here; third
 * parties never do (their stand-ins answer unpaid), only a test's own Backend.settle.
 */
class Payments {
	private static final Map<String, String> PURPOSES = Map.of("order", "购物消费", "plus", "开通PLUS会员",
			"realname", "实名认证费", "bail", "店铺保证金");
	private final Backend b;

	Payments(Backend b) {
		this.b = b;
		b.on("Index033_BalancePay", r -> payBalance(r, "order", "支付成功"));
		b.on("Index051_UserCartBalancePay", r -> payBalance(r, "order", "支付成功"));
		b.on("Index023_GetVipPriceAndRule", this::vipRule);
		b.on("Index023_AddPayOrderInfo", this::vipOrder);
		b.on("Index023_PayOrderBalancePay", r -> payBalance(r, "plus", "开通成功"));
		b.on("Integral025_GetRealNameAuthRule", r -> one("获取成功", row("Contents", b.config.getString("realNameRule"))));
		b.on("Integral030_GetRealNameAuthResult", r -> r.user().getBooleanValue("IsRealNameAuth")
				? done("已通过实名认证") : Backend.reply(403, "尚未实名认证", new ArrayList<>()));
		b.on("Integral003_RealNameAuthOrder", this::realNameOrder);
		b.on("Integral003_AuthOrderBalancePay", r -> payBalance(r, "realname", "支付成功"));
		b.on("Integral021_ZhiMaAuthentication", this::zhiMa);
		b.on("User026_GetStoreInfo", r -> {
			JSONObject store = b.find("stores", "UserId", r.user().get("Id"));
			return store == null ? list("暂无申请", new ArrayList<>()) : one("获取成功", store);
		});
		b.on("User020_AddStoreApply", this::storeApply);
		b.on("User028_GetStoreBailRule", r -> one("获取成功", row("Price", b.config.getString("BailPrice"),
				"Contents", b.config.getString("bailRule"))));
		b.on("User029_AddBailOrder", this::bailOrder);
		b.on("User030_BailOrderBalancePay", r -> payBalance(r, "bail", "缴纳成功"));
	}

	/** Makes an unpaid payment order and answers it as AddOrder. */
	JSONObject create(JSONObject u, String kind, double amount, List<Object> orderIds, int way) {
		if (way < 1 || way > 4) {
			throw new Backend.Fail("请选择支付方式");
		}
		JSONObject p = b.add("payments", row("OrderNumber", b.number("P"), "UserId", u.get("Id"), "Kind", kind,
				"PayAmount", money(amount), "OrderIds", orderIds, "EnumPaymentWay", way, "IsPaid", false));
		return row("OrderNumber", p.get("OrderNumber"), "PayAmount", p.get("PayAmount"), "NotifyUrl", b.url + "/PayService.asmx/PayNotify");
	}

	/** What the payment costs now: for goods orders the sum of their payable amounts, all still unpaid. */
	private double amount(JSONObject p) {
		if (!p.getString("Kind").equals("order")) {
			return p.getDoubleValue("PayAmount");
		}
		double amount = 0;
		for (Object id : p.getJSONArray("OrderIds")) {
			JSONObject o = b.byId("orders", id);
			if (o == null || o.getIntValue("EnumOrderStatus") != 1) {
				throw new Backend.Fail("订单状态已变更，请刷新");
			}
			amount += o.getDoubleValue("PayableAmount");
		}
		return money(amount);
	}

	/** Marks the payment paid and does what it pays for. */
	void settle(JSONObject p) {
		if (p == null) {
			throw new Backend.Fail("订单不存在");
		}
		if (p.getBooleanValue("IsPaid")) {
			throw new Backend.Fail("该订单已支付");
		}
		p.put("PayAmount", amount(p));
		p.put("IsPaid", true);
		p.put("PaymentTime", now());
		JSONObject u = b.accounts.get(p.get("UserId"));
		switch (p.getString("Kind")) {
			case "order":
				for (Object id : p.getJSONArray("OrderIds")) {
					b.orders.paid(b.byId("orders", id), p.getIntValue("EnumPaymentWay"));
				}
				break;
			case "plus":
				u.put("IsPlus", true);
				break;
			case "bail":
				b.find("stores", "UserId", u.get("Id")).put("IsOpen", true);
				break;
			default:
				break;
		}
	}

	/** The user's payment order of this number and kind. */
	private JSONObject own(JSONObject u, String orderNumber, String kind) {
		JSONObject p = b.find("payments", "OrderNumber", orderNumber);
		if (p == null || !same(p.get("UserId"), u.get("Id")) || !kind.equals(p.getString("Kind"))) {
			throw new Backend.Fail("订单不存在");
		}
		return p;
	}

	/** Pays the user's payment order of this kind from the balance. */
	private JSONObject payBalance(Req r, String kind, String message) {
		JSONObject u = r.user();
		JSONObject p = own(u, r.need("orderNumber", "订单不存在"), kind);
		if (p.getBooleanValue("IsPaid")) {
			throw new Backend.Fail("该订单已支付");
		}
		b.wallet.change(u, -amount(p), PURPOSES.get(kind), "余额支付订单" + p.getString("OrderNumber"));
		p.put("EnumPaymentWay", 1);
		settle(p);
		return done(message);
	}

	private JSONObject vipRule(Req r) {
		boolean plus = r.user().getBooleanValue("IsPlus");
		return one("获取成功", row("Price", b.config.getString("VipPrice"), "IsCanBuy", !plus, "Rule", b.config.getString("vipRule"),
				"PlusStatus", plus ? "已开通" : "未开通"));
	}

	private JSONObject vipOrder(Req r) {
		JSONObject u = r.user();
		if (u.getBooleanValue("IsPlus")) {
			throw new Backend.Fail("您已开通PLUS会员");
		}
		return one("下单成功", create(u, "plus", b.config.getDoubleValue("VipPrice"), List.of(), r.i("EnumPaymentWay")));
	}

	private JSONObject realNameOrder(Req r) {
		JSONObject u = r.user();
		if (u.getBooleanValue("IsRealNameAuth")) {
			throw new Backend.Fail("您已通过实名认证");
		}
		String name = r.need("name", "请输入真实姓名");
		String idCardNo = r.s("IDCardNo");
		if (idCardNo.length() != 18) {
			throw new Backend.Fail("请输入正确的身份证号");
		}
		JSONObject order = create(u, "realname", b.config.getDoubleValue("RealNamePrice"), List.of(), r.i("EnumPaymentWay"));
		b.find("payments", "OrderNumber", order.get("OrderNumber")).fluentPut("RealName", name).put("IDCardNo", idCardNo);
		return one("下单成功", order);
	}

	/** After the fee is paid, verifies the user with the name and ID number of that order and gives the certify link. */
	private JSONObject zhiMa(Req r) {
		JSONObject u = r.user();
		JSONObject p = own(u, r.need("OrderNumber", "订单不存在"), "realname");
		if (!p.getBooleanValue("IsPaid")) {
			throw new Backend.Fail("请先支付认证费用");
		}
		u.put("IsRealNameAuth", true);
		u.put("RealName", p.get("RealName"));
		u.put("IDCardNo", p.get("IDCardNo"));
		u.put("RealNameAuthTime", now());
		return list("获取成功", List.of(b.url + "/zhima/certify?orderNumber=" + p.getString("OrderNumber")));
	}

	/** Applies for a store (again, after a rejection); an operator approves it by setting EnumVerifyStatus 2. */
	private JSONObject storeApply(Req r) {
		JSONObject u = r.user();
		JSONObject store = b.find("stores", "UserId", u.get("Id"));
		if (store != null && store.getIntValue("EnumVerifyStatus") != 3) {
			throw new Backend.Fail(store.getIntValue("EnumVerifyStatus") == 1 ? "您的申请正在审核中" : "您已开通店铺");
		}
		String name = r.need("name", "请输入真实姓名");
		if (r.s("idcardNo").length() != 18) {
			throw new Backend.Fail("请输入正确的身份证号");
		}
		JSONObject form = row("UserId", u.get("Id"), "Name", name + "的小店", "LogoImage", u.get("AvatarImage"), "Infor", r.s("info"),
				"Freight", 10, "FullMoney", 99, "RealName", name, "IDCardNo", r.s("idcardNo"), "Phone", r.need("phone", "请输入手机号"),
				"IDCardImage1", b.saveImage(r.need("idcard1", "请上传身份证正面照")),
				"IDCardImage2", b.saveImage(r.need("idcard2", "请上传身份证反面照")),
				"BusinessLicenceImage", b.saveImage(r.need("businessLicence", "请上传营业执照")), "EnumVerifyStatus", 1, "IsOpen", false);
		if (store == null) {
			b.add("stores", form);
		} else {
			store.putAll(form);
		}
		return done("申请已提交，请等待审核");
	}

	private JSONObject bailOrder(Req r) {
		JSONObject u = r.user();
		JSONObject store = b.find("stores", "UserId", u.get("Id"));
		if (store == null || store.getIntValue("EnumVerifyStatus") != 2) {
			throw new Backend.Fail("店铺尚未审核通过");
		}
		if (store.getBooleanValue("IsOpen")) {
			throw new Backend.Fail("保证金已缴纳");
		}
		return one("下单成功", create(u, "bail", b.config.getDoubleValue("BailPrice"), List.of(), r.i("payWay")));
	}
}
