// Stands in for the app's backend (the real server can't be had): accounts. SMS codes for
// registration and password reset are "sent" by printing them to stdout (tests read them with
// BackendServer.smsCode); register, login with the md5 password (from=0) or by a third-party id
// (from=1 QQ, 2 Weibo, 3 WeChat), profile, password change, recommended users, newbie tasks.
package com.telteza.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class AccountApi implements BackendServer.Api {
	private final Store store;
	private final Random random = new Random();

	AccountApi(Store store) {
		this.store = store;
	}

	@Override
	public JSONObject handle(Req req) {
		String path = req.path;
		if (path.equals("/member_login_url_v300")) {
			return login(req);
		} else if (path.equals("/register_code_url_v300")) {
			return sendCode(req, false);
		} else if (path.equals("/member_pwdcode_url_v300")) {
			// GetMobileCode starts a reset and needs a registered number; GetMobileMeg resends.
			return sendCode(req, "GetMobileCode".equals(req.act()) || "GetMobileMeg".equals(req.act()));
		} else if (path.equals("/refister_url_v300")) {
			return register(req);
		} else if (path.equals("/modfiy_password_url_v300")) {
			return changePassword(req);
		} else if (path.equals("/user_info_url_v300")) {
			return info(req);
		} else if (path.equals("/update_userinfo_url_v300")) {
			return edit(req);
		} else if (path.equals("/member_master_v300")) {
			return recommended(req);
		} else if (path.equals("/member_task_v300")) {
			return task(req);
		}
		return Json.fail("404", "unknown act " + req.act());
	}

	/** Sends a code to the number: it is kept and printed instead of texted. */
	private String newCode(String mobile) {
		// Codes run from 100000 to 999999. A new code for a number replaces the last one, so only
		// the latest works.
		String code = String.valueOf(100000 + random.nextInt(900000));
		store.smsCodes.put(mobile, code);
		System.out.println("[backend stand-in] SMS code for " + mobile + ": " + code);
		return code;
	}

	private JSONObject sendCode(Req req, boolean mustExist) {
		String mobile = req.str("mobile", "").trim();
		if (mobile.length() == 0) {
			return Json.fail("no mobile number");
		}
		if (mustExist && store.memberByNo(0, mobile) == null) {
			return Json.fail("this number is not registered");
		}
		newCode(mobile);
		return Json.ok();
	}

	private boolean codeMatches(String mobile, String code) {
		String sent = store.smsCodes.get(mobile);
		return sent != null && sent.equals(code == null ? "" : code.trim());
	}

	private JSONObject register(Req req) {
		String no = req.str("no", "").trim();
		if (no.length() == 0 || !req.has("password")) {
			return Json.fail("mobile number and password are needed");
		}
		if (!codeMatches(no, req.str("vcode"))) {
			return Json.fail("wrong verification code");
		}
		if (store.memberByNo(0, no) != null) {
			return Json.fail("this number is already registered");
		}
		Store.Member m = store.newMember(0, no);
		m.password = req.str("password");
		m.nickname = req.str("nickname", no);
		m.channel = req.str("channel", req.str("ch", ""));
		Store.Member inviter = req.has("invitation_code") ? store.memberByInvitation(req.str("invitation_code").trim()) : null;
		if (inviter != null) {
			m.invitedBy = inviter.id;
		}
		store.smsCodes.remove(no);
		signIn(m, req);
		return Json.ok(store.user(m, m.id));
	}

	private void signIn(Store.Member m, Req req) {
		m.loginNum++;
		m.loginTime = Store.now();
		if (req.has("deviceToken")) {
			m.deviceToken = req.str("deviceToken");
		}
	}

	private JSONObject login(Req req) {
		int from = req.has("from") ? req.num("from") : req.num("type");
		String no = req.str("no", "").trim();
		if (no.length() == 0) {
			return Json.fail("no account");
		}
		if (from == 0) {
			Store.Member m = store.memberByNo(0, no);
			if (m == null) {
				// An unknown number: a code is sent so the user can register with it.
				newCode(no);
				return Json.fail("300", "not registered; a verification code was sent");
			}
			// The stored password is compared with the sent one as plain strings, so the client
			// must send it in the same form both times.
			if (!m.password.equals(req.str("password", ""))) {
				return Json.fail("wrong account or password");
			}
			signIn(m, req);
			return Json.ok(store.user(m, m.id));
		}
		// A third-party id is taken as sent: an unknown one makes a new member from the request's
		// own fields, and nothing is checked with QQ, Weibo or WeChat.
		Store.Member m = store.memberByNo(from, no);
		if (m == null) {
			m = store.newMember(from, no);
			m.nickname = req.str("nickname", "");
			m.province = req.str("province", "");
			m.city = req.str("city", "");
			m.sex = req.num("sex", 0);
			m.head = req.str("pic", "");
			m.channel = req.str("channel", "");
			Store.Member inviter = req.has("invitation_code") ? store.memberByInvitation(req.str("invitation_code").trim()) : null;
			if (inviter != null) {
				m.invitedBy = inviter.id;
			}
		}
		signIn(m, req);
		return Json.ok(store.user(m, m.id));
	}

	private JSONObject changePassword(Req req) {
		String no = req.str("no", "").trim();
		Store.Member m = store.memberByNo(0, no);
		if (m == null) {
			return Json.fail("this number is not registered");
		}
		if (!codeMatches(no, req.str("vcode"))) {
			return Json.fail("wrong verification code");
		}
		if (!req.has("password")) {
			return Json.fail("no password");
		}
		m.password = req.str("password");
		store.smsCodes.remove(no);
		return Json.ok();
	}

	private JSONObject info(Req req) {
		// The old address sends the shown member as memberid and the viewer as mymemberid.
		int target = req.has("othermemberid") ? req.num("othermemberid") : req.num("memberid");
		int viewer = req.has("mymemberid") ? req.num("mymemberid") : req.me();
		Store.Member m = store.member(target);
		if (m == null) {
			return Json.fail("no such member");
		}
		return Json.ok(store.user(m, viewer));
	}

	private JSONObject edit(Req req) {
		Store.Member m = store.member(req.me());
		if (m == null) {
			return Json.fail("please log in");
		}
		if (req.has("nickname")) {
			m.nickname = req.str("nickname").trim();
		}
		if (req.has("sex")) {
			m.sex = req.num("sex");
		}
		if (req.str("province") != null) {
			m.province = req.str("province").trim();
		}
		if (req.str("city") != null) {
			m.city = req.str("city").trim();
		}
		if (req.str("remark") != null) {
			m.sign = req.str("remark");
		}
		if (req.str("birthday") != null) {
			m.birthday = req.str("birthday");
		}
		return Json.ok(store.user(m, m.id));
	}

	/** Members the viewer does not follow yet, those with most fans and photos first. */
	private JSONObject recommended(Req req) {
		final int viewer = req.me();
		List<Store.Member> list = new ArrayList<Store.Member>();
		for (Store.Member m : store.members.values()) {
			if (m.id != viewer) {
				list.add(m);
			}
		}
		Store.sortDesc(list, new Store.Key<Store.Member>() {
			@Override
			public int of(Store.Member m) {
				// Each fan weighs as much as 1000 photos. For example, 2 fans and 5 photos give
				// 2005, which ranks ahead of 1 fan and 900 photos at 1900.
				return store.fansOf(m.id).size() * 1000 + store.photoCount(m.id);
			}
		});
		int size = req.num("pagesize", 20);
		JSONArray data = new JSONArray();
		for (Store.Member m : list) {
			if (data.length() >= size) {
				break;
			}
			data.put(store.user(m, viewer));
		}
		return Json.ok(data);
	}

	/** Newbie tasks, numbered as the app's guide hints (IntentHint): 1 = 25 likes given, 2 = a first post, 3 = 10 comments, answers or votes. */
	private JSONObject task(Req req) {
		Store.Member m = store.member(req.me());
		if (m == null) {
			return Json.fail("please log in");
		}
		int taskId = req.num("taskid");
		JSONObject task = null;
		JSONArray tasks = store.seedList("tasks");
		for (int i = 0; i < tasks.length(); i++) {
			if (tasks.optJSONObject(i).optInt("id") == taskId) {
				task = tasks.optJSONObject(i);
			}
		}
		if (task == null) {
			return Json.fail("no such task");
		}
		if (m.tasksClaimed.contains(taskId)) {
			return Json.fail("the points of this task were already given");
		}
		int done = progress(m.id, taskId);
		if (done < task.optInt("need")) {
			return Json.fail("the task is not done yet (" + done + "/" + task.optInt("need") + ")");
		}
		m.tasksClaimed.add(taskId);
		m.integral += task.optInt("points");
		return Json.ok(Json.obj("taskid", taskId, "points", task.optInt("points"), "userIntegral", m.integral));
	}

	private int progress(int memberId, int taskId) {
		int n = 0;
		if (taskId == 1) {
			for (Store.Like l : store.likes) {
				if (l.memberId == memberId) {
					n++;
				}
			}
		} else if (taskId == 3) {
			for (Store.Review r : store.pictureReviews.values()) {
				if (r.memberId == memberId) {
					n++;
				}
			}
			for (Store.PostComment c : store.postComments.values()) {
				if (c.memberId == memberId) {
					n++;
				}
			}
			for (Store.Vote v : store.votes) {
				if (v.memberId == memberId) {
					n++;
				}
			}
		} else if (taskId == 2) {
			n = store.photoCount(memberId);
			for (Store.Post p : store.posts.values()) {
				if (!p.deleted && p.memberId == memberId) {
					n++;
				}
			}
		}
		return n;
	}
}
