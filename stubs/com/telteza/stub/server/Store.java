// Stands in for the app's backend (the real server can't be had): the server's state, kept in
// memory. Members, pictures, likes, comments, follows, community posts, orders and the rest are
// stored as the calls make them; what no screen creates (post categories, goods, campaigns,
// notices, system config, places, a starting list of marks, the topics campaigns name) comes
// from seed.json. The render methods turn records into the JSON objects the app's entities read.
package com.telteza.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Store {

	static final class Member {
		int id;
		String no = "";
		int from;
		String password = "";
		String nickname = "";
		int sex;
		String province = "";
		String city = "";
		String sign = "";
		String birthday = "";
		String head = "";
		int integral;
		String invitationCode = "";
		int invitedBy;
		int loginNum;
		String loginTime = "";
		String deviceToken = "";
		String channel = "";
		final Set<Integer> tasksClaimed = new HashSet<Integer>();
		/** Per message list (see Store.LIST_*), the newest id the member has already read. */
		final int[] seen = new int[5];
	}

	static final class Label {
		int type;
		String mark = "";
		int markId;
		String markX = "";
		String markY = "";
		String direction = "";
		String markWidth = "";
		String markType = "";
		String color = "";
		String link = "";
	}

	static final class Image {
		int id;
		int index;
		String key;
		final List<Label> labels = new ArrayList<Label>();
	}

	static final class Picture {
		int id;
		int memberId;
		String say = "";
		int authority;
		int picCount;
		String mainFile = "";
		int activityId;
		int width;
		int height;
		String time;
		final TreeMap<Integer, Image> images = new TreeMap<Integer, Image>();
		String shareKey;
		boolean deleted;
	}

	static final class Like {
		int id;
		int picId;
		int memberId;
		String time;
	}

	/** A comment on a picture, a campaign or a gift. */
	static final class Review {
		int id;
		int targetId;
		int memberId;
		int replyId;
		int replyMemberId;
		String content = "";
		String time;
	}

	static final class Follow {
		int id;
		int memberId;
		int targetId;
		String time;
	}

	static final class Mark {
		int id;
		String name = "";
		int type;
		String markType = "";
		String thumbnail = "";
		String color = "";
		String link = "";
		int activityId;
	}

	static final class VoteOption {
		int id;
		String item = "";
	}

	static final class Post {
		int id;
		int catid;
		int memberId;
		int anonymity;
		String content = "";
		JSONArray images = new JSONArray();
		final List<VoteOption> options = new ArrayList<VoteOption>();
		String time;
		String updateTime;
		int readcount;
		final Set<Integer> likes = new HashSet<Integer>();
		boolean deleted;
	}

	static final class PostComment {
		int id;
		int postId;
		int memberId;
		int replyId;
		int replyMemberId;
		String content = "";
		String images = "";
		String time;
		int top;
	}

	static final class Vote {
		int id;
		int postId;
		int optionId;
		int memberId;
		String time;
	}

	/** A community event for a post's author: someone answered, commented on or voted in it. */
	static final class BbsLog {
		int id;
		int ownerId;
		int catid;
		int objectId;
		int opMemberId;
		String time;
	}

	static final class Address {
		int id;
		int memberId;
		String contact = "";
		String phone = "";
		String province = "";
		String city = "";
		String district = "";
		String address = "";
	}

	static final class Order {
		int id;
		String orderNo;
		int memberId;
		int gid;
		int num;
		int status;
		int luck;
		String remark = "";
		String username = "";
		String phone = "";
		String address = "";
		String time;
	}

	/** An upload token: what the file sent with it is for. */
	static final class Token {
		String token;
		String purpose;
		int memberId;
		String key;
		int index;
		String mainFile;
	}

	static final int LIST_LIKE = 0;
	static final int LIST_COMMENT = 1;
	static final int LIST_NOTICE = 2;
	static final int LIST_FANS = 3;
	static final int LIST_BBS = 4;

	final JSONObject seed;
	String base = "";
	private int nextId = 1;

	final Map<Integer, Member> members = new LinkedHashMap<Integer, Member>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final Map<Integer, Picture> pictures = new LinkedHashMap<Integer, Picture>();
	final List<Like> likes = new ArrayList<Like>();
	final Map<Integer, Review> pictureReviews = new LinkedHashMap<Integer, Review>();
	final Map<Integer, Review> campaignReviews = new LinkedHashMap<Integer, Review>();
	final Map<Integer, Review> goodsReviews = new LinkedHashMap<Integer, Review>();
	final List<Follow> follows = new ArrayList<Follow>();
	final Set<String> complaints = new HashSet<String>();
	final Map<Integer, Mark> marks = new LinkedHashMap<Integer, Mark>();
	final Map<Integer, Post> posts = new LinkedHashMap<Integer, Post>();
	final Map<Integer, PostComment> postComments = new LinkedHashMap<Integer, PostComment>();
	final List<Vote> votes = new ArrayList<Vote>();
	final List<BbsLog> bbsLogs = new ArrayList<BbsLog>();
	final Map<Integer, Address> addresses = new LinkedHashMap<Integer, Address>();
	final Map<Integer, Order> orders = new LinkedHashMap<Integer, Order>();
	final Map<String, Token> tokens = new HashMap<String, Token>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final List<JSONObject> feedback = new ArrayList<JSONObject>();

	Store(JSONObject seed) {
		this.seed = seed;
		// Member ids start above the old members' range: the app shows newbie tasks to new ids.
		nextId = Math.max(1, seed.optInt("first_id", 1));
		JSONArray seedMarks = seed.optJSONArray("marks");
		for (int i = 0; seedMarks != null && i < seedMarks.length(); i++) {
			JSONObject m = seedMarks.optJSONObject(i);
			Mark mark = new Mark();
			mark.id = m.optInt("id");
			mark.name = m.optString("name");
			mark.type = m.optInt("type");
			mark.markType = m.optString("markType");
			mark.thumbnail = m.optString("thumbnail");
			mark.color = m.optString("color");
			mark.link = m.optString("link");
			mark.activityId = m.optInt("activityId");
			marks.put(mark.id, mark);
			nextId = Math.max(nextId, mark.id + 1);
		}
		JSONArray seedPosts = seed.optJSONArray("posts");
		for (int i = 0; seedPosts != null && i < seedPosts.length(); i++) {
			JSONObject o = seedPosts.optJSONObject(i);
			Post post = new Post();
			post.id = o.optInt("id");
			post.catid = o.optInt("catid");
			post.anonymity = o.optInt("anonymity");
			post.content = o.optString("content");
			post.time = o.optString("time");
			post.updateTime = post.time;
			posts.put(post.id, post);
			nextId = Math.max(nextId, post.id + 1);
		}
	}

	synchronized int newId() {
		return nextId++;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** Address of a stored upload. */
	String fileUrl(String key) {
		if (key == null || key.length() == 0) {
			return "";
		}
		if (key.contains("://")) {
			return key;
		}
		return base + "/files/" + key;
	}

	// ---- seed look-ups

	JSONArray seedList(String name) {
		JSONArray a = seed.optJSONArray(name);
		return a == null ? new JSONArray() : a;
	}

	JSONObject seedItem(String list, String idKey, int id) {
		JSONArray a = seedList(list);
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o != null && o.optInt(idKey) == id) {
				return o;
			}
		}
		return null;
	}

	// ---- members

	Member member(int id) {
		return members.get(id);
	}

	Member memberByNo(int from, String no) {
		for (Member m : members.values()) {
			if (m.from == from && m.no.equals(no)) {
				return m;
			}
		}
		return null;
	}

	Member memberByInvitation(String code) {
		for (Member m : members.values()) {
			if (m.invitationCode.equalsIgnoreCase(code)) {
				return m;
			}
		}
		return null;
	}

	Member newMember(int from, String no) {
		Member m = new Member();
		m.id = newId();
		m.from = from;
		m.no = no;
		m.invitationCode = "T" + m.id;
		m.integral = seed.optInt("register_points", 0);
		members.put(m.id, m);
		return m;
	}

	boolean follows(int memberId, int targetId) {
		for (Follow f : follows) {
			if (f.memberId == memberId && f.targetId == targetId) {
				return true;
			}
		}
		return false;
	}

	List<Follow> followsOf(int memberId) {
		List<Follow> out = new ArrayList<Follow>();
		for (Follow f : follows) {
			if (f.memberId == memberId) {
				out.add(f);
			}
		}
		return out;
	}

	List<Follow> fansOf(int memberId) {
		List<Follow> out = new ArrayList<Follow>();
		for (Follow f : follows) {
			if (f.targetId == memberId) {
				out.add(f);
			}
		}
		return out;
	}

	int likesReceived(int memberId) {
		int n = 0;
		for (Like l : likes) {
			Picture p = pictures.get(l.picId);
			if (p != null && !p.deleted && p.memberId == memberId) {
				n++;
			}
		}
		return n;
	}

	int photoCount(int memberId) {
		int n = 0;
		for (Picture p : pictures.values()) {
			if (!p.deleted && p.memberId == memberId) {
				n++;
			}
		}
		return n;
	}

	String nickname(int memberId) {
		Member m = members.get(memberId);
		return m == null ? "" : m.nickname;
	}

	String head(int memberId) {
		Member m = members.get(memberId);
		return m == null ? "" : m.head;
	}

	/** A member as the User / OthersUser entities read it, seen by viewer (0 for a guest). */
	JSONObject user(Member m, int viewer) {
		int attent = follows(viewer, m.id) ? 1 : 0;
		String address = (m.province + " " + m.city).trim();
		return Json.obj("userId", m.id, "userAccount", m.no, "userNickname", m.nickname,
				"userPassword", "", "userHeadSmall", m.head, "userHeadBig", m.head,
				"userSex", m.sex, "userSign", m.sign, "userBirthday", m.birthday,
				"userProvince", m.province, "userCity", m.city, "userIntegral", m.integral,
				"isAttent", attent, "loginNum", m.loginNum, "fansNum", fansOf(m.id).size(),
				"attentionNum", followsOf(m.id).size(), "favoriteNum", likesReceived(m.id),
				"photoNum", photoCount(m.id), "isUsed", 1, "loginTime", m.loginTime,
				"loginFrom", m.from, "invitationCode", m.invitationCode,
				"name", m.nickname, "pic", m.head, "sex", m.sex, "address", address,
				"birthday", m.birthday, "remark", m.sign);
	}

	// ---- pictures

	boolean visibleTo(Picture p, int viewer) {
		return !p.deleted && !p.images.isEmpty() && (p.authority == 0 || p.memberId == viewer);
	}

	boolean liked(int picId, int memberId) {
		return findLike(picId, memberId) != null;
	}

	Like findLike(int picId, int memberId) {
		for (Like l : likes) {
			if (l.picId == picId && l.memberId == memberId) {
				return l;
			}
		}
		return null;
	}

	List<Like> likesOf(int picId) {
		List<Like> out = new ArrayList<Like>();
		for (int i = likes.size() - 1; i >= 0; i--) {
			if (likes.get(i).picId == picId) {
				out.add(likes.get(i));
			}
		}
		return out;
	}

	List<Review> reviewsOf(Map<Integer, Review> all, int targetId) {
		List<Review> out = new ArrayList<Review>();
		for (Review r : all.values()) {
			if (r.targetId == targetId) {
				out.add(r);
			}
		}
		Collections.reverse(out);
		return out;
	}

	String thumb(Picture p) {
		return fileUrl(p.images.isEmpty() ? p.mainFile : p.images.firstEntry().getValue().key);
	}

	/** A comment as PostRelatComent reads it. */
	JSONObject review(Review r) {
		return Json.obj("reviewId", r.id, "reviewUserId", r.memberId, "reviewUserName", nickname(r.memberId),
				"reviewUserHeader", head(r.memberId), "replyUserId", r.replyMemberId,
				"replyUserName", r.replyMemberId == 0 ? "" : nickname(r.replyMemberId),
				"reviewContent", r.content, "reviewTime", r.time, "listid", r.id, "top", 0, "likecount", 0);
	}

	JSONObject label(Label l) {
		return Json.obj("markId", l.markId, "mark", l.mark, "markX", num(l.markX), "markY", num(l.markY),
				"markWidth", num(l.markWidth), "markHeight", 0, "type", l.type, "markDirection", l.direction,
				"markAnimation", "", "markBanner", "", "markDes", "", "markActivityId", markActivity(l.markId),
				"markThumbnail", "", "useNum", markUses(l.markId), "markType", l.markType,
				"markColor", l.color, "link", l.link);
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** A picture post as PicList reads it (pictureObj, userObj, likes, comments). */
	JSONObject picture(Picture p, int viewer, int listId) {
		JSONArray pics = new JSONArray();
		for (Image img : p.images.values()) {
			JSONArray markList = new JSONArray();
			for (Label l : img.labels) {
				markList.put(label(l));
			}
			pics.put(Json.obj("id", img.id, "index", img.index, "markList", markList, "picUrl", fileUrl(img.key)));
		}
		JSONObject pictureObj = Json.obj("picId", p.id, "picWidth", p.width, "picHeight", p.height,
				"picRemark", p.say, "picTime", p.time, "picShareUrl", thumb(p),
				"pics", pics, "picUrl", fileUrl(p.mainFile), "showPicId", p.images.isEmpty() ? 0 : p.images.firstEntry().getValue().id,
				"isPrivacy", String.valueOf(p.authority), "shareImage", p.shareKey == null ? "" : fileUrl(p.shareKey));
		Member owner = members.get(p.memberId);
		JSONObject userObj = Json.obj("userId", p.memberId, "userHeadSmall", owner == null ? "" : owner.head,
				"userNickname", owner == null ? "" : owner.nickname,
				// As PicUserObj reads it: 0 when the viewer follows the author.
				"isAttent", follows(viewer, p.memberId) ? 0 : 1);
		JSONArray likeList = new JSONArray();
		List<Like> picLikes = likesOf(p.id);
		for (Like l : picLikes) {
			likeList.put(Json.obj("userId", l.memberId, "userNickname", nickname(l.memberId),
					"userHeadSmall", head(l.memberId)));
		}
		JSONArray reviewList = new JSONArray();
		List<Review> reviews = reviewsOf(pictureReviews, p.id);
		for (Review r : reviews) {
			reviewList.put(review(r));
		}
		return Json.obj("listId", listId, "picid", p.id, "type", 0, "pictureObj", pictureObj, "userObj", userObj,
				"likeList", likeList, "likeCount", picLikes.size(), "reviewList", reviewList,
				"reviewCount", reviews.size(), "isFavorite", liked(p.id, viewer) ? 1 : 0,
				"lablename", "", "lableid", 0, "pic", thumb(p), "description", p.say,
				// The same post under the keys the older screens' entities (NewPhoto, PhotoDetail) read.
				"memberid", p.memberId, "nickpic", owner == null ? "" : owner.head,
				"nickname", owner == null ? "" : owner.nickname, "picsay", p.say, "thumbnail200", thumb(p),
				"thumbnail640", thumb(p), "picWidth", p.width, "picHeight", p.height, "maketime", p.time,
				"likecount", picLikes.size(), "lablecount", labelCount(p), "reviewscount", reviews.size(),
				"islike", liked(p.id, viewer) ? 1 : 0, "isattention", follows(viewer, p.memberId) ? 1 : 0);
	}

	int labelCount(Picture p) {
		int n = 0;
		for (Image img : p.images.values()) {
			n += img.labels.size();
		}
		return n;
	}

	int markActivity(int markId) {
		Mark m = marks.get(markId);
		return m == null ? 0 : m.activityId;
	}

	int markUses(int markId) {
		int n = 0;
		for (Picture p : pictures.values()) {
			if (!p.deleted && pictureHasMark(p, markId, null)) {
				n++;
			}
		}
		return n;
	}

	boolean pictureHasMark(Picture p, int markId, String name) {
		for (Image img : p.images.values()) {
			for (Label l : img.labels) {
				if ((markId != 0 && l.markId == markId) || (name != null && l.mark.equals(name))) {
					return true;
				}
			}
		}
		return false;
	}

	/** A mark as PicMarkList / TagSortItem read it. */
	JSONObject mark(Mark m) {
		return Json.obj("markId", m.id, "mark", m.name, "markType", m.markType, "type", m.type,
				"markActivityId", m.activityId, "markThumbnail", m.thumbnail, "markX", 0, "markY", 0,
				"markWidth", 0, "markHeight", 0, "markDirection", "", "markAnimation", "", "markBanner", "",
				"markDes", "", "useNum", markUses(m.id), "markColor", m.color, "link", m.link, "id", m.id,
				"name", m.name);
	}

	Mark markNamed(String name) {
		for (Mark m : marks.values()) {
			if (m.name.equals(name)) {
				return m;
			}
		}
		return null;
	}

	// ---- community

	JSONObject category(int catid) {
		return seedItem("categories", "id", catid);
	}

	int voteCount(int postId, int optionId) {
		int n = 0;
		for (Vote v : votes) {
			if (v.postId == postId && v.optionId == optionId) {
				n++;
			}
		}
		return n;
	}

	Vote voteOf(int postId, int memberId) {
		for (Vote v : votes) {
			if (v.postId == postId && v.memberId == memberId) {
				return v;
			}
		}
		return null;
	}

	int commentCount(int postId) {
		int n = 0;
		for (PostComment c : postComments.values()) {
			if (c.postId == postId) {
				n++;
			}
		}
		return n;
	}

	/** A community post as VoteListItem reads it. */
	JSONObject post(Post p, int viewer) {
		JSONArray images = new JSONArray();
		for (int i = 0; i < p.images.length(); i++) {
			JSONObject img = p.images.optJSONObject(i);
			if (img != null) {
				images.put(Json.obj("url", fileUrl(img.optString("url")), "remark", img.optString("remark")));
			}
		}
		Vote mine = voteOf(p.id, viewer);
		JSONArray options = new JSONArray();
		int total = 0;
		for (VoteOption o : p.options) {
			int count = voteCount(p.id, o.id);
			total += count;
			options.put(Json.obj("id", o.id, "item", o.item, "count", count,
					"check", mine != null && mine.optionId == o.id ? 1 : 0));
		}
		boolean anonymous = p.anonymity == 1;
		JSONObject cat = category(p.catid);
		return Json.obj("id", p.id, "catid", p.catid, "catname", cat == null ? "" : cat.optString("catname"),
				"memberid", p.memberId, "nickname", anonymous ? "" : nickname(p.memberId),
				"pic", anonymous ? "" : head(p.memberId), "anonymous", p.anonymity, "content", p.content,
				"images", images, "votes", options, "votecount", total, "creat_at", p.time,
				"update_time", p.updateTime, "reviewscount", p.options.isEmpty() ? commentCount(p.id) : total,
				"commentcount", commentCount(p.id), "readcount", p.readcount, "likecount", p.likes.size(),
				"like", p.likes.contains(viewer) ? 1 : 0, "isvote", mine != null ? 1 : 0);
	}

	/** A community comment as PostRelatComent reads it; listid is its paging cursor. */
	JSONObject postComment(PostComment c) {
		return Json.obj("reviewId", c.id, "reviewUserId", c.memberId, "reviewUserName", nickname(c.memberId),
				"reviewUserHeader", head(c.memberId), "replyUserId", c.replyMemberId,
				"replyUserName", c.replyMemberId == 0 ? "" : nickname(c.replyMemberId),
				"reviewContent", c.content, "reviewTime", c.time, "listid", c.id, "top", c.top,
				"likecount", c.top, "images", c.images);
	}

	void logBbs(Post p, int opMemberId) {
		if (p.memberId == opMemberId) {
			return;
		}
		BbsLog log = new BbsLog();
		log.id = newId();
		log.ownerId = p.memberId;
		log.catid = p.catid;
		log.objectId = p.id;
		log.opMemberId = opMemberId;
		log.time = now();
		bbsLogs.add(log);
	}

	// ---- paging

	interface Key<T> {
		int of(T item);
	}

	/**
	 * One page of a list in display order: the items after the one whose cursor is max_id (from
	 * the start when max_id is 0; when no item has that cursor, those whose cursor is below it).
	 */
	static <T> List<T> page(List<T> ordered, Key<T> key, int maxId, int pageSize) {
		List<T> out = new ArrayList<T>();
		int size = pageSize <= 0 ? 20 : pageSize;
		int start = 0;
		boolean found = false;
		if (maxId > 0) {
			for (int i = 0; i < ordered.size(); i++) {
				if (key.of(ordered.get(i)) == maxId) {
					start = i + 1;
					found = true;
					break;
				}
			}
		}
		for (int i = start; i < ordered.size() && out.size() < size; i++) {
			T item = ordered.get(i);
			if (maxId > 0 && !found && key.of(item) >= maxId) {
				continue;
			}
			out.add(item);
		}
		return out;
	}

	/** One page of a list as a request asks for it: the items newer than since_id (when sent), then max_id and pagesize. */
	static <T> List<T> page(List<T> ordered, Key<T> key, Req req) {
		int sinceId = req.num("since_id");
		List<T> newer = new ArrayList<T>();
		for (T item : ordered) {
			if (key.of(item) > sinceId) {
				newer.add(item);
			}
		}
		return page(newer, key, req.num("max_id"), req.num("pagesize", 20));
	}

	static <T> void sortDesc(List<T> list, final Key<T> key) {
		Collections.sort(list, new Comparator<T>() {
			@Override
			public int compare(T a, T b) {
				return key.of(b) - key.of(a);
			}
		});
	}
}
