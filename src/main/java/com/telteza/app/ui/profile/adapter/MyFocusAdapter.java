/*
 * Adapter for a list of day entries; each row shows the day's date and a nested list of that day's
 * pictures through its own MyFocusGZAdapter. Picture taps inside a nested list are relayed outward
 * as a picture id to the listener set on this adapter, so one listener serves every row.
 */
package com.telteza.app.ui.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.customview.CustomListView;
import com.project.utils.TimeUtils;
import com.telteza.app.R;
import com.telteza.app.entity.PersonalCenter;

import java.util.ArrayList;

/**
 * 我的（首页）/个人中心_活动首页列表adapter
 */
public class MyFocusAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts empty so the count is 0 before setList. setList keeps the caller's list object rather
	 * than copying it, and a null list leaves the current one in place.
	 */
	private ArrayList<PersonalCenter> mPCList = new ArrayList<PersonalCenter>();
	private OnMylistImgClickListener mOnMylistImgClickListener;

	public MyFocusAdapter(Context context) {
		mContext = context;
	}

	// 设置内容
	public void setList(ArrayList<PersonalCenter> list) {
		if (list != null) {
			this.mPCList = list;
		}
	}

	@Override
	public int getCount() {
		return mPCList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPCList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PersonalCenter personalCenter = mPCList.get(position);
		ViewHolder holder;

		// Row views are inflated once and then reused; the holder caches their child views on the
		// reused view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_focus_item, null);
			holder.my_focus_xin = (ImageView) convertView
					.findViewById(R.id.my_focus_xin);
			holder.txt_focus_data = (TextView) convertView
					.findViewById(R.id.txt_focus_data);
			holder.txt_focus_month = (TextView) convertView
					.findViewById(R.id.txt_focus_month);
			holder.my_focus_cuslist = (CustomListView) convertView
					.findViewById(R.id.my_focus_cuslist);
			holder.my_time1 = (RelativeLayout) convertView
					.findViewById(R.id.my_time1);
			holder.my_time2 = (TextView) convertView.findViewById(R.id.my_time2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the first row gets the "yes" heart drawable, and every reused row is reset so it
		// doesn't keep the first row's image.
		if (position == 0) {
			holder.my_focus_xin.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.my_focus_xin_yes));
		} else {
			holder.my_focus_xin.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.my_focus_xin_not));
		}

		// For a day that is today, my_time2 shows in place of the my_time1 block. Both branches
		// set both views, so a reused row is always correct.
		if(TimeUtils.isToday(personalCenter.getDay())){
			holder.my_time1.setVisibility(View.GONE);
			holder.my_time2.setVisibility(View.VISIBLE);
		}else{
			holder.my_time1.setVisibility(View.VISIBLE);
			holder.my_time2.setVisibility(View.GONE);
		}
		
		
		// 设置日期
		holder.txt_focus_month.setText(""+TimeUtils.getMonth(personalCenter.getDay()));
		holder.txt_focus_data.setText(""+TimeUtils.getDay(personalCenter.getDay()));
		
		// 加载listview
		holder.gz_adapter = new MyFocusGZAdapter(mContext);
		holder.my_focus_cuslist.setAdapter(holder.gz_adapter);
		holder.gz_adapter.setList(personalCenter.getPiclist());
		holder.gz_adapter.notifyDataSetChanged();
		
		// 图片点击监听
		holder.gz_adapter.setOnMyImgClickListener(new MyFocusGZAdapter.OnMyImgClickListener() {
			@Override
			public void onMyImgClickListener(int PicID) {
				// Needs a listener set through setOnMylistImgClickListener before any picture is
				// tapped.
				mOnMylistImgClickListener.onMylistImgClickListener(PicID);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView txt_focus_month;
		private TextView txt_focus_data;
		private ImageView my_focus_xin;
		private CustomListView my_focus_cuslist;
		private MyFocusGZAdapter gz_adapter;
		private RelativeLayout my_time1;
		private TextView my_time2;
	}

	public void setOnMylistImgClickListener(OnMylistImgClickListener listener) {
		this.mOnMylistImgClickListener = listener;
	}

	public interface OnMylistImgClickListener {
		public void onMylistImgClickListener(int picId);
	}
}
