/*
 * Supplies rows for a list widget from a list of GuanZhu entries, choosing one of five row layouts
 * by each entry's action code. getItemViewType maps the code to a view-type index, and getView
 * uses that index to inflate a layout or reuse a recycled one whose holder sits in the view tag.
 * getView then shows the entry's member name, relative time, avatar and a label, and fills a
 * nested grid with a new FollowingPhotoAdapter over the entry's photo list. Tapping the name or
 * avatar opens FriendsDetailActivity for that member. The entry list is the state shared by every
 * method and is swapped through setList, which does not refresh the view itself.
 */
package com.telteza.app.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.TimeUtils;
import com.telteza.app.R;
import com.telteza.app.entity.GuanZhu;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;

import java.util.ArrayList;

/**
 * Holds its entries in mlist and rebuilds all bindings of a row on each getView call, so a
 * recycled row never keeps click targets from an earlier entry.
 */
public class FollowingAdapter extends BaseAdapter {

	/**
	 * View-type indexes returned by getItemViewType; the list widget requires them to lie in 0 to
	 * getViewTypeCount() - 1, so they must stay within 0..4.
	 */
	private static final int TYPE_GZR = 0;
	private static final int TYPE_ZZP = 1;
	private static final int TYPE_GZBQ = 2;
	private static final int TYPE_FBZP = 3;
	private static final int TYPE_PLZP = 4;
	/**
	 * Action codes read from GuanZhu.getActiontype(); the last one is 5 rather than 4, so code 4
	 * has no case of its own and lands in the default branch with TYPE_PLZP.
	 */
	private static final int TYPE_GZR_MESSAGE = 0;
	private static final int TYPE_ZZP_MESSAGE = 1;
	private static final int TYPE_GZBQ_MESSAGE =2;
	private static final int TYPE_FBZP_MESSAGE = 3;
	private static final int TYPE_PLZP_MESSAGE = 5;
	public static final String PHOTO_DETAIL_TYPE = "PhotoDetail";
	
	/**
	 * Used both to inflate row layouts and to start FriendsDetailActivity from click listeners.
	 */
	private Context mContext;
	/**
	 * Starts empty, so getCount returns 0 until setList supplies data.
	 */
	private ArrayList<GuanZhu> mlist;

	public FollowingAdapter(Context context) {
		mContext = context;
		mlist = new ArrayList<GuanZhu>();
	}

	/**
	 * A null argument is ignored and the previous list stays in place; otherwise the caller's list
	 * object itself is kept, and the caller must call notifyDataSetChanged to redraw.
	 */
	public void setList(ArrayList<GuanZhu> list) {
		if(list!=null){
			mlist = list;
		}
	}

	/**
	 * Must match the number of distinct values getItemViewType can return, which is five (0
	 * through 4), or recycling could hand a row a view of the wrong kind.
	 */
	@Override
	public int getViewTypeCount() {
		// 有几种item类型
		return 5;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Starts from TYPE_PLZP so any code not matched below still yields a valid index.
		int type = TYPE_PLZP;
		switch (mlist.get(position).getActiontype()) {
		case TYPE_GZR_MESSAGE:
			type = TYPE_GZR;
			break;
		case TYPE_ZZP_MESSAGE:
			type = TYPE_ZZP;
			break;
		case TYPE_GZBQ_MESSAGE:
			type = TYPE_GZBQ;
			break;
		case TYPE_FBZP_MESSAGE:
			type = TYPE_FBZP;
			break;
		case TYPE_PLZP_MESSAGE:
			type = TYPE_PLZP;
			break;
       // Catches every other code, for example 4 or 7, and renders it with the TYPE_PLZP layout.
       default: type = TYPE_PLZP;
       break;
		}
		return type;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	/**
	 * Uses the position as the id, so ids shift whenever entries are inserted or removed before a
	 * row.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Declared final because the click listeners below capture it to read the member id when
		// tapped.
		final GuanZhu guanZhu = mlist.get(position);
		// Only the holder matching this row's view type gets a value; the other four stay null and
		// are never touched in the binding switch below.
		ViewHolder holder = null;
		ViewHolderRen holderRen = null;
		ViewHolderZan holderZan = null;
		ViewHolderGZ holderGz = null;
		ViewHolderFaBu holderFaBu = null;
        // Fixes the layout choice for this call; the later calls to getItemViewType return the
        // same index as long as mlist is unchanged between them.
        int viewtype = getItemViewType(position);
		// A null convertView means no recycled view exists, so the layout for this type is
		// inflated and its child views are looked up once and cached in a new holder stored as the
		// view's tag.
		if(convertView==null){
			switch (viewtype) {
			case TYPE_GZR:
				holderRen = new ViewHolderRen();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_guanzhuren, null);
				holderRen.home4_guanzhuren_gridview = (GridView) convertView.findViewById(R.id.home4_guanzhuren_gridview);
				holderRen.gzren_img = (ImageView) convertView.findViewById(R.id.gzren_img);
				holderRen.gzren_title = (TextView) convertView.findViewById(R.id.gzren_title);
				holderRen.gzren_time = (TextView) convertView.findViewById(R.id.gzren_time);
				holderRen.gzren_title2 = (TextView) convertView.findViewById(R.id.gzren_title2);
				holderRen.gzren_title3 = (TextView) convertView.findViewById(R.id.gzren_title3);
				convertView.setTag(holderRen);
				break;
			case TYPE_ZZP:
				holderZan = new ViewHolderZan();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_guanzhuzan, null);
				holderZan.home4_guanzhuzan_gridview = (GridView) convertView.findViewById(R.id.home4_guanzhuzan_gridview);
				holderZan.gzzan_img = (ImageView) convertView.findViewById(R.id.gzzan_img);
				holderZan.gzzan_title = (TextView) convertView.findViewById(R.id.gzzan_title);
				holderZan.gzzan_time = (TextView) convertView.findViewById(R.id.gzzan_time);
				holderZan.gzzan_title2 = (TextView) convertView.findViewById(R.id.gzzan_title2);
				holderZan.gzzan_title3 = (TextView) convertView.findViewById(R.id.gzzan_title3);
				convertView.setTag(holderZan);
				break;
			case TYPE_GZBQ:
				holderGz = new ViewHolderGZ();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_guanzhugz, null);
				holderGz.home4_guanzhugz_gridview = (GridView) convertView.findViewById(R.id.home4_guanzhugz_gridview);
				holderGz.gzgz_img = (ImageView) convertView.findViewById(R.id.gzgz_img);
				holderGz.gzgz_title = (TextView) convertView.findViewById(R.id.gzgz_title);
				holderGz.gzgz_time = (TextView) convertView.findViewById(R.id.gzgz_time);
				holderGz.gzgz_title2 = (TextView) convertView.findViewById(R.id.gzgz_title2);
				holderGz.gzgz_title3 = (TextView) convertView.findViewById(R.id.gzgz_title3);
				convertView.setTag(holderGz);
				break;
			case TYPE_FBZP:
				holderFaBu = new ViewHolderFaBu();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_guanzhufabu, null);
				holderFaBu.home4_guanzhufabu_gridview = (GridView) convertView.findViewById(R.id.home4_guanzhufabu_gridview);
				holderFaBu.gzfabu_img = (ImageView) convertView.findViewById(R.id.gzfabu_img);
				holderFaBu.gzfabu_title = (TextView) convertView.findViewById(R.id.gzfabu_title);
				holderFaBu.gzfabu_time = (TextView) convertView.findViewById(R.id.gzfabu_time);
				holderFaBu.gzfabu_title2 = (TextView) convertView.findViewById(R.id.gzfabu_title2);
				convertView.setTag(holderFaBu);
				break;
			case TYPE_PLZP:
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_guanzhu, null);
				holder.home4_guanzhu_gridview = (GridView) convertView.findViewById(R.id.home4_guanzhu_gridview);
				holder.gz_img = (ImageView) convertView.findViewById(R.id.gz_img);
				holder.gz_title = (TextView) convertView.findViewById(R.id.gz_title);
				holder.gz_time = (TextView) convertView.findViewById(R.id.gz_time);
				holder.gz_title2 = (TextView) convertView.findViewById(R.id.gz_title2);
				convertView.setTag(holder);
				break;
			}
		}else{
			// The list widget only passes back views created for the same view type, so the tag
			// here is the holder class built for this type and the cast matches.
			switch (getItemViewType(position)) {
			case TYPE_GZR:
				holderRen = (ViewHolderRen) convertView.getTag();
				break;
			case TYPE_ZZP:
				holderZan = (ViewHolderZan) convertView.getTag();
				break;
			case TYPE_GZBQ:
				holderGz = (ViewHolderGZ) convertView.getTag();
				break;
			case TYPE_FBZP:
				holderFaBu = (ViewHolderFaBu) convertView.getTag();
				break;
			case TYPE_PLZP:
				holder = (ViewHolder) convertView.getTag();
				break;
			}
		}
		// Binds the entry to whichever holder was filled above; every branch overwrites text,
		// image and listeners so nothing from a recycled row's previous entry remains in those
		// fields.
		switch (getItemViewType(position)) {
		case TYPE_GZR:
			holderRen.gzren_time.setText(TimeUtils.friendly_time(guanZhu.getMaketime()));
			holderRen.gzren_title.setText(guanZhu.getMembername());
			// Name and avatar listeners both start FriendsDetailActivity with the member id under
			// the key "PhotoDetailMemberId".
			holderRen.gzren_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,FriendsDetailActivity.class);
					intent.putExtra("PhotoDetailMemberId",guanZhu.getMemberid());
					mContext.startActivity(intent);
				}
			});
			// The TYPE_GZR and TYPE_GZBQ branches both set this fixed label and the picture name,
			// so they differ only in the layout they use.
			holderRen.gzren_title2.setText("关注了");
			holderRen.gzren_title3.setText(guanZhu.getPicturename());
			ImageLoader.getInstance().displayImage(guanZhu.getMemberpic(), holderRen.gzren_img, DisplayImageOptionsUtils.buildOptionsUserface());
			holderRen.gzren_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,FriendsDetailActivity.class);
					intent.putExtra("PhotoDetailMemberId",guanZhu.getMemberid());
					mContext.startActivity(intent);
				}
			});
			// A fresh FollowingPhotoAdapter is created on every bind and replaces the one in the
			// holder; the nested grid then shows this entry's getList().
			holderRen.ren_adapter = new FollowingPhotoAdapter(mContext);
			holderRen.ren_adapter.setList(guanZhu.getList());
			holderRen.home4_guanzhuren_gridview.setAdapter(holderRen.ren_adapter);
			holderRen.ren_adapter.notifyDataSetChanged();
			
			break;
		case TYPE_ZZP:
			holderZan.gzzan_time.setText(TimeUtils.friendly_time(guanZhu.getMaketime()));
			holderZan.gzzan_title.setText(guanZhu.getMembername());
			holderZan.gzzan_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,FriendsDetailActivity.class);
					intent.putExtra("PhotoDetailMemberId",guanZhu.getMemberid());
					mContext.startActivity(intent);
				}
			});
			holderZan.gzzan_title2.setText("赞了");
			// Only this branch and the TYPE_FBZP and TYPE_PLZP branches set the label colour to
			// gray; the TYPE_GZR and TYPE_GZBQ branches leave whatever colour the view already
			// has.
			holderZan.gzzan_title2.setTextColor(Color.GRAY);
			holderZan.gzzan_title3.setText(guanZhu.getPicturename());
			ImageLoader.getInstance().displayImage(guanZhu.getMemberpic(), holderZan.gzzan_img, DisplayImageOptionsUtils.buildOptionsUserface());
			holderZan.gzzan_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,FriendsDetailActivity.class);
					intent.putExtra("PhotoDetailMemberId",guanZhu.getMemberid());
					mContext.startActivity(intent);
				}
			});
			holderZan.zan_adapter = new FollowingPhotoAdapter(mContext);
			holderZan.zan_adapter.setList(guanZhu.getList());
			holderZan.home4_guanzhuzan_gridview.setAdapter(holderZan.zan_adapter);
			holderZan.zan_adapter.notifyDataSetChanged();
			
			break;
		case TYPE_GZBQ:
			holderGz.gzgz_time.setText(TimeUtils.friendly_time(guanZhu.getMaketime()));
			holderGz.gzgz_title.setText(guanZhu.getMembername());
			holderGz.gzgz_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,FriendsDetailActivity.class);
					intent.putExtra("PhotoDetailMemberId",guanZhu.getMemberid());
					mContext.startActivity(intent);
				}
			});
			holderGz.gzgz_title2.setText("关注了");
			holderGz.gzgz_title3.setText(guanZhu.getPicturename());
			ImageLoader.getInstance().displayImage(guanZhu.getMemberpic(), holderGz.gzgz_img, DisplayImageOptionsUtils.buildOptionsUserface());
			holderGz.gzgz_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,FriendsDetailActivity.class);
					intent.putExtra("PhotoDetailMemberId",guanZhu.getMemberid());
					mContext.startActivity(intent);
				}
			});
			holderGz.gz_adapter = new FollowingPhotoAdapter(mContext);
			holderGz.gz_adapter.setList(guanZhu.getList());
			holderGz.home4_guanzhugz_gridview.setAdapter(holderGz.gz_adapter);
			holderGz.gz_adapter.notifyDataSetChanged();
			
			break;
		case TYPE_FBZP:
			holderFaBu.gzfabu_time.setText(TimeUtils.friendly_time(guanZhu.getMaketime()));
			holderFaBu.gzfabu_title.setText(guanZhu.getMembername());
			holderFaBu.gzfabu_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,FriendsDetailActivity.class);
					intent.putExtra("PhotoDetailMemberId",guanZhu.getMemberid());
					mContext.startActivity(intent);
				}
			});
			// The label is built from the photo count, for example a list of 3 gives "发布了3张照片";
			// when getList() is null the label text is not set at all.
			if(guanZhu.getList()!=null){
				holderFaBu.gzfabu_title2.setText("发布了"+guanZhu.getList().size()+"张照片");
			}
			holderFaBu.gzfabu_title2.setTextColor(Color.GRAY);
			ImageLoader.getInstance().displayImage(guanZhu.getMemberpic(), holderFaBu.gzfabu_img, DisplayImageOptionsUtils.buildOptionsUserface());
			holderFaBu.gzfabu_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,FriendsDetailActivity.class);
					intent.putExtra("PhotoDetailMemberId",guanZhu.getMemberid());
					mContext.startActivity(intent);
				}
			});
			holderFaBu.fabu_adapter = new FollowingPhotoAdapter(mContext);
			holderFaBu.fabu_adapter.setList(guanZhu.getList());
			holderFaBu.home4_guanzhufabu_gridview.setAdapter(holderFaBu.fabu_adapter);
			holderFaBu.fabu_adapter.notifyDataSetChanged();
			
			break;
		case TYPE_PLZP:
			// Concatenating with an empty string turns the result of friendly_time into a String,
			// giving the same text the other branches set directly.
			holder.gz_time.setText(""+TimeUtils.friendly_time(guanZhu.getMaketime()));
			holder.gz_title.setText(guanZhu.getMembername());
			holder.gz_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,FriendsDetailActivity.class);
					intent.putExtra("PhotoDetailMemberId",guanZhu.getMemberid());
					mContext.startActivity(intent);
				}
			});
			if(guanZhu.getList()!=null){
				// Same count-based label as the TYPE_FBZP branch with a different fixed text, for
				// example 2 photos give "评论了2张照片".
				holder.gz_title2.setText("评论了"+guanZhu.getList().size()+"张照片");
			}
			holder.gz_title2.setTextColor(Color.GRAY);
			ImageLoader.getInstance().displayImage(guanZhu.getMemberpic(), holder.gz_img, DisplayImageOptionsUtils.buildOptionsUserface());
			holder.gz_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,FriendsDetailActivity.class);
					intent.putExtra("PhotoDetailMemberId",guanZhu.getMemberid());
					mContext.startActivity(intent);
				}
			});
			// As in the other branches, the nested grid gets a new adapter over this entry's photo
			// list, and notifyDataSetChanged makes it lay out that data.
			holder.adapter = new FollowingPhotoAdapter(mContext);
			holder.adapter.setList(guanZhu.getList());
			holder.home4_guanzhu_gridview.setAdapter(holder.adapter);
			holder.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Cached child views for the TYPE_GZR layout; its private fields are still readable by the
	 * enclosing adapter because it is a nested class.
	 */
	public class ViewHolderRen{
		private GridView home4_guanzhuren_gridview;
		private FollowingPhotoAdapter ren_adapter;
		private ImageView gzren_img;
		private TextView gzren_title,gzren_time,gzren_title2,gzren_title3;
	}
	/**
	 * Cached child views for the TYPE_ZZP layout, with the same four text views as the TYPE_GZR
	 * holder.
	 */
	public class ViewHolderZan{
		private GridView home4_guanzhuzan_gridview;
		private FollowingPhotoAdapter zan_adapter;
		private ImageView gzzan_img;
		private TextView gzzan_title,gzzan_time,gzzan_title2,gzzan_title3;
	}
	/**
	 * Cached child views for the TYPE_GZBQ layout.
	 */
	public class ViewHolderGZ{
		private GridView home4_guanzhugz_gridview;
		private FollowingPhotoAdapter gz_adapter;
		private ImageView gzgz_img;
		private TextView gzgz_title,gzgz_time,gzgz_title2,gzgz_title3;
	}
	/**
	 * Cached child views for the TYPE_FBZP layout, which has no third title because its label
	 * already carries the photo count.
	 */
	public class ViewHolderFaBu{
		private GridView home4_guanzhufabu_gridview;
		private FollowingPhotoAdapter fabu_adapter;
		private ImageView gzfabu_img;
		private TextView gzfabu_title,gzfabu_time,gzfabu_title2;
	}
	/**
	 * Cached child views for the TYPE_PLZP layout, which also serves every unmatched action code.
	 */
	public class ViewHolder{
		private GridView home4_guanzhu_gridview;
		private FollowingPhotoAdapter adapter;
		private ImageView gz_img;
		private TextView gz_title,gz_time,gz_title2;
	}
}
