/*
 * Adapter for a list of pictures; each row shows an image loaded by Universal Image Loader
 * together with its caption. A tap on the image reports that picture's id to the listener
 * registered through setOnMyImgClickListener.
 */
package com.telteza.app.ui.profile.adapter;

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
import com.telteza.app.entity.PersonalCenterPicList;

import java.util.ArrayList;

/**
 * 个人中心内部listviewadapter
 */
public class MyFocusGZAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts empty. setList stores the given list itself and ignores null, leaving the previous
	 * contents in place.
	 */
	private ArrayList<PersonalCenterPicList> mPCPList = new ArrayList<PersonalCenterPicList>();
	private OnMyImgClickListener mOnMyImgClickListener;

	public MyFocusGZAdapter(Context context) {
		mContext = context;
	}

	// 设置内容
	public void setList(ArrayList<PersonalCenterPicList> list) {
		if (list != null) {
			this.mPCPList = list;
		}
	}

	@Override
	public int getCount() {
		return mPCPList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPCPList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PersonalCenterPicList pcpList = mPCPList.get(position);
		ViewHolder holder;

		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_focus_gz_item, null);
			holder.img_my_fou_gz_face = (ImageView) convertView
					.findViewById(R.id.img_my_fou_gz_face);
			holder.tv_my_fou_gz = (TextView) convertView
					.findViewById(R.id.tv_my_fou_gz);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 加载图片
		ImageLoader.getInstance()
				.displayImage(pcpList.getPic(), holder.img_my_fou_gz_face,
						DisplayImageOptionsUtils.buildDefaultOptions());
		holder.tv_my_fou_gz.setText(pcpList.getPictureSay());
		
		// The click listener is replaced on each bind, so a recycled row reports the id of the
		// picture it now shows, not the one it was created for.
		holder.img_my_fou_gz_face.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Requires a listener to be set before the first tap.
				mOnMyImgClickListener.onMyImgClickListener(pcpList.getId());
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		private ImageView img_my_fou_gz_face;
		private TextView tv_my_fou_gz;
	}
	
	public void setOnMyImgClickListener(OnMyImgClickListener listener) {
		this.mOnMyImgClickListener = listener;
	}

	public interface OnMyImgClickListener {
		public void onMyImgClickListener(int picId);
	}
}
