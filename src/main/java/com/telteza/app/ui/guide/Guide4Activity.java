package com.telteza.app.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telteza.app.R;
import com.telteza.app.ui.BaseActivity;

/**
 * Guide over the new vote (catid 3) or new rating (catid 4) form, shown the first time each form
 * opens; a tap closes it.
 */
public class Guide4Activity extends BaseActivity {

	private static final String KEY_IS_MARK = "guideIsMark";

	/**
	 * @param isMark true over the rating form, false over the vote form
	 */
	public static void openHomeGuide(Activity activity, boolean isMark) {
		Intent intent = new Intent(activity, Guide4Activity.class);
		intent.putExtra(KEY_IS_MARK, isMark);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide4);
		boolean isMark = getIntent().getBooleanExtra(KEY_IS_MARK, false);
		((TextView) findViewById(R.id.guide_tip)).setText(isMark ? R.string.acct_guide4_mark_tip : R.string.acct_guide4_vote_tip);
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
