/*
 * Copies views out of the fragment's inflated layout into its annotated fields, and later clears
 * those fields again. The fragment calls ButterKnife.inject on its root view right after inflating
 * it. That happens before initView inflates and attaches the list headers. Because of this, ids
 * that also occur in the second header, such as linear_shai or txt_tie, can only resolve to the
 * copies in the main layout. Both methods touch the same nineteen fields, so a field added to one
 * needs a matching line in the other.
 */
package com.telteza.app.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telteza.app.R;
import com.telteza.app.desginview.GSFrameLayout4Loading;

/**
 * The type bound lets the injector write the package-private fields of SkyNewUserFragment, or of a
 * subclass, directly.
 */
public class SkyNewUserFragment$$ViewInjector<T extends com.telteza.app.ui.home.SkyNewUserFragment> implements ButterKnife.Injector<T> {

    /**
     * Each field takes two steps. First, findRequiredView looks the id up in source and fails with
     * the quoted field description if it is absent. Then castView converts the view to the field's
     * declared type and reports the same field if the view is of another class.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // view is a scratch variable reused for every lookup; only the target fields keep the
        // results.
        view = (View) finder.findRequiredView(source, R.id.feedListView, "field 'listView'");
        target.listView = (PullToRefreshListView) finder.castView(view, R.id.feedListView, "field 'listView'");
        view = (View) finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
        target.titleLayout = (RelativeLayout) finder.castView(view, R.id.title_layout, "field 'titleLayout'");
        view = (View) finder.findRequiredView(source, R.id.center_title, "field 'centerTitle'");
        target.centerTitle = (TextView) finder.castView(view, R.id.center_title, "field 'centerTitle'");
        view = (View) finder.findRequiredView(source, R.id.left_imge, "field 'addFriends'");
        target.addFriends = (ImageView) finder.castView(view, R.id.left_imge, "field 'addFriends'");
        view = (View) finder.findRequiredView(source, R.id.right_imge, "field 'settingBtn'");
        target.settingBtn = (ImageView) finder.castView(view, R.id.right_imge, "field 'settingBtn'");
        view = (View) finder.findRequiredView(source, R.id.bg_image, "field 'bgImage'");
        target.bgImage = (ImageView) finder.castView(view, R.id.bg_image, "field 'bgImage'");
        view = (View) finder.findRequiredView(source, R.id.photo_tip, "field 'tipImage'");
        target.tipImage = (ImageView) finder.castView(view, R.id.photo_tip, "field 'tipImage'");
        view = (View) finder.findRequiredView(source, R.id.photo_tip_layout, "field 'tipLayout'");
        target.tipLayout = (RelativeLayout) finder.castView(view, R.id.photo_tip_layout, "field 'tipLayout'");
        view = (View) finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn'");
        target.loginBtn = (TextView) finder.castView(view, R.id.login_btn, "field 'loginBtn'");
        view = (View) finder.findRequiredView(source, R.id.cute_slogan_txt, "field 'cuteSloganTxt'");
        target.cuteSloganTxt = (TextView) finder.castView(view, R.id.cute_slogan_txt, "field 'cuteSloganTxt'");
        view = (View) finder.findRequiredView(source, R.id.cute_slogan, "field 'cuteSlogan'");
        target.cuteSlogan = (ImageView) finder.castView(view, R.id.cute_slogan, "field 'cuteSlogan'");
        view = (View) finder.findRequiredView(source, R.id.feedload, "field 'loadLayout'");
        target.loadLayout = (GSFrameLayout4Loading) finder.castView(view, R.id.feedload, "field 'loadLayout'");
        view = (View) finder.findRequiredView(source, R.id.radioLayout, "field 'radioLayout'");
        // radioLayout is declared as a plain View, so the found view is assigned directly with no
        // castView step.
        target.radioLayout = (View) view;
        view = (View) finder.findRequiredView(source, R.id.linear_shai, "field 'linear_shai'");
        target.linear_shai = (LinearLayout) finder.castView(view, R.id.linear_shai, "field 'linear_shai'");
        view = (View) finder.findRequiredView(source, R.id.linear_tie, "field 'linear_tie'");
        target.linear_tie = (LinearLayout) finder.castView(view, R.id.linear_tie, "field 'linear_tie'");
        view = (View) finder.findRequiredView(source, R.id.image_shai, "field 'image_shai'");
        target.image_shai = (ImageView) finder.castView(view, R.id.image_shai, "field 'image_shai'");
        view = (View) finder.findRequiredView(source, R.id.image_tie, "field 'image_tie'");
        target.image_tie = (ImageView) finder.castView(view, R.id.image_tie, "field 'image_tie'");
        view = (View) finder.findRequiredView(source, R.id.txt_shai, "field 'txt_shai'");
        target.txt_shai = (TextView) finder.castView(view, R.id.txt_shai, "field 'txt_shai'");
        view = (View) finder.findRequiredView(source, R.id.txt_tie, "field 'txt_tie'");
        target.txt_tie = (TextView) finder.castView(view, R.id.txt_tie, "field 'txt_tie'");
    }

    /**
     * Nulls every field that inject set, so the fragment holds no references into a discarded view
     * tree. Any use of these fields before the next inject then throws NullPointerException.
     */
    @Override
    public void reset(T target) {
        target.listView = null;
        target.titleLayout = null;
        target.centerTitle = null;
        target.addFriends = null;
        target.settingBtn = null;
        target.bgImage = null;
        target.tipImage = null;
        target.tipLayout = null;
        target.loginBtn = null;
        target.cuteSloganTxt = null;
        target.cuteSlogan = null;
        target.loadLayout = null;
        target.radioLayout = null;
        target.linear_shai = null;
        target.linear_tie = null;
        target.image_shai = null;
        target.image_tie = null;
        target.txt_shai = null;
        target.txt_tie = null;
    }
}
