// Stand-in for the Qiniu Android SDK's com.qiniu.android.storage.UploadManager (the Qiniu upload hosts
// are fixed in the SDK and can't be reached here). Each put is sent as a multipart/form-data POST to
// the backend's upload address, Constant.SERVER + "/upload", with the form fields of a Qiniu form
// upload: token, key, each "x:" variable, and file. The answer (HTTP status and response JSON) goes to
// the completion handler, and upload progress to the progress handler, both on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;
import com.telteza.app.finals.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;

public final class UploadManager {
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static final int CHUNK = 16 * 1024;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public UploadManager() {
	}

	public void put(final byte[] data, final String key, final String token,
			final UpCompletionHandler completionHandler, UploadOptions options) {
		final UploadOptions opts = options != null ? options
				: new UploadOptions(null, null, false, null, null);
		// Only null data or an empty token are rejected up front; the token is never parsed here,
		// so a malformed one reaches the server rather than failing early as in the SDK.
		if (data == null || token == null || token.length() == 0) {
			complete(completionHandler, key, new ResponseInfo(ResponseInfo.InvalidArgument, null,
					data == null ? "no input data" : "no token", null), null);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				upload(data, key, token, completionHandler, opts);
			}
		}, "qiniu-upload").start();
	}

	private void upload(byte[] data, final String key, String token,
			UpCompletionHandler completionHandler, UploadOptions opts) {
		String address = Constant.SERVER + "/upload";
		String host = null;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(address);
			host = url.getHost();
			String boundary = "----qiniu" + UUID.randomUUID().toString().replace("-", "");
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			writeField(head, boundary, "token", token);
			if (key != null) {
				writeField(head, boundary, "key", key);
			}
			for (Map.Entry<String, String> entry : opts.params.entrySet()) {
				writeField(head, boundary, entry.getKey(), entry.getValue());
			}
			String fileName = key != null ? key : "?";
			head.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
					+ "Content-Type: " + opts.mimeType + "\r\n\r\n").getBytes(UTF_8));
			byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(UTF_8);
			byte[] headBytes = head.toByteArray();

			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(60000);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// Every put is one form POST of the whole byte array with no retry; the SDK instead
			// uses resumable block uploads for large data and retries failed requests, and this
			// stub does neither.
			connection.setFixedLengthStreamingMode(headBytes.length + data.length + tail.length);
			OutputStream out = connection.getOutputStream();
			out.write(headBytes);
			int written = 0;
			while (written < data.length) {
				if (isCancelled(opts)) {
					connection.disconnect();
					complete(completionHandler, key, new ResponseInfo(ResponseInfo.Cancelled, null,
							"cancelled by user", host), null);
					return;
				}
				int length = Math.min(CHUNK, data.length - written);
				out.write(data, written, length);
				written += length;
				progress(opts.progressHandler, key, (double) written / data.length);
			}
			out.write(tail);
			out.flush();
			out.close();

			int status = connection.getResponseCode();
			String reqId = connection.getHeaderField("X-Reqid");
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			String body = in == null ? "" : readAll(in);
			JSONObject json = null;
			String error = null;
			try {
				json = body.length() == 0 ? null : new JSONObject(body);
			} catch (JSONException e) {
				error = "response is not json";
			}
			if (status != 200) {
				error = json != null && json.has("error") ? json.optString("error") : "http status " + status;
			}
			complete(completionHandler, key, new ResponseInfo(status, reqId, error, host), json);
		} catch (IOException e) {
			complete(completionHandler, key, new ResponseInfo(ResponseInfo.NetworkError, null,
					e.toString(), host), null);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static boolean isCancelled(UploadOptions opts) {
		return opts.cancellationSignal != null && opts.cancellationSignal.isCancelled();
	}

	private static void writeField(ByteArrayOutputStream out, String boundary, String name, String value)
			throws IOException {
		out.write(("--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
				+ value + "\r\n").getBytes(UTF_8));
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			return new String(buffer.toByteArray(), UTF_8);
		} finally {
			in.close();
		}
	}

	private void progress(final UpProgressHandler handler, final String key, final double percent) {
		if (handler == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				handler.progress(key, percent);
			}
		});
	}

	private void complete(final UpCompletionHandler handler, final String key,
			final ResponseInfo info, final JSONObject response) {
		if (handler == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				handler.complete(key, info, response);
			}
		});
	}
}
