/*
 * A two-tab screen that keeps a RadioGroup and a ViewPager of child fragments in step, plus a
 * button for adding a community. Checking a radio button moves the pager and restyles the tabs in
 * onCheckedChanged. Swiping calls onPageSelected, which checks the matching button, and that in
 * turn fires onCheckedChanged to apply the same styling. The add button opens ChTypeFlowActivity
 * only for a logged-in session and otherwise sends the user to login.
 */
package com.telteza.app.ui.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.account.LoginManager;
import com.telteza.app.ui.community.activity.ChTypeFlowActivity;
import com.telteza.app.ui.community.adapter.ChatViewPagerAdapter;

/**
 * 大V号带tab
 */
public class SkyChatFragment extends BaseFragment implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	// 控件
	private RadioGroup radioGroup;
	/**
	 * radioButton0 drives pager page 0 and radioButton1 drives page 1.
	 */
	private RadioButton radioButton0;
	private RadioButton radioButton1;
	/**
	 * Indicator images under the tabs. onCheckedChanged shows exactly one of them.
	 */
	private ImageView img_guanzhu_xian;
	private ImageView img_dongtai_xian;
	private RelativeLayout fragment_home_header;
	private ImageView btnComAdd;
	private ViewPager viewPager;
	ChatViewPagerAdapter adapter;
	private View mContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused. On later calls it is detached from its old parent
		// first, if it still has one (a tab switch has already removed it), since a View can
		// have only one parent.
		if (mContainer == null) {
			mContainer = inflater.inflate(R.layout.fragment_home, container,
					false);
			initView();
		} else if (mContainer.getParent() != null) {
			((ViewGroup) mContainer.getParent()).removeView(mContainer);
		}
		return mContainer;
	}

	private void initView() {
		// Fragment当中的getSupportFragmentManager就需要改为getChildFragmentManager
		radioGroup = (RadioGroup) mContainer.findViewById(R.id.radioGroup);
		radioButton0 = (RadioButton) mContainer.findViewById(R.id.radioButton0);
		radioButton1 = (RadioButton) mContainer.findViewById(R.id.radioButton1);
		radioButton0.setText(getActivity().getString(R.string.guangchang));
		radioButton1.setText(getActivity().getString(R.string.classify));
		// The starting bold state marks the first tab, matching page 0.
		radioButton0.getPaint().setFakeBoldText(true);
		radioButton1.getPaint().setFakeBoldText(false);
		radioGroup.setOnCheckedChangeListener(this);
		viewPager = (ViewPager) mContainer.findViewById(R.id.viewPager);
		// With two pages, a limit of 1 keeps both page fragments created while either is shown.
		viewPager.setOffscreenPageLimit(1);
		adapter = new ChatViewPagerAdapter(getChildFragmentManager(),
				getActivity());
		viewPager.setAdapter(adapter);

		// Swipes reach onPageSelected, which keeps the radio buttons in step with the pager.
		viewPager.setOnPageChangeListener(this);
		img_guanzhu_xian = (ImageView) mContainer
				.findViewById(R.id.img_guanzhu_xian);
		img_dongtai_xian = (ImageView) mContainer
				.findViewById(R.id.img_dongtai_xian);
		fragment_home_header = (RelativeLayout) mContainer
				.findViewById(R.id.fragment_home_header);
		btnComAdd = (ImageView) mContainer.findViewById(R.id.btnComAdd);
		fragment_home_header.setBackgroundColor(getResources().getColor(
				R.color.white));
		btnComAdd.setVisibility(View.VISIBLE);
		btnComAdd.setImageResource(R.drawable.add_community);
		btnComAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a login the user is sent to the login screen, and return skips opening
				// ChTypeFlowActivity.
				if (!SessionManager.getInstance().isLogin()) {
					LoginManager.getInst().jumpToLogin(getActivity());
					return;
				}
				Intent intent = new Intent(getActivity(),
						ChTypeFlowActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch sets colours, bold text, the pager page and the indicator for its tab. Any
		// other id changes nothing.
		if (checkedId == R.id.radioButton0) {
			radioButton0.setTextColor(getResources().getColor(
					R.color.zt_login_butcolor));
			radioButton1.setTextColor(getResources().getColor(
					R.color.zt_my_txt_colo1));
			radioButton0.getPaint().setFakeBoldText(true);
			radioButton1.getPaint().setFakeBoldText(false);
			// When this runs because of onPageSelected, the pager is already on this page.
			viewPager.setCurrentItem(0);
			img_guanzhu_xian.setVisibility(View.VISIBLE);
			img_dongtai_xian.setVisibility(View.GONE);
		} else if (checkedId == R.id.radioButton1) {
			radioButton0.setTextColor(getResources().getColor(
					R.color.zt_my_txt_colo1));
			radioButton1.setTextColor(getResources().getColor(
					R.color.zt_login_butcolor));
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
		// Checking a button fires onCheckedChanged, which does the restyling. Positions other than
		// 0 and 1 are ignored.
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

	/**
	 * Only onPageSelected is needed for syncing the tabs, so the scroll callbacks stay empty.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
