/*
 * Lists the pictures for one tag, whose name arrives in the fragment arguments under "lablename".
 * getPicByLable posts a first-page "GetPicByLable" request (model 1, 21 per page) and replaces
 * mList, while picByLableNew appends the next page, using the last item's listid as max_id. After
 * a success, both set the pull mode from the page size: a short page allows pull-down only, and a
 * full page allows both directions. Picture taps come back through ProfileItemInteractionListner
 * and open PhotoDetailActivity with the picture id.
 */
package com.telteza.app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.entity.OthersUserPhoto;
import com.telteza.app.entity.RecommendationClassification;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.ParentFragment;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;
import com.telteza.app.ui.home.adapter.RecommendedClassificationAdapter;
import com.telteza.app.ui.profile.listener.ProfileItemInteractionListner;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 *标签详情里面的最热 
 *
 */
public class HottestFragment extends ParentFragment implements ProfileItemInteractionListner{
	private View mContainer;
	private RecommendedClassificationAdapter adapter;
	private PullToRefreshListView latel_gridView;
	private ArrayList<RecommendationClassification> mList=new ArrayList<RecommendationClassification>();
    /** 标签的Tag **/
  	private String mLablename;
  	/**
  	 * Paging cursor set from the last item's listid; it keeps its old value when mList is empty.
  	 */
  	private int max_id;

 	@Override
 	public View onCreateView(LayoutInflater inflater, ViewGroup container,
 			Bundle savedInstanceState) {
 		// The tag name is read from the arguments only on first creation, after initView and
 		// before the request below.
 		if(mContainer==null)
 		{
 			mContainer = inflater.inflate(R.layout.fragment_label, container, false);
 			initView();
 			Bundle mBundle=getArguments();
 			if(getArguments()!=null)
 			{
 				mLablename=mBundle.getString("lablename");
 			}
 		}
 		else
 		{
 			ViewGroup parent = (ViewGroup)mContainer.getParent();
 			if(parent!=null)
 			{
 				parent.removeView(mContainer);
 			}
 		}
 		// Runs on every onCreateView, including when the cached view is reused, so returning to
 		// the fragment reloads page one.
 		getPicByLable(mLablename);
		return mContainer;
 	}
	/**
	 * Stores the tag name under "lablename", the key onCreateView reads back.
	 */
	public static HottestFragment newInstance(String status) {
		HottestFragment f = new HottestFragment();
		Bundle args = new Bundle();
		args.putString("lablename", status);
		f.setArguments(args);
		return f;
	}
	private void initView() {
		
		latel_gridView=(PullToRefreshListView)mContainer.findViewById(R.id.latel_gridView);
		// Passes this fragment as the click listener, so picture taps reach onClicknewsImageView.
		adapter=new RecommendedClassificationAdapter(getActivity(),this);
		latel_gridView.setAdapter(adapter);
		latel_gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads page one, replacing the list.
				getPicByLable(mLablename);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
				// Pull-up appends the next page.
				picByLableNew(mLablename);
			}
		});
		
	}
	
	/** 加载下一页图片的方法 **/
	private void picByLableNew(String lablename)
	{
		RequestParams mRequestParams=RequestParamsUtils.buildRequestParams(getActivity());
		if(mList!=null&&mList.size()>0)
		{                                           
			// For example, a last item with listid 340 sends max_id 340 to fetch the items after
			// it.
			max_id=mList.get(mList.size()-1).getListid();
		}
		mRequestParams.put("act", "GetPicByLable");
		mRequestParams.put("lable", lablename);
		mRequestParams.put("since_id", 0);
		mRequestParams.put("max_id",max_id);
		mRequestParams.put("pagesize", 21);
		mRequestParams.put("model", 1);
		RequestCallBack mRequestCallBack=new RequestCallBack() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils result) {
				latel_gridView.onRefreshComplete();
				if(result.getCode().equalsIgnoreCase("success"))
				{
					ArrayList<RecommendationClassification> mList1=(ArrayList<RecommendationClassification>)result.getEntityList("list",new RecommendationClassification());
					// Any non-null list, even an empty one, is appended; only a null list takes
					// the else branch.
					if(mList1!=null&&mList1.size()>=0)
					{
						mList.addAll(mList1);
						adapter.setList(mList);
						adapter.notifyDataSetChanged();
						// A page shorter than 21 (e.g. 12) means no more pages, so only pull-down
						// stays; exactly 21 enables both directions.
						if (mList1.size() < 21) {
							latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							latel_gridView.setMode(PullToRefreshBase.Mode.BOTH);
						}
					}
					else
					{
						latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
				else if(result.getCode().equalsIgnoreCase("empty")||result.getCode().equalsIgnoreCase("error"))
				{
					latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				
			}
		
			@Override
			public void onFailure(int statusCode, Header[] headers, String reason,
					Throwable paramThrowable) {
				latel_gridView.onRefreshComplete();
			}
		};
		mHttpClient.post(getActivity(), Constant.PHOTO_URL, mRequestParams, mRequestCallBack);
	}
	
	/** 获取图片的方法 **/
	private void getPicByLable(String lablename)
	{
		RequestParams mRequestParams=RequestParamsUtils.buildRequestParams(getActivity());
		mRequestParams.put("act", "GetPicByLable");
		mRequestParams.put("lable", lablename);
		mRequestParams.put("since_id", 0);
		mRequestParams.put("max_id", 0);
		mRequestParams.put("pagesize", 21);
		mRequestParams.put("model", 1);
		RequestCallBack mRequestCallBack=new RequestCallBack() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils result) {
				latel_gridView.onRefreshComplete();
				// mList is emptied on every reply that reaches onSuccess, before the code is
				// checked.
				mList.clear();
				if(result.getCode().equalsIgnoreCase("success"))
				{
					ArrayList<RecommendationClassification> mList1=(ArrayList<RecommendationClassification>)result.getEntityList("list",new RecommendationClassification());
					if(mList1!=null&&mList1.size()>=0)
					{
						mList.addAll(mList1);
						adapter.setList(mList);
						adapter.notifyDataSetChanged();
						if (mList1.size() < 21) {
							latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							latel_gridView.setMode(PullToRefreshBase.Mode.BOTH);
						}
					}
					else
					{
						latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
				else if(result.getCode().equalsIgnoreCase("empty")||result.getCode().equalsIgnoreCase("error"))
				{
					latel_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				
			}
		
			@Override
			public void onFailure(int statusCode, Header[] headers, String reason,
					Throwable paramThrowable) {
				latel_gridView.onRefreshComplete();
			}
		};
		mHttpClient.post(getActivity(), Constant.PHOTO_URL, mRequestParams, mRequestCallBack);
	}

	@Override
	public void onClickImageView(OthersUserPhoto mPhotoInfo) {
		
	}
	@Override
	public void onClicknewsImageView(RecommendationClassification recommendationClassification) {
		// Only recommendation taps open a detail screen, keyed by the item's picid.
		photoDetail(recommendationClassification.getPicid());
	}
	
	/** 跳转到图片详细页面 **/
	private void photoDetail(int picId)
	{
		Intent iDetail=new Intent(getActivity(),PhotoDetailActivity.class);
		// PhotoDetailActivity reads the picture id under "PhotoDetail".
		iDetail.putExtra("PhotoDetail", picId);
		startActivity(iDetail);
	}
}
