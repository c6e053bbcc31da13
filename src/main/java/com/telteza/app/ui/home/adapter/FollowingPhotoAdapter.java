/*
 * Binds GZ items to square ImageViews built in code, with no layout file and no ViewHolder: the
 * recycled view itself is the ImageView. Each bind loads the item's picture. It then sets a click
 * listener that opens PhotoDetailActivity with the item's picid.
 */
package com.telteza.app.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.DensityUtils;
import com.telteza.app.entity.GZ;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;

import java.util.ArrayList;

/**
 * The photo thumbnails inside one FollowingAdapter row. Tapping one opens PhotoDetailActivity
 * with its picture id under the PHOTO_DETAIL_TYPE key.
 */
public class FollowingPhotoAdapter extends BaseAdapter {
	public static final String PHOTO_DETAIL_TYPE = "PhotoDetail";
	private Context mContext;
	private ArrayList<GZ> mlist;

	public FollowingPhotoAdapter(Context context) {
		mContext = context;
		mlist = new ArrayList<GZ>();
	}

	/**
	 * A null list is ignored and the current list is kept.
	 */
	public void setList(ArrayList<GZ> list) {
		if (list != null) {
			mlist = list;
		}
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GZ gz = mlist.get(position);
		ImageView imageView;
		if (convertView == null) {
			// Cells are 72dp a side, converted to pixels for the current density; at density 2
			// that is 144 px. AbsListView.LayoutParams is used because the cell sits directly in
			// an AbsListView.
			int size = DensityUtils.dip2px(mContext, 72);
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			// A recycled view can be cast straight to ImageView, because every view this adapter
			// returns is one.
			imageView = (ImageView) convertView;
		}
		ImageLoader.getInstance().displayImage(gz.getPic(), imageView,
				DisplayImageOptionsUtils.buildDefaultOptionsUserface());
		// The listener is replaced on each bind, so a recycled cell opens the picture it now
		// shows.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PhotoDetailActivity.class);
				intent.putExtra(PHOTO_DETAIL_TYPE, gz.getPicid());
				mContext.startActivity(intent);
			}
		});
		return imageView;
	}
}
