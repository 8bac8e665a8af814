// Replacement of the app's backend for runs and tests here: the points transfer market (posts, requests, agreement, double confirmation).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.done;
import static backend.Backend.list;
import static backend.Backend.newest;
import static backend.Backend.now;
import static backend.Backend.row;
import static backend.Backend.same;

/**
 * A post (table transfers) is made by FromUser: type 1 asks for points, type 2 offers them. Another
 * user answers it (a request in transferMsgs for the poster); when the poster agrees, that user
 * becomes ToUser and the record waits for both to confirm (status 2); then the points move from the
 * giver (ToUser for type 1, FromUser for type 2) and the record is done (status 3). Status 4 is
 * cancelled.
 */
class Transfers {
	private final Backend b;

	Transfers(Backend b) {
		this.b = b;
		b.on("Integral005_AddTransferRecordInfo2", this::post);
		b.on("Integral006_GetTransferRecordList", r -> list("获取成功", views(r.page(newest(b.where("transfers",
				t -> t.getIntValue("EnumTransferStatus") == 1 && same(t.get("EnumTransferType"), r.i("EnumTransferType"))))), null)));
		b.on("Integral010_GetMyTransferRecordList", this::mine);
		b.on("Integral007_AddIntegralTransferInfo", this::answer);
		b.on("Integral008_GetIntegralTransferList", this::requests);
		b.on("Integral009_UpdateIntegralTransferInfo", r -> decide(r, true));
		b.on("Integral026_UpdateIntegralTransferFail", r -> decide(r, false));
		b.on("Integral010_UpdateTransferRecord", this::confirm);
		b.on("Integral028_CancelIntegralTransferRecord", this::cancel);
	}

	private JSONObject record(Object id) {
		return b.byId("transfers", id, "该信息不存在");
	}

	private JSONObject post(Req r) {
		JSONObject u = r.user();
		int type = r.i("EnumTransferType");
		if (type != 1 && type != 2) {
			throw new Backend.Fail("请选择交易类型");
		}
		int integral = r.i("Integral");
		if (integral <= 0) {
			throw new Backend.Fail("请输入享豆数量");
		}
		if (type == 2 && u.getDoubleValue("Integral") < integral) {
			throw new Backend.Fail("享豆不足");
		}
		b.add("transfers", row("FromUserId", u.get("Id"), "ToUserId", "", "EnumTransferType", type, "EnumTransferStatus", 1,
				"Integral", integral, "FinalIntegral", 0, "LinkPhone", r.need("linkPhone", "请填写联系方式"), "Remark", r.s("Remark"),
				"FromUserIsConfirm", false, "ToUserIsConfirm", false));
		return done("发布成功");
	}

	/** The record as TransferRecordList reads it, for the user me (null on the public market). */
	private List<JSONObject> views(List<JSONObject> records, JSONObject me) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject t : records) {
			JSONObject v = Backend.copy(t);
			for (String side : new String[] {"From", "To"}) {
				JSONObject u = b.byId("users", t.get(side + "UserId"));
				v.put(side + "UserAvatar", u == null ? "" : u.get("AvatarImage"));
				v.put(side + "UserNickName", u == null ? "" : u.get("NickName"));
				v.put(side + "IMUserName", u == null ? "" : u.get("IMUserName"));
			}
			v.put("IsMyRecord", me != null && (same(t.get("FromUserId"), me.get("Id")) || same(t.get("ToUserId"), me.get("Id"))));
			int done = b.where("transfers", x -> x.getIntValue("EnumTransferStatus") == 3
					&& (same(x.get("FromUserId"), t.get("FromUserId")) || same(x.get("ToUserId"), t.get("FromUserId")))).size();
			v.put("IsShowCreditScore", true);
			v.put("FinishCount", String.valueOf(done));
			v.put("BreakCount", "0");
			long left = b.config.getLongValue("TransferConfirmSeconds") - Backend.secondsSince(t.getString("AgreeTime"));
			v.put("ExpireSeconds", t.getIntValue("EnumTransferStatus") == 2 ? Math.max(left, 0) : 0);
			list.add(v);
		}
		return list;
	}

	private JSONObject mine(Req r) {
		JSONObject u = r.user();
		int type = r.s("EnumTransferType").isEmpty() ? 2 : r.i("EnumTransferType");
		int status = r.s("EnumTransferStatus").isEmpty() ? 1 : r.i("EnumTransferStatus");
		return list("获取成功", views(r.page(newest(b.where("transfers", t -> t.getIntValue("EnumTransferType") == type
				&& t.getIntValue("EnumTransferStatus") == status
				&& (same(t.get("FromUserId"), u.get("Id")) || same(t.get("ToUserId"), u.get("Id")))))), u));
	}

	/** Answers a post with an amount: the poster gets a request to agree to. */
	private JSONObject answer(Req r) {
		JSONObject u = r.user();
		JSONObject t = record(r.s("id"));
		if (t.getIntValue("EnumTransferStatus") != 1) {
			throw new Backend.Fail("该信息已被处理");
		}
		if (same(t.get("FromUserId"), u.get("Id"))) {
			throw new Backend.Fail("不能和自己交易");
		}
		int integral = r.i("integral");
		if (integral <= 0) {
			throw new Backend.Fail("请填写享豆数量");
		}
		if (integral > t.getIntValue("Integral")) {
			throw new Backend.Fail("超出可交易的享豆数量");
		}
		boolean gives = t.getIntValue("EnumTransferType") == 1;
		if (gives && u.getDoubleValue("Integral") < integral) {
			throw new Backend.Fail("享豆不足");
		}
		b.add("transferMsgs", row("RecordId", t.get("Id"), "FromUserId", u.get("Id"), "ToUserId", t.get("FromUserId"),
				"Integral", integral, "Remark", r.s("remark"), "EnumTransferMsgType", gives ? 1 : 2, "EnumTransferAgreeStatus", 0, "IsRead", false));
		return done("已申请，等待对方确认");
	}

	/** The requests to the user, as MsgList reads them; listing them reads them. */
	private JSONObject requests(Req r) {
		JSONObject u = r.user();
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject m : r.page(newest(b.where("transferMsgs", m -> same(m.get("ToUserId"), u.get("Id")))))) {
			JSONObject from = b.accounts.get(m.get("FromUserId"));
			JSONObject v = Backend.copy(m);
			v.put("CoverImage", from.get("AvatarImage"));
			v.put("FromUserNickName", from.get("NickName"));
			v.put("Title", from.getString("NickName") + (m.getIntValue("EnumTransferMsgType") == 1 ? "申请转让" : "申请索取")
					+ m.getIntValue("Integral") + "享豆" + (m.getString("Remark").isEmpty() ? "" : "：" + m.getString("Remark")));
			v.put("IsShowButton", m.getIntValue("EnumTransferAgreeStatus") == 0);
			list.add(v);
			m.put("IsRead", true);
		}
		return list("获取成功", list);
	}

	/** The poster agrees (the record waits for both confirmations) or refuses a request. */
	private JSONObject decide(Req r, boolean agree) {
		JSONObject u = r.user();
		JSONObject m = b.byId("transferMsgs", r.s("id"));
		if (m == null || !same(m.get("ToUserId"), u.get("Id")) || m.getIntValue("EnumTransferAgreeStatus") != 0) {
			throw new Backend.Fail("该信息已被处理");
		}
		if (!agree) {
			m.put("EnumTransferAgreeStatus", 2);
			return done("已拒绝");
		}
		JSONObject t = record(m.get("RecordId"));
		if (t.getIntValue("EnumTransferStatus") != 1) {
			throw new Backend.Fail("该信息已被处理");
		}
		t.put("ToUserId", m.get("FromUserId"));
		t.put("Integral", m.get("Integral"));
		t.put("EnumTransferStatus", 2);
		t.put("AgreeTime", now());
		m.put("EnumTransferAgreeStatus", 1);
		for (JSONObject other : b.where("transferMsgs", x -> same(x.get("RecordId"), t.get("Id")) && x.getIntValue("EnumTransferAgreeStatus") == 0)) {
			other.put("EnumTransferAgreeStatus", 2);
		}
		return done("已同意，请双方再次确认");
	}

	/** One side confirms; with both confirmations the points move from the giver to the other. */
	private JSONObject confirm(Req r) {
		JSONObject u = r.user();
		JSONObject t = record(r.s("id"));
		boolean from = same(t.get("FromUserId"), u.get("Id"));
		if (t.getIntValue("EnumTransferStatus") != 2 || !from && !same(t.get("ToUserId"), u.get("Id"))) {
			throw new Backend.Fail("该信息已被处理");
		}
		boolean both = from ? t.getBooleanValue("ToUserIsConfirm") : t.getBooleanValue("FromUserIsConfirm");
		if (both) {
			boolean toGives = t.getIntValue("EnumTransferType") == 1;
			JSONObject giver = b.accounts.get(t.get(toGives ? "ToUserId" : "FromUserId"));
			JSONObject taker = b.accounts.get(t.get(toGives ? "FromUserId" : "ToUserId"));
			int integral = t.getIntValue("Integral");
			b.points.change(giver, -integral, "享豆转出", "转让给" + taker.getString("NickName"));
			b.points.change(taker, integral, "享豆转入", "来自" + giver.getString("NickName"));
			t.put("EnumTransferStatus", 3);
			t.put("FinalIntegral", integral);
			t.put("FinishTime", now());
		}
		t.put(from ? "FromUserIsConfirm" : "ToUserIsConfirm", true);
		return done(both ? "交易成功" : "已确认，等待对方确认");
	}

	private JSONObject cancel(Req r) {
		JSONObject t = record(r.s("id"));
		if (!same(t.get("FromUserId"), r.user().get("Id")) || t.getIntValue("EnumTransferStatus") != 1) {
			throw new Backend.Fail("该信息不能取消");
		}
		t.put("EnumTransferStatus", 4);
		return done("已取消");
	}
}
