/*
 * Binds follow-list entries to rows that show avatar, nickname, region, signature, gender icon and
 * a follow button. Tapping the name or avatar opens FriendsDetailActivity for that user. Tapping
 * the follow button does nothing here; it is passed to the GuanZhuListener given at construction,
 * which decides what to do and calls notifyDataSetChanged so the button icon is redrawn from the
 * entry's isCancel flag. Row views are reused through a ViewHolder kept in the view tag.
 */
package com.telteza.app.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.StringUtils;
import com.telteza.app.R;
import com.telteza.app.entity.FenSi;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;

import java.util.ArrayList;

public class FollowerAdapter  extends BaseAdapter {
	private GuanZhuListener mListener;
	private Context mContext;
	private ArrayList<FenSi> mlist;
	public interface GuanZhuListener{
		void actionGuanZhu(FenSi yonghu,int position);
	}
	
	public FollowerAdapter(Context context,GuanZhuListener listener){
		this.mContext = context;
		this.mListener=listener;
		mlist=new ArrayList<FenSi>();
	}
	
	/**
	 * A null list is ignored and the previous list stays. The list is stored by reference, so the
	 * caller's later changes show up after notifyDataSetChanged.
	 */
	public void setMlist(ArrayList<FenSi> list){
		if(list!=null)
		    this.mlist = list;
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
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder holder;
		final FenSi fenSi = mlist.get(position);
		if (v == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(mContext).inflate(R.layout.fragment_fensi,
					null);
			holder.fstx_img = (ImageView) v.findViewById(R.id.fstx_img);
			holder.fsname =(TextView) v.findViewById(R.id.fsname);
			holder.fscity = (TextView) v.findViewById(R.id.fscity);
			holder.fsdes =(TextView) v.findViewById(R.id.fsdes);
			holder.fsgz = (ImageView) v.findViewById(R.id.fsgz);
			holder.user_gender=(ImageView) v.findViewById(R.id.user_gender);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.fsname.setText(fenSi.getUser().getUserNickname());
		// An empty city shows a fixed placeholder; otherwise the text is "province | city", even
		// if the province is empty.
		holder.fscity.setText(StringUtils.isEmpty(fenSi.getUser().getUserCity())?"未知区域":fenSi.getUser().getUserProvince()+" | "+fenSi.getUser().getUserCity());
		holder.fsdes.setText(TextUtils.isEmpty(fenSi.getUser().getUserSign())?mContext.getString(R.string.usersign_null):fenSi.getUser().getUserSign());
		holder.fsname.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,FriendsDetailActivity.class);
				intent.putExtra("PhotoDetailMemberId", fenSi.getUser().getUserId());
				mContext.startActivity(intent);
			}
		});
		// A sex value of 0 shows the male icon; any other value shows the female icon.
		holder.user_gender.setImageResource(fenSi.getUser().getUserSex()==0?R.drawable.male_icon:R.drawable.female_icon);
		ImageLoader.getInstance().displayImage(fenSi.getUser().getUserHeadSmall(), holder.fstx_img, DisplayImageOptionsUtils.buildOptionsUserface());
		holder.fstx_img.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,FriendsDetailActivity.class);
				intent.putExtra("PhotoDetailMemberId", fenSi.getUser().getUserId());
				mContext.startActivity(intent);
			}
		});
		// The button image follows the entry's isCancel flag, which the listener flips after a
		// successful request.
		if(!fenSi.isCancel())
		    holder.fsgz.setImageResource(R.drawable.guanzhu);
		else
			holder.fsgz.setImageResource(R.drawable.danguanzhu);
		holder.fsgz.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(mListener!=null)
				    mListener.actionGuanZhu(fenSi,position);
			}
		});
		return v;
	}

	private class ViewHolder {
		private ImageView fstx_img;
		private TextView fsname;
		private TextView fscity;
		private TextView fsdes;
		private ImageView fsgz;
		private ImageView user_gender;
	}

}
