// Stand-in for the WeChat SDK's IWXAPI implementation (the WeChat app is not available here).
// It acts as a WeChat user who accepts every request: a sign-in (SendAuth.Req) is answered with
// errCode 0 and a code made from the app id, a share (SendMessageToWX.Req) with errCode 0.
// As with the real SDK, the answer reaches the app by starting its <package>.wxapi.WXEntryActivity
// with the response in the extras, which that Activity reads back with handleIntent().
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

final class WXApiImpl implements IWXAPI {
	private static final String KEY_COMMAND_TYPE = "_wxapi_command_type";
	private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String KEY_ERR_STR = "_wxapi_baseresp_errstr";
	private static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";
	private static final String KEY_OPENID = "_wxapi_baseresp_openId";
	private static final String KEY_AUTH_CODE = "_wxapi_sendauth_resp_token";
	private static final String KEY_AUTH_STATE = "_wxapi_sendauth_resp_state";

	private final Context context;
	private final String appId;

	WXApiImpl(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		Bundle extras = new Bundle();
		extras.putInt(KEY_COMMAND_TYPE, req.getType());
		extras.putInt(KEY_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		extras.putString(KEY_TRANSACTION, req.transaction);
		extras.putString(KEY_OPENID, "openid_" + appId);
		if (req instanceof SendAuth.Req) {
			extras.putString(KEY_AUTH_CODE, "code_" + appId);
			extras.putString(KEY_AUTH_STATE, ((SendAuth.Req) req).state);
		} else if (!(req instanceof SendMessageToWX.Req)) {
			return false;
		}
		String packageName = context.getPackageName();
		Intent intent = new Intent();
		intent.setClassName(packageName, packageName + ".wxapi.WXEntryActivity");
		intent.putExtras(extras);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || handler == null || !intent.hasExtra(KEY_COMMAND_TYPE)) {
			return false;
		}
		BaseResp resp;
		int type = intent.getIntExtra(KEY_COMMAND_TYPE, 0);
		if (type == SendAuth.TYPE) {
			SendAuth.Resp authResp = new SendAuth.Resp();
			authResp.code = intent.getStringExtra(KEY_AUTH_CODE);
			authResp.state = intent.getStringExtra(KEY_AUTH_STATE);
			resp = authResp;
		} else if (type == SendMessageToWX.TYPE) {
			resp = new SendMessageToWX.Resp();
		} else {
			return false;
		}
		resp.errCode = intent.getIntExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
		resp.errStr = intent.getStringExtra(KEY_ERR_STR);
		resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
		resp.openId = intent.getStringExtra(KEY_OPENID);
		handler.onResp(resp);
		return true;
	}
}
