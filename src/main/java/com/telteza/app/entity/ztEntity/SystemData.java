/*
 * Holds eight string settings read from a JSON object, each stored in a field named after its JSON
 * key. praseFromJson fills every field through its setter, and newObject returns a new empty
 * instance. All values stay as strings; nothing is parsed, converted or checked.
 */
package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class SystemData implements EntityImp{
//	"systemVersion": "系统版本号 如1.0.0",
//	"appUrl": "app下载地址",
//	"appDescription": "app描述",
//	"updateTime": 更新时间,
//	"markVersion": "app版本",
//	"launchImageUrl": "启动页图片地址",
//	"channelVersion": "渠道版本",
//	"checkVersion": "审核版本"
	String systemVersion;
	String appUrl;
	String appDescription;
	String updateTime;
	String markVersion;
	String launchImageUrl;
	String channelVersion;
	String checkVersion;
	
	/**
	 * Returns a new empty instance; no field of this one is copied.
	 */
	@Override
	public SystemData newObject() {
		return new SystemData();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		this.setSystemVersion(jsonUtils.getString("systemVersion"));
		this.setAppUrl(jsonUtils.getString("appUrl"));
		this.setAppDescription(jsonUtils.getString("appDescription"));
		this.setUpdateTime(jsonUtils.getString("updateTime"));
		this.setMarkVersion(jsonUtils.getString("markVersion"));
		this.setLaunchImageUrl(jsonUtils.getString("launchImageUrl"));
		this.setChannelVersion(jsonUtils.getString("channelVersion"));
        this.setCheckVersion(jsonUtils.getString("checkVersion"));
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getAppDescription() {
		return appDescription;
	}

	public void setAppDescription(String appDescription) {
		this.appDescription = appDescription;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getMarkVersion() {
		return markVersion;
	}

	public void setMarkVersion(String markVersion) {
		this.markVersion = markVersion;
	}

	public String getLaunchImageUrl() {
		return launchImageUrl;
	}

	public void setLaunchImageUrl(String launchImageUrl) {
		this.launchImageUrl = launchImageUrl;
	}

	public String getChannelVersion() {
		return channelVersion;
	}

	public void setChannelVersion(String channelVersion) {
		this.channelVersion = channelVersion;
	}

	public String getCheckVersion() {
		return checkVersion;
	}

	public void setCheckVersion(String checkVersion) {
		this.checkVersion = checkVersion;
	}

	
}
