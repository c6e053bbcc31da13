/*
 * Forwards the photo-upload home guide broadcast to the default EventBus, posting the extra's
 * string form.
 */
package com.telteza.app.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;

//拍照上传首页引导的通知广播
public class CuteHomeGuideReceiver extends BroadcastReceiver {

	public final static String KEY_PHOTO_SUBMIT_GUIDE = "KEY_PHOTO_SUBMIT_GUIDE";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The broadcast must carry this extra; a missing one leaves data null and toString throws.
		Object data = intent.getExtras().get(KEY_PHOTO_SUBMIT_GUIDE);
		EventBus.getDefault().post(data.toString());
	}
}
