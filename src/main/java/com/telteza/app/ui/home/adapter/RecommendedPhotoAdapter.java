/*
 * Supplies PicList items to a strip of cells. Each cell shows the item's picture, loaded by URL
 * through the shared ImageLoader with default display options, and its label name. getView binds
 * each cell and reuses recycled views through a tagged ViewHolder.
 */
package com.telteza.app.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.PicList;

import java.util.ArrayList;

/**
 * Pictures of a recommended column, one cell each in a horizontal strip: the picture and its label name.
 */
public class RecommendedPhotoAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Empty until setList is called. After that it is the very list the caller passed in, so later
	 * changes to that list show up once notifyDataSetChanged runs.
	 */
	private ArrayList<PicList> mList;

	public RecommendedPhotoAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<PicList>();
	}

	/**
	 * Keeps the previous list when given null, and does not refresh the view itself.
	 */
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
		// Inflating and view lookups happen only for a fresh view. Recycled views carry their
		// holder in the tag that is set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recommended_photo, null);
			holder.img_recommended_photo = (ImageView) convertView.findViewById(R.id.img_recommended_photo);
			holder.txt_recommended_name = (TextView) convertView.findViewById(R.id.txt_recommended_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PicList picList = mList.get(position);
		ImageLoader.getInstance().displayImage(picList.getPic(), holder.img_recommended_photo,
				DisplayImageOptionsUtils.buildDefaultOptions());
		holder.txt_recommended_name.setText(picList.getLablename());
		return convertView;
	}

	class ViewHolder {
		ImageView img_recommended_photo;
		TextView txt_recommended_name;
	}
}
