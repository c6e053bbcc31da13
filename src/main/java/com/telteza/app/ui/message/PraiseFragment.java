/*
 * Inflates R.layout.fragment_praise once and returns that same view on every onCreateView call,
 * first removing it from any earlier parent; initView and onResume add nothing further.
 */
package com.telteza.app.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telteza.app.R;
import com.telteza.app.ui.ParentFragment;

public class PraiseFragment extends ParentFragment {
	private View mContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContainer == null) {
			mContainer = inflater.inflate(R.layout.fragment_praise, container,
					false);
			initView();
		} else {
			ViewGroup parent = (ViewGroup) mContainer.getParent();
			if (parent != null) {
				parent.removeView(mContainer);
			}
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
