/*
 * Shows another member's profile page: header details and counts come from one server action, and
 * a paged photo list from another, both posted to Constant.CUTE_URL through the inherited
 * mHttpClient. The member id arrives as the "PhotoDetailMemberId" intent extra in onCreate and is
 * reused by every request and by the intents that open the fans, followed, liked-photos and photo
 * detail screens. onResume reloads both the profile and the first photo page, so coming back to
 * this screen refreshes it. Photos arrive in pages of 21 and are held in mPostList, which is
 * handed to the adapter; after each response the pull-to-refresh mode is switched to allow or
 * block pulling up for another page.
 */
package com.telteza.app.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.OthersUser;
import com.telteza.app.entity.OthersUserPhoto;
import com.telteza.app.entity.RecommendationClassification;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.ParentActivity;
import com.telteza.app.ui.profile.adapter.MyPhotoAdapter;
import com.telteza.app.ui.profile.listener.ProfileItemInteractionListner;

import java.util.ArrayList;

import org.apache.http.Header;

public class HaoYouDetailActivity extends ParentActivity implements OnClickListener,OnLastItemVisibleListener,ProfileItemInteractionListner,OnScrollListener{
	//头像
	private ImageView img_user_touxiang;
	//用户名字
	private TextView txt_user_name;
	//用户性别
	private TextView txt_user_sex;
	//用户地址
	private TextView txt_user_address;
	//用户简介
	private TextView txt_my_introduce;
	//更多
	private ImageView img_user_gengduo;
	//照片数量
	private TextView txt_my_photo_num;
	//粉丝数量
	private TextView txt_my_fans_num;
	//关注数量
	private TextView txt_my_focus_num;
	//点赞数量
	private TextView txt_my_praise_num;
	//空图片数据
	private LinearLayout list_null_show_img;
	//PullToRefreshListView
	private PullToRefreshListView listView;
	//添加的LinearLayout
	private LinearLayout ll_my_photo;
	private LinearLayout ll_my_fans;
	private LinearLayout ll_my_focus;
	private LinearLayout ll_my_praise;
	private ImageView img_my_fanhui_left;//返回
	/**
	 * Paging cursor for load-more: the id of the last photo currently held in mPostList, or its
	 * previous value (initially 0) when the list is empty.
	 */
	private int max_id;
	private MyPhotoAdapter adapter;
	//加关注或者取消关注
	private ImageView iv_guanzhu_my;	
	//uid
	private int mMemberid ;
	/**
	 * Profile of the viewed member from the last successful PersonCenterInfor response; it stays
	 * null until then, so the follow and expand taps do nothing before the first answer.
	 */
	private OthersUser mOthersUser ;
	//照片的ID
	public static final String PHOTO_ID = "PHOTO_ID";
	//照片集合
	private ArrayList<OthersUserPhoto> mPostList = new ArrayList<OthersUserPhoto>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_profile);
		// Falls back to 0 when the extra is missing, and every request then uses memberid 0.
		mMemberid = getIntent().getIntExtra("PhotoDetailMemberId", 0);
		initView();
		
	}
	private void initView()
	{
		img_user_touxiang = (ImageView)findViewById(R.id.img_user_touxiang);
		txt_user_name = (TextView)findViewById(R.id.txt_user_name);
		txt_user_sex = (TextView)findViewById(R.id.txt_user_sex);
		txt_user_address = (TextView)findViewById(R.id.txt_user_address);
		txt_my_introduce = (TextView)findViewById(R.id.txt_my_introduce);
		// Two lines is the collapsed introduction; the expand toggle in onClick switches between 2
		// and 5.
		txt_my_introduce.setMaxLines(2);
		img_user_gengduo = (ImageView)findViewById(R.id.img_user_gengduo);
		txt_my_photo_num = (TextView)findViewById(R.id.txt_my_photo_num);
		txt_my_fans_num = (TextView)findViewById(R.id.txt_my_fans_num);
		txt_my_focus_num = (TextView)findViewById(R.id.txt_my_focus_num);
		txt_my_praise_num = (TextView)findViewById(R.id.txt_my_praise_num);
		list_null_show_img = (LinearLayout)findViewById(R.id.list_null_show_img);
		img_my_fanhui_left = (ImageView)findViewById(R.id.img_my_fanhui_left);
		img_my_fanhui_left.setVisibility(View.VISIBLE);
		img_my_fanhui_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		img_my_fanhui_left.setOnClickListener(this);
	
		list_null_show_img.setVisibility(View.GONE);
		listView = (PullToRefreshListView)findViewById(R.id.gridView);
		// Until the first page answers, only pull-up is enabled, and it goes to
		// loadMoreUserPhoList; the photo callbacks later change the mode.
		listView.setMode(Mode.PULL_FROM_END);
		adapter = new MyPhotoAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnLastItemVisibleListener(this);
		// Pull-down reloads page one and replaces the list; pull-up appends the next page after
		// max_id.
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				othersUserPhoList(mMemberid);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				loadMoreUserPhoList(mMemberid);
				
			}
		});
		ll_my_photo =  (LinearLayout)findViewById(R.id.ll_my_photo);
		ll_my_fans = (LinearLayout)findViewById(R.id.ll_my_fans);
		ll_my_focus =  (LinearLayout)findViewById(R.id.ll_my_focus);
		ll_my_praise =  (LinearLayout)findViewById(R.id.ll_my_praise);
		ll_my_photo.setOnClickListener(this);
		ll_my_fans.setOnClickListener(this);
		ll_my_focus.setOnClickListener(this);
		ll_my_praise.setOnClickListener(this);
		
		iv_guanzhu_my = (ImageView)findViewById(R.id.iv_guanzhu_my);
		iv_guanzhu_my.setOnClickListener(this);
		img_user_gengduo.setOnClickListener(this);
		// INVISIBLE keeps the view's layout space, but it is not shown and gets no taps.
		img_user_gengduo.setVisibility(View.INVISIBLE);
		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every return to the foreground, for example after closing the photo detail
		// screen, so counts and photos are fetched again each time.
		othersUserInformation(mMemberid);
		othersUserPhoList(mMemberid);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.img_my_fanhui_left:
				finish();
				break;
			//加关注
			case R.id.iv_guanzhu_my:
				// Needs the loaded profile, because the request reads its member id and its
				// current attention state.
				if (mOthersUser != null)
				{
					focusUser(mOthersUser);
				}
				break;
			//更多
			case R.id.img_user_gengduo:
				// The toggle only changes text lines locally, but it is still gated on a network
				// check and shows a toast when offline.
				if (isConnect(getApplication()))
				{
					if (mOthersUser != null)
					{
						if (mOthersUser.isGengduo())
						{
							// The expanded flag is kept on mOthersUser, so the next tap reads it
							// to decide which way to switch.
							mOthersUser.setGengduo(false);
							img_user_gengduo.setImageDrawable(getResources().getDrawable(R.drawable.my_xiala_img));
							txt_my_introduce.setMaxLines(2);
						}else 
						{
							mOthersUser.setGengduo(true);
							img_user_gengduo.setImageDrawable(getResources().getDrawable(R.drawable.my_shangla_img));
							txt_my_introduce.setMaxLines(5);
						}
					}
				}else 
				{
					APPUtils.showToast(getApplication(), getString(R.string.zt_not_network));
				}
				break;
			case R.id.ll_my_fans:
				//粉丝
				Intent intent_fensi = new Intent(HaoYouDetailActivity.this,YongHuFenSiActivity.class);
				// Each target screen reads the same member id under its own extra key, so these
				// keys must match what those activities read.
				intent_fensi.putExtra("targetMId", mMemberid);
				startActivity(intent_fensi);
				break;
			case R.id.ll_my_focus:
				Intent intent_guanzhu = new Intent(HaoYouDetailActivity.this,YongHuGuanZhuActivity.class);
				intent_guanzhu.putExtra("guanZhuMID", mMemberid);
				startActivity(intent_guanzhu);
				break;
			case R.id.ll_my_praise:
				Intent intent_zan = new Intent(HaoYouDetailActivity.this,BeiZanPhotoActivity.class);
				intent_zan.putExtra("beizanID", mMemberid);
				startActivity(intent_zan);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onLastItemVisible()
	{
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	/**
	 * Adapter callback for a tapped photo; it opens the detail screen for that photo's id.
	 */
	@Override
	public void onClickImageView(OthersUserPhoto othersUserPhoto)
	{
		intentPhotoDetail(othersUserPhoto);
		
	}
	
	@Override
	public void onClicknewsImageView(RecommendationClassification classification)
	{
	
		
	}
	
	//获取粉丝，关注，照片，被赞的信息
	private void othersUserInformation(int Memberid)
	{
		// Without a logged-in user no request is sent, and the header keeps its layout defaults.
		User user = SessionManager.getInstance().getUser();
		if (user != null)
		{
			RequestParams params = RequestParamsUtils.buildRequestParams(HaoYouDetailActivity.this);
			params.put("act", "PersonCenterInfor");
			params.put("memberid", Memberid);
			// Sends the viewer's own id alongside the viewed member's id; the isAttention flag
			// read from the response drives the follow icon below.
			params.put("mymemberid", user.getId());
			RequestCallBack callBack = new RequestCallBack()
			{
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response)
				{
					
					if (response.getCode().equals("success"))
					{
						OthersUser otherUser = response.getEntity(new OthersUser());
						if (otherUser != null)
						{
							mOthersUser = otherUser;
							ImageLoader.getInstance().displayImage(otherUser.getPic(), img_user_touxiang, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
							txt_user_name.setText(otherUser.getName());
							// A sex value of 0 shows the man string, and any other value shows the
							// women string.
							if (otherUser.getSex() == 0)
							{
								txt_user_sex.setText(getString(R.string.man));
							}else 
							{
								txt_user_sex.setText(getString(R.string.women));
							}
							txt_user_address.setText(otherUser.getAddress());
							// When the viewer already follows this member, the not_guanzhu image
							// is shown; otherwise the yes_guanzhu image is shown.
							boolean showAddFriendsIV = mOthersUser.isAttention();
							if (showAddFriendsIV)
							{
								iv_guanzhu_my.setImageResource(R.drawable.not_guanzhu);
							}else 
							{
								iv_guanzhu_my.setImageResource(R.drawable.yes_guanzhu);
							}
							txt_my_introduce.setText(otherUser.getRemark());
							// Appending "" turns each count into a string, because setText with a
							// plain int would be taken as a string resource id.
							txt_my_photo_num.setText(otherUser.getPiccount()+"");
							txt_my_fans_num.setText(otherUser.getFanscount()+"");
							txt_my_focus_num.setText(otherUser.getAttentioncount()+"");
							txt_my_praise_num.setText(otherUser.getLikecount()+"");
							
						}
					}
					
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable t)
				{
					
					
				}
			};
			
			// The response is handled asynchronously in the callback, so the views are filled only
			// after this method returns.
			mHttpClient.post(HaoYouDetailActivity.this, Constant.CUTE_URL, params, callBack);
			
		}
		
	}
	
	//进行关注
	private void focusUser(final OthersUser otherUser)
	{
		User user = SessionManager.getInstance().getUser();
		if (user != null)
		{
			// Compares the viewed id with the viewer's own id, so the user cannot follow
			// themselves and sees a toast instead.
			if (mMemberid == user.getId())
			{
				APPUtils.showToast(HaoYouDetailActivity.this, getString(R.string.not_addAttention));
			}else 
			{
				RequestParams params = RequestParamsUtils.buildRequestParams(HaoYouDetailActivity.this);
				params.put("act", "AddAttention");
				params.put("memberid", user.getId());
				params.put("attentionmemberid", otherUser.getMemberid());
				// Turns the current state into the action: already following sends "cancel", and
				// not following sends "add".
				params.put("state", otherUser.isAttention()?"cancel":"add");
				RequestCallBack callBack = new RequestCallBack()
				{
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response)
					{
						if (response.getCode().equals("success"))
						{
							if (otherUser.isAttention())
							{
								otherUser.setAttention(true);
							}else 
							{
								otherUser.setAttention(false);
							}
							// Reloads the profile after a successful change, so the icon and fan
							// count are redrawn from the server's answer.
							othersUserInformation(mMemberid);
						}
						
					}
					
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable t)
					{
						
						
					}
				};
				
				mHttpClient.post(HaoYouDetailActivity.this, Constant.CUTE_URL, params, callBack);
			}
		}
	}
	

	/**
	 * 获取照片列表 
	 */

	private void othersUserPhoList(int Memberid)
	{
		RequestParams params = RequestParamsUtils.buildRequestParams(HaoYouDetailActivity.this);
		params.put("act", "OtherPersonCenter");
		params.put("memberid", Memberid);
		// Both cursors at 0 ask for the newest first page of up to 21 photos.
		params.put("since_id", 0);
		params.put("max_id", 0);
		params.put("pagesize", 21);
		RequestCallBack callBack = new RequestCallBack()
		{
			

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response)
			{
				// Ends the refresh animation before the response code is checked, so the spinner
				// stops for any answer.
				listView.onRefreshComplete();
				// The list is emptied before the code is checked, so this request always replaces
				// earlier pages rather than adding to them.
				mPostList.clear();
				if (response.getCode().equals("success"))
				{
					ArrayList<OthersUserPhoto> othersUserPhos = (ArrayList<OthersUserPhoto>)response.getEntityList("list", new OthersUserPhoto());
					if(null!=othersUserPhos && othersUserPhos.size()>=0)
					{
						mPostList.addAll(othersUserPhos);
						adapter.setList(mPostList);
						adapter.notifyDataSetChanged();
						// A short page means no more photos: 21 returned keeps pull-up on (BOTH),
						// while 15 returned leaves only pull-down to reload.
						if(othersUserPhos.size()<21) {
							listView.setMode(Mode.PULL_FROM_START);
						}else {
							listView.setMode(Mode.BOTH);
						}
					} else {
						listView.setMode(Mode.PULL_FROM_START);
					}
				}else if(response.getCode().equalsIgnoreCase("empty") || response.getCode().equalsIgnoreCase("error")) {
					listView.setMode(Mode.PULL_FROM_START);
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable t)
			{
				// On a transport failure the mode and the list stay unchanged; only the spinner is
				// stopped.
				listView.onRefreshComplete();
			}
		};
		
		mHttpClient.post(HaoYouDetailActivity.this, Constant.CUTE_URL, params, callBack);
	}
	
	//下载更多获取照片列表 
	private void loadMoreUserPhoList(int Memberid)
	{
		// Example: if the held photos end with id 530, max_id becomes 530 and the server is asked
		// for the page after it.
		if(null!=mPostList && mPostList.size()>0) {
			max_id = mPostList.get(mPostList.size()-1).getId();
		}
		RequestParams params = RequestParamsUtils.buildRequestParams(HaoYouDetailActivity.this);
		params.put("act", "OtherPersonCenter");
		params.put("memberid", Memberid);
		params.put("since_id", 0);
		params.put("max_id", max_id);
		params.put("pagesize", 21);
		RequestCallBack callBack = new RequestCallBack()
		{
			

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response)
			{
				listView.onRefreshComplete();
				if (response.getCode().equals("success"))
				{
					ArrayList<OthersUserPhoto> othersUserPhos = (ArrayList<OthersUserPhoto>)response.getEntityList("list", new OthersUserPhoto());
					if(null!=othersUserPhos && othersUserPhos.size()>=0)
					{
						// Appends to the pages already held, unlike the first-page load, which
						// clears the list first.
						mPostList.addAll(othersUserPhos);
						adapter.setList(mPostList);
						adapter.notifyDataSetChanged();
						if(othersUserPhos.size()<21) {
							// The same 21-item rule as for the first page decides whether pulling
							// up stays enabled for another page.
							listView.setMode(Mode.PULL_FROM_START);
						}else {
							listView.setMode(Mode.BOTH);
						}
					} else {
						listView.setMode(Mode.PULL_FROM_START);
					}
				}else if(response.getCode().equalsIgnoreCase("empty") || response.getCode().equalsIgnoreCase("error")) {
					listView.setMode(Mode.PULL_FROM_START);
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable t)
			{
				listView.onRefreshComplete();
			}
		};
		
		mHttpClient.post(HaoYouDetailActivity.this, Constant.CUTE_URL, params, callBack);
	}
	//跳到照片详情界面
	private void intentPhotoDetail(OthersUserPhoto othersUserPhoto)
	{
		Intent intent = new Intent(HaoYouDetailActivity.this,PhotoDetailActivity.class);
		// Passes only the photo id; the detail screen reads it under the "PhotoDetail" key.
		intent.putExtra("PhotoDetail", othersUserPhoto.getId());
		startActivity(intent);
	}

}
