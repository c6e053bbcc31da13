package com.telteza.app.ui.camera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telteza.app.R;
import com.telteza.app.ui.camera.model.TagSortItem;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Tags sorted by their sort letter, each letter group under a sticky header. The list must already
 * be sorted (PinyinComparator) so that each letter's tags are together.
 */
public class SkyTagAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private final Context mContext;
    private final List<TagSortItem> list;

    public SkyTagAdapter(Context context, List<TagSortItem> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sky_tag, parent, false);
            holder = new ViewHolder();
            holder.tagName = (TextView) convertView.findViewById(R.id.tag_name);
            holder.useNum = (TextView) convertView.findViewById(R.id.tag_use_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TagSortItem item = list.get(position);
        holder.tagName.setText(item.getMark());
        holder.useNum.setText(item.getUseNum() == null ? "" : item.getUseNum());
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView header;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sky_tag_header, parent, false);
        }
        header = (TextView) convertView.findViewById(R.id.tag_catalog);
        header.setText(list.get(position).getSortLetters());
        return convertView;
    }

    /**
     * Tags of one letter share the header id, the letter's character.
     */
    @Override
    public long getHeaderId(int position) {
        return getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * @param section a sort letter's character, such as 'A' or '#'
     * @return the first position with that letter, or -1 when none has it
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            if (sortStr != null && sortStr.length() > 0 && sortStr.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the character of the item's sort letter
     */
    @Override
    public int getSectionForPosition(int position) {
        String sortStr = list.get(position).getSortLetters();
        return sortStr == null || sortStr.length() == 0 ? '#' : sortStr.charAt(0);
    }

    static class ViewHolder {
        TextView tagName;
        TextView useNum;
    }
}
