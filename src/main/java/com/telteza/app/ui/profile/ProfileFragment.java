/*
 * Builds the signed-in member's own profile screen: a header with avatar, name, sex, address,
 * introduction and three counts, above a pull-to-refresh list of timeline entries fetched five at
 * a time. Every onResume reloads the header through othersUserInformation and setData, and the
 * first list page through personalCenterPic. The loaded profile is kept in mOthersUser, which the
 * avatar click and the introduction toggle read, and is copied into a User saved through
 * ClientApp. Pull up pages from the id of the last picture of the last entry. A guide screen opens
 * once, gated by a stored flag.
 */
package com.telteza.app.ui.profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import com.telteza.app.entity.OthersUser;
import com.telteza.app.entity.OthersUserPhoto;
import com.telteza.app.entity.PersonalCenter;
import com.telteza.app.entity.PersonalCenterPicList;
import com.telteza.app.entity.RecommendationClassification;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.guide.Guide3Activity;
import com.telteza.app.ui.home.activity.MoreSettingActivity;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;
import com.telteza.app.ui.home.activity.PraisePhotoActivity;
import com.telteza.app.ui.home.activity.UserFansActivity;
import com.telteza.app.ui.home.activity.UserLikeActivity;
import com.telteza.app.ui.profile.activity.ModifyUserActivity;
import com.telteza.app.ui.profile.activity.MyCollectionActivity;
import com.telteza.app.ui.profile.adapter.MyFocusAdapter;
import com.telteza.app.ui.profile.listener.ProfileItemInteractionListener;

import java.util.ArrayList;

import org.apache.http.Header;

public class ProfileFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnLastItemVisibleListener, ProfileItemInteractionListener, AbsListView.OnScrollListener {

    private View mContainer;

    private CircleImageViewWithGray img_user_touxiang;// 头像

    /** 头数 关注 喜欢 **/
    private TextView txt_my_focus_num, txt_my_fans_num, txt_my_praise_num;
    private RelativeLayout ll_my_fans, ll_my_focus, ll_my_praise;
    /** 用户信息 **/
    private TextView txt_user_name, txt_user_sex, txt_user_address;

    private TextView txt_my_introduce;
    // 更多
    private ImageView img_user_gengduo;
    // 整个布局
    private RelativeLayout rl_my_top;

    /**
     * Placeholder that notData shows whenever mPCList holds no entries.
     */
    private LinearLayout list_null_show_img;

    // 收藏
    private ImageView iv_guanzhu_my, img_my_shezhi_right;

    // 瀑布流动态数据
    private PullToRefreshListView listView;
    private MyFocusAdapter adapter;
    /**
     * Timeline entries shown by the adapter; personalCenterPic replaces its contents and
     * loadingPersonalCenterPic appends to it.
     */
    private ArrayList<PersonalCenter> mPCList = new ArrayList<PersonalCenter>();
    /**
     * Picture list of the last timeline entry, reassigned on each pull-up to find the paging
     * cursor.
     */
    private ArrayList<PersonalCenterPicList> mPCPlist = new ArrayList<PersonalCenterPicList>();
    /**
     * Id of the last picture of the last entry, sent as max_id to fetch the next page.
     */
    private int max_id;

    /**
     * Profile from the last successful PersonCenterInfor reply; it stays null until one arrives,
     * which keeps the avatar click and the introduction toggle inert.
     */
    private OthersUser mOthersUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflates once; otherwise the kept view is detached from its old parent before being
        // returned, since a view can have only one parent.
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.fragment_profile_new,
                    container, false);
            initView();
        } else if (mContainer.getParent() != null) {
            ViewGroup parent = (ViewGroup) mContainer.getParent();
            parent.removeView(mContainer);
        }

        // Runs on each view creation, but the stored flag lets the guide open only once.
        checkShowGuide();
        return mContainer;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both requests are sent on every resume, so the header and the first page are refetched
        // each time the fragment returns to the foreground.
        othersUserInformation();
        personalCenterPic();

    }

    private void initView() {
        // 头数 关注 喜欢
        txt_my_fans_num = (TextView) mContainer.findViewById(R.id.txt_my_fans_num);
        txt_my_focus_num = (TextView) mContainer.findViewById(R.id.txt_my_focus_num);
        txt_my_praise_num = (TextView) mContainer.findViewById(R.id.txt_my_praise_num);

        ll_my_fans = (RelativeLayout) mContainer.findViewById(R.id.ll_my_fans);
        ll_my_focus = (RelativeLayout) mContainer.findViewById(R.id.ll_my_focus);
        ll_my_praise = (RelativeLayout) mContainer.findViewById(R.id.ll_my_praise);

        img_user_touxiang = (CircleImageViewWithGray) mContainer.findViewById(R.id.user_icon);

        // 用户信息
        txt_user_name = (TextView) mContainer.findViewById(R.id.txt_user_name);
        txt_user_sex = (TextView) mContainer.findViewById(R.id.txt_user_sex);
        txt_user_address = (TextView) mContainer.findViewById(R.id.txt_user_address);

        txt_my_introduce = (TextView) mContainer.findViewById(R.id.txt_my_introduce);
        // The introduction starts collapsed to two lines; the img_user_gengduo toggle switches it
        // between 2 and 5.
        txt_my_introduce.setMaxLines(2);

        // 更多
        img_user_gengduo = (ImageView) mContainer.findViewById(R.id.img_user_gengduo);

        rl_my_top = (RelativeLayout) mContainer.findViewById(R.id.rl_my_top);
        iv_guanzhu_my = (ImageView) mContainer.findViewById(R.id.iv_guanzhu_my);

        // 提示无更多信息图片;
        list_null_show_img = (LinearLayout) mContainer.findViewById(R.id.list_null_show_img);

        img_my_shezhi_right = (ImageView) mContainer.findViewById(R.id.img_my_shezhi_right);
        img_my_shezhi_right.setVisibility(View.VISIBLE);
        img_my_shezhi_right.setImageResource(R.drawable.set_shezhi_chilun);
        img_my_shezhi_right.setOnClickListener(this);
        iv_guanzhu_my.setImageResource(R.drawable.my_shoucang_but);
        iv_guanzhu_my.setVisibility(View.VISIBLE);
        ll_my_fans.setOnClickListener(this);
        ll_my_focus.setOnClickListener(this);
        ll_my_praise.setOnClickListener(this);
        iv_guanzhu_my.setOnClickListener(this);
        img_user_touxiang.setOnClickListener(this);
        img_user_gengduo.setOnClickListener(this);
        img_user_gengduo.setVisibility(View.INVISIBLE);

        listView = (PullToRefreshListView) mContainer.findViewById(R.id.gridView);
        listView.setOnLastItemVisibleListener(this);

        adapter = new MyFocusAdapter(getActivity());

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Tapping a picture in a row opens its detail screen, passing the picture id as the
        // PhotoDetail extra.
        adapter.setOnMylistImgClickListener(new MyFocusAdapter.OnMylistImgClickListener() {
            @Override
            public void onMylistImgClickListener(int PicID) {
                Intent intent = new Intent(getActivity(),
                        PhotoDetailActivity.class);
                intent.putExtra("PhotoDetail", PicID);

                startActivity(intent);
            }
        });

        // Pull down reloads from the first page; pull up appends the page after the last picture
        // held.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                personalCenterPic();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadingPersonalCenterPic();
            }
        });
        // mPCList is still empty here, so this shows the placeholder until the first page arrives.
        notData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        User user = SessionManager.getInstance().getUser();
        // With no session user there is no id to pass, so every click is ignored.
        if (user == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.user_icon:
                // The edit screen needs the loaded profile, so the avatar does nothing until
                // othersUserInformation has succeeded.
                if (mOthersUser != null) {
                    Intent modIntent = new Intent(getActivity(), ModifyUserActivity.class);
                    modIntent.putExtra("OthersUserObject", mOthersUser);
                    startActivity(modIntent);
                }
                break;
            case R.id.img_my_shezhi_right:
                // 跳转到个人设置
                Intent intent = new Intent(getActivity(), MoreSettingActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_my_fans:
                // 跳转到粉丝列表
                Intent intent1 = new Intent(getActivity(), UserFansActivity.class);
                // The fans, following and praise screens all receive the signed-in member's id,
                // each under its own extra key.
                intent1.putExtra("targetMId", user.getId());
                getActivity().startActivity(intent1);
                break;
            case R.id.ll_my_focus:
                // 跳转到关注列表
                Intent intent2 = new Intent(getActivity(), UserLikeActivity.class);
                intent2.putExtra("guanZhuMID", user.getId());
                getActivity().startActivity(intent2);
                break;
            case R.id.ll_my_praise:
                // 跳转到赞列表
                Intent intent3 = new Intent(getActivity(), PraisePhotoActivity.class);
                intent3.putExtra("beizanID", user.getId());
                getActivity().startActivity(intent3);
                break;
            case R.id.iv_guanzhu_my:
                // 跳转到收藏
                Intent intent4 = new Intent(getActivity(), MyCollectionActivity.class);
                startActivity(intent4);

                break;
            case R.id.img_user_gengduo:
                // A network connection is checked first. After that the toggle is local: the flag
                // on mOthersUser records the state, and each click swaps the arrow image and sets
                // the introduction to 5 lines when expanded or 2 when collapsed.
                if (!isConnect(getActivity())) {
                    APPUtils.showToast(getActivity(), getString(R.string.zt_not_network));
                } else {
                    if (mOthersUser != null) {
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
            default:
                break;
        }
    }

    private void notData() {
        // Shows the placeholder when there are no timeline entries or no adapter yet, and hides it
        // otherwise. Both list callbacks call this after each successful reply.
        if (adapter == null || mPCList.size() == 0) {
            list_null_show_img.setVisibility(View.VISIBLE);
        } else {
            list_null_show_img.setVisibility(View.GONE);
        }
    }

    /**
     * Paging is driven by pull-up through the refresh listener, so reaching the last item does
     * nothing here.
     */
    @Override
    public void onLastItemVisible() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onClickImageView(OthersUserPhoto othersUserPhoto) {
    }

    @Override
    public void onClickNewsImageView(RecommendationClassification othersUserPhoto) {
    }

    private void othersUserInformation() {

        User user = SessionManager.getInstance().getUser();
        if (user == null) {
            return;
        }

        RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
        // Both ids are the signed-in member's, since this screen shows the member's own profile.
        params.put("act", "PersonCenterInfor");
        params.put("memberid", user.getId());
        params.put("mymemberid", user.getId());

        RequestCallBack mRequestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JsonUtils response) {

                if (response.getCode().equals("success")) {
                    OthersUser othersUser = response
                            .getEntity(new OthersUser());
                    if (othersUser != null) {

                        // Stored before setData so the click handlers can use it as soon as the
                        // header is filled.
                        mOthersUser = othersUser;
                        setData(mOthersUser);

                        // Copies the fields the server returned into a fresh User and saves it
                        // through saveLoginUser, so the stored login user follows the latest
                        // profile.
                        User user1 = new User();
                        user1.setId(mOthersUser.getMemberid());
                        user1.setName(mOthersUser.getName());
                        user1.setPic(mOthersUser.getPic());
                        user1.setSex(mOthersUser.getSex());
                        user1.setAddress(mOthersUser.getAddress());
                        user1.setBirthday(mOthersUser.getBirthday());
                        user1.setRemark(mOthersUser.getRemark());

                        ((ClientApp) getActivity().getApplication()).saveLoginUser(user1);
                    }
                }

            }

            // A failed request leaves the header and mOthersUser as they were.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString, Throwable throwable) {
            }
        };
        mHttpClient.post(getActivity(), Constant.CUTE_URL, params, mRequestCallBack);
    }

    // 数据
    private void setData(OthersUser othersUser) {

        ImageLoader.getInstance().displayImage(othersUser.getPic(),
                img_user_touxiang,
                DisplayImageOptionsUtils.buildDefaultOptionsUserface());

        txt_user_name.setText(othersUser.getName());
        // A sex value of 0 shows the man string; any other value shows the women string.
        if (othersUser.getSex() == 0) {
            txt_user_sex.setText(getString(R.string.man));
        } else {
            txt_user_sex.setText(getString(R.string.women));
        }
        String province,city;
        
        // Splits the address on spaces into province and city. Example: "Hebei Baoding" shows as
        // "Hebei•Baoding", "Hebei" with no space shows as "Hebei• ", and words after the second
        // are dropped.
        if (othersUser.getAddress().contains(" ")) {
            String[] arrays = othersUser.getAddress().split(" ");
            if(arrays.length>=2){
            	province = arrays[0];
            	city = arrays[1];
            }else if(arrays.length==1){
            	province = arrays[0];
            	city = " ";
            }else{
            	// split drops trailing empty strings, so an address made only of spaces gives an
            	// empty array and is shown unchanged as the province.
            	province = othersUser.getAddress();
            	city =" ";
            }
        } else {
        	province = othersUser.getAddress();
        	city =" ";
        }
        
        txt_user_address.setText(province+"•"+city);
        txt_my_introduce.setText(othersUser.getRemark());
        // Concatenating with an empty string turns the counts into text for display.
        txt_my_fans_num.setText(othersUser.getFanscount() + "");
        txt_my_focus_num.setText(othersUser.getAttentioncount() + "");
        // A null or empty like count is shown as 0.
        if (TextUtils.isEmpty(othersUser.getLikecount())) {
            txt_my_praise_num.setText("0");
        } else {
            txt_my_praise_num.setText(othersUser.getLikecount());
        }
    }

    private void personalCenterPic() {

        User user = SessionManager.getInstance().getUser();
        if (user == null) {
            return;
        }

        RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
        params.put("act", "PersonCenter");
        params.put("memberid", user.getId());
        // Both cursors at 0 fetch the newest page; page size 5 matches the size check below.
        params.put("since_id", 0);
        params.put("max_id", 0);
        params.put("pagesize", 5);

        RequestCallBack mRequestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JsonUtils response) {
                listView.onRefreshComplete();
                // Entries are cleared before the code is checked, so a non-success reply leaves
                // mPCList empty and notData then shows the placeholder.
                mPCList.clear();
                if (response.getCode().equalsIgnoreCase("success")) {
                    ArrayList<PersonalCenter> list = (ArrayList<PersonalCenter>) response
                            .getEntityList("timelist", new PersonalCenter());
                    if (list != null && list.size() >= 0) {
                        mPCList.addAll(list);
                        adapter.setList(mPCList);
                        adapter.notifyDataSetChanged();
                        // Example: 5 entries back means another page may exist, so pull up is
                        // enabled; 4 or fewer turns it off.
                        if (list.size() < 5) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else if (response.getCode().equalsIgnoreCase("empty")
                        || response.getCode().equalsIgnoreCase("error")) {
                    // An empty or error reply turns pull-up off; any other non-success code leaves
                    // the mode unchanged.
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                notData();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString, Throwable throwable) {
                // On failure only the indicator stops; entries and mode stay as they were.
                listView.onRefreshComplete();
            }
        };
        mHttpClient.post(getActivity(), Constant.CUTE_URL, params, mRequestCallBack);
    }

    private void loadingPersonalCenterPic() {
        User user = SessionManager.getInstance().getUser();
        if (user == null) {
            return;
        }

        // Nothing is requested when no entries are loaded or when the last entry has no pictures,
        // since the cursor comes from that entry's last picture.
        if (mPCList != null && mPCList.size() > 0) {

            mPCPlist = mPCList.get(mPCList.size() - 1).getPiclist();
            if (mPCPlist != null && mPCPlist.size() > 0) {

                // Example: if the last entry's pictures end with id 812, max_id is 812 and the
                // server is asked for the page that follows it.
                max_id = mPCPlist.get(mPCPlist.size() - 1).getId();

                RequestParams params = RequestParamsUtils.buildRequestParams(getActivity());
                params.put("act", "PersonCenter");
                params.put("memberid", user.getId());
                params.put("since_id", 0);
                params.put("max_id", max_id);
                params.put("pagesize", 5);

                RequestCallBack mRequestCallBack = new RequestCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JsonUtils response) {
                        listView.onRefreshComplete();

                        if (response.getCode().equalsIgnoreCase("success")) {
                            ArrayList<PersonalCenter> list = (ArrayList<PersonalCenter>) response
                                    .getEntityList("timelist", new PersonalCenter());
                            if (list != null && list.size() >= 0) {
                                // New entries are appended after the existing ones rather than
                                // replacing them, so the list grows page by page.
                                mPCList.addAll(list);
                                adapter.setList(mPCList);
                                adapter.notifyDataSetChanged();
                                if (list.size() < 5) {
                                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                            } else {
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        } else if (response.getCode().equalsIgnoreCase("empty")
                                || response.getCode().equalsIgnoreCase("error")) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        notData();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        listView.onRefreshComplete();
                    }
                };
                mHttpClient.post(getActivity(), Constant.CUTE_URL, params, mRequestCallBack);
            }
        }
    }

    private void checkShowGuide() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // Defaults to false, so the guide opens until the flag has been stored as true below.
        boolean guide3 = sharedPreferences.getBoolean("guide3", false);

        if (!guide3) {
            Intent intent = new Intent(getActivity(),
                    Guide3Activity.class);
            startActivity(intent);
            // Zero animation resources make the switch to the guide screen happen with no
            // transition.
            getActivity().overridePendingTransition(0, 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("guide3", true);
            // commit writes the flag synchronously, so the next view creation already sees it and
            // skips the guide.
            editor.commit();
        }

    }
}
