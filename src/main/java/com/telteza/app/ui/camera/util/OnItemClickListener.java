/*
 * Callback that reports the clicked view and its position.
 */
package com.telteza.app.ui.camera.util;

import android.view.View;

public interface OnItemClickListener {
        public void onItemClick(View view, int position);
}
