package com.telteza.app.ui.camera.ui.PhotoEntity;

/**
 * One picture of an album folder, with its check mark in the picker.
 */
public class ImageBean {
    public String path;
    public boolean isChecked;

    public ImageBean(String path) {
        this.path = path;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
