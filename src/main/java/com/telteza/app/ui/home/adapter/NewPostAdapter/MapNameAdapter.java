/*
 * Binds each PicMarkList's mark text to a cell inflated from item_map_name. The list is passed
 * once to the constructor and kept by reference, so it must be non-null for getCount.
 */
package com.telteza.app.ui.home.adapter.NewPostAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.PicMarkList;

import java.util.ArrayList;

/**
 * The tag names of a post's pictures, one per cell of the row's horizontal tag list.
 */
public class MapNameAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PicMarkList> mList;

    public MapNameAdapter(Context context, ArrayList<PicMarkList> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PicMarkList getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No ViewHolder is used: only new cells are inflated, but the text view is looked up on
        // every bind, new or recycled, before its text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_map_name, null);
        }
        ((TextView) convertView.findViewById(R.id.txt_map_name)).setText(mList.get(position).getMark());
        return convertView;
    }
}
