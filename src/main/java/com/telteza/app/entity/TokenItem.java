package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * Upload token for one file: the name to store it under and the token that allows it.
 */
public class TokenItem implements EntityImp {

	private String filename;
	private String token;

	@Override
	public TokenItem newObject() {
		return new TokenItem();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setFilename(json.getString("filename"));
		setToken(json.getString("token"));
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

}
