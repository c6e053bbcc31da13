/*
 * Shows the user's point total and a list of point changes. onCreate sets the layout, binds the
 * fields with ButterKnife, sets up the title bar and builds the list adapter. onResume then calls
 * loadData, which requests the score-record endpoint with act=list. On a 200 code it fills in the
 * total, replaces the list contents and shows the empty tip when there are no rows. The order
 * matters: loadData's callback uses txt_score, mAdapter and txt_tip, which exist only after
 * onCreate has run.
 */
package com.telteza.app.ui.score;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.project.request.EntityImp;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.finals.Constant;
import com.telteza.app.kjframe.AdapterHolder;
import com.telteza.app.kjframe.KJAdapter;
import com.telteza.app.ui.BaseActivity;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Score records (积分记录): the logged-in user's points as the server holds them, and what they
 * were earned and spent on. Reloaded each time the screen resumes.
 */
public class ScoreRecordActivity extends BaseActivity {
    @InjectView(R.id.img_title_home_left)
    ImageView img_title_left;

    @InjectView(R.id.txt_title_home_center)
    TextView txt_title_center;

    @InjectView(R.id.score_total)
    TextView txt_score;

    @InjectView(R.id.score_list)
    ListView mListView;

    @InjectView(R.id.textView_tip)
    TextView txt_tip;

    private KJAdapter<ScoreRecord> mAdapter;
    /**
     * The same list object is handed to the adapter in initView. Afterwards it is only cleared and
     * refilled, never replaced.
     */
    private ArrayList<ScoreRecord> mDatas = new ArrayList<ScoreRecord>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_record);
        // Must come after setContentView, since the fields are looked up in the content that was
        // just set.
        ButterKnife.inject(this);
        initTop();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void initTop() {
        img_title_left.setVisibility(View.VISIBLE);
        txt_title_center.setVisibility(View.VISIBLE);
        txt_title_center.setText("积分记录");
        // The left title image works as a back button and simply closes this screen.
        img_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        // convert fills one row from a ScoreRecord. The isScrolling flag is not used.
        mAdapter = new KJAdapter<ScoreRecord>(mListView, mDatas, R.layout.item_score_record) {
            @Override
            public void convert(AdapterHolder helper, ScoreRecord item, boolean isScrolling) {
                helper.setText(R.id.score_title, item.getTitle());
                // Earned points are shown with a plus sign, spent ones carry their minus.
                helper.setText(R.id.score_value, (item.getIntegral() > 0 ? "+" : "") + item.getIntegral());
                helper.setText(R.id.score_time, item.getTime());
            }
        };
        mListView.setAdapter(mAdapter);
    }

    private void loadData() {
        // RequestParamsUtils builds the base parameters for this Activity, and act=list selects
        // the record listing.
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("act", "list");
        mHttpClient.get(this, Constant.SCORE_RECORD_URL_V300, params, new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // The code is compared as a string. For any other code, the total and the rows are
                // left as they were and a short toast is shown.
                if ("200".equals(response.getCode())) {
                    JsonUtils data = response.getJsonUtils("data");
                    // Prefixing an empty string turns the int into text, so setText does not read
                    // it as a resource id.
                    txt_score.setText("" + data.getInt("integral"));
                    mDatas.clear();
                    // getEntityList uses the empty ScoreRecord as a template: it makes rows
                    // through newObject and fills each one with praseFromJson. A null result
                    // leaves the list empty.
                    ArrayList<ScoreRecord> list = (ArrayList<ScoreRecord>) data.getEntityList("list", new ScoreRecord());
                    if (list != null) {
                        mDatas.addAll(list);
                    }
                    mAdapter.notifyDataSetChanged();
                    // The tip is visible only when no records came back: 0 rows show it, 3 rows
                    // hide it.
                    txt_tip.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    Toast.makeText(getApplicationContext(), "暂无数据哦", Toast.LENGTH_SHORT).show();
                }
            }

            // On a failed request nothing changes. The last total and rows stay on screen, and no
            // message appears.
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

            }
        });
    }

    /**
     * One change of the points: what it was for, how many points (negative when spent) and when.
     */
    public static class ScoreRecord implements EntityImp {
        private String title;
        private int integral;
        private String time;

        /**
         * Gives the JSON helper a fresh, empty instance to fill.
         */
        @Override
        public ScoreRecord newObject() {
            return new ScoreRecord();
        }

        /**
         * Reads the three keys of a single record object.
         */
        @Override
        public void praseFromJson(JsonUtils json) {
            title = json.getString("title");
            integral = json.getInt("integral");
            time = json.getString("time");
        }

        public String getTitle() {
            return title;
        }

        public int getIntegral() {
            return integral;
        }

        public String getTime() {
            return time;
        }
    }
}
