/*
 * Shows a post's image URLs in a grid of square cells. Only positions 0 to 2 are visible, and when
 * there are more than three URLs, the third cell overlays the total count. Cell size is computed
 * once per inflated view from the screen width. A tap on a visible image passes its position to
 * the OnVoteImageClick callback.
 */
package com.telteza.app.ui.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.telteza.app.ClientApp;
import com.telteza.app.R;

import java.util.ArrayList;

/**
 * 图片适配
 */
public class RecommendImageAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Starts empty. setList swaps in the caller's list without copying, so later changes the
     * caller makes to that list show up here.
     */
    ArrayList<String> mList;
    OnVoteImageClick onVoteImageClick;


    public RecommendImageAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<String>();
    }

    public void setList(ArrayList<String> mList) {
        // A null or empty list is ignored and the current list stays in place.
        if (mList != null && mList.size() > 0)
            this.mList = mList;
    }

    /**
     * Must be called before any image is tapped, because each image's click handler calls this
     * callback without a check.
     */
    public void setOnVoteImageClick(OnVoteImageClick onVoteImageClick) {
        this.onVoteImageClick = onVoteImageClick;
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
        final String courseItem = mList.get(i);
        ViewHolder v = null;
        if (view == null) {
            v = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, null);
            v.voteImg = (ImageView) view.findViewById(R.id.vote_img);
            // Three square cells share the screen width minus 70dp. For example, on a 1080 px
            // screen where 70dp is 210 px, each cell is (1080 - 210) / 3 = 290 px wide and tall.
            // The size is set only at inflation, so recycled cells keep it.
            v.voteImg.getLayoutParams().width = (ClientApp.getApp().getScreenWidth() - ClientApp.getApp().dp2px(70)) / 3;
            v.voteImg.getLayoutParams().height = (ClientApp.getApp().getScreenWidth() - ClientApp.getApp().dp2px(70)) / 3;
            v.txt_show_num = (TextView) view.findViewById(R.id.txt_show_num);
            view.setTag(v);
        } else {
            v = (ViewHolder) view.getTag();
        }
        // Positions from 3 onward still get a cell, but both of its views are hidden.
        if (i < 3) {
            v.voteImg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(courseItem, v.voteImg, DisplayImageOptionsUtils.buildDefaultOptions());
            // The count label appears only on the third cell and only when there are more than
            // three images. With exactly three or fewer, it is hidden, so recycled cells do not
            // keep a stale label.
            if (mList.size() > 3) {
                if (i == 2) {
                    v.txt_show_num.setVisibility(View.VISIBLE);
                    v.txt_show_num.setText("共" + mList.size() + "张");
                } else {
                    v.txt_show_num.setVisibility(View.GONE);
                }
            } else {
                v.txt_show_num.setVisibility(View.GONE);
            }
        } else {
            v.voteImg.setVisibility(View.GONE);
            v.txt_show_num.setVisibility(View.GONE);
        }

        // Attached on every bind so the captured position i matches the cell's current position.
        v.voteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVoteImageClick.setOnImageClick(i);
            }
        });
        return view;
    }

    public class ViewHolder {
        ImageView voteImg;
        TextView txt_show_num;
    }


    /**
     * The callback gets the tapped grid position. RecommendAdapter ignores it and opens the whole
     * post.
     */
    public interface OnVoteImageClick {
        public void setOnImageClick(int pos);
    }

}
