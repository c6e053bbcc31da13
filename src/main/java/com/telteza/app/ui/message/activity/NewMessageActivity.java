/*
 * Shows a two-page pager filled by MessageViewPagerAdapter, with two radio buttons acting as tabs
 * and a back image that closes the screen. onCreate sets the layout, binds the fields through
 * ButterKnife and only then calls initView, which depends on those bound fields. Tab and page are
 * kept in step both ways: checking a button moves the pager in onCheckedChanged, and swiping
 * checks the matching button in onPageSelected, which in turn reaches onCheckedChanged for the
 * styling.
 */
package com.telteza.app.ui.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telteza.app.R;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.message.adapter.MessageViewPagerAdapter;

public class NewMessageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    @InjectView(R.id.viewPager)ViewPager viewPager;
    @InjectView(R.id.radioGroup)RadioGroup radioGroup;
    @InjectView(R.id.radioButton0)RadioButton radioButton0;
    @InjectView(R.id.radioButton1)RadioButton radioButton1;
    @InjectView(R.id.img_guanzhu_xian)ImageView img_guanzhu_xian;
    @InjectView(R.id.img_dongtai_xian)ImageView img_dongtai_xian;
    @InjectView(R.id.left_image_title)ImageView left_image_title;

    MessageViewPagerAdapter adapter;

    /**
     * 启动到指定的Activity
     */
    public static void openNewMessage(Activity activity) {
        // Starts the screen from the given activity with no extras, so nothing else configures it.
        Intent mIntent = new Intent(activity, NewMessageActivity.class);
        activity.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home);
        // Must follow setContentView, because inject looks the ids up in the content view just
        // set.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        radioButton0.setText(getString(R.string.shaiwa));
        radioButton1.setText(getString(R.string.chat));
        // Only the bold state is set here; text colours and the two images stay as the layout
        // defines them until the first check change.
        radioButton0.getPaint().setFakeBoldText(true);
        radioButton1.getPaint().setFakeBoldText(false);
        radioGroup.setOnCheckedChangeListener(this);
        left_image_title.setImageResource(R.drawable.fanhui_photo);
        left_image_title.setVisibility(View.VISIBLE);

        adapter = new MessageViewPagerAdapter(getSupportFragmentManager(),this);
        // Keeps one page on each side of the current one alive, which with two pages holds both.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }


    @OnClick(R.id.left_image_title)
    void leftClick(){
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch makes the checked button bold in zt_login_butcolor and the other plain in
        // zt_my_txt_colo1, shows only that button's image (img_guanzhu_xian for 0,
        // img_dongtai_xian for 1) and moves the pager to index 0 or 1; any other id changes
        // nothing.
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
        // Positions other than 0 and 1 are ignored; checking a button here leads back to
        // onCheckedChanged, which applies the colours and images.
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
}
