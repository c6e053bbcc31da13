// Stands in for the app's backend (the real server can't be had): a small HTTP server on
// 127.0.0.1 that answers every address in com.telteza.app.finals.Constant
// (SERVER + "/" + the lower-cased constant name), routed by path and, within a path, by the
// "act" parameter. Parameters come as a GET query or a POST form (urlencoded or multipart).
// Answers are computed from the state earlier calls stored (see Store). It also takes the
// uploads of the Qiniu stand-in (POST SERVER + "/upload") and serves the stored files under
// SERVER + "/files/<key>", the body page of an image or course post under
// SERVER + "/topic/detail/<id>", and a plain one-colour picture for each /images/<name> (the
// placeholder art of the seed's campaigns and of shares). It also answers WeChat's OAuth paths
// /sns/... (WeixinApi).
package com.telteza.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class BackendServer {
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/** One group of routes: answers a request to one of its paths. */
	interface Api {
		JSONObject handle(Req req) throws Exception;
	}

	/** Acts of the old catch-all address that are answered by a newer address. */
	private static final Map<String, String> LEGACY = new HashMap<String, String>();

	static {
		LEGACY.put("/cute_url:Login", "/member_login_url_v300");
		LEGACY.put("/cute_url:GetMobileMeg", "/register_code_url_v300");
		LEGACY.put("/cute_url:Register2", "/refister_url_v300");
		LEGACY.put("/cute_url:PersonCenterInfor", "/user_info_url_v300");
		LEGACY.put("/cute_url:OtherPersonCenter", "/usercenter_pic_url_v300");
		LEGACY.put("/cute_url:PersonCenter", "/usercenter_pic_url_v300");
		LEGACY.put("/cute_url:AddAttention", "/attention_url_v300");
		LEGACY.put("/cute_url:GetAttentionList", "/attention_list_url_v300");
		LEGACY.put("/cute_url:GetFanList", "/fanlist_url_v300");
		LEGACY.put("/cute_url:AddLike", "/praise_url_v300");
		LEGACY.put("/cute_url:SearchLable", "/picture_mark_url_v300");
		LEGACY.put("/activity_url:GetPicByLable", "/pic_activity_url_v300");
		LEGACY.put("/xitong_url:GetNotice", "/notice_url_v300");
		LEGACY.put("/xitong_url:SaveFeedback", "/save_feedback_url_v300");
	}

	private static volatile Store lastStore;

	private final HttpServer server;
	private final ExecutorService executor;
	final Store store;
	private final Map<String, Api> routes = new HashMap<String, Api>();

	private BackendServer(HttpServer server, ExecutorService executor, Store store) {
		this.server = server;
		this.executor = executor;
		this.store = store;
	}

	/** Starts a server with fresh state on 127.0.0.1:port (0 picks a free port). */
	public static BackendServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		// Four threads take requests, but every Api call runs under the store's lock (see serve).
		// Answers are therefore computed one at a time against a single Store.
		ExecutorService executor = Executors.newFixedThreadPool(4);
		http.setExecutor(executor);
		String base = "http://127.0.0.1:" + http.getAddress().getPort();
		// The seed names this server by its default address.
		Store store = new Store(Json.parse(loadSeed().replace("http://127.0.0.1:18080", base)));
		final BackendServer backend = new BackendServer(http, executor, store);
		store.base = base;
		backend.register(new AccountApi(store), "member_login_url_v300", "register_code_url_v300",
				"refister_url_v300", "member_pwdcode_url_v300", "modfiy_password_url_v300", "user_info_url_v300",
				"update_userinfo_url_v300", "member_master_v300", "member_task_v300");
		backend.register(new PictureApi(store), "feed_upload_v300", "picture_save_url_v300", "home_index_url_v300",
				"picture_new_url_v300", "picture_hot_url_v300", "picture_category_url_v300", "pic_label_url_v300",
				"pic_activity_url_v300", "usercenter_pic_url_v300", "lile_pictures_url_v300",
				"picture_detail_url_v300", "delete_picture_url_v300", "praise_url_v300", "like_user_list_v300",
				"commplain_picture_url_v300", "reviewlist_url_v300", "save_review_url_v300",
				"delete_review_url_v300", "photo_url");
		backend.register(new SocialApi(store), "attention_url_v300", "attention_list_url_v300", "fanlist_url_v300",
				"get_fans_url_v300", "member_search_url_v300", "picture_mark_url_v300", "mark_list_url_v300",
				"member_url_v300", "get_like_url_v300", "get_comment_url_v300", "notice_url_v300",
				"system_bbslog_v300", "cute_url");
		backend.register(new CommunityApi(store), "update_chtypelist_url_v300", "bbs_recommend_v300", "bbs_new_v300",
				"bbs_list_image_url_v300", "bbs_list_vote_v300", "bbs_mine_url_v300", "bbs_friend_topic_v300",
				"bbs_upload_token_v300", "bbs_addimage_url_v300", "bbs_addvote_token_v300", "bbs_detail_v300",
				"bbs_like_url_v300", "bbs_comment_list_v300", "bbs_comment_add_v300", "bbs_comment_delete_v300",
				"bbs_top_answer_v300", "bbs_vote_v300", "bbs_get_items_v300", "bbs_detele_v300");
		backend.register(new CampaignApi(store), "activity_url_v300", "activity_notice_v300", "activity_detail_url_v300",
				"activity_comment_url_v300", "activity_add_comment_url_v300", "activity_detele_comment_url_v300",
				"activity_url");
		backend.register(new ShopApi(store), "goods_list_url_v300", "goods_comment_list_v300",
				"addcomment_goods_url_v300", "deleta_goods_comment_url_v300", "order_add_url_v300",
				"order_list_url_v300", "order_address_url_v300", "order_invite_url_v300", "address_list_url_v300",
				"address_add_url_v300", "address_delete_url_v300", "score_record_url_v300");
		backend.register(new SystemApi(store), "xitong_url", "save_feedback_url_v300", "upload_token_url_v300",
				"qiniu_token", "upload", "tag_address_baidu_url", "tag_search_address_baidu_url");
		backend.register(new WeixinApi(store), "sns/oauth2/access_token", "sns/userinfo");
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				backend.serve(exchange);
			}
		});
		http.start();
		// lastStore is set only once the server is up. The static smsCode and feedback helpers
		// read only the newest started server, even while older ones still run.
		lastStore = store;
		return backend;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The SMS code last "sent" to this phone number by the most recently started server, or null. */
	public static String smsCode(String mobile) {
		Store store = lastStore;
		if (store == null) {
			return null;
		}
		synchronized (store) {
			return store.smsCodes.get(mobile);
		}
	}

	/** The texts of the feedback the most recently started server has received, oldest first. */
	public static List<String> feedback() {
		List<String> out = new ArrayList<String>();
		Store store = lastStore;
		if (store != null) {
			synchronized (store) {
				for (JSONObject f : store.feedback) {
					out.add(f.optString("feedback"));
				}
			}
		}
		return out;
	}

	/** The SMS code last "sent" to this phone number by this server, or null. */
	public String getSmsCode(String mobile) {
		synchronized (store) {
			return store.smsCodes.get(mobile);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		BackendServer backend = start(port);
		System.out.println("backend stand-in listening on http://127.0.0.1:" + backend.getPort());
	}

	private void register(Api api, String... paths) {
		for (String path : paths) {
			routes.put("/" + path, api);
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.length() > 1 && path.endsWith("/") && !path.startsWith("/files/") && !path.startsWith("/web/")) {
				path = path.substring(0, path.length() - 1);
			}
			if (path.startsWith("/files/")) {
				serveFile(exchange, path.substring("/files/".length()));
				return;
			}
			if (path.startsWith("/web/")) {
				serveWeb(exchange, path);
				return;
			}
			if (path.startsWith("/topic/detail/")) {
				String page;
				synchronized (store) {
					page = CommunityApi.page(store, path.substring("/topic/detail/".length()));
				}
				send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8", (page == null ? "not found" : page).getBytes(UTF_8));
				return;
			}
			if (path.startsWith("/images/")) {
				send(exchange, 200, "image/png", placeholder(path));
				return;
			}
			Req req = parse(exchange, path);
			// Only the listed old acts move. For example, /cute_url with act Login is answered by
			// AccountApi as /member_login_url_v300, while other /cute_url acts stay with
			// SocialApi.
			String moved = LEGACY.get(path + ":" + req.act());
			if (moved != null) {
				req.path = moved;
			}
			Api api = routes.get(req.path);
			if (api == null) {
				send(exchange, 404, Json.fail("404", "no such address: " + path));
				return;
			}
			JSONObject answer;
			synchronized (store) {
				answer = api.handle(req);
			}
			int status = 200;
			// Only /upload answers get a non-200 status, taken from the answer's status field (400
			// if missing). An Api's fail answer on any other path still goes out as 200.
			if (path.equals("/upload") && answer.has("error")) {
				status = answer.optInt("status", 400);
				answer.remove("status");
			}
			send(exchange, status, answer);
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, Json.fail("500", String.valueOf(e)));
		} finally {
			exchange.close();
		}
	}

	private void serveFile(HttpExchange exchange, String key) throws IOException {
		byte[] data;
		synchronized (store) {
			data = store.files.get(key);
			if (data == null) {
				// A one-photo post's address names the post; its only photo is stored as "<name>_0".
				data = store.files.get(key + "_0");
			}
		}
		if (data == null) {
			send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
			return;
		}
		send(exchange, 200, contentType(data), data);
	}

	private void serveWeb(HttpExchange exchange, String path) throws IOException {
		if (path.endsWith(".apk")) {
			// The update package of the seed's appUrl: not the app signed with its key, so the app refuses it.
			send(exchange, 200, "application/vnd.android.package-archive", "stand-in update package".getBytes(UTF_8));
			return;
		}
		send(exchange, 200, "text/html; charset=utf-8", ("<html><body><p>" + path + "</p></body></html>").getBytes(UTF_8));
	}

	/** A 200 by 200 PNG of one colour, taken from the picture's name. */
	private static byte[] placeholder(String name) throws IOException {
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[200 * 200];
		// The hue comes from the low 8 bits of the path's hash, so one path always gets the same
		// colour.
		Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
		image.setRGB(0, 0, 200, 200, pixels, 0, 200);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
	}

	private static String contentType(byte[] data) {
		if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N') {
			return "image/png";
		}
		if (data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
			return "image/jpeg";
		}
		return "application/octet-stream";
	}

	private static void send(HttpExchange exchange, int status, JSONObject answer) throws IOException {
		byte[] body = answer.toString().getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.flush();
	}

	// ---- request parsing

	static Req parse(HttpExchange exchange, String path) throws IOException {
		Req req = new Req(path);
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			parseForm(req, query);
		}
		if ("POST".equalsIgnoreCase(exchange.getRequestMethod()) || "PUT".equalsIgnoreCase(exchange.getRequestMethod())) {
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
				parseMultipart(req, body, boundary(type));
			} else if (body.length > 0) {
				parseForm(req, new String(body, UTF_8));
			}
		}
		return req;
	}

	private static void parseForm(Req req, String form) throws UnsupportedEncodingException {
		for (String pair : form.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			req.add(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static String boundary(String contentType) {
		for (String part : contentType.split(";")) {
			part = part.trim();
			if (part.startsWith("boundary=")) {
				String b = part.substring("boundary=".length());
				if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) {
					b = b.substring(1, b.length() - 1);
				}
				return b;
			}
		}
		return "";
	}

	private static void parseMultipart(Req req, byte[] body, String boundary) {
		byte[] delimiter = ("--" + boundary).getBytes(UTF_8);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the delimiter
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(UTF_8), start);
			if (headerEnd < 0) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, UTF_8);
			int next = indexOf(body, delimiter, headerEnd + 4);
			if (next < 0) {
				break;
			}
			int dataEnd = next - 2; // CRLF before the next delimiter
			byte[] data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
			System.arraycopy(body, headerEnd + 4, data, 0, data.length);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (name != null) {
				if (fileName != null) {
					// A part with a filename goes into req.files as raw bytes rather than among
					// the text parameters.
					req.files.put(name, data);
				} else {
					req.add(name, new String(data, UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String attribute(String headers, String attribute) {
		for (String line : headers.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition")) {
				continue;
			}
			for (String part : line.split(";")) {
				part = part.trim();
				if (part.startsWith(attribute + "=")) {
					String v = part.substring(attribute.length() + 1);
					if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
						v = v.substring(1, v.length() - 1);
					}
					return v;
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int n;
		while ((n = in.read(chunk)) != -1) {
			out.write(chunk, 0, n);
		}
		return out.toByteArray();
	}

	// ---- seed

	/**
	 * The seed file: the system property telteza.seed if set, else seed.json beside this class on
	 * the class path, else stubs/com/telteza/stub/server/seed.json under the working directory or
	 * its parent.
	 */
	static String loadSeed() throws IOException {
		String configured = System.getProperty("telteza.seed");
		InputStream in = null;
		if (configured != null) {
			in = new FileInputStream(configured);
		}
		if (in == null) {
			in = BackendServer.class.getResourceAsStream("seed.json");
		}
		if (in == null) {
			String relative = "stubs/com/telteza/stub/server/seed.json";
			File file = new File(relative);
			if (!file.exists()) {
				file = new File("..", relative);
			}
			in = new FileInputStream(file);
		}
		try {
			return new String(readAll(in), UTF_8);
		} finally {
			in.close();
		}
	}
}
