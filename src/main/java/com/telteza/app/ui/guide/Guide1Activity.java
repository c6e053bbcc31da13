package com.telteza.app.ui.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telteza.app.R;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.community.activity.ChTypeFlowActivity;

/**
 * Guide over the post-type list, shown the first time ChTypeFlowActivity opens. It shows the icon
 * of the first post type (extra ChTypeFlowActivity.KEY_HINT_IMAGE_URL) with a tip; a tap closes it.
 */
public class Guide1Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide1);
		String hintUrl = getIntent().getStringExtra(ChTypeFlowActivity.KEY_HINT_IMAGE_URL);
		if (!TextUtils.isEmpty(hintUrl)) {
			ImageLoader.getInstance().displayImage(hintUrl, (ImageView) findViewById(R.id.guide_hint_image));
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}
	
	public void exit(View view) {
		finish();
	}

}
