/*
 * Shows Tag items as one text row each, filled from the tag's getPic value. setList hands over the
 * data. getView inflates a row only when none is recycled, passing the parent so its layout params
 * are respected.
 */
package com.telteza.app.ui.imagehandler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telteza.app.R;
import com.telteza.app.entity.Tag;

import java.util.ArrayList;

/**
 * Tags found by a search, one row each showing the tag's text (its pic).
 */
public class TagListAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<Tag> list = new ArrayList<Tag>();

    public TagListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes the caller's list by reference. Call notifyDataSetChanged afterwards.
     */
    public void setList(ArrayList<Tag> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Tag getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tag_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_tag_name)).setText(list.get(position).getPic());
        return convertView;
    }
}
