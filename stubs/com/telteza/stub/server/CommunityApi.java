// Stands in for the app's backend (the real server can't be had): the community. Post
// categories (from the seed), recommended / newest / per-category / own / friends' posts,
// image, course, vote, mark and Q&A posts (their photos come through /upload first), detail,
// likes, comments and answers, the top answer, votes and who voted, and deleting.
package com.telteza.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class CommunityApi implements BackendServer.Api {
	private final Store store;
	private final Random random = new Random();

	CommunityApi(Store store) {
		this.store = store;
	}

	@Override
	public JSONObject handle(Req req) {
		String path = req.path;
		if (path.equals("/update_chtypelist_url_v300")) {
			return Json.ok(store.seedList("categories"));
		} else if (path.equals("/bbs_recommend_v300")) {
			return recommended(req);
		} else if (path.equals("/bbs_new_v300")) {
			return newest(req);
		} else if (path.equals("/bbs_list_image_url_v300") || path.equals("/bbs_list_vote_v300")) {
			return byCategory(req);
		} else if (path.equals("/bbs_mine_url_v300")) {
			return mine(req);
		} else if (path.equals("/bbs_friend_topic_v300")) {
			return friends(req);
		} else if (path.equals("/bbs_upload_token_v300")) {
			return uploadTokens(req);
		} else if (path.equals("/bbs_addimage_url_v300") || path.equals("/bbs_addvote_token_v300")) {
			return add(req);
		} else if (path.equals("/bbs_detail_v300")) {
			return detail(req);
		} else if (path.equals("/bbs_like_url_v300")) {
			return like(req);
		} else if (path.equals("/bbs_comment_list_v300")) {
			return comments(req);
		} else if (path.equals("/bbs_comment_add_v300")) {
			return addComment(req);
		} else if (path.equals("/bbs_comment_delete_v300")) {
			return deleteComment(req);
		} else if (path.equals("/bbs_top_answer_v300")) {
			return topAnswer(req);
		} else if (path.equals("/bbs_vote_v300")) {
			return vote(req);
		} else if (path.equals("/bbs_get_items_v300")) {
			return voters(req);
		} else if (path.equals("/bbs_detele_v300")) {
			return delete(req);
		}
		return Json.fail("404", "unknown act " + req.act());
	}

	private static final Store.Key<Store.Post> POST_ID = new Store.Key<Store.Post>() {
		@Override
		public int of(Store.Post p) {
			return p.id;
		}
	};

	private List<Store.Post> live() {
		List<Store.Post> out = new ArrayList<Store.Post>();
		for (Store.Post p : store.posts.values()) {
			if (!p.deleted) {
				out.add(0, p);
			}
		}
		return out;
	}

	private JSONObject answer(List<Store.Post> posts, int viewer) {
		JSONArray data = new JSONArray();
		for (Store.Post p : posts) {
			data.put(store.post(p, viewer));
		}
		return Json.ok(data);
	}

	private JSONObject paged(Req req, List<Store.Post> newestFirst) {
		return answer(Store.page(newestFirst, POST_ID, req), req.me());
	}

	/** The posts with the most likes, comments and votes (at least one), up to the seed's number. */
	private JSONObject recommended(Req req) {
		List<Store.Post> list = new ArrayList<Store.Post>();
		for (Store.Post p : live()) {
			if (score(p) > 0) {
				list.add(p);
			}
		}
		Store.sortDesc(list, new Store.Key<Store.Post>() {
			@Override
			public int of(Store.Post p) {
				return score(p) * 100000 + p.id;
			}
		});
		int size = store.seed.optInt("recommend_size", 3);
		return answer(list.size() > size ? list.subList(0, size) : list, req.me());
	}

	private int score(Store.Post p) {
		int votes = 0;
		for (Store.Vote v : store.votes) {
			if (v.postId == p.id) {
				votes++;
			}
		}
		return p.likes.size() + store.commentCount(p.id) + votes;
	}

	/** All posts by last activity; the cursor is the last shown post's update_time. */
	private JSONObject newest(Req req) {
		List<Store.Post> list = live();
		java.util.Collections.sort(list, new java.util.Comparator<Store.Post>() {
			@Override
			public int compare(Store.Post a, Store.Post b) {
				return b.updateTime.compareTo(a.updateTime);
			}
		});
		String cursor = req.str("updatetime", "");
		int start = 0;
		if (cursor.length() > 0) {
			start = list.size();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).updateTime.compareTo(cursor) < 0) {
					start = i;
					break;
				}
			}
		}
		int size = req.num("pagesize", 20);
		List<Store.Post> page = list.subList(Math.min(start, list.size()), Math.min(list.size(), start + size));
		return answer(page, req.me());
	}

	private JSONObject byCategory(Req req) {
		int catid = req.num("catid");
		List<Store.Post> list = new ArrayList<Store.Post>();
		for (Store.Post p : live()) {
			if (p.catid == catid) {
				list.add(p);
			}
		}
		return paged(req, list);
	}

	private JSONObject mine(Req req) {
		List<Store.Post> list = new ArrayList<Store.Post>();
		for (Store.Post p : live()) {
			if (p.memberId == req.me()) {
				list.add(p);
			}
		}
		return paged(req, list);
	}

	private JSONObject friends(Req req) {
		List<Store.Post> list = new ArrayList<Store.Post>();
		for (Store.Post p : live()) {
			if (p.anonymity != 1 && store.follows(req.me(), p.memberId)) {
				list.add(p);
			}
		}
		return paged(req, list);
	}

	// ---- creating

	private JSONObject uploadTokens(Req req) {
		if (store.member(req.me()) == null) {
			return Json.fail("please log in");
		}
		int count = Math.max(1, req.num("pic_count", 1));
		String main = "b" + req.me() + "_" + System.currentTimeMillis() + "_" + random.nextInt(1000);
		JSONArray list = new JSONArray();
		for (int i = 0; i < count; i++) {
			Store.Token t = new Store.Token();
			t.token = "tk" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
			t.purpose = "bbs";
			t.memberId = req.me();
			t.key = main + "_" + i;
			t.index = i;
			t.mainFile = main;
			store.tokens.put(t.token, t);
			list.put(Json.obj("filename", t.key, "token", t.token, "headHost", store.base + "/files/"));
		}
		return Json.ok(Json.obj("list", list));
	}

	/** A new post; the address carries catid, anonymity and memberid (Constant.requestSendVote). */
	private JSONObject add(Req req) {
		int memberId = req.me();
		if (store.member(memberId) == null) {
			return Json.fail("please log in");
		}
		int catid = req.num("catid");
		if (store.category(catid) == null) {
			return Json.fail("no such category");
		}
		String content = req.str("content", "").trim();
		Store.Post p = new Store.Post();
		String images = req.str("images", "").trim();
		if (images.length() > 0) {
			JSONArray parsed = Json.parseArray(images);
			if (parsed == null) {
				return Json.fail("images is not a JSON list");
			}
			p.images = parsed;
		}
		if (req.path.equals("/bbs_addvote_token_v300")) {
			JSONArray items = Json.parseArray(req.str("jsvote", "[]"));
			for (int i = 0; items != null && i < items.length(); i++) {
				Store.VoteOption o = new Store.VoteOption();
				o.id = store.newId();
				o.item = items.optString(i);
				p.options.add(o);
			}
			if (p.options.size() < 2 && catid == 3) {
				return Json.fail("a vote needs at least two options");
			}
		}
		if (content.length() == 0 && p.images.length() == 0) {
			return Json.fail("the post is empty");
		}
		p.id = store.newId();
		p.catid = catid;
		p.memberId = memberId;
		p.anonymity = req.num("anonymity");
		p.content = content;
		p.time = Store.now();
		p.updateTime = p.time;
		store.posts.put(p.id, p);
		return Json.ok(store.post(p, memberId));
	}

	/**
	 * The body page of a post, as ImageTextDetailActivity's WebView shows it: the author as a
	 * userhead link (not for an anonymous post), the text, each picture with its remark (a course's
	 * steps; a step without a picture shows its text alone) as an imageView link naming its index
	 * and every picture, and a report link. Null when there is no such post.
	 */
	static String page(Store store, String id) {
		Store.Post p = id.matches("\\d+") ? store.posts.get(Integer.parseInt(id)) : null;
		if (p == null || p.deleted) {
			return null;
		}
		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < p.images.length(); i++) {
			JSONObject img = p.images.optJSONObject(i);
			if (img != null && img.optString("url").length() > 0) {
				urls.add(store.fileUrl(img.optString("url")));
			}
		}
		StringBuilder html = new StringBuilder("<html><body>");
		if (p.anonymity != 1) {
			html.append("<p><a href=\"command:::userhead:::").append(p.memberId).append("\">")
					.append(escape(store.nickname(p.memberId))).append("</a></p>");
		}
		html.append("<p>").append(escape(p.content)).append("</p>");
		// Each step: its picture (a link naming its index among all the pictures), then its text.
		for (int i = 0, shown = 0; i < p.images.length(); i++) {
			JSONObject img = p.images.optJSONObject(i);
			if (img != null && img.optString("url").length() > 0) {
				html.append("<p><a href=\"command:::imageView:::").append(shown).append(":::").append(String.join(",", urls))
						.append("\"><img src=\"").append(urls.get(shown++)).append("\"/></a></p>");
			}
			html.append("<p>").append(escape(img == null ? "" : img.optString("remark"))).append("</p>");
		}
		return html.append("<p><a href=\"command:::report\">Share or report</a></p></body></html>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private Store.Post post(int id) {
		Store.Post p = store.posts.get(id);
		return p == null || p.deleted ? null : p;
	}

	private JSONObject detail(Req req) {
		Store.Post p = post(req.num("id"));
		if (p == null) {
			return Json.fail("this post is gone");
		}
		p.readcount++;
		JSONArray data = new JSONArray();
		data.put(store.post(p, req.me()));
		return Json.ok(data);
	}

	private JSONObject like(Req req) {
		Store.Post p = post(req.num("listid", "id"));
		if (store.member(req.me()) == null) {
			return Json.fail("please log in");
		}
		if (p == null) {
			return Json.fail("this post is gone");
		}
		if (!p.likes.add(req.me())) {
			return Json.fail("already liked");
		}
		return Json.ok(Json.obj("likecount", p.likes.size()));
	}

	private JSONObject comments(Req req) {
		Store.Post p = post(req.num("id"));
		if (p == null) {
			return Json.fail("this post is gone");
		}
		List<Store.PostComment> all = new ArrayList<Store.PostComment>();
		for (Store.PostComment c : store.postComments.values()) {
			if (c.postId == p.id) {
				all.add(0, c);
			}
		}
		// A Q&A post's top answer comes first.
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i).top == 1) {
				all.add(0, all.remove(i));
			}
		}
		List<Store.PostComment> page = Store.page(all, new Store.Key<Store.PostComment>() {
			@Override
			public int of(Store.PostComment c) {
				return c.id;
			}
		}, req);
		JSONArray list = new JSONArray();
		for (Store.PostComment c : page) {
			list.put(store.postComment(c));
		}
		return Json.ok(Json.obj("list", list, "count", all.size()));
	}

	private JSONObject addComment(Req req) {
		Store.Post p = post(req.num("id"));
		if (store.member(req.me()) == null) {
			return Json.fail("please log in");
		}
		if (p == null) {
			return Json.fail("this post is gone");
		}
		String content = req.str("content", "").trim();
		if (content.length() == 0 && !req.has("images")) {
			return Json.fail("empty comment");
		}
		Store.PostComment c = new Store.PostComment();
		c.id = store.newId();
		c.postId = p.id;
		c.memberId = req.me();
		c.replyId = req.num("replyid");
		c.replyMemberId = req.num("replymemberid");
		c.content = content;
		c.images = req.str("images", "");
		c.time = Store.now();
		store.postComments.put(c.id, c);
		p.updateTime = c.time;
		store.logBbs(p, c.memberId);
		return Json.ok(store.postComment(c));
	}

	private JSONObject deleteComment(Req req) {
		Store.PostComment c = store.postComments.get(req.num("commentid", "id"));
		if (c == null) {
			return Json.fail("no such comment");
		}
		Store.Post p = store.posts.get(c.postId);
		if (c.memberId != req.me() && (p == null || p.memberId != req.me())) {
			return Json.fail("only the author can delete this comment");
		}
		store.postComments.remove(c.id);
		return Json.ok();
	}

	/** The post's author marks one answer as the best; there is one per post. */
	private JSONObject topAnswer(Req req) {
		Store.PostComment c = store.postComments.get(req.num("commentid"));
		if (c == null) {
			return Json.fail("no such answer");
		}
		Store.Post p = post(c.postId);
		if (p == null) {
			return Json.fail("this post is gone");
		}
		if (p.memberId != req.me()) {
			return Json.fail("only the author of the question can pick the best answer");
		}
		for (Store.PostComment other : store.postComments.values()) {
			if (other.postId == p.id && other.top == 1) {
				return Json.fail("the best answer was already picked");
			}
		}
		c.top = 1;
		return Json.ok(store.postComment(c));
	}

	private JSONObject vote(Req req) {
		Store.Post p = post(req.num("lid"));
		int me = req.me();
		if (store.member(me) == null) {
			return Json.fail("please log in");
		}
		if (p == null) {
			return Json.fail("this post is gone");
		}
		Store.VoteOption option = null;
		for (Store.VoteOption o : p.options) {
			if (o.id == req.num("vid")) {
				option = o;
			}
		}
		if (option == null) {
			return Json.fail("no such option");
		}
		if (store.voteOf(p.id, me) != null) {
			return Json.fail("you already voted");
		}
		Store.Vote v = new Store.Vote();
		v.id = store.newId();
		v.postId = p.id;
		v.optionId = option.id;
		v.memberId = me;
		v.time = Store.now();
		store.votes.add(v);
		p.updateTime = v.time;
		store.logBbs(p, me);
		return Json.ok(store.post(p, me));
	}

	/** Who voted for what, as VoteBBSItem rows (item is the option's text). */
	private JSONObject voters(Req req) {
		Store.Post p = post(req.num("id"));
		if (p == null) {
			return Json.fail("this post is gone");
		}
		JSONArray data = new JSONArray();
		for (Store.Vote v : store.votes) {
			if (v.postId != p.id) {
				continue;
			}
			String item = "";
			for (Store.VoteOption o : p.options) {
				if (o.id == v.optionId) {
					item = o.item;
				}
			}
			data.put(Json.obj("id", v.id, "lid", p.id, "vid", v.optionId, "item", item, "memberid", v.memberId,
					"nickname", store.nickname(v.memberId), "pic", store.head(v.memberId), "creat_at", v.time));
		}
		return Json.ok(data);
	}

	private JSONObject delete(Req req) {
		Store.Post p = post(req.num("id"));
		if (p == null) {
			return Json.fail("this post is gone");
		}
		if (p.memberId != req.me()) {
			return Json.fail("only the author can delete this post");
		}
		p.deleted = true;
		return Json.ok();
	}
}
