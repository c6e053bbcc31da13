/*
 * Feeds a ListView with vote and mark posts, binding each VoteListItem into a recycled row. A row
 * shows the author or an anonymous placeholder, read and review counts, the post time, an image
 * strip, and a nested option list driven by a new MarkStandAdapter. Taps on the text, comment
 * area, avatar, an image, an option or the report button go to the VoteImageInteractionListner
 * from setOnVoteClickImage, along with the row position. The caller calls notifyDataSetChanged
 * after setList.
 */
package com.telteza.app.ui.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CircleImageView;
import com.project.customview.CustomHomeIVview;
import com.project.customview.CustomListView;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.TimeUtils;
import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.CourseItem;
import com.telteza.app.entity.ztEntity.MarkStan;
import com.telteza.app.ui.community.Entity.VoteListItem;

import java.util.ArrayList;

public class VoteOrMarkAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<VoteListItem> mList = new ArrayList<VoteListItem>();
	public VoteOrMarkAdapter(Context context) {
		super();
		mContext =  context;
	}
	/**
	 * Null or empty input is ignored and the old rows remain; otherwise the caller's list itself
	 * is kept.
	 */
	public void setList(ArrayList<VoteListItem> list){
		if(list!=null && list.size()>0){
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
	public View getView(final int mainPosition, View convertView, ViewGroup parent) {
		final VoteListItem item = mList.get(mainPosition);
		ViewHolder viewHolder;
		// The add-friends icon is hidden and the report button shown only here, and nothing later
		// changes them, so recycled rows keep that state.
		if(convertView == null){
			viewHolder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			convertView = mInflater.inflate(R.layout.item_vote_layout, null);
			viewHolder.iv_add_friends = (ImageView) convertView.findViewById(R.id.iv_add_friends);
			viewHolder.iv_add_friends.setVisibility(View.GONE);
			viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			viewHolder.reportBut = (ImageView) convertView.findViewById(R.id.reportBut);
			viewHolder.reportBut.setVisibility(View.VISIBLE);
			viewHolder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
			viewHolder.linear_follow_dapei = (LinearLayout) convertView.findViewById(R.id.linear_follow_dapei);
			viewHolder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
			viewHolder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
			viewHolder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
			viewHolder.look_num_txt = (TextView) convertView.findViewById(R.id.look_num_txt);
			viewHolder.vote_num_txt = (TextView) convertView.findViewById(R.id.vote_num_txt);
			viewHolder.vote_image = (CustomHomeIVview) convertView.findViewById(R.id.vote_image);
			viewHolder.voteTxtContent = (TextView) convertView.findViewById(R.id.voteTxtContent);
			viewHolder.voteListView = (CustomListView) convertView.findViewById(R.id.voteListView);
			viewHolder.commentRelative = (RelativeLayout) convertView.findViewById(R.id.commentRelative);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//投票的内容。
		viewHolder.voteTxtContent.setText(TextUtils.isEmpty(item.getContent())?"":item.getContent());
		viewHolder.voteTxtContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voteImageInteractionListner.setOnBBSVoteDetail(mainPosition);
			}
		});
		// Anonymous 0 shows the poster's picture and name, falling back to the default icon and
		// empty text. Any other value shows the default icon and a fixed anonymous label. Each
		// branch sets both views, so a recycled row drops the previous author.
		if(item.getAnonymous() == 0) {   //非匿名
			if(!TextUtils.isEmpty(item.getPic())) {
				ImageLoader.getInstance().displayImage(item.getPic(), viewHolder.iv_avatar, DisplayImageOptionsUtils.buildOptionsUserface());
			}else{
				viewHolder.iv_avatar.setImageResource(R.drawable.default_red_icon);
			}if(!TextUtils.isEmpty(item.getNickname())) {
				viewHolder.tv_nickname.setText(item.getNickname());
			}else{
				viewHolder.tv_nickname.setText("");
			}
		}else{
			viewHolder.iv_avatar.setImageResource(R.drawable.default_red_icon);
			viewHolder.tv_nickname.setText("匿名");
		}
		// Only catid 3 and 4 choose an icon; for any other value img_2 keeps the drawable it
		// already had.
		if(item.getCatid() == 3){
			viewHolder.img_2.setImageResource(R.drawable.vote_num);
		}else if(item.getCatid() == 4){
			viewHolder.img_2.setImageResource(R.drawable.da_num);
		}
		// Counts of zero or below show as "0": e.g. -1 gives "0" and 12 gives "12".
		viewHolder.look_num_txt.setText(item.getReadcount()<=0?"0":item.getReadcount()+"");
		viewHolder.vote_num_txt.setText(item.getReviewscount()<=0?"0":item.getReviewscount()+"");
		viewHolder.commentRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voteImageInteractionListner.setOnBBSVoteDetail(mainPosition);
			}
		});
		if(!TextUtils.isEmpty(item.getCreat_at())){
			viewHolder.linear_follow_dapei.setVisibility(View.VISIBLE);
			viewHolder.tv_create_time.setText(TimeUtils.friendly_time(item.getCreat_at()));
		}else{
			viewHolder.linear_follow_dapei.setVisibility(View.GONE);
		}
		viewHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voteImageInteractionListner.setOnCilckUserFace(mainPosition);
			}
		});

		// A new option adapter is built on each bind, so a recycled row shares no option state
		// with its previous item.
		viewHolder.markStandAdapter = new MarkStandAdapter(mContext,true);
		/**
		 * 投票的文本
		 */
		if(item.getVotes()!=null && item.getVotes().size()>0){
			// The item is marked checked when any option has check 1. Nothing here sets it back to
			// false, so once true it stays true.
			for (MarkStan  markStan : item.getVotes()) {
				if(markStan.getCheck()==1){
					item.setIsCheck(true);
				}
			}

			// Copies the item's flag to every option. With checks 0, 1, 0, all three options get
			// isCheck true.
			for (MarkStan  markStan : item.getVotes()) {
				if(item.isCheck()){
					markStan.setIsCheck(true);
				}else{
					markStan.setIsCheck(false);
				}
			}

			viewHolder.markStandAdapter.setList(item.getVotes());
			viewHolder.voteListView.setAdapter(viewHolder.markStandAdapter);
			viewHolder.markStandAdapter.notifyDataSetChanged();
			final ViewHolder finalViewHolder = viewHolder;
			// The row id is cast to int and used as an index into the same votes list. The option
			// list is redrawn after the listener returns.
			viewHolder.voteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					MarkStan markStan = (MarkStan) item.getVotes().get((int) id);
					voteImageInteractionListner.setOnMarkClickImage(item,markStan,(int)id,mainPosition);
				finalViewHolder.markStandAdapter.notifyDataSetChanged();
				}
			});
		}else{
			// Clearing the adapter and listener stops a recycled row from showing or reacting to
			// the previous item's options.
			viewHolder.voteListView.setAdapter(null);
			viewHolder.voteListView.setOnItemClickListener(null);
		}
		/**
		 *  投票图片
		 */
		if(item.getImages()!=null && item.getImages().size()>0){
			// A new URL list is filled in image order on each bind, so the index from an image tap
			// maps into this same order.
			viewHolder.imageUrlList = new ArrayList<String>();
			viewHolder.imageUrlList.clear();
			viewHolder.vote_image.setVisibility(View.VISIBLE);
			for (CourseItem courseItem  : item.getImages()) {
				viewHolder.imageUrlList.add(courseItem.getUrl());

			}
			viewHolder.vote_image.setData(viewHolder.imageUrlList);
		}else{
			viewHolder.vote_image.setVisibility(View.GONE);
		}

		final ViewHolder finalViewHolder1 = viewHolder;
		// imageUrlList is read from the holder at tap time, so it is the list from the row's
		// latest bind that had images.
		viewHolder.vote_image.setHomeItemImageListener(new CustomHomeIVview.HomeItemImageListener() {
			@Override
			public void iamgeItemListener(int index) {
				voteImageInteractionListner.setOnVoteClickImage(index, finalViewHolder1.imageUrlList,mainPosition);
			}
		});

		viewHolder.reportBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voteImageInteractionListner.setOnReportUserBBS(mainPosition);
			}
		});

		return convertView;
	}
	/**
	 * The row listeners call this without a null check, so it must be set before the list can be
	 * tapped.
	 */
	VoteImageInteractionListner voteImageInteractionListner;
	public void setOnVoteClickImage(VoteImageInteractionListner voteImageListner){
		voteImageInteractionListner =  voteImageListner;
	}

	public interface VoteImageInteractionListner{
		void setOnVoteClickImage(int position , ArrayList<String>  imageUrlList ,int mainPosition);
		void setOnMarkClickImage(VoteListItem item,MarkStan markStan,int id,int mainPosition);
		void setOnCilckUserFace(int mainPosition);
		void setOnBBSVoteDetail(int mainPosition);
		void setOnReportUserBBS(int mainPosition);
	}

	/**
	 * Besides the child views, it keeps the row's option adapter and image URL list, both replaced
	 * on binds.
	 */
	class ViewHolder{
		ImageView iv_add_friends,img_1,img_2,reportBut;
		CircleImageView iv_avatar;
		LinearLayout linear_follow_dapei;
		TextView tv_nickname,tv_create_time,look_num_txt,vote_num_txt,voteTxtContent;
		CustomHomeIVview vote_image;
		CustomListView voteListView;
		MarkStandAdapter markStandAdapter;
		RelativeLayout commentRelative;
		ArrayList<String> imageUrlList;
	}
}
