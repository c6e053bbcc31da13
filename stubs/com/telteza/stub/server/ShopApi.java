// Stands in for the app's backend (the real server can't be had): the score shop. Goods come
// from the seed (their stock is kept here); redeeming costs the member's points, a lucky draw
// wins on every seed "luck_every"-th draw of a gift; orders, their delivery address, the invite
// count that waives postage, delivery addresses and comments on goods are stored. The score
// record lists what the points were earned (registration, newbie tasks) and spent on (orders,
// lost draws).
package com.telteza.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ShopApi implements BackendServer.Api {
	private final Store store;
	private final CampaignApi comments;
	/** Remaining stock per gift, from the seed's "num". */
	private final Map<Integer, Integer> stock = new HashMap<Integer, Integer>();
	private final Map<Integer, Integer> draws = new HashMap<Integer, Integer>();
	/** Draws that did not win: they cost points but make no order. */
	private final List<Store.Order> lostDraws = new ArrayList<Store.Order>();

	ShopApi(Store store) {
		this.store = store;
		this.comments = new CampaignApi(store);
		JSONArray goods = store.seedList("goods");
		for (int i = 0; i < goods.length(); i++) {
			stock.put(goods.optJSONObject(i).optInt("id"), goods.optJSONObject(i).optInt("num"));
		}
	}

	@Override
	public JSONObject handle(Req req) {
		String path = req.path;
		if (path.equals("/goods_list_url_v300")) {
			return goods(req);
		} else if (path.equals("/goods_comment_list_v300")) {
			int gid = req.num("aid", "goodsid");
			if (store.seedItem("goods", "id", gid) == null) {
				return Json.fail("no such gift");
			}
			return Json.ok(Json.obj("list", comments.reviews(store.goodsReviews, gid, req)));
		} else if (path.equals("/addcomment_goods_url_v300")) {
			return comments.addComment(req, store.goodsReviews, req.num("goodsid", "aid"), "goods");
		} else if (path.equals("/deleta_goods_comment_url_v300")) {
			return comments.deleteComment(req, store.goodsReviews);
		} else if (path.equals("/order_add_url_v300")) {
			return addOrder(req);
		} else if (path.equals("/order_list_url_v300")) {
			return orders(req);
		} else if (path.equals("/order_address_url_v300")) {
			return orderAddress(req);
		} else if (path.equals("/order_invite_url_v300")) {
			return invites(req);
		} else if (path.equals("/address_list_url_v300")) {
			return addresses(req);
		} else if (path.equals("/address_add_url_v300")) {
			return addAddress(req);
		} else if (path.equals("/address_delete_url_v300")) {
			return deleteAddress(req);
		} else if (path.equals("/score_record_url_v300")) {
			return scoreRecords(req);
		}
		return Json.fail("404", "unknown act " + req.act());
	}

	private JSONObject gift(JSONObject g) {
		return Json.obj("id", g.optInt("id"), "gid", g.optInt("id"), "name", g.optString("name"),
				"integral", g.optInt("integral"), "num", stock.get(g.optInt("id")), "type", g.optInt("type", 1),
				"price", g.optString("price", "0.00"), "postage", g.optString("postage", "0.00"),
				"remark", g.optString("remark"), "pic_url", g.optString("pic_url"),
				"thumbnail_url", g.optString("thumbnail_url"), "express", g.optInt("express"),
				"express_text", g.optInt("express") == 1 ? "delivered by post" : "no delivery",
				"status", 0, "status_text", "", "express_no", "", "order_no", "", "create_time", "",
				"username", "", "phone", "", "address", "");
	}

	private JSONObject goods(Req req) {
		List<JSONObject> all = new ArrayList<JSONObject>();
		JSONArray goods = store.seedList("goods");
		for (int i = 0; i < goods.length(); i++) {
			all.add(goods.optJSONObject(i));
		}
		Store.Key<JSONObject> id = new Store.Key<JSONObject>() {
			@Override
			public int of(JSONObject g) {
				return g.optInt("id");
			}
		};
		Store.sortDesc(all, id);
		JSONArray data = new JSONArray();
		for (JSONObject g : Store.page(all, id, req)) {
			data.put(gift(g));
		}
		return Json.ok(data);
	}

	private static final String[] STATUS_TEXT = {"waiting for the address", "waiting for delivery",
			"waiting for the postage"};

	private JSONObject order(Store.Order o) {
		JSONObject g = store.seedItem("goods", "id", o.gid);
		JSONObject row = g == null ? new JSONObject() : gift(g);
		Json.put(row, "id", o.id);
		Json.put(row, "gid", o.gid);
		Json.put(row, "num", o.num);
		Json.put(row, "status", o.status);
		Json.put(row, "status_text", o.status < STATUS_TEXT.length ? STATUS_TEXT[o.status] : "");
		Json.put(row, "order_no", o.orderNo);
		Json.put(row, "create_time", o.time);
		Json.put(row, "username", o.username);
		Json.put(row, "phone", o.phone);
		Json.put(row, "address", o.address);
		Json.put(row, "remark", o.remark);
		return row;
	}

	/** Fills the order's address from address_id or from the fields sent; false if there is none. */
	private boolean setAddress(Store.Order o, Req req) {
		if (req.num("address_id") > 0) {
			Store.Address a = store.addresses.get(req.num("address_id"));
			if (a == null || a.memberId != o.memberId) {
				return false;
			}
			o.username = a.contact;
			o.phone = a.phone;
			o.address = a.province + "," + a.city + "," + a.district + "," + a.address;
		} else {
			if (!req.has("address") || !req.has("username") || !req.has("phone")) {
				return false;
			}
			o.username = req.str("username").trim();
			o.phone = req.str("phone").trim();
			o.address = req.str("province", "").trim() + "," + req.str("city", "").trim() + ","
					+ req.str("area", "").trim() + "," + req.str("address").trim();
		}
		if (req.has("remark")) {
			o.remark = req.str("remark");
		}
		return true;
	}

	private static boolean hasPostage(JSONObject g) {
		try {
			return Double.parseDouble(g.optString("postage", "0")) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private JSONObject addOrder(Req req) {
		Store.Member m = store.member(req.me());
		if (m == null) {
			return Json.fail("please log in");
		}
		JSONObject g = store.seedItem("goods", "id", req.num("gid"));
		if (g == null) {
			return Json.fail("no such gift");
		}
		int gid = g.optInt("id");
		// A gift waiting for its postage is confirmed by a second add (OrderPayActivity).
		for (Store.Order o : store.orders.values()) {
			if (o.memberId == m.id && o.gid == gid && o.status == 2) {
				setAddress(o, req);
				o.status = 1;
				return done(o);
			}
		}
		int num = Math.max(1, req.num("num", 1));
		int cost = g.optInt("integral") * num;
		if (m.integral < cost) {
			return Json.fail("not enough points");
		}
		if (stock.get(gid) < num) {
			return Json.fail("300", "this gift is sold out");
		}
		m.integral -= cost;
		Store.Order o = new Store.Order();
		o.memberId = m.id;
		o.gid = gid;
		o.num = num;
		o.time = Store.now();
		if (g.optInt("type", 1) == 2) {
			int draw = draws.containsKey(gid) ? draws.get(gid) + 1 : 1;
			draws.put(gid, draw);
			int every = Math.max(1, g.optInt("luck_every", 1));
			if (draw % every != 0) {
				o.id = store.newId();
				lostDraws.add(o);
				return answer(Json.obj("luck", "0", "orderid", "0", "order_no", ""));
			}
			o.luck = 1;
			o.status = g.optInt("express") == 1 ? 0 : 1;
		} else {
			boolean addressed = setAddress(o, req);
			if (!addressed && g.optInt("express") == 1) {
				m.integral += cost;
				return Json.fail("a delivery address is needed");
			}
			o.luck = 1;
			o.status = hasPostage(g) ? 2 : 1;
		}
		stock.put(gid, stock.get(gid) - num);
		o.id = store.newId();
		o.orderNo = "O" + System.currentTimeMillis() + o.id;
		store.orders.put(o.id, o);
		return done(o);
	}

	private JSONObject done(Store.Order o) {
		return answer(Json.obj("order_no", o.orderNo, "orderid", String.valueOf(o.id), "luck", String.valueOf(o.luck)));
	}

	/** The order fields go under data and, for the lucky-draw screen, at the top level too. */
	private static JSONObject answer(JSONObject data) {
		JSONObject answer = Json.ok(data);
		Json.put(answer, "luck", Integer.parseInt(data.optString("luck")));
		Json.put(answer, "orderid", Integer.parseInt(data.optString("orderid")));
		Json.put(answer, "order_no", data.optString("order_no"));
		return answer;
	}

	private JSONObject orders(Req req) {
		if (store.member(req.me()) == null) {
			return Json.fail("please log in");
		}
		List<Store.Order> mine = new ArrayList<Store.Order>();
		for (Store.Order o : store.orders.values()) {
			if (o.memberId == req.me()) {
				mine.add(0, o);
			}
		}
		JSONArray data = new JSONArray();
		for (Store.Order o : Store.page(mine, new Store.Key<Store.Order>() {
			@Override
			public int of(Store.Order o) {
				return o.id;
			}
		}, req)) {
			data.put(order(o));
		}
		return Json.ok(data);
	}

	private JSONObject orderAddress(Req req) {
		Store.Order o = store.orders.get(req.num("orderid"));
		if (o == null || o.memberId != req.me()) {
			return Json.fail("no such order");
		}
		if (!setAddress(o, req)) {
			return Json.fail("a delivery address is needed");
		}
		if (o.status == 0) {
			JSONObject g = store.seedItem("goods", "id", o.gid);
			o.status = g != null && hasPostage(g) && g.optInt("type", 1) != 2 ? 2 : 1;
		}
		return Json.ok(order(o));
	}

	/** Friends who registered with the member's invitation code, against what the gift needs. */
	private JSONObject invites(Req req) {
		if (store.member(req.me()) == null) {
			return Json.fail("please log in");
		}
		JSONObject g = store.seedItem("goods", "id", req.num("gid"));
		if (g == null) {
			return Json.fail("no such gift");
		}
		int invited = 0;
		for (Store.Member m : store.members.values()) {
			if (m.invitedBy == req.me()) {
				invited++;
			}
		}
		int need = hasPostage(g) ? g.optInt("invite_need") : 0;
		return Json.ok(Json.obj("invite", Math.min(invited, need), "needcount", need));
	}

	private JSONObject addresses(Req req) {
		if (store.member(req.me()) == null) {
			return Json.fail("please log in");
		}
		JSONArray data = new JSONArray();
		for (Store.Address a : store.addresses.values()) {
			if (a.memberId == req.me()) {
				data.put(Json.obj("addressId", a.id, "id", a.id, "contact", a.contact, "phone", a.phone,
						"province", a.province, "city", a.city, "district", a.district, "address", a.address));
			}
		}
		return Json.ok(data);
	}

	private JSONObject addAddress(Req req) {
		if (store.member(req.me()) == null) {
			return Json.fail("please log in");
		}
		if (!req.has("username") || !req.has("phone") || !req.has("address")) {
			return Json.fail("name, phone and address are needed");
		}
		// An address sent with its id is an edit of that address.
		Store.Address a = store.addresses.get(req.num("id"));
		if (a == null || a.memberId != req.me()) {
			a = new Store.Address();
			a.id = store.newId();
			a.memberId = req.me();
		}
		a.contact = req.str("username").trim();
		a.phone = req.str("phone").trim();
		a.province = req.str("province", "").trim();
		a.city = req.str("city", "").trim();
		a.district = req.str("area", "").trim();
		a.address = req.str("address").trim();
		store.addresses.put(a.id, a);
		return Json.ok(Json.obj("addressId", a.id));
	}

	private JSONObject deleteAddress(Req req) {
		Store.Address a = store.addresses.get(req.num("id"));
		if (a == null || a.memberId != req.me()) {
			return Json.fail("no such address");
		}
		store.addresses.remove(a.id);
		return Json.ok();
	}

	/** The member's points now, and each change: spending newest first, then tasks and registration. */
	private JSONObject scoreRecords(Req req) {
		Store.Member m = store.member(req.me());
		if (m == null) {
			return Json.fail("please log in");
		}
		List<Store.Order> spent = new ArrayList<Store.Order>(lostDraws);
		spent.addAll(store.orders.values());
		Store.sortDesc(spent, new Store.Key<Store.Order>() {
			@Override
			public int of(Store.Order o) {
				return o.id;
			}
		});
		JSONArray list = new JSONArray();
		for (Store.Order o : spent) {
			if (o.memberId == m.id) {
				JSONObject g = store.seedItem("goods", "id", o.gid);
				String name = g == null ? "" : g.optString("name");
				String what = o.luck != 1 ? "Draw, no win: " : g != null && g.optInt("type", 1) == 2 ? "Draw won: " : "Redeemed: ";
				list.put(Json.obj("title", what + name,
						"integral", -(g == null ? 0 : g.optInt("integral")) * o.num, "time", o.time));
			}
		}
		JSONArray tasks = store.seedList("tasks");
		for (int i = 0; i < tasks.length(); i++) {
			JSONObject t = tasks.optJSONObject(i);
			if (m.tasksClaimed.contains(t.optInt("id"))) {
				list.put(Json.obj("title", "Newbie task: " + t.optString("name"), "integral", t.optInt("points"), "time", ""));
			}
		}
		list.put(Json.obj("title", "Registration", "integral", store.seed.optInt("register_points", 0), "time", ""));
		return Json.ok(Json.obj("integral", m.integral, "list", list));
	}
}
