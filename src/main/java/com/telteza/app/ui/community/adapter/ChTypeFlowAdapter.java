/*
 * Lays out category entries as rows of item_chtypeflow, each with a rounded icon loaded through
 * ImageLoader and the category name. The title width and square icon size are worked out once from
 * the screen width in the constructor. They are then applied to every row on each bind, whether
 * the row is new or recycled.
 */
package com.telteza.app.ui.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.DensityUtils;
import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.ChType;

import java.util.ArrayList;

public class ChTypeFlowAdapter extends BaseAdapter {
	protected Context mContext;
	protected ArrayList<ChType> mlist;
	protected int textwidth=0;
	protected int imagewidth=0;
	public ChTypeFlowAdapter(Context context) {
		mContext = context;
		// The title width is 35% of the screen and the square icon is 60% of that. On a 1080 px
		// wide screen this gives 378 px for the title and (int)(378*0.6)=226 px for the icon.
		int deviceWidth=DensityUtils.deviceWidthPX(context);
		textwidth=(int)(deviceWidth*0.35);
		imagewidth=(int)(textwidth*0.6);
	}

	public void setList(ArrayList<ChType> list) {
		// An empty list is ignored as well as null, so the entries set earlier stay in place.
		// Otherwise the caller's list is kept by reference.
		if (list != null&&list.size()>0) {
			this.mlist = list;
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
		ChType type = mlist.get(position);
		ChtypeItemView itemview;
		if (convertView == null) {
			itemview = new ChtypeItemView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_chtypeflow, null);
			
			itemview.icon=(SelectableRoundedImageView)convertView.findViewById(R.id.ivIcon);
			itemview.title=(TextView)convertView.findViewById(R.id.txtTitle);
			convertView.setTag(itemview);
		}else {
			itemview = (ChtypeItemView) convertView.getTag();
		}
		
		itemview.title.getLayoutParams().width=textwidth;
		itemview.title.invalidate();
		
		itemview.icon.getLayoutParams().width = imagewidth;
		itemview.icon.getLayoutParams().height = imagewidth;
		itemview.icon.invalidate();
		ImageLoader.getInstance().displayImage(type.getIcon(),
			itemview.icon,
				DisplayImageOptionsUtils.buildDefaultOptions());
		itemview.title.setText(type.getCatname());
		
		return convertView;
	}

	public class ChtypeItemView {
		public SelectableRoundedImageView icon;
		public TextView title;

	}

}
