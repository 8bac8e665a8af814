// Replacement of the app's backend for runs and tests here: the users' messages, notices, help, single pages, feedback and customer service.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.done;
import static backend.Backend.list;
import static backend.Backend.newest;
import static backend.Backend.one;
import static backend.Backend.row;
import static backend.Backend.same;

/** Message groups: 1 notices, 2 the user's orders, 3 the orders of the user's store. */
class Messages {
	private final Backend b;

	Messages(Backend b) {
		this.b = b;
		b.on("Index024_GetMessageList", this::summary);
		b.on("Index025_GetMessageList", r -> {
			JSONObject u = r.user();
			return list("获取成功", r.page(newest(b.where("messages", m -> same(m.get("UserId"), u.get("Id"))
					&& same(m.get("EnumMessageGroup"), r.i("EnumMessageGroup"))))));
		});
		b.on("Index026_GetMessageInfo", r -> {
			JSONObject m = own(r.user(), r.s("id"));
			m.put("IsRead", true);
			return one("获取成功", m);
		});
		b.on("Index055_DeleteMessage", r -> {
			b.table("messages").remove(own(r.user(), r.s("id")));
			return done("删除成功");
		});
		b.on("Index003_GetNoticeList", r -> list("获取成功", r.page(newest(b.table("notices")))));
		b.on("Index004_GetNoticeInfo", r -> one("获取成功", article("notices", r.s("id"))));
		b.on("Integral023_GetHelpList", r -> list("获取成功", r.page(b.table("helps"))));
		b.on("Integral024_GetHelpInfo", r -> one("获取成功", article("helps", r.s("id"))));
		b.on("Session006_GetUserAgreement", r -> list("获取成功", List.of(b.config.getString("agreement"))));
		b.on("Session022_GetAboutUs", r -> one("获取成功", b.config.getJSONObject("aboutUs")));
		b.on("Session021_AddFeedBack", this::feedback);
		b.on("Session024_GetOnlineServiceInfo", r -> list("获取成功", b.where("onlineServices",
				s -> r.s("type").isEmpty() || same(s.get("EnumOnlineServiceType"), r.s("type")))));
		b.on("Session024_AddOnlineService", this::leaveMessage);
	}

	/** Sends the user a message of a group. */
	void send(Object userId, int group, String title, String text) {
		b.add("messages", row("UserId", userId, "EnumMessageGroup", group, "Title", title, "SubTitle", text,
				"Contents", "<p>" + text + "</p>", "CoverImage", "/images/msg.png", "IsRead", false));
	}

	int unread(JSONObject u) {
		return b.where("messages", m -> same(m.get("UserId"), u.get("Id")) && !m.getBooleanValue("IsRead")).size();
	}

	private JSONObject own(JSONObject u, Object id) {
		return b.own("messages", u, id, "消息不存在");
	}

	private JSONObject article(String table, Object id) {
		return b.byId(table, id, "内容不存在");
	}

	/** The newest message and whether any is unread, for groups 1-3 and the transfer requests. */
	private JSONObject summary(Req r) {
		JSONObject u = r.user();
		List<JSONObject> rows = new ArrayList<>();
		for (int group = 1; group <= 4; group++) {
			int g = group;
			List<JSONObject> found = g == 4 ? b.where("transferMsgs", m -> same(m.get("ToUserId"), u.get("Id")))
					: b.where("messages", m -> same(m.get("UserId"), u.get("Id")) && m.getIntValue("EnumMessageGroup") == g);
			boolean unread = false;
			for (JSONObject m : found) {
				unread |= !m.getBooleanValue("IsRead");
			}
			JSONObject last = found.isEmpty() ? null : found.get(found.size() - 1);
			String title = last == null ? "暂无消息" : g == 4 ? "您有新的享豆转让提醒" : last.getString("Title");
			rows.add(row("Title", title, "AddTime", last == null ? "" : last.get("AddTime"), "HasNoRead", unread));
		}
		return list("获取成功", rows);
	}

	private JSONObject feedback(Req r) {
		JSONObject u = r.user();
		String contents = r.need("contents", "请提供您宝贵的意见");
		b.add("feedbacks", row("UserId", u.get("Id"), "Contents", contents, "ImageUrl", b.saveImages(r.s("imagesUrl"))));
		return done("感谢您的反馈");
	}

	private JSONObject leaveMessage(Req r) {
		JSONObject u = r.user();
		b.add("onlineMessages", row("UserId", u.get("Id"), "Title", r.need("title", "请输入标题"), "Content", r.need("content", "请输入留言内容"),
				"ImageUrl", b.saveImages(r.s("imageUrl")), "Name", r.s("name"), "Phone", r.s("phone"), "EnumOnlineServiceType", r.s("enumOnlineServiceType")));
		return done("留言成功");
	}
}
