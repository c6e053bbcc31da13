/*
 * Declares the two click callbacks a profile list item raises for a photo or a news picture.
 */
package com.telteza.app.ui.profile.listener;

import com.telteza.app.entity.OthersUserPhoto;
import com.telteza.app.entity.ztEntity.PicList;

public interface ProfileItemInteractionListener {
	public void onClickImageView(OthersUserPhoto model);
	
	public void onClickNewsImageView(PicList model);
}
