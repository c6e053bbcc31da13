/*
 * Shows photos in square cells sized from Constant.PHOTO_WIDTH. Each image is loaded from a local
 * file, using the edited path when one exists and the original path otherwise. A background view
 * is shown only behind the cell whose position equals the value returned by the
 * OnItemClickPosition callback. That value is asked for on every bind, so the callback must be set
 * before binding, and the owner must refresh cells after the selection changes to move the
 * highlight. Image taps are forwarded with the bound position.
 */
package com.telteza.app.ui.camera.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.StringUtils;
import com.telteza.app.R;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.camera.model.PhotoItem;
import com.telteza.app.ui.camera.util.OnItemClickListener;

import java.util.List;

public class SkyPhotoAdapter extends RecyclerView.Adapter<SkyPhotoAdapter.PhotoHolder> {
	
	private List<PhotoItem> items;
	private OnItemClickListener onItemClickListener;
	/**
	 * Overwritten on every bind, so it only holds the value from the latest query.
	 */
	private int clickPosition;
    /**
     * Supplies the selected position. It is dereferenced on every bind, so it must be set first.
     */
    OnItemClickPosition onItemClickPosition;
	
	public SkyPhotoAdapter(List<PhotoItem> items){
		this.items = items;
	}

    /**
     * Returns the item at that index of the backing list; an index outside the list throws.
     */
    public PhotoItem getPhotoItem(int position) {
        return items.get(position);
    }

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

    public void setOnItemClickPosition(OnItemClickPosition onItemClickPosition) {
        this.onItemClickPosition = onItemClickPosition;
    }

    @Override
	public PhotoHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_new_photo, viewGroup, false);
		return new PhotoHolder(v);
	}

	@Override
	public void onBindViewHolder(PhotoHolder photoHolder, final int position) {
		PhotoItem photoItem = items.get(position);

        // The image frame is 4 pixels smaller than the background. For example, a PHOTO_WIDTH of
        // 200 gives a 196 by 196 image over a 200 by 200 viewbk, leaving room for the highlight to
        // show around it.
        photoHolder.relativ_img.getLayoutParams().width= Constant.PHOTO_WIDTH -4;
        photoHolder.relativ_img.getLayoutParams().height= Constant.PHOTO_WIDTH -4;

        photoHolder.viewbk.getLayoutParams().width= Constant.PHOTO_WIDTH;
        photoHolder.viewbk.getLayoutParams().height= Constant.PHOTO_WIDTH;

		if(StringUtils.isNotEmpty(photoItem.getEndImagePath())){
			ImageLoader.getInstance().displayImage("file://"+photoItem.getEndImagePath(), photoHolder.photoImg, DisplayImageOptionsUtils.buildDefaultOptionsUserface());

		}else{
			ImageLoader.getInstance().displayImage("file://"+photoItem.getImageUri(), photoHolder.photoImg, DisplayImageOptionsUtils.buildDefaultOptionsUserface());

		}

        //点击颜色背景处理
        clickPosition = onItemClickPosition.getItemClickPosition();
        // The non-matching branch sets GONE, so a recycled holder does not keep an old highlight.
        if(position == clickPosition){
            photoHolder.viewbk.setVisibility(View.VISIBLE);
        }else{
            photoHolder.viewbk.setVisibility(View.GONE);
        }

		// The position is captured at bind time and passed to the listener on click.
		if (onItemClickListener != null) {
			photoHolder.photoImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListener.onItemClick(v, position);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Holds the photo image, the highlight background and the frame whose size is set during
	 * binding.
	 */
	public static class PhotoHolder extends RecyclerView.ViewHolder {
		private ImageView photoImg;
        private View viewbk;
        private RelativeLayout relativ_img;
		
		public PhotoHolder(View itemView) {
			super(itemView);
			photoImg = (ImageView) itemView.findViewById(R.id.photoImage);
            viewbk = (View) itemView.findViewById(R.id.view_bk);
            relativ_img = (RelativeLayout) itemView.findViewById(R.id.relativ_img);

		}
	}

    /**
     * Lets the owner keep the current selection and hand it to the adapter on demand.
     */
    public interface OnItemClickPosition{
        int getItemClickPosition();
    }
}
