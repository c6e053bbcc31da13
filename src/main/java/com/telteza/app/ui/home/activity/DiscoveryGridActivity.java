/*
 * Shows one picture category: a zooming header with a banner, name, description and two sort tabs,
 * above a three-column grid of pictures fetched page by page. A bottom bar offers camera, share
 * and detail actions. The PicList passed in the intent drives the header, the actions and the cid
 * of every request. loadData merges each page into dataList and copies it into the adapter. The
 * tabs change the model parameter and reload from the first page. Float events from EventBus fade
 * the title bar in, so registration in onCreate must be matched by the unregister in onDestroy.
 */
package com.telteza.app.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.project.utils.StringUtils;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.desginview.autorecyclerview.LoadFinishCallBack;
import com.telteza.app.desginview.zoomrecyclerview.AutoLoadPullToZoomRecyclerView;
import com.telteza.app.desginview.zoomrecyclerview.RecyclerViewHeaderAdapter;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.camera.CameraManager;
import com.telteza.app.ui.camera.util.EffectUtil;
import com.telteza.app.ui.discovery.WebViewActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;

public class DiscoveryGridActivity extends BaseActivity {
    /**
     * Intent extra key for the Serializable PicList. onCreate casts it and initView dereferences
     * it at once, so the starting intent must carry it.
     */
    public static final String PICLIST = "PICLIST";
    @InjectView(R.id.autolistview)
    AutoLoadPullToZoomRecyclerView listview;
    @InjectView(R.id.title_layout)
    View titleBar;
    private LoadFinishCallBack mLoadFinishCallBack;
    @InjectView(R.id.img_title_left)
    ImageView backImg;
    @InjectView(R.id.txt_title_center)
    TextView title;
    @InjectView(R.id.activity_camera)
    TextView cameraBtn;
    @InjectView(R.id.bottom_ly)
    View bottom;
    @InjectView(R.id.share_img)
    ImageView shareImg;
    @InjectView(R.id.detail_img)
    ImageView detailImg;
    private PicList picList;
    private RadioGroup radioGroup;
    private RadioButton radioButton0;
    private RadioButton radioButton1;
    private ImageView img_guanzhu_xian;
    private ImageView img_dongtai_xian;
    /**
     * Sent as the model request parameter. It is 2 for the radioButton0 tab and 1 for the
     * radioButton1 tab, and it starts at 2.
     */
    private int type = 2;

    /**
     * All items loaded so far across pages. The last element's listId is the cursor for the next
     * page.
     */
    private ArrayList<PicList> dataList = new ArrayList<>();

    /**
     * The adapter holds its own copy of the items, so dataList changes reach the grid only through
     * setList.
     */
    private final CustomRecyclerAdapter mAdapter = new CustomRecyclerAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_grid);
        // Must run after setContentView and before initView, because initView uses the injected
        // fields.
        ButterKnife.inject(this);

        // Read before initView and before any bus event arrives, because both dereference picList.
        picList = (PicList) getIntent().
                getSerializableExtra(PICLIST);
        EventBus.getDefault().register(this);

        initView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Expects an offset from 0 to 1, which scales the alpha of the white bar background and of the
     * title colour. For example, 0.5 gives (int) 127.5 = 127. The title text is also set on every
     * event.
     */
    public void onEventMainThread(Float offset) {
        titleBar.setBackgroundColor(Color.argb((int) (offset * 255), 255, 255, 255));
        title.setTextColor(Color.argb((int) (offset * 255), 241, 83, 114));
        title.setText(picList.getLablename());
    }

    private void initView() {
        // A show_button of 0 hides the whole bottom action bar. The share and detail icons are
        // also hidden when their URLs are empty.
        if (picList.getShow_button() == 0) {
            bottom.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(picList.getHtml_url())) {
            detailImg.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(picList.getShare_url())) {
            shareImg.setVisibility(View.GONE);
        }
        // These views come from the list's header view, not from the activity layout.
        TextView name = (TextView) listview.getHeaderView().findViewById(R.id.txt_name);
        TextView desc = (TextView) listview.getHeaderView().findViewById(R.id.txt_desc);
        name.setText(picList.getLablename());
        desc.setText(picList.getDescription());

        radioGroup = (RadioGroup) listview.getHeaderView().findViewById(R.id.radioGroup);
        radioButton0 = (RadioButton) listview.getHeaderView().findViewById(R.id.radioButton0);
        radioButton1 = (RadioButton) listview.getHeaderView().findViewById(R.id.radioButton1);
        img_guanzhu_xian = (ImageView) listview.getHeaderView().findViewById(R.id.img_guanzhu_xian);
        img_dongtai_xian = (ImageView) listview.getHeaderView().findViewById(R.id.img_dongtai_xian);

        radioButton0.setText(getString(R.string.zt_latest));
        radioButton1.setText(getString(R.string.zt_hottest));

        // listener is a field initialiser, so it is already set when initView runs.
        radioGroup.setOnCheckedChangeListener(listener);

        ImageView bg = (ImageView) listview.getZoomView();
        // A positive score appends it in parentheses after the button text. For example, score 10
        // gives button_text + "(10" + suffix + ")". A score of 0 or less shows the bare text.
        cameraBtn.setText(picList.getScore() > 0 ? picList.getButton_text() + "(" + picList.getScore() + "积分)" : picList.getButton_text());
        if (StringUtils.isNotEmpty(picList.getBanner_url())) {
            ImageLoader.getInstance().displayImage(picList.getBanner_url(), bg, DisplayImageOptionsUtils.buildDefaultOptions());
        }
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscoveryGridActivity.this.finish();
            }
        });
        // Three columns. The span lookup below gives the header all three, so content items fill
        // one cell each.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // the header (view type 0) spans the full row
                return mAdapter.getItemViewType(i) == 0 ? 3 : 1;
            }
        });

        listview.setAdapterAndLayoutManager(mAdapter, manager);
        // The list view itself ends the loading state when a request completes.
        mLoadFinishCallBack = listview;

        listview.setLoadMoreListener(new AutoLoadPullToZoomRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Uses the listId of the last loaded item as max_id, so the next page continues
                // after it.
                loadData(dataList.get(dataList.size() - 1).getListId());
            }
        });

        // The header is screen width by 16:9. For example, a width of 1080 gives 1080 / 16 * 9 =
        // 607.5, which truncates to 607.
        AbsListView.LayoutParams layoutParams = new
                AbsListView.LayoutParams(ClientApp.getApp().getScreenWidth(), (int) ((float) ClientApp.getApp().getScreenWidth()
                / (float) 16 * 9));
        listview.setHeaderLayoutParams(layoutParams);
        listview.setParallax(false);

        // A max_id of 0 requests the first page and replaces whatever is shown.
        loadData(0);


        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted sticky, so a subscriber that registers after this activity finishes still
                // receives the PicList.
                EventBus.getDefault().postSticky(picList);
                newCamera(v);
                finish();
            }
        });

        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DiscoveryGridActivity.this, SkyShareActivity.class);
                intent.putExtra("SHARE_TITLE", picList.getShare_title());
                // The user's invitation code is appended to the share URL as the key query
                // parameter.
                intent.putExtra("SHARE_URL", picList.getShare_url() + "?key=" + SessionManager.getInstance().getUser().getInvitationCode());
                intent.putExtra("SHARE_CONTNET", "我在Cute晒娃吧参加#" + picList.getLablename() + "#活动，奖品太给力了，快来帮我点赞吧！");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open, 0);
            }
        });

        detailImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startWebViewActivity(DiscoveryGridActivity.this, picList.getLablename(), picList.getHtml_url());

            }
        });
    }

    /**
     * Computes the screen point the camera opens from: the view's left edge moved to its
     * horizontal centre. For example, left 100 and width 200 give x = 200. A null view leaves {0,
     * 0}. The shared photo item list is cleared before the camera starts for this category's
     * lableid.
     */
    private void newCamera(View v){

        int[] startingLocation = new int[2];
        if(v!=null){
            v.getLocationOnScreen(startingLocation);
            startingLocation[0] += v.getWidth() / 2;
        }

        EffectUtil.getInst().getPhotoItemList().clear();
        CameraManager.getInst().startCameraFromLocation(startingLocation, this, picList.getLableid());

    }

    /**
     * A maxId of 0 means the first page, which replaces the items. Any other value appends the new
     * page. Pages hold 21 items, which is seven full rows of three. Both callbacks end the loading
     * state first. A response code other than 200 leaves the list unchanged.
     */
    private void loadData(final int maxId) {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("act", "GetPicByCategory");
        params.put("max_id", maxId);
        params.put("pagesize", 21);
        params.put("cid", picList.getLableid());
        params.put("model", type);
        RequestCallBack listener = new RequestCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request only ends the loading state. The items already shown stay.
                mLoadFinishCallBack.loadFinish(null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils info) {
                mLoadFinishCallBack.loadFinish(null);
                if ("200".equals(info.getCode())) {

                    // Parses the entries under data into PicList objects.
                    ArrayList<PicList> mList = (ArrayList<PicList>) info.getEntityList("data", new PicList());

                    if (mList != null && mList.size() > 0) {
                        if (maxId != 0) {
                            // Appends the page, then recopies all of dataList into the adapter.
                            dataList.addAll(mList);
                            mAdapter.setList(dataList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // First page: drops the previous items, such as those from the other
                            // tab, before adding the new ones.
                            if (dataList.size() > 0) {
                                dataList.clear();
                            }

                            dataList.addAll(mList);
                            mAdapter.setList(dataList);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A null or empty page sets the list's loading flag and shows a toast. A
                        // first page clears the items shown; a later page leaves them in place.
                        if (maxId == 0) {
                            dataList.clear();
                            mAdapter.setList(dataList);
                            mAdapter.notifyDataSetChanged();
                        }
                        listview.setIsLoadingMore(true);
                        Toast.makeText(getApplicationContext(), "已经加载完啦~", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        // Asynchronous GET. The results arrive in the callback above.
        mHttpClient.get(this, Constant.PICTURE_CATEGORY_URL_V300, params, listener);
    }


    /**
     * Highlights the chosen tab and shows its underline, then sets the model value and reloads
     * from the first page. Other ids are ignored.
     */
    RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.radioButton0) {
                radioButton0.setTextColor(getResources().getColor(R.color.text_light_pin));
                radioButton1.setTextColor(getResources().getColor(R.color.text_light_pin_no));
                img_guanzhu_xian.setVisibility(View.VISIBLE);
                img_dongtai_xian.setVisibility(View.GONE);
                type = 2;
                loadData(0);
            } else if (checkedId == R.id.radioButton1) {
                radioButton0.setTextColor(getResources().getColor(R.color.text_light_pin_no));
                radioButton1.setTextColor(getResources().getColor(R.color.text_light_pin));
                img_guanzhu_xian.setVisibility(View.GONE);
                img_dongtai_xian.setVisibility(View.VISIBLE);
                type = 1;
                loadData(0);
            }
        }
    };

    /**
     * Grid adapter over content items only. The header row is left to the base class, and getCount
     * reports the content items alone.
     */
    private class CustomRecyclerAdapter extends RecyclerViewHeaderAdapter<ViewHolder> {

        private ArrayList<PicList> mList = new ArrayList<>();

        /**
         * Replaces the contents with a copy of list. Passing an empty list empties the adapter.
         */
        public void setList(ArrayList<PicList> list) {

            if (mList.size() > 0) {
                mList.clear();
            }
            mList.addAll(list);
        }

        public CustomRecyclerAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ViewHolder onCreateContentView(ViewGroup parent, int viewType) {

            ImageView imageView = new ImageView(getContext());
            // Cells are square, a third of the screen width with 2dp padding on each side. For
            // example, a width of 1080 gives 360 by 360.
            final int width = ClientApp.getApp().getScreenWidth() / 3;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    width, width);
            imageView.setLayoutParams(layoutParams);
            imageView.setPadding(ClientApp.getApp().dp2px(2), ClientApp.getApp().dp2px(2), ClientApp.getApp().dp2px(2), ClientApp.getApp().dp2px(2));
            return new ViewHolder(imageView);
        }

        @Override
        public void onBindView(ViewHolder view, int position) {
            final PicList item = mList.get(position);
            // When a picture object holds more than one picture, _0 is appended to its URL.
            // Otherwise the plain URL is shown.
            if (item.getPictureObj().getPics().size() > 1) {
                String picUrl = item.getPictureObj().getPicUrl() + "_0";
                ImageLoader.getInstance().displayImage(picUrl, view.photo, DisplayImageOptionsUtils.buildDefaultOptions());
            } else {
                ImageLoader.getInstance().displayImage(item.getPictureObj().getPicUrl(), view.photo, DisplayImageOptionsUtils.buildDefaultOptions());
            }

            // A tap opens PhotoDetailActivity with the picture id under the PhotoDetail key.
            view.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DiscoveryGridActivity.this, PhotoDetailActivity.class);
                    intent.putExtra("PhotoDetail", item.getPictureObj().getPicId());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The item view is itself the ImageView, so photo is that same view cast.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;

        public ViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView;

        }
    }

}
