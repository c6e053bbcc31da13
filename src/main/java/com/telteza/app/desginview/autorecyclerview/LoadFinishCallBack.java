package com.telteza.app.desginview.autorecyclerview;

/**
 * Told by the screen when a page request has completed, so the list may ask for the next page
 * again.
 */
public interface LoadFinishCallBack {

	/**
	 * @param obj unused by the lists; callers pass null
	 */
	void loadFinish(Object obj);
}
