/*
 * Lists the user's gift exchange records. onCreate injects the views, sets up the title bar and a
 * KJAdapter bound to mDatas, then loads. onResume loads again, and each load fetches the first 7
 * records and replaces the contents of mDatas. Tapping a record opens the order screen or the
 * payment screen, depending on its status, and passes along the record and its id.
 */
package com.telteza.app.ui.score;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.GiftRecordItem;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.kjframe.AdapterHolder;
import com.telteza.app.kjframe.KJAdapter;
import com.telteza.app.ui.BaseActivity;

import java.util.ArrayList;

import org.apache.http.Header;

public class GiftRecordActivity extends BaseActivity {
    @InjectView(R.id.img_title_home_left)
    ImageView img_title_left;

    @InjectView(R.id.txt_title_home_center)
    TextView txt_title_center;

    @InjectView(R.id.record_list)
    ListView mListView;

    @InjectView(R.id.textView_tip)
    TextView txt_tip;

    private KJAdapter<GiftRecordItem> mAdapter;
    /**
     * Read once in onCreate; nothing else in this class uses it.
     */
    private User user;
    /**
     * Shared with the adapter, which is built on this list, so loadData changes it in place and
     * then calls notifyDataSetChanged.
     */
    private ArrayList<GiftRecordItem> mDatas = new ArrayList<GiftRecordItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_record);
        ButterKnife.inject(this);
        user = SessionManager.getInstance().getUser();
        initTop();
        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page every time the screen comes back to the foreground.
        loadData();
    }

    private void initTop() {
        img_title_left.setVisibility(View.VISIBLE);
        txt_title_center.setVisibility(View.VISIBLE);
        txt_title_center.setText("兑换记录");
        img_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        // convert runs for each visible row and binds the item's fields by view id.
        mAdapter = new KJAdapter<GiftRecordItem>(mListView, mDatas,
                R.layout.item_gift_record) {
            @Override
            public void convert(AdapterHolder helper, GiftRecordItem item,
                                boolean isScrolling) {
                helper.setImageByUrl(R.id.gift_icon, item.getThumbnail_url());
                helper.setText(R.id.gift_integral, item.getName());
                helper.setText(R.id.gift_name, item.getIntegral() + "积分");
                helper.setText(R.id.gift_exchange, item.getStatus_text());
                helper.setText(R.id.gift_num, "X" + item.getNum());
                // The express fields show only for status 99. With both number and carrier text,
                // the name gets a trailing colon; with only the number, the name is blanked;
                // otherwise both are blanked, so a recycled row keeps no stale values.
                if (item.getStatus() == 99) {
                    helper.setTextViewVisibility(R.id.express_name, true);
                    helper.setTextViewVisibility(R.id.express_num, true);
                    if (!TextUtils.isEmpty(item.getExpress_no()) && !TextUtils.isEmpty(item.getExpress_text())) {
                        helper.setText(R.id.express_name, item.getExpress_text()+":");
                        helper.setText(R.id.express_num, item.getExpress_no());

                    } else if (!TextUtils.isEmpty(item.getExpress_no())) {
                        helper.setText(R.id.express_name, "");
                        helper.setText(R.id.express_num, item.getExpress_no());
                    } else {
                        helper.setText(R.id.express_name, "");
                        helper.setText(R.id.express_num,"");
                    }
                }else{
                    // Any other status hides both express fields.
                    helper.setTextViewVisibility(R.id.express_name, false);
                    helper.setTextViewVisibility(R.id.express_num, false);
                }

                helper.setText(R.id.gift_time, item.getCreate_time());
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                // The bundle carries the full record, and its id under orderid.
                mBundle.putSerializable("GIFT_MODEL", mDatas.get(position));
                mBundle.putInt("orderid", mDatas.get(position).getId());
                // Status 0 opens the order screen and status 2 the payment screen; any other
                // status does nothing on tap.
                if (mDatas.get(position).getStatus() == 0) {
                    intent.setClass(GiftRecordActivity.this,
                            GiftOrderActivity.class);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                } else if (mDatas.get(position).getStatus() == 2) {
                    intent.setClass(GiftRecordActivity.this,
                            OrderPayActivity.class);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            }
        });
    }

    private void loadData() {
        RequestParams params = RequestParamsUtils
                .buildRequestParams(GiftRecordActivity.this);
        // Always asks for the first page from the start: max_id and since_id of 0, with up to 7
        // rows.
        params.put("max_id", 0);
        params.put("since_id", 0);
        params.put("pagesize", 7);
        RequestCallBack callBack = new RequestCallBack() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String response,
                                  Throwable error) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // The list is emptied before the code check, so a non-200 reply leaves it empty
                // with only the toast. In that case txt_tip keeps whatever visibility it had.
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                if ("200".equals(response.getCode())) {
                    ArrayList<GiftRecordItem> mList = (ArrayList<GiftRecordItem>) response
                            .getEntityList("data", new GiftRecordItem());
                    if (mList != null && mList.size() > 0) {
                        mDatas.addAll(mList);
                        mAdapter.notifyDataSetChanged();
                        txt_tip.setVisibility(View.GONE);
                    } else {
                        // The tip shows only for a 200 reply that has no records.
                        txt_tip.setVisibility(View.VISIBLE);
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "暂无数据哦",
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        mHttpClient.get(GiftRecordActivity.this, Constant.ORDER_LIST_URL_V300,
                params, callBack);
    }
}
