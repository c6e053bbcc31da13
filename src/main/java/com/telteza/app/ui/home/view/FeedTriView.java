/*
 * Shows thumbnails for up to three posts in one row, with each image's height set to a third of
 * the screen width after a 24dp margin. Call setOnFeedClicked before setFeeds. setFeeds loads each
 * thumbnail, tags it with its picture id and attaches the shared listener, while empty slots are
 * hidden but keep their space. Posts beyond the third are ignored.
 */
package com.telteza.app.ui.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.PicList;

import java.util.ArrayList;
import java.util.List;

public class FeedTriView extends LinearLayout {

	private List<PicList> feeds;
	private ImageView[] images = new ImageView[3];
	View.OnClickListener feedListener = null;
	private Context mContext;

	public FeedTriView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.view_tri_feed, this);
		findView();
	}

	public void setFeeds(List<PicList> feed, int position) {
		this.feeds = feed;
		// A null list is treated as empty, leaving all three slots blank, while the feeds field
		// keeps the null.
		if (feed == null) {
			feed = new ArrayList<PicList>();
		}
		for (int i = 0; i < 3; i++) {
			if (feed.size() > i) {
				images[i].setVisibility(View.VISIBLE);
				// 多图时显示第一张
				if (feed.get(i).getPictureObj().getPics().size() > 1) {
					ImageLoader.getInstance()
							.displayImage(
									feed.get(i).getPictureObj().getPicUrl()
											+ "_0",
									images[i],
									DisplayImageOptionsUtils
											.buildDefaultOptionsUserface());

				} else {
					ImageLoader.getInstance().displayImage(
							feed.get(i).getPictureObj().getPicUrl(), images[i],
							DisplayImageOptionsUtils
									.buildDefaultOptionsUserface());
				}
				images[i].setTag(feed.get(i).getPictureObj().getPicId());
				images[i].setOnClickListener(feedListener);
			} else {
				// INVISIBLE rather than GONE keeps the three-column spacing, and tag 0 with no
				// listener leaves the empty slot inert.
				images[i].setVisibility(View.INVISIBLE);
				images[i].setTag(0);
				images[i].setOnClickListener(null);
			}
		}
		postInvalidate();
	}

	private void findView() {
		images[0] = (ImageView) findViewById(R.id.image_one);
		images[1] = (ImageView) findViewById(R.id.image_two);
		images[2] = (ImageView) findViewById(R.id.image_three);
		images[0].getLayoutParams().height = getActivityHeight();
		images[1].getLayoutParams().height = getActivityHeight();
		images[2].getLayoutParams().height = getActivityHeight();
	}

	public void setOnFeedClicked(OnClickListener listener) {
		this.feedListener = listener;
	}

	/**
	 * Height of each slot. For example, a 1080px-wide screen with dp2px(24) returning 72 gives
	 * (1080 - 72) / 3 = 336px; integer division drops any remainder.
	 */
	private int getActivityHeight() {
		return (ClientApp.getApp().getScreenWidth() - ClientApp.getApp()
				.dp2px(24.0F)) / 3;
	}
}
