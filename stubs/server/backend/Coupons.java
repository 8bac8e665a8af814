// Replacement of the app's backend for runs and tests here: coupon templates and the users' coupons (User004, User021, User022, Index050).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.done;
import static backend.Backend.list;
import static backend.Backend.newest;
import static backend.Backend.row;
import static backend.Backend.same;

class Coupons {
	private final Backend b;

	Coupons(Backend b) {
		this.b = b;
		b.on("User021_GetCouponList", r -> {
			JSONObject u = r.user();
			return list("获取成功", r.page(b.where("coupons", c -> b.rowOf("userCoupons", u, "CouponId", c.get("Id")) == null)));
		});
		b.on("User022_AddUserCoupon", this::claim);
		b.on("User004_GetUserCouponList", this::mine);
		b.on("Index050_GetCanUseCoupon", r -> {
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject c : usable(r.user())) {
				if (template(c).getDoubleValue("FullMoney") <= r.d("amount")) {
					found.add(view(c));
				}
			}
			return list("获取成功", found);
		});
	}

	private JSONObject template(JSONObject userCoupon) {
		return b.byId("coupons", userCoupon.get("CouponId"));
	}

	/** The user's coupon as CouponList reads it: the template's texts with the user coupon's Id and state. */
	private JSONObject view(JSONObject userCoupon) {
		JSONObject v = Backend.copy(template(userCoupon));
		v.put("Id", userCoupon.get("Id"));
		v.put("EnumCouponStatus", userCoupon.getIntValue("EnumCouponStatus"));
		return v;
	}

	/** The user's coupons not used yet. */
	List<JSONObject> usable(JSONObject u) {
		return b.where("userCoupons", c -> same(c.get("UserId"), u.get("Id")) && c.getIntValue("EnumCouponStatus") == 1);
	}

	private JSONObject claim(Req r) {
		JSONObject u = r.user();
		List<Object> ids = new ArrayList<>();
		for (String id : r.need("ids", "请选择要领取的优惠券").split(",")) {
			if (b.byId("coupons", id.trim()) == null || b.rowOf("userCoupons", u, "CouponId", id.trim()) != null) {
				throw new Backend.Fail("优惠券已领取或不存在");
			}
			ids.add(id.trim());
		}
		for (Object id : ids) {
			b.add("userCoupons", row("UserId", u.get("Id"), "CouponId", Integer.valueOf((String) id), "EnumCouponStatus", 1));
		}
		return done("领取成功");
	}

	/** The user's coupons: tag 1 not used, 2 used, anything else all. */
	private JSONObject mine(Req r) {
		JSONObject u = r.user();
		int tag = r.i("tag");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject c : newest(b.rowsOf("userCoupons", u))) {
			if (tag != 1 && tag != 2 || c.getIntValue("EnumCouponStatus") == tag) {
				found.add(view(c));
			}
		}
		return list("获取成功", r.page(found));
	}

	/** The user's usable coupon of this id for this amount, or null for none ("" or "0"). */
	JSONObject check(JSONObject u, String id, double amount) {
		if (id.isEmpty() || id.equals("0")) {
			return null;
		}
		JSONObject c = b.byId("userCoupons", id);
		if (c == null || !same(c.get("UserId"), u.get("Id")) || c.getIntValue("EnumCouponStatus") != 1
				|| template(c).getDoubleValue("FullMoney") > amount) {
			throw new Backend.Fail("优惠券不可用");
		}
		return c;
	}

	double subMoney(JSONObject userCoupon) {
		return template(userCoupon).getDoubleValue("SubMoney");
	}

	/** Makes the coupon of a cancelled order usable again. */
	void giveBack(Object userCouponId) {
		JSONObject c = userCouponId == null ? null : b.byId("userCoupons", userCouponId);
		if (c != null) {
			c.put("EnumCouponStatus", 1);
		}
	}
}
