/*
 * Shows a three-page swipeable guide with a dot indicator and sends the user on to registration or
 * phone login. onCreate inflates the layout and builds the pager; login opens the login screen for
 * a result, and onActivityResult closes this screen when the returned result code matches
 * ON_ACTIVITY_REQUEST_CODE_FOR_LOGIN.
 */
package com.telteza.app.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telteza.app.R;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.adapter.GuideViewPagerAdapter;
import com.telteza.app.ui.account.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class LoginOrRegisterActivity extends BaseActivity {


    private static final String TAG = "LoginOrRegisterActivity";
    public static final String INTENT_FROM_ACTIVITY_KEY = "intent_from_activity_key";
    public static final int INTENT_FROM_ACTIVITY_PUBLISH = 1;
    public static final int INTENT_FROM_ACTIVITY_MAIN = 2;
    /**
     * A value of -1 means no origin was given; onNewIntent overwrites it from the relaunch
     * intent's extra, again -1 when the extra is absent.
     */
    private int mCurrentIntentFromActivityValue = -1;
    private ViewPager guideViewPager;
    private CirclePageIndicator indicator;
    private GuideViewPagerAdapter mGuideAdapter;
    private ArrayList<View> mList = null;

    /**
     * Passed as the request code in login; onActivityResult compares the result code against this
     * same value.
     */
    public static final int ON_ACTIVITY_REQUEST_CODE_FOR_LOGIN = 0x21;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_or_register);

        initView();
    }

    private void initView() {
        // The order of this list is the page order in the pager: guide1, then guide2, then guide3.
        mList = new ArrayList<>();
        View guide1 = View.inflate(getApplicationContext(), R.layout.guide1, null);
        mList.add(guide1);
        View guide2 = View.inflate(getApplicationContext(), R.layout.guide2, null);
        mList.add(guide2);
        View guide3 = View.inflate(getApplicationContext(), R.layout.guide3, null);
        mList.add(guide3);

        guideViewPager = (ViewPager) findViewById(R.id.topViewPager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        mGuideAdapter = new GuideViewPagerAdapter(mList);
        guideViewPager.setAdapter(mGuideAdapter);
        guideViewPager.setSelected(true);

        // The indicator is attached only after the adapter is set, so it can read the page count.
        indicator.setViewPager(guideViewPager);
    }

    /**
     * Starts registration without asking for a result, so this screen stays in the back stack
     * behind it.
     */
    public void register(View view) {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);

    }

    public void login(View view) {
        Intent intent = new Intent(this, PhoneLoginActivity.class);
        startActivityForResult(intent, ON_ACTIVITY_REQUEST_CODE_FOR_LOGIN);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch reads resultCode rather than requestCode: only a result code equal to 0x21
        // finishes this screen, and any other code, including a cancel, leaves it open.
        switch (resultCode) {
            case ON_ACTIVITY_REQUEST_CODE_FOR_LOGIN:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mCurrentIntentFromActivityValue = intent.getIntExtra(INTENT_FROM_ACTIVITY_KEY, -1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
