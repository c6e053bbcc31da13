/*
 * Contract for a notifier that keeps NoticeTriggerListener registrations and passes a
 * NoticeTrigger on to them.
 */
package com.telteza.app.desginview.yixia.trigger;

public interface NoticeObserver {
	public void registerTopicObserver(NoticeTriggerListener topicListener);

	public void removeTopicObserver(NoticeTriggerListener topicListener);

	public void notifyTopicbserver(NoticeTrigger trigger);
	
}
