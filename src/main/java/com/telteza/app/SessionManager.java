package com.telteza.app;

import com.telteza.app.entity.User;

/**
 * 会话管理: 保存当前登录用户和磁盘缓存目录; 登录信息的持久化由 ClientApp 负责
 */
public class SessionManager {

	private static SessionManager mInstance;

	private User mUser;

	private String mDiskCachePath;

	private SessionManager() {
	}

	public static synchronized SessionManager getInstance() {
		if (mInstance == null) {
			mInstance = new SessionManager();
		}
		return mInstance;
	}

	/**
	 * The logged-in user, or null when nobody is logged in.
	 */
	public User getUser() {
		return mUser;
	}

	/**
	 * Setting null logs the user out.
	 */
	public void setUser(User user) {
		mUser = user;
	}

	public boolean isLogin() {
		return mUser != null;
	}

	public String getDiskCachePath() {
		return mDiskCachePath;
	}

	public void setDiskCachePath(String diskCachePath) {
		mDiskCachePath = diskCachePath;
	}
}
