/*
 * Lets the user apply one GPU filter to the image file named by the "tmp_path" extra and stack
 * sticker overlays on top of it, then saves both into a new JPEG and opens AddTagActivity with
 * that file's path. A bottom bar switches one horizontal list between filter entries and
 * downloaded stickers. currentType decides which entries getAdapterEntityList builds and what a
 * tap does in onItemClick. A picked filter goes through switchFilterTo into the GPUImageView,
 * while a picked sticker goes through loadSticks, which adds a GestureImageView to frame_layout
 * and to waterMarkList. next saves the picture together with those overlays' drawing caches, and
 * onPictureSaved receives the result path.
 */
package gpuimage.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.project.customview.gesture.GestureImageView;
import com.project.utils.DensityUtils;
import com.project.utils.FileUtils;
import com.project.utils.StringUtils;
import com.telteza.app.R;
import com.telteza.app.entity.ChartletItem;
import com.telteza.app.entity.EditPhotoEntity;
import com.telteza.app.ui.chartlet.ChartletDownloadActivity;
import com.telteza.app.ui.chartlet.ChartletService;
import com.telteza.app.ui.imagehandler.AddTagActivity;
import com.umeng.analytics.MobclickAgent;

import gpuimage.GPUImageFilterTools;
import gpuimage.adapter.HlistViewAdapter;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class FilterActivity extends Activity implements GPUImage.OnPictureSavedListener, AdapterView.OnItemClickListener,
		GestureImageView.OnClickListener {

	private GPUImageFilter mFilter;
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	private GPUImageView mGPUImageView;
	/**
	 * Starts equal to TYPE_FILTER. The performClick on rb_filter in onCreate runs before mAdapter
	 * exists, so openFilter finds the type unchanged and skips the adapter refresh that would
	 * otherwise reach a null adapter.
	 */
	private int currentType = 2;

	/**
	 * Values of currentType: the list shows filter entries for TYPE_FILTER and downloaded stickers
	 * for TYPE_STICKERS, and onItemClick treats any type other than TYPE_FILTER as stickers.
	 */
	public static final int TYPE_FILTER = 0x02;
	public static final int TYPE_STICKERS = 0x11;

	TableRow filter_header;
	TableRow filter_bottom;

	private HListView hListView;
	private HlistViewAdapter mAdapter;

	private GPUImageFilterTools gpuImageFilterTools;
	private GPUImageFilterTools.FilterList filterList;

	private LinearLayout rb_filter;
	private LinearLayout rb_sticks;
	private TextView tv_mid_top;

	private View v_sticks_sp;
	private View v_filter_sp;

	private ImageView rb_next;
	private ImageView rb_filter_img;
	private ImageView rb_sticks_img;
	private TextView rb_filter_tv;
	private TextView rb_sticks_tv;

	private ImageView sticker;

	FrameLayout frame_layout;

	private boolean loadingSticks = false;
	/**
	 * Downloaded stickers in the order ChartletService returns them; positions in the sticker list
	 * index straight into this list, and it is replaced whole rather than edited.
	 */
	private ArrayList<ChartletItem> mUserChartletItemList = new ArrayList<ChartletItem>();

	int deviceWidth;
	int deviceHeight;
	String intent_path;

	/**
	 * Set when a filter other than position 0 was last picked; onPictureSaved then logs the
	 * "lvjing" analytics event.
	 */
	private boolean UserFiter;
	/**
	 * Set when a sticker is placed and cleared when any overlay is deleted; onPictureSaved then
	 * logs the "tietu" event.
	 */
	private boolean Uselabel;

	/**
	 * Sticker overlays currently on the photo, in the order they were added; next saves each one's
	 * drawing cache into the picture, so an overlay taken out of frame_layout must also leave this
	 * list.
	 */
	private ArrayList<GestureImageView> waterMarkList = new ArrayList<GestureImageView>();

	/**
	 * Last sticker placed, whose id is sent to AddTagActivity; reset to null when any overlay is
	 * deleted.
	 */
	private ChartletItem currentStick;

	/**
	 * Last placed sticker whose type parses to 2; unlike currentStick it is kept after its overlay
	 * is deleted.
	 */
	private ChartletItem useChartletItem;

	private GPUImageFilterTools.OnGpuImageFilterChosenListener onGpuImageFilterChosenListener = new GPUImageFilterTools.OnGpuImageFilterChosenListener() {

		@Override
		public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {
			switchFilterTo(filter);
			mGPUImageView.requestRender();
		}
	};

	/**
	 * Key and value are both the sticker's pic, so placing one sticker several times leaves a
	 * single entry.
	 */
	private HashMap<String, String> mSaveClickMap = new HashMap<String, String>();

	public int selectedFilterPosition = 0;
	/**
	 * -1 means no sticker is selected; confirming an overlay deletion resets it to -1.
	 */
	public int selectedStickPosition = -1;
	private Bitmap maxChartletItem = null;
	private ProgressDialog progressDialog;

	/**
	 * For "BRAODCAST_ADDON_DOWNLOAD" the downloaded list is reloaded off the UI thread and the
	 * adapter is rebuilt on it. For "BRAODCAST_ADDON_USE" every downloaded sticker whose id equals
	 * the "CHARTLET_ID" extra is placed on the photo, so a duplicated id places it more than once.
	 */
	private BroadcastReceiver mDownloadingReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("BRAODCAST_ADDON_DOWNLOAD")) {
				new Thread() {
					public void run() {
						mUserChartletItemList = (ArrayList<ChartletItem>) ChartletService.getInst().getDownloadedChartlet();
						runOnUiThread(new Runnable() {
							public void run() {
								// The rebuilt entries follow currentType, so while filters are
								// showing this only redisplays the filters and the new stickers
								// appear on the next switch to the sticker tab.
								mAdapter.setList(getAdapterEntityList(), currentType);
								mAdapter.notifyDataSetChanged();
								hListView.scrollTo(0, 0);
							};
						});
					};
				}.start();
			} else if (intent.getAction().equals("BRAODCAST_ADDON_USE")) {
				String id = intent.getStringExtra("CHARTLET_ID");
				for (ChartletItem item : mUserChartletItemList) {
					if (StringUtils.equals(id, item.getId())) {
						loadSticks(item);
					}
				}
			}
		}
	};

	/**
	 * Builds the layout, starts loading stickers, fills the list with filters and loads the image.
	 * An empty "tmp_path", or one that is not an existing file, finishes the activity, yet the
	 * receiver is still registered below, so the unregister in onDestroy always has a match.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Starts in the background before mAdapter exists; its UI-thread callback touches the
		// adapter only while stickers are showing.
		getStickList();
		sticker=(ImageView)findViewById(R.id.sticker_shop);
		mGPUImageView = (GPUImageView) findViewById(R.id.gpuimage);

		frame_layout = (FrameLayout) findViewById(R.id.frame_layout);

		filter_header = (TableRow) findViewById(R.id.image_handler_header);
		tv_mid_top = (TextView) findViewById(R.id.tv_top_mid);
		tv_mid_top.setText(getString(R.string.edit_photo));
		deviceWidth = DensityUtils.deviceWidthPX(this);
		deviceHeight = DensityUtils.deviceHeightPX(this);
		// The photo area is square, deviceWidth pixels on each side.
		frame_layout.getLayoutParams().width = deviceWidth;
		frame_layout.getLayoutParams().height = deviceWidth;
		frame_layout.invalidate();

		// Height left under the square photo and the header, less 2 px; for example, a 1080x1920
		// screen with a 120 px header leaves 1920-1080-120-2 = 718.
		int remain_heigth = deviceHeight - deviceWidth - filter_header.getLayoutParams().height - 2;
		filter_bottom = (TableRow) findViewById(R.id.filter_bottom);

		// The bottom bar takes a quarter of that by integer division (718 gives 179), and the list
		// below gets the rest (539).
		int filter_bottom_height = remain_heigth * 1 / 4;

		filter_bottom.getLayoutParams().height = filter_bottom_height;

		filter_bottom.invalidate();

		rb_filter = (LinearLayout) findViewById(R.id.rb_filter);
		v_sticks_sp = findViewById(R.id.v_sticks_sp);
		v_filter_sp = findViewById(R.id.v_filter_sp);
		rb_next = (ImageView) findViewById(R.id.rb_next);
		rb_sticks = (LinearLayout) findViewById(R.id.rb_sticks);
		rb_filter_img = (ImageView) findViewById(R.id.rb_filter_img);
		rb_sticks_img = (ImageView) findViewById(R.id.rb_sticks_img);
		rb_filter_tv = (TextView) findViewById(R.id.rb_filter_tv);
		rb_sticks_tv = (TextView) findViewById(R.id.rb_sticks_tv);

		rb_filter.setOnClickListener(new BottomOnClickListener());
		rb_next.setOnClickListener(new BottomOnClickListener());
		rb_sticks.setOnClickListener(new BottomOnClickListener());

		// Selects the filter tab so its icon, text colour and separator are set; currentType
		// explains why this is safe before the adapter exists.
		rb_filter.performClick();

		hListView = (HListView) findViewById(R.id.hListView);

		hListView.getLayoutParams().height = remain_heigth - filter_bottom_height;
		hListView.invalidate();

		mAdapter = new HlistViewAdapter(this);
		gpuImageFilterTools = new GPUImageFilterTools();
		filterList = gpuImageFilterTools.createFilterList();

		mAdapter.setList(getAdapterEntityList(), currentType);
		hListView.setAdapter(mAdapter);
		hListView.setOnItemClickListener(this);

		// finish only schedules closing, so onCreate still runs to its end after either call.
		intent_path = getIntent().getStringExtra("tmp_path");
		if (TextUtils.isEmpty(intent_path)) {
			finish();
		} else {
			File file = new File(intent_path);
			if (file.exists() && file.isFile()) {
				handleImage(file);
			} else {
				finish();
			}
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("BRAODCAST_ADDON_DOWNLOAD");
		filter.addAction("BRAODCAST_ADDON_USE");
		registerReceiver(mDownloadingReceiver, filter);
		
		// The shop button is visible only on the sticker tab; downloads made there come back
		// through mDownloadingReceiver.
		sticker.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//进入贴图下载页面
				startActivity(new Intent(FilterActivity.this,ChartletDownloadActivity.class));
			}
		});
	}
	

	
	/**
	 * Reads the downloaded stickers off the UI thread and swaps the list in on it. The adapter is
	 * rebuilt only while the sticker tab is showing; otherwise openStick builds from the new list
	 * later.
	 */
	private void getStickList(){
		new Thread() {
			public void run() {
				final ArrayList<ChartletItem> list = (ArrayList<ChartletItem>) ChartletService.getInst().getDownloadedChartlet();
				runOnUiThread(new Runnable() {
					public void run() {
						mUserChartletItemList = list;
						if (currentType == TYPE_STICKERS) {
							mAdapter.setList(getAdapterEntityList(), currentType);
							mAdapter.notifyDataSetChanged();
						}
					};
				});
			};
		}.start();
	}
	


	/**
	 * Builds list entries for currentType, and any other type yields an empty list. Filter entries
	 * take their icons from drawableIDs by the same index, so filterList must not hold more names
	 * than the 22 icons.
	 */
	private ArrayList<EditPhotoEntity> getAdapterEntityList() {
		ArrayList<EditPhotoEntity> list = new ArrayList<EditPhotoEntity>();
		if (currentType == TYPE_FILTER) { // 滤镜
			for (int i = 0; i < filterList.names.size(); i++) {
				String name = filterList.names.get(i);
				EditPhotoEntity entity = new EditPhotoEntity();
				entity.setName(name);
				entity.setDrawableId(drawableIDs[i]);
				entity.setUrl("");
				list.add(entity);
			}
		} else if (currentType == TYPE_STICKERS) { // 贴图

			for (int i = 0; i < mUserChartletItemList.size(); i++) {
				ChartletItem chartletItem = mUserChartletItemList.get(i);
				EditPhotoEntity entity = new EditPhotoEntity();
				entity.setUrl(chartletItem.getPic());
				entity.setName(chartletItem.getName());
				entity.setThumailUrl(chartletItem.getThumbnail2());
				// i always equals the list's size here, so this inserts at the end.
				list.add(i, entity);
			}
		}
		return list;
	}

	/**
	 * Deletes the input image at intent_path, if it exists, and closes without saving anything.
	 */
	public void back(View view) {
		File file = new File(intent_path);
		if (file.exists()) {
			file.delete();
		}
		finish();
	}

	/**
	 * Shows one reused progress dialog, then asks the GPUImageView to save the filtered picture
	 * under a time-stamped name; onPictureSaved gets the result and dismisses the dialog.
	 */
	public void next(View view) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.handing));
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		String fileName = "pending_tmp_image_" + System.currentTimeMillis() + ".jpg";
		// Overlay bitmaps are passed only when at least one sticker is on the photo.
		if (waterMarkList.size() > 0) {
			mGPUImageView.saveToPictures(fileName, this, getWaterMark());
		} else {
			mGPUImageView.saveToPictures(fileName, this);
		}
	}

	/**
	 * Snapshots each overlay through its drawing cache, in waterMarkList order; caching stays on
	 * until destoryWaterCache turns it off after a successful save.
	 */
	private ArrayList<Bitmap> getWaterMark() {
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		for (GestureImageView imageView : waterMarkList) {
			imageView.setDrawingCacheEnabled(true);
			imageView.buildDrawingCache();
			Bitmap bitmap = imageView.getDrawingCache();
			bitmaps.add(bitmap);
		}
		return bitmaps;
	}

	/**
	 * Installs a filter only if none is set yet or the new one has a different class, rebuilding
	 * the adjuster with it. Once a filter is set, a null argument or a filter of the current one's
	 * class is ignored.
	 */
	private void switchFilterTo(final GPUImageFilter filter) {
		if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
			mFilter = filter;
			mGPUImageView.setFilter(mFilter);
			mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		}
	}

	private void handleImage(File selectedImage) {
		mGPUImageView.setImage(selectedImage);
	}

	/**
	 * Places the sticker at this list position and marks that position selected before the adapter
	 * redraws.
	 */
	private void showFirstDialog(int position) {
		ChartletItem chartletItem = mUserChartletItemList.get(position);
		loadSticks(chartletItem);
		selectedStickPosition = position;
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Handles a tap according to currentType, then scrolls a partly hidden item fully into view.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (currentType == TYPE_FILTER) {
			selectedFilterPosition = position;
			GPUImageFilterTools.FilterType filterType = filterList.filters.get(position);
			GPUImageFilter filter = gpuImageFilterTools.createFilterForType(this, filterType);
			onGpuImageFilterChosenListener.onGpuImageFilterChosenListener(filter);
			
			// Position 0 is the entry shown with the filter_original icon, so only later positions
			// count as a filter being used.
			UserFiter = position > 0;
			
		} else {
			Uselabel = true;
			showFirstDialog(position);
		}

		// The checks below assume the list is as wide as the screen. For example, with deviceWidth
		// 1080, an item 200 wide at x 1000 passes 880, so the list scrolls by 200-(1080-1000) =
		// 120 and the item's right edge lands at 1080; an item at x -50 scrolls by -50.
		int x = (int) view.getX();
		int view_width = view.getWidth();

		if (x > deviceWidth - view_width) {
			hListView.smoothScrollBy(view_width - (deviceWidth - x), 300);
		} else if (x < 0) {
			hListView.smoothScrollBy(x, 300);
		}

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Each call adds another full-size, centred overlay, even for a sticker already placed, and
	 * records it as the current sticker; Integer.parseInt throws if the sticker's type is not a
	 * number.
	 */
	private void loadSticks(ChartletItem chartletItem) {

		if (Integer.parseInt(chartletItem.getType()) == 2) {
			useChartletItem = chartletItem;
		}

		mSaveClickMap.put(chartletItem.getPic(), chartletItem.getPic());
		loadingSticks = false;
		GestureImageView waterMark = new GestureImageView(this);
		waterMark.setOnClickListener(this);
		waterMark.setImageBitmap(FileUtils.getInst().getChartletImage(0, chartletItem.getPic()));

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		frame_layout.addView(waterMark, lp);

		// Keeps the newest overlay drawn above the photo and above earlier overlays.
		frame_layout.bringChildToFront(waterMark);
		currentStick = chartletItem;
		waterMarkList.add(waterMark);
	}

	/**
	 * An empty path means the save failed, so a toast is shown and the activity closes. Otherwise
	 * the path and the chosen stickers go to AddTagActivity, analytics events are logged for a
	 * used filter or sticker, and the overlays' drawing caches are released.
	 */
	@Override
	public void onPictureSaved(String pending_tmp_path) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (TextUtils.isEmpty(pending_tmp_path)) {
			Toast.makeText(this, getString(R.string.filter_image_fail), Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Intent intent = new Intent(FilterActivity.this, AddTagActivity.class);
			intent.putExtra("pending_tmp_path", pending_tmp_path);
			// This is null when no sticker of type 2 was placed.
			intent.putExtra("useChartletItem", useChartletItem);

			if (currentStick != null) {
				intent.putExtra("ChartletItem_id", currentStick.getId());
			}
			if (UserFiter) {
				MobclickAgent.onEvent(this, "lvjing");
			}
			if (Uselabel) {
				MobclickAgent.onEvent(this, "tietu");
			}
			startActivity(intent);
			// Opens without a transition, and this activity stays open underneath.
			overridePendingTransition(0, 0);
			destoryWaterCache();
		}

	}

	/**
	 * Turns off the drawing cache that getWaterMark turned on, once the snapshots have been saved.
	 */
	private void destoryWaterCache() {
		for (GestureImageView imageView : waterMarkList) {
			imageView.setDrawingCacheEnabled(false);
		}
	}

	/**
	 * Every close, including the early ones in onCreate, runs without a transition animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Icons for the filter entries, matched to filterList names by index; entry 0 is the
	 * unfiltered original.
	 */
	public static final int[] drawableIDs = { R.drawable.filter_original, R.drawable.filter_i_amaro, R.drawable.filter_i_earlybird,
			R.drawable.filter_i_hefe, R.drawable.filter_i_hudson, R.drawable.filter_i_lordkelvin, R.drawable.filter_i_nashville, R.drawable.filter_i_lomo,
			R.drawable.filter_i_toaster, R.drawable.filter_i_valencia, R.drawable.filter_tone_curve, R.drawable.filter_contrast, R.drawable.filter_i_1977,
			R.drawable.filter_i_brannan, R.drawable.filter_i_sierra, R.drawable.filter_i_sutro, R.drawable.filter_lookup_amatorka, R.drawable.filter_i_walden,
			R.drawable.filter_i_xproii, R.drawable.filter_i_inkwell, R.drawable.filter_sepia, R.drawable.filter_vignette, };

	
	/**
	 * One listener type serves the three bottom buttons, told apart by view id; each tab sets both
	 * tabs' icons and text colours and shows the shop button only for stickers.
	 */
	class BottomOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			int checkedId = v.getId();
			switch (checkedId) {
			case R.id.rb_filter:
				rb_filter_img.setImageDrawable(getResources().getDrawable(R.drawable.filter_selected));
				rb_sticks_img.setImageDrawable(getResources().getDrawable(R.drawable.sticks_unselected));

				rb_sticks_tv.setTextColor(getResources().getColor(android.R.color.black));
				rb_filter_tv.setTextColor(getResources().getColor(R.color.app_base_color));
				sticker.setVisibility(View.GONE);
				openFilter();
				break;

			case R.id.rb_sticks:
				rb_filter_img.setImageDrawable(getResources().getDrawable(R.drawable.filter_unselected));
				rb_sticks_img.setImageDrawable(getResources().getDrawable(R.drawable.sticks_selected));

				rb_filter_tv.setTextColor(getResources().getColor(android.R.color.black));
				rb_sticks_tv.setTextColor(getResources().getColor(R.color.app_base_color));
				sticker.setVisibility(View.VISIBLE);
				openStick();
				break;
			case R.id.rb_next:
				next(v);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * The separator moves at once, but the list is rebuilt and scrolled to the start only when the
	 * type really changes, so tapping the active tab keeps the scroll position.
	 */
	private void openFilter() {
		v_sticks_sp.setVisibility(View.INVISIBLE);
		v_filter_sp.setVisibility(View.VISIBLE);
		if (currentType != TYPE_FILTER) {
			currentType = TYPE_FILTER;
			mAdapter.setList(getAdapterEntityList(), currentType);
			mAdapter.notifyDataSetChanged();
			hListView.scrollTo(0, 0);
		}
	}

	/**
	 * Sticker counterpart of openFilter; the list shows whatever mUserChartletItemList holds at
	 * that moment.
	 */
	private void openStick() {
		v_filter_sp.setVisibility(View.INVISIBLE);
		v_sticks_sp.setVisibility(View.VISIBLE);
		if (currentType != TYPE_STICKERS) {
			currentType = TYPE_STICKERS;
			mAdapter.setList(getAdapterEntityList(), currentType);
			mAdapter.notifyDataSetChanged();
			hListView.scrollTo(0, 0);
		}
	}


	/**
	 * onResume and onPause pair the analytics session with the time the activity is in the
	 * foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Matches the registration in onCreate, which runs on every creation.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(mDownloadingReceiver);
		super.onDestroy();
	}

	/**
	 * Asks before removing a tapped overlay; on confirmation the overlay leaves both waterMarkList
	 * and frame_layout, so it is neither shown nor saved.
	 */
	@Override
	public void onClick(final GestureImageView view, float eventX, float eventY) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.delete_watermark));
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The selection, currentStick and Uselabel are cleared even if other overlays
				// remain, so AddTagActivity then gets no sticker id and no "tietu" event is
				// logged.
				selectedStickPosition = -1;
				mAdapter.notifyDataSetChanged();
				waterMarkList.remove(view);
				frame_layout.removeView(view);
				currentStick = null;
				Uselabel = false;
			}
		});

		builder.create().show();
	}
}
