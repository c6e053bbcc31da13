/*
 * Binds ReviewList comments to rows inflated from item_home_comment. Each row gets the commenter's
 * name and the content. The reply label and the replied-to name are shown only when the comment
 * has a reply user name, and hidden otherwise. Rows are recycled through a ViewHolder stored as
 * the view's tag.
 */
package com.telteza.app.ui.home.adapter.NewPostAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.ReviewList;

import java.util.ArrayList;

/**
 * The comments shown under a post in the home feed: the commenter's name, the replied-to name
 * when the comment is a reply, and the content.
 */
public class CommentAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ReviewList> mList;

    public CommentAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<ReviewList>();
    }

    /**
     * The given list replaces the current one by reference, without a copy or a null check.
     */
    public void setList(ArrayList<ReviewList> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ReviewList getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The four text views are found once per inflated row and reused from the tag afterward.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_comment, null);
            holder.tv_comment_name = (TextView) convertView.findViewById(R.id.tv_comment_name);
            holder.tv_comment_reply = (TextView) convertView.findViewById(R.id.tv_comment_reply);
            holder.tv_comment_reply_name = (TextView) convertView.findViewById(R.id.tv_comment_reply_name);
            holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReviewList review = mList.get(position);
        holder.tv_comment_name.setText(review.getReviewUserName());
        // TextUtils.isEmpty treats null and empty alike, so both hide the reply part. Visibility
        // is set in both branches because rows are recycled: a row that once showed a reply would
        // otherwise keep its label when reused for a plain comment.
        if (TextUtils.isEmpty(review.getReplyUserName())) {
            holder.tv_comment_reply.setVisibility(View.GONE);
            holder.tv_comment_reply_name.setVisibility(View.GONE);
        } else {
            holder.tv_comment_reply.setVisibility(View.VISIBLE);
            holder.tv_comment_reply_name.setVisibility(View.VISIBLE);
            holder.tv_comment_reply_name.setText(review.getReplyUserName());
        }
        holder.tv_comment_content.setText(review.getReviewContent());
        return convertView;
    }

    class ViewHolder {
        TextView tv_comment_name;
        TextView tv_comment_reply;
        TextView tv_comment_reply_name;
        TextView tv_comment_content;
    }
}
