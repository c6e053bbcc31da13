/*
 * Feeds a ListView with comment rows. getView binds one PostRelatComent into a recycled row whose
 * child views are cached in a ViewHolder kept as the row's tag. Taps on the like area, the comment
 * body and the avatar go to the OnCommentReplyCallBack set through setCommentReplyCallBack.
 * setList does not redraw, so the caller calls notifyDataSetChanged after it.
 */
package com.telteza.app.ui.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CircleImageView;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.TimeUtils;
import com.telteza.app.R;
import com.telteza.app.entity.PostRelatComent;

import java.util.ArrayList;

public class VoteCommendAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<PostRelatComent> mlist;
	int txtHangNum = 0;
	boolean isUnfold = false;
	public VoteCommendAdapter(Context context) {
super();
mContext = context;
mlist = new ArrayList<PostRelatComent>();
	}
	/**
	 * A null or empty list is ignored and the previous rows stay, so this cannot clear the
	 * adapter. A non-empty list is kept by reference, so later edits by the caller show on the
	 * next redraw.
	 */
	public void setList(ArrayList<PostRelatComent> list) {
		if (list != null && list.size() > 0) {
			mlist = list;
		}
	}
	@Override
	public int getCount() {
		return	mlist.size();
	}
	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 	position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PostRelatComent  item = mlist.get(position);
		ViewHolder viewHolder;
		// Only a new row is inflated and its children looked up; a recycled row brings its
		// ViewHolder back through the tag.
		if(convertView==null){
			viewHolder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			convertView = mInflater.inflate(R.layout.item_comment_vote_detail_layout,null);
			viewHolder.iv_commend_head = (CircleImageView) convertView.findViewById(R.id.iv_commend_head);
			viewHolder.linear_follow_dapei = (LinearLayout) convertView.findViewById(R.id.linear_follow_dapei);
			viewHolder.linear_parise = (LinearLayout) convertView.findViewById(R.id.linear_parise);
			viewHolder.linear_comment_reply_name = (LinearLayout) convertView.findViewById(R.id.linear_comment_reply_name);
			viewHolder.comment_linear = (LinearLayout) convertView.findViewById(R.id.comment_linear);
			viewHolder.tv_commend_nickname = (TextView) convertView.findViewById(R.id.tv_commend_nickname);
			viewHolder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
			viewHolder.iv_parise_state = (ImageView) convertView.findViewById(R.id.iv_parise_state);
			viewHolder.parise_number = (TextView) convertView.findViewById(R.id.parise_number);
			viewHolder.tv_user_name_comment_reply = (TextView) convertView.findViewById(R.id.tv_user_name_comment_reply);
			viewHolder.vote_comment_content = (TextView) convertView.findViewById(R.id.vote_comment_content);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder finalViewHolder = viewHolder;

		ImageLoader.getInstance().displayImage(item.getReviewUserHeader(), viewHolder.iv_commend_head, DisplayImageOptionsUtils.buildOptionsUserface());
		viewHolder.tv_commend_nickname.setText(item.getReviewUserName());
		// Both branches set visibility because a recycled row still carries the state of the item
		// it showed before. A null or empty time hides the whole time block.
		if(!TextUtils.isEmpty(item.getReviewTime())){
			viewHolder.linear_follow_dapei.setVisibility(View.VISIBLE);
			viewHolder.tv_create_time.setText(TimeUtils.friendly_time(item.getReviewTime()));
		}else{
			viewHolder.linear_follow_dapei.setVisibility(View.GONE);
		}
		// A null or empty reply name hides the reply block, so an old name from a recycled row is
		// not left showing.
		if(!TextUtils.isEmpty(item.getReplyUserName())){
			viewHolder.linear_comment_reply_name.setVisibility(View.VISIBLE);
			viewHolder.tv_user_name_comment_reply.setText(item.getReplyUserName());
		}else{
			viewHolder.linear_comment_reply_name.setVisibility(View.GONE);
		}
		// Listeners are replaced on every bind, so a recycled row reports the position it now
		// shows. The callback is called without a null check, so it must be set before any tap.
		viewHolder.linear_parise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentReplyCallBack.setPariseCommentClick(position);
			}
		});
		viewHolder.vote_comment_content.setText(item.getReviewContent());
		// getLineCount is only known after layout, so the read is posted to run once the view has
		// been laid out with the new text.
		viewHolder.vote_comment_content.post(new Runnable() {
			@Override
			public void run() {
				txtHangNum = finalViewHolder.vote_comment_content.getLineCount();
			}
		});

		viewHolder.comment_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentReplyCallBack.CommentReplyCallBack(position, item);
			}
		});
		viewHolder.iv_commend_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentReplyCallBack.setOnCilckUserFace(position);
			}
		});

		// Prefixing an empty string turns the count into text, e.g. 7 becomes "7".
		viewHolder.parise_number.setText(""+item.getLikecount());
		// Top 0 gives the vote_zan_no icon and gray count. Any other value, negatives included,
		// gives vote_zan and the app_base_color count.
		if(item.getTop()==0){
			viewHolder.iv_parise_state.setImageResource( R.drawable.vote_zan_no);
			viewHolder.parise_number.setTextColor(mContext.getResources().getColor(R.color.gray));
		}else{
			viewHolder.iv_parise_state.setImageResource( R.drawable.vote_zan);
			viewHolder.parise_number.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
		}

		return convertView;
	}
	/**
	 * Caches one row's child views so rebinding a recycled row skips findViewById.
	 */
	class ViewHolder{
		CircleImageView iv_commend_head;
		LinearLayout linear_follow_dapei,linear_parise,linear_comment_reply_name,comment_linear;
		//赞，踩。
		ImageView iv_parise_state;
		TextView tv_commend_nickname,tv_create_time,tv_user_name_comment_reply,vote_comment_content,parise_number;
	}
	/**
	 * Gets row taps by position: a comment body tap, which also passes its item, a like-area tap
	 * and an avatar tap.
	 */
	public interface OnCommentReplyCallBack{
		void CommentReplyCallBack(int position ,PostRelatComent item);
		void setPariseCommentClick(int position);
		void setOnCilckUserFace(int position);
	}
	private OnCommentReplyCallBack commentReplyCallBack;
	public void setCommentReplyCallBack(OnCommentReplyCallBack callBack){
		commentReplyCallBack = callBack;
	}
}
