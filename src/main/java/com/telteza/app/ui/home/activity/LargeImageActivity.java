/*
 * Shows a swipeable, full-screen gallery of images given as a list of URL strings, opening at a
 * chosen position. laucher packs the index and the list into an Intent and starts this screen for
 * a result; onCreate reads them back, binds the views and sets a pager adapter that builds one
 * zoomable PhotoView per URL. Tapping a photo closes the screen with no transition animation.
 */
package com.telteza.app.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.HackyViewPager;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.telteza.app.R;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.account.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LargeImageActivity extends BaseActivity {

	public static String KEY_INDEX = "key_index";
	public static final String KEY_LIST = "key_list";
	public static int KEY_INTENT_RESULT_LARGE_IMAGE = 1110;
	@InjectView(R.id.indicator)
	CirclePageIndicator indicator;
	@InjectView(R.id.view_pager)
	HackyViewPager viewPager;
	private ArrayList<String> mlist = new ArrayList<String>();

	/**
	 * Starts the gallery with request code KEY_INTENT_RESULT_LARGE_IMAGE, which the caller can
	 * match in its onActivityResult.
	 */
	public static void laucher(Activity activity, int index, ArrayList<String> list) {
		Intent login = new Intent(activity, LargeImageActivity.class);
		login.putExtra(KEY_INDEX, index);
		login.putExtra(KEY_LIST, list);
		activity.startActivityForResult(login, KEY_INTENT_RESULT_LARGE_IMAGE);
	}

	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		index = getIntent().getIntExtra(KEY_INDEX, 0);
		mlist = getIntent().getStringArrayListExtra(KEY_LIST);
		setContentView(R.layout.activity_large_image);
		// Injection has to follow setContentView, because the views are looked up in the inflated
		// layout; until then both fields are null.
		ButterKnife.inject(this);
		viewPager.setAdapter(new SamplePagerAdapter());
		indicator.setViewPager(viewPager);
		// Jumps to the requested page; for example, index 2 opens the third URL in the list.
		viewPager.setCurrentItem(index);

	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count is the size of the list read from the Intent.
			return mlist.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {

			PhotoView photoView = new PhotoView(container.getContext());
			try {
				// The synchronous load comes first so that its bitmap can shape the display
				// options. On the main thread it may throw NetworkOnMainThreadException, which the
				// catch below swallows.
				Bitmap mLoadedImage = ImageLoader.getInstance().loadImageSync(mlist.get(position).trim());
				if (mLoadedImage != null) {
					ImageLoader.getInstance().displayImage(TextUtils.isEmpty(mlist.get(position)) ? "" : mlist.get(position).trim(), photoView,
							DisplayImageOptionsUtils.lookImageMaxOptions(mLoadedImage));
				} else {
					ImageLoader.getInstance().displayImage(TextUtils.isEmpty(mlist.get(position)) ? "" : mlist.get(position).trim(), photoView, DisplayImageOptionsUtils.buildDefaultOptions());
				}
			} catch (NetworkOnMainThreadException e) {
				// ignored: the page is shown without an image
			}
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

				@Override
				public void onPhotoTap(View view, float x, float y) {
					// A tap anywhere on the photo closes the gallery.
					finish();
				}
			});
			// Now just add PhotoView to ViewPager and return it
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the PhotoView itself as the page key, so an identity check
			// is enough here.
			return view == object;
		}

	}

}
