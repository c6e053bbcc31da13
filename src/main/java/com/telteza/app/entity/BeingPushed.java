/*
 * Holds four push-notification switches for vibration, harassment, voice and notice reminders.
 * Each starts false and changes only through its setter. It implements EntityImp, so like the
 * other entities it can be created through newObject.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * 消息推送的对象类型设置
 */
public class BeingPushed implements EntityImp {
    
    /**通知震动*/
    private boolean pushed_vibration = false;
    /**骚扰*/
    private boolean pushed_harassment = false;
    /**语音*/
    private boolean pushed_voice = false;
    
    /**通知提醒*/
    private boolean pushed_notice = false;
    
    /**
     * Returns a new instance with all four flags at their false defaults, independent of this one.
     */
    @Override
    public BeingPushed newObject() {
        return new BeingPushed();
    }

    @Override
    public void praseFromJson(JsonUtils json) {

    }

    public boolean isPushed_vibration() {
        return pushed_vibration;
    }

    public void setPushed_vibration(boolean pushed_vibration) {
        this.pushed_vibration = pushed_vibration;
    }

    public boolean isPushed_harassment() {
        return pushed_harassment;
    }

    public void setPushed_harassment(boolean pushed_harassment) {
        this.pushed_harassment = pushed_harassment;
    }

    public boolean isPushed_voice() {
        return pushed_voice;
    }

    public void setPushed_voice(boolean pushed_voice) {
        this.pushed_voice = pushed_voice;
    }

    public boolean isPushed_notice() {
        return pushed_notice;
    }

    public void setPushed_notice(boolean pushed_notice) {
        this.pushed_notice = pushed_notice;
    }

}
