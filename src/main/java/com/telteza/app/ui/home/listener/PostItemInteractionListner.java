/*
 * Defines the callbacks for taps on one feed post. Each method gets the item's position and its
 * PicList, with three exceptions: the liker-avatar tap gets a LikeList instead, the picture tap
 * also gets the URL list and the selected index, and share also gets the tapped View.
 */
package com.telteza.app.ui.home.listener;

import android.view.View;

import com.telteza.app.entity.ztEntity.LikeList;
import com.telteza.app.entity.ztEntity.PicList;

import java.util.ArrayList;

public interface PostItemInteractionListner {
	// 点击用户头像
	public void onCilckUserFace(int position, PicList item);

	// 点击图片
	public void onClickPicture(int postion, ArrayList<String> imgUrls,
			int selectPositon, PicList item);

	// 点击评论数字
	public void onCilckCommentNum(int position, PicList item);

	// 点击评论
	public void onClickComment(int position, PicList item);

	// 点击分享
	public void onClickShare(int position, PicList item, View v);

	// 点击点赞的头像列表
	public void onCilckPraiseFace(int position, LikeList like);

	public void onCilckpraisedNum(int position, PicList item);

	// 点击点赞
	public void onClickPraise(int position, PicList item);

	//点击添加好友
	public void onClickAddFriends(int position, PicList item);
}
