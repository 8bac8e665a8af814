// Replacement of the app's backend for runs and tests here: one request's parameters, its user by token, and paging.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The parameters of one request, as the app sends them (form body or query string). */
class Req {
	final Backend b;
	final Map<String, String> p;

	Req(Backend b, Map<String, String> p) {
		this.b = b;
		this.p = p;
	}

	/** The parameter, trimmed, or "" when it is missing. */
	String s(String key) {
		String value = p.get(key);
		return value == null || value.equals("null") ? "" : value.trim();
	}

	/** The parameter, or a failure with this message when it is empty. */
	String need(String key, String message) {
		if (s(key).isEmpty()) {
			throw new Backend.Fail(message);
		}
		return s(key);
	}

	int i(String key) {
		try {
			return Integer.parseInt(s(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	double d(String key) {
		try {
			return Double.parseDouble(s(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The logged-in user of the token, or null. */
	JSONObject userOrNull() {
		return s("token").isEmpty() ? null : b.find("users", "SessionToken", s("token"));
	}

	/** The logged-in user of the token, or a failure "请先登录". */
	JSONObject user() {
		JSONObject u = userOrNull();
		if (u == null) {
			throw new Backend.Fail(401, "请先登录");
		}
		return u;
	}

	/** The page of the list that pageIndex and pageSize ask for (pages count from 1). */
	<T> List<T> page(List<T> all) {
		int size = i("pageSize") > 0 ? i("pageSize") : 10;
		int from = (Math.max(i("pageIndex"), 1) - 1) * size;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}
}
