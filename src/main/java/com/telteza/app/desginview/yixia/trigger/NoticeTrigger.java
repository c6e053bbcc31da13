/*
 * Mutable carrier for one notice: a NoticeTriggerID naming its kind, one string and three long
 * slots. It is built empty and then filled through setters, and what each slot means depends on
 * the trigger kind.
 */
package com.telteza.app.desginview.yixia.trigger;

/**
 *消息之间传递的数据Entity
 *
 */
public class NoticeTrigger {
	
	/**消息类型*/
	private NoticeTriggerID triggerID;
	/**字符*/
	private String strParam;
	/**参数一*/
	private long lParam1;
	/**参数二*/
	private long lParam2;
	/**参数三*/
	private long lParam3;
	/**
	 * 构造方法
	 */
	public NoticeTrigger() {
	}
	public String getStrParam() {
		return strParam;
	}
	/**
	 * Stays null after the no-argument constructor until setTriggerID is called.
	 */
	public NoticeTriggerID getTriggerID() {
		return triggerID;
	}
	public long getlParam1() {
		return lParam1;
	}
	public long getlParam2() {
		return lParam2;
	}
	public long getlParam3() {
		return lParam3;
	}
	
	public void setStrParam(String strParam) {
		this.strParam = strParam;
	}
	public void setTriggerID(NoticeTriggerID triggerID) {
		this.triggerID = triggerID;
	}
	public void setlParam1(long lParam1) {
		this.lParam1 = lParam1;
	}
	public void setlParam2(long lParam2) {
		this.lParam2 = lParam2;
	}
	public void setlParam3(long lParam3) {
		this.lParam3 = lParam3;
	}
}
