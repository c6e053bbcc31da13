package com.telteza.app.ui.camera.ui.PhotoEntity;

import java.util.ArrayList;

/**
 * One folder of the device's pictures, as AlbumHelper lists it. sets starts with the folder's
 * cover (its newest picture) and then holds every picture of the folder, so count, which is
 * sets.size(), is one more than the number of pictures.
 */
public class AlbumBean {
    public String folderName;
    public int count;
    /** Path of the cover picture. */
    public String thumbnail;
    public ArrayList<ImageBean> sets = new ArrayList<ImageBean>();
}
