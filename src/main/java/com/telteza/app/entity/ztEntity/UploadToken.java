/*
 * Holds what the server returns for one upload: a file name, a token and a host prefix, all read
 * as strings by praseFromJson. Nothing here joins headHost to filename, so a caller needing a full
 * address builds it itself.
 */
package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * Upload token for one file.
 */
public class UploadToken implements EntityImp {

	private String filename;
	private String token;
	/**
	 * Host prefix of the uploaded face image
	 */
	private String headHost;

	@Override
	public UploadToken newObject() {
		return new UploadToken();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		// Three keys, three fields, no checks; empty or absent values are kept as JsonUtils
		// returns them.
		setFilename(json.getString("filename"));
		setToken(json.getString("token"));
		setHeadHost(json.getString("headHost"));
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getHeadHost() {
		return headHost;
	}

	public void setHeadHost(String headHost) {
		this.headHost = headHost;
	}

}
