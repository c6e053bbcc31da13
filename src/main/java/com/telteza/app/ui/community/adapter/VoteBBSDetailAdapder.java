/*
 * Lists vote options, each shown as a header with the option name and voter count above a grid of
 * its voters. Each bind builds a fresh VoteBBSDetailUserAdapter for the option's voter list. A tap
 * on a voter in any grid reaches the host through the OnUserFaceClick callback, which must be
 * registered beforehand. setList keeps the old list when given null or empty.
 */
package com.telteza.app.ui.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.project.customview.CustomGridView;
import com.telteza.app.R;
import com.telteza.app.ui.community.Entity.VoteBBSItem;
import com.telteza.app.ui.community.Entity.VoteBBSItems;

import java.util.ArrayList;

/**
 * 评选结果列表适配
 */
public class VoteBBSDetailAdapder extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty. setList replaces it by reference.
     */
    ArrayList<VoteBBSItems> mList;
    OnUserFaceClick onUserFaceClick;

    public VoteBBSDetailAdapder(Context mContext) {
        this.mContext = mContext;
        this.mList = new ArrayList<VoteBBSItems>();
    }

    public void setList(ArrayList<VoteBBSItems> mList) {
        // A null or empty list is ignored, so the adapter keeps whatever it showed before.
        if (mList != null && mList.size() > 0)
            this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final VoteBBSItems bbsItem = mList.get(i);
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_vote_bbs_detail_layout, null);
            viewHolder.txt_vote_name = (TextView) view.findViewById(R.id.txt_vote_name);
            viewHolder.userGridView = (CustomGridView) view.findViewById(R.id.userGridView);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Options without voters hide both the header and the grid instead of showing a count of
        // 0.
        if (bbsItem.getList() != null && bbsItem.getList().size() > 0) {
            viewHolder.txt_vote_name.setVisibility(View.VISIBLE);
            viewHolder.userGridView.setVisibility(View.VISIBLE);
            // Example: an option named A with three voters shows "A (3) ".
            viewHolder.txt_vote_name.setText(bbsItem.getVoteName() + " (" + bbsItem.getList().size() + ") ");

            // A new user adapter per bind means a recycled row never reuses another option's voter
            // list.
            viewHolder.userAdapter = new VoteBBSDetailUserAdapter(mContext);
            viewHolder.userGridView.setAdapter(viewHolder.userAdapter);
            viewHolder.userAdapter.setList(bbsItem.getList());
            viewHolder.userAdapter.notifyDataSetChanged();

        } else {
            viewHolder.txt_vote_name.setVisibility(View.GONE);
            viewHolder.userGridView.setVisibility(View.GONE);
        }

        // Rebound on every call, even when the grid is hidden, so the captured bbsItem is always
        // this row's option.
        viewHolder.userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i1, long l) {
                // The voter is looked up by the row id l cast to int, so the user adapter's item
                // ids must equal list indexes. The parameter i1 avoids shadowing the outer
                // position i.
                onUserFaceClick.setOnCilckUserFace(bbsItem.getList().get((int) l));
            }
        });
        return view;
    }

    /**
     * Must be set before any voter is tapped, because the grid handler calls it without a check.
     */
    public void setOnUserFaceClick(OnUserFaceClick onCommentClick) {
        this.onUserFaceClick = onCommentClick;
    }

    public interface OnUserFaceClick {
        public void setOnCilckUserFace(VoteBBSItem userItem);
    }

    class ViewHolder {
        TextView txt_vote_name;
        CustomGridView userGridView;
        VoteBBSDetailUserAdapter userAdapter;
    }
}
