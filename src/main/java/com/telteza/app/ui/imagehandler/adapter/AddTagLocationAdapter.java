/*
 * Lists TagLocSimpleEntity places, one row each, with the title and the address below it; the
 * address is hidden when empty. Rows are inflated with the parent passed and attachToRoot false,
 * so the parent's layout params apply. Views are found again on every bind rather than through a
 * holder.
 */
package com.telteza.app.ui.imagehandler.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telteza.app.R;
import com.telteza.app.ui.imagehandler.entity.TagLocSimpleEntity;

import java.util.ArrayList;

/**
 * The places to tag a photo with: name, and the address under it when there is one.
 */
public class AddTagLocationAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<TagLocSimpleEntity> list = new ArrayList<TagLocSimpleEntity>();

    public AddTagLocationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list as it is. No refresh happens here.
     */
    public void setList(ArrayList<TagLocSimpleEntity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TagLocSimpleEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_tag_location, parent, false);
        }
        TagLocSimpleEntity entity = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_loc_title)).setText(entity.getTitle());
        TextView addr = (TextView) convertView.findViewById(R.id.tv_loc_addr);
        addr.setText(entity.getAddr());
        // TextUtils.isEmpty treats null as empty too, so a place without an address takes no row
        // space at all (GONE, not INVISIBLE).
        addr.setVisibility(TextUtils.isEmpty(entity.getAddr()) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
