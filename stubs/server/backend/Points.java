// Replacement of the app's backend for runs and tests here: points (享豆) and contribution ledgers, daily sign-in, points cards, the team, invitations and sharing (with a QR picture of each user's invite link).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static backend.Backend.done;
import static backend.Backend.list;
import static backend.Backend.money;
import static backend.Backend.newest;
import static backend.Backend.one;
import static backend.Backend.row;
import static backend.Backend.same;

class Points {
	private final Backend b;

	Points(Backend b) {
		this.b = b;
		b.on("Index048_GetSignInRecord", this::signInRecord);
		b.on("Index049_UserSignIn", this::signIn);
		b.on("Index052_GetSignInRule", r -> list("获取成功", List.of(b.config.getString("signInRule"))));
		b.on("Index011_GetIntegralRule", r -> list("获取成功", List.of(b.config.getString("integralRule"))));
		b.on("Integral029_GetIntegralTransferRule", r -> one("获取成功", row("Contents", b.config.getString("transferRule"))));
		b.on("Integral011_GetSinglePageInfo", r -> one("获取成功", row("Contents", b.config.getString("servicePage"))));
		b.on("Integral017_GetMyIntegralRecord", r -> records(r, "integralRecords"));
		b.on("Integral019_GetContributionRecord", r -> records(r, "contributionRecords"));
		b.on("Integral013_GetUserIntegralCard", this::cardCounts);
		b.on("Integral014_GetIntegralCard", this::redeem);
		b.on("Integral001_GetUserIntegralCardList", this::ownedCards);
		b.on("Integral002_AddUserCardRecordInfo", this::startCards);
		b.on("Integral012_GetUserIntegralCardInfo", this::cardsOfLevel);
		b.on("Integral020_CardToIntegral", this::cardToPoints);
		b.on("Integral015_GetMyTeam", this::teamTotal);
		b.on("Integral016_GetMyTeamDataList", this::team);
		b.on("User025_GetInviteRecord", this::team);
		b.on("User024_GetShareInfo", this::share);
	}

	/** Moves the user's points by delta with a ledger row; spending more than there is fails with "享豆不足". */
	void change(JSONObject u, double delta, String typeName, String remark) {
		if (u.getDoubleValue("Integral") + delta < -0.001) {
			throw new Backend.Fail("享豆不足");
		}
		u.put("Integral", money(u.getDoubleValue("Integral") + delta));
		b.add("integralRecords", row("UserId", u.get("Id"), "IntegralTypeName", typeName, "EnumMethodType", delta >= 0 ? 1 : 2,
				"ChangeIntegral", money(Math.abs(delta)), "Remark", remark));
	}

	void contribution(JSONObject u, double delta, String typeName, String remark) {
		u.put("Contribution", money(u.getDoubleValue("Contribution") + delta));
		b.add("contributionRecords", row("UserId", u.get("Id"), "ContributionTypeName", typeName, "EnumMethodType", delta >= 0 ? 1 : 2,
				"ChangeContribution", money(Math.abs(delta)), "Remark", remark));
	}

	private JSONObject records(Req r, String table) {
		JSONObject u = r.user();
		return list("获取成功", r.page(newest(b.rowsOf(table, u))));
	}

	/** This month's days up to today with the days signed in, and the run of days up to today. */
	private JSONObject signInRecord(Req r) {
		JSONObject u = r.user();
		JSONArray days = u.getJSONArray("SignIns");
		LocalDate today = LocalDate.now();
		JSONArray month = new JSONArray();
		for (LocalDate d = today.withDayOfMonth(1); !d.isAfter(today); d = d.plusDays(1)) {
			month.add(row("Day", String.valueOf(d.getDayOfMonth()), "DayStr", d.toString(), "IsSignIn", days.contains(d.toString())));
		}
		int run = 0;
		for (LocalDate d = days.contains(today.toString()) ? today : today.minusDays(1); days.contains(d.toString()); d = d.minusDays(1)) {
			run++;
		}
		return one("获取成功", row("ContinuityDays", run, "Count", days.size(),
				"Integral", java.math.BigDecimal.valueOf(u.getDoubleValue("Integral")).stripTrailingZeros().toPlainString(),
				"IsSignIn", String.valueOf(days.contains(today.toString())), "SignInIntegral", b.config.get("SignInIntegral"), "SignInList", month));
	}

	private JSONObject signIn(Req r) {
		JSONObject u = r.user();
		String today = LocalDate.now().toString();
		if (u.getJSONArray("SignIns").contains(today)) {
			throw new Backend.Fail("今天已经签到过了");
		}
		u.getJSONArray("SignIns").add(today);
		int points = b.config.getIntValue("SignInIntegral");
		change(u, points, "签到奖励", "每日签到");
		return done("签到成功，获得" + points + "享豆");
	}

	// ---------------------------------------------------------------- cards (1 白银, 2 黄金, 3 白金, 4 钻石)

	/** The user's cards not yet used up (status 1 not started, 2 producing), of one level or of all (0). */
	private List<JSONObject> cards(JSONObject u, int level) {
		return b.where("cards", c -> same(c.get("UserId"), u.get("Id")) && c.getIntValue("EnumCardStatus") <= 2
				&& (level == 0 || c.getIntValue("EnumCardLevel") == level));
	}

	private JSONObject cardCounts(Req r) {
		JSONObject u = r.user();
		JSONObject counts = new JSONObject(true);
		for (JSONObject level : b.table("cardLevels")) {
			counts.put(level.getString("Key"), row("Price", level.get("Price"), "Count", cards(u, level.getIntValue("Id")).size()));
		}
		return one("获取成功", counts);
	}

	/** Buys a card of a level with points. */
	private JSONObject redeem(Req r) {
		JSONObject u = r.user();
		JSONObject level = b.byId("cardLevels", r.need("enumCardLevel", "请选择享豆卡"), "请选择享豆卡");
		change(u, -level.getDoubleValue("Price"), "兑换享豆卡", "兑换" + level.getString("Name"));
		b.add("cards", row("CardNo", b.number("KA"), "UserId", u.get("Id"), "EnumCardLevel", level.get("Id"), "EnumCardStatus", 1,
				"Price", level.get("Price"), "TotalIntegral", level.get("TotalIntegral"), "SurplusIntegral", level.get("TotalIntegral"),
				"Days", level.get("Days")));
		return done("兑换成功");
	}

	private JSONObject ownedCards(Req r) {
		JSONObject u = r.user();
		JSONObject v = new JSONObject(true);
		for (int level = 1; level <= 4; level++) {
			v.put("dt" + level, cards(u, level));
		}
		double surplus = 0;
		for (JSONObject c : cards(u, 0)) {
			surplus += c.getDoubleValue("SurplusIntegral");
		}
		v.put("SurplusIntegral", money(surplus));
		return one("获取成功", v);
	}

	/** Starts the chosen cards not started yet. */
	private JSONObject startCards(Req r) {
		JSONObject u = r.user();
		List<JSONObject> chosen = new ArrayList<>();
		for (String id : r.s("ids").split(",")) {
			JSONObject c = b.byId("cards", id.trim());
			if (c != null && same(c.get("UserId"), u.get("Id")) && c.getIntValue("EnumCardStatus") == 1) {
				chosen.add(c);
			}
		}
		if (chosen.isEmpty()) {
			throw new Backend.Fail("请选择积分卡");
		}
		for (JSONObject c : chosen) {
			c.put("EnumCardStatus", 2);
		}
		return done("已开始挖矿");
	}

	private JSONObject cardsOfLevel(Req r) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject c : r.page(newest(cards(r.user(), r.i("level"))))) {
			JSONObject v = Backend.copy(c);
			v.put("IsCanSale", String.valueOf(c.getIntValue("EnumCardStatus") != 1));
			list.add(v);
		}
		return list("获取成功", list);
	}

	/** Turns a card not started back into the points it cost. */
	private JSONObject cardToPoints(Req r) {
		JSONObject u = r.user();
		JSONObject c = b.byId("cards", r.s("id"));
		if (c == null || !same(c.get("UserId"), u.get("Id")) || c.getIntValue("EnumCardStatus") != 1) {
			throw new Backend.Fail("该卡不能兑换");
		}
		c.put("EnumCardStatus", 4);
		change(u, c.getDoubleValue("Price"), "享豆卡兑换", "卡号" + c.getString("CardNo") + "兑换享豆");
		return done("兑换成功");
	}

	// ---------------------------------------------------------------- team

	/** The users the user invited (level 1) or they invited in turn (level 2). */
	private List<JSONObject> members(JSONObject u, int level) {
		List<JSONObject> first = b.where("users", x -> same(x.get("ParentCode"), u.get("InviteCode")));
		if (level == 1) {
			return first;
		}
		List<JSONObject> second = new ArrayList<>();
		for (JSONObject m : first) {
			second.addAll(b.where("users", x -> same(x.get("ParentCode"), m.get("InviteCode"))));
		}
		return second;
	}

	private JSONObject teamTotal(Req r) {
		JSONObject u = r.user();
		List<JSONObject> all = members(u, 1);
		all.addAll(members(u, 2));
		double integral = 0;
		for (JSONObject m : all) {
			integral += m.getDoubleValue("Integral");
		}
		return one("获取成功", row("TotalCount", all.size(), "Integral", money(integral)));
	}

	private JSONObject team(Req r) {
		List<JSONObject> members = members(r.user(), r.i("level") == 2 ? 2 : 1);
		List<JSONObject> page = new ArrayList<>();
		for (JSONObject m : r.page(members)) {
			String phone = m.getString("Phone");
			page.add(row("Id", m.get("Id"), "NickName", m.get("NickName"), "UserLevelName", Accounts.levelName(m),
					"Phone", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone,
					"SurplusIntegral", m.get("Integral"), "IsRealNameAuth", m.getBooleanValue("IsRealNameAuth")));
		}
		return one("获取成功", row("TeamCount", members.size(), "DataList", page));
	}

	private JSONObject share(Req r) {
		// Goods details ask for it before any login: a visitor shares the plain link.
		JSONObject u = r.userOrNull();
		String code = u == null ? "" : u.getString("InviteCode");
		JSONObject share = b.config.getJSONObject("share");
		return one("获取成功", row("Title", share.get("Title"), "SubTitle", share.get("SubTitle"), "Image", b.url + share.getString("Image"),
				"QRCode", "/qrcode/" + code + ".png", "Url", inviteUrl(code), "InviteCode", code));
	}

	private String inviteUrl(String code) {
		return b.url + "/register?inviteCode=" + code;
	}

	/** A QR picture (PNG) of the invite link of this invite code, served at the share info's QRCode path. */
	byte[] qrCode(String code) throws IOException {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(inviteUrl(code), BarcodeFormat.QR_CODE, 240, 240);
			return Backend.png(matrix.getWidth(), matrix.getHeight(), (x, y) -> matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
		} catch (WriterException e) {
			throw new IOException(e);
		}
	}
}
