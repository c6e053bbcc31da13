/*
 * Shows the user's list of ChType categories, drawn first from a JSON copy kept in the default
 * SharedPreferences and then from the server. When the view is first built, initView reads the
 * cached JSON under "MyVoteClick", shows it if it parses to a non-empty list, and in every case
 * calls getClassifyData. A 200 response replaces mlist and rewrites the cache, so the next launch
 * starts from the latest list. Tapping a row opens one of two vote screens, chosen by the category
 * id.
 */
package com.telteza.app.ui.community.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.ChType;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.community.activity.VoteActivity;
import com.telteza.app.ui.community.activity.VoteOrMarkListActivity;
import com.telteza.app.ui.community.adapter.MyVoteAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 大V号关注
 */
public class MyVoteFragment extends BaseFragment {
	private PullToRefreshListView follow_listView;
	private View mContainer;
	MyVoteAdapter myVoteAdapter;
	/**
	 * Backs the adapter and is indexed by the click listener. A successful load assigns a new list
	 * object here, so the adapter must be handed the new reference again.
	 */
	ArrayList<ChType> mlist = new ArrayList<ChType>();
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Cached list JSON. An empty string means nothing is cached yet.
	 */
	String jsonString = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused. On later calls it is detached from its old parent
		// first, if it still has one (a tab switch has already removed it), because a View can
		// have only one parent. initView runs only once.
		if (mContainer == null) {
			mContainer = inflater.inflate(R.layout.fragment_follow, container,
					false);
			initView();
		} else if (mContainer.getParent() != null) {
			((ViewGroup) mContainer.getParent()).removeView(mContainer);
		}
		return mContainer;
	}

	private void initView() {
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		editor = sharedPreferences.edit();
		jsonString = sharedPreferences.getString("MyVoteClick", "");
		follow_listView = (PullToRefreshListView) mContainer
				.findViewById(R.id.follow_listView);
		// Pull gestures are off. The list is only loaded from initView, which runs once per view.
		follow_listView.setMode(PullToRefreshBase.Mode.DISABLED);
		follow_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, cast to int, is used as the index into mlist.
				ChType chType = mlist.get((int) id);
				// Ids 3 and 4 open VoteOrMarkListActivity with 0 as the third argument. Every
				// other id opens VoteActivity with null.
				if (chType.getId() == 3 || chType.getId() == 4) {
					VoteOrMarkListActivity.openVoteList(getActivity(), chType,
							0);
				} else {
					VoteActivity.openVoteList(getActivity(), chType, null);

				}
			}
		});
		myVoteAdapter = new MyVoteAdapter(getActivity());
		follow_listView.setAdapter(myVoteAdapter);
		if (TextUtils.isEmpty(jsonString)) {
			getClassifyData();
		} else {
			Gson gson = new Gson();

			// The anonymous TypeToken subclass captures List<ChType>, so Gson builds ChType
			// elements rather than generic maps.
			Type lt = new TypeToken<List<ChType>>() {
			}.getType();
			List<ChType> list = gson.fromJson(jsonString, lt);
			if (list != null && list.size() > 0) {
				mlist.addAll(list);
				myVoteAdapter.setList(mlist);
				myVoteAdapter.notifyDataSetChanged();
			}
			// The network request still runs after a cache hit. The cached rows only fill the
			// screen until the response arrives.
			getClassifyData();
		}
	}

	
	private void getClassifyData() {
		RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
		RequestCallBack callBack = new RequestCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
				// The list is emptied before the code is checked. A 400 reply therefore leaves an
				// empty list plus a toast.
				mlist.clear();
				myVoteAdapter.notifyDataSetChanged();
				if (response.getCode().equals("200")) {
					ArrayList<ChType> list = (ArrayList<ChType>) response
							.getEntityList("data", new ChType());

					if (list != null && list.size() > 0) {
						// mlist now points at the response list, and setList passes the new
						// reference to the adapter.
						mlist = list;
						
						myVoteAdapter.setList(mlist);
						myVoteAdapter.notifyDataSetChanged();
						// The same Gson JSON format is parsed back in initView.
						editor.putString("MyVoteClick", getImages(list));
					}else{
						// An empty result clears the cache, so the next initView shows nothing
						// until the server answers.
						editor.putString("MyVoteClick", "");
					}
					// commit writes synchronously, and only after a 200 response.
					editor.commit();
				} else if (response.getCode().equals("400")) {
					APPUtils.showToast(getActivity(), response.getMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable error) {
				if (!isConnect(getActivity())) {
				}
			}
		};
		// The request carries only the common parameters from buildRequestParams.
		mHttpClient.get(getActivity(), Constant.UPDATE_CHTYPELIST_URL_V300,
				params, callBack);
	}
	/**
	 * Serializes the list to the Gson JSON that is stored as the cache value.
	 */
	private String getImages(ArrayList<ChType> list) {
	    
	    Gson gson = new Gson();
	    String json = gson.toJson(list);
	    return json;
	}
}
