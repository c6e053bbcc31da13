/*
 * Callback that reports the tag type the user chose, as an int.
 */
package com.telteza.app.ui.imagehandler.listener;

public interface OnChooseTagTypeListener {
	public void onChooseType(int type);
}
