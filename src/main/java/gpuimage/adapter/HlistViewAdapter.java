/*
 * Backs a horizontal list of EditPhotoEntity rows for FilterActivity. setList swaps in the whole
 * list and records whether the rows are filters or stickers. getView reads that type twice: once
 * to pick the image source, and once to pick which of FilterActivity's two selected positions gets
 * highlighted. The adapter keeps no selection of its own, so rows only change colour when the list
 * is redrawn after FilterActivity changes a position.
 */
package gpuimage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.telteza.app.R;
import com.telteza.app.entity.EditPhotoEntity;

import java.util.ArrayList;

import gpuimage.ui.FilterActivity;

/**
 * The strip under FilterActivity's photo: filters (thumbnail drawable and name) or downloaded
 * stickers (thumbnail URL and name). The entry FilterActivity has chosen is shown in the app
 * colour.
 */
public class HlistViewAdapter extends BaseAdapter {

    /**
     * Typed as FilterActivity rather than Context because getView reads its selectedFilterPosition
     * and selectedStickPosition fields directly.
     */
    private final FilterActivity mContext;
    /**
     * Starts empty, so getCount returns 0 before the first setList.
     */
    private ArrayList<EditPhotoEntity> mList = new ArrayList<EditPhotoEntity>();
    private int mType = FilterActivity.TYPE_FILTER;

    public HlistViewAdapter(FilterActivity context) {
        mContext = context;
    }

    /**
     * @param type FilterActivity.TYPE_FILTER or FilterActivity.TYPE_STICKERS
     */
    public void setList(ArrayList<EditPhotoEntity> list, int type) {
        // The caller's list is kept by reference, not copied, so later changes to it show up on
        // the next redraw.
        mList = list;
        mType = type;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public EditPhotoEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated and its two views are looked up once. The
        // ViewHolder stored as the tag then lets reused rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hlist, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.imageview);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EditPhotoEntity entity = mList.get(position);
        holder.name.setText(entity.getName());
        // Filters carry a bundled drawable id, while stickers carry a thumbnail URL that
        // ImageLoader fetches into the same ImageView.
        if (mType == FilterActivity.TYPE_FILTER) {
            holder.image.setImageResource(entity.getDrawableId());
        } else {
            ImageLoader.getInstance().displayImage(entity.getThumailUrl(), holder.image,
                    DisplayImageOptionsUtils.buildSticksOptions());
        }
        // With the filter strip and selectedFilterPosition 2, row 2 gets app_base_color and every
        // other row gets white. The colour is set on every bind, so a recycled row does not keep
        // an earlier highlight.
        int selected = mType == FilterActivity.TYPE_FILTER ? mContext.selectedFilterPosition
                : mContext.selectedStickPosition;
        holder.name.setTextColor(mContext.getResources().getColor(
                position == selected ? R.color.app_base_color : R.color.white));
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
    }
}
