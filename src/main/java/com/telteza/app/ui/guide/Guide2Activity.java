/*
 * Shows a guide screen from the activity_guide2 layout; closing it, including through the exit
 * view handler, turns off the close animation.
 */
package com.telteza.app.ui.guide;

import android.os.Bundle;
import android.view.View;

import com.telteza.app.R;
import com.telteza.app.ui.BaseActivity;

public class Guide2Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide2);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Zero for both animation resources means no exit transition is played.
		overridePendingTransition(0, 0);
	}
	
	public void exit(View view) {
		finish();
	}

}
