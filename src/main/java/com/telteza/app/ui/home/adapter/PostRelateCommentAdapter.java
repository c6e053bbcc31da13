/*
 * Shows the comments related to a post, each row with the commenter's avatar, name, text and a
 * relative time. A second name block appears when the comment replies to someone. Avatar taps and
 * taps on the reply area report the row position and comment to two optional callbacks, and each
 * is skipped when no callback is set. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.telteza.app.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.TimeUtils;
import com.telteza.app.R;
import com.telteza.app.entity.PostRelatComent;

import java.util.ArrayList;

public class PostRelateCommentAdapter extends BaseAdapter{
	
	private Context mContext;
	private ArrayList<PostRelatComent> mlist; 
	public PostRelateCommentAdapter(Context mContext){
		this.mContext=mContext;
		mlist=new ArrayList<PostRelatComent>();
	}
	/**
	 * Keeps the caller's list by reference. A null argument leaves the current list in place, and
	 * the method does not notify the view.
	 */
	public void setList(ArrayList<PostRelatComent> list) {
		if (list!=null) {
			this.mlist=list;
		}		
	}
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public PostRelatComent getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,  ViewGroup parent) {
		final PostRelatComent relatComent=mlist.get(position);
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.relat_comment_layout, null);
			holder.uset_head_comment=(ImageView) convertView.findViewById(R.id.uset_head_comment);
			holder.tv_user_name_comment=(TextView) convertView.findViewById(R.id.tv_user_name_comment);
			holder.tv_content_comment=(TextView) convertView.findViewById(R.id.tv_content_comment);
			holder.txt_time_comment=(TextView) convertView.findViewById(R.id.txt_time_comment);
			holder.linear_comment_reply=(LinearLayout) convertView.findViewById(R.id.linear_comment_reply);
			holder.linear_comment_reply_name = (LinearLayout) convertView.findViewById(R.id.linear_comment_reply_name);
			holder.tv_user_name_comment_reply=(TextView) convertView.findViewById(R.id.tv_user_name_comment_reply);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// Loads the avatar asynchronously into the recycled ImageView, so the request is made
		// again on every bind.
		ImageLoader.getInstance().displayImage(relatComent.getReviewUserHeader(), holder.uset_head_comment, DisplayImageOptionsUtils.buildOptionsUserface());
		String commentContext = relatComent.getReviewContent();
		holder.tv_content_comment.setText(commentContext);
		holder.txt_time_comment.setText(TimeUtils.friendly_time(relatComent.getReviewTime()));
		// Both listeners are reassigned on every bind so that a recycled row reports its own
		// position and comment.
		holder.uset_head_comment.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				if (commentCallBack!=null) {
					commentCallBack.CommentCallBack(position,relatComent );
				}		
			}
		});
		holder.linear_comment_reply.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			     if (commentReplyCallBack!=null) {
					commentReplyCallBack.CommentReplyCallBack(position,relatComent);
				}
			}
		});
		
		// TextUtils.isEmpty treats both null and "" as having no reply target. Both branches set
		// the visibility explicitly, because a recycled row may carry the other state. For
		// example, a reply to someone shows both names, while a top-level comment hides the block
		// with GONE, so it takes no space.
		if (!TextUtils.isEmpty(relatComent.getReplyUserName())) {
			holder.linear_comment_reply_name.setVisibility(View.VISIBLE);
			holder.tv_user_name_comment.setText(relatComent.getReviewUserName());
			holder.tv_user_name_comment_reply.setText(relatComent.getReplyUserName());
		}else{
			// 第一个reviewusername
			holder.tv_user_name_comment.setText(relatComent.getReviewUserName());
			// 删除第二个整体的布局
			holder.linear_comment_reply_name.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Optional receiver for avatar taps; when it is null the tap does nothing.
	 */
	private  OnCommentCallBack commentCallBack;
	
	public interface OnCommentCallBack{
		void CommentCallBack(int position,PostRelatComent postRelatComent);
	}
	public void  setCommentCallBack(OnCommentCallBack commentCallBack){
		this.commentCallBack=commentCallBack;
		
	}
	/**
	 * Caches the row's views so that recycled rows skip findViewById.
	 */
	class ViewHolder{
		ImageView uset_head_comment;
		TextView tv_user_name_comment;
		TextView tv_content_comment;
		TextView txt_time_comment;
		private LinearLayout linear_comment_reply;
		private LinearLayout linear_comment_reply_name;
		private TextView tv_user_name_comment_reply;
	}
	/**
	 * Optional receiver for taps on the reply area, used to answer that comment.
	 */
	private OnCommentReplyCallBack commentReplyCallBack;
	public interface OnCommentReplyCallBack{
		
		void CommentReplyCallBack(int position,PostRelatComent commentReply);
	}
	public void  setCommentReplyCallBack(OnCommentReplyCallBack commentReplyCallBack){
		this.commentReplyCallBack=commentReplyCallBack;
	}
}
