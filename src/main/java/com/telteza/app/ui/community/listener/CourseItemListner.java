/*
 * Callback contract for taps on a course photo or its delete control, given an index and the photo
 * item.
 */
package com.telteza.app.ui.community.listener;

import com.telteza.app.ui.camera.model.PhotoItem;

public interface CourseItemListner {
    public void onClickCourseImage(int i,PhotoItem item);
    public void onClickDeleteImage(int i,PhotoItem item);
}
