/*
 * Shows a list of pictures for either a label or an activity, chosen from intent extras that
 * onCreate reads. initView builds a header with two tab buttons, a banner and a remark, attaches
 * it to the pull-to-refresh list, and then loads the first page. Pull-down and tab changes call
 * getPicByLable, which replaces mList with the first page of up to 21 items. Pull-up calls
 * picByLableNew, which appends the page after the last item's id. Both send the current model and
 * pick the activity or label endpoint by intentType, and the adapter shows the shared mList.
 */
package com.telteza.app.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.BBRequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.project.utils.StringUtils;
import com.telteza.app.R;
import com.telteza.app.desginview.CommonTitleBar;
import com.telteza.app.desginview.GSFrameLayout4Loading;
import com.telteza.app.entity.ActivityItem;
import com.telteza.app.entity.OthersUserPhoto;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.home.adapter.RecommendedClassificationAdapter;
import com.telteza.app.ui.profile.listener.ProfileItemInteractionListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class SkyHotDetailActivity extends BaseActivity implements ProfileItemInteractionListener {

    /**
     * These are the extra keys for the label name, id, banner picture, remark, request type and an
     * ActivityItem, and onCreate reads all six.
     */
    public static final String LABLE_NAME = "lablename";
    public static final String LABLE_ID = "lableid";
    public static final String LABLE_PIC = "LABLE_PIC";
    public static final String LABLE_REMARK = "LABLE_REMARK";
    public static final String LABLE_TYPE = "LABLE_TYPE";
    public static final String ACTIVITY_OBJ = "ACTIVITY_OBJ";

    @InjectView(R.id.title_layout)
    CommonTitleBar titleBar;
    @InjectView(R.id.latel_gridView)
    PullToRefreshListView label_gridView;
    @InjectView(R.id.feedload)
    GSFrameLayout4Loading loadLayout;

    /**
     * lablename is sent as the label parameter and used as the title. In activity mode initView
     * overwrites it with the activity's name.
     */
    private String lablename;
    private String mLablename;
    private int lableid;
    private String lablePic;
    private String lableRemark;

    private ImageView activityPic;
    private TextView activityRemark, gift_price, gift_name;
    private RelativeLayout relat_activity;
    private RadioButton radioButton0, radioButton1;
    private ImageView img_guanzhu_xian, img_dongtai_xian;
    /**
     * This is the one list behind the adapter. First-page loads clear and refill it, pull-up loads
     * append to it, and its last item supplies the next max_id.
     */
    private ArrayList<PicList> mList = new ArrayList<PicList>();
    private RecommendedClassificationAdapter adapter;
    /**
     * The value is sent as the model parameter of both list requests. The tab listener changes it
     * before reloading.
     */
    private int model = 2;//2、radioButton0 1、radioButton1
    private int intentType = 0;
    ActivityItem activityItem = null;
    private View header;
    /**
     * This is the paging cursor for pull-up loads. It stays 0 until a pull-up runs with a
     * non-empty mList, and it keeps its last value if mList is empty at that time.
     */
    private int max_id;
    private RadioGroup radioGroup;

    /**
     * Checking a tab recolors both buttons and shows only that tab's underline image. It then sets
     * model and reloads from the first page, so the list restarts under the new model.
     */
    RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup paramRadioGroup,
                                     int paramInt) {
            if (paramInt == R.id.radioButton0) {
                radioButton0.setTextColor(getResources().getColor(R.color.text_light_pin));
                radioButton1.setTextColor(getResources().getColor(R.color.text_light_pin_no));
                img_guanzhu_xian.setVisibility(View.VISIBLE);
                img_dongtai_xian.setVisibility(View.GONE);
                model = 2;
                // model has to be set before this call, because getPicByLable reads it when it
                // builds the request.
                getPicByLable(lablename);
            } else if (paramInt == R.id.radioButton1) {
                radioButton0.setTextColor(getResources().getColor(R.color.text_light_pin_no));
                radioButton1.setTextColor(getResources().getColor(R.color.text_light_pin));
                img_guanzhu_xian.setVisibility(View.GONE);
                img_dongtai_xian.setVisibility(View.VISIBLE);
                model = 1;
                getPicByLable(lablename);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sky_hot_label);
        // Injection needs the layout set first so the ids resolve, and it must run before
        // initView, which uses the injected fields.
        ButterKnife.inject(this);
        // The extras are read before initView because it chooses the activity or label layout from
        // activityItem and lablePic. lableid and intentType default to 0 when absent.
        lablename = getIntent().getStringExtra(LABLE_NAME);
        lableid = getIntent().getIntExtra(LABLE_ID, 0);
        lablePic = getIntent().getStringExtra(LABLE_PIC);
        lableRemark = getIntent().getStringExtra(LABLE_REMARK);
        intentType = getIntent().getIntExtra(LABLE_TYPE, 0);
        activityItem = (ActivityItem) getIntent().getSerializableExtra(ACTIVITY_OBJ);
        initView();
    }

    private void initView() {
        loadLayout.showLoadingView();
        // The header is inflated without a parent and is attached to the list only as a header
        // view.
        header = getLayoutInflater().inflate(R.layout.view_hot_label_header, null);
        radioGroup = (RadioGroup) header.findViewById(R.id.radioGroup);
        radioButton0 = (RadioButton) header.findViewById(R.id.radioButton0);
        radioButton1 = (RadioButton) header.findViewById(R.id.radioButton1);
        radioButton0.setText(getString(R.string.zt_latest));
        radioButton1.setText(getString(R.string.zt_hottest));
        radioGroup.setOnCheckedChangeListener(listener);

        activityPic = (ImageView) header.findViewById(R.id.activity_name);
        activityRemark = (TextView) header.findViewById(R.id.activity_remark);
        relat_activity = (RelativeLayout) header.findViewById(R.id.relat_activity);
        gift_price = (TextView) header.findViewById(R.id.gift_price);
        gift_name = (TextView) header.findViewById(R.id.gift_name);
        img_guanzhu_xian = (ImageView) header.findViewById(R.id.img_guanzhu_xian);
        img_dongtai_xian = (ImageView) header.findViewById(R.id.img_dongtai_xian);

        // The header is added before setAdapter, the order that older ListView versions require
        // for header views.
        label_gridView.getRefreshableView().addHeaderView(header);
        label_gridView.getRefreshableView().setDividerHeight(0);
        // The activity passes itself as the listener, so picture taps come back to
        // onClickNewsImageView.
        adapter = new RecommendedClassificationAdapter(this, this);
        label_gridView.setAdapter(adapter);
        // Pull-down reloads the first page and pull-up fetches the next one. Which directions are
        // enabled is set later by the request callbacks through setMode.
        label_gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPicByLable(lablename);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                picByLableNew(lablename);
            }
        });
        titleBar.setLeftBtnOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An ActivityItem takes precedence over the label extras. Its name replaces lablename, so
        // this request and every later list request send the activity name as the label.
        if (activityItem != null) {
            //活动
            activityRemark.setVisibility(View.GONE);
            activityPic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(activityItem.getPic_url(),
                    activityPic, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
            relat_activity.setVisibility(View.VISIBLE);
            lablename = activityItem.getName();
            gift_name.setTextColor(getResources().getColor(R.color.zt_login_butcolor));
            gift_name.setText(activityItem.getName());
            titleBar.setTitleTxt(activityItem.getName());
        } else {
            //推荐标签
            if (lablePic != null) {
                // With a banner passed in, the remark is shown only when it is non-empty. Without
                // a banner, getRemark fetches both by lableid instead.
                activityPic.setVisibility(View.VISIBLE);
                activityRemark.setText(lableRemark);
                activityRemark.setVisibility(StringUtils.isEmpty(lableRemark)?View.GONE:View.VISIBLE);
                ImageLoader.getInstance().displayImage(lablePic, activityPic, DisplayImageOptionsUtils
                        .buildDefaultOptionsUserface());
            } else {
                getRemark();
            }
            titleBar.setTitleTxt(lablename);
        }
        // The first page loads in both branches, after lablename may have been replaced. Its
        // callback hides the loading view shown at the start of initView.
        getPicByLable(lablename);
    }

    /**
     * 显示活动参加人数
     */
    private void getCommentList(int maxid) {
        // Asks for at most 7 comments of the activity, but only join_num from data is used. It
        // reads activityItem's id, which is safe here only because the sole caller runs it when
        // activityItem is set.
        RequestParams params = new BBRequestParams();
        params.put("aid", activityItem.getId());
        params.put("max_id", maxid);
        params.put("since_id", 0);
        params.put("pagesize", 7);
        RequestCallBack callBack = new RequestCallBack() {

            @Override
            public void onSuccess(int statusCode, Header[] header, final JsonUtils res) {
                if (res.getCode().equalsIgnoreCase("200")) {
                    JSONObject jobj = res.getJSONObject("data");
                    String join_num = jobj.optString("join_num");
                    // optString gives an empty string for a missing key, so a missing or zero
                    // count leaves the text unchanged. For example, "12" is placed into the
                    // participant text.
                    if (!join_num.equals("0") && !join_num.equals("")) {
                        gift_price.setText("已有" + join_num + "人参加");
                    }
                }
            }

            // A failure leaves the participant text as it was.
            @Override
            public void onFailure(int statusCode, Header[] header, String msg, Throwable error) {

            }
        };
        mHttpClient.get(this, Constant.ACTIVITY_COMMENT_URL_V300, params, callBack);

    }

    /**
     * Builds the first-page request with since_id and max_id at 0, a page size of 21 and the
     * current model. It sends activityid when intentType is 5250 and label otherwise.
     */
    private void getPicByLable(final String lablename) {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("act", "GetPicByLable");
        if (intentType == 5250) {
            params.put("activityid", lableid);
        } else {
            params.put("label", lablename);
        }
        params.put("since_id", 0);
        params.put("max_id", 0);
        params.put("pagesize", 21);
        params.put("model", model);
        RequestCallBack callBack = new RequestCallBack() {

            @Override
            public void onSuccess(int statusCode, Header[] header, final JsonUtils res) {
                // The refresh indicator and the loading view are ended first, whatever code the
                // response carries.
                label_gridView.onRefreshComplete();
                loadLayout.hideLoadingView();
                if (res.getCode().equalsIgnoreCase("200")) {
                    if (activityItem != null) {
                        // The participant count is fetched only on a 200 response and only in
                        // activity mode.
                        getCommentList(0);
                    }
                    ArrayList<PicList> arrayList = (ArrayList) res.getEntityList("data", new
                            PicList());
                    // Any non-null result replaces the contents of mList, so an empty page clears
                    // the list on screen.
                    if (arrayList != null && arrayList.size() >= 0) {
                        mList.clear();
                        mList.addAll(arrayList);
                        adapter.setList(mList);
                        adapter.notifyDataSetChanged();
                        // Fewer than 21 items means there is no further page, so only pull-down
                        // stays on. For example, 15 items give PULL_FROM_START, while 21 give BOTH
                        // and enable pull-up.
                        if (arrayList.size() < 21) {
                            label_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            label_gridView.setMode(PullToRefreshBase.Mode.BOTH);
                        }

                    } else {
                        label_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                } else {
                    // A non-200 code keeps the current list but turns pull-up off.
                    label_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] header, String msg, Throwable error) {
                // Failure ends the refresh and hides the loading view. The list and mode stay as
                // they were.
                label_gridView.onRefreshComplete();
                loadLayout.hideLoadingView();
            }
        };
        // The endpoint is chosen by the same intentType test as the parameters, so activityid goes
        // to the activity URL and label goes to the label URL.
        if (intentType == 5250) {
            mHttpClient.get(this, Constant.PIC_ACTIVITY_URL_V300, params, callBack);
        } else {
            mHttpClient.get(this, Constant.PIC_LABEL_URL_V300, params, callBack);
        }

    }

    private void picByLableNew(final String lablename) {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        // The cursor comes from the last item's listId. If the last listId is 4812, this request
        // sends max_id 4812.
        if (mList != null && mList.size() > 0) {
            max_id = mList.get(mList.size() - 1).getListId();
        }
        params.put("act", "GetPicByLable");
        if (intentType == 5250) {
            params.put("activityid", lableid);

        } else {
            params.put("label", lablename);
        }
        params.put("since_id", 0);
        params.put("max_id", max_id);
        params.put("pagesize", 21);
        params.put("model", model);

        RequestCallBack callBack = new RequestCallBack() {

            @Override
            public void onSuccess(int statusCode, Header[] header, final JsonUtils res) {
                // The loading view is not touched here. Pull-up is only enabled after a successful
                // first-page load, and that load has already hidden it.
                label_gridView.onRefreshComplete();
                if (res.getCode().equalsIgnoreCase("200")) {
                    ArrayList<PicList> arrayList = (ArrayList) res.getEntityList("data", new
                            PicList());
                    if (arrayList != null && arrayList.size() >= 0) {
                        // New items are appended without checking for duplicates, and the same
                        // 21-item rule then decides whether pull-up stays on.
                        mList.addAll(arrayList);
                        adapter.setList(mList);
                        adapter.notifyDataSetChanged();
                        if (arrayList.size() < 21) {
                            label_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            label_gridView.setMode(PullToRefreshBase.Mode.BOTH);
                        }

                    } else {
                        label_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                } else {
                    label_gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] header, String msg, Throwable error) {
                // A failure only ends the refresh indicator. The mode and list stay unchanged, so
                // the user can pull up again.
                label_gridView.onRefreshComplete();
            }
        };
        if (intentType == 5250) {
            mHttpClient.get(this, Constant.PIC_ACTIVITY_URL_V300, params, callBack);
        } else {
            mHttpClient.get(this, Constant.PIC_LABEL_URL_V300, params, callBack);
        }

    }

    @Override
    public void onClickImageView(OthersUserPhoto othersUserPhoto) {

    }

    @Override
    public void onClickNewsImageView(PicList othersUserPhoto) {
        // Opens the detail screen for the picture id taken from the tapped item's picture object.
        photoDetail(othersUserPhoto.getPictureObj().getPicId());
    }

    private void photoDetail(int picid) {
        Intent intent = new Intent(this, PhotoDetailActivity.class);
        // PhotoDetailActivity receives the id under the "PhotoDetail" extra.
        intent.putExtra("PhotoDetail", picid);
        startActivity(intent);
    }

    /**
     * Fetches the banner and remark by lableid when no banner came in the extras. Unlike the list
     * requests, success here is the code "success" rather than "200".
     */
    private void getRemark() {
        String url = Constant.ACTIVITY_URL;
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("act", "label");
        params.put("label_id", lableid);
        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] header, JsonUtils res) {
                if (res.getCode().equals("success")) {
                    try {
                        JSONObject jsonObject = new JSONObject(res.getString("data"));
                        // A non-empty bannerurl shows the banner, and shows the remark only if it
                        // is non-empty. An empty bannerurl hides both. The image load and the
                        // remark text still run in either case.
                        if (!StringUtils.isEmpty(jsonObject.getString("bannerurl"))) {
                            activityPic.setVisibility(View.VISIBLE);
                            activityRemark.setVisibility(StringUtils.isEmpty(jsonObject.getString
                                    ("remark"))?View.GONE:View.VISIBLE);
                        } else {
                            activityPic.setVisibility(View.GONE);
                            activityRemark.setVisibility(View.GONE);
                        }
                        ImageLoader.getInstance().displayImage(jsonObject.getString("bannerurl"), activityPic,
                                DisplayImageOptionsUtils.buildDefaultOptionsUserface());
                        activityRemark.setText(jsonObject.getString("remark"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] header, String msg, Throwable error) {

                {
                    // Only a missing network produces a toast, and every other failure is silent.
                    if (!isConnect(getApplication())) {
                        APPUtils.showToast(getApplication(), getString(R.string.zt_not_network));
                    }
                }
            }
        };

        mHttpClient.get(this, url, params, callBack);
    }
}
