/*
 * Inflates the praise layout once and reuses it on later onCreateView calls, detaching it from any
 * previous parent first. initView and onResume add nothing beyond the base behavior.
 */
package com.telteza.app.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telteza.app.R;
import com.telteza.app.ui.BaseFragment;

public class MsgPraiseFragment extends BaseFragment {

    private View mContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.fragment_praise, container,
                    false);
            initView();
        } else if (mContainer.getParent() != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        return mContainer;
    }

    private void initView() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
