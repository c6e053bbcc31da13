/*
 * Lets the user pick a place name for a tag from points of interest near the current location.
 * onCreate sets up the list and shows the locating state. When the inherited onLocationChanged
 * reports success, searchAround queries AMap for places within 2000 m, and onPoiSearched rebuilds
 * mLocList with the city name as its first row. Both the failure path and the search result end in
 * locationFinish, which swaps the spinner back for the relocate control. Tapping a row returns its
 * title under "content" with result code INTENT_REQUEST_CODE_DIDIAN.
 */
package com.telteza.app.ui.imagehandler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.project.utils.APPUtils;
import com.project.utils.NBLog;
import com.telteza.app.R;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.imagehandler.adapter.AddTagLocationAdapter;
import com.telteza.app.ui.imagehandler.entity.TagLocSimpleEntity;

import java.util.ArrayList;

/**
 * 打标签时,选择位置的Activity
 */
public class AddTagLocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener,
        AdapterView.OnItemClickListener {

    private ListView listView;
    private ImageView iv_location;
    private TextView tv_location_tip;
    private ProgressBar progressBar;

    private PoiSearch poiSearch;
    private PoiSearch.Query query;

    /**
     * The same list object is held by the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<TagLocSimpleEntity> mLocList=new ArrayList<>();
    private AddTagLocationAdapter addTagLocationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tag_location);
        initView();
        reLocation(null);
    }

    private void initView() {
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        iv_location=(ImageView)findViewById(R.id.iv_location);
        tv_location_tip=(TextView)findViewById(R.id.tv_location_tip);
        listView=(ListView)findViewById(R.id.listView);

        addTagLocationAdapter=new AddTagLocationAdapter(this);
        addTagLocationAdapter.setList(mLocList);
        listView.setAdapter(addTagLocationAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Also usable as a click handler, which is why it takes a View. It only switches the screen
     * into its locating state.
     */
    public void reLocation(View view) {
        locationStart();
    }

    /**
     * 根据经纬度搜索附近地点
     */
    private void searchAround() {
        // mCity, mLatitude and mLongitude are fields inherited from BaseActivity.
        query = new PoiSearch.Query("", "餐饮|风景|科教", mCity);// 第一个参数表示搜索字符串，poiSearch的第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        query.setLimitDiscount(false);
        query.setLimitGroupbuy(false);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);

        LatLonPoint latLonPoint=new LatLonPoint(0,0);
        latLonPoint.setLatitude(mLatitude);
        latLonPoint.setLongitude(mLongitude);
        poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 2000, true));// 设置搜索的区域为中心点2000米范围
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        super.onLocationChanged(aMapLocation);
        // Error code 0 means the fix succeeded. Otherwise the list is emptied, a toast is shown
        // and the locating state ends.
        if(aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0){
            searchAround();
        }else{
            mLocList.clear();
            addTagLocationAdapter.notifyDataSetChanged();
            APPUtils.showToast(this,getString(R.string.location_fail));
            locationFinish();
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        mLocList.clear();
        // The city row is inserted first even when the search fails, so the list holds it plus at
        // most one page of 30 results.
        TagLocSimpleEntity entity=new TagLocSimpleEntity();
        entity.setTitle(mCity);
        entity.setAddr("");
        mLocList.add(0,entity);
        if (rCode == 0) {
            if (poiResult != null) {
                ArrayList<PoiItem> mPoisList = poiResult.getPois();
                if (mPoisList != null && mPoisList.size() > 0) {
                    for (PoiItem item : mPoisList) {
                        TagLocSimpleEntity rEntity=new TagLocSimpleEntity();
                        rEntity.setTitle(item.getTitle());
                        rEntity.setAddr(item.getSnippet());
                        mLocList.add(rEntity);

                        NBLog.d("~", item.getTitle());
                    }
                }
            }
        }else{
            APPUtils.showToast(this,getString(R.string.location_fail));
        }
        locationFinish();
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a position beyond the current list.
        if(mLocList!=null&&mLocList.size()>position){
            Intent data = new Intent();
            data.putExtra("content", mLocList.get(position).getTitle());
            // The result code itself, not RESULT_OK, marks this as a location answer for the
            // caller.
            setResult(AddTagActivity.INTENT_REQUEST_CODE_DIDIAN, data);
            finish();
        }
    }

    private void locationFinish() {
        // Rebinds the list and stops the spinner. It runs on both success and failure, so the user
        // can retry.
        addTagLocationAdapter.setList(mLocList);
        addTagLocationAdapter.notifyDataSetChanged();
        tv_location_tip.setText(getString(R.string.relocation));
        iv_location.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void locationStart() {
        // Only changes the UI; location results arrive through onLocationChanged.
        tv_location_tip.setText(getString(R.string.locationing));
        iv_location.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

}
