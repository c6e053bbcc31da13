/*
 * A full-screen dialog shows three option rows that slide in from the top, and it reports the tag
 * type the user picks to an OnChooseTagTypeListener. Each click first records a type in the shared
 * type field and then calls dismiss(), which hands that value to the listener before the dialog
 * closes. onClick then clears the listener, so onDestroy does not report the same choice a second
 * time. The listener has to be set with setOnChooseTagTypeListener before the user taps anything,
 * or no choice is delivered.
 */
package com.project.customview;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.project.utils.DensityUtils;
import com.telteza.app.R;
import com.telteza.app.ui.imagehandler.listener.OnChooseTagTypeListener;

public class AddTagDialogFragment extends DialogFragment implements
		View.OnClickListener {

	private View mContainer;
	private LinearLayout ll_parent, rootview, linearlayout1, linearlayout2,
			linearlayout3;
	private OnChooseTagTypeListener mListener;

	/**
	 * The values below are the ones passed to onChooseType; TAG_TYPE_NONE is reported when the
	 * outer area is tapped or when nothing was picked.
	 */
	public static final int TAG_TYPE_NONE = 0;

	public static final int TAG_TYPE_DEFAULT = 1;

	public static final int TAG_TYPE_DIDIAN = 2;

	public static final int TAG_TYPE_REN = 3;
	/**
	 * Starts at TAG_TYPE_NONE, so a dialog that closes before any click reports 0.
	 */
	private int type = TAG_TYPE_NONE;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Uses a no-title full-screen theme, so the dialog covers the whole window.
		setStyle(DialogFragment.STYLE_NORMAL,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// getDialog() returns null when the fragment is not shown as a dialog, so the window is
		// touched only when one exists.
		if (getDialog() != null) {
			getDialog().getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		}

		mContainer = inflater.inflate(R.layout.fragment_dialog_addtag,
				container, false);

		initView();

		return mContainer;
	}

	private void initView() {

		ll_parent = (LinearLayout) mContainer.findViewById(R.id.ll_parent);

		// Sets ll_parent's height in pixels to the device width, e.g. 1080 px tall on a
		// 1080-px-wide screen.
		int mWidth = DensityUtils.deviceWidthPX(getActivity());

		ViewGroup.LayoutParams params = ll_parent.getLayoutParams();
		params.height = mWidth;

		ll_parent.invalidate();

		rootview = (LinearLayout) mContainer.findViewById(R.id.rootview);
		linearlayout1 = (LinearLayout) mContainer
				.findViewById(R.id.linearlayout1);
		linearlayout2 = (LinearLayout) mContainer
				.findViewById(R.id.linearlayout2);
		linearlayout3 = (LinearLayout) mContainer
				.findViewById(R.id.linearlayout3);

		// Each row gets its own Animation instance, so the three slide-ins run independently of
		// each other.
		Animation slide_in_from_top1 = AnimationUtils.loadAnimation(
				getActivity(), R.anim.slide_in_from_top);
		Animation slide_in_from_top2 = AnimationUtils.loadAnimation(
				getActivity(), R.anim.slide_in_from_top);
		Animation slide_in_from_top3 = AnimationUtils.loadAnimation(
				getActivity(), R.anim.slide_in_from_top);

		linearlayout1.startAnimation(slide_in_from_top1);
		linearlayout2.startAnimation(slide_in_from_top2);
		linearlayout3.startAnimation(slide_in_from_top3);

		// rootview has no case in onClick, so tapping it closes the dialog but leaves type as it
		// was.
		rootview.setOnClickListener(this);
		ll_parent.setOnClickListener(this);
		linearlayout1.setOnClickListener(this);
		linearlayout2.setOnClickListener(this);
		linearlayout3.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_parent:

			type = TAG_TYPE_NONE;
			break;

		case R.id.linearlayout1:
			type = TAG_TYPE_DEFAULT;
			break;

		case R.id.linearlayout2:
			type = TAG_TYPE_DIDIAN;
			break;

		case R.id.linearlayout3:
			type = TAG_TYPE_REN;
			break;

		default:
			break;
		}

		// dismiss() reports type before closing; the listener is cleared only afterwards, or the
		// report would never be sent.
		dismiss();
		mListener = null;

	}

	@Override
	public void dismiss() {

		// With no listener, the choice is dropped and the dialog just closes.
		if (mListener != null) {
			mListener.onChooseType(type);
		}
		super.dismiss();
	}

	@Override
	public void onDestroy() {

		// Reports the choice when the dialog goes away without passing through dismiss() and the
		// listener is still set, but not when it is only being recreated for a configuration
		// change.
		if (mListener != null
				&& (getActivity() == null || !getActivity()
						.isChangingConfigurations())) {
			mListener.onChooseType(type);
		}
		super.onDestroy();
	}

	public void setOnChooseTagTypeListener(OnChooseTagTypeListener listener) {

		mListener = listener;
	}

}
