/*
 * Builds the shared parameter set that app requests start from: a UTF-8 BBRequestParams holding
 * device token, app version, member id and platform name. Callers such as
 * ClientApp.uploadDeviceInfo add their own keys afterwards.
 */
package com.project.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.project.utils.APPUtils;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.User;

/**
 * HttpRequest请求的一些公共参数(如手机ID、APP版本号、LoginID等)
 * 
 * @ClassName RequestParamsUtils
 */
public class RequestParamsUtils {
	public static RequestParams buildRequestParams(Context context) {
		Context mContext = context.getApplicationContext();
		BBRequestParams params = new BBRequestParams();
		params.setContentEncoding("UTF-8");

		params.put("deviceToken", APPUtils.getUniqueID(mContext));
		params.put("appVersion",
				APPUtils.getAppVersionInfo(mContext, 1));
		// The user is read before the login check and may be null; it is only dereferenced in the
		// logged-in branch, otherwise memberid is "0".
		User user = SessionManager.getInstance().getUser();
		String memberid;
		if(!SessionManager.getInstance().isLogin()){
			memberid = "0";//未登录时的默认值
		}else{
			memberid = String.valueOf(user.getUserId());
		}
		params.put("memberid",memberid);
		params.put("device", "android");
		return params;
	}

}
