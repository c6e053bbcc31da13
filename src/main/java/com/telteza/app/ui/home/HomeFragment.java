/*
 * Hosts a two-tab home screen in which a radio group and a ViewPager are kept in step, plus a
 * camera button and a guide icon. Checking a radio button restyles both tabs and moves the pager.
 * Swiping checks the matching button, which runs the same restyle path. The guide icon's
 * visibility depends on the current user's id and on guide progress saved in default preferences.
 * It is rechecked on start and whenever a matching String or User event arrives through EventBus.
 */
package com.telteza.app.ui.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.HomeGuide;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.camera.CameraManager;
import com.telteza.app.ui.camera.util.EffectUtil;
import com.telteza.app.ui.home.activity.HomeGuideActivity;
import com.telteza.app.ui.home.adapter.HomeViewPagerAdapter;

import de.greenrobot.event.EventBus;

public class HomeFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    /**
     * Root view inflated once and reused across onCreateView calls, so initView runs only the
     * first time.
     */
    private View mContainer;
    private RadioGroup radioGroup;
    private RadioButton radioButton0, radioButton1;
    private ViewPager viewPager;
    private HomeViewPagerAdapter adapter;
    private ImageView img_guanzhu_xian, img_dongtai_xian, btnComAdd, left_image_title;
    /**
     * Cached session user, replaced by non-null User events. A null user hides the guide icon.
     */
    User user = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.fragment_home, container, false);
            initView();
        } else if (mContainer.getParent() != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        return mContainer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the exact string "LoginCute_NO.1" triggers a recheck. Other strings are ignored.
     */
    public void onEventMainThread(String msg) {
        if (msg.equals("LoginCute_NO.1")) {
            isVisibility();
        }
    }

    /**
     * Null users are ignored, so the cached user survives.
     */
    public void onEventMainThread(User u) {
        if (u != null) {
            user = u;
            isVisibility();
        }
    }

    private void initView() {
        radioGroup = (RadioGroup) mContainer.findViewById(R.id.radioGroup);
        radioButton0 = (RadioButton) mContainer.findViewById(R.id.radioButton0);
        radioButton1 = (RadioButton) mContainer.findViewById(R.id.radioButton1);
        radioButton0.setText(getActivity().getString(R.string.feed));
        radioButton1.setText(getActivity().getString(R.string.zt_latest));
        // Initial styling matches tab 0 as the selected tab.
        radioButton0.getPaint().setFakeBoldText(true);
        radioButton1.getPaint().setFakeBoldText(false);
        radioGroup.setOnCheckedChangeListener(this);
        viewPager = (ViewPager) mContainer.findViewById(R.id.viewPager);
        // With a limit of 1, the page next to the current one is kept alive, which covers both
        // pages here.
        viewPager.setOffscreenPageLimit(1);
        adapter = new HomeViewPagerAdapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        img_guanzhu_xian = (ImageView) mContainer.findViewById(R.id.img_guanzhu_xian);
        img_dongtai_xian = (ImageView) mContainer.findViewById(R.id.img_dongtai_xian);
        btnComAdd = (ImageView) mContainer.findViewById(R.id.btnComAdd);
        left_image_title = (ImageView) mContainer.findViewById(R.id.left_image_title);
        btnComAdd.setVisibility(View.VISIBLE);
        btnComAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newCamera(v);
            }
        });
        user = SessionManager.getInstance().getUser();
        isVisibility();
    }

    //检测登陆
    private void isVisibility() {
        // A null user hides the icon, and an id above 55600 shows it and loads guide data. An id
        // from 1 to 55600 hides it, and an id of 0 or below shows it and loads data. For example,
        // id 55601 shows the icon and id 55600 hides it.
        if (user == null) {
            left_image_title.setVisibility(View.GONE);
        } else if (user.getUserId() > 0) {
            if (user.getUserId() > 55600) {
                left_image_title.setVisibility(View.VISIBLE);
                getNewData();
            } else {
                left_image_title.setVisibility(View.GONE);
            }
        } else {
            left_image_title.setVisibility(View.VISIBLE);
            getNewData();
        }
    }

    //获取新的数据
    private void getNewData() {
        left_image_title.setImageResource(R.drawable.home_guide_on);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The preference key uses the id from SessionManager, not the cached user field.
        String strData = sharedPreferences.getString("HOME_GUIDE_" + SessionManager.getInstance().getUser().getUserId(), "");
        // With no saved progress, the icon stays visible.
        if (TextUtils.isEmpty(strData)) {
            left_image_title.setVisibility(View.VISIBLE);
        } else {
            Gson gson = new Gson();
            HomeGuide jsonGuide = gson.fromJson(strData, HomeGuide.class);
            // The icon is hidden only when all three counts reach their thresholds. For example,
            // counts of 10, 1 and 24 keep it visible.
            if (jsonGuide.getChatNum() >= 10 && jsonGuide.getShaiNum() >= 1 && jsonGuide.getPariseNum() >= 25) {
                left_image_title.setVisibility(View.GONE);
            } else {
                left_image_title.setVisibility(View.VISIBLE);
            }
        }
        left_image_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide opens for the cached user's id at click time.
                HomeGuideActivity.openHomeGuide(getActivity(), user.getUserId(), true, 0);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch shows the underline image of the selected tab and hides the other.
        if (checkedId == R.id.radioButton0) {
            radioButton0.setTextColor(getResources().getColor(R.color.zt_login_butcolor));
            radioButton1.setTextColor(getResources().getColor(R.color.zt_my_txt_colo1));
            radioButton0.getPaint().setFakeBoldText(true);
            radioButton1.getPaint().setFakeBoldText(false);
            viewPager.setCurrentItem(0);
            img_guanzhu_xian.setVisibility(View.VISIBLE);
            img_dongtai_xian.setVisibility(View.GONE);
        } else if (checkedId == R.id.radioButton1) {
            radioButton0.setTextColor(getResources().getColor(R.color.zt_my_txt_colo1));
            radioButton1.setTextColor(getResources().getColor(R.color.zt_login_butcolor));
            radioButton0.getPaint().setFakeBoldText(false);
            radioButton1.getPaint().setFakeBoldText(true);
            viewPager.setCurrentItem(1);
            img_guanzhu_xian.setVisibility(View.GONE);
            img_dongtai_xian.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // setChecked fires onCheckedChanged, which restyles the tabs and calls setCurrentItem on
        // the page already shown.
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
     * The launch point is the button's horizontal centre at its top edge in screen coordinates.
     * When v is null, it stays at (0,0).
     */
    private void newCamera(View v) {
        int[] startingLocation = new int[2];
        if (v != null) {
            // The shared photo item list is emptied before a new camera session starts.
            EffectUtil.getInst().getPhotoItemList().clear();
            v.getLocationOnScreen(startingLocation);
            startingLocation[0] += v.getWidth() / 2;
        }
        CameraManager.getInst().startCameraFromLocation(startingLocation, getActivity(), 0);
    }

}
