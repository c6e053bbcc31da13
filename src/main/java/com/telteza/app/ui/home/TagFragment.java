/*
 * Lists tags matching a search keyword inside SearchActivity, requesting pages of 21 at a time.
 * When hosted by SearchActivity, the fragment registers for its text-change and send callbacks,
 * and each one stores the keyword in mSearchContext and starts a fresh search for non-empty text.
 * Pulling up at the end loads the next page for that stored keyword, using the last loaded tag's
 * mark id as the cursor. Both requests share one handle, so a new request cancels any unfinished
 * one, and their results go into mList, which backs the adapter. Tapping a tag opens
 * SkyHotDetailActivity with its mark.
 */
package com.telteza.app.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.PicMarkList;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.home.activity.SearchActivity;
import com.telteza.app.ui.home.activity.SkyHotDetailActivity;
import com.telteza.app.ui.home.adapter.SearchTagAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

public class TagFragment extends BaseFragment implements SearchActivity.OnTextLeftChangeListener,SearchActivity.OnSendLeftButtonListener {
	
    private PullToRefreshListView sousuolistview;
    private TextView not_bqdata,txt_add_new_tag;
    private View mContainer;
    private RequestHandle mRequestHandleTag;
    private SearchTagAdapter adapter;
    private String mSearchContext;
    private ArrayList<PicMarkList> mList = new ArrayList<PicMarkList>();
    /**
     * Paging cursor sent as max_id. It changes only in loadMoreTagList and keeps its last value
     * when mList is empty.
     */
    private int max_id;
 
     @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // Keeps the inflated view across calls so the listeners are attached once. A reused view
         // is detached from its previous parent before being returned.
         if (mContainer == null) {
 			mContainer = inflater.inflate(R.layout.fragment_biaoqian,container, false);
 			initView();
 		} else if (mContainer.getParent() != null) {
 			((ViewGroup) mContainer.getParent()).removeView(mContainer);
 		}
 		return mContainer;
     }

    private void initView(){
    	Activity parentActivity = getActivity();
    	// Outside SearchActivity no callbacks are registered, so only direct calls to
    	// searchTagList or loadMoreTagList fill the list.
    	if (parentActivity instanceof SearchActivity) {
    		((SearchActivity)parentActivity).setOnTextLeftChangeListener(this);
    		((SearchActivity)parentActivity).setOnSendLeftButtonListener(this);
    	}
    	
    	txt_add_new_tag= (TextView) mContainer.findViewById(R.id.txt_add_new_tag);
    	
    	sousuolistview = (PullToRefreshListView) mContainer
    			.findViewById(R.id.sousuolistview);
		sousuolistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int i, long id) {
						
					}
				});
		
		sousuolistview
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadMoreTagList(mSearchContext);
			}
		});
		
		sousuolistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
		     @Override
		     public void onItemClick(AdapterView<?> adapterView, View view, int i, long id)
		     {
		    	 // list position is offset by the pull-to-refresh header
		    	 PicMarkList mTag = mList.get(i-1);
		    	 intentLableDetail(mTag);
		     }
		});
		
	
     	// Starts with only pull-up enabled, which is what drives loadMoreTagList.
     	sousuolistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    	not_bqdata = (TextView) mContainer.findViewById(R.id.not_bqdata);
    	adapter = new SearchTagAdapter(getActivity());
    	sousuolistview.setAdapter(adapter);
    	adapter.notifyDataSetChanged();
    	
    	notData();
    }
    
    private void notData() {
		// An empty or missing list shows the empty-state text and hides the list, which makes
		// pull-up loading unreachable until a search returns items.
		if (mList == null || mList.size() == 0 || adapter == null) {
			not_bqdata.setVisibility(View.VISIBLE);
    		sousuolistview.setVisibility(View.GONE);
    	}else{
    		not_bqdata.setVisibility(View.GONE);
    		sousuolistview.setVisibility(View.VISIBLE);
    	}
	}

	public void searchTagList(String lable) {
		if(!TextUtils.isEmpty(lable)){
			RequestParams mParams = RequestParamsUtils.buildRequestParams(getActivity());
			mParams.put("act", "SearchLable");
			mParams.put("keywords", lable);
			// A new search always starts from max_id 0, while loadMoreTagList sends the last tag's
			// mark id.
			mParams.put("max_id", 0);
			mParams.put("pagesize",21);
			
			RequestCallBack requestCallback = new RequestCallBack() {
			
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils json) {
					if (json.getCode().equalsIgnoreCase("200")) {
						// Old results are cleared before the new page is read, so a null data list
						// still leaves mList empty, and notData then shows the empty state.
						mList.clear();
						ArrayList<PicMarkList> list = (ArrayList<PicMarkList>) json.getEntityList("data",new PicMarkList());
						 if(list != null){
							 mList.addAll(list);
							 adapter.setList(mList);
							 adapter.notifyDataSetChanged();
						 }else{
							 // With no data, the mode switches to pull-down only, which stops
							 // further pull-up paging for this list.
							 sousuolistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							 adapter.notifyDataSetChanged();
						 }
						 notData();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String result,	Throwable throwable) {
					
				}
		};
		// Cancelling an unfinished request keeps a slower reply for an earlier keyword from
		// overwriting this one. The handle is shared with load-more, so either call cancels the
		// other.
		if(mRequestHandleTag!=null && !mRequestHandleTag.isFinished() && !mRequestHandleTag.isCancelled()){
			mRequestHandleTag.cancel(true);
		}
		mRequestHandleTag = mHttpClient.get(getActivity(), Constant.PICTURE_MARK_URL_V300, mParams, requestCallback);
		}
	}
	
	public void loadMoreTagList(String lable) {
		if(!TextUtils.isEmpty(lable)){
			if(mList!=null&&mList.size()>0){
				// Example: after a first page whose last tag has mark id 540, the next request
				// sends max_id 540 with the same keyword.
				max_id = mList.get(mList.size()-1).getMarkId();
			}
			RequestParams mParams = RequestParamsUtils.buildRequestParams(getActivity());
			mParams.put("act", "SearchLable");
			mParams.put("keywords", lable);
			mParams.put("max_id", max_id);
			mParams.put("pagesize", 21);
			
			RequestCallBack requestCallback = new RequestCallBack() {
			
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils json) {
					// Called before the code check, so the refresh indicator stops on any success,
					// and the failure callback stops it too.
					sousuolistview.onRefreshComplete();
					if (json.getCode().equalsIgnoreCase("200")) {
						ArrayList<PicMarkList> list = (ArrayList<PicMarkList>) json.getEntityList("data",new PicMarkList());
						if(list != null){
							// Pages are appended rather than replaced, so mList grows with each
							// successful pull.
							mList.addAll(list);
							adapter.setList(mList);
							adapter.notifyDataSetChanged();
						}else{
							sousuolistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
						notData();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String result,	Throwable throwable) {
					sousuolistview.onRefreshComplete();
				}
			};
			if(mRequestHandleTag!=null && !mRequestHandleTag.isFinished() && !mRequestHandleTag.isCancelled()){
				mRequestHandleTag.cancel(true);
			}
			mRequestHandleTag = mHttpClient.post(getActivity(), Constant.PICTURE_MARK_URL_V300, mParams, requestCallback);
		}
	}

	@Override
	 public void onLeftSearchTextChange(String text, int operate) {
		searchTagList(text);
		mSearchContext = text;
	}

	private void intentLableDetail(PicMarkList tag) {
		Intent intent=new Intent(getActivity(),SkyHotDetailActivity.class);
    	intent.putExtra("lablename", tag.getMark());
    	startActivity(intent);
	}
	
	@Override
	public void onSendLeftButton(String text, int operate) {
		mSearchContext = text;
		searchTagList(text);
	}
}
