/*
 * Holds, as one shared instance, the ordered list of up to nine photos picked for editing, plus
 * helpers for stickers and text labels on the editing overlay. Adding the first photo or removing
 * the last posts the affected PhotoItem on the default EventBus, so listeners hear only about the
 * list turning non-empty or empty. Stickers become highlight views centred on the overlay and
 * recorded in the PhotoItem's own list, and applyOnSave later draws them onto an output canvas.
 * Labels go into a text container and are registered with the overlay, which is told of each
 * touch-down so it can pick the current label. The static distance helpers convert between
 * on-screen lengths and a 1242-wide standard width.
 */
package com.telteza.app.ui.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.imagezoom.ImageViewTouch;
import com.project.utils.FileUtils;
import com.telteza.app.ClientApp;
import com.telteza.app.entity.ChartletItem;
import com.telteza.app.ui.camera.model.PhotoItem;
import com.telteza.app.ui.camera.ui.customview.LabelView;
import com.telteza.app.ui.camera.ui.customview.MyHighlightView;
import com.telteza.app.ui.camera.ui.customview.MyImageViewDrawableOverlay;
import com.telteza.app.ui.camera.ui.customview.drawable.StickerDrawable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Function:过滤特效操作
 */
public class EffectUtil {

    /**
     * Called from a sticker's delete button after the sticker has been taken off the overlay and
     * out of its photo's list, with the item the sticker was built from.
     */
    public interface StickerCallBack {
        void onRemoveSticker(ChartletItem item);
    }

    /**
     * Orders photos by choose time for the re-sort in deletePhoto; it returns 1 when the left
     * photo was chosen earlier than the right one, and 0 otherwise.
     */
    class SortByChooseTime implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return ((PhotoItem)lhs).getChooseTime() < ((PhotoItem)rhs).getChooseTime() ? 1 : 0;
        }
    }

    /**
     * Capacity checked by isFull; addPhoto refuses new photos once the list holds this many.
     */
    private final static int PHOTO_MAX_SIZE = 9;

    /**
     * Shared by every caller through the singleton; getPhotoItemList hands out this list itself,
     * and setPhotoItemList replaces it.
     */
    private List<PhotoItem> photoItemList = new ArrayList<>();

    private SortByChooseTime sortByChooseTime = new SortByChooseTime();

    private static EffectUtil mInstance;

    private EffectUtil(){

    }

    /**
     * Creates the instance on the first call; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static EffectUtil getInst(){
        if (mInstance == null) {
            synchronized (EffectUtil.class) {
                if (mInstance == null) {
                    mInstance = new EffectUtil();
                }
            }
        }
        return mInstance;
    }

    public void clearList() {
        photoItemList.clear();
    }

    public boolean isFull(){
        return (photoItemList.size() == PHOTO_MAX_SIZE);
    }

    /**
     * Stamps the photo with the current time, which the comparator later sorts on, and appends it.
     * Returns false without changing anything when the list is full. Only the step from empty to
     * one photo posts an event.
     */
    public boolean addPhoto(PhotoItem selectedItem) {
        if (!isFull()) {
            selectedItem.setChooseTime(System.currentTimeMillis());
            photoItemList.add(selectedItem);

            if (photoItemList.size() == 1) {
                notifyListDataChange(selectedItem);
            }
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Same as addPhoto, but inserts at the given index, which must lie between 0 and the current
     * size or the list throws.
     */
    public boolean addPhoto(int position, PhotoItem selectedItem) {
        if (!isFull()) {
            selectedItem.setChooseTime(System.currentTimeMillis());
            photoItemList.add(position, selectedItem);

            if (photoItemList.size() == 1) {
                notifyListDataChange(selectedItem);
            }
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns whether the photo was present. When the list ends up empty, the removed item is
     * posted so listeners learn the selection is gone; otherwise the remaining photos are
     * re-sorted by choose time.
     */
    public boolean deletePhoto(PhotoItem selectedItem){
        boolean removeItem = photoItemList.remove(selectedItem);

        if (photoItemList.isEmpty()) {
            notifyListDataChange(selectedItem);
        }
        else {
            Collections.sort(photoItemList, sortByChooseTime);
        }
        return removeItem;
    }

    public boolean containPhoto(PhotoItem photoItem) {
        return photoItemList.contains(photoItem);
    }

    public int indexOfPhoto(PhotoItem photoItem) {
        return photoItemList.indexOf(photoItem);
    }

    public int size() {
        return photoItemList.size();
    }

    public List<PhotoItem> getPhotoItemList() {
        return photoItemList;
    }

    public void setPhotoItemList(List<PhotoItem> photoItemList) {
        this.photoItemList = photoItemList;
    }

    /**
     * Posts the photo itself as the event object, so subscribers receive a PhotoItem for both the
     * first add and the last delete.
     */
    private void notifyListDataChange(PhotoItem photoItem){
        EventBus.getDefault().post(photoItem);
    }

    /******************************贴纸********************************************************/
    /**
     * 标准屏幕的宽度为1242
     * @param realDis
     * @return
     */
    public static int getStandDis(float realDis, float width){
        // Scales a distance measured on a view of the given width up to the 1242 standard; a width
        // of zero or less falls back to the screen width. For example, 100 px on a 621 px wide
        // view gives 200.
        float radio = 1242f/(width <= 0 ? ClientApp.getApp().getScreenWidth() : width);
        return (int) (radio * realDis);
    }

    /**
     * 获取相对于宽度的比例
     * @param realDis
     * @return
     */
    public static float getRadioDis(float realDis, float width){
        // Gives the distance as a fraction of the width, with the same screen-width fallback; for
        // example, 270 on 1080 gives 0.25.
        float radio = realDis / (width <= 0 ? ClientApp.getApp().getScreenWidth() : width);
        return radio;
    }

    /**
     * 转换成当前实际尺寸
     * @param disWidth
     * @return
     */
    public static int getRealDis(float disWidth, float width){
        // Inverse of getStandDis: 200 standard units on a 621 px wide view give 100 px, truncated
        // toward zero by the int cast.
        float radio = (width <= 0 ? ClientApp.getApp().getScreenWidth() : width)/1242f;
        return (int) (radio * disWidth);
    }

    /**
     * 贴纸
     *
     * @param stickerId
     */
    public MyHighlightView addStickerImage(final MyImageViewDrawableOverlay processImage, final Context context, final ChartletItem stickerId, final PhotoItem currentItem, final StickerCallBack callBack) {
        // Returns null and adds nothing when the sticker image cannot be loaded.
        Bitmap stickerBitmap = FileUtils.getInst().getChartletImage(0, stickerId.getPic());
        if (stickerBitmap == null) {
            return null;
        }
        StickerDrawable sticker = new StickerDrawable(context.getResources(), stickerBitmap);
        sticker.setAntiAlias(true);
        sticker.setMinSize(30, 30);
        MyHighlightView hv = new MyHighlightView(processImage, sticker);
        hv.setPadding(10);
        final MyHighlightView view = hv;
        // The delete handler undoes what this method adds: it removes the overlay entry and the
        // photo's record, then redraws and notifies the callback.
        hv.setOnDeleteClickListener(new MyHighlightView.OnDeleteClickListener() {
            @Override
            public void onDeleteClick() {
                processImage.removeHightlightView(view);

                currentItem.getMyHighlightViews().remove(view);
                processImage.invalidate();

                callBack.onRemoveSticker(stickerId);
            }
        });
        final Matrix mImageMatrix = processImage.getImageViewMatrix();
        final int width = processImage.getWidth();
        final int height = processImage.getHeight();

        RectF positionRect = null;
        int mCropWidth = (int) sticker.getCurrentWidth();
        int mCropHeight = (int) sticker.getCurrentHeight();
        // A sticker larger than the view's shorter side is shrunk to half of the ratio that would
        // fit it. For a 1080x1920 view and a 1200x800 sticker, the ratios are 0.9 and 2.4; the
        // smaller one, 0.9, is halved to 0.45, giving 540x360 centred at left 270, top 780.
        if (Math.max(mCropWidth, mCropHeight) > Math.min(processImage.getWidth(), processImage.getHeight())) {
            float widthRatio = (float) processImage.getWidth() / mCropWidth;
            float heightRatio = (float) processImage.getHeight() / mCropHeight;
            if (widthRatio < heightRatio) {
                widthRatio = widthRatio / 2;
            } else {
                widthRatio = heightRatio / 2;
            }
            // shrink the sticker so it fits inside the view
            mCropWidth = (int) (mCropWidth * widthRatio);
            mCropHeight = (int) (mCropHeight * widthRatio);
            positionRect = new RectF(processImage.getWidth() / 2
                    - mCropWidth / 2,
                    processImage.getHeight() / 2 - mCropHeight
                            / 2, mCropWidth / 2
                    + processImage.getWidth() / 2, mCropHeight
                    / 2 + processImage.getHeight() / 2);
            // The rect already has the shrunk size, so the sizes match unless halving an odd size
            // with integers lost a pixel; in that case this inset widens the rect by half a pixel
            // per side.
            positionRect.inset((positionRect.width() - mCropWidth) / 2,
                    (positionRect.height() - mCropHeight) / 2);
        }
        int x, y;

        if (positionRect != null) {
            x = (int) positionRect.left;
            y = (int) positionRect.top;
        } else {
            // Stickers that already fit are centred directly.
            x = (width - mCropWidth) / 2;
            y = (height - mCropHeight) / 2;
        }

        // Inverts a copy of the image matrix in place so the view-space corners can be mapped into
        // the image's own coordinates rather than the view's.
        Matrix matrix = new Matrix(mImageMatrix);
        matrix.invert(matrix);

        float[] pts = new float[4];
        pts[0] = x;
        pts[1] = y;
        pts[2] = x + mCropWidth;
        pts[3] = y + mCropHeight;
        MatrixUtils.mapPoints(matrix, pts);
        RectF cropRect = new RectF(pts[0], pts[1], pts[2], pts[3]);

        // Bounds of the whole view.
        Rect imageRect = new Rect(0, 0, width, height);
        hv.setup(context, mImageMatrix, imageRect, cropRect, false);
        processImage.addHighlightView(hv);
        // The new sticker becomes the selected one and is stored on the photo so applyOnSave can
        // draw it later.
        processImage.setSelectedHighlightView(hv);
        currentItem.getMyHighlightViews().add(hv);
        return hv;
    }

    /**
     * Draws every sticker recorded on the photo onto the given canvas.
     */
    public void applyOnSave(Canvas mCanvas, ImageViewTouch processImage, PhotoItem photoItem) {
        for (MyHighlightView id : photoItem.getMyHighlightViews()) {
            applyOnSave(mCanvas, processImage, id);
        }
    }

    /**
     * Skips entries that are null or hold anything other than a StickerDrawable.
     */
    private void applyOnSave(Canvas mCanvas, ImageViewTouch processImage, MyHighlightView id) {
        if (null != id && id.getContent() instanceof StickerDrawable) {
            StickerDrawable stickerDrawable = (StickerDrawable) id.getContent();
            RectF rf = id.getCropRectF();
            // The float crop rect is truncated to whole pixels for the drawable bounds.
            Rect cropRect = new Rect((int) rf.left, (int) rf.top, (int) rf.right, (int) rf.bottom);
            Matrix rotateMatrix = id.getCropRotationMatrix();

            Matrix invMatrix = new Matrix(processImage.getImageMatrix());
            invMatrix.invert(invMatrix);

            // Saving and then restoring to the returned count keeps this sticker's rotation from
            // carrying into the next sticker or any later drawing.
            int count = mCanvas.save(Canvas.MATRIX_SAVE_FLAG);
            mCanvas.concat(rotateMatrix);
            // Turns the drop shadow off before the sticker is drawn onto the canvas.
            stickerDrawable.setDropShadow(false);
            id.getContent().setBounds(cropRect);
            id.getContent().draw(mCanvas);
            mCanvas.restoreToCount(count);
        }
    }

    /*************************文字**********************************************************/
    public void addLabelEditable(final MyImageViewDrawableOverlay overlayView, ViewGroup textContainer, LabelView label, float left, float top, PhotoItem currentItem, String markDirection) {
        // Places the label in the container first, then registers it with the overlay and attaches
        // the touch handler.
        addLabel(textContainer, label, left, top, currentItem, markDirection);
        addLabel2Overlay(overlayView, label);
    }

    private void addLabel(ViewGroup textContainer, LabelView label, float left, float top, PhotoItem currentItem, String markDirection) {
        label.addTo(textContainer, left, top, currentItem, markDirection);
    }

    private static void addLabel2Overlay(final MyImageViewDrawableOverlay overlayView, final LabelView label) {
        overlayView.addLabel(label);
        label.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // On touch-down the overlay is told which label was touched and where, in screen
                // coordinates; returning false lets the label still handle the event itself.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        float x = event.getRawX();
                        float y = event.getRawY();
                        overlayView.setCurrentLabel(label, x, y);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Takes the label out of both places where addLabelEditable put it.
     */
    public void removeLabelEditable(MyImageViewDrawableOverlay overlayView, ViewGroup textContainer, LabelView label) {
        textContainer.removeView(label);
        overlayView.removeLabel(label);
    }

    /**
     * Removes each overlay label from the container before emptying the overlay's list, since
     * clearing first would leave nothing to iterate.
     */
    public void clearLabel(MyImageViewDrawableOverlay overlayView, ViewGroup textContainer) {
        for (LabelView label : overlayView.getLabels()) {
            textContainer.removeView(label);
        }
        overlayView.getLabels().clear();
    }
}
