// Replacement of the app's backend for runs and tests here: the balance and its ledger, withdrawals and payout accounts (User003, User023, User027, Integral004).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import static backend.Backend.done;
import static backend.Backend.list;
import static backend.Backend.money;
import static backend.Backend.newest;
import static backend.Backend.row;

class Wallet {
	private final Backend b;

	Wallet(Backend b) {
		this.b = b;
		b.on("User003_GetAccountRecordList", r -> {
			JSONObject u = r.user();
			return list("获取成功", r.page(newest(b.rowsOf("accountRecords", u))));
		});
		b.on("User027_GetWithdrawRule", r -> list("获取成功", List.of(b.config.getString("withdrawRule"))));
		b.on("User023_AddWithdrawRecord", this::withdraw);
		b.on("Integral004_UserAccount", this::accounts);
	}

	/** Moves the balance by delta with a ledger row; a debit above the balance fails with "余额不足". */
	void change(JSONObject u, double delta, String typeName, String remark) {
		double before = u.getDoubleValue("Balance");
		if (before + delta < -0.001) {
			throw new Backend.Fail("余额不足，请充值");
		}
		u.put("Balance", money(before + delta));
		b.add("accountRecords", row("UserId", u.get("Id"), "ChangeTypeName", typeName, "EnumMethodType", delta >= 0 ? 1 : 2,
				"ChangeBalance", money(Math.abs(delta)), "BeforeBalance", before, "AfterBalance", u.get("Balance"), "Remark", remark));
	}

	/** Withdraws to WeChat (1), a bank card (2) or Alipay (3): the amount leaves the balance and is frozen until paid out. */
	private JSONObject withdraw(Req r) {
		JSONObject u = r.user();
		double amount = money(r.d("amount"));
		if (amount <= 0) {
			throw new Backend.Fail("请输入提现金额");
		}
		String account;
		switch (r.i("enumWithdrawWay")) {
			case 1:
				account = r.need("wxNo", "请输入微信号");
				break;
			case 2:
				account = r.need("bankCardNo", "请输入银行卡号");
				break;
			case 3:
				account = r.need("alipayNo", "请输入支付宝账号");
				break;
			default:
				throw new Backend.Fail("请选择提现方式");
		}
		change(u, -amount, "提现", "提现到" + account);
		u.put("FreezeBalance", money(u.getDoubleValue("FreezeBalance") + amount));
		b.add("withdraws", row("UserId", u.get("Id"), "Amount", amount, "EnumWithdrawWay", r.i("enumWithdrawWay"), "Account", account,
				"BankOpen", r.s("bankOpen"), "BankOpenerName", r.s("bankOpenerName")));
		return done("提现申请已提交");
	}

	/** Sets the payout accounts the request sends; those it doesn't send stay as they were. */
	private JSONObject accounts(Req r) {
		JSONObject u = r.user();
		for (String field : new String[] {"BankCardNo", "AlipayNo", "WeChatNo", "BankOpen", "BankOpenerName"}) {
			String param = Character.toLowerCase(field.charAt(0)) + field.substring(1);
			if (r.p.containsKey(param)) {
				u.put(field, r.s(param));
			}
		}
		return done("绑定成功");
	}
}
