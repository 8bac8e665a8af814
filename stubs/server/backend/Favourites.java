// Replacement of the app's backend for runs and tests here: favourite goods and the browsing history (Index047, User008-User011).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.done;
import static backend.Backend.list;
import static backend.Backend.newest;
import static backend.Backend.row;
import static backend.Backend.same;

class Favourites {
	private final Backend b;

	Favourites(Backend b) {
		this.b = b;
		b.on("Index047_AddCollection", this::toggle);
		b.on("User010_GetMyCollectionList", r -> mine(r, "collections"));
		b.on("User008_GetUserBrowseRecordList", r -> mine(r, "browseRecords"));
		b.on("User011_DeleteMyCollection", r -> delete(r, "collections"));
		b.on("User009_DeleteBrowseRecord", r -> delete(r, "browseRecords"));
	}

	boolean collected(JSONObject u, Object goodsId) {
		return b.rowOf("collections", u, "GoodsId", goodsId) != null;
	}

	/** Puts the goods at the top of the user's history. */
	void browse(JSONObject u, JSONObject g) {
		b.table("browseRecords").remove(b.rowOf("browseRecords", u, "GoodsId", g.get("Id")));
		b.add("browseRecords", row("UserId", u.get("Id"), "GoodsId", g.get("Id")));
	}

	/** Adds the goods to the favourites, or takes it out when it is there. */
	private JSONObject toggle(Req r) {
		JSONObject u = r.user();
		JSONObject g = b.goods.get(r.need("goodsId", "商品不存在或已下架"));
		JSONObject row = b.rowOf("collections", u, "GoodsId", g.get("Id"));
		if (row != null) {
			b.table("collections").remove(row);
			return done("已取消收藏");
		}
		b.add("collections", row("UserId", u.get("Id"), "GoodsId", g.get("Id")));
		return done("收藏成功");
	}

	/** The rows with their goods, as GoodsInfo reads them: Id is the row, DataId the goods. */
	private JSONObject mine(Req r, String table) {
		JSONObject u = r.user();
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject x : r.page(newest(b.rowsOf(table, u)))) {
			JSONObject g = b.goods.get(x.get("GoodsId"));
			list.add(row("Id", x.get("Id"), "DataId", g.get("Id"), "EnumGoodsGroup", g.getString("EnumGoodsGroup"), "Title", g.get("Title"),
					"CoverImage", g.get("CoverImage"), "Price", g.get("Price"), "OriginPrice", g.get("OriginPrice"), "AddTime", x.get("AddTime")));
		}
		return list("获取成功", list);
	}

	private JSONObject delete(Req r, String table) {
		JSONObject u = r.user();
		List<JSONObject> rows = new ArrayList<>();
		for (String id : r.need("ids", "请选择要删除的商品").split(",")) {
			JSONObject x = b.byId(table, id.trim());
			if (x != null && same(x.get("UserId"), u.get("Id"))) {
				rows.add(x);
			}
		}
		b.table(table).removeAll(rows);
		return done("删除成功");
	}
}
