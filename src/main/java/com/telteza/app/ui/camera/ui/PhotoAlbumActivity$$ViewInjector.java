/*
 * Connects PhotoAlbumActivity's cancel text and album list through ButterKnife. inject stores both
 * views in the activity's fields and sends debounced clicks on the cancel text to backBut. reset
 * clears both fields.
 */
package com.telteza.app.ui.camera.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telteza.app.R;

public class PhotoAlbumActivity$$ViewInjector<T extends PhotoAlbumActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'backBut' and method 'backBut'");
        target.backBut = finder.castView(view, R.id.tv_cancel, "field 'backBut'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.backBut();
            }
        });
        // The list is found under the lv_photo id but stored in lvAlbum; it gets no click handler
        // here, because the activity adds its own item listener.
        view = finder.findRequiredView(source, R.id.lv_photo, "field 'lvAlbum'");
        target.lvAlbum = finder.castView(view, R.id.lv_photo, "field 'lvAlbum'");
    }

    @Override public void reset(T target) {
        target.backBut = null;
        target.lvAlbum = null;
    }
}
