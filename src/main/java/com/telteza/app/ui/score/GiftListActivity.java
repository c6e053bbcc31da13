/*
 * Shows a user's profile header and a paged list of exchangeable gifts fetched from the server,
 * with pull-to-refresh and automatic load-more. onCreate injects the views, resolves the user from
 * the intent extra or the session, and fills the header in initTop. initView then wires the
 * SwipeRefreshLayout and AutoLoadRecyclerView and requests the first page with loadData(0,0).
 * loadData's callback stops both loading indicators, then either replaces giftList (maxId 0) or
 * appends to it (maxId above 0), and copies it into GiftAdapter. The adapter binds each record,
 * picks its exchange icon by comparing its integral with the displayed user's, and animates rows
 * the first time they appear.
 */
package com.telteza.app.ui.score;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CircleImageViewWithGray;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.desginview.autorecyclerview.AutoLoadRecyclerView;
import com.telteza.app.desginview.autorecyclerview.LoadFinishCallBack;
import com.telteza.app.entity.GiftRecordItem;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;

import java.util.ArrayList;

import org.apache.http.Header;

public class GiftListActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key under which openGiftList stores the User that onCreate reads back with
	 * getSerializableExtra.
	 */
	public static final String KEY_GIFT_LIST_USER = "KeyGiftList";

	/**
	 * These fields are filled by the generated ViewInjector when ButterKnife.inject runs, so they
	 * must stay non-private for that class to assign them.
	 */
	@InjectView(R.id.img_title_home_left)
	ImageView img_title_left;
	@InjectView(R.id.txt_title_home_center)
	TextView txt_title_center;
	@InjectView(R.id.txt_title_home_right)
	TextView txt_title_right;
	@InjectView(R.id.user_icon)
	CircleImageViewWithGray userIcon;
	@InjectView(R.id.user_all_score)
	TextView userScore;
	@InjectView(R.id.txt_user_name)
	TextView userName;
	@InjectView(R.id.txt_user_sex)
	TextView userSex;
	@InjectView(R.id.txt_user_address)
	TextView userAddress;
	@InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
	@InjectView(R.id.recycler_view) 
    AutoLoadRecyclerView mRecyclerView;
	
	private GiftAdapter mAdapter;
	/**
	 * Holds every page loaded so far. The adapter keeps its own copy, which is refreshed through
	 * setList after each successful load.
	 */
	private ArrayList<GiftRecordItem> giftList = new ArrayList<GiftRecordItem>();
	/**
	 * The user whose header is shown and whose integral decides each gift's exchange icon. This
	 * can differ from the session user that loadData sends as memberid.
	 */
	private User user;
	/**
	 * The same object as mRecyclerView, held through its callback interface so each response can
	 * signal that loading has ended.
	 */
	private LoadFinishCallBack mLoadFinishCallBack;
	private int sinceId = 0;
	/**
	 * Starts this screen for the given user. The user travels as an intent extra, which onCreate
	 * reads back as a Serializable.
	 */
	public static void openGiftList(Activity activity, User user) {
		Intent intent = new Intent(activity, GiftListActivity.class);
		intent.putExtra(KEY_GIFT_LIST_USER, user);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_list);
		ButterKnife.inject(this);
		// Falls back to the logged-in session user when the screen was opened without a user
		// extra.
		user = (User) getIntent().getSerializableExtra(KEY_GIFT_LIST_USER);
		if (user == null) {
			user = SessionManager.getInstance().getUser();
		}
		initTop();
		initView();
	}

	/**
	 * Fills the title bar and the profile header. When no user could be resolved, the header keeps
	 * its layout defaults.
	 */
	private void initTop() {
		img_title_left.setVisibility(View.VISIBLE);
		txt_title_center.setVisibility(View.VISIBLE);
		txt_title_center.setText(getString(R.string.gift_exchange));
		img_title_left.setOnClickListener(this);
		txt_title_right.setVisibility(View.VISIBLE);
		txt_title_right.setText("兑换记录");
		// The right title text opens the exchange record screen, while the left image is handled
		// by this activity's onClick.
		txt_title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GiftListActivity.this, GiftRecordActivity.class));
			}
		});
		if (user != null) {
			ImageLoader.getInstance().displayImage(user.getUserHeadSmall(),
					userIcon,
					DisplayImageOptionsUtils.buildDefaultOptionsUserface());
			userName.setText("" + user.getUserNickname());
			// Sex code 0 shows the man label. Every other value, including unknown codes, shows
			// the women label.
			if (user.getUserSex() == 0) {
				userSex.setText(getString(R.string.man));
			} else {
				userSex.setText(getString(R.string.women));
			}
			userAddress.setText(user.getUserProvince() + "  "
					+ user.getUserCity());
			// Concatenating with "" produces a String, so the numeric integral is not passed to
			// the setText(int) overload, which treats its argument as a string resource id.
			userScore.setText("" + user.getUserIntegral());
		}
		
	}
	
	/**
	 * Sets up refresh and load-more before attaching the adapter, then requests the first page.
	 */
	private void initView(){
		 mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				    android.R.color.holo_orange_light, android.R.color.holo_red_light);
		 mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
	            @Override
	            public void onRefresh() {
	            	// A refresh always reloads the first page, because maxId 0 makes the response
	            	// replace giftList.
	            	loadData(0,0);
	            }
	        });
		 mRecyclerView.setHasFixedSize(false);
	        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
	        mLoadFinishCallBack = mRecyclerView;
	        mRecyclerView.setLoadMoreListener(new AutoLoadRecyclerView.onLoadMoreListener() {
	            @Override
	            public void loadMore() {
	            	// Load-more pages from the last loaded item: its id becomes max_id and its num
	            	// is sent as num. For example, if the last item has id 42, the request asks
	            	// for up to 7 items with max_id 42, and the response is appended.
	            	loadData(giftList.get(giftList.size() - 1).getId(), giftList.get(giftList.size() - 1).getNum());
	            }
	        });
	        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
	        mAdapter = new GiftAdapter();
	        mRecyclerView.setAdapter(mAdapter);
	        loadData(0,0);
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener, so any other id falls through
		// unchanged.
		switch (v.getId()) {
		case R.id.img_title_home_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up the row's child views once for each inflated item_gift_list layout, so binding
	 * needs no further findViewById calls.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView giftIcon;
        private TextView giftName;
        private TextView giftIntergal;
        private TextView giftNum;
        private ImageView giftExchange;
        private CardView card;//items
        
		public ViewHolder(View contentView) {
			super(contentView);
			 giftIcon = (ImageView) contentView.findViewById(R.id.gift_icon);
		     giftName = (TextView) contentView.findViewById(R.id.gift_name);
		     giftIntergal = (TextView) contentView.findViewById(R.id.gift_integral);
		     giftNum = (TextView) contentView.findViewById(R.id.gift_num);
		     giftExchange = (ImageView) contentView.findViewById(R.id.gift_exchange);
		     card = (CardView) contentView.findViewById(R.id.card);
		}
    }
	
	/**
	 * Requests one page of gifts for the session user. When no session user exists, no request is
	 * sent and no callback runs.
	 */
	private void loadData(final int maxId, int giftNum) {
		final User user = SessionManager.getInstance().getUser();
		if (user != null) {
			RequestParams params = RequestParamsUtils.buildRequestParams(this);
			params.put("act", "list");
			params.put("max_id", maxId);
			// since_id is always 0, and paging moves only through max_id and num. pagesize 7
			// bounds each page.
			params.put("since_id", 0);
			params.put("pagesize", 7);
			params.put("num", giftNum);
			params.put("memberid",user.getUserId());
			RequestCallBack callBack = new RequestCallBack() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {
					// Both loading indicators are stopped before the response code is checked, so
					// they end whether or not data came back.
					if (mSwipeRefreshLayout.isRefreshing()){
			                mSwipeRefreshLayout.setRefreshing(false);
				        }
					mLoadFinishCallBack.loadFinish(null);
					// Any code other than "200" shows a toast and leaves the list unchanged.
					if ("200".equals(response.getCode())) {
						ArrayList<GiftRecordItem> mList = (ArrayList<GiftRecordItem>) response
								.getEntityList("data", new GiftRecordItem());
						
						// An empty or missing data array leaves giftList and the adapter as they
						// were.
						if (mList != null && mList.size() > 0) {
							// A maxId above 0 marks a load-more request, so the page is appended.
							// A maxId of 0 marks a refresh or first load, so the old items are
							// dropped first.
							if(maxId > 0){
								giftList.addAll(mList);
								mAdapter.setList(giftList);
								mAdapter.notifyDataSetChanged();
							}else{
								if(giftList.size() > 0){
									giftList.clear();
								}
								giftList.addAll(mList);
								mAdapter.setList(giftList);
								mAdapter.notifyDataSetChanged();
							}
						}
					} else {
						Toast.makeText(getApplicationContext(), "暂无数据哦",
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable error) {
					// The refresh spinner and the load-more state are stopped; the list keeps its previous contents.
					mSwipeRefreshLayout.setRefreshing(false);
					mLoadFinishCallBack.loadFinish(null);
				}

			};
			mHttpClient.get(this, Constant.GOODS_LIST_URL_V300, params,
					callBack);
		}
	}
	
	/**
	 * Keeps its own copy of the records, so changes to giftList appear only after setList and a
	 * notify call.
	 */
	public class GiftAdapter extends RecyclerView.Adapter<ViewHolder>{
		 private ArrayList<GiftRecordItem> items = new ArrayList<GiftRecordItem>();
		 
		 /**
		  * The highest position animated so far. Starting at -1 lets position 0 animate on its
		  * first bind.
		  */
		 private int lastPosition = -1;
		 /**
		  * Replaces the contents by copying list, so items is never the same object as giftList.
		  */
		 public void setList(ArrayList<GiftRecordItem> list){
			if(items.size() > 0){
				items.clear();
			}	
			items.addAll(list);
		 }
		 
		 /**
		  * Scrolling back up binds lower positions, which don't animate again because lastPosition
		  * only grows.
		  */
		 protected void setAnimation(View viewToAnimate, int position) {
		        // If the bound view wasn't previously displayed on screen, it's animated
		        if (position > lastPosition) {
		            Animation animation = AnimationUtils.loadAnimation(viewToAnimate.getContext(), R.anim.item_bottom_in);
		            viewToAnimate.startAnimation(animation);
		            lastPosition = position;
		        }
		    }
			
			/**
			 * Stops any animation still running on a card when it leaves the window, so a recycled
			 * row doesn't reappear partway through it.
			 */
			@Override
			public void onViewDetachedFromWindow(ViewHolder holder) {
				super.onViewDetachedFromWindow(holder);
				holder.card.clearAnimation();
			}
			
		 @Override
		    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		        View itemView = LayoutInflater.from(parent.getContext())
		                .inflate(R.layout.item_gift_list, parent, false);
		        return new ViewHolder(itemView);
		    }

		    @Override
		    public void onBindViewHolder(final ViewHolder holder, int position) {
		        // giftItem is final so the click listener keeps the record from this bind. A
		        // recycled holder gets a new listener on its next bind.
		        final GiftRecordItem giftItem= items.get(position);
		        ImageLoader.getInstance().displayImage(giftItem.getThumbnail_url(),holder.giftIcon,DisplayImageOptionsUtils.buildDefaultOptionsUserface());
		        holder.giftIntergal.setText(giftItem.getIntegral() + "积分");
		        holder.giftName.setText(giftItem.getName());
		        holder.giftNum.setText("可兑换"+giftItem.getNum()+"件");
		        holder.card.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(GiftListActivity.this, GiftDetailActivity.class);
						Bundle mBundle = new Bundle();  
						// The detail screen receives the record as a Serializable under the key
						// GIFT_MODEL.
						mBundle.putSerializable("GIFT_MODEL", giftItem);  
						mIntent.putExtras(mBundle);  
						startActivity(mIntent);
					}
				});
		        // Compares against the displayed user's integral. A gift costing exactly the user's
		        // integral counts as exchangeable.
		        if(giftItem.getIntegral() <= user.getUserIntegral()){
		        	// A user with 500 integral sees gift_exchange_ok on a 500-point gift and
		        	// gift_exchange_on on a 501-point one.
		        	holder.giftExchange.setImageResource(R.drawable.gift_exchange_ok);
		        }else{
		        	holder.giftExchange.setImageResource(R.drawable.gift_exchange_on);
		        }
		        // The animation goes on the card, the same view that onViewDetachedFromWindow
		        // clears.
		        setAnimation(holder.card, position); // 添加动画
		    }

		    @Override
		    public int getItemCount() {
		        // Counts the adapter's own copy, not giftList.
		        return items.size();
		    }
	} 

}
