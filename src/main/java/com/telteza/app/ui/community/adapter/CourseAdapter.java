/*
 * Shows photo entries as rows of item_course_layout, each with an image, a delete button and a
 * caption limited to 50 characters. Captions flow back into the PhotoItem objects. Each row's
 * EditText carries its current list position as its tag, and the one TextWatcher built for that
 * row reads the tag to pick the item to update. Image and delete taps go to the CourseItemListner
 * given to the constructor.
 */
package com.telteza.app.ui.community.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.telteza.app.R;
import com.telteza.app.ui.camera.model.PhotoItem;
import com.telteza.app.ui.community.listener.CourseItemListner;

import java.util.ArrayList;

public class CourseAdapter extends BaseAdapter {

	/**
	 * The listener must not be null, since the click handlers in getView call it directly.
	 */
	public CourseAdapter(Context context,CourseItemListner listner) {
		mContext = context;
		courseItemListner=listner;
		mList = new ArrayList<PhotoItem>();
	}

	Context mContext;
	CourseItemListner courseItemListner;

	/**
	 * Keeps the caller's list by reference, so captions written by the watcher land in that same
	 * list; null is ignored.
	 */
	public void setList(ArrayList<PhotoItem> list) {
		if (list != null) {
			mList = list;
		}
	}

	ArrayList<PhotoItem> mList;

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PhotoItem item = mList.get(position);
		final ViewHolder viewHolder;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_course_layout, null);
			viewHolder.courseImage = (ImageView) convertView
					.findViewById(R.id.course_image);
			viewHolder.imgDelete = (ImageView) convertView
					.findViewById(R.id.img_delete);
			viewHolder.courseEdit=(EditText)convertView.findViewById(R.id.course_edit);
			viewHolder.courseEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
			// The watcher is added once per inflated row and stays with it. A recycled row keeps
			// its watcher and only gets a new tag.
			viewHolder.courseEdit.addTextChangedListener(new MyTextWatcher(viewHolder));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// the edit box's tag tracks which list item the recycled row shows
		viewHolder.courseEdit.setTag(position);
		// Setting the text fires the row's watcher. Because the tag was changed first, the
		// onTextChanged call that follows stores this item's own caption back into it.
		viewHolder.courseEdit.setText(item.getImageContent());
		
		if (TextUtils.isEmpty(item.getImageUri())) {
			viewHolder.imgDelete.setVisibility(View.GONE);
		} else {
			viewHolder.imgDelete.setVisibility(View.VISIBLE);
		}
		
		if(!TextUtils.isEmpty(item.getImageUri())){
			ImageLoader.getInstance().displayImage(
					"file://" + item.getImageUri(), viewHolder.courseImage,
					DisplayImageOptionsUtils.buildVoteImageOptions());
		}else {
			if(item.getBitmap()!=null){
				viewHolder.courseImage.setImageBitmap(item.getBitmap());
			}else{
				viewHolder.courseImage.setImageResource(R.drawable.add_photo);
			}
			
		}
		
		viewHolder.courseImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				courseItemListner.onClickCourseImage(position, item);
			}
		});

		viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				courseItemListner.onClickDeleteImage(position, item);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView courseImage;
		ImageView imgDelete;
		EditText courseEdit;
	}
	
	/**
	 * The watcher holds the holder rather than a position, so it always reads the row's current
	 * tag.
	 */
	private class MyTextWatcher implements TextWatcher{
		private ViewHolder  mHolder;

		public MyTextWatcher(ViewHolder holder) {
			super();
			this.mHolder = holder;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
			int position=(Integer)mHolder.courseEdit.getTag();
			// Empty old text is skipped here; onTextChanged then stores the new text, even when
			// empty. The size check skips a tag that points past the end after the list shrinks.
			if (s.length() > 0&&position<mList.size()) {
				PhotoItem tempPhotoItem=mList.get(position);
				tempPhotoItem.setImageContent(s.toString());
	            }
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Stores the text on every change, including a cleared field, which the length checks
			// in the other two callbacks skip.
			int position=(Integer)mHolder.courseEdit.getTag();
			if (position<mList.size()) {
				PhotoItem tempPhotoItem=mList.get(position);
				tempPhotoItem.setImageContent(s.toString());
	            }
		}

		@Override
		public void afterTextChanged(Editable s) {
			int position=(Integer)mHolder.courseEdit.getTag();
			if (s.length() > 0&&position<mList.size()) {
				PhotoItem tempPhotoItem=mList.get(position);
				tempPhotoItem.setImageContent(s.toString());
	            }
					
		}
		
	}
}
