package com.telteza.app.ui.camera.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.telteza.app.ui.camera.ui.PhotoEntity.AlbumBean;
import com.telteza.app.ui.camera.ui.PhotoEntity.ImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the device's JPEG and PNG pictures through MediaStore and groups them by folder.
 */
public class AlbumHelper {

    private final Context context;

    private AlbumHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AlbumHelper newInstance(Context context) {
        return new AlbumHelper(context);
    }

    /**
     * The folders in the order of their newest picture. Each AlbumBean's sets begins with the
     * cover (the newest picture) followed by all the folder's pictures, newest first, so count is
     * the number of pictures plus one. Does I/O: call off the main thread.
     */
    public ArrayList<AlbumBean> getFolders() {
        LinkedHashMap<String, AlbumBean> folders = new LinkedHashMap<String, AlbumBean>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor == null) {
            return new ArrayList<AlbumBean>();
        }
        try {
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                if (path == null) {
                    continue;
                }
                File parent = new File(path).getParentFile();
                String key = parent == null ? "" : parent.getAbsolutePath();
                AlbumBean album = folders.get(key);
                if (album == null) {
                    album = new AlbumBean();
                    album.folderName = parent == null ? "" : parent.getName();
                    album.thumbnail = path;
                    album.sets.add(new ImageBean(path));
                    folders.put(key, album);
                }
                album.sets.add(new ImageBean(path));
                album.count = album.sets.size();
            }
        } finally {
            cursor.close();
        }
        return new ArrayList<AlbumBean>(folders.values());
    }
}
