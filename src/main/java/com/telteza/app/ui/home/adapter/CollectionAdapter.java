/*
 * Shows a list of WoShouCang items as square photo cells, each a third of the screen width, and
 * opens the photo detail screen for the tapped item. ImageLoader loads each image from the item's
 * pic value, and cells are recycled through a ViewHolder kept in the view's tag.
 */
package com.telteza.app.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.DensityUtils;
import com.telteza.app.R;
import com.telteza.app.entity.WoShouCang;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;

import java.util.ArrayList;

public class CollectionAdapter  extends BaseAdapter {
	private Context mContext;
	private ArrayList<WoShouCang> mlist ;

	public CollectionAdapter(Context context){
		this.mContext=context;
		mlist=new ArrayList<WoShouCang>();

	}

	/**
	 * A null list is ignored and the current one is kept. The caller has to call
	 * notifyDataSetChanged to show a new list.
	 */
	public void setMlist(ArrayList<WoShouCang> list) {
		if(list !=null) {
			this.mlist = list;
		}

	}

	@Override
	public int getCount() {
		return 	mlist.size();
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
	public View getView(int position, View view, ViewGroup parent) {

		final WoShouCang woShouCang=mlist.get(position);
		ViewHolder mHolder;
		if(view==null){
			mHolder=new ViewHolder();
			view= LayoutInflater.from(mContext).inflate(R.layout.wozanguo_photo,null);
			mHolder.woshoucang=(ImageView)view.findViewById(R.id.wozanguophoto);
			view.setTag(mHolder);
		}else{
			mHolder=(ViewHolder)view.getTag();
		}

		// Three cells share the width that is left after 12dp. For example, if the screen is
		// 1080px wide and 12dp converts to 36px, each cell is (1080 - 36) / 3 = 348px square.
		int width=(DensityUtils.deviceWidthPX(mContext) - DensityUtils.dip2px(mContext, 12f)) / 3;
		mHolder.woshoucang.getLayoutParams().width=width;
		mHolder.woshoucang.getLayoutParams().height=width;
		mHolder.woshoucang.invalidate();

		ImageLoader.getInstance().displayImage(woShouCang.getPic(),mHolder.woshoucang, DisplayImageOptionsUtils.buildDefaultOptionsUserface());

		// A new listener is set on every bind, so a recycled cell opens the item now at its
		// position.
		mHolder.woshoucang.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				Intent intent=new Intent(mContext,PhotoDetailActivity.class);
				intent.putExtra(PHOTO_DETAIL_TYPE, woShouCang.getId());
				mContext.startActivity(intent);
			}
		});
		return view;
	}

	public class ViewHolder{
		private ImageView woshoucang;
	}
	public static final String PHOTO_DETAIL_TYPE="PhotoDetail";
}
