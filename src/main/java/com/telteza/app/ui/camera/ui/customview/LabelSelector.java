/*
 * A panel of four label-type buttons inflated from view_label_selector. showToTop records where a
 * label should go, shows the panel and raises it above its siblings. Pressing a button then hands
 * those stored coordinates to the matching listener, so showToTop must come first or the listener
 * gets -1, -1. Every listener must be registered before its button is pressed, because the
 * handlers call them without checking. Apart from this, onTouchEvent records where a touch ended
 * or was cancelled, readable through the getters.
 */
package com.telteza.app.ui.camera.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telteza.app.R;

public class LabelSelector extends LinearLayout {

    private ImageView brandLabelBtn = null;
    private ImageView txtLabelBtn = null;
    private ImageView addrLabelBtn = null;
    private ImageView linkLabelBtn = null;

    /**
     * Stays at -1 until the first gesture ends on this view.
     */
    private float mLastTouchX = -1;
    private float mLastTouchY = -1;

    /**
     * Set only by showToTop and passed to whichever label listener fires.
     */
    private float mClickX = -1;
    private float mClickY = -1;

    private onTextClickedListener onTextClickedListener;

    private onAddrClickedListener onAddrClickedListener;

    private onBrandClickedListener onBrandClickedListener;

    private onLinkClickedLintenrt onLinkClickedLintenrt;

    /**
     * Delegates with no attributes so that both constructors share the same setup.
     */
    public LabelSelector(Context context) {
        this(context, null);
    }

    public LabelSelector(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout.
        mInflater.inflate(R.layout.view_label_selector, this);

        brandLabelBtn = (ImageView) findViewById(R.id.brand_label);
        // The mood_label view serves as the text-label button.
        txtLabelBtn = (ImageView)findViewById(R.id.mood_label);
        addrLabelBtn = (ImageView)findViewById(R.id.location_label);
        linkLabelBtn = (ImageView)findViewById(R.id.link_label);


        // 设置Text Label按钮事件
        txtLabelBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Sends the coordinates stored by showToTop, not where this button was touched.
                onTextClickedListener.onTextClickedListener(mClickX, mClickY);
            }
        });

        // 设置the brand按钮事件
        brandLabelBtn.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                  onBrandClickedListener.onBrandClickedListener(mClickX, mClickY);
            }

        });

        // 设置Addr Label按钮事件
        addrLabelBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                  onAddrClickedListener.onAddrClickedListener(mClickX, mClickY);

            }

        });

        // 设置the link按钮事件
        linkLabelBtn.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                onLinkClickedLintenrt.onLinkClickedLintenrt(mClickX, mClickY);
            }

        });
    }

    /**
     * Despite its name this is a setter, and it replaces any earlier text listener.
     */
    public void onTextClickedListener(onTextClickedListener onTextClickedListener){
        this.onTextClickedListener = onTextClickedListener;
    }

    public void onAddrClickedListener(onAddrClickedListener onAddrClickedListener){
        this.onAddrClickedListener=onAddrClickedListener;
    }

    public void onBrandClickedListener(onBrandClickedListener onBrandClickedListener){
        this.onBrandClickedListener = onBrandClickedListener;
    }

    public void onLinkClickedLintenrt(onLinkClickedLintenrt onLinkClickedLintenrt){
        this.onLinkClickedLintenrt = onLinkClickedLintenrt;
    }


    /**
     * The coordinates come from event.getX, so they are relative to this view's own top-left
     * corner.
     */
    public float getmLastTouchX() {
        return mLastTouchX;
    }

    public float getmLastTouchY() {
        return mLastTouchY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ending gestures are recorded; down and move events leave the stored values
        // untouched.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();

                break;
            default:
                break;
        }

        // The result of the LinearLayout default handling decides whether the gesture is consumed.
        return super.onTouchEvent(event);
    }

    /**
     * Stores the label position before showing the panel, so any later button press uses these
     * values.
     */
    public void showToTop(float x, float y) {
        mClickX = x;
        mClickY = y;
        setVisibility(View.VISIBLE);
        bringToFront();
    }

    public void hide() {
        // GONE also frees layout space. The stored coordinates are not reset.
        setVisibility(View.GONE);
    }

    /**
     * Each callback receives the label position stored by showToTop.
     */
    public interface onTextClickedListener {
        void onTextClickedListener(float x, float y);
    }

    public interface onAddrClickedListener{
        void onAddrClickedListener(float x, float y);
    }

    public interface onBrandClickedListener{
        void onBrandClickedListener(float x, float y);
    }

    public interface onLinkClickedLintenrt{
        void onLinkClickedLintenrt(float x, float y);
    }

}
