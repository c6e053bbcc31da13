/*
 * Binds VoteBBSItem members to grid cells inflated from item_vote_bbs_user. The avatar is loaded
 * into a CircleImageView with the user-face display options, and the nickname is set as text. The
 * list begins empty and setList swaps it. Cells are recycled through a tagged ViewHolder, so the
 * view lookups run once per cell.
 */
package com.telteza.app.ui.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CircleImageView;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.telteza.app.R;
import com.telteza.app.ui.community.Entity.VoteBBSItem;

import java.util.ArrayList;

/**
 * Grid cells of the members who chose one vote option: avatar and nickname.
 */
public class VoteBBSDetailUserAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<VoteBBSItem> mList;

	public VoteBBSDetailUserAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<VoteBBSItem>();
	}

	/**
	 * A null list is ignored. The list is kept by reference.
	 */
	public void setList(ArrayList<VoteBBSItem> list) {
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
		VoteBBSItem item = mList.get(position);
		ViewHolder viewHolder;
		// Only a fresh cell is inflated and searched; a recycled one gets back the holder stored
		// in its tag here.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vote_bbs_user, null);
			viewHolder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
			viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both views are rebound on each call, so a recycled cell never shows the member it held
		// before. Avatars use buildOptionsUserface rather than the default options.
		ImageLoader.getInstance().displayImage(item.getPic(), viewHolder.iv_avatar,
				DisplayImageOptionsUtils.buildOptionsUserface());
		viewHolder.tv_nickname.setText(item.getNickname());
		return convertView;
	}

	class ViewHolder {
		CircleImageView iv_avatar;
		TextView tv_nickname;
	}
}
