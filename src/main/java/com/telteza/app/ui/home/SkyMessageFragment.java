/*
 * Shows a screen of six CommonLine rows under a title bar, with unread counts for five of them.
 * onCreateView inflates and injects the layout once, then initView wires each row's click and asks
 * the server for counts through getMessageNum. The response sets red points and hint text on five
 * rows, plus a fixed hint on the followed-users row. The fragment stays registered with the
 * default EventBus while it exists, and each non-null User event re-runs the count request. Rows
 * that open MessageActivity go through goMessageDetail, which sends the user to login when no
 * session user is stored.
 */
package com.telteza.app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.desginview.CommonLine;
import com.telteza.app.entity.MessageNum;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.home.activity.UserFansActivity;
import com.telteza.app.ui.message.MessageActivity;
import com.telteza.app.ui.message.activity.NewMessageActivity;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 
 * <br>类描述:消息模块首页
 * 
 */
public class SkyMessageFragment extends BaseFragment{

    /**
     * Filled by the view injector during ButterKnife.inject in onCreateView and set to null again
     * by its reset.
     */
    @InjectView(R.id.txt_title_home_center)
	TextView centerTitle;
	
    @InjectView(R.id.img_title_home_left)
	ImageView img_title_home_left;
	
    @InjectView(R.id.cute_like)
	CommonLine likeItem;//赞
    
    @InjectView(R.id.cute_notice)
	CommonLine noticeItem;//通知
    
    @InjectView(R.id.cute_comment)
	CommonLine commentItem;//评论
    
    @InjectView(R.id.friend_dynamic)
	CommonLine friendDynamic;//关注用户最新动态
    
    @InjectView(R.id.cute_new_fans)
	CommonLine fansItem;//新粉丝
    
    @InjectView(R.id.cute_respond)
    CommonLine respondItem;//BBS回复
    
    private View mContainer;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so injection, listener setup and the first count
        // request run only once. On later calls the same view is detached from its old parent,
        // because Android refuses to add a view that already has one.
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.sky_message_fragment,container, false);
            ButterKnife.inject(this, mContainer);
            initView();
        } else if (mContainer.getParent() != null) {
        	((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        return mContainer;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy so the bus holds no reference to the fragment after
		// it is destroyed.
		EventBus.getDefault().register(this);
	}
    
    @Override
    public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
    /**
     * 更新消息数量
     * @param user
     */
	public void onEventMainThread(User user){
		// A null user triggers no request, and getMessageNum reads the stored session user rather
		// than this event's object.
		if(user!=null){
			getMessageNum();
		}
	}
	
    private void initView(){
    	centerTitle.setText("动态");
    	centerTitle.setVisibility(View.VISIBLE);
    	img_title_home_left.setVisibility(View.GONE);
    	
    	likeItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The red point is hidden before goMessageDetail runs, so it stays hidden even if
				// that call redirects to login instead.
				likeItem.showRedPoint(false);
				goMessageDetail(0);
			}
		});
    	
    	noticeItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noticeItem.showRedPoint(false);
				goMessageDetail(2);
			}
		});
    	
    	commentItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentItem.showRedPoint(false);
				goMessageDetail(3);
			}
		});
    	
    	fansItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other rows, the login check comes before the red point is cleared,
				// and the fans list opens for the current user's own id.
				if(SessionManager.getInstance().isLogin()){
					fansItem.showRedPoint(false);
					Intent fansIntent = new Intent(getActivity(), UserFansActivity.class);
					fansIntent.putExtra("targetMId", SessionManager.getInstance().getUser().getUserId());
					fansIntent.putExtra("FANS_TYPE", 1);
					getActivity().startActivity(fansIntent);
				}else{
					LoginManager.getInst().jumpToLogin(getActivity());
				}
			}
		});
    	
    	respondItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				respondItem.showRedPoint(false);
				goMessageDetail(5);
			}
		});
    	
    	friendDynamic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewMessageActivity.openNewMessage(getActivity());
			}
		});
    	
    	getMessageNum();
    }
    
    /**
     * 跳转到消息详情
     */
    private void goMessageDetail(int msgType){
    	User user = SessionManager.getInstance().getUser();
    	if(user == null){
    		LoginManager.getInst().jumpToLogin(getActivity());
    		return;
    	}
    	Intent intent=new Intent(getActivity(),MessageActivity.class);
    	// msgType is the number each row's listener passes in: 0, 2, 3 or 5.
    	intent.putExtra("MSG_TYPE",msgType);
    	intent.putExtra("IntentKeyUserId", user.getUserId());
    	startActivity(intent);
    }
    
    /**
     * 获取消息数量
     */
	private void getMessageNum(){
		User user = SessionManager.getInstance().getUser();
		if(user != null){
			RequestParams params= RequestParamsUtils.buildRequestParams(getActivity());
			params.put("act","NotificationCounter");
			params.put("memberid", user.getUserId());
			RequestCallBack requestCallBack=new RequestCallBack() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils json) {
					
					// Only a code of "200" with a parsed data object updates the rows. Any other
					// code, a missing entity or a failure leaves the previous points and hints in
					// place.
					if(json.getCode().equals("200")){
						MessageNum msgNum = json.getEntity("data", new MessageNum());
						if(msgNum != null){
							likeItem.setRedPoint(msgNum.getPraise());
							commentItem.setRedPoint(msgNum.getMessage());
							noticeItem.setRedPoint(msgNum.getNotice());
							fansItem.setRedPoint(msgNum.getNewfans());
							respondItem.setRedPoint(msgNum.getBbsreplay());
							
							likeItem.setHintComtent(msgNum.getTxtFavorite());
							commentItem.setHintComtent(msgNum.getTxtComment());
							noticeItem.setHintComtent(msgNum.getTxtNotice());
							fansItem.setHintComtent(msgNum.getTxtFans());
							respondItem.setHintComtent(msgNum.getTxtBBSreplay());
							
							// The followed-users row gets no count, only this fixed hint, and only
							// after a successful response.
							friendDynamic.setHintComtent("您关注的人最近产出的内容");
						}
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String result, Throwable throwable) {
					
				}
			};
			mHttpClient.get(getActivity(), Constant.MEMBER_URL_V300, params, requestCallBack);
		}
	}
}
