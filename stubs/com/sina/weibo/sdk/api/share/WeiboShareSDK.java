// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK (the Weibo client is not
// available here). The share API reports the client as installed and registered; a share answer that
// comes back in an Intent (errCode, errMsg and transaction extras, as the client sends them) is handed
// to the app's IWeiboHandler.Response.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
	private static final String KEY_ERR_CODE = "_weibo_resp_errcode";
	private static final String KEY_ERR_MSG = "_weibo_resp_errstr";
	private static final String KEY_TRANSACTION = "_weibo_transaction";

	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean isWeiboAppInstalled() {
				return true;
			}

			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || handler == null || !intent.hasExtra(KEY_ERR_CODE)) {
					return false;
				}
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra(KEY_ERR_CODE, 0);
				response.errMsg = intent.getStringExtra(KEY_ERR_MSG);
				response.transaction = intent.getStringExtra(KEY_TRANSACTION);
				handler.onResponse(response);
				return true;
			}
		};
	}
}
