/*
 * Binds a list of post comments to rows of relat_comment_layout. Each row shows the commenter's
 * avatar, name, content and a friendly time, plus a reply-name row when the comment has a reply
 * user name. getView reuses rows through a ViewHolder kept in the row tag and rebinds every field
 * on each call. Avatar taps and reply-area taps go to two optional callbacks, each set by its own
 * setter and checked for null when the tap happens.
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
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.TimeUtils;
import com.telteza.app.R;
import com.telteza.app.entity.PostRelatComent;

import java.util.ArrayList;

public class BBSImageTxtCommentAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<PostRelatComent> mlist;
	
	public BBSImageTxtCommentAdapter(Context context) {
		mContext = context;
		mlist = new ArrayList<PostRelatComent>();
	}
	
	/**
	 * Keeps the caller's list object rather than a copy. A null list leaves the current one in
	 * place, and that list starts out empty. Nothing here refreshes the view.
	 */
	public void setList(ArrayList<PostRelatComent> list) {
		if(list != null) {
			mlist = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PostRelatComent relatComent = mlist.get(position);
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.relat_comment_layout, null);
			holder.uset_head_comment=(ImageView)convertView.findViewById(R.id.uset_head_comment);
			holder.tv_user_name_comment=(TextView)convertView.findViewById(R.id.tv_user_name_comment);
			holder.tv_content_comment=(TextView)convertView.findViewById(R.id.tv_content_comment);
			holder.txt_time_comment=(TextView)convertView.findViewById(R.id.txt_time_comment);
			holder.linear_comment_reply=(LinearLayout)convertView.findViewById(R.id.linear_comment_reply);
			holder.comment_layout=(LinearLayout)convertView.findViewById(R.id.comment_layout);
			// The white background is set only once, when the row is inflated, because it does not
			// depend on the item.
			holder.comment_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			holder.linear_comment_reply_name=(LinearLayout)convertView.findViewById(R.id.linear_comment_reply_name);
			holder.tv_user_name_comment_reply=(TextView)convertView.findViewById(R.id.tv_user_name_comment_reply);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ImageLoader.getInstance().displayImage(relatComent.getReviewUserHeader(), holder.uset_head_comment, DisplayImageOptionsUtils.buildOptionsUserface());
		String commentContext= relatComent.getReviewContent();
		holder.tv_content_comment.setText(commentContext);
		holder.txt_time_comment.setText(TimeUtils.friendly_time(relatComent.getReviewTime()));
		// A new listener is attached on every bind so a tap reports the position and comment this
		// recycled row now shows, not the ones it was first built for.
		holder.uset_head_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(commentCallBack!=null){
					commentCallBack.CommentCallBack(position, relatComent);
				}
			}
		});
		
		holder.linear_comment_reply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(commentReplyCallBack!=null){
					commentReplyCallBack.CommentReplyCallBack(position, relatComent);
				}
			}
		});
		
		// Both branches set the commenter name and differ only in the reply-name row's visibility.
		// That visibility must be set either way because a recycled row may carry the other state.
		if(!TextUtils.isEmpty(relatComent.getReplyUserName())){
			holder.linear_comment_reply_name.setVisibility(View.VISIBLE);
			holder.tv_user_name_comment.setText(relatComent.getReviewUserName());
			holder.tv_user_name_comment_reply.setText(relatComent.getReplyUserName());
			
		}else{
			holder.tv_user_name_comment.setText(relatComent.getReviewUserName());
			holder.linear_comment_reply_name.setVisibility(View.GONE);
			
		}
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView uset_head_comment;//头像
		TextView tv_user_name_comment;//昵称
		TextView tv_user_name_comment_reply;//回复的昵称
		TextView tv_content_comment;//内容
		TextView txt_time_comment;//时间
		private LinearLayout linear_comment_reply;
		private LinearLayout comment_layout;
		private LinearLayout linear_comment_reply_name;
	}
	
	
	
	
	/**
	 * Optional; while it is null, a tap on the avatar does nothing.
	 */
	private OnCommentCallBack commentCallBack;//设置回调函数
	
	
	public void setCommentCallBack(
			OnCommentCallBack commentCallBack) {
		this.commentCallBack = commentCallBack;
	}


	public interface OnCommentCallBack{

		void CommentCallBack(int position,PostRelatComent relatComent);
	}
	
	/**
	 * Optional receiver for taps on the reply area; while it is unset, the tap is ignored.
	 */
	private OnCommentReplyCallBack 	commentReplyCallBack;
	
	public void setCommentReplyCallBack(
			OnCommentReplyCallBack commentReplyCallBack) {
		this.commentReplyCallBack = commentReplyCallBack;
	}


	public interface OnCommentReplyCallBack{
		
		void CommentReplyCallBack(int position,PostRelatComent relatComent);
	}
	
	
	
	
}
