// Replacement of the app's backend for runs and tests here: the shopping cart (Index027, Index029-Index031).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.done;
import static backend.Backend.list;
import static backend.Backend.row;

class Cart {
	private final Backend b;

	Cart(Backend b) {
		this.b = b;
		b.on("Index027_AddUserCartInfo", this::add);
		b.on("Index029_GetUserCardList", this::cart);
		b.on("Index030_UpdateUserCartInfo", this::update);
		b.on("Index031_DeleteUserCartInfo", this::delete);
	}

	/** The user's cart item of this id. */
	JSONObject own(JSONObject u, Object id) {
		return b.own("cart", u, id, "购物车商品不存在");
	}

	private JSONObject add(Req r) {
		JSONObject u = r.user();
		JSONObject g = b.goods.get(r.need("goodsId", "商品不存在或已下架"));
		JSONObject sku = b.goods.sku(g, r.s("specTypeId"));
		int nums = Math.max(r.i("nums"), 1);
		JSONObject item = b.rowOf("cart", u, "SpecTypeId", sku.get("Id"));
		int total = nums + (item == null ? 0 : item.getIntValue("Nums"));
		Goods.checkStock(sku, total);
		if (item == null) {
			b.add("cart", row("UserId", u.get("Id"), "GoodsId", g.get("Id"), "SpecTypeId", sku.get("Id"), "Nums", total));
		} else {
			item.put("Nums", total);
		}
		return done("加入购物车成功");
	}

	/** The user's cart grouped by store. */
	private JSONObject cart(Req r) {
		JSONObject u = r.user();
		Map<Object, JSONObject> stores = new LinkedHashMap<>();
		for (JSONObject item : b.rowsOf("cart", u)) {
			JSONObject g = b.goods.get(item.get("GoodsId"));
			JSONObject sku = b.goods.sku(g, item.get("SpecTypeId"));
			JSONObject store = b.goods.store(g.get("StoreId"));
			JSONObject group = stores.computeIfAbsent(store.get("Id"), k -> row("StoreId", store.get("Id"), "StoreName", store.get("Name"),
					"FullMoney", store.get("FullMoney"), "Freight", store.get("Freight"), "GoodsList", new JSONArray()));
			group.getJSONArray("GoodsList").add(row("Id", item.get("Id"), "GoodsId", g.get("Id"), "Title", g.get("Title"),
					"CoverImage", g.get("CoverImage"), "PropertiesName", sku.get("PropertiesName"),
					"Price", b.goods.price(g, sku, u), "Nums", item.get("Nums")));
		}
		return list("获取成功", new ArrayList<>(stores.values()));
	}

	private JSONObject update(Req r) {
		JSONObject item = own(r.user(), r.need("id", "购物车商品不存在"));
		int nums = r.i("nums");
		if (nums < 1) {
			throw new Backend.Fail("受不了了，宝贝不能再减少了哦！");
		}
		Goods.checkStock(b.goods.sku(b.goods.get(item.get("GoodsId")), item.get("SpecTypeId")), nums);
		item.put("Nums", nums);
		return done("修改成功");
	}

	private JSONObject delete(Req r) {
		JSONObject u = r.user();
		List<JSONObject> items = new ArrayList<>();
		for (String id : r.need("ids", "请选择要删除的商品").split(",")) {
			items.add(own(u, id.trim()));
		}
		b.table("cart").removeAll(items);
		return done("删除成功");
	}
}
