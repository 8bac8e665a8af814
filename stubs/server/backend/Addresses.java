// Replacement of the app's backend for runs and tests here: areas and the users' delivery addresses (User012-User018, Index010).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.done;
import static backend.Backend.list;
import static backend.Backend.row;
import static backend.Backend.same;

class Addresses {
	private final Backend b;

	Addresses(Backend b) {
		this.b = b;
		b.on("User014_GetAreaList", r -> list("获取成功", b.where("areas", a -> same(a.get("ParentId"), r.i("ParentID")))));
		b.on("User012_GetMyAddressList", r -> list("获取成功", views(b.rowsOf("addresses", r.user()))));
		b.on("User013_AddUserAddress", this::add);
		b.on("User016_UpdateAddressInfo", this::update);
		b.on("User017_DeleteAddressInfo", r -> {
			b.table("addresses").remove(own(r.user(), r.s("id")));
			return done("删除成功");
		});
		b.on("User018_SetAddressIsDefault", r -> {
			JSONObject u = r.user();
			makeDefault(u, own(u, r.s("id")));
			return done("设置成功");
		});
		b.on("Index010_GetAddressInfo", this::defaultAddress);
	}

	/** The user's address of this id, or "请选择收货地址". */
	JSONObject own(JSONObject u, Object id) {
		return b.own("addresses", u, id, "请选择收货地址");
	}

	private String areaName(Object id) {
		JSONObject area = b.byId("areas", id);
		return area == null ? "" : area.getString("Name");
	}

	/** The address with its area names, as AddressInfo reads it. */
	JSONObject view(JSONObject a) {
		JSONObject v = Backend.copy(a);
		v.put("ProvinceName", areaName(a.get("ProvinceId")));
		v.put("CityName", areaName(a.get("CityId")));
		v.put("DistrictName", areaName(a.get("DistrictId")));
		return v;
	}

	private List<JSONObject> views(List<JSONObject> addresses) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject a : addresses) {
			list.add(view(a));
		}
		return list;
	}

	/** The whole address in one line, as orders keep it. */
	String text(JSONObject a) {
		JSONObject v = view(a);
		return v.getString("ProvinceName") + v.getString("CityName") + v.getString("DistrictName") + a.getString("DetailAddress");
	}

	private void makeDefault(JSONObject u, JSONObject address) {
		for (JSONObject a : b.rowsOf("addresses", u)) {
			a.put("IsDefault", a == address);
		}
	}

	/** Reads the form of User013/User016 into the address. */
	private void fill(Req r, JSONObject a) {
		a.put("Name", r.need("name", "请填写收货人姓名"));
		a.put("Phone", r.need("phone", "请填写收货人手机号"));
		a.put("ProvinceId", r.need("provinceId", "请选择所在地区"));
		a.put("CityId", r.need("cityId", "请选择所在地区"));
		a.put("DistrictId", r.s("districtId"));
		a.put("DetailAddress", r.need("detailAddress", "请填写详细地址"));
	}

	private JSONObject add(Req r) {
		JSONObject u = r.user();
		JSONObject a = row("UserId", u.get("Id"), "IsDefault", false);
		fill(r, a);
		boolean first = b.rowsOf("addresses", u).isEmpty();
		b.add("addresses", a);
		if (first || r.s("isDefault").equals("1")) {
			makeDefault(u, a);
		}
		return done("添加成功");
	}

	private JSONObject update(Req r) {
		JSONObject u = r.user();
		JSONObject a = own(u, r.s("id"));
		JSONObject form = new JSONObject();
		fill(r, form);
		a.putAll(form);
		if (r.s("isDefault").equals("1")) {
			makeDefault(u, a);
		}
		return done("修改成功");
	}

	/** The default address, else the first one, else none. */
	private JSONObject defaultAddress(Req r) {
		List<JSONObject> addresses = b.rowsOf("addresses", r.user());
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject a : addresses) {
			if (a.getBooleanValue("IsDefault")) {
				found.add(view(a));
			}
		}
		if (found.isEmpty() && !addresses.isEmpty()) {
			found.add(view(addresses.get(0)));
		}
		return list("获取成功", found);
	}
}
