/*
 * Adapts a list of picture feeds to a ListView in one of two layouts. In detail mode each row is
 * one feed drawn by FeedDetailView. In grid mode each row groups three consecutive feeds in a
 * FeedTriView. Every row view gets the same click listener, which opens the photo detail screen
 * for the feed id stored as the clicked view's tag.
 */
package com.telteza.app.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.ui.home.activity.LargeImageActivity;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;
import com.telteza.app.ui.home.view.FeedDetailView;
import com.telteza.app.ui.home.view.FeedTriView;

import java.util.ArrayList;
import java.util.List;

public class FeedListAdapter extends BaseAdapter {
	private Context mContext;
	private List<PicList> feeds;
	private boolean gridMode = false;
	private FeedListener feedListener = new FeedListener();
	
	public FeedListAdapter(Context ctx, List<PicList> feedlist) {
		super();
		this.mContext = ctx;
		this.feeds = feedlist;
	}

	public void setGridMode(boolean gridMode) {
		this.gridMode = gridMode;
		notifyDataSetChanged();
	}
	
	public boolean isGridMode() {
		return gridMode;
	}
	
	public void setFeeds(List<PicList> feeds) {
		this.feeds = feeds;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// In grid mode the row count rounds up, so 7 feeds give ceil(7/3) = 3 rows, and the last
		// row holds a single feed.
		return feeds == null ? 0 : 
			(gridMode ? (int)Math.ceil((double)feeds.size() / 3) : feeds.size());
	}

	@Override
	public Object getItem(int position) {
		// In grid mode the item is a sub-list view of feeds: row 2 of 7 feeds is subList(6, 7). In
		// detail mode it is the single feed.
		return gridMode ? feeds.subList(position * 3, Math.min(feeds.size(), position*3 + 3)) : feeds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!gridMode) {
			PicList feedDetailItem = (PicList)getItem(position);
			// A recycled view of the other type, such as one left over after setGridMode toggles,
			// is replaced rather than cast.
			if (convertView == null || !(convertView instanceof FeedDetailView)) {
				convertView = new FeedDetailView(mContext);
			}
			((FeedDetailView)convertView).setOnFeedClicked(feedListener);
			((FeedDetailView)convertView).setFeedDetail(feedDetailItem);
			((FeedDetailView)convertView).setOnLookItemImageListener(new FeedDetailView.OnLookItemImageListener() {
				
				@Override
				public void lookBigImage(int position, ArrayList<String> datas) {
					LargeImageActivity.laucher((Activity)mContext, position, datas);
				}
			});
		} else {
			List<PicList> feedDetailItems = (List<PicList>)getItem(position);
			if (convertView == null || !(convertView instanceof FeedTriView)) {
				convertView = new FeedTriView(mContext);
			}
			((FeedTriView)convertView).setOnFeedClicked(feedListener);
			((FeedTriView)convertView).setFeeds(feedDetailItems, position);
		}
		return convertView;
	}
	
	private class FeedListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only views tagged with an Integer react; that value is passed as the "PhotoDetail"
			// extra.
			if (v.getTag() == null 
					|| !(v.getTag() instanceof Integer)) {
				return;
			}
			Intent intent = new Intent(mContext, PhotoDetailActivity.class);
			intent.putExtra("PhotoDetail", ((Integer)v.getTag()).intValue());
			mContext.startActivity(intent);
		}
	}
}
