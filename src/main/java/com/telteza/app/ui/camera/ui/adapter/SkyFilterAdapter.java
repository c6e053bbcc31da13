package com.telteza.app.ui.camera.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.telteza.app.R;
import com.telteza.app.ui.camera.util.OnItemClickListener;

import java.util.List;

public class SkyFilterAdapter extends RecyclerView.Adapter<SkyFilterAdapter.FilterHolder> {

	/**
	 * Filter names. Their size sets the item count, and each index also selects the preview in
	 * drawableIDs.
	 */
	private List<String> items;
	/**
	 * Read only during binding, so a listener set later reaches only the cells bound after that.
	 */
	private OnItemClickListener onItemClickListener;
	
	/**
	 * Preview drawables ordered to match the filter names, 22 entries. For example, position 0
	 * shows filter_original and position 3 shows filter_i_hefe.
	 */
	public static final int[] drawableIDs=new int[]{
		R.drawable.filter_original, R.drawable.filter_i_amaro, R.drawable.filter_i_earlybird,
        R.drawable.filter_i_hefe, R.drawable.filter_i_hudson, R.drawable.filter_i_lordkelvin,//5
        R.drawable.filter_i_nashville, R.drawable.filter_i_lomo,R.drawable.filter_i_toaster,R.drawable.filter_i_valencia,
        R.drawable.filter_tone_curve,
        R.drawable.filter_contrast, R.drawable.filter_i_1977,
        R.drawable.filter_i_brannan, R.drawable.filter_i_sierra,
        R.drawable.filter_i_sutro, R.drawable.filter_lookup_amatorka, R.drawable.filter_i_walden, R.drawable.filter_i_xproii,
        R.drawable.filter_i_inkwell, R.drawable.filter_sepia, R.drawable.filter_vignette};
	
	/**
	 * The list is kept by reference, so changes to it show up after the caller notifies the
	 * adapter.
	 */
	public SkyFilterAdapter(List<String> items){
		this.items = items;
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	@Override
	public FilterHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Inflated with attachToRoot false because RecyclerView attaches the cell itself.
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hlist, viewGroup, false);
		return new FilterHolder(v);
	}

	@Override
	public void onBindViewHolder(FilterHolder filterHolder, final int position) {

		filterHolder.filterName.setText(items.get(position));
		// Visibility is set on every bind so that a recycled holder always shows its name.
		filterHolder.filterName.setVisibility(View.VISIBLE);
        try{
        	ImageLoader.getInstance().displayImage("drawable://" +  drawableIDs[position], filterHolder.filterImg, DisplayImageOptionsUtils.buildDefaultOptions());
        	
        }catch(Exception e){
		}
        // The position is captured as a final value, so a click reports the index this holder had
        // when it was bound.
        if (onItemClickListener != null) {
			filterHolder.filterImg.setOnClickListener(new View.OnClickListener() {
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
	 * Caches the preview image and the name text found in item_hlist, so binding does no view
	 * lookups.
	 */
	public static class FilterHolder extends RecyclerView.ViewHolder {
		private ImageView filterImg;
		private TextView filterName;
		
		public FilterHolder(View itemView) {
			super(itemView);
			filterImg = (ImageView) itemView.findViewById(R.id.imageview);
			filterName = (TextView) itemView.findViewById(R.id.tv_name);
		}
	}
}
