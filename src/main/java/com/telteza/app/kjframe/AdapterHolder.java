package com.telteza.app.kjframe;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * View holder of one KJAdapter row: it keeps the inflated row, caches the views looked up by id,
 * and offers setters for the row's text and image views.
 */
public class AdapterHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private AdapterHolder(ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * Reuses the holder of a recycled row, or inflates a new row.
	 */
	public static AdapterHolder get(View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new AdapterHolder(parent, layoutId);
		}
		return (AdapterHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public AdapterHolder setText(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	/**
	 * Shows the TextView when visible is true, otherwise removes it from the layout.
	 */
	public AdapterHolder setTextViewVisibility(int viewId, boolean visible) {
		TextView view = getView(viewId);
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public AdapterHolder setImageByUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		ImageLoader.getInstance().displayImage(url, view);
		return this;
	}
}
