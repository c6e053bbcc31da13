/*
 * Shows vote entries as rows of item_image_text_layout with an avatar, nickname, image strip and
 * text content. Each bind rebuilds a URL list from the entry's CourseItem images and hands it to a
 * CustomHomeIVview. Rows without images hide that view, and rows without text hide the content
 * field. Avatar taps and image taps both go to the one VoteImageInteractionListner set through
 * setOnVoteClickImage, which receives the row position and, for image taps, the tapped index and
 * the row's URL list.
 */
package com.telteza.app.ui.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CircleImageView;
import com.project.customview.CustomHomeIVview;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.CourseItem;
import com.telteza.app.ui.community.Entity.VoteListItem;

import java.util.ArrayList;

public class ImageTextAdapter extends BaseAdapter {

	/**
	 * Starts with an empty list so getCount works before any setList call.
	 */
	public ImageTextAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<VoteListItem>();
	}

	Context mContext;
	ArrayList<VoteListItem> mList;

	public void setList(ArrayList<VoteListItem> list) {
		// An empty list is ignored as well as null, so the entries set earlier stay shown.
		if (list != null && list.size() > 0) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final VoteListItem item = mList.get(position);
		final ViewHolder viewHolder;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_image_text_layout, null);

			viewHolder.iv_add_friends = (ImageView) convertView
					.findViewById(R.id.iv_add_friends);
			// Hidden once at inflation; nothing later in this adapter shows it again.
			viewHolder.iv_add_friends.setVisibility(View.GONE);

			viewHolder.tv_nickname = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			viewHolder.iv_avatar = (CircleImageView) convertView
					.findViewById(R.id.iv_avatar);
			viewHolder.vote_image = (CustomHomeIVview) convertView
					.findViewById(R.id.vote_image);
			viewHolder.txt_content = (TextView) convertView
					.findViewById(R.id.txt_content);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		/* 用户头像 */
		if (!TextUtils.isEmpty(item.getPic())) {
			// Without a picture URL the avatar falls back to default_red_icon, so a recycled row
			// does not keep another user's face.
			ImageLoader.getInstance().displayImage(item.getPic(),
					viewHolder.iv_avatar,
					DisplayImageOptionsUtils.buildOptionsUserface());
		} else {
			viewHolder.iv_avatar
					.setImageResource(R.drawable.default_red_icon);
		}
		viewHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voteImageInteractionListner.setOnCilckUserFace(position);
			}
		});

		/* 用户昵称 */
		if (!TextUtils.isEmpty(item.getNickname())) {
			// Cleared when empty, so a recycled row does not keep the previous nickname.
			viewHolder.tv_nickname.setText(item.getNickname());
		} else {
			viewHolder.tv_nickname.setText("");
		}

		/* 图片 */
		if (item.getImages() != null && item.getImages().size() > 0) {
			// A fresh list is made on each bind, so lists handed out by earlier binds are not
			// altered here.
			viewHolder.imageUrlList = new ArrayList<String>();
			viewHolder.imageUrlList.clear();
			viewHolder.vote_image.setVisibility(View.VISIBLE);
			for (CourseItem courseItem : item.getImages()) {
				viewHolder.imageUrlList.add(courseItem.getUrl());
			}
			viewHolder.vote_image.setData(viewHolder.imageUrlList, false);
		} else {
			viewHolder.vote_image.setVisibility(View.GONE);
		}
		// The image listener reads viewHolder.imageUrlList when the tap happens and passes it
		// along with this bind's position.
		viewHolder.vote_image
				.setHomeItemImageListener(new CustomHomeIVview.HomeItemImageListener() {
					@Override
					public void iamgeItemListener(int index) {
						voteImageInteractionListner.setOnVoteClickImage(index,
								viewHolder.imageUrlList, position);
					}
				});

		/* 投票内容 */
		if (TextUtils.isEmpty(item.getContent())) {
			viewHolder.txt_content.setVisibility(View.GONE);
		} else {
			viewHolder.txt_content.setVisibility(View.VISIBLE);
			viewHolder.txt_content.setText(item.getContent());
		}

		return convertView;
	}

	class ViewHolder {
		CircleImageView iv_avatar;
		ImageView iv_add_friends;
		TextView tv_nickname;
		CustomHomeIVview vote_image;
		TextView txt_content;
		ArrayList<String> imageUrlList;
	}

	VoteImageInteractionListner voteImageInteractionListner;

	public void setOnVoteClickImage(
			VoteImageInteractionListner voteImageInteractionListner) {
		this.voteImageInteractionListner = voteImageInteractionListner;
	}

	public interface VoteImageInteractionListner {
		void setOnCilckUserFace(int position);

		/**
		 * index is the tapped image's place in mImageList, and listposition is the adapter row.
		 */
		void setOnVoteClickImage(int index, ArrayList<String> mImageList,
				int listposition);
	}
}
