/*
 * Callback type that NoticeObserver registers and that receives one NoticeTrigger per notice.
 */
package com.telteza.app.desginview.yixia.trigger;

/**
 *监听和通知各个不同的View
 *
 */
public interface NoticeTriggerListener {
	
	public void onTopicTrigger(NoticeTrigger noticeTrigger);
}
