/*
 * Exercises the server's rules through the app's own request code and parses the results into the
 * app's entities. params builds the shared parameters from the session, and send issues a GET or
 * POST with BBAsyncHttpClient and blocks until the RequestCallBack answers. The tests cover
 * sign-up with an SMS code, password and open-id logins, picture upload and likes, follows,
 * community votes and the points shop. The shared parameters name the session user, so the order
 * of the as calls decides who performs each request.
 */
package com.telteza.app.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.RequestParams;
import com.project.request.BBAsyncHttpClient;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.project.utils.StringUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.telteza.app.AppTestSupport;
import com.telteza.app.ClientApp;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.FenSi;
import com.telteza.app.entity.GiftRecordItem;
import com.telteza.app.entity.NewTokenItem;
import com.telteza.app.entity.PraiseUser;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.MarkStan;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.camera.ui.PhotoEntity.PicId;
import com.telteza.app.ui.community.Entity.VoteListItem;
import com.telteza.stub.server.BackendServer;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The backend stand-in's rules, reached through the app's own request code and parsed into its entities. */
@RunWith(RobolectricTestRunner.class)
public class BackendRulesTest {

	/**
	 * Once per class, before any request is sent.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	/** The shared parameters as the screens build them (memberid of the session user), plus key/value pairs. */
	private static RequestParams params(Object... kv) {
		// Starts from the parameters the app adds to every request, then adds kv as alternating
		// names and values. kv must have even length. Each value goes through String.valueOf, so
		// ints and strings can be mixed.
		RequestParams params = RequestParamsUtils.buildRequestParams(ClientApp.getApp());
		for (int i = 0; i < kv.length; i += 2) {
			params.put((String) kv[i], String.valueOf(kv[i + 1]));
		}
		return params;
	}

	/** Sends a request with BBAsyncHttpClient and waits for the RequestCallBack's answer. */
	private static JsonUtils send(String url, RequestParams params, boolean post) throws Exception {
		// A one-element array lets the anonymous callback store the answer where the waiting code
		// can read it back.
		final JsonUtils[] answer = new JsonUtils[1];
		RequestCallBack callBack = new RequestCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				answer[0] = response;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
				// A failure also becomes an answer, with code "failed " plus the status (a 404
				// gives "failed 404"). That way the wait ends, and any check for "200" fails
				// instead of waiting forever.
				answer[0] = new JsonUtils(new JSONObject(Collections.singletonMap("code", "failed " + statusCode)));
			}
		};
		BBAsyncHttpClient client = new BBAsyncHttpClient();
		// Only the vote creation posts; every other call in this class goes through get.
		if (post) {
			client.post(ClientApp.getApp(), url, params, callBack);
		} else {
			client.get(ClientApp.getApp(), url, params, callBack);
		}
		// Returns once either callback has filled the slot.
		AppTestSupport.waitUntil(() -> answer[0] != null);
		return answer[0];
	}

	private static JsonUtils get(String url, Object... kv) throws Exception {
		return send(url, params(kv), false);
	}

	/**
	 * Makes the user the session user, so that later params carry that user's member id; the user
	 * is returned so the call can wrap a login.
	 */
	private static User as(User user) {
		SessionManager.getInstance().setUser(user);
		return user;
	}

	@Test
	public void accounts() throws Exception {
		// Sign-up runs with no session user.
		SessionManager.getInstance().setUser(null);
		String phone = "13940000001";
		assertEquals("200", get(Constant.REGISTER_CODE_URL_V300, "act", "GetMobileMeg", "mobile", phone).getCode());
		String code = BackendServer.smsCode(phone);
		// Picks a code sure to differ from the real one: if the server sent 111111, 222222 is
		// used, otherwise 111111.
		String wrong = code.equals("111111") ? "222222" : "111111";
		Object[] register = {"act", "Register2", "no", phone, "nickname", "rules", "password", StringUtils.md5("pw1"),
				"channel", "0", "vcode", wrong};
		// Sign-up with the wrong SMS code is refused.
		assertNotEquals("200", get(Constant.REFISTER_URL_V300, register).getCode());
		// Swaps only the last value, the vcode, and keeps the rest of the sign-up unchanged.
		register[register.length - 1] = code;
		JsonUtils ok = get(Constant.REFISTER_URL_V300, register);
		assertEquals("200", ok.getCode());
		User user = ok.getEntity("data", new User());
		assertTrue(user.getUserId() > 0);

		JsonUtils login = get(Constant.MEMBER_LOGIN_URL_V300, "act", "Login", "no", phone, "password",
				StringUtils.md5("pw1"), "from", 0);
		assertEquals("200", login.getCode());
		assertEquals(user.getUserId(), login.getEntity("data", new User()).getUserId());
		// The same phone with another password hash is refused.
		assertNotEquals("200", get(Constant.MEMBER_LOGIN_URL_V300, "act", "Login", "no", phone, "password",
				StringUtils.md5("pw2"), "from", 0).getCode());

		// A login with from 1 carries an open id instead of a password. The first call creates a
		// new member, and repeating it must return the same id, so no duplicate member is made.
		Object[] qq = {"act", "Login", "from", 1, "no", "qq-open-13980000002", "nickname", "QQ friend",
				"sex", 0, "province", "Beijing", "city", "Beijing", "pic", ""};
		JsonUtils first = get(Constant.MEMBER_LOGIN_URL_V300, qq);
		assertEquals("200", first.getCode());
		User member = first.getEntity("data", new User());
		assertTrue(member.getUserId() > 0 && member.getUserId() != user.getUserId());
		assertEquals(member.getUserId(), get(Constant.MEMBER_LOGIN_URL_V300, qq).getEntity("data", new User()).getUserId());
	}

	private static List<PicList> latest() throws Exception {
		return get(Constant.PICTURE_NEW_URL_V300, "act", "GetNewPicture", "max_id", 0, "since_id", 0, "pagesize", 20)
				.getEntityList("data", new PicList());
	}

	private static List<PraiseUser> likers(int picId) throws Exception {
		return get(Constant.LIKE_USER_LIST_V300, "act", "GetPraiseUserList", "max_id", 0, "picId", picId,
				"pagesize", 21).getEntityList("data", new PraiseUser());
	}

	@Test
	public void pictures() throws Exception {
		// The uploader becomes the session user.
		as(AppTestSupport.loginNewUser("13940000011", "pw"));
		// Asks for upload tokens for one picture; the returned file name is saved with the picture
		// record before any bytes are sent.
		NewTokenItem tokens = get(Constant.FEED_UPLOAD_V300, "pic_count", 1).getEntity("data", new NewTokenItem());
		RequestParams save = params("pictureSay", "rules photo", "picWidth", "750", "picHeight", "750",
				"categoryId", "", "authority", 0, "picCount", 1, "filename", tokens.getMain_file(), "activityId", 0);
		// The picture id from the save goes into the x:picId and x:picCount upload variables, and
		// the test then expects that picture at the head of the newest list.
		final String picId = send(Constant.PICTURE_SAVE_URL_V300, save, false).getEntity("data", new PicId()).getPicid();
		HashMap<String, String> vars = new HashMap<String, String>();
		vars.put("x:picId", picId);
		vars.put("x:picCount", "1");
		final ResponseInfo[] uploaded = new ResponseInfo[1];
		// Any small body serves here; only the upload's result is checked.
		new UploadManager().put(new byte[] {1, 2, 3, 4}, tokens.getTokenItem().get(0).getFilename(),
				tokens.getTokenItem().get(0).getToken(), new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, JSONObject response) {
						uploaded[0] = info;
					}
				}, new UploadOptions(vars, null, true, null, null));
		AppTestSupport.waitUntil(() -> uploaded[0] != null);
		assertTrue(uploaded[0].isOK());
		int id = Integer.parseInt(picId);
		// The newest list is ordered newest first.
		assertEquals(id, latest().get(0).getPicid());

		// A second user does the liking, so the like comes from someone other than the owner.
		User liker = as(AppTestSupport.loginNewUser("13940000012", "pw"));
		JsonUtils like = get(Constant.PRAISE_URL_V300, "act", "AddLike", "picid", id, "state", "add");
		assertEquals("200", like.getCode());
		assertEquals(1, like.getJsonUtils("data").getInt("likecount"));
		assertEquals(liker.getUserId(), likers(id).get(0).getUserId());
		// A second add by the same user is refused, so a like counts once per user.
		assertNotEquals("200", get(Constant.PRAISE_URL_V300, "act", "AddLike", "picid", id, "state", "add").getCode());
		PicList shown = latest().get(0);
		assertEquals(1, shown.getLikeCount());
		// getIsFavorite reflects the session user's own like.
		assertTrue(shown.getIsFavorite());
		JsonUtils unlike = get(Constant.PRAISE_URL_V300, "act", "AddLike", "picid", id, "state", "cancel");
		assertEquals(0, unlike.getJsonUtils("data").getInt("likecount"));
		// Cancelling takes the like out of both the count and the likers list.
		assertTrue(likers(id).isEmpty());
	}

	/**
	 * Reads the first 21 rows of owner's fan or following list and reports whether member is among
	 * them; a member beyond that page would read as absent.
	 */
	private static boolean lists(String url, int owner, int member) throws Exception {
		for (FenSi row : get(url, "othermemberid", owner, "max_id", 0, "pagesize", 21).getEntityList("data", new FenSi())) {
			if (row.getUser().getUserId() == member) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void follows() throws Exception {
		// b logs in first and a last, so a is the session user who makes the follow.
		User b = AppTestSupport.loginNewUser("13940000022", "pw");
		User a = as(AppTestSupport.loginNewUser("13940000021", "pw"));
		assertEquals("200", get(Constant.ATTENTION_URL_V300, "act", "AddAttention", "attid", b.getUserId(), "state", "add").getCode());
		assertTrue(lists(Constant.FANLIST_URL_V300, b.getUserId(), a.getUserId()));
		assertTrue(lists(Constant.ATTENTION_LIST_URL_V300, a.getUserId(), b.getUserId()));

		// Cancelling removes the pair from both lists.
		assertEquals("200", get(Constant.ATTENTION_URL_V300, "act", "AddAttention", "attid", b.getUserId(), "state", "cancel").getCode());
		assertFalse(lists(Constant.FANLIST_URL_V300, b.getUserId(), a.getUserId()));
		assertFalse(lists(Constant.ATTENTION_LIST_URL_V300, a.getUserId(), b.getUserId()));
	}

	@Test
	public void community() throws Exception {
		User author = as(AppTestSupport.loginNewUser("13940000031", "pw"));
		// A plain RequestParams without the shared parameters; the author is named in the URL that
		// requestSendVote builds instead.
		RequestParams post = new RequestParams();
		post.put("content", "Which lens?");
		post.put("images", "");
		post.put("jsvote", "[\"35mm\",\"50mm\"]");
		// Creation is the only POST; the options arrive as a JSON array in jsvote.
		JsonUtils created = send(Constant.requestSendVote(Constant.BBS_ADDVOTE_TOKEN_V300, 3, 0, author.getUserId()), post, true);
		assertEquals("200", created.getCode());
		int postId = created.getEntity("data", new VoteListItem()).getId();

		// A different user casts the votes.
		as(AppTestSupport.loginNewUser("13940000032", "pw"));
		List<MarkStan> options = get(Constant.BBS_DETAIL_V300, "id", postId).getEntityList("data", new VoteListItem()).get(0).getVotes();
		assertEquals(2, options.size());
		assertEquals("200", get(Constant.BBS_VOTE_V300, "lid", postId, "vid", options.get(1).getId()).getCode());
		// Each user gets one vote per post: a second vote on another option is refused.
		assertNotEquals("200", get(Constant.BBS_VOTE_V300, "lid", postId, "vid", options.get(0).getId()).getCode());

		options = get(Constant.BBS_DETAIL_V300, "id", postId).getEntityList("data", new VoteListItem()).get(0).getVotes();
		assertEquals(0, options.get(0).getCount());
		assertEquals(1, options.get(1).getCount());
		// The refused vote left option 0 at zero; check 1 marks the option the session user
		// picked.
		assertEquals(1, options.get(1).getCheck());
	}

	/**
	 * Reads another member's points through othermemberid while staying the session user.
	 */
	private static int points(User user) throws Exception {
		return get(Constant.USER_INFO_URL_V300, "act", "PersonCenterInfor", "othermemberid", user.getUserId())
				.getEntity("data", new User()).getUserIntegral();
	}

	/**
	 * Orders one unit of the gift as the session user.
	 */
	private static JsonUtils redeem(GiftRecordItem gift) throws Exception {
		return get(Constant.ORDER_ADD_URL_V300, "act", "add", "gid", gift.getId(), "num", 1, "remark", "",
				"province", "Beijing", "city", " ", "area", "Dongcheng", "address", "1 Main St",
				"username", "Rules", "phone", "13940000041");
	}

	@Test
	public void shop() throws Exception {
		User user = as(AppTestSupport.loginNewUser("13940000041", "pw"));
		int points = points(user);
		GiftRecordItem cheap = null;
		GiftRecordItem dear = null;
		for (GiftRecordItem gift : get(Constant.GOODS_LIST_URL_V300, "max_id", 0, "since_id", 0, "pagesize", 8)
				.getEntityList("data", new GiftRecordItem())) {
			// Only type 1 gifts are compared, type 2 being the draws.
			if (gift.getType() != 1) {
				continue;
			}
			if (cheap == null || gift.getIntegral() < cheap.getIntegral()) {
				cheap = gift;
			}
			if (dear == null || gift.getIntegral() > dear.getIntegral()) {
				dear = gift;
			}
		}
		// Precondition for the rest: the cheapest gift fits the balance and the dearest does not
		// fit what remains. Example: with 100 points and gifts at 50 and 80, 50 <= 100 and 80 >
		// 100 - 50.
		assertTrue(cheap.getIntegral() <= points && dear.getIntegral() > points - cheap.getIntegral());

		assertEquals("200", redeem(cheap).getCode());
		// The balance expected after the first order.
		int left = points - cheap.getIntegral();
		assertEquals(left, points(user));
		List<GiftRecordItem> orders = get(Constant.ORDER_LIST_URL_V300, "max_id", 0, "pagesize", 20)
				.getEntityList("data", new GiftRecordItem());
		assertEquals(1, orders.size());
		// An order's gid is the id of the gift it bought.
		assertEquals(cheap.getId(), orders.get(0).getGid());

		// The refused order must neither take points nor add an order.
		assertNotEquals("200", redeem(dear).getCode());
		assertEquals(left, points(user));
		assertEquals(1, get(Constant.ORDER_LIST_URL_V300, "max_id", 0, "pagesize", 20)
				.getEntityList("data", new GiftRecordItem()).size());
	}
}
