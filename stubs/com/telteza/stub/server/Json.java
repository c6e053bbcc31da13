// Stands in for the app's backend (the real server can't be had): builds the answers in the
// shape the app reads, {"code":"200","msg":"...","data":...}; a failure carries another code and
// its text under both "msg" and "message" (some callers read one, some the other).
package com.telteza.stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

final class Json {
	private Json() {
	}

	/** An object from name, value pairs; null values are left out. */
	static JSONObject obj(Object... pairs) {
		JSONObject o = new JSONObject();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			put(o, (String) pairs[i], pairs[i + 1]);
		}
		return o;
	}

	static JSONObject put(JSONObject o, String name, Object value) {
		try {
			o.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(name, e);
		}
		return o;
	}

	static JSONArray arr(Collection<?> items) {
		JSONArray a = new JSONArray();
		for (Object item : items) {
			a.put(item);
		}
		return a;
	}

	static JSONObject ok(Object data) {
		return obj("code", "200", "msg", "ok", "message", "ok", "data", data == null ? "" : data);
	}

	static JSONObject ok() {
		return ok("");
	}

	static JSONObject fail(String code, String msg) {
		return obj("code", code, "msg", msg, "message", msg, "data", "");
	}

	static JSONObject fail(String msg) {
		return fail("400", msg);
	}

	static JSONObject parse(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static JSONArray parseArray(String text) {
		try {
			return new JSONArray(text);
		} catch (JSONException e) {
			return null;
		}
	}
}
