/*
 * Lists stickers for selection. The first slot is always a synthetic "mall" entry shown with a
 * fixed shop drawable, followed by the ChartletItems passed to setChartletList, whose thumbnails
 * are loaded through Universal Image Loader. Real stickers therefore sit one position after their
 * index in the caller's list. Clicks report the adapter position, and getStickerItem lets the
 * caller tell the mall entry, via isMall, from a sticker.
 */
package com.telteza.app.ui.camera.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.entity.ChartletItem;
import com.telteza.app.ui.camera.util.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SkyStickerAdapter extends RecyclerView.Adapter<SkyStickerAdapter.StickerHolder> {
	
	private List<ChartletItem> items;
	private OnItemClickListener onItemClickListener;
	
	/**
	 * Starts empty, so the count stays 0 until setChartletList is called.
	 */
	public SkyStickerAdapter(){
		items = new ArrayList<ChartletItem>();
	}
	
	/**
	 * Replaces all content. A list of 3 gives 4 items: the mall entry at 0 and the list at 1 to 3.
	 * It does not notify the RecyclerView, so the caller must refresh it.
	 */
	public void setChartletList(List<ChartletItem> list){
		items.clear();
		ChartletItem mallItem = new ChartletItem();
		mallItem.setIsMall(true);
		items.add(mallItem);
		items.addAll(list);
	}
	
	public ChartletItem getStickerItem(int position) {
		return items.get(position);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	@Override
	public StickerHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hlist, viewGroup, false);
		return new StickerHolder(v);
	}

	@Override
	public void onBindViewHolder(StickerHolder stickerHolder, final int position) {
		ChartletItem chartletItem = items.get(position);
		// The mall entry uses a bundled drawable instead of a URI.
		if(chartletItem.isMall()){
			stickerHolder.stickerImg.setImageDrawable(ClientApp.getApp().getResources().getDrawable(R.drawable.sticker_shop));
		}else{
			stickerHolder.stickerImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The value of getThumbnail2 is used directly as the image URI.
			ImageLoader.getInstance().displayImage(chartletItem.getThumbnail2(), stickerHolder.stickerImg, DisplayImageOptionsUtils.buildSticksOptions());
		}

		// The position is captured at bind time, so index 0 means the mall entry.
		if (onItemClickListener != null) {
			stickerHolder.stickerImg.setOnClickListener(new View.OnClickListener() {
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
	 * Caches the single image view from item_hlist.
	 */
	public static class StickerHolder extends RecyclerView.ViewHolder {
		private ImageView stickerImg;
		
		public StickerHolder(View itemView) {
			super(itemView);
			stickerImg = (ImageView) itemView.findViewById(R.id.imageview);
		}
	}
	
}
