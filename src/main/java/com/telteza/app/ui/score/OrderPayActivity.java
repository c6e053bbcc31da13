/*
 * Shows a gift-exchange order's recipient, gift and postage, taken from the GiftRecordItem passed
 * under the extra GIFT_MODEL, and lets the user pay the postage through AlipayUtil or invite
 * friends so that shipping becomes free. After onCreate binds the views, initView fills them and
 * calls inviteOrder, which asks the server how many invites are needed and how many have been
 * made. That reply decides whether the invite and pay controls show. When the invite count equals
 * the needed count, confirmOrder submits the order, guarded by orderConfirmed. Returning from the
 * invite screen with result SHARE_INVITE_OK runs inviteOrder again.
 */
package com.telteza.app.ui.score;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.alipay.AlipayUtil;
import com.telteza.app.entity.GiftRecordItem;
import com.telteza.app.entity.ztEntity.InviteCount;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.profile.activity.CuteTellFriendActivity;

import org.apache.http.Header;

public class OrderPayActivity extends BaseActivity {

    @InjectView(R.id.img_title_left)
    ImageView img_title_left;
    @InjectView(R.id.txt_title_center)
    TextView txt_title_center;
    @InjectView(R.id.txt_title_right)
    TextView txt_title_right;
    @InjectView(R.id.gift_integral)
    TextView giftIntegral;//收货人
    @InjectView(R.id.user_phone)
    TextView userPhone;//手机
    @InjectView(R.id.user_address)
    TextView userAddress;//地址
    @InjectView(R.id.order_gift_icon)
    ImageView orderGiftIcon;//礼品图片
    @InjectView(R.id.order_gift_name)
    TextView orderGiftName;//名称
    @InjectView(R.id.order_gift_integral)
    TextView orderGiftIntegral;//积分
    @InjectView(R.id.gift_count)
    TextView giftCount;//兑换数量1件
    @InjectView(R.id.txt_postage)
    TextView txtPostage;//快递  免费
    @InjectView(R.id.tx_pay_postage)
    TextView txPayPostage;//实付邮费
    @InjectView(R.id.tx_invitation_num)
    TextView txInvitationNum;//邀请n(n/n)
    @InjectView(R.id.txt_hint)
    TextView txtHint;//提示n位好友即可免邮
    @InjectView(R.id.but_not_parent)
    Button butNotParent;//暂不支付
    @InjectView(R.id.but_pay_parent)
    Button butPayParent;//支付
    @InjectView(R.id.linear_pay)
    LinearLayout linear_pay;

    /**
     * initView dereferences this right away, so every later use runs with a record present.
     */
    GiftRecordItem giftItem=null;
    AlipayUtil alipayUtil;
    /**
     * Set before confirmOrder runs, so another matching count reply while the submit is in flight
     * does not submit again. A failed submit resets it so a later count check can retry; a 200 or
     * 400 reply leaves it true.
     */
    private boolean orderConfirmed = false;
    public static final String KEY_SHARE_TYPE="KeyShareType";
    public static final String KEY_SHARE_GOOD="KeyShareGood";
    /**
     * SHARE_TYPE is sent to the invite screen under KEY_SHARE_TYPE. SHARE_INVITE_OK serves as the
     * request code in inviteBut and as the result code that onActivityResult checks.
     */
    public static final int SHARE_TYPE=306;
    public static final int SHARE_INVITE_OK=709;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        // Views must be injected before initView, which uses them at once.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        img_title_left.setVisibility(View.VISIBLE);
        txt_title_center.setVisibility(View.VISIBLE);
        txt_title_center.setText(getString(R.string.title_order_pay));
        txt_title_right.setText("邀请好友");

        // The caller must put a GiftRecordItem under GIFT_MODEL; the next line dereferences it
        // without a check.
        giftItem = (GiftRecordItem) getIntent().getSerializableExtra("GIFT_MODEL");
        giftIntegral.setText("收货人:"+giftItem.getUsername());
        userPhone.setText(giftItem.getPhone());
        userAddress.setText(giftItem.getAddress());
        ImageLoader.getInstance().displayImage(giftItem.getPic_url(), orderGiftIcon, DisplayImageOptionsUtils.buildDefaultOptions());
        orderGiftName.setText(giftItem.getName());
        orderGiftIntegral.setText(giftItem.getIntegral()+"");
        giftCount.setText("兑换1件");

        // Only the exact text "0.00" counts as free. For example "8.00" shows the express label
        // with 8.00 yuan, and a null or empty postage hides the row.
        if(!TextUtils.isEmpty(giftItem.getPostage())) {
            if(giftItem.getPostage().equals("0.00")){
                txtPostage.setText("快递 免费");
            }else{
                txtPostage.setText("快递"+ giftItem.getPostage()+"元");
            }
        }else{
            txtPostage.setVisibility(View.GONE);
        }
        // The amount to pay is left blank in the same two cases the row above treats as free or
        // missing, so no currency sign appears without a charge.
        if(TextUtils.isEmpty(giftItem.getPostage()) || giftItem.getPostage().equals("0.00")){
            txPayPostage.setText("");
        }else{
            txPayPostage.setText("￥"+ giftItem.getPostage());
        }
        // The visibility of the invite and pay controls is set by this request's reply, not by
        // initView.
        inviteOrder();
    }

    @OnClick(R.id.img_title_left)
    void backFinish() {
        finish();
    }

    @OnClick(R.id.but_not_parent)
    void butNotParent() {
        // Declining to pay does not close the screen. It refreshes the invite count, which can
        // still trigger confirmOrder.
        inviteOrder();
    }

    @OnClick(R.id.but_pay_parent)
    void butPayParent() {
        payOrser();
    }

    //邀请好友
    @OnClick(R.id.txt_title_right)
    void inviteBut() {
        Intent mIntent = new Intent(this,CuteTellFriendActivity.class);
        mIntent.putExtra(KEY_SHARE_TYPE, SHARE_TYPE);
        // The whole record goes to the invite screen; its result comes back through
        // onActivityResult.
        mIntent.putExtra(KEY_SHARE_GOOD, giftItem);
        startActivityForResult(mIntent, SHARE_INVITE_OK);
    }

    /**
     * 支付宝支付邮费
     */
    private void payOrser(){
        // Passes the gift name, postage amount, remark and order number, in that order, to
        // AlipayUtil.
        alipayUtil=new AlipayUtil(this,giftItem.getName(),giftItem.getPostage(),
                giftItem.getRemark(),giftItem.getOrder_no());
        alipayUtil.pay();
    }
    /**
     * 显示视图
     */
    private void visibleView(){
        butNotParent.setVisibility(View.VISIBLE);
        txt_title_right.setVisibility(View.VISIBLE);
        linear_pay.setVisibility(View.VISIBLE);
    }
    private void goneView(){
        butNotParent.setVisibility(View.GONE);
        txt_title_right.setVisibility(View.GONE);
        linear_pay.setVisibility(View.GONE);
    }
    /**
     * 获取邀请人数
     */
    private void inviteOrder(){
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        // Falls back to the record's own id when gid is zero or negative; for example, gid 0 with
        // id 57 sends gid=57.
        if(giftItem.getGid()<=0) {
            params.put("gid", giftItem.getId());
        }else{
            params.put("gid",giftItem.getGid());
        }
        mHttpClient.get(this, Constant.ORDER_INVITE_URL_V300, params, new RequestCallBack() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // Reply codes other than 200 and 400 leave the views unchanged.
                if(response.getCode().equals("200")) {
                    InviteCount inviteCount = response.getEntity("data", new InviteCount());
                    if (inviteCount != null) {// needcount: n位好友, invite: 已邀请数
                        // A needcount of 0 means no invites are required, so the invite entry, the
                        // decline button and the pay row are hidden.
                        if (inviteCount.getNeedcount() == 0) {
                            butNotParent.setVisibility(View.GONE);
                            txt_title_right.setVisibility(View.GONE);
                            goneView();
                        } else {//设置提醒
                            visibleView();
                            txtHint.setHint("邀请" + inviteCount.getNeedcount() + "位好友即可免邮，点击右上角按钮可继续邀请");
                            txInvitationNum.setText("(" + inviteCount.getInvite() + "/" + inviteCount.getNeedcount() + ")");
                            // Auto-submits only when the counts are exactly equal, for example
                            // invite 3 with needcount 3; orderConfirmed stops repeated refreshes
                            // from submitting twice.
                            if (inviteCount.getInvite() == inviteCount.getNeedcount() && !orderConfirmed) {
                                orderConfirmed = true;
                                confirmOrder();
                            }
                        }
                    }
                }else if(response.getCode().equals("400")){
                    goneView();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                // On a failed request the invite and pay controls are hidden, so the user has no
                // pay button until a later refresh succeeds.
                goneView();
            }
        });
    }

    private void confirmOrder() {
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("act", "add");
        // As in inviteOrder: a record opened from the exchange list carries the order id as id.
        params.put("gid",giftItem.getGid()<=0 ? giftItem.getId() : giftItem.getGid());
        params.put("num","1");
        String province="";
        String city="";
        String area="";
        String address="";
        if (!TextUtils.isEmpty(giftItem.getAddress())) {
            // The address is read as comma-separated province, city, area and street. Each part is
            // used only if present and non-empty, so "A,B" yields province A, city B, and a blank
            // area and street; any fifth part is dropped.
            String spStr[]=giftItem.getAddress().split(",");
            if(!TextUtils.isEmpty(spStr[0])){
                province=spStr[0];
            }
            if(spStr.length>1 && !TextUtils.isEmpty(spStr[1])){
                city=spStr[1];
            }
            if(spStr.length>2 && !TextUtils.isEmpty(spStr[2])){
                area=spStr[2];
            }
            if(spStr.length>3 && !TextUtils.isEmpty(spStr[3])){
                address=spStr[3];
            }
        }
        // Every field is sent even when blank, as an empty string.
        params.put("remark","");
        params.put("province",province);
        params.put("city",city);
        params.put("area",area);
        params.put("address",address);
        params.put("username",giftItem.getUsername());
        params.put("phone",giftItem.getPhone());
        RequestCallBack callBack= new RequestCallBack() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                if ("200".equals(response.getCode())) {
                    Toast.makeText(getApplicationContext(), "订单提交成功!", Toast.LENGTH_SHORT).show();
                    // After a successful submit the record list opens, while this screen stays on
                    // the back stack.
                    startActivity(new Intent(OrderPayActivity.this,GiftRecordActivity.class));
                } else if("400".equals(response.getCode())){
                    // A 400 shows the server's message and leaves orderConfirmed true, so later
                    // count refreshes do not resubmit.
                    Toast.makeText(getApplicationContext(),response.getString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    orderConfirmed = false;
                    Toast.makeText(getApplicationContext(), "提交失败,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                orderConfirmed = false;
                Toast.makeText(getApplicationContext(), "提交失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        };
        mHttpClient.get(this, Constant.ORDER_ADD_URL_V300, params,callBack);
    }
    /**
     * 返回结果处理
     * @param requestCode
     * @param resultCode 目的页面setresult的值
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode rather than requestCode, so any screen started from here that
        // returns SHARE_INVITE_OK triggers a count refresh.
        switch (resultCode){
            case SHARE_INVITE_OK:
                inviteOrder();
                break;
        }
    }
}
