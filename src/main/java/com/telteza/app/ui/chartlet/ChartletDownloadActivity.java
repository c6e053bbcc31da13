/*
 * Lists the stickers that ChartletService offers and gives each row either a download or a use
 * action, depending on whether its id is among the downloaded ones. The downloaded ids are read on
 * a background thread and copied into downloadedIds on the UI thread, which then redraws the list;
 * getView reads the same list to choose each row's label. A download also runs on its own thread
 * and, whatever its result, reloads those ids so the row switches to use. Using a sticker
 * broadcasts ChartletService.BROADCAST_USE with its id and closes the screen.
 */
package com.telteza.app.ui.chartlet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.APPUtils;
import com.telteza.app.R;
import com.telteza.app.entity.ChartletItem;
import com.telteza.app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker shop: every sticker on offer, to download, or, once downloaded, to use on the photo
 * being edited (the broadcast "BRAODCAST_ADDON_USE" with its id, then back to the editor).
 */
public class ChartletDownloadActivity extends BaseActivity {

    private ListView listView;
    private ChartletAdapter adapter;
    /**
     * Ids of downloaded stickers; only changed inside runOnUiThread, so it is never altered while
     * getView reads it.
     */
    private final List<String> downloadedIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chartlet_download);
        listView = (ListView) findViewById(R.id.chartlet_list);
        adapter = new ChartletAdapter(this, ChartletService.getInst().getChartletList());
        listView.setAdapter(adapter);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Until this load finishes the id list is empty, so every row first shows the download
        // label.
        loadDownloaded();
    }

    private void loadDownloaded() {
        new Thread() {
            @Override
            public void run() {
                final List<ChartletItem> downloaded = ChartletService.getInst().getDownloadedChartlet();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before refilling, so each load replaces the ids rather than
                        // adding duplicates.
                        downloadedIds.clear();
                        for (ChartletItem item : downloaded) {
                            downloadedIds.add(item.getId());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }.start();
    }

    private void download(final ChartletItem item) {
        new Thread() {
            @Override
            public void run() {
                // Blocks on storage; the service returns true at once for a sticker that is
                // already downloaded, so a tap on a row still labelled download before the first
                // load finished does no second download.
                final boolean ok = ChartletService.getInst().download(item);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!ok) {
                            APPUtils.showToast(ChartletDownloadActivity.this, getString(R.string.downlaod_fail));
                        }
                        // Reloads even after a failure, so the rows match what is actually stored.
                        loadDownloaded();
                    }
                });
            }
        }.start();
    }

    private void use(ChartletItem item) {
        Intent intent = new Intent(ChartletService.BROADCAST_USE);
        intent.putExtra(ChartletService.KEY_CHARTLET_ID, item.getId());
        sendBroadcast(intent);
        finish();
    }

    class ChartletAdapter extends BaseAdapter {
        private final Context context;
        private final List<ChartletItem> list;

        ChartletAdapter(Context context, List<ChartletItem> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ChartletItem getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_chartlet, parent, false);
            }
            final ChartletItem item = list.get(position);
            ImageView thumb = (ImageView) convertView.findViewById(R.id.chartlet_thumb);
            TextView name = (TextView) convertView.findViewById(R.id.chartlet_name);
            TextView action = (TextView) convertView.findViewById(R.id.chartlet_action);
            ImageLoader.getInstance().displayImage(item.getThumbnail2(), thumb, DisplayImageOptionsUtils.buildSticksOptions());
            name.setText(item.getName());
            // Read when the row is bound and captured by the listener below, so a tap acts on the
            // state as of the last notifyDataSetChanged.
            final boolean downloaded = downloadedIds.contains(item.getId());
            action.setText(downloaded ? R.string.chartlet_use : R.string.chartlet_download);
            // A listener is set on every bind, replacing the one a recycled row carried for
            // another sticker.
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloaded) {
                        use(item);
                    } else {
                        download(item);
                    }
                }
            });
            return convertView;
        }
    }
}
