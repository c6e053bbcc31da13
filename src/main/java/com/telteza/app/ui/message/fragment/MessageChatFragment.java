/*
 * Loads a pull-to-refresh list of VoteListItem entries from BBS_FRIEND_TOPIC_V300 and shows them
 * through RecommendAdapter, with a no-data text when the first load is empty. Paging is by id: a
 * pull down sends the first loaded item's id as since_id, a pull up sends the last one's as
 * max_id, and the first load sends zero for both. mList accumulates every item loaded and is
 * handed to the adapter after each non-empty response. Taps on an avatar or an item come back
 * through VoteItemCourseListner and open a profile or a detail screen chosen by catid.
 */
package com.telteza.app.ui.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.community.Entity.VoteListItem;
import com.telteza.app.ui.community.activity.ImageTextDetailActivity;
import com.telteza.app.ui.community.activity.ReplyDetailActivity;
import com.telteza.app.ui.community.activity.VoteOrMarkListActivity;
import com.telteza.app.ui.community.adapter.RecommendAdapter;
import com.telteza.app.ui.community.listener.VoteItemCourseListner;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 消息界面的聊天页面
 **/
public class MessageChatFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,VoteItemCourseListner {

	private View mContainer;
	private TextView not_data;
	private PullToRefreshListView ziji_listView;
	RecommendAdapter adapter;
	ArrayList<VoteListItem> mList;
	
	/**
	 * The most recent paging ids; each pull overwrites them before building its request.
	 */
	int since_id=0,max_id=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (mContainer == null) {
			mContainer = inflater.inflate(R.layout.fragment_notification, container, false);
			// initView, and with it the first request, runs only when the view is first inflated,
			// not when the kept view is returned again.
			initView();
		} else {
			// 因为共用一个Fragment视图，若当前这个视图仍在原来的容器中，必须先清除后再加入Activity
			ViewGroup parent = (ViewGroup) mContainer.getParent();
			if (parent != null) {
				parent.removeView(mContainer);
			}
		}
		return mContainer;
	}
	
	private void initView() {
		not_data = (TextView) mContainer.findViewById(R.id.not_data);
		ziji_listView = (PullToRefreshListView) mContainer.findViewById(R.id.ziji_listView);
		
		// 8 is View.GONE and 0 is View.VISIBLE: the list shows and the no-data text hides until a
		// load comes back empty.
		not_data.setVisibility(8);
		ziji_listView.setVisibility(0);
		
		mList = new ArrayList<VoteListItem>();
		adapter = new RecommendAdapter(getActivity(),this, true);
		ziji_listView.setAdapter(adapter);
		ziji_listView.setOnRefreshListener(this);
		bbsFriendTopic(0, 0);//加载好友发表的话题数据
	}


	//跳到朋友圈界面
	private void UserFace(int userId) {
		Intent intent = new Intent(getActivity(), FriendsDetailActivity.class);
		intent.putExtra("PhotoDetailMemberId", userId);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView) {
		// Example: with loaded ids 50, 48, 45 a pull down sends since_id 50 and max_id 0; with
		// nothing loaded it repeats the first load.
		if (mList.size() > 0 && mList != null) {
			since_id = 0;
			since_id  = mList.get(0).getId();
			bbsFriendTopic(since_id,0);//加载好友发表的话题数据
		}else {
			bbsFriendTopic(0, 0);//加载好友发表的话题数据
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with loaded ids 50, 48, 45 a pull up sends since_id 0 and max_id 45.
		if (mList.size() > 0 && mList != null) {
			max_id = 0;
			max_id = mList.get(mList.size() - 1).getId();
			bbsFriendTopic(0, max_id);//加载好友发表的话题数据
		} else {
			bbsFriendTopic(0, 0);//加载好友发表的话题数据
		}
	}
	
	private void bbsFriendTopic(int since_id,int max_id) {
		RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
		params.put("since_id", since_id);
		params.put("max_id",max_id);
		// Both ids are sent even when zero; the page size is fixed at 21.
		params.put("pagesize", 21);
		mHttpClient.get(getActivity(), Constant.BBS_FRIEND_TOPIC_V300, params,new RequestCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JsonUtils response) {
				// The pull indicator is stopped first on both success and failure, so it never
				// stays spinning; a failure changes nothing else.
				ziji_listView.onRefreshComplete();
				// The code is compared as a string; any other code leaves the list and views
				// untouched.
				if (response.getCode().equals("200")) {
					ArrayList<VoteListItem> list = (ArrayList<VoteListItem>) response.getEntityList("data", new VoteListItem());
					// Non-empty results go into mList (newer ones first) and to the adapter; an empty result shows
					// the no-data text only when nothing was loaded before.
					if (list != null && list.size() >0 ) {
						// since_id here is the request's parameter, so a pull-down result
						// (since_id above 0) is inserted at index 0 ahead of the loaded rows,
						// while first loads and pull-ups append at the end.
						mList.addAll(since_id > 0 ? 0 : mList.size(), list);
						adapter.setList(mList);
						adapter.notifyDataSetChanged();
					}else if(mList.size() <=0) {
						not_data.setVisibility(0);
						ziji_listView.setVisibility(8);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,String response, Throwable error) {
				ziji_listView.onRefreshComplete();
			}
		});
	}
	@Override
	public void OnClickUserFaceListner(VoteListItem item) {
		UserFace(item.getMemberid());
	}


	@Override
	public void OnClickItemDetailListner(VoteListItem item) {
		// Catid values outside 1 to 5 open nothing.
		if (item.getCatid() == 1|| item.getCatid() == 2) {//图文（即文章）、课程
			ImageTextDetailActivity.openImageTextDetail(getActivity(), item.getId());
		}else if(item.getCatid() == 3 || item.getCatid() == 4){//投票、评分
			VoteOrMarkListActivity.openVoteList(getActivity(), null, item.getId());
		}else if(item.getCatid() == 5){//回答问题
			ReplyDetailActivity.openReplyDetail(getActivity(), item.getId());
		}
	}
}
