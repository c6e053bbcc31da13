/*
 * Feeds a ListView of discovery sections, one row per BiaoQian. Each row uses one of five layouts,
 * picked by matching the item's column name against five fixed titles. getItemViewType maps the
 * title to a type from 0 to 4. getView inflates the layout for that type only when no recycled
 * view is given and caches its child views in the matching ViewHolder. On every call it then
 * rebinds a nested adapter, the header and the click listeners, and taps start a detail Activity
 * with extras read from the tapped PicList.
 */
package com.telteza.app.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.entity.BiaoQian;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.ui.home.activity.DiscoveryGridActivity;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;
import com.telteza.app.ui.home.activity.GridFeedActivity;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;
import com.telteza.app.ui.home.activity.SkyHotDetailActivity;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

public class SkyNewDiscoveryAdapter extends BaseAdapter {

    /**
     * Intent extra keys for the activities started below: LABLE_ID and LABLE_NAME carry the tapped
     * tag to SkyHotDetailActivity, and LATEST_OR_HOTTEST carries a selector value to
     * GridFeedActivity.
     */
    public final static String LABLE_ID = "lableid";
    public final static String LABLE_NAME = "lablename";
    public final static String LATEST_OR_HOTTEST = "LatestOrHottest_Intent";
    private final Context mContext;
    /**
     * View type ids run from 0 to 4 without gaps, because getViewTypeCount reports 5 and the list
     * keeps its recycled views per type; TYPE_1 is also what an unmatched column name falls back
     * to.
     */
    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;
    private final int TYPE_3 = 2;
    private final int TYPE_4 = 3;
    private final int TYPE_5 = 4;
    /**
     * Backing data, replaced whole by setList; it is never null, since the constructor starts it
     * empty and setList ignores null.
     */
    private ArrayList<BiaoQian> mList;
    /**
     * 回调
     */
    private OnNewCustomCallBack newsCustomCallBack;
    /**
     * Held like newsCustomCallBack above and stored through setNewPhotoDetailCallBack.
     */
    private OnNewPhotoDetailCallBack newPhotoDetailCallBack;
    /**
     * 推荐分类
     */
    private static final String TYPE_ONE = "推荐分类";
    /**
     * 热门标签
     */
    private static final String TYPE_TWO = "热门标签";
    /**
     * 潮萌达人
     */
    private static final String TYPE_THREE = "潮萌达人";
    /**
     * 热门图片
     */
    private static final String TYPE_FOUR = "热门图片";
    /**
     * 最新图片
     */
    private static final String TYPE_FIVE = "最新图片";

    /**
     * Starts with an empty list, so getCount returns 0 until setList supplies data.
     */
    public SkyNewDiscoveryAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so later edits to it appear on the next
     * redraw. A null argument leaves the current list in place. It does not call
     * notifyDataSetChanged, so the caller must.
     */
    public void setList(ArrayList<BiaoQian> mList) {
        if (mList != null) {
            this.mList = mList;
        }
    }

    /**
     * Compares the item's column name exactly with the five title constants. For example, a name
     * equal to TYPE_THREE yields 2. Any other name keeps the initial TYPE_1 and is drawn with the
     * picture-grid layout.
     */
    @Override
    public int getItemViewType(int position) {
        int temp = TYPE_1;
        switch (mList.get(position).getColumnname()) {
            case TYPE_ONE:
                temp = TYPE_1;
                break;
            case TYPE_TWO:
                temp = TYPE_2;
                break;
            case TYPE_THREE:
                temp = TYPE_3;
                break;
            case TYPE_FOUR:
                temp = TYPE_4;
                break;
            case TYPE_FIVE:
                temp = TYPE_5;
                break;
        }
        return temp;
    }

    /**
     * Must equal the number of distinct values getItemViewType can return (0 to 4), or recycled
     * views could be handed to a row of another type.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final BiaoQian biaoQian = mList.get(position);

        // Only the holder for this row's type gets filled; the other four stay null and are not
        // read in the binding switch.
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        ViewHolder4 holder4 = null;
        ViewHolder5 holder5 = null;

        // The type picks both the layout to inflate and the holder class expected in a recycled
        // view's tag. The list only passes back views of the same type, so the casts in the else
        // branch match.
        int type = getItemViewType(position);

        // Rows are inflated only when no convertView is given. Data, adapters and listeners are
        // bound on every call, so a reused convertView shows the current row.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    holder1 = new ViewHolder1();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.news_cute_care_item, null);

                    // TYPE_1 rows use the asymmetric grid, which lets one tile span several
                    // columns and rows.
                    holder1.home1_nwes_item_hlistview = (AsymmetricGridView) convertView.findViewById(R.id.listView);

                    convertView.setTag(holder1);

                    break;
                case TYPE_2:
                    holder2 = new ViewHolder2();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.top_news_for_fragment_classification_new, null);

                    holder2.home1_top_hlistview = (GridView) convertView.findViewById(R.id.home1_top_hlistview);
                    holder2.txt_class_name = (TextView) convertView.findViewById(R.id.txt_class_name);

                    convertView.setTag(holder2);

                    break;
                case TYPE_3:
                    holder3 = new ViewHolder3();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.top_news_for_fragment_classification, null);

                    // The id home1_top_hlistview is looked up in a different layout here, where it
                    // is a horizontal HListView rather than the GridView of TYPE_2's layout.
                    holder3.expert_hlistview = (HListView) convertView.findViewById(R.id.home1_top_hlistview);
                    holder3.expert_item_name = (TextView) convertView.findViewById(R.id.txt_class_name);

                    convertView.setTag(holder3);

                    break;
                case TYPE_4:
                    holder4 = new ViewHolder4();
                    // TYPE_4 and TYPE_5 inflate the same layout and differ only in the header
                    // image and the extras bound below.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discovery_photo, null);

                    holder4.headerImage = (ImageView) convertView.findViewById(R.id.title_image);
                    holder4.morePhotoListView = (HListView) convertView.findViewById(R.id.home1_top_hlistview);

                    convertView.setTag(holder4);

                    break;
                case TYPE_5:
                    holder5 = new ViewHolder5();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discovery_photo, null);

                    holder5.headerImage = (ImageView) convertView.findViewById(R.id.title_image);
                    holder5.morePhotoListView = (HListView) convertView.findViewById(R.id.home1_top_hlistview);

                    convertView.setTag(holder5);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_1:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_2:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE_3:
                    holder3 = (ViewHolder3) convertView.getTag();
                    break;
                case TYPE_4:
                    holder4 = (ViewHolder4) convertView.getTag();
                    break;
                case TYPE_5:
                    holder5 = (ViewHolder5) convertView.getTag();
                    break;
            }
        }
            switch (type) {
                case TYPE_1:
                    // Builds at most six tiles. With more than six pictures, the first six are
                    // copied into a new list. With six or fewer, the holder just points at the
                    // item's own list. For example, 10 pictures give tiles 0 to 5, and 4 pictures
                    // give all 4.
                    holder1.mPicList = new ArrayList<>();
                    for (int i = 0; i < 6; i++) {
                        if (biaoQian.getPiclist().size() > 6)
                            holder1.mPicList.add(biaoQian.getPiclist().get(i));
                        else holder1.mPicList = biaoQian.getPiclist();
                    }
                    // Spans are written onto the PicList objects themselves, so they are shared
                    // with the item's data. Resetting every tile to 1×1 first clears a 2×2 span
                    // left from an earlier binding.
                    for (PicList pl : holder1.mPicList) {
                        pl.setColumnSpan(1);
                        pl.setRowSpan(1);
                    }
                    // The first tile is enlarged to 2×2 in a 3-column grid. With six tiles it
                    // fills 4 cells and the other five fill 5, making 9 cells, which is three full
                    // rows.
                    holder1.mPicList.get(0).setColumnSpan(2);
                    holder1.mPicList.get(0).setRowSpan(2);
                    // A new CuteCareAdapter and a wrapping AsymmetricGridViewAdapter are created
                    // on each bind, so a recycled row never keeps the previous item's pictures.
                    holder1.cAdapter = new CuteCareAdapter(mContext);
                    holder1.cAdapter.setList(holder1.mPicList);
                    holder1.home1_nwes_item_hlistview.setRequestedColumnCount(3);
                    holder1.home1_nwes_item_hlistview.setRequestedHorizontalSpacing(ClientApp.getApp().dp2px(3));
                    holder1.home1_nwes_item_hlistview.setAdapter(new AsymmetricGridViewAdapter<>(mContext, holder1.home1_nwes_item_hlistview, holder1.cAdapter));
                    holder1.cAdapter.notifyDataSetChanged();
                    final ViewHolder1 finalHolder1 = holder1;
                    // Fixes the grid's height to the screen width minus 10 dp, so the full-width
                    // three-column grid comes out about as tall as it is wide.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ClientApp.getApp().getScreenWidth() - ClientApp.getApp().dp2px(10));
                    holder1.home1_nwes_item_hlistview.setLayoutParams(lp);
                    // Inside the listener, position is the tapped tile's index and hides the row's
                    // position. The cast requires the PicList entries to be Parcelable.
                    holder1.home1_nwes_item_hlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(mContext, DiscoveryGridActivity.class);
                            intent.putExtra("PICLIST", (Parcelable) finalHolder1.mPicList.get(position));
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                case TYPE_2:
                    // This section shows a fixed header text instead of the column name, unlike
                    // the TYPE_3 row.
                    holder2.txt_class_name.setText("活动·标签");
                    holder2.TJPAdapter = new NewsDynamicAdapter(mContext);
                    holder2.mPicList = biaoQian.getPiclist();
                    holder2.TJPAdapter.setList(holder2.mPicList);
                    holder2.home1_top_hlistview.setAdapter(holder2.TJPAdapter);
                    holder2.TJPAdapter.notifyDataSetChanged();
                    final ViewHolder2 finalHolder2 = holder2;
                    // The tapped entry's tag name and id are passed to SkyHotDetailActivity under
                    // LABLE_NAME and LABLE_ID.
                    holder2.home1_top_hlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(mContext, SkyHotDetailActivity.class);
                            intent.putExtra(LABLE_NAME, finalHolder2.mPicList.get(position).getLablename());
                            intent.putExtra(LABLE_ID, finalHolder2.mPicList.get(position).getLableid());
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                case TYPE_3:
                    holder3.expert_item_name.setText(biaoQian.getColumnname());
                    holder3.expertsAdapter = new ExpertsAdapter(mContext);
                    holder3.mPicList = biaoQian.getPiclist();
                    holder3.expertsAdapter.setList(holder3.mPicList);
                    holder3.expert_hlistview.setAdapter(holder3.expertsAdapter);
                    holder3.expertsAdapter.notifyDataSetChanged();
                    final ViewHolder3 finalHolder3 = holder3;
                    // HListView comes with its own AdapterView type, so the listener is that
                    // library's OnItemClickListener. It is written with its full name to keep it
                    // apart from the imported android.widget.AdapterView.
                    holder3.expert_hlistview.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(mContext, FriendsDetailActivity.class);
                            // The tapped entry's getLableid value is sent to FriendsDetailActivity
                            // as the PhotoDetailMemberId extra.
                            intent.putExtra("PhotoDetailMemberId", finalHolder3.mPicList.get(position).getLableid());
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                case TYPE_4:
                    holder4.headerImage.setImageResource(R.drawable.more_photo_two);
                    holder4.photoAdapter = new MorePhotoAdapter(mContext);
                    holder4.mPicList = biaoQian.getPiclist();
                    holder4.photoAdapter.setList(holder4.mPicList);
                    holder4.morePhotoListView.setAdapter(holder4.photoAdapter);
                    holder4.photoAdapter.notifyDataSetChanged();
                    final ViewHolder4 finalHolder4 = holder4;
                    // Tapping the header opens GridFeedActivity with LATEST_OR_HOTTEST set to 1;
                    // the TYPE_5 row sends 3 instead.
                    holder4.headerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, GridFeedActivity.class);
                            intent.putExtra(LATEST_OR_HOTTEST, 1);
                            mContext.startActivity(intent);
                        }
                    });
                    holder4.morePhotoListView.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                            // Tapping a photo opens PhotoDetailActivity with the entry's picture
                            // id under the key PhotoDetail, the same key UserPraisedAdapter uses.
                            intent.putExtra("PhotoDetail", finalHolder4.mPicList.get(position).getPicid());
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                case TYPE_5:
                    holder5.headerImage.setImageResource(R.drawable.more_pboto_one);
                    holder5.photoAdapter = new MorePhotoAdapter(mContext);
                    holder5.mPicList = biaoQian.getPiclist();
                    holder5.photoAdapter.setList(holder5.mPicList);
                    holder5.morePhotoListView.setAdapter(holder5.photoAdapter);
                    holder5.photoAdapter.notifyDataSetChanged();
                    final ViewHolder5 finalHolder5 = holder5;
                    holder5.headerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, GridFeedActivity.class);
                            // Same flow as the TYPE_4 header, but with the selector value 3.
                            intent.putExtra(LATEST_OR_HOTTEST, 3);
                            mContext.startActivity(intent);
                        }
                    });
                    holder5.morePhotoListView.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                            intent.putExtra("PhotoDetail", finalHolder5.mPicList.get(position).getPicid());
                            mContext.startActivity(intent);
                        }
                    });
                    break;
            }
        // The returned view is the one the list may pass back later for another row of the same
        // type.
        return convertView;
    }

    //推荐分类
    public class ViewHolder1 {
        private AsymmetricGridView home1_nwes_item_hlistview;
        /**
         * Holds the cached grid and the data last bound to it; the empty initial list is replaced
         * by getView on every bind.
         */
        private ArrayList<PicList> mPicList = new ArrayList<>();
        private CuteCareAdapter cAdapter;
    }

    //活动标签
    public class ViewHolder2 {
        private GridView home1_top_hlistview;
        private TextView txt_class_name;
        private ArrayList<PicList> mPicList = new ArrayList<>();
        private NewsDynamicAdapter TJPAdapter;
    }

    //潮萌达人
    public class ViewHolder3 {
        private HListView expert_hlistview;
        private TextView expert_item_name;
        private ArrayList<PicList> mPicList = new ArrayList<>();
        private ExpertsAdapter expertsAdapter;
    }

    //热门图片
    public class ViewHolder4 {
        private ImageView headerImage;
        private HListView morePhotoListView;
        private ArrayList<PicList> mPicList = new ArrayList<>();
        private MorePhotoAdapter photoAdapter;
    }

    //最新图片
    public class ViewHolder5 {
        /**
         * Same fields as ViewHolder4; a separate class keeps each tag cast tied to its own row
         * type.
         */
        private ImageView headerImage;
        private HListView morePhotoListView;
        private ArrayList<PicList> mPicList = new ArrayList<>();
        private MorePhotoAdapter photoAdapter;
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setNewCustomCallBack(OnNewCustomCallBack listener) {
        newsCustomCallBack = listener;
    }

    public void setNewPhotoDetailCallBack(OnNewPhotoDetailCallBack listener) {
        newPhotoDetailCallBack = listener;
    }

    public interface OnNewCustomCallBack {
        public void newCustom(int position, int superColumnID);
    }

    public interface OnNewPhotoDetailCallBack {
        public void newPhotoDetail(int position, PicList picList, int picCount);
    }
}
