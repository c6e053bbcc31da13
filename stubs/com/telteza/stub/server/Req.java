// Stands in for the app's backend (the real server can't be had): one HTTP request to the
// stand-in server, with its GET query, urlencoded or multipart form fields and uploaded files.
package com.telteza.stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Req {
	String path;
	final Map<String, List<String>> params = new HashMap<String, List<String>>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();

	Req(String path) {
		this.path = path;
	}

	void add(String name, String value) {
		List<String> values = params.get(name);
		if (values == null) {
			values = new ArrayList<String>();
			params.put(name, values);
		}
		values.add(value);
	}

	boolean has(String name) {
		String v = str(name);
		return v != null && v.trim().length() > 0;
	}

	/** The last value sent under this name, or null. */
	String str(String name) {
		List<String> values = params.get(name);
		return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
	}

	String str(String name, String fallback) {
		String v = str(name);
		return v == null ? fallback : v;
	}

	int num(String name, int fallback) {
		String v = str(name);
		if (v == null) {
			return fallback;
		}
		try {
			return (int) Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	int num(String name) {
		return num(name, 0);
	}

	/** The first of these names that was sent with a number. */
	int num(String... names) {
		for (String name : names) {
			if (has(name)) {
				return num(name, 0);
			}
		}
		return 0;
	}

	String act() {
		return str("act", "");
	}

	/** The signed-in member who sent the request (0 for a guest). */
	int me() {
		return num("memberid", 0);
	}
}
