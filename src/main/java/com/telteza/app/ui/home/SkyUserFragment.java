/*
 * Shows the signed-in user's profile page. The fragment inflates one layout and binds its views,
 * and on every resume it posts a PersonCenterInfor request. The result fills the header texts,
 * avatar and counts, and is also saved as the login user. onCreateView keeps the inflated view in
 * mContainer, returns it again on later calls, and shows a guide activity once, controlled by a
 * shared-preference flag. Clicks on the header and the menu lines go through onClick, which opens
 * other screens only while SessionManager holds a user.
 */
package com.telteza.app.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CircleImageViewWithGray;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.desginview.CommonLine;
import com.telteza.app.desginview.bounceview.BounceScroller;
import com.telteza.app.entity.OthersUser;
import com.telteza.app.entity.PersonalCenter;
import com.telteza.app.entity.PersonalCenterPicList;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.chartlet.ChartletDownloadActivity;
import com.telteza.app.ui.guide.Guide3Activity;
import com.telteza.app.ui.home.activity.MoreSettingActivity;
import com.telteza.app.ui.home.activity.PraisePhotoActivity;
import com.telteza.app.ui.home.activity.UserFansActivity;
import com.telteza.app.ui.home.activity.UserLikeActivity;
import com.telteza.app.ui.home.activity.UserPhotoListActivity;
import com.telteza.app.ui.profile.activity.ModifyUserActivity;
import com.telteza.app.ui.profile.activity.MyCollectionActivity;
import com.telteza.app.ui.score.AddressListActivity;
import com.telteza.app.ui.score.GiftListActivity;
import com.telteza.app.ui.score.ScoreRecordActivity;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 类介绍：个人资料
 */
public class SkyUserFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root of the inflated layout, kept across onCreateView calls so the views and their listeners
     * are built once per fragment instance.
     */
    private View mContainer;
    private ImageView iv_guanzhu_my;
    private ImageView img_my_shezhi_right, img_user_gengduo;
    private CircleImageViewWithGray img_user_touxiang;
    private TextView txt_user_name, txt_user_sex, txt_user_address, txt_my_introduce, txt_my_fans_num, txt_my_focus_num, txt_my_praise_num;
    private RelativeLayout rl_my_top,  ll_my_photo, ll_my_fans, ll_my_focus, ll_my_praise;
    private ArrayList<PersonalCenter> mPCList = new ArrayList<PersonalCenter>();
    private ArrayList<PersonalCenterPicList> mPCPlist = new ArrayList<PersonalCenterPicList>();
    /**
     * Latest profile returned by the server, null until the first successful request; onClick
     * checks it before opening the edit screen or toggling the intro.
     */
    private OthersUser mOthersUser;
    private int max_id = 0;

    /**
     * These annotated fields are filled by the generated view injector when ButterKnife.inject
     * runs, not by initView.
     */
    @InjectView(R.id.user_bounceScroller) BounceScroller mScroller;
    @InjectView(R.id.user_photo) CommonLine photoItem;
    @InjectView(R.id.user_collect) CommonLine collectItem;
    @InjectView(R.id.user_score) CommonLine scoreItem;
    @InjectView(R.id.user_use_score) CommonLine useItem;
    @InjectView(R.id.user_address) CommonLine addressItem;
    @InjectView(R.id.user_addon) CommonLine addonItem;
    @InjectView(R.id.user_setting) CommonLine settingItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates the layout, binds the annotated fields and wires the listeners;
        // ButterKnife.inject must run before initView because initView uses those fields.
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.sky_fragment_profile_new, container, false);
            ButterKnife.inject(this, mContainer);
            initView();
        } else {
            // On a later call the cached view may still be attached to the previous container; an
            // Android view can have only one parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) mContainer.getParent();
            if (parent != null) {
                parent.removeView(mContainer);
            }
        }
        // Runs on every view creation, but once the saved flag is set the guide is not opened
        // again.
        checkShowGuide();
        return mContainer;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the profile each time the fragment resumes, so changes made in other screens
        // show up on return.
        othersUserInformation();
    }

    /**
     * Looks up the header views by id and registers this fragment as click listener for them and
     * for the injected menu lines, so their clicks reach onClick; the addon line instead gets its
     * own listener, which opens the download screen without the session check.
     */
    private void initView() {
        txt_my_fans_num = (TextView) mContainer.findViewById(R.id.txt_my_fans_num);
        txt_my_focus_num = (TextView) mContainer.findViewById(R.id.txt_my_focus_num);
        txt_my_praise_num = (TextView) mContainer.findViewById(R.id.txt_my_praise_num);
        ll_my_fans = (RelativeLayout) mContainer.findViewById(R.id.ll_my_fans);
        ll_my_focus = (RelativeLayout) mContainer.findViewById(R.id.ll_my_focus);
        ll_my_praise = (RelativeLayout) mContainer.findViewById(R.id.ll_my_praise);
        img_user_touxiang = (CircleImageViewWithGray) mContainer.findViewById(R.id.user_icon);
        txt_user_name = (TextView) mContainer.findViewById(R.id.txt_user_name);
        txt_user_sex = (TextView) mContainer.findViewById(R.id.txt_user_sex);
        txt_user_address = (TextView) mContainer.findViewById(R.id.txt_user_address);
        txt_my_introduce = (TextView) mContainer.findViewById(R.id.txt_my_introduce);
        // The intro starts collapsed to two lines; onClick switches it between 2 and 5 lines.
        txt_my_introduce.setMaxLines(2);
        img_user_gengduo = (ImageView) mContainer.findViewById(R.id.img_user_gengduo);
        rl_my_top = (RelativeLayout) mContainer.findViewById(R.id.rl_my_top);
        iv_guanzhu_my = (ImageView) mContainer.findViewById(R.id.iv_guanzhu_my);
        iv_guanzhu_my.setVisibility(View.GONE);
        ll_my_fans.setOnClickListener(this);
        ll_my_focus.setOnClickListener(this);
        ll_my_praise.setOnClickListener(this);
        img_user_touxiang.setOnClickListener(this);
        img_user_gengduo.setOnClickListener(this);
        // The expand toggle is made invisible rather than gone, so it still takes up its layout
        // space.
        img_user_gengduo.setVisibility(View.INVISIBLE);
        mScroller.ifFooterBounce(true);
        mScroller.ifHeaderBounce(true);
        mScroller = null;
        useItem.setOnClickListener(this);
        addressItem.setOnClickListener(this);
        scoreItem.setOnClickListener(this);
        collectItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        photoItem.setOnClickListener(this);
        addonItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ChartletDownloadActivity.class));
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Every action below needs a signed-in user; with no session user the click is ignored.
        User user = SessionManager.getInstance().getUser();

        if (user != null) {
            switch (v.getId()) {
                case R.id.user_icon:
                    if (mOthersUser != null) {
                        Intent modIntent = new Intent(getActivity(), ModifyUserActivity.class);
                        modIntent.putExtra("OthersUserObject", mOthersUser);
                        startActivity(modIntent);
                    }
                    break;
                case R.id.img_user_gengduo:
                    // When offline, the toggle only shows a toast and leaves the intro unchanged.
                    if (!isConnect(getActivity())) {
                        APPUtils.showToast(getActivity(), getString(R.string.zt_not_network));
                    } else {
                        if (mOthersUser != null) {
                            // The flag on mOthersUser records the current state: true means
                            // expanded to five lines with the collapse icon, false means two lines
                            // with the expand icon.
                            if (mOthersUser.isGengduo()) {
                                mOthersUser.setGengduo(false);
                                img_user_gengduo.setImageDrawable(getResources().getDrawable(R.drawable.my_xiala_img));
                                txt_my_introduce.setMaxLines(2);
                            } else {
                                mOthersUser.setGengduo(true);
                                img_user_gengduo.setImageDrawable(getResources().getDrawable(R.drawable.my_shangla_img));
                                txt_my_introduce.setMaxLines(5);
                            }
                        }
                    }
                    break;
                case R.id.user_address:
                    Intent aIntent = new Intent(getActivity(), AddressListActivity.class);
                    startActivity(aIntent);
                    break;
                case R.id.user_photo:
                    startActivity(new Intent(getActivity(), UserPhotoListActivity.class));
                    break;
                case R.id.user_collect:
                    Intent intent4= new Intent(getActivity(), MyCollectionActivity.class);
                    startActivity(intent4);
                    break;
                case R.id.user_score:
                    startActivity(new Intent(getActivity(), ScoreRecordActivity.class));
                    break;
                case R.id.user_use_score:
                    Intent sIntent = new Intent(getActivity(), GiftListActivity.class);
                    startActivity(sIntent);
                    break;
                case R.id.user_setting:
                    Intent intent = new Intent(getActivity(), MoreSettingActivity.class);
                    getActivity().startActivity(intent);
                    break;
                // The three counter blocks pass the session user's id to their screens, each under
                // its own extra key.
                case R.id.ll_my_fans:
                    Intent intent1 = new Intent(getActivity(), UserFansActivity.class);
                    intent1.putExtra("targetMId", user.getId());
                    getActivity().startActivity(intent1);
                    break;
                case R.id.ll_my_focus:
                    Intent intent2 = new Intent(getActivity(), UserLikeActivity.class);
                    intent2.putExtra("guanZhuMID", user.getId());
                    getActivity().startActivity(intent2);
                    break;
                case R.id.ll_my_praise:
                    Intent intent3 = new Intent(getActivity(), PraisePhotoActivity.class);
                    intent3.putExtra("beizanID", user.getId());
                    getActivity().startActivity(intent3);
                    break;
            }
        }
    }

    /**
     * comment: 请求当前用户的个人中心信息，并保存为登录用户
     */
    private void othersUserInformation() {
        User user = SessionManager.getInstance().getUser();
        if (user != null) {
            // The same session id is sent as both memberid and mymemberid, so the request asks for
            // the viewer's own profile.
            RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
            params.put("act", "PersonCenterInfor");
            params.put("memberid", user.getId()); // 浏览的用户id
            params.put("mymemberid", user.getId());
            RequestCallBack callBack = new RequestCallBack() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                    // Only a response code of exactly "success" with a parsed entity updates the
                    // screen; any other code, a null entity or onFailure leaves the previously
                    // shown values in place.
                    if (response.getCode().equals("success")) {
                        OthersUser othersUser = response.getEntity(new OthersUser());
                        if (othersUser != null) {
                            mOthersUser = othersUser;
                            setData(mOthersUser);
                            // A fresh User is built from the profile fields and stored through
                            // ClientApp, so the saved login user follows the latest server copy;
                            // User fields not copied here stay at the new object's defaults.
                            User user = new User();
                            user.setId(mOthersUser.getMemberid());
                            user.setName(mOthersUser.getName());
                            user.setPic(mOthersUser.getPic());
                            user.setSex(mOthersUser.getSex());
                            user.setAddress(mOthersUser.getAddress());
                            user.setBirthday(mOthersUser.getBirthday());
                            user.setRemark(mOthersUser.getRemark());
                            user.setIntegral(mOthersUser.getIntegral());
                            ((ClientApp) getActivity().getApplication()).saveLoginUser(user);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                }

            };
            // The post is asynchronous, so the callback runs later, after this method has
            // returned.
            mHttpClient.post(getActivity(), Constant.CUTE_URL, params, callBack);
        }

    }

    /**
     * comment: 设置数据
     */
    private void setData(OthersUser othersUser) {
        // Runs after each successful refresh and overwrites every header view with the new profile
        // values.
        ImageLoader.getInstance().displayImage(othersUser.getPic(), img_user_touxiang, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
        txt_user_name.setText(othersUser.getName());
        // Sex 0 shows the man string; any other value shows the women string.
        if (othersUser.getSex() == 0) {
            txt_user_sex.setText(getString(R.string.man));
        } else {
            txt_user_sex.setText(getString(R.string.women));
        }
        String province, city;
        // The address is split on single spaces and shown as province•city: "Guangdong Shenzhen"
        // gives "Guangdong•Shenzhen", "Beijing " splits to one part and gives "Beijing• ", and an
        // address of only spaces splits to an empty array, so the raw address is used.
        if (othersUser.getAddress().contains(" ")) {
            String[] arrays = othersUser.getAddress().split(" ");
            if (arrays.length >= 2) {
                province = arrays[0];
                city = arrays[1];
            } else if (arrays.length == 1) {
                province = arrays[0];
                city = " ";
            } else {
                province = othersUser.getAddress();
                city = " ";
            }
        } else {
            province = othersUser.getAddress();
            city = " ";
        }
        txt_user_address.setText(province + "•" + city);
        txt_my_introduce.setText(othersUser.getRemark());
        txt_my_fans_num.setText(othersUser.getFanscount()+ "");
        txt_my_focus_num.setText(othersUser.getAttentioncount() + "");
        // likecount is a string, so an empty or null value is shown as 0 instead of blank.
        if(TextUtils.isEmpty(othersUser.getLikecount())){
        	txt_my_praise_num.setText("0");
        }else{
        	txt_my_praise_num.setText(othersUser.getLikecount());
        }
        // The photo count and the integral are shown as the right-hand text of their menu lines.
        photoItem.setRightContent(othersUser.getPiccount()+"");
        scoreItem.setRightContent(othersUser.getIntegral()+"");
    }
    
    /**
     * 首次显示指导页
     */
    private void checkShowGuide(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The guide3 flag reads false until first set; it is set to true right after the guide is
		// launched.
		boolean guide3 = sharedPreferences.getBoolean("guide3", false);
        if(!guide3){
        	Intent intent = new Intent(getActivity(), Guide3Activity.class);
        	startActivity(intent);
        	// Passing 0 for both animations opens the guide with no transition.
        	getActivity().overridePendingTransition(0, 0);
        	SharedPreferences.Editor editor = sharedPreferences.edit();
    		editor.putBoolean("guide3", true);
    		// commit writes the flag synchronously, so a quick second onCreateView already sees it
    		// and does not open the guide again.
    		editor.commit();
        }
    }
}
