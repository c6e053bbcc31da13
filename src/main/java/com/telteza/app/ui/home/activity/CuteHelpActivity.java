/*
 * Shows the help layout and sets up its title bar. initTop reveals the left arrow and the centre
 * title. The activity is the arrow's click listener and closes itself when the arrow is tapped.
 */
package com.telteza.app.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telteza.app.R;
import com.telteza.app.ui.BaseActivity;

/**
 * Help screen opened from the about page: a back button, the title and the help text.
 */
public class CuteHelpActivity extends BaseActivity implements View.OnClickListener {
	private ImageView img_title_left;
	private TextView txt_title_center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cute_help);
		initTop();
	}

	/**
	 * Must run after setContentView, since both title views are looked up in that layout.
	 */
	private void initTop() {
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		img_title_left.setOnClickListener(this);
		txt_title_center = (TextView) findViewById(R.id.txt_title_center);
		txt_title_center.setVisibility(View.VISIBLE);
		txt_title_center.setText(R.string.about_help);
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is handled; a click on any other view is ignored.
		switch (v.getId()) {
		case R.id.img_title_left:
			finish();
			break;
		default:
			break;
		}
	}
}
