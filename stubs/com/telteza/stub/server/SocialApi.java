// Stands in for the app's backend (the real server can't be had): follows (follow / unfollow,
// following and fans lists, new fans), search (members, labels, the mark list of the tag screen)
// and the message centre (unread counters, likes, comments, system notices, community log).
package com.telteza.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class SocialApi implements BackendServer.Api {
	private final Store store;

	SocialApi(Store store) {
		this.store = store;
	}

	@Override
	public JSONObject handle(Req req) {
		String path = req.path;
		if (path.equals("/attention_url_v300")) {
			return follow(req);
		} else if (path.equals("/attention_list_url_v300")) {
			return following(req);
		} else if (path.equals("/fanlist_url_v300")) {
			return fans(req, false);
		} else if (path.equals("/get_fans_url_v300")) {
			return fans(req, true);
		} else if (path.equals("/member_search_url_v300")) {
			return searchMembers(req);
		} else if (path.equals("/picture_mark_url_v300")) {
			return searchMarks(req, "max_id");
		} else if (path.equals("/mark_list_url_v300")) {
			return searchMarks(req, null);
		} else if (path.equals("/member_url_v300")) {
			return counters(req);
		} else if (path.equals("/get_like_url_v300")) {
			return likes(req);
		} else if (path.equals("/get_comment_url_v300")) {
			return comments(req);
		} else if (path.equals("/notice_url_v300")) {
			return notices(req);
		} else if (path.equals("/system_bbslog_v300")) {
			return bbsLog(req);
		} else if (path.equals("/cute_url")) {
			return legacy(req);
		}
		return Json.fail("404", "unknown act " + req.act());
	}

	/** The acts of the old catch-all address that have no newer address. */
	private JSONObject legacy(Req req) {
		String act = req.act();
		if ("SaveUserDeviceToken".equals(act)) {
			Store.Member m = store.member(req.me());
			if (m != null) {
				m.deviceToken = req.str("deviceToken", "");
			}
			return Json.ok();
		} else if ("PersonExit".equals(act)) {
			Store.Member m = store.member(req.me());
			if (m != null) {
				m.deviceToken = "";
			}
			return Json.ok();
		}
		return Json.fail("404", "unknown act " + act);
	}

	// ---- follows

	private JSONObject follow(Req req) {
		int me = req.me();
		int target = req.num("attid", "attentionmemberid", "Attentionmemberid");
		if (store.member(me) == null) {
			return Json.fail("please log in");
		}
		if (store.member(target) == null) {
			return Json.fail("no such member");
		}
		if (target == me) {
			return Json.fail("you can't follow yourself");
		}
		String state = req.str("state", req.str("State", "add"));
		Store.Follow existing = null;
		for (Store.Follow f : store.follows) {
			if (f.memberId == me && f.targetId == target) {
				existing = f;
			}
		}
		if ("cancel".equals(state)) {
			if (existing == null) {
				return Json.fail("not followed");
			}
			store.follows.remove(existing);
		} else {
			if (existing != null) {
				return Json.fail("already followed");
			}
			Store.Follow f = new Store.Follow();
			f.id = store.newId();
			f.memberId = me;
			f.targetId = target;
			f.time = Store.now();
			store.follows.add(f);
		}
		return Json.ok(Json.obj("isAttent", "cancel".equals(state) ? 0 : 1));
	}

	private static int target(Req req) {
		return req.has("othermemberid") ? req.num("othermemberid") : req.me();
	}

	private static int viewer(Req req) {
		return req.has("mymemberid") ? req.num("mymemberid") : req.me();
	}

	private static List<Store.Follow> newestFirst(List<Store.Follow> list) {
		List<Store.Follow> out = new ArrayList<Store.Follow>();
		for (Store.Follow f : list) {
			out.add(0, f);
		}
		return out;
	}

	private static final Store.Key<Store.Follow> FOLLOW_ID = new Store.Key<Store.Follow>() {
		@Override
		public int of(Store.Follow f) {
			return f.id;
		}
	};

	/**
	 * Whom a member follows, as FenSi rows (isCancel 0: the viewer follows them; the member under
	 * "user"), with the flat member fields of the older YongHuGZ rows too.
	 */
	private JSONObject following(Req req) {
		int viewer = viewer(req);
		List<Store.Follow> page = Store.page(newestFirst(store.followsOf(target(req))), FOLLOW_ID, req);
		JSONArray data = new JSONArray();
		for (Store.Follow f : page) {
			Store.Member m = store.member(f.targetId);
			if (m == null) {
				continue;
			}
			JSONObject row = store.user(m, viewer);
			Json.put(row, "id", f.id);
			Json.put(row, "attMemberId", m.id);
			Json.put(row, "nickname", m.nickname);
			Json.put(row, "pic", m.head);
			Json.put(row, "province", m.province);
			Json.put(row, "city", m.city);
			Json.put(row, "remark", m.sign);
			Json.put(row, "isCancel", store.follows(viewer, m.id) ? 0 : 1);
			Json.put(row, "user", store.user(m, viewer));
			data.put(row);
		}
		return Json.ok(data);
	}

	/**
	 * A member's fans, as FenSi rows (isCancel 0: the viewer follows the fan back). With onlyNew,
	 * the viewer's own fans that arrived since they last looked, which are then marked as seen.
	 */
	private JSONObject fans(Req req, boolean onlyNew) {
		int viewer = viewer(req);
		int target = onlyNew ? req.me() : target(req);
		Store.Member me = store.member(target);
		List<Store.Follow> all = newestFirst(store.fansOf(target));
		if (onlyNew && me != null) {
			List<Store.Follow> fresh = new ArrayList<Store.Follow>();
			for (Store.Follow f : all) {
				if (f.id > me.seen[Store.LIST_FANS]) {
					fresh.add(f);
				}
			}
			all = fresh;
		}
		List<Store.Follow> page = Store.page(all, FOLLOW_ID, onlyNew ? 0 : req.num("max_id"), req.num("pagesize", 20));
		JSONArray data = new JSONArray();
		for (Store.Follow f : page) {
			Store.Member fan = store.member(f.memberId);
			if (fan == null) {
				continue;
			}
			data.put(Json.obj("id", f.id, "isCancel", store.follows(viewer, fan.id) ? 0 : 1,
					"user", store.user(fan, viewer)));
		}
		if (onlyNew && me != null) {
			for (Store.Follow f : all) {
				me.seen[Store.LIST_FANS] = Math.max(me.seen[Store.LIST_FANS], f.id);
			}
		}
		if (onlyNew && data.length() == 0) {
			return Json.fail("no new fans");
		}
		return Json.ok(data);
	}

	// ---- search

	private JSONObject searchMembers(Req req) {
		String words = req.str("keywords", "").trim();
		List<Store.Member> found = new ArrayList<Store.Member>();
		for (Store.Member m : store.members.values()) {
			if (words.length() > 0 && (m.nickname.contains(words) || String.valueOf(m.id).equals(words))) {
				found.add(0, m);
			}
		}
		List<Store.Member> page = Store.page(found, new Store.Key<Store.Member>() {
			@Override
			public int of(Store.Member m) {
				return m.id;
			}
		}, req);
		JSONArray data = new JSONArray();
		for (Store.Member m : page) {
			data.put(store.user(m, req.me()));
		}
		return Json.ok(data);
	}

	/** Marks whose name holds the words (all marks for no words), most used first. */
	private JSONObject searchMarks(Req req, String cursor) {
		String words = req.str("keywords", "").trim();
		List<Store.Mark> found = new ArrayList<Store.Mark>();
		for (Store.Mark m : store.marks.values()) {
			if (words.length() == 0 || m.name.contains(words)) {
				found.add(m);
			}
		}
		Store.sortDesc(found, new Store.Key<Store.Mark>() {
			@Override
			public int of(Store.Mark m) {
				return store.markUses(m.id) * 100000 - m.id;
			}
		});
		List<Store.Mark> page = Store.page(found, new Store.Key<Store.Mark>() {
			@Override
			public int of(Store.Mark m) {
				return m.id;
			}
		}, cursor == null ? 0 : req.num(cursor), req.num("pagesize", 20));
		JSONArray data = new JSONArray();
		for (Store.Mark m : page) {
			data.put(store.mark(m));
		}
		return Json.ok(data);
	}

	// ---- messages

	/** Likes on the member's photos by others, newest first. */
	private List<Store.Like> likesFor(int memberId) {
		List<Store.Like> out = new ArrayList<Store.Like>();
		for (int i = store.likes.size() - 1; i >= 0; i--) {
			Store.Like l = store.likes.get(i);
			Store.Picture p = store.pictures.get(l.picId);
			if (p != null && !p.deleted && p.memberId == memberId && l.memberId != memberId) {
				out.add(l);
			}
		}
		return out;
	}

	/** Comments on the member's photos and replies to the member's comments, by others, newest first. */
	private List<Store.Review> commentsFor(int memberId) {
		List<Store.Review> out = new ArrayList<Store.Review>();
		for (Store.Review r : store.pictureReviews.values()) {
			Store.Picture p = store.pictures.get(r.targetId);
			if (p != null && !p.deleted && r.memberId != memberId && (p.memberId == memberId || r.replyMemberId == memberId)) {
				out.add(0, r);
			}
		}
		return out;
	}

	private List<Store.BbsLog> bbsFor(int memberId) {
		List<Store.BbsLog> out = new ArrayList<Store.BbsLog>();
		for (Store.BbsLog log : store.bbsLogs) {
			if (log.ownerId == memberId) {
				out.add(0, log);
			}
		}
		return out;
	}

	private JSONArray systemNotices() {
		return store.seedList("notices");
	}

	private JSONObject counters(Req req) {
		Store.Member m = store.member(req.me());
		if (m == null) {
			return Json.fail("please log in");
		}
		int praise = 0;
		String txtFavorite = "";
		for (Store.Like l : likesFor(m.id)) {
			if (l.id > m.seen[Store.LIST_LIKE]) {
				if (praise++ == 0) {
					txtFavorite = store.nickname(l.memberId) + " liked your photo";
				}
			}
		}
		int message = 0;
		String txtComment = "";
		for (Store.Review r : commentsFor(m.id)) {
			if (r.id > m.seen[Store.LIST_COMMENT]) {
				if (message++ == 0) {
					txtComment = store.nickname(r.memberId) + ": " + r.content;
				}
			}
		}
		int notice = 0;
		String txtNotice = "";
		JSONArray notices = systemNotices();
		for (int i = notices.length() - 1; i >= 0; i--) {
			JSONObject n = notices.optJSONObject(i);
			if (n.optInt("id") > m.seen[Store.LIST_NOTICE]) {
				if (notice++ == 0) {
					txtNotice = n.optString("title");
				}
			}
		}
		int newfans = 0;
		String txtFans = "";
		for (Store.Follow f : newestFirst(store.fansOf(m.id))) {
			if (f.id > m.seen[Store.LIST_FANS]) {
				if (newfans++ == 0) {
					txtFans = store.nickname(f.memberId) + " followed you";
				}
			}
		}
		int bbs = 0;
		String txtBbs = "";
		for (Store.BbsLog log : bbsFor(m.id)) {
			if (log.id > m.seen[Store.LIST_BBS]) {
				if (bbs++ == 0) {
					txtBbs = store.nickname(log.opMemberId) + " responded to your post";
				}
			}
		}
		return Json.ok(Json.obj("praise", praise, "message", message, "notice", notice, "newfans", newfans,
				"bbsreplay", bbs, "txtFavorite", txtFavorite, "txtComment", txtComment, "txtNotice", txtNotice,
				"txtFans", txtFans, "txtBBSreplay", txtBbs));
	}

	private void markSeen(Store.Member m, int list, int id) {
		if (m != null) {
			m.seen[list] = Math.max(m.seen[list], id);
		}
	}

	/** Likes on the member's photos, as ZiJi rows of type 1. */
	private JSONObject likes(Req req) {
		Store.Member m = store.member(req.me());
		if (m == null) {
			return Json.fail("please log in");
		}
		List<Store.Like> page = Store.page(likesFor(m.id), new Store.Key<Store.Like>() {
			@Override
			public int of(Store.Like l) {
				return l.id;
			}
		}, req);
		JSONArray data = new JSONArray();
		for (Store.Like l : page) {
			Store.Picture p = store.pictures.get(l.picId);
			data.put(Json.obj("id", l.id, "type", 1, "memberId", l.memberId, "nickname", store.nickname(l.memberId),
					"memberpic", store.head(l.memberId), "picId", p.id, "thumbnail200", store.thumb(p),
					"makeTime", l.time, "typename", "", "content", "", "icon_url", "", "adv_id", 0));
			markSeen(m, Store.LIST_LIKE, l.id);
		}
		return Json.ok(data);
	}

	/** Comments on the member's photos and replies to them, as GuanZhu rows. */
	private JSONObject comments(Req req) {
		Store.Member m = store.member(req.me());
		if (m == null) {
			return Json.fail("please log in");
		}
		List<Store.Review> page = Store.page(commentsFor(m.id), new Store.Key<Store.Review>() {
			@Override
			public int of(Store.Review r) {
				return r.id;
			}
		}, req);
		JSONArray data = new JSONArray();
		for (Store.Review r : page) {
			Store.Picture p = store.pictures.get(r.targetId);
			JSONArray pics = new JSONArray();
			pics.put(Json.obj("pic", store.thumb(p), "picid", p.id));
			data.put(Json.obj("id", r.id, "memberid", r.memberId, "membername", store.nickname(r.memberId),
					"memberpic", store.head(r.memberId), "picId", p.id, "picturename", r.content,
					"thumbnail200", store.thumb(p), "actiontype", r.replyMemberId == m.id ? 5 : 4,
					"maketime", r.time, "list", pics));
			markSeen(m, Store.LIST_COMMENT, r.id);
		}
		return Json.ok(data);
	}

	/** System notices from the seed, newest first, as ZiJi rows of type 99. */
	private JSONObject notices(Req req) {
		Store.Member m = store.member(req.me());
		JSONArray notices = systemNotices();
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (int i = notices.length() - 1; i >= 0; i--) {
			all.add(notices.optJSONObject(i));
		}
		List<JSONObject> page = Store.page(all, new Store.Key<JSONObject>() {
			@Override
			public int of(JSONObject n) {
				return n.optInt("id");
			}
		}, req);
		JSONArray data = new JSONArray();
		for (JSONObject n : page) {
			data.put(Json.obj("id", n.optInt("id"), "type", 99, "memberId", 0, "nickname", "", "memberpic", "",
					"picId", 0, "thumbnail200", "", "makeTime", n.optString("time"), "typename", n.optString("title"),
					"content", n.optString("content"), "icon_url", n.optString("icon_url"),
					"adv_id", n.optInt("adv_id")));
			markSeen(m, Store.LIST_NOTICE, n.optInt("id"));
		}
		return Json.ok(data);
	}

	/** Responses to the member's community posts, as MesRespond rows under data.list. */
	private JSONObject bbsLog(Req req) {
		Store.Member m = store.member(req.me());
		if (m == null) {
			return Json.fail("please log in");
		}
		List<Store.BbsLog> page = Store.page(bbsFor(m.id), new Store.Key<Store.BbsLog>() {
			@Override
			public int of(Store.BbsLog log) {
				return log.id;
			}
		}, req);
		JSONArray list = new JSONArray();
		for (Store.BbsLog log : page) {
			list.put(Json.obj("id", log.id, "catid", log.catid, "objectid", log.objectId,
					"op_memberid", log.opMemberId, "op_nickname", store.nickname(log.opMemberId),
					"op_pic", store.head(log.opMemberId), "create_at", log.time));
			markSeen(m, Store.LIST_BBS, log.id);
		}
		return Json.ok(Json.obj("list", list));
	}
}
