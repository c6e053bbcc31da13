/*
 * Lays out a user's photos in a grid of three per row by making each adapter row hold three square
 * ImageViews. getCount turns the photo count into a row count. getView maps a row position to the
 * photos at indexes position*3 through position*3+2 and hides slots past the end. Taps on a photo
 * go to the ProfileItemInteractionListener along with that photo.
 */
package com.telteza.app.ui.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.DensityUtils;
import com.telteza.app.R;
import com.telteza.app.entity.OthersUserPhoto;
import com.telteza.app.ui.profile.listener.ProfileItemInteractionListener;

import java.util.ArrayList;

/**
 * 个人中心的adapter
 * 
 */
public class MyPhotoAdapter extends BaseAdapter {
	private Context mContext;
	private ProfileItemInteractionListener mlistner;
	/**
	 * Photos per row; getCount and getView both depend on it, though getView's cells and width
	 * split are fixed at three.
	 */
	private static final int PER_NUM = 3;
	private ArrayList<OthersUserPhoto> mlist;
	
	/**
	 * Screen width in pixels, read once at construction.
	 */
	private int deviceWidth;

	public MyPhotoAdapter(Context context,
			ProfileItemInteractionListener listner) {
		mContext = context;
		mlistner = listner;
		mlist = new ArrayList<OthersUserPhoto>();
		deviceWidth = DensityUtils.deviceWidthPX(mContext);
	}

	public void setList(ArrayList<OthersUserPhoto> list) {
		if (list != null) {
			this.mlist = list;
		}
	}

	@Override
	public int getCount() {
		int size = mlist.size();
		// Ceiling division. For example, 7 photos give 7/3 = 2 full rows plus 1 for the remainder,
		// so 3 rows; 0 photos give 0 rows.
		return size / PER_NUM + (size % PER_NUM > 0 ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int size = mlist.size();
		// For example, row 2 starts at photo index 6.
		final int startPos = position * PER_NUM;
		ViewHolder holder;

		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_user_photo, null);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
			holder.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each cell is a third of the screen width after an 8dp allowance. For example, a screen
		// 1080px wide, with 8dp coming to 24px, gives (1080-24)/3 = 352px square cells.
		int sizeLen = (deviceWidth - DensityUtils.dip2px(mContext, 8.0F)) / 3;
		
		holder.imageView1.getLayoutParams().width = sizeLen;
		holder.imageView1.getLayoutParams().height = sizeLen;
		holder.imageView1.invalidate();
		
		holder.imageView2.getLayoutParams().width = sizeLen;
		holder.imageView2.getLayoutParams().height = sizeLen;
		holder.imageView2.invalidate();
		
		holder.imageView3.getLayoutParams().width = sizeLen;
		holder.imageView3.getLayoutParams().height = sizeLen;
		holder.imageView3.invalidate();
		
		// In the last row of 7 photos (startPos 6), only the first slot is filled. The others
		// become INVISIBLE rather than GONE, so they still take up their space and the filled cell
		// keeps its size and place.
		if (startPos < size) {
			holder.imageView1.setVisibility(View.VISIBLE);
			final OthersUserPhoto othersUserPhoto = mlist.get(startPos);
			ImageLoader.getInstance().displayImage(
					othersUserPhoto.getPic(), holder.imageView1,
					DisplayImageOptionsUtils.buildDefaultOptions());
			// The listener is rebound on each bind with the photo for this slot, and a null
			// listener makes taps do nothing.
			holder.imageView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mlistner!=null){
					mlistner.onClickImageView(othersUserPhoto);
					}
				}
			});
		} else {
			holder.imageView1.setVisibility(View.INVISIBLE);
		}
		
		if (startPos + 1 < size) {
			holder.imageView2.setVisibility(View.VISIBLE);
			final OthersUserPhoto othersUserPhoto = mlist.get(startPos + 1);
			ImageLoader.getInstance().displayImage(
					othersUserPhoto.getPic(), holder.imageView2,
					DisplayImageOptionsUtils.buildDefaultOptions());
			holder.imageView2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mlistner!=null){
					mlistner.onClickImageView(othersUserPhoto);
					}
				}
			});
		} else {
			holder.imageView2.setVisibility(View.INVISIBLE);
		}
		
		if (startPos + 2 < size) {
			holder.imageView3.setVisibility(View.VISIBLE);
			final OthersUserPhoto othersUserPhoto = mlist.get(startPos + 2);
			ImageLoader.getInstance().displayImage(
					othersUserPhoto.getPic(), holder.imageView3,
					DisplayImageOptionsUtils.buildDefaultOptions());
			holder.imageView3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mlistner!=null){
					mlistner.onClickImageView(othersUserPhoto);
					}
				}
			});
		} else {
			holder.imageView3.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	class ViewHolder {
		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView3;
	}
}
