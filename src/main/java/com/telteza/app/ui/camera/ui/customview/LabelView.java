package com.telteza.app.ui.camera.ui.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.PicMarkList;
import com.telteza.app.ui.camera.model.PhotoItem;

/**
 * A label on a photo: a dot at the labelled point and, beside it, the label's text with an icon
 * for its kind (mood, brand, address, link). With direction "right" the text is right of the dot,
 * with "left" left of it. Its place is kept in its PicMarkList as fractions of the screen width
 * (markX, markY for the dot, markWidth for the whole label), as the photo is shown square and full
 * width.
 */
public class LabelView extends LinearLayout {

    private PicMarkList tagInfo;
    private final ImageView pointView;
    private final TextView textView;
    private boolean longClickEnable = true;

    public LabelView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pointSize = dp(10);
        pointView = new ImageView(context);
        pointView.setImageResource(R.drawable.label_point);
        pointView.setLayoutParams(new LayoutParams(pointSize, pointSize));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setCompoundDrawablePadding(dp(4));
        textView.setPadding(dp(6), dp(3), dp(8), dp(3));
        textView.setBackgroundColor(Color.parseColor("#99000000"));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(3);
        textParams.rightMargin = dp(3);
        textView.setLayoutParams(textParams);
    }

    /**
     * Shows the label described by tagInfo; the view keeps and updates that same object.
     */
    public void init(PicMarkList tagInfo) {
        this.tagInfo = tagInfo;
        textView.setText(tagInfo.getMark());
        int color = Color.WHITE;
        if (tagInfo.getMarkColor() != null && tagInfo.getMarkColor().length() == 6) {
            try {
                color = Color.parseColor("#" + tagInfo.getMarkColor());
            } catch (IllegalArgumentException e) {
                color = Color.WHITE;
            }
        }
        textView.setTextColor(color);
        textView.setCompoundDrawablesWithIntrinsicBounds(iconOf(tagInfo.getMarkType()), 0, 0, 0);
        arrange("left".equals(tagInfo.getMarkDirection()));
    }

    private static int iconOf(String markType) {
        if ("brand".equals(markType)) {
            return R.drawable.label_brand;
        } else if ("address".equals(markType)) {
            return R.drawable.label_location;
        } else if ("link".equals(markType)) {
            return R.drawable.label_link;
        }
        return R.drawable.label_mood;
    }

    private void arrange(boolean textOnLeft) {
        removeAllViews();
        if (textOnLeft) {
            addView(textView);
            addView(pointView);
        } else {
            addView(pointView);
            addView(textView);
        }
    }

    public PicMarkList getTagInfo() {
        return tagInfo;
    }

    /**
     * Adds this label to parent with its dot at (left, top), in parent coordinates, pointing
     * markDirection, and records that place in its PicMarkList.
     */
    public void addTo(ViewGroup parent, float left, float top, PhotoItem currentItem, String markDirection) {
        tagInfo.setMarkDirection(markDirection);
        arrange("left".equals(markDirection));
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        updateLocation(left, top);
    }

    /**
     * Moves the dot to (x, y) in parent coordinates and records the place.
     */
    public void updateLocation(float x, float y) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float pointHalf = pointView.getLayoutParams().width / 2f;
        boolean textOnLeft = "left".equals(tagInfo.getMarkDirection());
        setX(textOnLeft ? x - width + pointHalf : x - pointHalf);
        setY(y - height / 2f);
        float screenWidth = ClientApp.getApp().getScreenWidth();
        tagInfo.setMarkX(x / screenWidth);
        tagInfo.setMarkY(y / screenWidth);
        tagInfo.setMarkWidth(width / screenWidth);
    }

    /**
     * @return the dot's place in parent coordinates
     */
    public float getPointX() {
        return tagInfo.getMarkX() * ClientApp.getApp().getScreenWidth();
    }

    public float getPointY() {
        return tagInfo.getMarkY() * ClientApp.getApp().getScreenWidth();
    }

    public boolean isLongClickEnable() {
        return longClickEnable;
    }

    public void setLongClickEnable(boolean longClickEnable) {
        this.longClickEnable = longClickEnable;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
