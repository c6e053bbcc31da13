/*
 * Serves two fragments and their titles to a ViewPager through FragmentPagerAdapter. Each page
 * fragment is created on the first getItem call for its position and kept in a field, so later
 * calls for that position return the same instance. Titles come from the TITLES string resources
 * by position.
 */
package com.telteza.app.ui.message.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telteza.app.R;
import com.telteza.app.ui.BaseFragment;
import com.telteza.app.ui.message.MsgFollowingFragment;
import com.telteza.app.ui.message.fragment.MessageChatFragment;

/**
 * The two pages of the friends' activity screen, in the order of TITLES: what the followed users
 * did with photos at position 0, their community posts at position 1.
 */
public class MessageViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Both the page count and the page titles come from this array, so it must stay in step with
     * the cases in getItem.
     */
    private static final int[] TITLES = new int[]{R.string.shaiwa, R.string.chat};
    private Context mContext;

    public MessageViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // Titles are resolved through the application context, so the adapter keeps no reference
        // to the Activity that was passed in.
        this.mContext = context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int i) {
        BaseFragment fragment = null;
        switch (i) {
            case 0:
                if (followingFragment == null) {
                    followingFragment = new MsgFollowingFragment();
                }
                fragment = followingFragment;
                break;
            case 1:
                if (chatFragment == null) {
                    chatFragment = new MessageChatFragment();
                }
                fragment = chatFragment;
                break;
            // Positions other than 0 and 1 return null. getCount keeps the pager within those two.
            default:
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(TITLES[position]);
    }

    private MsgFollowingFragment followingFragment;
    private MessageChatFragment chatFragment;

}
