// Stands in for the app's backend (the real server can't be had): campaigns. The campaigns and
// their notices come from the seed; comments on a campaign are stored, and its number of
// participants is counted from the photos published for it.
package com.telteza.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class CampaignApi implements BackendServer.Api {
	private final Store store;

	CampaignApi(Store store) {
		this.store = store;
	}

	@Override
	public JSONObject handle(Req req) {
		String path = req.path;
		if (path.equals("/activity_url_v300")) {
			return list(req);
		} else if (path.equals("/activity_notice_v300")) {
			return notices(req);
		} else if (path.equals("/activity_detail_url_v300")) {
			return byLabel(req);
		} else if (path.equals("/activity_comment_url_v300")) {
			return comments(req);
		} else if (path.equals("/activity_add_comment_url_v300")) {
			return addComment(req, store.campaignReviews, req.num("aid"), "campaigns");
		} else if (path.equals("/activity_detele_comment_url_v300")) {
			return deleteComment(req, store.campaignReviews);
		} else if (path.equals("/activity_url")) {
			if ("list".equals(req.act())) {
				JSONObject campaign = store.seedItem("campaigns", "id", req.num("id"));
				JSONArray data = new JSONArray();
				if (campaign != null) {
					data.put(campaign);
				}
				return Json.ok(data);
			} else if ("label".equals(req.act())) {
				return wallHeader(req);
			}
		}
		return Json.fail("404", "unknown act " + req.act());
	}

	private static List<JSONObject> newestFirst(JSONArray items) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < items.length(); i++) {
			out.add(items.optJSONObject(i));
		}
		Store.sortDesc(out, ID);
		return out;
	}

	private static final Store.Key<JSONObject> ID = new Store.Key<JSONObject>() {
		@Override
		public int of(JSONObject o) {
			return o.optInt("id");
		}
	};

	/** data.list: the running campaigns (flag 1) for the banner; data.history: all, paged. */
	private JSONObject list(Req req) {
		List<JSONObject> all = newestFirst(store.seedList("campaigns"));
		JSONArray running = new JSONArray();
		for (JSONObject c : all) {
			if (c.optInt("flag") == 1) {
				running.put(c);
			}
		}
		List<JSONObject> page = Store.page(all, ID, req);
		return Json.ok(Json.obj("list", running, "history", Json.arr(page)));
	}

	private JSONObject notices(Req req) {
		List<JSONObject> page = Store.page(newestFirst(store.seedList("campaign_notices")), ID, req);
		return Json.ok(Json.arr(page));
	}

	private JSONObject byLabel(Req req) {
		int labelId = req.num("labelid", "label_id");
		JSONArray campaigns = store.seedList("campaigns");
		for (int i = 0; i < campaigns.length(); i++) {
			JSONObject c = campaigns.optJSONObject(i);
			if (c.optInt("label_id") == labelId && labelId != 0) {
				return Json.ok(c);
			}
		}
		return Json.fail("no campaign has this label");
	}

	/**
	 * The banner and remark over a photo wall (SkyHotDetailActivity.getRemark): a campaign's wall
	 * names the campaign's own id as label_id. Read with code "success".
	 */
	private JSONObject wallHeader(Req req) {
		JSONObject campaign = store.seedItem("campaigns", "id", req.num("label_id"));
		if (campaign == null) {
			return Json.fail("no such campaign");
		}
		return Json.obj("code", "success", "data", Json.obj("bannerurl", campaign.optString("pic_url"),
				"remark", campaign.optString("remark")));
	}

	/** Members who published a photo for the campaign or with its label. */
	private int joined(int campaignId) {
		JSONObject campaign = store.seedItem("campaigns", "id", campaignId);
		int labelId = campaign == null ? 0 : campaign.optInt("label_id");
		Set<Integer> members = new HashSet<Integer>();
		for (Store.Picture p : store.pictures.values()) {
			if (!p.deleted && (p.activityId == campaignId || (labelId != 0 && store.pictureHasMark(p, labelId, null)))) {
				members.add(p.memberId);
			}
		}
		return members.size();
	}

	private JSONObject comments(Req req) {
		int aid = req.num("aid");
		if (store.seedItem("campaigns", "id", aid) == null) {
			return Json.fail("no such campaign");
		}
		JSONArray list = reviews(store.campaignReviews, aid, req);
		return Json.ok(Json.obj("list", list, "join_num", String.valueOf(joined(aid))));
	}

	JSONArray reviews(java.util.Map<Integer, Store.Review> all, int targetId, Req req) {
		List<Store.Review> page = Store.page(store.reviewsOf(all, targetId), new Store.Key<Store.Review>() {
			@Override
			public int of(Store.Review r) {
				return r.id;
			}
		}, req);
		JSONArray list = new JSONArray();
		for (Store.Review r : page) {
			list.put(store.review(r));
		}
		return list;
	}

	JSONObject addComment(Req req, java.util.Map<Integer, Store.Review> all, int targetId, String seedList) {
		if (store.member(req.me()) == null) {
			return Json.fail("please log in");
		}
		if (store.seedItem(seedList, "id", targetId) == null) {
			return Json.fail("nothing to comment on");
		}
		String content = req.str("content", "").trim();
		if (content.length() == 0) {
			return Json.fail("empty comment");
		}
		Store.Review r = new Store.Review();
		r.id = store.newId();
		r.targetId = targetId;
		r.memberId = req.me();
		r.replyId = req.num("reviewsId");
		r.replyMemberId = req.num("replyMemberId");
		r.content = content;
		r.time = Store.now();
		all.put(r.id, r);
		return Json.ok(store.review(r));
	}

	JSONObject deleteComment(Req req, java.util.Map<Integer, Store.Review> all) {
		Store.Review r = all.get(req.num("id"));
		if (r == null) {
			return Json.fail("no such comment");
		}
		if (r.memberId != req.me()) {
			return Json.fail("only the author can delete this comment");
		}
		all.remove(r.id);
		return Json.ok();
	}
}
