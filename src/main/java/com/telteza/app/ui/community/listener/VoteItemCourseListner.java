/*
 * Callback contract for taps on a vote list item's user face, or on the item itself to open its
 * details.
 */
package com.telteza.app.ui.community.listener;

import com.telteza.app.ui.community.Entity.VoteListItem;

public interface VoteItemCourseListner {
    public void OnClickUserFaceListner(VoteListItem item);
    public void OnClickItemDetailListner(VoteListItem item);
}
