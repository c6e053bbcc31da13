/*
 * Lets the user pick or type a place name for a point on a photo, then returns that name with the
 * tap position it was given. openAddress starts the screen with coordinates, a tap point and an
 * optional local image path. initView shows the image blurred, loads nearby places, and runs a new
 * search on each text change. Both requests refill the shared mlist, which the adapter shows and
 * the item click reads by position. Tapping a row or pressing add passes the name to itResult,
 * which returns it with clickX and clickY as RESULT_OK.
 */
package com.telteza.app.ui.camera.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.project.blur.BlurUtil;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.BBRequestParams;
import com.project.request.RequestCallBack;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.TagAddress;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;

import java.util.ArrayList;

import org.apache.http.Header;

public class TagAddressActivity extends BaseActivity {


    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.searchEditText)
    EditText editText;

    @InjectView(R.id.address_list)
    ListView listView;

    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.addBtn)
    TextView addBtn;

    /**
     * Rows on screen; each successful reply clears it and may then replace it with a new list
     * object, so read the field at use time instead of keeping a reference.
     */
    ArrayList<TagAddress> mlist = new ArrayList<>();
    TagAddressAdapter mAdapter;

    public static final String KEY_INTENT_LATITUDE = "IntentLatitude";
    public static final String KEY_INTENT_LONGITUDE = "IntentLongitude";

    private double latitude;
    private double longitude;

    String imageUrl;

    /**
     * The list is started for a result under reqCode; clickX and clickY are not used on this
     * screen and are only carried through and handed back by itResult.
     */
    public static void openAddress(Activity mContext, int reqCode,
                                   double latitude, double longitude,float clickX,float clickY,String imageUrl) {
        Intent intent = new Intent(mContext, TagAddressActivity.class);
        intent.putExtra(KEY_INTENT_LATITUDE, latitude);
        intent.putExtra(KEY_INTENT_LONGITUDE, longitude);
        intent.putExtra("clickX",clickX);
        intent.putExtra("clickY",clickY);
        intent.putExtra("imageUrl",imageUrl);
        mContext.startActivityForResult(intent, reqCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_address);
        ButterKnife.inject(this);
        // Missing coordinates default to 0.0, and both requests then still run with location
        // "0.0,0.0".
        latitude = getIntent().getDoubleExtra(KEY_INTENT_LATITUDE, 0.0);
        longitude = getIntent().getDoubleExtra(KEY_INTENT_LONGITUDE, 0.0);
        imageUrl = getIntent().getStringExtra("imageUrl");
        initView();
    }


    private void initView() {

        imageUrl = getIntent().getStringExtra("imageUrl");
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().
                    displayImage("file://" + imageUrl,
                            imgBack, DisplayImageOptionsUtils.buildDefaultOptionsUserface(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        // Only a successful load changes the background, drawing a blurred version
                        // of the bitmap into imgBack; start, failure and cancel leave it as it
                        // was.
                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            BlurUtil.getInst().blur(bitmap, imgBack, 18);

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });
        }else {
            imgBack.setImageDrawable(getResources().getDrawable(R.drawable.camera_gray));
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Every change sends a new search, including deleting down to empty text, so several
            // requests can be in flight and the last one to answer fills the list.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                getSearchAddressList(charSequence.toString(),latitude,longitude);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemId returns the position, so id equals position and indexes mlist
                // directly; after a non-empty reply mlist and the adapter's list are the same
                // object.
                TagAddress address = mlist.get((int)id);
                itResult(address.getName());
            }
        });
        // The adapter is only attached to listView inside a successful non-empty reply, so until
        // then the list shows no rows.
        mAdapter = new TagAddressAdapter(this);
        getAddressList(latitude,longitude);
    }

    /**
     * Asks for places around the given point; location is latitude then longitude, so 31.2 and
     * 121.5 give "31.2,121.5".
     */
    private void getAddressList(double latitude,double longitude){
        RequestParams params = new BBRequestParams();
        params.put("ak", "YOUR_BAIDU_AK");
        params.put("output", "json");
        params.put("query", "小区$购物$酒店");
        params.put("page_size", 21);
        params.put("page_num", 0);
        params.put("scope", "1");
        params.put("location", latitude + "," + longitude);
        params.put("radius", 2000);
        params.put("mcode", "YOUR_BAIDU_MCODE");

        mHttpClient.get(this, Constant.TAG_ADDRESS_BAIDU_URL, params, new RequestCallBack() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, JsonUtils arg2) {
                // The list is emptied before the code check, so a reply whose code is not "0", or
                // whose results are missing, leaves no rows.
                mlist.clear();
                mAdapter.notifyDataSetChanged();
                if (arg2.getCode().equals("0")) {
                    ArrayList<TagAddress> mAddressList = (ArrayList<TagAddress>) arg2.getEntityList("results", new TagAddress());
                    if (mAddressList != null) {
                        mlist = mAddressList;
                        mAdapter.setList(mlist);
                        listView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

            }

        });
    }

    //搜索地址时请求
    private void getSearchAddressList(String input,double latitude,double longitude){
        // Searches by the typed text around the same point, with the same clear-then-fill handling
        // of the reply as the nearby request.
        RequestParams params = new BBRequestParams();
        params.put("query", input);
        params.put("region", "全国");
        params.put("output", "json");
        params.put("ak", "YOUR_BAIDU_AK");
        params.put("mcode", "YOUR_BAIDU_MCODE");
        params.put("location", latitude + "," + longitude);
        mHttpClient.get(this, Constant.TAG_SEARCH_ADDRESS_BAIDU_URL, params, new RequestCallBack() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, JsonUtils arg2) {
                mlist.clear();
                mAdapter.notifyDataSetChanged();
                if (arg2.getCode().equals("0")) {
                    ArrayList<TagAddress> mAddressList = (ArrayList<TagAddress>) arg2.getEntityList("results", new TagAddress());
                    if (mAddressList != null) {
                        mlist = mAddressList;
                        mAdapter.setList(mlist);
                        listView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

            }

        });
    }



    class TagAddressAdapter extends BaseAdapter {

        Context context;
        ArrayList<TagAddress> mlist;

        public TagAddressAdapter(Context context) {
            this.context = context;
            mlist = new ArrayList<>();
        }

        /**
         * A null or empty list is ignored and the old one kept; when called from the activity,
         * that old list was just cleared there, so the rows still end up empty.
         */
        public void setList(ArrayList<TagAddress> list) {
            if (list != null && list.size() > 0) {
                mlist = list;
            }
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, which the item click relies on.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final TagAddress address = mlist.get(position);
            HolderView holderView;
            // Rows are recycled: only a null convertView inflates a new row and stores its holder
            // as the tag; otherwise the cached holder skips the findViewById lookup.
            if (convertView == null) {
                holderView = new HolderView();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_tag_address_list, parent, false);
                holderView.addressName = (TextView) convertView.findViewById(R.id.address_name);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }

            holderView.addressName.setText(address.getName());

            return convertView;
        }
    }

    class HolderView {
        TextView addressName;
    }


    /**
     * Closing without setResult gives the caller RESULT_CANCELED; the zero transitions turn off
     * the exit animation.
     */
    @OnClick(R.id.back_btn)
    void backBtn() {
        finish();
        overridePendingTransition(0,0);
    }

    @OnClick(R.id.addBtn)
    void addBtn(){
        // Empty input shows a toast and keeps the screen open; any other text is returned,
        // including text made only of spaces.
        if (TextUtils.isEmpty(editText.getText().toString())){
            Toast.makeText(this,"内容不能为空哦！",Toast.LENGTH_SHORT).show();
        }else {
            itResult(editText.getText().toString());
        }

    }
    /**
     * Returns the place text under PARAM_EDIT_TEXT with the original tap point, where a missing
     * clickX or clickY comes back as 0, then closes without animation.
     */
    private void itResult(String mark) {
        Intent intent = new Intent();
        intent.putExtra("clickY", getIntent().getFloatExtra("clickY",0));
        intent.putExtra("clickX", getIntent().getFloatExtra("clickX",0));
        intent.putExtra("PARAM_EDIT_TEXT", mark);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0,0);
    }

}
