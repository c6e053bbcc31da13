/*
 * Callback contract with two tap handlers, one passing the tapped OthersUserPhoto, the other a
 * RecommendationClassification.
 */
package com.telteza.app.ui.profile.listener;

import com.telteza.app.entity.OthersUserPhoto;
import com.telteza.app.entity.RecommendationClassification;

public interface ProfileItemInteractionListner {
    void onClickImageView(OthersUserPhoto path);
    void onClicknewsImageView(RecommendationClassification path);
}
