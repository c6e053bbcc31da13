/*
 * Shows photo entries as square grid cells sized to Constant.PHOTO_4_1_WIDTH, each with a delete
 * button. An entry with an image URI is loaded from its file path; one without shows its bitmap or
 * else the add_pt placeholder. The delete button is hidden for the entry whose index is 0. Taps on
 * the other delete buttons report the cell position to the listener set through
 * setOnItemDeleteClickListener.
 */
package com.telteza.app.ui.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.telteza.app.R;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.camera.model.PhotoItem;

import java.util.ArrayList;

public class GridImageAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<PhotoItem> mlist;

	public GridImageAdapter(Context context) {
		mContext = context;
		mlist = new ArrayList<PhotoItem>();
	}

	/**
	 * Keeps the caller's list by reference and ignores null; the view is not refreshed here.
	 */
	public void setList(ArrayList<PhotoItem> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PhotoItem photoItem = mlist.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_grid_image, null);
			viewHolder.voteImg = (ImageView) convertView
					.findViewById(R.id.vote_img);
			viewHolder.deleteImg = (ImageView) convertView
					.findViewById(R.id.delete_img);
			// The size is applied only once, at inflation, since it is the same for every cell.
			viewHolder.voteImg.getLayoutParams().width = Constant.PHOTO_4_1_WIDTH;
			viewHolder.voteImg.getLayoutParams().height = Constant.PHOTO_4_1_WIDTH;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		if(!TextUtils.isEmpty(photoItem.getImageUri())){
			ImageLoader.getInstance().displayImage(
					"file://" + photoItem.getImageUri(), viewHolder.voteImg,
					DisplayImageOptionsUtils.buildVoteImageOptions());
		}else {
			
			if(photoItem.getBitmap()!=null){
				viewHolder.voteImg.setImageBitmap(photoItem.getBitmap());
			}else{
				viewHolder.voteImg.setImageResource(R.drawable.add_pt);
			}
			
		}
		
		
		// Visibility is set in both branches because a recycled cell may come from either kind of
		// entry.
		if (photoItem.getIndex() == 0) {
			viewHolder.deleteImg.setVisibility(View.GONE);
		} else {
			viewHolder.deleteImg.setVisibility(View.VISIBLE);
		}
		// The listener is rebuilt on each bind so the position it reports matches the entry now
		// shown.
		viewHolder.deleteImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemDeleteClickListener.setOnDeleteItem(position);
			}
		});

		return convertView;
	}

	public class ViewHolder {
		ImageView voteImg;
		ImageView deleteImg;
	}

	OnItemDeleteClickListener onItemDeleteClickListener;

	public void setOnItemDeleteClickListener(
			OnItemDeleteClickListener onItemDeleteClickListener) {
		this.onItemDeleteClickListener = onItemDeleteClickListener;
	}

	public interface OnItemDeleteClickListener {
		/**
		 * Receives the adapter position of the tapped cell, not the item's getIndex value.
		 */
		void setOnDeleteItem(int index);
	}
}
