/*
 * Shows one redeemable item with its comment thread, and lets the user exchange points for it,
 * enter a draw, post or reply to comments and delete their own. onCreate reads the item from the
 * intent and the user from the session. It then builds the title bar, the scrolling header with
 * its comment list, the bottom comment bar and the item data, in that order. Comment pages
 * accumulate in commentList, and relatComent holds the comment the next send replies to. Every
 * server call is an asynchronous GET whose callback updates the screen.
 */
package com.telteza.app.ui.score;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CustomListView;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.BBRequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.GiftRecordItem;
import com.telteza.app.entity.PostRelatComent;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;
import com.telteza.app.ui.home.adapter.PostRelateCommentAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

public class GiftDetailActivity extends BaseActivity implements OnClickListener {
	private final String TAG = getClass().getSimpleName( );
	/**
	 * Intent extra key, used both to receive the item here and to pass it on to GiftOrderActivity.
	 */
	public static final String GIFT_MODEL = "GIFT_MODEL";
    @InjectView(R.id.img_title_left) ImageView img_title_left;
    @InjectView(R.id.img_title_right) ImageView img_title_right;
    @InjectView(R.id.txt_title_center) TextView txt_title_center;
    @InjectView(R.id.txt_title_right) TextView txt_title_right;
	/**
	 * Extra key under which the tapped reviewer's user id goes to FriendsDetailActivity.
	 */
	public static final String MEMBER_ID = "PhotoDetailMemberId";
	/**
	 * Keys for the order id and order number that a winning draw passes to GiftOrderActivity.
	 */
	public static final String ORDER_ID = "orderid";
	public static final String ORDER_NO = "orderno";
	/**
	 * Pull-to-refresh container; its inner ScrollView hosts the inflated header, which includes
	 * the comment list.
	 */
	@InjectView(R.id.relat_comment_scrollview) PullToRefreshScrollView scrollView;
	private LinearLayout headerView ;
	private ImageView giftIcon;
	private ImageView giftExchange;
	private TextView giftName;
	private TextView giftPrice;
	private TextView giftDetail;
	private GiftRecordItem giftItem;
	private CustomListView commentListView;
	private PostRelateCommentAdapter postRelateCommentAdapter;
	/**
	 * Comment targeted by the next send; null means the next comment is top-level.
	 */
	private PostRelatComent relatComent ;
	/**
	 * Pages loaded so far, oldest first; paging uses the last entry's listid as its cursor.
	 */
	private ArrayList<PostRelatComent> commentList =new ArrayList<PostRelatComent>();
	private ImageView img_comment_face;
	private TextView txt_comment_send;
	private RelativeLayout relative_comment;
	private EditText edit_comment_context;
	/**
	 * Session user, read once in onCreate; getCommentList and initBottom skip their work when it
	 * is null.
	 */
	private User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_detail);
		// Must come before initTop and initView, which use the title views and scrollView this
		// fills.
		ButterKnife.inject(this);
		giftItem=(GiftRecordItem) getIntent().getSerializableExtra(GIFT_MODEL);
		user=SessionManager.getInstance().getUser();
		// initView must precede initData, which uses the header views and the adapter. initBottom
		// must also precede it, because the reply callback writes to edit_comment_context.
		initTop();
		initView();
		initBottom();
		initData();
	}
	
	private void initView() {
		// Inflated with no parent so it can be added at 141 as the single child a ScrollView
		// allows.
		headerView=(LinearLayout) LayoutInflater.from(GiftDetailActivity.this).inflate(R.layout.gift_detail_header, null);
		giftIcon=(ImageView) headerView.findViewById(R.id.gift_icon);
		giftExchange=(ImageView) headerView.findViewById(R.id.gift_exchange);
		giftName=(TextView) headerView.findViewById(R.id.gift_name);
		giftPrice=(TextView) headerView.findViewById(R.id.gift_price);
		giftDetail=(TextView) headerView.findViewById(R.id.gift_detail);
		
		commentListView=(CustomListView) headerView.findViewById(R.id.relat_comment_listview);
		
		
		postRelateCommentAdapter = new PostRelateCommentAdapter(this);
		commentListView.setAdapter(postRelateCommentAdapter);
		
		scrollView.getRefreshableView().addView(headerView);
		// Only pulling up at the bottom triggers a refresh, so the pull-down handler below has
		// nothing to do.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pages by the last shown comment's listid as max_id, or 0 when nothing is loaded.
				// The success handler appends the page to commentList, clearing it only for max_id 0.
				if (commentList.size() > 0) {
					getCommentList(commentList.get(commentList.size() - 1).getListid());
				}else{
					getCommentList(0);
				}
			}
		});
		// First page. max_id 0 also makes the success handler clear commentList before adding the
		// result.
		getCommentList(0);
	}
	
	private void initTop() {
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		txt_title_center.setVisibility(View.VISIBLE);
		txt_title_center.setText("兑换详情");
		txt_title_right.setText("");
		img_title_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// onClick has no case for this view, so its clicks reach default and do nothing.
		txt_title_right.setOnClickListener(this);
	}

	private void initData() {
		// The image is loaded asynchronously into giftIcon; the text fields are filled right away.
		ImageLoader.getInstance().displayImage(giftItem.getPic_url(), giftIcon, DisplayImageOptionsUtils.buildDefaultOptions());
		giftName.setText(giftItem.getName());
		giftPrice.setText(giftItem.getPrice());
		// The strike-through is added to the paint's existing flags.
		giftPrice.getPaint().setFlags(giftPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		giftDetail.setText(giftItem.getRemark());

		// Type 2 items skip the points check and go straight to confirmOrder. Otherwise a balance
		// equal to the integral is enough.
		if (giftItem.getType()==2){
			giftExchange.setImageResource(R.drawable.lucky_btn);
		}else if (giftItem.getIntegral()<=user.getUserIntegral()) {
			giftExchange.setImageResource(R.drawable.gift_exchange_ok);
		} else {
			giftExchange.setImageResource(R.drawable.gift_exchange_on);
		}

		giftExchange.setOnClickListener(this);
		
		// Tapping a comment's author opens that user's profile through othersUser.
		postRelateCommentAdapter.setCommentCallBack(new PostRelateCommentAdapter.OnCommentCallBack() {
			
			@Override
			public void CommentCallBack(int position, PostRelatComent item) {
				othersUser(item);
			}
		});
		postRelateCommentAdapter.setCommentReplyCallBack(new PostRelateCommentAdapter.OnCommentReplyCallBack() {
			
			@Override
			public void CommentReplyCallBack(int position, PostRelatComent item) {
				if (user != null) {
					// Tapping your own comment offers to delete it. Tapping anyone else's makes it
					// the reply target for the next send. relatComent is cleared once that reply
					// is sent.
					if (user.getUserId() == item.getReviewUserId()) {
						exitPrompt(item.getReviewId());
					}else{
						// The hint shows whom the reply goes to; the field's text is left as it
						// is.
						edit_comment_context.setHint(getString(R.string.zt_comment_reply) + item.getReviewUserName());
						relatComent = item;
					}
				}
			}
		});
	}
	/**
	 * 底部评论
	 */
	private void initBottom() {
		// The bar is always shown, but the avatar, send button and input field are set up only for
		// a non-null user.
		relative_comment = (RelativeLayout) findViewById(R.id.relative_comment);
		relative_comment.setVisibility(View.VISIBLE);
		if (user != null) {
			img_comment_face = (ImageView) findViewById(R.id.img_comment_face);
			ImageLoader.getInstance().displayImage(user.getUserHeadSmall(), img_comment_face,
					DisplayImageOptionsUtils.buildDefaultOptions());
			txt_comment_send = (TextView) findViewById(R.id.txt_comment_send);
			edit_comment_context = (EditText) findViewById(R.id.edit_comment_context);
			txt_comment_send.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The text is trimmed and the field is emptied before validation, so blank or
					// whitespace-only input just shows the comment_null toast.
					String commentContext = edit_comment_context.getText().toString().trim();
					edit_comment_context.setText("");
					InputMethodManager m = (InputMethodManager) edit_comment_context.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					// toggleSoftInput flips the keyboard's current state rather than always hiding
					// it.
					m.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					if (TextUtils.isEmpty(commentContext)) {
						APPUtils.showToast(GiftDetailActivity.this, getString(R.string.comment_null));
					}else{
							if (relatComent == null) {
							sendComment(commentContext, null);
						}else{
							sendComment(commentContext, relatComent);
							// The reply target is cleared as soon as the request is issued, not
							// when its result arrives.
							relatComent = null;
						}
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The only case handled; gift_exchange is registered in initData.
		case R.id.gift_exchange:
				if (giftItem.getType()==2){
					// Type 2 items go to the server-side draw, which decides the outcome.
					confirmOrder();
				} else {
					// Same comparison as in initData, so the button image and this check
					// agree. This activity finishes once the order screen opens.
					if (giftItem.getIntegral() <= user.getUserIntegral()) {
						// Only the item is passed here. The order id and number are added only on
						// the draw path in confirmOrder.
						Intent mIntent = new Intent(GiftDetailActivity.this, GiftOrderActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable(GiftDetailActivity.GIFT_MODEL, giftItem);
						mIntent.putExtras(mBundle);
						startActivity(mIntent);
						finish();
					} else {
						APPUtils.showToast(GiftDetailActivity.this, "抱歉积分不足哦");
					}
				}
			break;
		default:
			break;
		}
	}
	/**
	 * 获取所有评论
	 * 
	 * @param maxId
	 */
	private void getCommentList(final int maxId) {
		if (user!=null) {
			RequestParams params = RequestParamsUtils.buildRequestParams(GiftDetailActivity.this);
			params.put("act", "listcomment");
			params.put("aid", giftItem.getId());
			// Paging cursor: if the last loaded comment has listid 380, a pull-up sends max_id 380
			// and the page that comes back is appended.
			params.put("max_id", maxId);
			params.put("since_id", 0);
			params.put("pagesize", 20);
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					// Called on both success and failure so the pull indicator always resets.
					scrollView.onRefreshComplete();
					// The clear runs before the response code is checked.
					if (maxId == 0) {
						commentList.clear();
					}
					if (response.getCode().equalsIgnoreCase("200")) {
		                // PostRelatComent is passed as a prototype for building each entry of
		                // data.list.
		                ArrayList<PostRelatComent> list = (ArrayList<PostRelatComent>) response.getEntityList("data", "list",new PostRelatComent());
					     if (list != null&&list.size()>0) {
					    	 commentList.addAll(list);
					     }
					    // The adapter is refreshed only on code 200; other codes leave the list
					    // shown as it was.
					    postRelateCommentAdapter.setList(commentList);
					    postRelateCommentAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
					scrollView.onRefreshComplete();
				}
			};
			mHttpClient.get(GiftDetailActivity.this, Constant.GOODS_COMMENT_LIST_V300, params, callBack);
		}
	}
	/**
	 * 发表评论
	 * @param commentContext
	 * @param postRelatComent
	 */
	private void sendComment(final String commentContext,final PostRelatComent postRelatComent) {
	     // Reads the session user again instead of using the field. A userId of 0 counts as logged
	     // out and opens the login screen, and the cleared text is not restored on that path.
	     User user = SessionManager.getInstance().getUser();
	     if (user.getUserId() == 0) {
					LoginManager.getInst().jumpToLogin(this);
			}else{
				RequestParams params = RequestParamsUtils.buildRequestParams(GiftDetailActivity.this);
				params.put("act", "addcomment");
				params.put("goodsid", giftItem.getId());
				params.put("content", commentContext);
				params.put("decode", "yes");
				// A reply also carries the target comment's review id and its author's id.
				if (postRelatComent != null) {
					params.put("reviewsId", postRelatComent.getReviewId());
					params.put("replyMemberId", postRelatComent.getReviewUserId());
				}

				RequestCallBack callBack = new RequestCallBack() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
						if (response.getCode().equalsIgnoreCase("200")) {
							APPUtils.showToast(GiftDetailActivity.this, getString(R.string.comment_successful));
							// Reloads from the first page so the new comment appears in the list.
							getCommentList(0);
						} else {
							APPUtils.showToast(GiftDetailActivity.this, response.getMsg());
							// On an error code or a failed request, the text is put back so the
							// user can resend it.
							edit_comment_context.setText(commentContext);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
						edit_comment_context.setText(commentContext);
					}
				};
				mHttpClient.get(GiftDetailActivity.this, Constant.ADDCOMMENT_GOODS_URL_V300, params, callBack);
		 	}
	}
	/**
	 * Enters a draw by placing an order with empty address and contact fields. On code 200, luck 1
	 * with express 1 opens the order screen with the returned order id and number, luck 1
	 * otherwise opens the record screen, and any other luck value shows a no-win toast. Code 400
	 * shows the server message, and other codes or failures show nothing. Unlike the points path,
	 * this activity stays open.
	 */
	private void confirmOrder() {
			RequestParams params = RequestParamsUtils.buildRequestParams(GiftDetailActivity.this);
			params.put("act", "add");
			params.put("gid", giftItem.getId());
			params.put("remark", "");
			params.put("province", "");
			params.put("city", "");
			params.put("area", "");
			params.put("address", "");
			params.put("username", "");
			params.put("phone", "");

			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					if ("200".equals(response.getCode())) {
						int luck = response.getInt("luck");
						if (luck==1){
							if (giftItem.getExpress()==1){
								Intent mIntent = new Intent(GiftDetailActivity.this, GiftOrderActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putSerializable(GiftDetailActivity.GIFT_MODEL, giftItem);
								mBundle.putInt(GiftDetailActivity.ORDER_ID, response.getInt("orderid"));
								mBundle.putString(GiftDetailActivity.ORDER_NO, response.getString("order_no"));
								mIntent.putExtras(mBundle);
								startActivity(mIntent);
							}else{
								startActivity(new Intent(GiftDetailActivity.this,GiftRecordActivity.class));
							}
						}else{
							Toast.makeText(getApplicationContext(), "抱歉未中奖,再接再励哦", Toast.LENGTH_SHORT).show();
						}
					}else if(response.getCode().equals("400")){
						Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
				}
			};
			mHttpClient.get(GiftDetailActivity.this, Constant.ORDER_ADD_URL_V300, params, callBack);
	}
	/**
	 * The reviewer's user id is the only data passed to the profile screen.
	 */
	private void othersUser(PostRelatComent postRelatComent) {
		Intent intent = new Intent(GiftDetailActivity.this, FriendsDetailActivity.class);
		intent.putExtra(MEMBER_ID, postRelatComent.getReviewUserId());
		startActivity(intent);
	}
	/**
	 * 删除评论
	 * @param commentId
	 */
	private void exitPrompt(final int commentId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(GiftDetailActivity.this);
		builder.setMessage(getString(R.string.isdeleta));
		builder.setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteComment(commentId);
			}
		});
		builder.setPositiveButton(getString(R.string.quxiao), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * Builds its parameters with BBRequestParams instead of buildRequestParams and sends the
	 * comment id and the current user's id. A 200 reply reloads the first page, and any other
	 * outcome is silent.
	 */
	private void deleteComment(int id) {
		User user = SessionManager.getInstance().getUser();
		if (user != null) {
			RequestParams params = new BBRequestParams();
			params.put("id", id);
			params.put("memberid", user.getUserId());
			RequestCallBack callBack = new RequestCallBack() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					if (response.getCode().equalsIgnoreCase("200")) {
						getCommentList(0);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
				}
			};
			mHttpClient.get(GiftDetailActivity.this, Constant.DELETA_GOODS_COMMENT_URL_V300, params, callBack);
		}
	}
}
