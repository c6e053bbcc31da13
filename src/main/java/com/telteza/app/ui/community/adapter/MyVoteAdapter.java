/*
 * Binds a list of ChType categories to list rows inflated from item_my_vote. Each row shows the
 * category icon, loaded by ImageLoader, and its name as text. The list starts empty so getCount
 * works before setList, which swaps it. Rows are recycled through a ViewHolder stored as the
 * view's tag.
 */
package com.telteza.app.ui.community.adapter;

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
import com.telteza.app.entity.ztEntity.ChType;

import java.util.ArrayList;

/**
 * Rows of the community categories (分类): the category icon and name.
 */
public class MyVoteAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<ChType> mList;

	public MyVoteAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<ChType>();
	}

	/**
	 * A null list is ignored. The list is kept by reference.
	 */
	public void setList(ArrayList<ChType> list) {
		if (list != null) {
			mList = list;
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChType type = mList.get(position);
		ViewHolder viewHolder;
		// A new row is inflated and its two child views are looked up once. A recycled row reuses
		// the holder from its tag, so both branches leave viewHolder set.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_vote, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.img_type);
			viewHolder.name = (TextView) convertView.findViewById(R.id.txt_type_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Icon and name are set on every call, whether the row is new or recycled, so a reused row
		// never keeps the previous category's content.
		ImageLoader.getInstance().displayImage(type.getIcon(), viewHolder.icon,
				DisplayImageOptionsUtils.buildDefaultOptions());
		viewHolder.name.setText(type.getCatname());
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
