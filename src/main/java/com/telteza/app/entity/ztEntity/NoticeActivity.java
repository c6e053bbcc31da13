package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * A short notice about an activity or a post, shown for a few seconds on the main screen.
 */
public class NoticeActivity implements EntityImp {

	private int activityid;
	private int catid;
	/**
	 * 0 opens the activity activityid, otherwise the post contentid of category catid
	 */
	private int contentid;
	private String remark;

	@Override
	public NoticeActivity newObject() {
		return new NoticeActivity();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setActivityid(json.getInt("activityid"));
		setCatid(json.getInt("catid"));
		setContentid(json.getInt("contentid"));
		setRemark(json.getString("remark"));
	}

	public int getActivityid() {
		return activityid;
	}

	public void setActivityid(int activityid) {
		this.activityid = activityid;
	}

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}

	public int getContentid() {
		return contentid;
	}

	public void setContentid(int contentid) {
		this.contentid = contentid;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
