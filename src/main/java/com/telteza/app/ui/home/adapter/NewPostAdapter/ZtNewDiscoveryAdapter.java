/*
 * Binds activity items to rows of a discovery list, showing each item's image, name, category
 * label and formatted update time. Rows reuse their views through a ViewHolder kept as the tag,
 * and only the first row shows the title strip. setList keeps the current list when given null or
 * an empty list, so an adapter once filled cannot be emptied through it.
 */
package com.telteza.app.ui.home.adapter.NewPostAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.TimeUtils;
import com.telteza.app.R;
import com.telteza.app.entity.ActivityItem;

import java.util.ArrayList;

public class ZtNewDiscoveryAdapter  extends BaseAdapter{

    Context mContext;
    ArrayList<ActivityItem> mList;

    public ZtNewDiscoveryAdapter(Context context){
        mContext = context;
        mList = new ArrayList<ActivityItem>();
    }

    /**
     * A null or empty list is ignored and the old items stay; otherwise the given list is kept by
     * reference, with no notifyDataSetChanged call.
     */
    public void setList(ArrayList<ActivityItem> list){
        if(list != null && list.size() > 0)
           mList = list;
    }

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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The item is read before the view is set up, so the position must lie within the current
        // list.
        ActivityItem item  = mList.get(position);
        // Only a new row inflates and looks up views; a recycled row reuses the holder from its
        // tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.discovery_item, null);
            viewHolder.disImage = (ImageView) convertView.findViewById(R.id.dis_image);
            viewHolder.txtBottom1 = (TextView) convertView.findViewById(R.id.txt_bottom1);
            viewHolder.txtBottom2 = (TextView) convertView.findViewById(R.id.txt_bottom2);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);

            viewHolder.itemTitle = (LinearLayout) convertView.findViewById(R.id.item_title_linear);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The title strip shows on the first row alone; both branches set it because rows are
        // recycled between positions.
        if( position == 0 ){
            viewHolder.itemTitle.setVisibility(View.VISIBLE);
        }else{
            viewHolder.itemTitle.setVisibility(View.GONE);
        }

        // The image loads through the shared loader with the same display options used for user
        // faces.
        ImageLoader.getInstance().displayImage(item.getPic_url(), viewHolder.disImage, DisplayImageOptionsUtils.buildDefaultOptionsUserface());

        // An empty or null name clears the text, so a recycled row never keeps the previous item's
        // name.
        if(!TextUtils.isEmpty(item.getName()))
        viewHolder.txtBottom1.setText(item.getName());
        else
        viewHolder.txtBottom1.setText("");
        // a recycled view may have hidden the category label
        viewHolder.txtName.setVisibility(View.VISIBLE);
        // Category ids 0 to 5 each pick their own string resource; any other id, such as 7 or -1,
        // hides the label.
        if(item.getCatid() == 0)
            viewHolder.txtName.setText(mContext.getString(R.string.activity_shaiwa));
        else if(item.getCatid()== 1)
            viewHolder.txtName.setText(mContext.getString(R.string.activity_tuwen));
        else if(item.getCatid()== 2)
            viewHolder.txtName.setText(mContext.getString(R.string.activity_jiaocheng));
        else if(item.getCatid()== 3)
            viewHolder.txtName.setText(mContext.getString(R.string.activity_toupiao));
        else if(item.getCatid()== 4)
            viewHolder.txtName.setText(mContext.getString(R.string.activity_dafen));
        else if(item.getCatid()== 5)
            viewHolder.txtName.setText(mContext.getString(R.string.activity_wenda));
        else{
            viewHolder.txtName.setVisibility(View.GONE);
        }
        // A non-empty update time is formatted by TimeUtils.getBirthday; an empty or null one
        // clears the text.
        if(!TextUtils.isEmpty(item.getUpdate_time()))
        viewHolder.txtBottom2.setText(TimeUtils.getBirthday(item.getUpdate_time()));
        else
        viewHolder.txtBottom2.setText("");
        return convertView;
    }

    /**
     * Holds the view references found once per inflated row.
     */
    class ViewHolder{
        ImageView disImage;
        TextView txtBottom1;
        TextView txtBottom2;
        TextView txtName;

        LinearLayout itemTitle;
    }
}
