/*
 * Forwards a post or comment deletion broadcast to the default EventBus, posting the extra's
 * string form.
 */
package com.telteza.app.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;

//帖子或评论删除的通知广播
public class CuteBBSDeleteReceiver extends BroadcastReceiver {

	public final static String KEY_RECEIVER_DELETE_BBS = "KeyReceiverDeleteBBS";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The broadcast must carry this extra; a missing one leaves data null and toString throws.
		Object data = intent.getExtras().get(KEY_RECEIVER_DELETE_BBS);
		EventBus.getDefault().post(data.toString());
	}
}
