package com.telteza.app.desginview.yixia.trigger;

/**
 *消息之间传递朝的信息传递强类转型枚举 
 *
 */
public enum NoticeTriggerID {

	/**动画帧Notify*/
	ANIMATION_FRAME_Notify
}
