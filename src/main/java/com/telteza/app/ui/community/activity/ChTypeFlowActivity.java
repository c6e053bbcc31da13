/*
 * Shows a grid of post types (ChType) and opens the matching creation screen when one is tapped.
 * onCreate first records whether the guide was seen and may start it, then initView fills the grid
 * from a JSON copy cached in default SharedPreferences under "ChTypeClick". Whether or not that
 * copy exists, it then asks the server for the current list; on success the server list replaces
 * the grid contents and is written back as the new cache. mlist is shared by the adapter and the
 * click handler, so a tapped position indexes the same item shown.
 */
package com.telteza.app.ui.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.ChType;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.camera.util.EffectUtil;
import com.telteza.app.ui.community.adapter.ChTypeFlowAdapter;
import com.telteza.app.ui.guide.Guide1Activity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ChTypeFlowActivity extends BaseActivity
{
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	protected ImageView img_title_home_left;
	protected TextView txt_title_home_center;

	protected GridView lstChtype;
	protected ChTypeFlowAdapter adapter;
	ArrayList<ChType> mlist = new ArrayList<ChType>();
	String jsonString = "";
	String hintUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_chtypeflow);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// One editor is shared by checkShowGuide1 and the request callback, and each of them
		// commits its own changes.
		editor = sharedPreferences.edit();

		// Runs before initView, so the guide intent carries hintUrl at its initial value, before
		// any list has set it from an icon.
		intentGuide();
		initView();
	}

	private void initView()
	{
		img_title_home_left = (ImageView) findViewById(R.id.img_title_home_left);
		txt_title_home_center = (TextView) findViewById(R.id.txt_title_home_center);
		lstChtype = (GridView) findViewById(R.id.lstChtype);

		txt_title_home_center.setText(R.string.chtypeflowtitle);

		img_title_home_left.setVisibility(View.VISIBLE);
		img_title_home_left.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ChTypeFlowActivity.this.finish();
			}
		});

		lstChtype.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Clears the photo list held by the EffectUtil instance before any creation screen
				// opens, so that screen starts with no photos selected.
				EffectUtil.getInst().getPhotoItemList().clear();
				ChType mChType = mlist.get(position);
				// Ids 1 and 2 open the image-post and course screens, ids 3, 4 and 5 all open the
				// vote screen, and any other id does nothing.
				switch (mChType.getId())
				{
				case 1:
					CreatePostImagesActivity.openPostImages(ChTypeFlowActivity.this, mChType);
					break;
				case 2:
					CreateCourseActivity.openCreateCourse(ChTypeFlowActivity.this, mChType);
					break;
				case 3:
				case 4:
				case 5:
					CreateVoteActivity.openCreateVote(ChTypeFlowActivity.this, mChType);
					break;
				default:
					break;
				}
			}
		});

		// A missing key yields the empty default, which sends the code straight to the server
		// request with no cached grid.
		jsonString = sharedPreferences.getString("ChTypeClick", "");
		adapter = new ChTypeFlowAdapter(ChTypeFlowActivity.this);
		if (TextUtils.isEmpty(jsonString))
		{
			getChtypeList();
		}
		else
		{
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the List<ChType> element type, which Gson
			// needs to build ChType objects rather than maps.
			Type lt = new TypeToken<List<ChType>>()
			{
			}.getType();
			List<ChType> list = (List<ChType>) gson.fromJson(jsonString, lt);

			if (list != null && list.size() > 0)
			{
				if (lstChtype.getVisibility() == View.GONE)
				{
					lstChtype.setVisibility(View.VISIBLE);
				}
				hintUrl = list.get(0).getIcon();
				mlist.addAll(list);

				adapter.setList(mlist);
				lstChtype.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			// The cached list is shown at once and this request then refreshes it.
			getChtypeList();
		}
	}

	private void getChtypeList()
	{
		RequestParams params = RequestParamsUtils.buildRequestParams(ChTypeFlowActivity.this);
		RequestCallBack mRequestCallBack = new RequestCallBack()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response)
			{
				// This runs before the code check, so a reply whose code is neither "200" nor
				// "400" leaves the grid empty.
				mlist.clear();
				adapter.notifyDataSetChanged();
				if (response.getCode().equals("200"))
				{
					ArrayList<ChType> list = (ArrayList) response.getEntityList("data", new ChType());
					if (list != null && list.size() > 0)
					{
						if (lstChtype.getVisibility() == View.GONE)
						{
							lstChtype.setVisibility(View.VISIBLE);
						}
						hintUrl = list.get(0).getIcon();
						mlist.addAll(list);

						adapter.setList(mlist);
						lstChtype.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// Stores the list as Gson JSON, the format initView reads back, so the
						// next launch shows it before the network answers.
						editor.putString("ChTypeClick", getImages(list));
					}
					else
					{
						// An empty server list clears the cache, so the next launch fetches
						// without showing stale types.
						editor.putString("ChTypeClick", "");
					}
					editor.commit();
				}
				else if (response.getCode().equals("400"))
				{
					// Code "400" shows the server's message; other non-200 codes show nothing.
					APPUtils.showToast(ChTypeFlowActivity.this, response.getMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error)
			{
				if (!isConnect(getApplication()))
				{
				}
			}
		};

		mHttpClient.get(ChTypeFlowActivity.this, Constant.UPDATE_CHTYPELIST_URL_V300, params, mRequestCallBack);
	}

	private String getImages(ArrayList<ChType> list)
	{
		Gson gson = new Gson();
		String json = gson.toJson(list);
		return json;
	}

	/**
	 * Extra key under which the hint image URL is passed to the guide screen.
	 */
	public static final String KEY_HINT_IMAGE_URL = "guideHintImageUrl";

	private void intentGuide()
	{
		boolean guide1 = checkShowGuide1();
		if (!guide1)
		{
			// 引导界面
			Intent intent = new Intent(ChTypeFlowActivity.this, Guide1Activity.class);
			intent.putExtra(KEY_HINT_IMAGE_URL, hintUrl);
			startActivity(intent);
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Returns the stored flag and then sets it to true, so only the first call, when no flag is
	 * stored, returns false and lets the guide open once.
	 */
	private boolean checkShowGuide1()
	{
		boolean guide1 = sharedPreferences.getBoolean("guide1", false);
		editor.putBoolean("guide1", true);
		editor.commit();
		return guide1;
	}
}
