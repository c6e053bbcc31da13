/*
 * Captures the generic List of ActivityItem type for Gson deserialization.
 */
package com.telteza.app.ui;

import com.google.gson.reflect.TypeToken;
import com.telteza.app.entity.ActivityItem;

import java.util.List;

class ActivityListTypeToken extends TypeToken<List<ActivityItem>> {

	ActivityListTypeToken() {
		super();
	}
}
