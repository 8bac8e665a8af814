// Replacement of the app's backend for runs and tests here: categories, stores, goods with their specs, SKUs and stock, search, flash sales and points goods.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.Backend.list;
import static backend.Backend.money;
import static backend.Backend.one;
import static backend.Backend.row;
import static backend.Backend.same;

class Goods {
	private static final String[] PRICES = {"Price", "Price2", "Price3", "Price4", "Price5"};
	private final Backend b;

	Goods(Backend b) {
		this.b = b;
		b.on("Index012_GetAllCategoryList", r -> list("获取成功", b.table("categories")));
		b.on("Index021_GetCategoryList", r -> list("获取成功", b.table("preferredCategories")));
		b.on("Index013_GetStoreGoodsListByCategory", this::byCategory);
		b.on("Index022_GetGoosListByCategory", r -> list("获取成功",
				briefs(r.page(b.where("goods", g -> same(g.get("NiceChooseGoods"), r.s("CategoryId")))))));
		b.on("Index014_GetStoreInfo", r -> one("获取成功", shown(store(r.s("id")))));
		b.on("Index054_GetSearchStoreList", r -> {
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject s : r.page(b.where("stores", s -> s.getBooleanValue("IsOpen") && s.getString("Name").contains(r.s("keywords"))))) {
				found.add(shown(s));
			}
			return list("获取成功", found);
		});
		b.on("Index015_GetGoodsInfo", this::goodsInfo);
		b.on("Index016_GetSearchGoodsList", this::search);
		b.on("Index005_GetSpikeGoodsList", r -> activity(r, 1));
		b.on("Index006_GetActivityGoodsList", r -> activity(r, 2));
		b.on("Index008_GetIntegralGoodsList", r -> list("获取成功", r.page(b.table("integralGoods"))));
		b.on("Index009_GetIntegralGoodsInfo", this::integralGoodsInfo);
	}

	JSONObject get(Object id) {
		return b.byId("goods", id, "商品不存在或已下架");
	}

	/** The SKU of the goods with this id, or "请选择商品规格". */
	JSONObject sku(JSONObject g, Object specTypeId) {
		for (Object o : g.getJSONArray("SpecItemTypeList")) {
			if (same(((JSONObject) o).get("Id"), specTypeId)) {
				return (JSONObject) o;
			}
		}
		throw new Backend.Fail("请选择商品规格");
	}

	/** Fails with "商品库存不足" when the SKU has fewer than nums in stock. */
	static void checkStock(JSONObject sku, int nums) {
		if (nums > sku.getIntValue("Stock")) {
			throw new Backend.Fail("商品库存不足");
		}
	}

	JSONObject store(Object id) {
		return b.byId("stores", id, "店铺不存在");
	}

	/** What a store shows to everyone (its owner's papers stay out). */
	private static JSONObject shown(JSONObject store) {
		return row("Id", store.get("Id"), "Name", store.get("Name"), "LogoImage", store.get("LogoImage"), "Infor", store.get("Infor"));
	}

	/** The price of the SKU for the user's member level (level 0 pays Price, level 4 Price5). */
	double price(JSONObject g, JSONObject sku, JSONObject u) {
		int level = Math.min(Math.max(u.getIntValue("EnumUserLevel"), 0), PRICES.length - 1);
		return money(g.getDoubleValue(PRICES[level]) + sku.getDoubleValue("Add"));
	}

	private int stock(JSONObject g) {
		int stock = 0;
		for (Object o : g.getJSONArray("SpecItemTypeList")) {
			stock += ((JSONObject) o).getIntValue("Stock");
		}
		return stock;
	}

	/** The goods as the lists read them. */
	private List<JSONObject> briefs(List<JSONObject> goods) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject g : goods) {
			JSONObject v = row("Id", g.get("Id"), "DataId", g.get("Id"), "Title", g.get("Title"), "CoverImage", g.get("CoverImage"),
					"OriginPrice", g.get("OriginPrice"), "Stock", stock(g), "SaleNum", g.get("SaleNum"), "EnumGoodsGroup", g.get("EnumGoodsGroup"));
			for (String key : PRICES) {
				v.put(key, g.get(key));
			}
			list.add(v);
		}
		return list;
	}

	private JSONObject byCategory(Req r) {
		return list("获取成功", briefs(r.page(b.where("goods", g -> (r.i("categoryId") == 0 || same(g.get("CategoryId"), r.s("categoryId")))
				&& (r.i("storeId") == 0 || same(g.get("StoreId"), r.s("storeId")))))));
	}

	private JSONObject goodsInfo(Req r) {
		JSONObject g = get(r.need("id", "商品不存在或已下架"));
		JSONObject u = r.userOrNull();
		if (u != null) {
			b.favourites.browse(u, g);
		}
		JSONObject v = Backend.copy(g);
		v.put("ImageList", images(g));
		JSONArray types = new JSONArray();
		for (Object o : g.getJSONArray("SpecItemTypeList")) {
			JSONObject t = Backend.copy((JSONObject) o);
			for (String key : PRICES) {
				t.put(key, money(g.getDoubleValue(key) + t.getDoubleValue("Add")));
			}
			t.remove("Add");
			t.put("CoverImage", g.get("CoverImage"));
			t.put("GoodsId", g.get("Id"));
			types.add(t);
		}
		v.put("SpecItemTypeList", types);
		v.put("Stock", stock(g));
		v.put("IsCollection", u != null && b.favourites.collected(u, g.get("Id")));
		v.put("ExpireSeconds", g.getIntValue("ActivityId") == 1 ? toMidnight() : 0L);
		v.put("ServicePhone", b.config.getString("ServicePhone"));
		v.put("IsSale", true);
		return one("获取成功", v);
	}

	private static JSONArray images(JSONObject g) {
		JSONArray images = new JSONArray();
		for (Object path : g.getJSONArray("Images")) {
			images.add(row("OriginalPath", path, "ImageSrc", path, "ThumbPath", path));
		}
		return images;
	}

	/** Seconds until midnight, when today's flash sale ends. */
	private static long toMidnight() {
		return LocalDateTime.now().until(LocalDate.now().plusDays(1).atStartOfDay(), ChronoUnit.SECONDS);
	}

	/** Orders: 1 as listed, 2 best selling, 3 cheapest first, 4 dearest first. */
	private JSONObject search(Req r) {
		List<JSONObject> found = b.where("goods", g -> g.getString("Title").contains(r.s("keywords")));
		switch (r.s("orderby")) {
			case "2":
				found.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("SaleNum")).reversed());
				break;
			case "3":
				found.sort(Comparator.comparingDouble((JSONObject g) -> g.getDoubleValue("Price")));
				break;
			case "4":
				found.sort(Comparator.comparingDouble((JSONObject g) -> g.getDoubleValue("Price")).reversed());
				break;
			default:
				break;
		}
		return list("获取成功", briefs(r.page(found)));
	}

	/** The flash sale (1) or the activity (2) with a page of its goods. */
	private JSONObject activity(Req r, int id) {
		JSONObject a = b.byId("activities", id);
		return one("获取成功", row("EnumActivityStatus", 2, "ExpireSeconds", id == 1 ? toMidnight() : 0L,
				"ActivityName", a.get("ActivityName"), "GoodsList", briefs(r.page(b.where("goods", g -> g.getIntValue("ActivityId") == id)))));
	}

	JSONObject integralGoods(Object id) {
		return b.byId("integralGoods", id, "商品不存在或已下架");
	}

	private JSONObject integralGoodsInfo(Req r) {
		JSONObject v = Backend.copy(integralGoods(r.need("id", "商品不存在或已下架")));
		v.put("ImageList", images(v));
		v.put("IsCollection", false);
		v.put("ExpireSeconds", 0L);
		v.put("SpecItemList", new JSONArray());
		v.put("SpecItemTypeList", new JSONArray());
		return one("获取成功", v);
	}
}
