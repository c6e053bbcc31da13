/*
 * Binds PicList photos to cells inflated from item_more_photo, loading each picture into the
 * cell's single ImageView with the default display options. The list starts empty so getCount
 * works before setList is called. setList swaps the list only for a non-null one, and getItem is
 * typed to PicList.
 */
package com.telteza.app.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.PicList;

import java.util.ArrayList;

/**
 * Photos in a horizontal strip (latest or hottest): one square thumbnail per cell.
 */
public class MorePhotoAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<PicList> mList;

	public MorePhotoAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<PicList>();
	}

	public void setList(ArrayList<PicList> list) {
		if (list != null) {
			mList = list;
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public PicList getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The image view is looked up once per inflated cell and kept in a ViewHolder tag for
		// recycled ones.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_more_photo, null);
			holder.img_more_photo = (ImageView) convertView.findViewById(R.id.img_more_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PicList picList = mList.get(position);
		// The picture is set on every bind, so a recycled cell loads the current photo in place of
		// the old one.
		ImageLoader.getInstance().displayImage(picList.getPic(), holder.img_more_photo,
				DisplayImageOptionsUtils.buildDefaultOptions());
		return convertView;
	}

	class ViewHolder {
		ImageView img_more_photo;
	}
}
