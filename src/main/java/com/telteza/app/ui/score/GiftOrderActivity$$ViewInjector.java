/*
 * Binds the views of GiftOrderActivity's layout to the activity's fields and wires two click
 * handlers, then clears those fields again on reset. ButterKnife.inject in the activity calls
 * inject with a Finder that looks views up in the source, and reset releases the same references.
 * The ids, field names and handler methods here must match the @InjectView and @OnClick
 * annotations in the activity. The fields are assigned directly, so they cannot be private there.
 */
package com.telteza.app.ui.score;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telteza.app.R;
import com.telteza.app.desginview.bounceview.BounceScroller;

/**
 * T is bounded by GiftOrderActivity so that target can reach its package-private view fields and
 * its setEditNote and chooseAdd methods.
 */
public class GiftOrderActivity$$ViewInjector<T extends com.telteza.app.ui.score.GiftOrderActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. findRequiredView fails with the quoted description
        // if the id is missing from the layout, so a removed or renamed view stops inject at that
        // point rather than leaving a null field.
        View view;
        view = finder.findRequiredView(source, R.id.img_title_left, "field 'img_title_left'");
        // castView converts the found view to the field's declared type, here ImageView, and
        // reports the same description if the type does not fit.
        target.img_title_left = finder.castView(view, R.id.img_title_left, "field 'img_title_left'");
        view = finder.findRequiredView(source, R.id.txt_title_center, "field 'txt_title_center'");
        target.txt_title_center = finder.castView(view, R.id.txt_title_center, "field 'txt_title_center'");
        view = finder.findRequiredView(source, R.id.img_title_right, "field 'img_title_right'");
        target.img_title_right = finder.castView(view, R.id.img_title_right, "field 'img_title_right'");
        view = finder.findRequiredView(source, R.id.txt_title_right, "field 'txt_title_right'");
        target.txt_title_right = finder.castView(view, R.id.txt_title_right, "field 'txt_title_right'");
        view = finder.findRequiredView(source, R.id.order_gift_icon, "field 'giftIcon'");
        target.giftIcon = finder.castView(view, R.id.order_gift_icon, "field 'giftIcon'");
        view = finder.findRequiredView(source, R.id.order_gift_name, "field 'giftName'");
        target.giftName = finder.castView(view, R.id.order_gift_name, "field 'giftName'");
        view = finder.findRequiredView(source, R.id.order_gift_integral, "field 'giftIntegral'");
        target.giftIntegral = finder.castView(view, R.id.order_gift_integral, "field 'giftIntegral'");
        view = finder.findRequiredView(source, R.id.txt_postage, "field 'txt_postage'");
        target.txt_postage = finder.castView(view, R.id.txt_postage, "field 'txt_postage'");
        // The description names both a field and a method because this one view feeds the editNote
        // field and the setEditNote click handler.
        view = finder.findRequiredView(source, R.id.edit_note, "field 'editNote' and method 'setEditNote'");
        target.editNote = finder.castView(view, R.id.edit_note, "field 'editNote'");
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap runs setEditNote once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.setEditNote();
            }
        });
        view = finder.findRequiredView(source, R.id.gift_count, "field 'giftCount'");
        target.giftCount = finder.castView(view, R.id.gift_count, "field 'giftCount'");
        view = finder.findRequiredView(source, R.id.gift_all_score, "field 'giftAllScore'");
        target.giftAllScore = finder.castView(view, R.id.gift_all_score, "field 'giftAllScore'");
        view = finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn'");
        target.commitBtn = finder.castView(view, R.id.commit_btn, "field 'commitBtn'");
        view = finder.findRequiredView(source, R.id.user_bounceScroller, "field 'mScroller'");
        target.mScroller = finder.castView(view, R.id.user_bounceScroller, "field 'mScroller'");
        // The five address views bound from here on are the ones initAddress fills from a picked
        // address and getData reads back before a request is built.
        view = finder.findRequiredView(source, R.id.new_user_name, "field 'nameEt'");
        target.nameEt = finder.castView(view, R.id.new_user_name, "field 'nameEt'");
        view = finder.findRequiredView(source, R.id.new_user_phone, "field 'phoneEt'");
        target.phoneEt = finder.castView(view, R.id.new_user_phone, "field 'phoneEt'");
        view = finder.findRequiredView(source, R.id.new_user_city, "field 'cityEt'");
        target.cityEt = finder.castView(view, R.id.new_user_city, "field 'cityEt'");
        view = finder.findRequiredView(source, R.id.new_user_address, "field 'addressEt'");
        target.addressEt = finder.castView(view, R.id.new_user_address, "field 'addressEt'");
        view = finder.findRequiredView(source, R.id.new_user_region, "field 'regionEt'");
        target.regionEt = finder.castView(view, R.id.new_user_region, "field 'regionEt'");
        // choose_add both fills the chooseAdd field and, when clicked, opens the saved-address
        // list through the chooseAdd method.
        view = finder.findRequiredView(source, R.id.choose_add, "field 'chooseAdd' and method 'chooseAdd'");
        target.chooseAdd = finder.castView(view, R.id.choose_add, "field 'chooseAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.chooseAdd();
            }
        });
    }

    @Override
    public void reset(T target) {
        // reset nulls every field that inject assigned, so the activity keeps no view references
        // afterwards. The click listeners set on the views themselves are not removed here.
        target.img_title_left = null;
        target.txt_title_center = null;
        target.img_title_right = null;
        target.txt_title_right = null;
        target.giftIcon = null;
        target.giftName = null;
        target.giftIntegral = null;
        target.txt_postage = null;
        target.editNote = null;
        target.giftCount = null;
        target.giftAllScore = null;
        target.commitBtn = null;
        target.mScroller = null;
        target.nameEt = null;
        target.phoneEt = null;
        target.cityEt = null;
        target.addressEt = null;
        target.regionEt = null;
        target.chooseAdd = null;
    }
}
