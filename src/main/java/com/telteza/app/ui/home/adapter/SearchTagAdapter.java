/*
 * Lists PicMarkList tags, each row showing the mark text and its use count. setList hands in the
 * data. getView binds each row, inflating only when no recycled view is given and otherwise
 * reading the ViewHolder back from the tag.
 */
package com.telteza.app.ui.home.adapter;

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
 * Tags found by search: each row shows the tag name and how many times it was used.
 */
public class SearchTagAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PicMarkList> mList;

    public SearchTagAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<PicMarkList>();
    }

    /**
     * Null leaves the current list in place. The caller has to trigger the redraw.
     */
    public void setList(ArrayList<PicMarkList> list) {
        if (list != null) {
            this.mList = list;
        }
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_tag, null);
            holder.txt_tag_name = (TextView) convertView.findViewById(R.id.txt_tag_name);
            holder.txt_tag_num = (TextView) convertView.findViewById(R.id.txt_tag_num);
            // The holder is stored on the view, so a recycled row skips the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PicMarkList tag = mList.get(position);
        holder.txt_tag_name.setText(tag.getMark());
        // String.valueOf turns the count into text. If getUseNum returns an int, passing it to
        // setText directly would be read as a string resource id.
        holder.txt_tag_num.setText(String.valueOf(tag.getUseNum()));
        return convertView;
    }

    class ViewHolder {
        TextView txt_tag_name;
        TextView txt_tag_num;
    }
}
