/*
 * Shows one hot label: the label name in the title bar, a banner image with a remark above, and a
 * ViewPager whose two pages, latest and hottest, are switched either by swiping or by two radio
 * buttons. onCreate reads the name, id, picture and remark from the launching intent, then
 * initView builds the tabs and pager and initTop fills the header. When a picture extra is present
 * the banner and remark come straight from the extras; otherwise getRemark asks the server for
 * them by label id. The radio listener and the page listener each update the other side so tab and
 * page stay in step.
 */
package com.telteza.app.ui.home.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.project.utils.StringUtils;
import com.telteza.app.R;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.home.adapter.HotLabelViewPagerAdapter;

import org.apache.http.Header;
import org.json.JSONObject;

public class HotLabelDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    @InjectView(R.id.activity_name)
    ImageView activityPic;
    @InjectView(R.id.activity_remark)
    TextView activityRemark;
    private HotLabelViewPagerAdapter adapter;
    private ImageView back_img;
    private ImageView img_dongtai_xian, img_guanzhu_xian;
    /**
     * lablePic doubles as the switch in initTop: non-null means the header is filled from extras,
     * null means it is fetched.
     */
    private String lablePic, lableRemark;
    private RadioButton radioButton0, radioButton1;
    private RadioGroup radioGroup;
    private TextView txt_title_home_center;
    private ViewPager viewPager;
    public static final String LABLE_PIC = "LABLE_PIC";
    public static final String LABLE_REMARK = "LABLE_REMARK";
    public static final String LABLE_NAME = "lablename";
    public static final String LABLE_ID = "lableid";


    private String lablename;

    /**
     * Label id sent as label_id in getRemark; 0 when the launching intent has no such extra.
     */
    private int lableid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_label);
        // Views must be injected before initView, because initTop writes to activityPic and
        // activityRemark.
        ButterKnife.inject(this);
        lablename = getIntent().getStringExtra(LABLE_NAME);
        lableid = getIntent().getIntExtra(LABLE_ID, 0);
        lablePic = getIntent().getStringExtra(LABLE_PIC);
        lableRemark = getIntent().getStringExtra(LABLE_REMARK);
        // Extras are read first since initView passes lablename to the adapter and initTop tests
        // lablePic.
        initView();
    }

    private void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioButton0 = (RadioButton) findViewById(R.id.radioButton0);
        radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
        radioButton0.setText(getString(R.string.zt_latest));
        radioButton1.setText(getString(R.string.zt_hottest));
        radioButton0.getPaint().setFakeBoldText(true);
        radioButton1.getPaint().setFakeBoldText(false);
        radioGroup.setOnCheckedChangeListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps pages within two positions of the current one attached, so switching between the
        // two tabs does not tear down the other page.
        viewPager.setOffscreenPageLimit(2);
        adapter = new HotLabelViewPagerAdapter(getSupportFragmentManager(), this, lablename);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);


        img_guanzhu_xian = (ImageView) findViewById(R.id.img_guanzhu_xian);
        img_dongtai_xian = (ImageView) findViewById(R.id.img_dongtai_xian);

        initTop();
    }


    private void initTop() {
        txt_title_home_center = (TextView) findViewById(R.id.txt_title_home_center);
        txt_title_home_center.setVisibility(View.VISIBLE);
        txt_title_home_center.setText(lablename);

        if (lablePic != null) {
            activityPic.setVisibility(View.VISIBLE);
            activityRemark.setVisibility(View.VISIBLE);
            // Banner and remark both come from the extras here; a null remark leaves the text view
            // empty.
            ImageLoader.getInstance().displayImage(lablePic, activityPic, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
            activityRemark.setText(lableRemark);
        } else {
            // No picture extra: both views stay in their layout state until the getRemark response
            // arrives.
            getRemark();
        }

        back_img = (ImageView) findViewById(R.id.img_title_home_left);
        back_img.setVisibility(View.VISIBLE);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch bolds and colours the chosen tab, dims the other, moves the pager and shows
        // that tab's underline image. Swipes reach here through onPageSelected checking the
        // button, so tab and page agree whichever moved first.
        if (checkedId == R.id.radioButton0) {
            radioButton0.setTextColor(getResources().getColor(R.color.text_light_pin));
            radioButton1.setTextColor(getResources().getColor(R.color.text_light_pin_no));
            radioButton0.getPaint().setFakeBoldText(true);
            radioButton1.getPaint().setFakeBoldText(false);
            viewPager.setCurrentItem(0);


            img_guanzhu_xian.setVisibility(View.VISIBLE);
            img_dongtai_xian.setVisibility(View.GONE);


        } else if (checkedId == R.id.radioButton1) {
            radioButton0.setTextColor(getResources().getColor(R.color.text_light_pin_no));
            radioButton1.setTextColor(getResources().getColor(R.color.text_light_pin));
            radioButton0.getPaint().setFakeBoldText(false);
            radioButton1.getPaint().setFakeBoldText(true);
            viewPager.setCurrentItem(1);


            img_guanzhu_xian.setVisibility(View.GONE);
            img_dongtai_xian.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions other than 0 and 1 leave the buttons as they are.
        switch (position) {
            case 0:
                radioButton0.setChecked(true);
                radioButton1.setChecked(false);
                break;
            case 1:
                radioButton1.setChecked(true);
                radioButton0.setChecked(false);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Posts act=label with the label id to ACTIVITY_URL; the reply's data field is a JSON string
     * holding bannerurl and remark.
     */
    private void getRemark() {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("act", "label");
        params.put("label_id", lableid);

        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils data) {
                boolean isSuccess = data.getCode().equals("success");
                try {
                    if (isSuccess) {
                        // A malformed data string or a missing key throws JSONException, caught
                        // below and only printed, leaving the rest of the header unset.
                        JSONObject jo = new JSONObject(data.getString("data"));

                        // An empty bannerurl hides both views; for example a reply with bannerurl
                        // "" shows no header even when remark has text.
                        if (!StringUtils.isEmpty(jo.getString("bannerurl"))) {
                            activityPic.setVisibility(View.VISIBLE);
                            activityRemark.setVisibility(View.VISIBLE);

                        } else {
                            activityPic.setVisibility(View.GONE);
                            activityRemark.setVisibility(View.GONE);
                        }
                        // The image load and remark text run in both branches, so a hidden header
                        // still receives them.
                        ImageLoader.getInstance().displayImage(jo.getString("bannerurl"), activityPic, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
                        activityRemark.setText(jo.getString("remark"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                // Only a lost connection produces a toast; other failures leave the header
                // untouched and silent.
                if (!isConnect(getApplication())) {
                    APPUtils.showToast(getApplication(), getString(R.string.zt_not_network));
                }
            }

        };
        mHttpClient.post(this, Constant.ACTIVITY_URL, params, callBack);
    }
}
