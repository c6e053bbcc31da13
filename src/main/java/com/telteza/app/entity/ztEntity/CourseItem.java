/*
 * Pairs an image address with its text, read from the "url" and "remark" keys by praseFromJson and
 * kept as plain strings with no checks.
 */
package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * One page of a post: an uploaded image and its text.
 */
public class CourseItem implements EntityImp {

	private String url;
	private String remark;

	@Override
	public CourseItem newObject() {
		return new CourseItem();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setUrl(json.getString("url"));
		setRemark(json.getString("remark"));
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
