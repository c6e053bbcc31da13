// Stands in for the app's backend (the real server can't be had): photo posts. Upload tokens and
// saving a post, the feeds (index, latest, hot, by label, by campaign, by member, liked), detail,
// delete, like / unlike and who liked, complaints, and comments (list, add, reply, delete). The
// photos themselves arrive through SystemApi's /upload and are attached to the post there.
package com.telteza.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class PictureApi implements BackendServer.Api {
	private final Store store;
	private final Random random = new Random();

	PictureApi(Store store) {
		this.store = store;
	}

	@Override
	public JSONObject handle(Req req) {
		String path = req.path;
		String act = req.act();
		if (path.equals("/photo_url")) {
			return legacy(req, act);
		}
		if (path.equals("/feed_upload_v300")) {
			return uploadTokens(req);
		} else if (path.equals("/picture_save_url_v300")) {
			return save(req);
		} else if (path.equals("/home_index_url_v300")) {
			return list(req, index(req.me()));
		} else if (path.equals("/picture_new_url_v300")) {
			return list(req, "GetHotPicture".equals(act) ? hot(req.me()) : latest(req.me()));
		} else if (path.equals("/picture_hot_url_v300")) {
			return list(req, "GetNewPicture".equals(act) ? latest(req.me()) : hot(req.me()));
		} else if (path.equals("/picture_category_url_v300")) {
			return list(req, sorted(byMark(req.me(), req.num("cid"), null), req.num("model")));
		} else if (path.equals("/pic_label_url_v300") || path.equals("/pic_activity_url_v300")) {
			return byLabelOrCampaign(req);
		} else if (path.equals("/usercenter_pic_url_v300")) {
			int target = req.has("othermemberid") ? req.num("othermemberid") : req.me();
			return list(req, ofMember(target, req.me()));
		} else if (path.equals("/lile_pictures_url_v300")) {
			return liked(req, req.me());
		} else if (path.equals("/picture_detail_url_v300")) {
			return detail(req);
		} else if (path.equals("/delete_picture_url_v300")) {
			return delete(req);
		} else if (path.equals("/praise_url_v300")) {
			return like(req);
		} else if (path.equals("/like_user_list_v300")) {
			return likers(req);
		} else if (path.equals("/commplain_picture_url_v300")) {
			return complain(req);
		} else if (path.equals("/reviewlist_url_v300")) {
			return reviews(req);
		} else if (path.equals("/save_review_url_v300")) {
			return addReview(req);
		} else if (path.equals("/delete_review_url_v300")) {
			return deleteReview(req);
		}
		return Json.fail("404", "unknown act " + act);
	}

	/** The acts of the old photo address, answered like their newer counterparts. */
	private JSONObject legacy(Req req, String act) {
		int viewer = req.me();
		if ("AddLike".equals(act)) {
			return like(req);
		} else if ("GetIndexPicture".equals(act)) {
			return list(req, index(viewer));
		} else if ("GetNewPicture".equals(act) || "GetDynamic".equals(act)) {
			return list(req, latest(viewer));
		} else if ("GetHotPicture".equals(act)) {
			return list(req, hot(viewer));
		} else if ("GetPicByMemberid".equals(act)) {
			return list(req, ofMember(req.num("memberid"), viewer));
		} else if ("GetPicByCategory".equals(act)) {
			return list(req, byMark(viewer, req.num("cid"), null));
		} else if ("GetPicByLable".equals(act)) {
			return list(req, sorted(byMark(viewer, 0, req.str("lable", req.str("label", ""))), req.num("model")));
		} else if ("GetAttention".equals(act)) {
			int target = req.has("attmemberid") ? req.num("attmemberid") : viewer;
			List<Store.Picture> out = new ArrayList<Store.Picture>();
			for (Store.Picture p : latest(viewer)) {
				if (store.follows(target, p.memberId)) {
					out.add(p);
				}
			}
			return attention(req, out);
		} else if ("GetFavoritePicture".equals(act) || "GetLikePicture".equals(act)) {
			return liked(req, viewer);
		} else if ("LikePicture".equals(act)) {
			// Photos of this member that others liked, most recently liked first.
			List<Store.Picture> out = new ArrayList<Store.Picture>();
			for (int i = store.likes.size() - 1; i >= 0; i--) {
				Store.Picture p = store.pictures.get(store.likes.get(i).picId);
				if (p != null && p.memberId == viewer && store.visibleTo(p, viewer) && !out.contains(p)) {
					out.add(p);
				}
			}
			return list(req, out);
		} else if ("GetLableList".equals(act)) {
			JSONArray data = new JSONArray();
			String word = req.str("lable", "");
			for (Store.Mark m : store.marks.values()) {
				if (m.name.contains(word)) {
					data.put(store.mark(m));
				}
			}
			return Json.ok(data);
		}
		return Json.fail("404", "unknown act " + act);
	}

	// ---- lists

	private List<Store.Picture> latest(int viewer) {
		List<Store.Picture> out = new ArrayList<Store.Picture>();
		for (Store.Picture p : store.pictures.values()) {
			if (store.visibleTo(p, viewer) && p.authority == 0) {
				out.add(0, p);
			}
		}
		return out;
	}

	/** The viewer's own photos and those of the members they follow; everyone's when they follow no one. */
	private List<Store.Picture> index(int viewer) {
		if (store.followsOf(viewer).isEmpty()) {
			return latest(viewer);
		}
		List<Store.Picture> out = new ArrayList<Store.Picture>();
		for (Store.Picture p : store.pictures.values()) {
			if (store.visibleTo(p, viewer) && (p.memberId == viewer || store.follows(viewer, p.memberId))) {
				out.add(0, p);
			}
		}
		return out;
	}

	private List<Store.Picture> hot(int viewer) {
		return sorted(latest(viewer), 1);
	}

	/** model 1 sorts by likes (then newest); anything else keeps newest first. */
	private List<Store.Picture> sorted(List<Store.Picture> newestFirst, int model) {
		if (model == 1) {
			List<Store.Picture> out = new ArrayList<Store.Picture>(newestFirst);
			Store.sortDesc(out, new Store.Key<Store.Picture>() {
				@Override
				public int of(Store.Picture p) {
					return store.likesOf(p.id).size() * 100000 + p.id;
				}
			});
			return out;
		}
		return newestFirst;
	}

	private List<Store.Picture> byMark(int viewer, int markId, String name) {
		List<Store.Picture> out = new ArrayList<Store.Picture>();
		for (Store.Picture p : latest(viewer)) {
			if (store.pictureHasMark(p, markId, name)) {
				out.add(p);
			}
		}
		return out;
	}

	private List<Store.Picture> ofMember(int target, int viewer) {
		List<Store.Picture> out = new ArrayList<Store.Picture>();
		for (Store.Picture p : store.pictures.values()) {
			if (p.memberId == target && store.visibleTo(p, viewer)) {
				out.add(0, p);
			}
		}
		return out;
	}

	private JSONObject byLabelOrCampaign(Req req) {
		int viewer = req.me();
		List<Store.Picture> out;
		if (req.has("activityid")) {
			int activityId = req.num("activityid");
			out = new ArrayList<Store.Picture>();
			for (Store.Picture p : latest(viewer)) {
				if (p.activityId == activityId || (activityId != 0 && hasCampaignLabel(p, activityId))) {
					out.add(p);
				}
			}
		} else {
			out = byMark(viewer, req.num("labelid", "lableid"), req.str("label", req.str("lable")));
		}
		return list(req, sorted(out, req.num("model")));
	}

	private boolean hasCampaignLabel(Store.Picture p, int activityId) {
		JSONObject campaign = store.seedItem("campaigns", "id", activityId);
		return campaign != null && campaign.optInt("label_id") != 0
				&& store.pictureHasMark(p, campaign.optInt("label_id"), null);
	}

	private JSONObject list(Req req, List<Store.Picture> ordered) {
		List<Store.Picture> page = Store.page(ordered, new Store.Key<Store.Picture>() {
			@Override
			public int of(Store.Picture p) {
				return p.id;
			}
		}, req);
		JSONArray data = new JSONArray();
		for (Store.Picture p : page) {
			data.put(store.picture(p, req.me(), p.id));
		}
		return Json.ok(data);
	}

	/**
	 * The followed members' photo activity as the message screen's old follow list reads it: code
	 * "success" and the entries under "list" at the top level, each a publish (actiontype 3) with
	 * its photo; the photo id is the paging cursor.
	 */
	private JSONObject attention(Req req, List<Store.Picture> ordered) {
		List<Store.Picture> page = Store.page(ordered, new Store.Key<Store.Picture>() {
			@Override
			public int of(Store.Picture p) {
				return p.id;
			}
		}, req);
		JSONArray list = new JSONArray();
		for (Store.Picture p : page) {
			JSONArray pics = new JSONArray();
			pics.put(Json.obj("pic", store.thumb(p), "picid", p.id));
			list.put(Json.obj("id", p.id, "memberid", p.memberId, "membername", store.nickname(p.memberId),
					"memberpic", store.head(p.memberId), "maketime", p.time, "actiontype", 3, "picId", p.id,
					"picturename", p.say, "thumbnail200", store.thumb(p), "list", pics));
		}
		JSONObject answer = Json.ok(list);
		Json.put(answer, "code", "success");
		Json.put(answer, "list", list);
		return answer;
	}

	/** Photos the member liked, most recent like first; the like is the paging cursor. */
	private JSONObject liked(Req req, int memberId) {
		List<Store.Like> mine = new ArrayList<Store.Like>();
		for (int i = store.likes.size() - 1; i >= 0; i--) {
			Store.Like l = store.likes.get(i);
			Store.Picture p = store.pictures.get(l.picId);
			if (l.memberId == memberId && p != null && store.visibleTo(p, memberId)) {
				mine.add(l);
			}
		}
		List<Store.Like> page = Store.page(mine, new Store.Key<Store.Like>() {
			@Override
			public int of(Store.Like l) {
				return l.id;
			}
		}, req);
		JSONArray data = new JSONArray();
		for (Store.Like l : page) {
			data.put(store.picture(store.pictures.get(l.picId), req.me(), l.id));
		}
		return Json.ok(data);
	}

	// ---- publishing

	/** Names and tokens for a new post's photos ("<main>_<index>") and for its share image. */
	private JSONObject uploadTokens(Req req) {
		if (store.member(req.me()) == null) {
			return Json.fail("please log in");
		}
		int count = Math.max(1, req.num("pic_count", 1));
		String main = "p" + req.me() + "_" + System.currentTimeMillis() + "_" + random.nextInt(1000);
		JSONArray list = new JSONArray();
		for (int i = 0; i < count; i++) {
			Store.Token t = token("picture", req.me(), main + "_" + i);
			t.index = i;
			t.mainFile = main;
			list.put(Json.obj("filename", t.key, "token", t.token));
		}
		Store.Token share = token("share", req.me(), main + "_share");
		share.mainFile = main;
		return Json.ok(Json.obj("main_file", main, "list", list, "share_host", store.base + "/files/",
				"sharefilename", share.key, "sharetoken", share.token));
	}

	private Store.Token token(String purpose, int memberId, String key) {
		Store.Token t = new Store.Token();
		t.token = "tk" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		t.purpose = purpose;
		t.memberId = memberId;
		t.key = key;
		store.tokens.put(t.token, t);
		return t;
	}

	private JSONObject save(Req req) {
		if (store.member(req.me()) == null) {
			return Json.fail("please log in");
		}
		if (!req.has("filename")) {
			return Json.fail("no file name");
		}
		Store.Picture p = new Store.Picture();
		p.id = store.newId();
		p.memberId = req.me();
		p.say = req.str("pictureSay", "");
		p.authority = req.num("authority");
		p.picCount = req.num("picCount", 1);
		p.mainFile = req.str("filename");
		p.activityId = req.num("activityId");
		p.width = req.num("picWidth", 750);
		p.height = req.num("picHeight", 750);
		p.time = Store.now();
		store.pictures.put(p.id, p);
		return Json.ok(Json.obj("picid", String.valueOf(p.id)));
	}

	// ---- one photo

	private Store.Picture picture(Req req) {
		return store.pictures.get(req.num("picId", "picid", "id"));
	}

	private JSONObject detail(Req req) {
		Store.Picture p = picture(req);
		if (p == null || !store.visibleTo(p, req.me())) {
			return Json.fail("this photo is gone");
		}
		return Json.ok(store.picture(p, req.me(), p.id));
	}

	private JSONObject delete(Req req) {
		Store.Picture p = picture(req);
		if (p == null || p.deleted) {
			return Json.fail("this photo is gone");
		}
		if (p.memberId != req.me()) {
			return Json.fail("only the author can delete this photo");
		}
		p.deleted = true;
		return Json.ok();
	}

	private JSONObject like(Req req) {
		Store.Picture p = picture(req);
		int me = req.me();
		if (store.member(me) == null) {
			return Json.fail("please log in");
		}
		if (p == null || p.deleted) {
			return Json.fail("this photo is gone");
		}
		String state = req.str("state", req.str("State", "add"));
		Store.Like existing = store.findLike(p.id, me);
		if ("cancel".equals(state)) {
			if (existing == null) {
				return Json.fail("not liked");
			}
			store.likes.remove(existing);
		} else {
			if (existing != null) {
				return Json.fail("already liked");
			}
			Store.Like l = new Store.Like();
			l.id = store.newId();
			l.picId = p.id;
			l.memberId = me;
			l.time = Store.now();
			store.likes.add(l);
		}
		return Json.ok(Json.obj("likecount", store.likesOf(p.id).size()));
	}

	private JSONObject likers(Req req) {
		Store.Picture p = picture(req);
		if (p == null || p.deleted) {
			return Json.fail("this photo is gone");
		}
		List<Store.Like> page = Store.page(store.likesOf(p.id), new Store.Key<Store.Like>() {
			@Override
			public int of(Store.Like l) {
				return l.id;
			}
		}, req);
		JSONArray data = new JSONArray();
		for (Store.Like l : page) {
			// isCancel: 1 when the viewer does not follow the liker (the row offers "follow").
			data.put(Json.obj("id", l.id, "userId", l.memberId, "userNickname", store.nickname(l.memberId),
					"userHeadSmall", store.head(l.memberId),
					"isCancel", store.follows(req.me(), l.memberId) ? 0 : 1));
		}
		return Json.ok(data);
	}

	/** A report; the same member reporting the same thing twice is refused. */
	private JSONObject complain(Req req) {
		String target = req.str("picId", req.str("picid", req.str("id", "")));
		String key = req.me() + ":" + req.path + ":" + target;
		if (!store.complaints.add(key)) {
			return Json.fail("already reported");
		}
		return Json.ok();
	}

	// ---- comments

	private JSONObject reviews(Req req) {
		Store.Picture p = picture(req);
		if (p == null || p.deleted) {
			return Json.fail("this photo is gone");
		}
		List<Store.Review> page = Store.page(store.reviewsOf(store.pictureReviews, p.id), new Store.Key<Store.Review>() {
			@Override
			public int of(Store.Review r) {
				return r.id;
			}
		}, req);
		JSONArray data = new JSONArray();
		for (Store.Review r : page) {
			data.put(store.review(r));
		}
		// A later page is read from "list" at the top level, the first from "data".
		JSONObject answer = Json.ok(data);
		Json.put(answer, "list", data);
		return answer;
	}

	private JSONObject addReview(Req req) {
		Store.Picture p = picture(req);
		if (store.member(req.me()) == null) {
			return Json.fail("please log in");
		}
		if (p == null || p.deleted) {
			return Json.fail("this photo is gone");
		}
		String content = req.str("content", "").trim();
		if (content.length() == 0) {
			return Json.fail("empty comment");
		}
		Store.Review r = new Store.Review();
		r.id = store.newId();
		r.targetId = p.id;
		r.memberId = req.me();
		r.replyId = req.num("reviewsId");
		r.replyMemberId = req.num("replyMemberId");
		r.content = content;
		r.time = Store.now();
		store.pictureReviews.put(r.id, r);
		return Json.ok(store.review(r));
	}

	private JSONObject deleteReview(Req req) {
		Store.Review r = store.pictureReviews.get(req.num("id"));
		if (r == null) {
			return Json.fail("no such comment");
		}
		Store.Picture p = store.pictures.get(r.targetId);
		if (r.memberId != req.me() && (p == null || p.memberId != req.me())) {
			return Json.fail("only the author can delete this comment");
		}
		store.pictureReviews.remove(r.id);
		return Json.ok();
	}
}
