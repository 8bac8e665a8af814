// Replacement of the app's backend for runs and tests here: accounts, SMS codes, logins, passwords, third-party bindings and the user centre (SessionService, User001/User002, Index046's pay password check).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import static backend.Backend.done;
import static backend.Backend.one;
import static backend.Backend.row;

class Accounts {
	private static final String[] LEVELS = {"普通会员", "白银会员", "黄金会员", "白金会员", "钻石会员"};
	/** The user field holding the open id of each platform: 1 QQ, 2 WeChat, 3 Alipay. */
	private static final String[] OPEN_IDS = {"", "QQOpenID", "WxOpenID", "AlipayOpenID"};
	private final Backend b;

	Accounts(Backend b) {
		this.b = b;
		b.on("Session001_SendSMSCode", this::sendSmsCode);
		b.on("Session002_Register", this::register);
		b.on("Session003_Login", this::login);
		b.on("Session004_ResetPassword", this::resetPassword);
		b.on("Session008_OpenIDLogin", this::openIdLogin);
		b.on("Session009_VerifySmsCode", r -> {
			checkSms(r.need("phone", "请输入手机号"), 3, r.s("smsCode"));
			return done("验证成功");
		});
		b.on("Session010_BindPhone", this::bindPhone);
		b.on("Session011_UpdateUserPassword", this::updatePassword);
		b.on("Session012_SetPayPassword", r -> {
			r.user().put("PayPassword", r.need("paypassword", "请输入支付密码"));
			return done("支付密码设置成功");
		});
		b.on("Session013_UpdatePayPassword", this::updatePayPassword);
		b.on("Index046_VerifyPayPassword", r -> {
			if (!r.need("paypassword", "请输入支付密码").equals(r.user().getString("PayPassword"))) {
				throw new Backend.Fail("支付密码错误");
			}
			return done("验证成功");
		});
		b.on("Session014_UpdatePhone", this::updatePhone);
		b.on("Session015_QQBind", r -> bind(r, 1));
		b.on("Session016_QQUnBind", r -> unbind(r, 1));
		b.on("Session017_WxBind", r -> bind(r, 2));
		b.on("Session018_WxUnBind", r -> unbind(r, 2));
		b.on("Session019_AlipayBind", r -> bind(r, 3));
		b.on("Session020_AlipayUnBind", r -> unbind(r, 3));
		b.on("Session023_GetAppNewVersionNew", this::version);
		b.on("Session025_GetUserIsBind", this::isBind);
		b.on("User001_GetUserCenterInfo", r -> one("获取成功", view(r.user())));
		b.on("User002_UpdateUserInfo", this::updateUserInfo);
	}

	/** The user as the app's UsersInfo reads it: without the login password, with the counters. */
	JSONObject view(JSONObject u) {
		JSONObject v = Backend.copy(u);
		v.remove("UserPassword");
		v.remove("SignIns");
		JSONObject store = b.find("stores", "UserId", u.get("Id"));
		v.put("EnumVerifyStatus", store == null ? 0 : store.getIntValue("EnumVerifyStatus"));
		v.put("IsSeller", store != null && store.getBooleanValue("IsOpen"));
		v.put("UserLevelName", levelName(u));
		v.put("MessageCount", b.messages.unread(u));
		v.put("CouponCount", String.valueOf(b.coupons.usable(u).size()));
		return v;
	}

	static String levelName(JSONObject u) {
		return LEVELS[Math.min(Math.max(u.getIntValue("EnumUserLevel"), 0), LEVELS.length - 1)];
	}

	private JSONObject sendSmsCode(Req r) {
		String phone = r.need("phone", "请输入手机号");
		int method = r.i("method");
		if (!phone.matches("1\\d{10}")) {
			throw new Backend.Fail("请输入正确的手机号");
		}
		boolean known = b.find("users", "Phone", phone) != null;
		if ((method == 1 || method == 5) && known) {
			throw new Backend.Fail("该手机号已注册");
		}
		if (method == 2 && !known) {
			throw new Backend.Fail("该手机号尚未注册");
		}
		String key = phone + "|" + method;
		b.smsCodes.remove(key);
		b.smsCodes.put(key, String.format("%06d", b.random.nextInt(1000000)));
		return one("验证码已发送", row("Time", Backend.now()));
	}

	void checkSms(String phone, int method, String code) {
		if (code.isEmpty()) {
			throw new Backend.Fail("请输入短信验证码");
		}
		if (!code.equals(b.smsCodes.get(phone + "|" + method))) {
			throw new Backend.Fail("验证码错误");
		}
	}

	private JSONObject newUser(String phone, String password, String parentCode) {
		JSONObject u = b.add("users", row("Phone", phone, "UserPassword", password, "PayPassword", "",
				"NickName", phone.isEmpty() ? "新用户" : "用户" + phone.substring(phone.length() - 4), "AvatarImage", "",
				"Gender", "", "EnumUserLevel", "0", "IsPlus", false, "Balance", 0.0, "FreezeBalance", 0.0,
				"Integral", 0.0, "FreezeIntegral", 0, "Contribution", 0, "FreezeContribution", 0,
				"ParentCode", parentCode, "IsRealNameAuth", false, "RealName", "", "IDCardNo", "", "BankCardNo", "",
				"BankOpen", "", "BankOpenerName", "", "WeChatNo", "", "AlipayNo", "", "SignIns", new JSONArray()));
		u.put("IMUserName", "fx_" + u.get("Id"));
		u.put("IMUserPassword", "im_" + UUID.randomUUID().toString().substring(0, 8));
		String code;
		do {
			code = UUID.randomUUID().toString().replace("-", "").substring(0, 6).toUpperCase();
		} while (b.find("users", "InviteCode", code) != null);
		u.put("InviteCode", code);
		return u;
	}

	private JSONObject register(Req r) {
		String phone = r.need("phone", "请输入手机号");
		checkSms(phone, 1, r.s("smsCode"));
		if (b.find("users", "Phone", phone) != null) {
			throw new Backend.Fail("该手机号已注册");
		}
		String password = r.need("password", "请输入密码");
		if (b.find("users", "InviteCode", r.need("inviteCode", "请输入邀请码")) == null) {
			throw new Backend.Fail("邀请码不存在");
		}
		newUser(phone, password, r.s("inviteCode")).put("DeviceNo", r.s("DeviceNo"));
		return done("注册成功");
	}

	private JSONObject login(Req r) {
		JSONObject u = b.find("users", "Phone", r.need("phone", "请输入账号"));
		if (u == null) {
			throw new Backend.Fail("该账号尚未注册");
		}
		if (!r.s("password").equals(u.getString("UserPassword"))) {
			throw new Backend.Fail("账号或密码错误");
		}
		return loggedIn(u, r);
	}

	/** Gives the user a session token (kept while it exists) and answers the full user. */
	private JSONObject loggedIn(JSONObject u, Req r) {
		if (u.getString("SessionToken") == null) {
			u.put("SessionToken", UUID.randomUUID().toString().replace("-", ""));
		}
		u.put("DeviceNo", r.s("DeviceNo"));
		return one("登录成功", view(u));
	}

	private JSONObject resetPassword(Req r) {
		String phone = r.need("phone", "请输入手机号");
		checkSms(phone, 2, r.s("smsCode"));
		JSONObject u = b.find("users", "Phone", phone);
		if (u == null) {
			throw new Backend.Fail("该手机号尚未注册");
		}
		u.put("UserPassword", r.need("password", "请输入新密码"));
		return done("密码重置成功");
	}

	/** Logs in by open id; an open id that no phone account holds yet gets a new user and Code 201. */
	private JSONObject openIdLogin(Req r) {
		String field = OPEN_IDS[Math.min(Math.max(r.i("enumPlatformType"), 0), 3)];
		if (field.isEmpty()) {
			throw new Backend.Fail("不支持的登录方式");
		}
		String openId = r.need("openID", "授权失败");
		JSONObject u = b.find("users", field, openId);
		if (u == null) {
			u = newUser("", "", "");
			u.put(field, openId);
		}
		JSONObject reply = loggedIn(u, r);
		if (u.getString("Phone").isEmpty()) {
			reply.put("Code", 201);
			reply.put("Message", "请先绑定手机号");
		}
		return reply;
	}

	/** Gives the user of a first third-party login a phone, or joins it to the account of that phone. */
	private JSONObject bindPhone(Req r) {
		JSONObject u = r.user();
		String phone = r.need("phone", "请输入手机号");
		String password = r.need("password", "请输入密码");
		if (!b.smsCodes.containsKey(phone + "|3")) {
			throw new Backend.Fail("请先验证手机号");
		}
		JSONObject owner = b.find("users", "Phone", phone);
		if (owner != null && owner != u) {
			for (String field : OPEN_IDS) {
				if (!field.isEmpty() && u.get(field) != null) {
					owner.put(field, u.get(field));
				}
			}
			b.table("users").remove(u);
			u = owner;
		}
		u.put("Phone", phone);
		u.put("UserPassword", password);
		return done("绑定成功");
	}

	private JSONObject updatePassword(Req r) {
		JSONObject u = r.user();
		if (!r.s("oldPassword").equals(u.getString("UserPassword"))) {
			throw new Backend.Fail("原密码错误");
		}
		u.put("UserPassword", r.need("newPassword", "请输入新密码"));
		return done("修改成功");
	}

	private JSONObject updatePayPassword(Req r) {
		JSONObject u = r.user();
		checkSms(u.getString("Phone"), 4, r.s("smsCode"));
		u.put("PayPassword", r.need("password", "请输入支付密码"));
		return done("支付密码修改成功");
	}

	private JSONObject updatePhone(Req r) {
		JSONObject u = r.user();
		if (!r.need("password", "请输入登录密码").equals(u.getString("UserPassword"))) {
			throw new Backend.Fail("登录密码错误");
		}
		String phone = r.need("newPhone", "请输入新手机号");
		checkSms(phone, 5, r.s("smsCode"));
		if (b.find("users", "Phone", phone) != null) {
			throw new Backend.Fail("该手机号已注册");
		}
		u.put("Phone", phone);
		return done("手机号修改成功");
	}

	/** Binds the open id to the user; a user of an earlier first login that holds it gives it up. */
	private JSONObject bind(Req r, int platform) {
		JSONObject u = r.user();
		String openId = r.need("openID", "授权失败");
		JSONObject other = b.find("users", OPEN_IDS[platform], openId);
		if (other != null && other != u) {
			if (!other.getString("Phone").isEmpty()) {
				throw new Backend.Fail("该账号已绑定其他用户");
			}
			b.table("users").remove(other);
		}
		u.put(OPEN_IDS[platform], openId);
		return done("绑定成功");
	}

	private JSONObject unbind(Req r, int platform) {
		r.user().remove(OPEN_IDS[platform]);
		return done("解绑成功");
	}

	private JSONObject isBind(Req r) {
		JSONObject u = r.user();
		return one("获取成功", row("QQIsBind", u.get("QQOpenID") != null, "WxIsBind", u.get("WxOpenID") != null,
				"AlipayIsBind", u.get("AlipayOpenID") != null));
	}

	private JSONObject updateUserInfo(Req r) {
		JSONObject u = r.user();
		String nickName = r.need("nickName", "请输入昵称");
		String gender = r.s("gender");
		if (!gender.equals("1") && !gender.equals("2")) {
			throw new Backend.Fail("请选择性别");
		}
		String avatar = b.saveImage(r.s("avatarImage"));
		if (!avatar.isEmpty()) {
			u.put("AvatarImage", avatar);
		}
		u.put("NickName", nickName);
		u.put("Gender", gender.equals("1") ? "男" : "女");
		u.put("EnumGenderType", gender);
		return done("修改成功");
	}

	/** The newest version; the app opens its download link as it is, so the link is a full URL. */
	private JSONObject version(Req r) {
		JSONObject v = Backend.copy(b.config.getJSONObject("version"));
		v.put("AndroidFilePath", b.url + v.getString("AndroidFilePath"));
		return one("获取成功", v);
	}

	/** The user of this id. */
	JSONObject get(Object id) {
		return b.byId("users", id, "用户不存在");
	}
}
