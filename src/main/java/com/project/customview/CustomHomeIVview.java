/*
 * Lays out one to nine image URLs as a grid of square ImageView tiles sized from the screen width,
 * loads each one through the Universal Image Loader singleton, and reports taps by list index.
 * setData stores the list and calls editView, which picks a layout by list size, builds each tile
 * with a setImageView helper, passes its URL through imageTimes and starts the load in
 * setImageURL. The load callbacks share loadNum and isAll with setData: setData zeroes both, each
 * completed load adds one to loadNum, and isAll turns true when the count equals the list size.
 * Taps go to the listener given to setHomeItemImageListener.
 */
package com.project.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.StringUtils;
import com.telteza.app.ClientApp;
import com.telteza.app.R;

import java.util.ArrayList;

/**
 * Its children are only the ImageView tiles that editView creates. Their ids encode the layout:
 * the tens digit is the list size and the units digit is the tile's 1-based position, so 53 is the
 * third tile of a five-image grid. The RIGHT_OF and BELOW rules in editView refer to these ids, so
 * the ids must stay unique and must match those rules.
 */
public class CustomHomeIVview extends RelativeLayout {

	/**
	 * The list sizes that editView handles; each value selects the switch case that lays out that
	 * many tiles.
	 */
	private final int TYPE_1 = 1, TYPE_2 = 2, TYPE_3 = 3, TYPE_4 = 4,
			TYPE_5 = 5, TYPE_6 = 6, TYPE_7 = 7, TYPE_8 = 8, TYPE_9 = 9;

	/**
	 * The size of the current list, or 0 when the list is null or empty; editView switches on it
	 * to choose the layout.
	 */
	private int mIndex;

	/**
	 * Kept from the constructor; it is used to create every tile and is passed on to the URL
	 * rewriting in imageTimes.
	 */
	private Context context;
	/**
	 * Square tile edges in pixels, as handed to RelativeLayout.LayoutParams; the instance
	 * initializer sets them from the screen width before any constructor body runs.
	 */
	int fullSize, halfSize, thirdSize, third2Size;
	/**
	 * Subtracted from each tile's maximum width and height; it equals the 2 + 2 margins that sit
	 * on either side of every inner edge.
	 */
	int gapSize;
	/**
	 * Holds whichever tile was built last; editView reassigns it for every tile, and it carries no
	 * meaning between rebuilds.
	 */
	ImageView imageView;
	/**
	 * Per instance. Once setData(list, true) sets it, URL rewriting stays off for this view until
	 * a later setData(list, false).
	 */
	private boolean type = false;
	/**
	 * Becomes true in the completion callback once loadNum reaches the list size, and is reset to
	 * false by setData.
	 */
	boolean isAll;
	/**
	 * Counts successful image loads since the last setData.
	 */
	int loadNum;
	/**
	 * Margin values in pixels: 0 on outer edges, 2 on each side of an inner edge, and 3 below the
	 * wide tile in the four-image layout.
	 */
	private int size0, size2, size3;
	/**
	 * Per instance. setData replaces the list that this instance reads in editView, imageTimes
	 * and the load counter.
	 */
	private ArrayList<String> urlList = new ArrayList<String>();
	{
		// Example with a screen width of 1080: fullSize is 1072, halfSize 534, thirdSize 355 (1072
		// / 3 truncates to 357), and third2Size 714.
		fullSize = ClientApp.getApp().getScreenWidth() - 8;
		// Two half tiles with a 2-pixel margin on each facing side fill one row exactly: 534 + 4 +
		// 534 = 1072.
		halfSize = fullSize / 2 - 2;
		thirdSize = fullSize / 3 - 2;
		// 三格图片，最大宽度
		third2Size = thirdSize * 2 + 4;
		// 两张图片间的距离
		gapSize = 4;
		imageView = null;
		isAll = false;
		loadNum = 0;
		size0 = 0;
		// A value of 2 on both sides of a shared edge gives a 4-pixel gap, which matches gapSize.
		size2 = 2;
		size3 = 3;
	}

	/**
	 * Every constructor lays out the list, which is empty until setData is called on this view.
	 */
	public CustomHomeIVview(Context context) {
		super(context);
		this.context = context;
		editView();
	}

	public CustomHomeIVview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		editView();
	}

	public CustomHomeIVview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		editView();
	}

	/**
	 * A null list is ignored and leaves the current tiles and counter untouched. Otherwise the
	 * counter and isAll are reset before the rebuild, so completions are counted against the new
	 * list. The scaling flag is left as it was.
	 */
	public void setData(ArrayList<String> list) {
		if (list != null) {
			// Only the reference is stored. Later changes the caller makes to the same list are
			// therefore seen by the completion check, which reads urlList.size() at that time.
			urlList = list;
			loadNum = 0;
			setIsAll(false);
			editView();
		}
	}

	/**
	 * True only after the number of successful completions since the last setData has reached the
	 * list size.
	 */
	public boolean isAll() {
		return isAll;
	}

	/**
	 * Sets the flag directly; the completion callback only ever sets it to true.
	 */
	public void setIsAll(boolean isAll) {
		this.isAll = isAll;
	}

	public int getLoadNum() {
		return loadNum;
	}

	/**
	 * Replaces the counter that completions increment, which shifts when isAll turns true. With a
	 * list of 5, setting 2 makes isAll true after three more completions. A value above the list
	 * size never equals the size again, so isAll stays false.
	 */
	public void setLoadNum(int loadNum) {
		this.loadNum = loadNum;
	}

	// 是否需要把图片缩放
	public void setData(ArrayList<String> list, boolean type) {
		if (list != null) {
			urlList = list;
			loadNum = 0;
			setIsAll(false);
			// The flag is stored before editView runs, because imageTimes reads it while each tile
			// is being built.
			this.type = type;
			editView();
		}
	}

	/**
	 * The receiver of tile taps; setImageURL's click handler calls it.
	 */
	HomeItemImageListener homeItemImageListener;

	/**
	 * Can be called before or after setData, because the click handler reads this field when the
	 * tap happens.
	 */
	public void setHomeItemImageListener(
			HomeItemImageListener homeItemImageListener) {
		this.homeItemImageListener = homeItemImageListener;
	}

	public interface HomeItemImageListener {
		/**
		 * The value passed is the tapped tile's index in the list, from 0 to size - 1.
		 */
		public void iamgeItemListener(int type);
	}

	/**
	 * Rebuilds all tiles from the list. Each case clears the existing children first, so
	 * calling this again never stacks duplicates. mIndex is 0 and all tiles are removed when the
	 * list is null or empty.
	 */
	private void editView() {
		// A list of 1 to 9 URLs selects a layout case. A null or empty list clears the tiles here
		// and then falls to the default case.
		if (urlList != null && urlList.size() > 0) {
			mIndex = urlList.size();
		} else {
			mIndex = 0;
			removeAllViews();
		}
		switch (mIndex) {
		// One image: a single fullSize square with no margins.
		case TYPE_1:
			removeAllViews();
			RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(
					fullSize, fullSize);
			imageView = setImageView1(context, imageView, 11);
			rl1.setMargins(size0, size0, size0, size0);
			setImageURL(imageView, imageTimes(context, 0, TYPE_1), 0);
			addView(imageView, rl1);
			break;

		// Two images: two halfSize squares side by side. The first is pinned left, and the second
		// sits right of id 21 with 2-pixel margins on the facing sides.
		case TYPE_2:
			removeAllViews();
			RelativeLayout.LayoutParams rl2_1 = new RelativeLayout.LayoutParams(
					halfSize, halfSize);
			rl2_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			imageView = setImageView2(context, imageView, 21);
			rl2_1.setMargins(size0, size0, size2, size0);
			setImageURL(imageView, imageTimes(context, 0, TYPE_2), 0);
			addView(imageView, rl2_1);

			RelativeLayout.LayoutParams rl2_2 = new RelativeLayout.LayoutParams(
					halfSize, halfSize);
			// Id 21 is the id given to the first tile just above; if it changes, the second tile
			// loses its horizontal position.
			rl2_2.addRule(RelativeLayout.RIGHT_OF, 21);
			imageView = setImageView2(context, imageView, 22);
			rl2_2.setMargins(size2, size0, size0, size0);
			setImageURL(imageView, imageTimes(context, 1, TYPE_2), 1);
			addView(imageView, rl2_2);
			break;

		// Three images: a third2Size square on the left, with two thirdSize squares stacked to its
		// right. In the 1080 example the right column is 355 + 2 + 2 + 355 = 714 tall, which
		// matches the big tile.
		case TYPE_3:
			removeAllViews();
			RelativeLayout.LayoutParams rl3_1 = new RelativeLayout.LayoutParams(
					third2Size, third2Size);
			rl3_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			imageView = setImageView4(context, imageView, 31);
			rl3_1.setMargins(size0, size0, size2, size0);
			setImageURL(imageView, imageTimes(context, 0, TYPE_2), 0);
			addView(imageView, rl3_1);

			RelativeLayout.LayoutParams rl3_2 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl3_2.addRule(RelativeLayout.RIGHT_OF, 31);
			// Tile 32 is pinned to the top so that tile 33 can be placed below it.
			rl3_2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			imageView = setImageView3(context, imageView, 32);
			rl3_2.setMargins(size2, size0, size0, size2);
			setImageURL(imageView, imageTimes(context, 1, TYPE_3), 1);
			addView(imageView, rl3_2);

			RelativeLayout.LayoutParams rl3_3 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl3_3.addRule(RelativeLayout.BELOW, 32);
			rl3_3.addRule(RelativeLayout.RIGHT_OF, 31);
			imageView = setImageView3(context, imageView, 33);
			rl3_3.setMargins(size2, size2, size0, size0);
			setImageURL(imageView, imageTimes(context, 2, TYPE_3), 2);
			addView(imageView, rl3_3);
			break;

		// Four images: a fullSize square on top, then a row of three thirdSize squares under id
		// 41.
		case TYPE_4:
			removeAllViews();
			RelativeLayout.LayoutParams rl4_1 = new RelativeLayout.LayoutParams(
					fullSize, fullSize);
			rl4_1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rl4_1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			imageView = setImageView1(context, imageView, 41);
			// Together with the row's 2-pixel top margin, this bottom margin of 3 leaves 5 pixels
			// between the wide tile and the row below it.
			rl4_1.setMargins(size0, size0, size0, size3);
			setImageURL(imageView, imageTimes(context, 0, TYPE_1), 0);
			addView(imageView, rl4_1);

			RelativeLayout.LayoutParams rl4_2 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl4_2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rl4_2.addRule(RelativeLayout.BELOW, 41);
			imageView = setImageView3(context, imageView, 42);
			setImageURL(imageView, imageTimes(context, 1, TYPE_3), 1);
			rl4_2.setMargins(size0, size2, size2, size0);
			addView(imageView, rl4_2);

			RelativeLayout.LayoutParams rl4_3 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			// The middle tile is centred horizontally instead of chained RIGHT_OF 42, and tile 44
			// is then placed right of it.
			rl4_3.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rl4_3.addRule(RelativeLayout.BELOW, 41);
			imageView = setImageView3(context, imageView, 43);
			rl4_3.setMargins(size2, size2, size2, size0);
			setImageURL(imageView, imageTimes(context, 2, TYPE_3), 2);
			addView(imageView, rl4_3);

			RelativeLayout.LayoutParams rl4_4 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl4_4.addRule(RelativeLayout.RIGHT_OF, 43);
			rl4_4.addRule(RelativeLayout.BELOW, 41);
			imageView = setImageView3(context, imageView, 44);
			rl4_4.setMargins(size2, size2, size0, size0);
			setImageURL(imageView, imageTimes(context, 3, TYPE_3), 3);
			addView(imageView, rl4_4);
			break;

		// Five images: two halfSize squares in the first row, then three thirdSize squares below
		// id 51, each chained RIGHT_OF the one before.
		case TYPE_5:
			removeAllViews();
			RelativeLayout.LayoutParams rl5_1 = new RelativeLayout.LayoutParams(
					halfSize, halfSize);
			rl5_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			imageView = setImageView2(context, imageView, 51);
			rl5_1.setMargins(size0, size0, size2, size2);
			setImageURL(imageView, imageTimes(context, 0, TYPE_2), 0);
			addView(imageView, rl5_1);

			RelativeLayout.LayoutParams rl5_2 = new RelativeLayout.LayoutParams(
					halfSize, halfSize);
			rl5_2.addRule(RelativeLayout.RIGHT_OF, 51);
			imageView = setImageView2(context, imageView, 52);
			rl5_2.setMargins(size2, size0, size0, size2);
			setImageURL(imageView, imageTimes(context, 1, TYPE_2), 1);
			addView(imageView, rl5_2);

			RelativeLayout.LayoutParams rl5_3 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl5_3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rl5_3.addRule(RelativeLayout.BELOW, 51);
			imageView = setImageView3(context, imageView, 53);
			rl5_3.setMargins(size0, size2, size2, size0);
			setImageURL(imageView, imageTimes(context, 2, TYPE_3), 2);
			addView(imageView, rl5_3);

			RelativeLayout.LayoutParams rl5_4 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl5_4.addRule(RelativeLayout.RIGHT_OF, 53);
			rl5_4.addRule(RelativeLayout.BELOW, 51);
			imageView = setImageView3(context, imageView, 54);
			rl5_4.setMargins(size2, size2, size2, size0);
			setImageURL(imageView, imageTimes(context, 3, TYPE_3), 3);
			addView(imageView, rl5_4);

			RelativeLayout.LayoutParams rl5_5 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl5_5.addRule(RelativeLayout.RIGHT_OF, 54);
			rl5_5.addRule(RelativeLayout.BELOW, 51);
			imageView = setImageView3(context, imageView, 55);
			rl5_5.setMargins(size2, size2, size0, size0);
			setImageURL(imageView, imageTimes(context, 4, TYPE_3), 4);
			addView(imageView, rl5_5);
			break;

		// Six images: a third2Size square at top left with two thirdSize squares stacked to its
		// right, then a row of three thirdSize squares below id 61.
		case TYPE_6:
			removeAllViews();
			RelativeLayout.LayoutParams rl6_1 = new RelativeLayout.LayoutParams(
					third2Size, third2Size);
			rl6_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			imageView = setImageView4(context, imageView, 61);
			rl6_1.setMargins(size0, size0, size2, size2);
			setImageURL(imageView, imageTimes(context, 0, TYPE_1), 0);
			addView(imageView, rl6_1);

			RelativeLayout.LayoutParams rl6_2 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl6_2.addRule(RelativeLayout.RIGHT_OF, 61);
			rl6_2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			imageView = setImageView3(context, imageView, 62);
			rl6_2.setMargins(size2, size0, size0, size2);
			setImageURL(imageView, imageTimes(context, 1, TYPE_3), 1);
			addView(imageView, rl6_2);

			RelativeLayout.LayoutParams rl6_3 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl6_3.addRule(RelativeLayout.BELOW, 62);
			rl6_3.addRule(RelativeLayout.RIGHT_OF, 61);
			imageView = setImageView3(context, imageView, 63);
			rl6_3.setMargins(size2, size2, size0, size2);
			setImageURL(imageView, imageTimes(context, 2, TYPE_3), 2);
			addView(imageView, rl6_3);

			RelativeLayout.LayoutParams rl6_4 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl6_4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rl6_4.addRule(RelativeLayout.BELOW, 61);
			imageView = setImageView3(context, imageView, 64);
			rl6_4.setMargins(size0, size2, size2, size0);
			setImageURL(imageView, imageTimes(context, 3, TYPE_3), 3);
			addView(imageView, rl6_4);

			RelativeLayout.LayoutParams rl6_5 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl6_5.addRule(RelativeLayout.RIGHT_OF, 64);
			rl6_5.addRule(RelativeLayout.BELOW, 61);
			imageView = setImageView3(context, imageView, 65);
			rl6_5.setMargins(size2, size2, size2, size0);
			setImageURL(imageView, imageTimes(context, 4, TYPE_3), 4);
			addView(imageView, rl6_5);

			RelativeLayout.LayoutParams rl6_6 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl6_6.addRule(RelativeLayout.RIGHT_OF, 65);
			rl6_6.addRule(RelativeLayout.BELOW, 61);
			imageView = setImageView3(context, imageView, 66);
			rl6_6.setMargins(size2, size2, size0, size0);
			setImageURL(imageView, imageTimes(context, 5, TYPE_3), 5);
			addView(imageView, rl6_6);
			break;

		// Seven images: a 2x2 block of halfSize squares, then a row of three thirdSize squares
		// below id 73.
		case TYPE_7:
			removeAllViews();
			RelativeLayout.LayoutParams rl7_1 = new RelativeLayout.LayoutParams(
					halfSize, halfSize);
			rl7_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			imageView = setImageView2(context, imageView, 71);
			rl7_1.setMargins(size0, size0, size2, size2);
			setImageURL(imageView, imageTimes(context, 0, TYPE_2), 0);
			addView(imageView, rl7_1);

			RelativeLayout.LayoutParams rl7_2 = new RelativeLayout.LayoutParams(
					halfSize, halfSize);
			rl7_2.addRule(RelativeLayout.RIGHT_OF, 71);
			imageView = setImageView2(context, imageView, 72);
			rl7_2.setMargins(size2, size0, size0, size2);
			setImageURL(imageView, imageTimes(context, 1, TYPE_2), 1);
			addView(imageView, rl7_2);

			RelativeLayout.LayoutParams rl7_3 = new RelativeLayout.LayoutParams(
					halfSize, halfSize);
			rl7_3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// Row two is placed BELOW 71, and row three refers to 73. Each row hangs off the first
			// tile of the row above, and all tiles in a row share one height.
			rl7_3.addRule(RelativeLayout.BELOW, 71);
			imageView = setImageView2(context, imageView, 73);
			rl7_3.setMargins(size0, size2, size2, size2);
			setImageURL(imageView, imageTimes(context, 2, TYPE_2), 2);
			addView(imageView, rl7_3);

			RelativeLayout.LayoutParams rl7_4 = new RelativeLayout.LayoutParams(
					halfSize, halfSize);
			rl7_4.addRule(RelativeLayout.RIGHT_OF, 73);
			rl7_4.addRule(RelativeLayout.BELOW, 71);
			imageView = setImageView2(context, imageView, 74);
			rl7_4.setMargins(size2, size2, size0, size2);
			setImageURL(imageView, imageTimes(context, 3, TYPE_2), 3);
			addView(imageView, rl7_4);

			RelativeLayout.LayoutParams rl7_5 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl7_5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rl7_5.addRule(RelativeLayout.BELOW, 73);
			imageView = setImageView3(context, imageView, 75);
			rl7_5.setMargins(size0, size2, size2, size0);
			setImageURL(imageView, imageTimes(context, 4, TYPE_3), 4);
			addView(imageView, rl7_5);

			RelativeLayout.LayoutParams rl7_6 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl7_6.addRule(RelativeLayout.RIGHT_OF, 75);
			rl7_6.addRule(RelativeLayout.BELOW, 73);
			imageView = setImageView3(context, imageView, 76);
			rl7_6.setMargins(size2, size2, size2, size0);
			setImageURL(imageView, imageTimes(context, 5, TYPE_3), 5);
			addView(imageView, rl7_6);

			RelativeLayout.LayoutParams rl7_7 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl7_7.addRule(RelativeLayout.RIGHT_OF, 76);
			rl7_7.addRule(RelativeLayout.BELOW, 73);
			imageView = setImageView3(context, imageView, 77);
			rl7_7.setMargins(size2, size2, size0, size0);
			setImageURL(imageView, imageTimes(context, 6, TYPE_3), 6);
			addView(imageView, rl7_7);
			break;

		// Eight images: two halfSize squares, then two rows of three thirdSize squares. The second
		// row is below id 81 and the third below id 83.
		case TYPE_8:
			removeAllViews();

			RelativeLayout.LayoutParams rl8_1 = new RelativeLayout.LayoutParams(
					halfSize, halfSize);
			rl8_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			imageView = setImageView2(context, imageView, 81);
			rl8_1.setMargins(size0, size0, size2, size2);
			setImageURL(imageView, imageTimes(context, 0, TYPE_2), 0);
			addView(imageView, rl8_1);

			RelativeLayout.LayoutParams rl8_2 = new RelativeLayout.LayoutParams(
					halfSize, halfSize);
			rl8_2.addRule(RelativeLayout.RIGHT_OF, 81);
			imageView = setImageView2(context, imageView, 82);
			rl8_2.setMargins(size2, size0, size0, size2);
			setImageURL(imageView, imageTimes(context, 1, TYPE_2), 1);
			addView(imageView, rl8_2);

			RelativeLayout.LayoutParams rl8_3 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl8_3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rl8_3.addRule(RelativeLayout.BELOW, 81);
			imageView = setImageView3(context, imageView, 83);
			rl8_3.setMargins(size0, size2, size2, size2);
			setImageURL(imageView, imageTimes(context, 2, TYPE_3), 2);
			addView(imageView, rl8_3);

			RelativeLayout.LayoutParams rl8_4 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl8_4.addRule(RelativeLayout.RIGHT_OF, 83);
			rl8_4.addRule(RelativeLayout.BELOW, 81);
			imageView = setImageView3(context, imageView, 84);
			rl8_4.setMargins(size2, size2, size2, size2);
			setImageURL(imageView, imageTimes(context, 3, TYPE_3), 3);
			addView(imageView, rl8_4);

			RelativeLayout.LayoutParams rl8_5 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl8_5.addRule(RelativeLayout.RIGHT_OF, 84);
			rl8_5.addRule(RelativeLayout.BELOW, 81);
			imageView = setImageView3(context, imageView, 85);
			rl8_5.setMargins(size2, size2, size0, size2);
			setImageURL(imageView, imageTimes(context, 4, TYPE_3), 4);
			addView(imageView, rl8_5);

			RelativeLayout.LayoutParams rl8_6 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl8_6.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rl8_6.addRule(RelativeLayout.BELOW, 83);
			imageView = setImageView3(context, imageView, 86);
			rl8_6.setMargins(size0, size2, size2, size0);
			setImageURL(imageView, imageTimes(context, 5, TYPE_3), 5);
			addView(imageView, rl8_6);

			RelativeLayout.LayoutParams rl8_7 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl8_7.addRule(RelativeLayout.RIGHT_OF, 86);
			rl8_7.addRule(RelativeLayout.BELOW, 83);
			imageView = setImageView3(context, imageView, 87);
			rl8_7.setMargins(size2, size2, size2, 0);
			setImageURL(imageView, imageTimes(context, 6, TYPE_3), 6);
			addView(imageView, rl8_7);

			RelativeLayout.LayoutParams rl8_8 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl8_8.addRule(RelativeLayout.RIGHT_OF, 87);
			rl8_8.addRule(RelativeLayout.BELOW, 83);
			imageView = setImageView3(context, imageView, 88);
			rl8_8.setMargins(size2, size2, size0, size0);
			setImageURL(imageView, imageTimes(context, 7, TYPE_3), 7);
			addView(imageView, rl8_8);
			break;

		// Nine images: a 3x3 grid of thirdSize squares. Rows two and three are placed below ids 91
		// and 94.
		case TYPE_9:
			removeAllViews();
			RelativeLayout.LayoutParams rl9_1 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl9_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			imageView = setImageView3(context, imageView, 91);
			rl9_1.setMargins(size0, size0, size2, size2);
			setImageURL(imageView, imageTimes(context, 0, TYPE_3), 0);
			addView(imageView, rl9_1);

			RelativeLayout.LayoutParams rl9_2 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl9_2.addRule(RelativeLayout.RIGHT_OF, 91);
			imageView = setImageView3(context, imageView, 92);
			rl9_2.setMargins(size2, size0, size2, size2);
			setImageURL(imageView, imageTimes(context, 1, TYPE_3), 1);
			addView(imageView, rl9_2);

			RelativeLayout.LayoutParams rl9_3 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl9_3.addRule(RelativeLayout.RIGHT_OF, 92);
			imageView = setImageView3(context, imageView, 93);
			rl9_3.setMargins(size2, size0, size0, size2);
			setImageURL(imageView, imageTimes(context, 2, TYPE_3), 2);
			addView(imageView, rl9_3);

			RelativeLayout.LayoutParams rl9_4 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl9_4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rl9_4.addRule(RelativeLayout.BELOW, 91);
			imageView = setImageView3(context, imageView, 94);
			rl9_4.setMargins(size0, size2, size2, size2);
			setImageURL(imageView, imageTimes(context, 3, TYPE_3), 3);
			addView(imageView, rl9_4);

			RelativeLayout.LayoutParams rl9_5 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl9_5.addRule(RelativeLayout.RIGHT_OF, 94);
			rl9_5.addRule(RelativeLayout.BELOW, 91);
			imageView = setImageView3(context, imageView, 95);
			rl9_5.setMargins(size2, size2, size2, size2);
			setImageURL(imageView, imageTimes(context, 4, TYPE_3), 4);
			addView(imageView, rl9_5);

			RelativeLayout.LayoutParams rl9_6 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl9_6.addRule(RelativeLayout.RIGHT_OF, 95);
			rl9_6.addRule(RelativeLayout.BELOW, 91);
			imageView = setImageView3(context, imageView, 96);
			rl9_6.setMargins(size2, size2, size0, size2);
			setImageURL(imageView, imageTimes(context, 5, TYPE_3), 5);
			addView(imageView, rl9_6);

			RelativeLayout.LayoutParams rl9_7 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl9_7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rl9_7.addRule(RelativeLayout.BELOW, 94);
			imageView = setImageView3(context, imageView, 97);
			rl9_7.setMargins(size0, size2, size2, size0);
			setImageURL(imageView, imageTimes(context, 6, TYPE_3), 6);
			addView(imageView, rl9_7);

			RelativeLayout.LayoutParams rl9_8 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl9_8.addRule(RelativeLayout.RIGHT_OF, 97);
			rl9_8.addRule(RelativeLayout.BELOW, 94);
			imageView = setImageView3(context, imageView, 98);
			rl9_8.setMargins(size2, size2, size2, size0);
			setImageURL(imageView, imageTimes(context, 7, TYPE_3), 7);
			addView(imageView, rl9_8);

			RelativeLayout.LayoutParams rl9_9 = new RelativeLayout.LayoutParams(
					thirdSize, thirdSize);
			rl9_9.addRule(RelativeLayout.RIGHT_OF, 98);
			rl9_9.addRule(RelativeLayout.BELOW, 94);
			imageView = setImageView3(context, imageView, 99);
			rl9_9.setMargins(size2, size2, size0, size0);
			setImageURL(imageView, imageTimes(context, 8, TYPE_3), 8);
			addView(imageView, rl9_9);
			break;
		// A list longer than nine reaches this branch, which builds nothing and leaves the current
		// children attached.
		default:
			break;
		}
	}

	/**
	 * Starts an asynchronous load of imageUrl into view and binds a tap on that view to index,
	 * which is the tile's position in the list.
	 */
	public void setImageURL(ImageView view, String imageUrl, final int index) {
		// An empty URL skips both the load and the click binding. That tile stays blank and
		// ignores taps, and because it never completes, loadNum cannot reach the list size, so
		// isAll stays false for this list.
		if (!TextUtils.isEmpty(imageUrl)) {
			// Uses the default options built by DisplayImageOptionsUtils. Only the completion
			// callback changes any state.
			ImageLoader.getInstance().displayImage(imageUrl, view, DisplayImageOptionsUtils.buildDefaultOptions(),
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}
								// Failed loads are not counted or retried, so the view shows
								// whatever the options give it for a failure.
								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

								}
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									// 计数器
									loadNum = loadNum + 1;
									// Only successful completions are counted. A failed or
									// cancelled load leaves loadNum below the list size, so isAll
									// stays false. The size is read from the list when the
									// load finishes.
									if (loadNum == urlList.size()) {
										setIsAll(true);
									}
								}
								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							},
							new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
								}
							});
			// This listener is attached only after a load has been started, and the final index is
			// captured for the tap.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at tap time, so the one most recently given to
					// setHomeItemImageListener receives the index.
					homeItemImageListener.iamgeItemListener(index);
				}
			});
		}
	}

	/**
	 * 图片加倍的处理
	 * 
	 * @param context
	 * @param index
	 * @param times
	 * @return
	 */
	private String imageTimes(Context context, int index, int times) {
		// The index must lie within the list, because it is read before any size check.
		String imageUrl = urlList.get(index);
		// When type is false, the URL is passed through StringUtils.imageUrlTimes with a factor
		// chosen by list size and position. When type is true, the URL is returned as stored.
		if (!type) {
			if (urlList.size() > 0) {
				// A single image is drawn at fullSize, and it uses factor 2.
				if (urlList.size() == 1) {
					// 一张图片，乘以2
					imageUrl = StringUtils.imageUrlTimes(context, imageUrl, 2);
				} else if (urlList.size() > 1) {
					// These two cases are exactly the tiles that editView draws at third2Size.
					// They use the overload without a factor. For example, with 6 URLs, index 0
					// goes here and index 1 takes factor 4.
					if ((urlList.size() == 3 && index == 0)
							|| (urlList.size() == 6 && index == 0)) {
						// 1、在有3张并且是第一张时default
						// 2、还有6张并且是第一张时因为图片的尺寸扩大为正常的2倍，所以此处不乘倍数
						imageUrl = StringUtils.imageUrlTimes(context, imageUrl);
					} else {
						// Every other tile in a list of two or more uses factor 4; for example,
						// index 2 of a five-image list.
						imageUrl = StringUtils.imageUrlTimes(context, imageUrl,
								4);
					}
				}
			} else {
				imageUrl = "";
			}
		}
		return imageUrl;
	}

	/**
	 * Creates a new ImageView for a fullSize tile. Its maximum bounds are reduced by gapSize, it
	 * has a white background, and it crops to fill with CENTER_CROP. The id must be the one that
	 * editView's layout rules reference.
	 */
	private ImageView setImageView1(Context context, ImageView view, int viewId) {
		view = new ImageView(context);
		view.setMaxHeight(fullSize - gapSize);
		view.setMaxWidth(fullSize - gapSize);
		view.setId(viewId);
		view.setBackgroundResource(R.color.white);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return view;
	}

	/**
	 * Creates a halfSize tile in the same way as setImageView1, with its maximum bounds reduced by
	 * gapSize.
	 */
	private ImageView setImageView2(Context context, ImageView view, int viewId) {
		view = new ImageView(context);
		view.setMaxHeight(halfSize - gapSize);
		view.setMaxWidth(halfSize - gapSize);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setBackgroundResource(R.color.white);
		view.setId(viewId);
		return view;
	}

	/**
	 * Creates a thirdSize tile, the size used for most cells in the grids of three or more images.
	 */
	private ImageView setImageView3(Context context, ImageView view, int viewId) {
		view = new ImageView(context);
		view.setMaxHeight(thirdSize - gapSize);
		view.setMaxWidth(thirdSize - gapSize);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setBackgroundResource(R.color.white);
		view.setId(viewId);
		return view;
	}

	/**
	 * Creates the third2Size tile, used only as the large first tile of the three-image and
	 * six-image layouts.
	 */
	private ImageView setImageView4(Context context, ImageView view, int viewId) {
		view = new ImageView(context);
		view.setMaxHeight(third2Size - gapSize);
		view.setMaxWidth(third2Size - gapSize);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setBackgroundResource(R.color.white);
		view.setId(viewId);
		return view;
	}

}
