package com.telteza.app.ui.chartlet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.utils.FileUtils;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.entity.ChartletItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The stickers (贴图): the ones the app offers and the ones downloaded to the phone. A download
 * stores the picture under the app's files ("chartlet/<id>.png") and keeps the list of downloaded
 * stickers in "chartlet/downloaded.json"; each download is announced with the broadcast
 * "BRAODCAST_ADDON_DOWNLOAD". Loading and downloading do I/O: call them off the main thread.
 */
public class ChartletService {

    public static final String BROADCAST_DOWNLOAD = "BRAODCAST_ADDON_DOWNLOAD";
    public static final String BROADCAST_USE = "BRAODCAST_ADDON_USE";
    public static final String KEY_CHARTLET_ID = "CHARTLET_ID";

    /** The stickers on offer: id, name and picture. Type "2" places them as pictures. */
    private static final int[] OFFERED_PICS = {R.drawable.chartlet_heart, R.drawable.chartlet_star,
            R.drawable.chartlet_crown, R.drawable.chartlet_bubble};
    private static final String[] OFFERED_NAMES = {"Heart", "Star", "Crown", "Bubble"};

    private static ChartletService mInstance;

    public static ChartletService getInst() {
        if (mInstance == null) {
            synchronized (ChartletService.class) {
                if (mInstance == null) {
                    mInstance = new ChartletService();
                }
            }
        }
        return mInstance;
    }

    private ChartletService() {
    }

    /**
     * @return the stickers the app offers, with their pictures as drawable:// addresses
     */
    public List<ChartletItem> getChartletList() {
        List<ChartletItem> list = new ArrayList<ChartletItem>();
        for (int i = 0; i < OFFERED_PICS.length; i++) {
            ChartletItem item = new ChartletItem();
            item.setId(String.valueOf(i + 1));
            item.setName(OFFERED_NAMES[i]);
            item.setPic("drawable://" + OFFERED_PICS[i]);
            item.setThumbnail2("drawable://" + OFFERED_PICS[i]);
            item.setType("2");
            list.add(item);
        }
        return list;
    }

    /**
     * @return the downloaded stickers, oldest first; their pic is the local file's path and
     * thumbnail2 its file:// address
     */
    public synchronized List<ChartletItem> getDownloadedChartlet() {
        File file = listFile();
        if (!file.exists()) {
            return new ArrayList<ChartletItem>();
        }
        Reader reader = null;
        try {
            reader = new FileReader(file);
            List<ChartletItem> list = new Gson().fromJson(reader, new TypeToken<ArrayList<ChartletItem>>() {
            }.getType());
            return list != null ? list : new ArrayList<ChartletItem>();
        } catch (Exception e) {
            return new ArrayList<ChartletItem>();
        } finally {
            close(reader);
        }
    }

    public boolean isDownloaded(String id) {
        for (ChartletItem item : getDownloadedChartlet()) {
            if (id != null && id.equals(item.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the sticker's picture on the phone, adds it to the downloaded list and announces it.
     *
     * @return false when the picture could not be loaded or stored
     */
    public synchronized boolean download(ChartletItem item) {
        if (isDownloaded(item.getId())) {
            return true;
        }
        Bitmap bitmap = FileUtils.getInst().getChartletImage(0, item.getPic());
        if (bitmap == null) {
            return false;
        }
        File picture = new File(dir(), item.getId() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(picture);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
        ChartletItem downloaded = new ChartletItem();
        downloaded.setId(item.getId());
        downloaded.setName(item.getName());
        downloaded.setType(item.getType());
        downloaded.setPic(picture.getAbsolutePath());
        downloaded.setThumbnail2("file://" + picture.getAbsolutePath());
        List<ChartletItem> list = getDownloadedChartlet();
        list.add(downloaded);
        Writer writer = null;
        try {
            writer = new FileWriter(listFile());
            new Gson().toJson(list, writer);
        } catch (IOException e) {
            return false;
        } finally {
            close(writer);
        }
        Context context = ClientApp.getApp();
        context.sendBroadcast(new Intent(BROADCAST_DOWNLOAD));
        return true;
    }

    private File dir() {
        File dir = new File(ClientApp.getApp().getFilesDir(), "chartlet");
        FileUtils.getInst().mkdir(dir);
        return dir;
    }

    private File listFile() {
        return new File(dir(), "downloaded.json");
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
