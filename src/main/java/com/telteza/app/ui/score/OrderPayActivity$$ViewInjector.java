/*
 * Binds OrderPayActivity's layout views to its fields and wires four click handlers, using
 * ButterKnife's Finder to look up each view by resource id in the given source. inject finds every
 * view with findRequiredView and casts it to the field's declared type with castView. For the back
 * arrow, the right title text and the two buttons, it also attaches a DebouncingOnClickListener
 * that calls the matching activity method. reset nulls the same seventeen fields that inject
 * fills, so a field added to one must be added to the other.
 */
package com.telteza.app.ui.score;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telteza.app.R;

public class OrderPayActivity$$ViewInjector<T extends OrderPayActivity> implements ButterKnife.Injector<T> {
  /**
   * The description string passed with each id only appears in the error raised when a view is
   * missing or has the wrong type. findRequiredView fails rather than returning null, so a layout
   * that lacks any of these ids makes inject throw.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup, and each listener is attached right after its cast, while
    // view still holds that control.
    View view;
    view = finder.findRequiredView(source, R.id.img_title_left, "field 'img_title_left' and method 'backFinish'");
    target.img_title_left = finder.castView(view, R.id.img_title_left, "field 'img_title_left'");
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap on the back
    // arrow reaches backFinish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // target is final so the anonymous listener can capture it; the listener keeps a reference
        // to the activity for as long as the view holds the listener.
        target.backFinish();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_title_center, "field 'txt_title_center'");
    target.txt_title_center = finder.castView(view, R.id.txt_title_center, "field 'txt_title_center'");
    view = finder.findRequiredView(source, R.id.txt_title_right, "field 'txt_title_right' and method 'inviteBut'");
    target.txt_title_right = finder.castView(view, R.id.txt_title_right, "field 'txt_title_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inviteBut();
      }
    });
    view = finder.findRequiredView(source, R.id.gift_integral, "field 'giftIntegral'");
    target.giftIntegral = finder.castView(view, R.id.gift_integral, "field 'giftIntegral'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.user_address, "field 'userAddress'");
    target.userAddress = finder.castView(view, R.id.user_address, "field 'userAddress'");
    view = finder.findRequiredView(source, R.id.order_gift_icon, "field 'orderGiftIcon'");
    target.orderGiftIcon = finder.castView(view, R.id.order_gift_icon, "field 'orderGiftIcon'");
    view = finder.findRequiredView(source, R.id.order_gift_name, "field 'orderGiftName'");
    target.orderGiftName = finder.castView(view, R.id.order_gift_name, "field 'orderGiftName'");
    view = finder.findRequiredView(source, R.id.order_gift_integral, "field 'orderGiftIntegral'");
    target.orderGiftIntegral = finder.castView(view, R.id.order_gift_integral, "field 'orderGiftIntegral'");
    view = finder.findRequiredView(source, R.id.gift_count, "field 'giftCount'");
    target.giftCount = finder.castView(view, R.id.gift_count, "field 'giftCount'");
    view = finder.findRequiredView(source, R.id.txt_postage, "field 'txtPostage'");
    target.txtPostage = finder.castView(view, R.id.txt_postage, "field 'txtPostage'");
    view = finder.findRequiredView(source, R.id.tx_pay_postage, "field 'txPayPostage'");
    target.txPayPostage = finder.castView(view, R.id.tx_pay_postage, "field 'txPayPostage'");
    view = finder.findRequiredView(source, R.id.tx_invitation_num, "field 'txInvitationNum'");
    target.txInvitationNum = finder.castView(view, R.id.tx_invitation_num, "field 'txInvitationNum'");
    view = finder.findRequiredView(source, R.id.txt_hint, "field 'txtHint'");
    target.txtHint = finder.castView(view, R.id.txt_hint, "field 'txtHint'");
    // The field and the click method share the name butNotParent; Java keeps fields and methods in
    // separate namespaces, so target.butNotParent() below calls the method.
    view = finder.findRequiredView(source, R.id.but_not_parent, "field 'butNotParent' and method 'butNotParent'");
    target.butNotParent = finder.castView(view, R.id.but_not_parent, "field 'butNotParent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.butNotParent();
      }
    });
    view = finder.findRequiredView(source, R.id.but_pay_parent, "field 'butPayParent' and method 'butPayParent'");
    target.butPayParent = finder.castView(view, R.id.but_pay_parent, "field 'butPayParent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.butPayParent();
      }
    });
    view = finder.findRequiredView(source, R.id.linear_pay, "field 'linear_pay'");
    target.linear_pay = finder.castView(view, R.id.linear_pay, "field 'linear_pay'");
  }

  /**
   * Only the fields are cleared. The listeners set in inject stay attached to their views and
   * still refer to target.
   */
  @Override public void reset(T target) {
    target.img_title_left = null;
    target.txt_title_center = null;
    target.txt_title_right = null;
    target.giftIntegral = null;
    target.userPhone = null;
    target.userAddress = null;
    target.orderGiftIcon = null;
    target.orderGiftName = null;
    target.orderGiftIntegral = null;
    target.giftCount = null;
    target.txtPostage = null;
    target.txPayPostage = null;
    target.txInvitationNum = null;
    target.txtHint = null;
    target.butNotParent = null;
    target.butPayParent = null;
    target.linear_pay = null;
  }
}
