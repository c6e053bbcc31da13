/*
 * Pages a list of ActivityItem banners, each an ImageView built in code that fills the width and
 * crops its picture. getCount and getPosition together make the loop: in loop mode the pager sees
 * Integer.MAX_VALUE pages, and each page index is reduced modulo the list length to pick an item.
 * Views are recycled by RecyclingPagerAdapter and carry a ViewHolder tag.
 */
package com.telteza.app.ui.home.adapter.NewPostAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.telteza.app.desginview.jakewharton.salvage.RecyclingPagerAdapter;
import com.telteza.app.entity.ActivityItem;
import com.telteza.app.ui.discovery.ActivityDetailActivity;
import com.telteza.app.ui.discovery.WebViewActivity;

import java.util.ArrayList;

/**
 * Campaign banner pager. With infinite loop on, it reports Integer.MAX_VALUE pages and maps each
 * page back to a real index. A tap opens the campaign: type 1 its detail, type 2 its web page.
 */
public class ImagePagerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private ArrayList<ActivityItem> imageIdList;
    /**
     * The length is captured once in the constructor, and getPosition divides by it. In normal
     * mode, getCount reads the list's current size instead.
     */
    private int size;
    private boolean isInfiniteLoop;

    public ImagePagerAdapter(Context context, ArrayList<ActivityItem> imageIdList) {
        this.context = context;
        this.imageIdList = imageIdList;
        this.size = imageIdList.size();
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
    }

    private int getPosition(int position) {
        // With 3 banners in loop mode, page 7 gives 7 % 3 = 1, the second banner. Outside loop
        // mode the page index is used as is.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            holder.imageView = new ImageView(context);
            holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view = holder.imageView;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ActivityItem activityItem = imageIdList.get(getPosition(position));
        ImageLoader.getInstance().displayImage(activityItem.getPic_url(), holder.imageView,
                DisplayImageOptionsUtils.buildDefaultOptionsUserface());
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 passes the whole item as a Serializable under ACTIVITY_MODEL. Type 2
                // opens the item's url in the web view, with its name as the title. Any other type
                // makes the tap do nothing.
                if (activityItem.getType() == 1) {
                    Intent mIntent = new Intent(context, ActivityDetailActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("ACTIVITY_MODEL", activityItem);
                    mIntent.putExtras(mBundle);
                    context.startActivity(mIntent);
                } else if (activityItem.getType() == 2) {
                    WebViewActivity.startWebViewActivity(context, activityItem.getName(), activityItem.getUrl());
                }
            }
        });
        return view;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    class ViewHolder {
        ImageView imageView;
    }
}
