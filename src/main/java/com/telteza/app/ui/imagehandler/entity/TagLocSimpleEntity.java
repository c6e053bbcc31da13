package com.telteza.app.ui.imagehandler.entity;

/**
 * A place offered as a location tag: its name and its address.
 */
public class TagLocSimpleEntity {
    private String title;
    private String addr;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
