/*
 * Binds MarkStan options into rows, each with a label, a percentage text and a ProgressBar. Every
 * getView call scans the whole list. While no entry has check 1, each row shows only its label in
 * the unvoted style. Once any entry has check 1, every row shows its percentage, bar colour and
 * opacity, and the checked row is drawn bold and black. setList only swaps the backing list, so
 * the host must call notifyDataSetChanged afterwards for rows to redraw.
 */
package com.telteza.app.ui.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.MarkStan;

import java.util.ArrayList;

public class MarkStandAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<MarkStan> mList = new ArrayList<MarkStan>();
    boolean isCheck;
    /**
     * Bar drawables are chosen by each item's colour number in the result view, so getColorNum
     * must be 0 to 4. The unvoted view always uses index 0.
     */
    int[] txtBack = new int[]{R.drawable.progress_horizontal0, R.drawable.progress_horizontal1, R.drawable.progress_horizontal2,
            R.drawable.progress_horizontal3, R.drawable.progress_horizontal4};
    /**
     * Only affects the label colour of the unvoted view: blue when true, the notice colour when
     * false.
     */
    boolean isVote = false;

    public MarkStandAdapter(Context mContext, boolean isVite) {
        this.mContext = mContext;
        this.isVote = isVite;
    }

    /**
     * A null or empty list is ignored and the previous list stays in place, so this call cannot
     * clear the adapter.
     */
    public void setList(ArrayList<MarkStan> mList) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are recycled, so every view property set in one branch below is also reset in the
        // other branch.
        final MarkStan item = mList.get(i);
        ViewHolder v = null;
        if (view == null) {
            v = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_mark_stand, null);
            v.markText = (TextView) view.findViewById(R.id.mark_txt);
            v.txtRatio = (TextView) view.findViewById(R.id.txt_ratio);
            v.viewColor = (ProgressBar) view.findViewById(R.id.view_color);
            view.setTag(v);
        } else {
            v = (ViewHolder) view.getTag();
        }
        v.markText.setText(item.getItem());
        // Recomputed for each row from the full list, so one checked entry switches every row to
        // the result view.
        isCheck = false;
        for (MarkStan stan : mList) {
            if (stan.getCheck() == 1) {
                isCheck = true;
            }
        }
        // No vote has been cast yet: hide the percentage, clear bold, and fall back to the first
        // bar drawable.
        if (!isCheck) {
            if (isVote) {
                v.txtRatio.setVisibility(View.GONE);
                v.viewColor.setProgressDrawable(mContext.getResources().getDrawable(txtBack[0]));
                v.markText.setTextColor(mContext.getResources().getColor(R.color.blue));
                v.markText.getPaint().setFakeBoldText(false);
            } else {
                v.txtRatio.setVisibility(View.GONE);
                v.viewColor.setProgressDrawable(mContext.getResources().getDrawable(txtBack[0]));
                v.markText.setTextColor(mContext.getResources().getColor(R.color.txt_notice_yaoqing));
                v.markText.getPaint().setFakeBoldText(false);
            }
        } else {
            // Only the entry whose check is 1 is bold and black; the others keep the notice
            // colour.
            if (item.getCheck() == 1) {
                v.markText.getPaint().setFakeBoldText(true);
                v.markText.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                v.markText.getPaint().setFakeBoldText(false);
                v.markText.setTextColor(mContext.getResources().getColor(R.color.txt_notice_yaoqing));
            }
            v.txtRatio.setVisibility(View.VISIBLE);
            // getRatio is the divisor of a whole-number percentage. When it is 0, the progress and
            // the percentage text are not updated.
            if (item.getRatio() != 0) {
                int count = item.getCount();
                int ra = item.getRatio();
                // Integer division truncates. A count of 1 with a ratio of 3 gives 33, which lands
                // in the second band (alpha 0.40). A count of 3 with a ratio of 4 gives 75 (alpha
                // 0.70).
                int rati = count * 100 / ra;
                v.viewColor.setProgress(rati);
                // Opacity rises in 20-point bands from 0.25 up to full opacity at exactly 100.
                if (rati <= 20) {
                    v.viewColor.setAlpha((float) 0.25);
                } else if (rati > 20 && rati <= 40) {
                    v.viewColor.setAlpha((float) 0.40);
                } else if (rati > 40 && rati <= 60) {
                    v.viewColor.setAlpha((float) 0.55);
                } else if (rati > 60 && rati <= 80) {
                    v.viewColor.setAlpha((float) 0.70);
                } else if (rati > 80 && rati < 100) {
                    v.viewColor.setAlpha((float) 0.85);
                } else if (rati == 100) {
                    v.viewColor.setAlpha((float) 1.0);
                }
                v.txtRatio.setText(rati + "%");
            }
            // Replaces the unvoted default so the bar takes the item's own colour once results are
            // shown.
            v.viewColor.setProgressDrawable(mContext.getResources().getDrawable(txtBack[item.getColorNum()]));
        }
        return view;
    }

    class ViewHolder {
        TextView markText;
        TextView txtRatio;
        ProgressBar viewColor;
    }
}
