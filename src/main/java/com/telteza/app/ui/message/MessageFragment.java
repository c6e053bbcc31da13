/*
 * Hosts two message pages in a ViewPager under a two-button RadioGroup and keeps the two in step.
 * Checking a button restyles both buttons, moves the pager and swaps which underline image is
 * shown. Swiping to a page checks the matching button, which runs that same handler again. The
 * inflated view is kept in mContainer, so the pages and adapter are built once per fragment
 * instance.
 */
package com.telteza.app.ui.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telteza.app.R;
import com.telteza.app.ui.message.adapter.MessageViewPagerAdapter;

public class MessageFragment extends Fragment implements
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    /**
     * Built on the first onCreateView call and reused afterwards.
     */
    private View mContainer;
    private RadioGroup radioGroup;
    private ImageView img_guanzhu_xian, img_dongtai_xian;
    private ViewPager viewPager;
    private RadioButton radioButton0, radioButton1;
    private MessageViewPagerAdapter adapter;
    private TextView txt_title_home_center;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A reused view may still be attached to the parent from an earlier call; it is detached
        // first because a view can have only one parent.
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.fragment_message, container,
                    false);
            initView();
        } else if (mContainer.getParent() != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        return mContainer;
    }

    private void initView() {
        radioGroup = (RadioGroup) mContainer.findViewById(R.id.radioGroup);
        radioButton0 = (RadioButton) mContainer.findViewById(R.id.radioButton0);
        radioButton1 = (RadioButton) mContainer.findViewById(R.id.radioButton1);
        // The first button starts in bold to match the pager, which opens on page 0.
        radioButton0.getPaint().setFakeBoldText(true);
        radioButton1.getPaint().setFakeBoldText(false);
        radioGroup.setOnCheckedChangeListener(this);
        img_guanzhu_xian = (ImageView) mContainer
                .findViewById(R.id.img_guanzhu_xian);
        img_dongtai_xian = (ImageView) mContainer
                .findViewById(R.id.img_dongtai_xian);
        viewPager = (ViewPager) mContainer.findViewById(R.id.viewPager);
        // Keeps up to two pages on each side of the current one alive, which covers both pages
        // here.
        viewPager.setOffscreenPageLimit(2);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        adapter = new MessageViewPagerAdapter(getChildFragmentManager(),
                getActivity());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        initTop();
    }

    /**
     * 初始化中间部分布局
     */
    private void initTop() {
        txt_title_home_center = (TextView) mContainer
                .findViewById(R.id.txt_title_home_center);
        txt_title_home_center.setText(getString(R.string.title_dynamic));
        txt_title_home_center.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id changes nothing.
        if (checkedId == R.id.radioButton0) {
            radioButton0.setTextColor(getResources().getColor(
                    R.color.text_light_pin));
            radioButton1.setTextColor(getResources().getColor(
                    R.color.text_light_pin_no));
            radioButton0.getPaint().setFakeBoldText(true);
            radioButton1.getPaint().setFakeBoldText(false);
            // When this runs from onPageSelected, the pager is already on this page, so it stays
            // where it is.
            viewPager.setCurrentItem(0);
            img_guanzhu_xian.setVisibility(View.VISIBLE);
            img_dongtai_xian.setVisibility(View.GONE);

        } else if (checkedId == R.id.radioButton1) {
            radioButton0.setTextColor(getResources().getColor(
                    R.color.text_light_pin_no));
            radioButton1.setTextColor(getResources().getColor(
                    R.color.text_light_pin));
            radioButton0.getPaint().setFakeBoldText(false);
            radioButton1.getPaint().setFakeBoldText(true);
            viewPager.setCurrentItem(1);
            img_guanzhu_xian.setVisibility(View.GONE);
            img_dongtai_xian.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Only pages 0 and 1 map to a button; any other index is ignored.
        switch (arg0) {
            case 0:
                radioButton0.setChecked(true);
                radioButton1.setChecked(false);
                break;
            case 1:
                radioButton1.setChecked(true);
                radioButton0.setChecked(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
