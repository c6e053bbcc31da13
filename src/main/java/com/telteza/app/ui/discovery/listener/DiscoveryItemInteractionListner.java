/*
 * Callback for a praise tap on a discovery item, given the item's position and post.
 */
package com.telteza.app.ui.discovery.listener;

import com.telteza.app.entity.BBPostNew;

public interface DiscoveryItemInteractionListner {

    public void onClickPraise(int position, BBPostNew bbpostNew);

}
