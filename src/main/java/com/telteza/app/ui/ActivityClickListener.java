/*
 * Opens the saved activity that matches a notice when the hint is tapped. onClick reads a JSON
 * list of ActivityItem stored under the "MyActivityClick" preference and parses it with
 * ActivityListTypeToken. It then looks up the item whose id equals the activityid of the first
 * NoticeActivity in the list it was given, and starts the screen that fits that item's type.
 */
package com.telteza.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.gson.Gson;
import com.telteza.app.entity.ActivityItem;
import com.telteza.app.entity.ztEntity.NoticeActivity;
import com.telteza.app.ui.discovery.ActivityDetailActivity;
import com.telteza.app.ui.discovery.WebViewActivity;
import com.telteza.app.ui.home.activity.SkyHotDetailActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

class ActivityClickListener implements View.OnClickListener {
	final MainActivity activity;
	/**
	 * Must hold a NoticeActivity at index 0, because onClick reads and casts only that element; an
	 * empty list makes onClick throw.
	 */
	final ArrayList list;

	ActivityClickListener(MainActivity activity, ArrayList list) {
		this.activity = activity;
		this.list = list;
	}

	public void onClick(View v) {
		String jsonString = PreferenceManager.getDefaultSharedPreferences(
				activity).getString("MyActivityClick", "");
		Gson gson = new Gson();
		Type lt = (new ActivityListTypeToken()).getType();
		ArrayList<ActivityItem> sharelis = gson.fromJson(jsonString, lt);
		ActivityItem activityItem = null;
		// no activities saved yet
		if (sharelis != null) {
			// The loop does not stop at the first match, so when several stored items share the id
			// the last one wins.
			for (ActivityItem item : sharelis) {
				if (item.getId() == ((NoticeActivity) list.get(0))
						.getActivityid()) {
					activityItem = item;
				}
			}
		}
		if (activityItem != null) {
			// Type 1 opens a native screen, chosen by whether catid is above 0; type 2 opens the
			// item's URL in a web view; any other type, or no match at all, does nothing.
			if (activityItem.getType() == 1) {
				if (activityItem.getCatid() > 0) {
					Intent mIntent = new Intent(activity,
							ActivityDetailActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("ACTIVITY_MODEL",
							activityItem);
					mIntent.putExtras(mBundle);
					activity.startActivity(mIntent);
				} else {
					Intent intent2 = new Intent(activity,
							SkyHotDetailActivity.class);
					intent2.putExtra("lableid", activityItem.getId());
					intent2.putExtra("ACTIVITY_OBJ", activityItem);
					intent2.putExtra("LABLE_TYPE", 5250);
					activity.startActivity(intent2);
				}
			} else if (activityItem.getType() == 2) {
				WebViewActivity.startWebViewActivity(activity,
						activityItem.getName(), activityItem.getUrl());
			}
		}
	}
}
