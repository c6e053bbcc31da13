/*
 * Shows a gift that is redeemed with points, collects a delivery address and sends the order
 * through the inherited mHttpClient. The address comes either from a saved address picked in
 * AddressListActivity, which comes back with result code 8, or from the typed fields plus a
 * province and city dialog backed by CityUtils. With a non-zero order id in the intent, the commit
 * button attaches the address to that order through addOrder. Otherwise it checks the fields and
 * opens GiftShareActivity, and only when that screen returns SHARE_RESULT_OK does confirmOrder
 * create the order. The suser* strings hold a snapshot of the form, taken by getData, and both
 * request builders read them.
 */
package com.telteza.app.ui.score;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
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
import com.project.utils.APPUtils;
import com.project.utils.CityUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.desginview.bounceview.BounceScroller;
import com.telteza.app.entity.AddressItem;
import com.telteza.app.entity.GiftRecordItem;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.SubmitOrder;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;

import org.apache.http.Header;

public class GiftOrderActivity extends BaseActivity {

    /**
     * Request code for GiftShareActivity. onActivityResult switches on the result code, not on
     * this value.
     */
    public static final int SHARE_REQUEST_CODE = 12;
    /**
     * Result code that onActivityResult treats as a finished share, which triggers confirmOrder.
     */
    public static final int SHARE_RESULT_OK = 13;

    @InjectView(R.id.img_title_left)
    ImageView img_title_left;
    @InjectView(R.id.txt_title_center)
    TextView txt_title_center;
    @InjectView(R.id.img_title_right)
    ImageView img_title_right;
    @InjectView(R.id.txt_title_right)
    TextView txt_title_right;

    @InjectView(R.id.order_gift_icon)
    ImageView giftIcon;
    @InjectView(R.id.order_gift_name)
    TextView giftName;
    @InjectView(R.id.order_gift_integral)
    TextView giftIntegral;

    @InjectView(R.id.txt_postage)
    TextView txt_postage;

    /**
     * editNote starts non-focusable (see initData) so that a first tap reaches setEditNote, which
     * then makes it editable.
     */
    @InjectView(R.id.edit_note)
    EditText editNote;
    @InjectView(R.id.gift_count)
    TextView giftCount;
    @InjectView(R.id.gift_all_score)
    TextView giftAllScore;

    @InjectView(R.id.commit_btn)
    Button commitBtn;

    @InjectView(R.id.user_bounceScroller)
    BounceScroller mScroller;

    @InjectView(R.id.new_user_name)
    EditText nameEt;

    @InjectView(R.id.new_user_phone)
    EditText phoneEt;

    /**
     * Holds the province and city joined by a single space, written by the dialog or by
     * initAddress and split again before a request is sent.
     */
    @InjectView(R.id.new_user_city)
    TextView cityEt;

    @InjectView(R.id.new_user_address)
    EditText addressEt;

    @InjectView(R.id.new_user_region)
    EditText regionEt;
    @InjectView(R.id.choose_add)
    TextView chooseAdd;

    private User user;
    private NumberPicker number_province;
    private NumberPicker number_city;
    /**
     * Current picker indexes. The city formatters read number_province_value each time they
     * format, so they follow whichever province is shown.
     */
    private int number_province_value = 0;
    private int number_city_value = 0;

    /**
     * Quantity sent as "num". It stays 1 here, and the count label and the remaining-points figure
     * are built for that value.
     */
    private int giftIntNum = 1;

    /**
     * Built on first use and shown again on later calls, so the picker positions carry over
     * between openings.
     */
    private AlertDialog addressDialog;
    private GiftRecordItem giftItem;

    /**
     * Holds 0 when the intent has no "orderid". A non-zero value sends the commit button to
     * addOrder and changes its label.
     */
    private int orderId;
    /**
     * Set only from the address-list result. When it is non-null, both requests send its
     * address_id instead of the typed fields.
     */
    private AddressItem addressItem = null;

    /**
     * Snapshot of the form filled by getData. The strings stay empty until getData first runs.
     */
    private String suserName = "";
    private String suserPhone = "";
    private String suserCity = "";
    private String suserAddress = "";
    private String suserRemark = "";
    private String userRegion = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_order);

        // initData uses giftItem straight away, so the "GIFT_MODEL" extra has to be present.
        giftItem = (GiftRecordItem) getIntent().getSerializableExtra("GIFT_MODEL");

        orderId = getIntent().getIntExtra("orderid", 0);
        user = SessionManager.getInstance().getUser();

        // CityUtils is initialised before any dialog reads CityUtils.provinces or cityMap.
        CityUtils.init(getApplication());
        // Injection has to follow setContentView, because the views are looked up in the content
        // view, and come before initTop and initData, which use them.
        ButterKnife.inject(this);
        initTop();
        initData();
    }

    private void initTop() {
        img_title_left.setVisibility(View.VISIBLE);
        img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
        txt_title_center.setVisibility(View.VISIBLE);
        txt_title_center.setText("我的订单");
        mScroller.ifFooterBounce(true);
        mScroller.ifHeaderBounce(true);
        mScroller = null;
        img_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftOrderActivity.this.finish();
            }
        });
    }

    private void initData() {
        ImageLoader.getInstance().displayImage(
                giftItem.getPic_url(),
                giftIcon,
                DisplayImageOptionsUtils.buildDefaultOptions()
        );
        giftName.setText(giftItem.getName());
        giftIntegral.setText(giftItem.getIntegral() + "");
        // Example: with giftIntNum 1 the label is a two-character prefix, then "1", then a suffix,
        // so the span from 2 to 3 colours only the count digit.
        String giftTis = "兑换" + giftIntNum + "件";
        giftCount.setText(giftTis + "");
        SpannableStringBuilder ssb = new SpannableStringBuilder(giftCount.getText());
        ForegroundColorSpan appSpan = new ForegroundColorSpan(getResources().getColor(R.color.app_base_color));
        ssb.setSpan(appSpan, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        giftCount.setText(ssb);
        User user = SessionManager.getInstance().getUser();
        // Shows the points left after one gift. For example, 500 user points and a 120-point gift
        // show 380.
        giftAllScore.setText(user.getUserIntegral() - giftItem.getIntegral() + "");
        // A postage of "0.00" shows free delivery, any other non-empty value shows that amount,
        // and an empty or null value hides the postage line.
        if (!TextUtils.isEmpty(giftItem.getPostage())) {
            if (giftItem.getPostage().equals("0.00")) {
                txt_postage.setText("快递 免费");
            } else {
                txt_postage.setText("快递" + giftItem.getPostage() + "元");
            }
        } else {
            txt_postage.setVisibility(View.GONE);
        }

        chooseAdd.setVisibility(View.VISIBLE);

        // With focus off, the first tap fires the click listener instead of raising the keyboard.
        // setEditNote turns focus back on.
        editNote.setFocusable(false);
        editNote.setFocusableInTouchMode(false);
        commitBtn.setText(orderId != 0 ? "立即兑换" : "提交订单");

        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing order needs only its address, so this branch goes straight to
                // addOrder without the field checks below.
                if (orderId != 0) {
                    addOrder();
                } else {
                    // The checks run in this order: city (cityEt), area (regionEt), street
                    // address, name and phone. They stop at the first empty field and show a
                    // toast. Fields that initAddress filled pass the same checks.
                    getData();
                    if (TextUtils.isEmpty(suserCity)) {
                        APPUtils.showToast(getApplication(), "请选择收货地区");
                        return;
                    }
                    if (TextUtils.isEmpty(userRegion)) {
                        APPUtils.showToast(getApplication(), "请填写所在城市区域");
                        return;
                    }
                    if (TextUtils.isEmpty(suserAddress)) {
                        APPUtils.showToast(getApplication(), "请填写收货地址");
                        return;
                    }
                    if (TextUtils.isEmpty(suserName)) {
                        APPUtils.showToast(getApplication(), "请填写收货人姓名");
                        return;
                    }
                    if (TextUtils.isEmpty(suserPhone)) {
                        APPUtils.showToast(getApplication(), "请填写手机号码");
                        return;
                    }
                    // No request is sent here. confirmOrder sends it when GiftShareActivity comes
                    // back with SHARE_RESULT_OK, and it uses the snapshot taken just above.
                    Intent mIntent = new Intent(GiftOrderActivity.this, GiftShareActivity.class);
                    mIntent.putExtra("GIFT_MODEL", giftItem);
                    startActivityForResult(mIntent, SHARE_REQUEST_CODE);
                }
            }
        });

    }

    /**
     * Copies a picked address into the form. Province and city are joined with one space so that
     * the split in addOrder and confirmOrder separates them again.
     */
    private void initAddress() {
        cityEt.setText(addressItem.getProvince() + " " + addressItem.getCity());
        nameEt.setText(addressItem.getContact());
        phoneEt.setText(addressItem.getPhone());
        addressEt.setText(addressItem.getAddress());
        regionEt.setText(addressItem.getDistrict());
    }

    @OnClick(R.id.edit_note)
    void setEditNote() {
        editNote.setFocusable(true);
        editNote.setFocusableInTouchMode(true);
    }

    public void cityClick(View v) {
        addressDialog();
    }

    private void addressDialog() {
        // Shows the cached dialog again, with its pickers and hints as they were last left.
        if (addressDialog != null) {
            addressDialog.show();
        } else {
            View addressView = LayoutInflater.from(this).inflate(R.layout.address_dialog, null);

            number_province = (NumberPicker) addressView.findViewById(R.id.number_province);
            number_city = (NumberPicker) addressView.findViewById(R.id.number_city);

            View provinceView = null, cityView = null;
            // The EditText child is the picker's own input field; if there are several, the last
            // one found is kept. Its hint is later used to hold the selected name.
            for (int i = 0; i < number_province.getChildCount(); i++) {
                View v = number_province.getChildAt(i);
                if (v instanceof EditText) {
                    provinceView = v;
                }
            }

            for (int i = 0; i < number_city.getChildCount(); i++) {
                View v = number_city.getChildAt(i);
                if (v instanceof EditText) {
                    cityView = v;
                }
            }

            // If either input field is missing, no dialog is built or cached, so a toast is shown
            // and the next call tries again from scratch.
            if (provinceView != null && cityView != null) {
                final EditText editText_province = (EditText) provinceView;
                final EditText editText_city = (EditText) cityView;
                // Non-focusable input fields prevent typing into the pickers, so a choice can only
                // be made by scrolling.
                editText_province.setFocusable(false);
                editText_city.setFocusable(false);

                // Row 1 of provincesArr holds the names shown in the picker and row 0 holds the
                // keys into CityUtils.cityMap, matched by index.
                final String[][] provincesArr = CityUtils.provinces;

                number_province.setMaxValue(provincesArr[1].length - 1);
                number_province.setMinValue(0);
                // These starting hints are what the confirm button writes if neither picker is
                // moved.
                editText_province.setText("北京");
                editText_city.setText("北京市");

                editText_province.setHint("北京");
                editText_city.setHint("北京市");

                number_province.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return provincesArr[1][value];
                    }
                });

                number_province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, final int newVal) {

                        number_province_value = newVal;
                        // The choice is recorded in the hint rather than the text because the
                        // confirm button reads getHint.
                        editText_province.setHint(provincesArr[1][number_province_value]);

                        // The city range is rebuilt for the new province and reset to the first
                        // city, so an index taken from a longer list cannot run past the new one.
                        // For example, a province with 5 cities gives the range 0 to 4.
                        number_city.setMaxValue(CityUtils.cityMap.get(provincesArr[0][number_province_value]).length - 1);
                        number_city.setMinValue(0);
                        number_city.setValue(0);

                        // The formatter and the listener are replaced on every province change,
                        // and both read number_province_value when they are called.
                        number_city.setFormatter(new NumberPicker.Formatter() {
                            @Override
                            public String format(int value) {
                                return CityUtils.cityMap.get(provincesArr[0][number_province_value])[value];
                            }
                        });
                        number_city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                            @Override
                            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                                number_city_value = newVal;
                                editText_city.setHint(CityUtils.cityMap.get(provincesArr[0][number_province_value])[number_city_value]);
                            }
                        });

                        // setValue does not notify the value-change listener, so the city hint is
                        // set here to match the reset position.
                        editText_city.setHint(CityUtils.cityMap.get(provincesArr[0][number_province_value])[number_city.getValue()]);
                    }
                });


                // The first city range is sized from the cityMap entry under "110000", while the
                // formatter below reads the entry for province index 0.
                number_city.setMaxValue(CityUtils.cityMap.get("110000").length - 1);

                number_city.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return CityUtils.cityMap.get(provincesArr[0][number_province_value])[value];
                    }
                });
                number_city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        number_city_value = newVal;
                        editText_city.setHint(CityUtils.cityMap.get(provincesArr[0][number_province_value])[number_city_value]);
                    }
                });

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.zt_choose_city);
                builder.setView(addressView);
                // The chosen province and city are kept in the pickers' hints
                builder.setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Joins the two hints with one space, the separator that addOrder and
                        // confirmOrder split on.
                        String address = editText_province.getHint() + " " + editText_city.getHint();
                        cityEt.setText(address);
                    }
                });
                builder.setPositiveButton(getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                addressDialog = builder.create();
                addressDialog.show();
            } else {
                APPUtils.showToast(getApplication(), "地址选择出现问题,请将省市填写入详细信息哦");
            }
        }
    }

    /**
     * Trims every field, so input made only of spaces counts as empty in the commit checks.
     */
    private void getData() {
        suserName = nameEt.getText().toString().trim();
        suserPhone = phoneEt.getText().toString().trim();
        suserCity = cityEt.getText().toString().trim();
        suserAddress = addressEt.getText().toString().trim();
        userRegion = regionEt.getText().toString().trim();
        suserRemark = editNote.getText().toString().trim();
    }

    /**
     * 10001 is both the request code and the ADDRESS_ACTION extra. The answer is recognised in
     * onActivityResult by result code 8.
     */
    @OnClick(R.id.choose_add)
    void chooseAdd() {
        Intent mIntent = new Intent(this, AddressListActivity.class);
        mIntent.putExtra("ADDRESS_ACTION", 10001);
        startActivityForResult(mIntent, 10001);
    }

    private void addOrder() {

        // act "address" together with the existing orderid attaches a delivery address to that
        // order.
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("act", "address");
        params.put("orderid", orderId);
        if (addressItem != null) {
            // A picked address is sent by its id alone, and the typed fields are not read.
            params.put("address_id", addressItem.getAddressId());
        } else {
            // This path is reached without the commit button's call to getData, so the snapshot is
            // taken here.
            getData();
            // Examples: "广东 深圳" gives province 广东 and city 深圳. "广东", or an empty field, gives the
            // whole text as province and an empty city.
            String city = "", province;
            if (suserCity.contains(" ")) {
                String[] arrays = suserCity.split(" ");
                if (arrays.length >= 2) {
                    province = arrays[0];
                    city = arrays[1];
                } else {
                    if (arrays.length == 1) {
                        province = arrays[0];
                        city = "";
                    } else {
                        province = suserCity;
                        city = "";
                    }
                }
            } else {
                province = suserCity;
                city = "";
            }

            params.put("province", province);

            params.put("remark", suserRemark);
            params.put("city", city);
            params.put("area", userRegion);
            params.put("address", suserAddress);
            params.put("username", suserName);
            params.put("phone", suserPhone);
        }
        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // Only code "200" counts as success; it opens GiftRecordActivity and closes this
                // screen. Any other code, or a transport failure, shows the same failure toast.
                if ("200".equals(response.getCode())) {
                    Toast.makeText(getApplicationContext(), "订单提交成功!", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(GiftOrderActivity.this, GiftRecordActivity.class));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "提交失败,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                Toast.makeText(getApplicationContext(), "提交失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        };
        // Both order requests are sent with GET, so the parameters travel in the query string.
        mHttpClient.get(this, Constant.ORDER_ADDRESS_URL_V300, params, callBack);
    }

    /**
     * Called only from onActivityResult after the share screen. It does not call getData, so it
     * sends the snapshot taken when the commit button passed its checks.
     */
    private void confirmOrder() {
        // Declared outside the branch so that the success callback can copy them. They stay empty
        // when a saved address is used.
        String province = "", city = "";
        RequestParams params = RequestParamsUtils.buildRequestParams(this);
        params.put("act", "add");
        params.put("gid", giftItem.getId());
        params.put("num", "" + giftIntNum);
        if (addressItem != null) {
            params.put("address_id", addressItem.getAddressId());
        } else {

            // Splits the trimmed city text in the same way as addOrder.
            if (suserCity.contains(" ")) {
                String[] arrays = suserCity.split(" ");
                if (arrays.length >= 2) {
                    province = arrays[0];
                    city = arrays[1];
                } else {
                    if (arrays.length == 1) {
                        province = arrays[0];
                        city = "";
                    } else {
                        province = suserCity;
                        city = "";
                    }
                }
            } else {
                province = suserCity;
                city = "";
            }
            params.put("remark", suserRemark);
            params.put("province", province);
            params.put("city", city);
            params.put("area", userRegion);
            params.put("address", suserAddress);
            params.put("username", suserName);
            params.put("phone", suserPhone);
        }
        // Copied into final locals because the anonymous callback cannot capture province and
        // city, which are reassigned above.
        final String finalProvince = province;
        final String finalCity = city;
        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                if ("200".equals(response.getCode())) {
                    Toast.makeText(getApplicationContext(), "订单提交成功!", Toast.LENGTH_SHORT).show();
                    // A "0.00" or missing postage opens the record list and leaves this screen
                    // open. Otherwise the order number under "data" is carried to OrderPayActivity
                    // and this screen closes.
                    if (TextUtils.isEmpty(giftItem.getPostage()) || giftItem.getPostage().equals("0.00")) {
                        GiftOrderActivity.this.startActivity(new Intent(GiftOrderActivity.this, GiftRecordActivity.class));
                    } else {
                        SubmitOrder submitOrder = response.getEntity("data", new SubmitOrder());
                        Intent intent = new Intent(GiftOrderActivity.this, OrderPayActivity.class);
                        Bundle mBundle = new Bundle();
                        if (addressItem == null) {
                            // For a typed address the four parts are joined with commas: province
                            // P, city C, area A and street S give "P,C,A,S".
                            giftItem.setAddress(finalProvince + "," + finalCity + "," + userRegion + "," + suserAddress);
                            giftItem.setUsername(suserName);
                            giftItem.setPhone(suserPhone);
                        } else {
                            giftItem.setAddress(addressItem.getProvince() + "," + addressItem.getCity() + "," + addressItem.getDistrict() + "," + addressItem.getAddress());
                            giftItem.setUsername(addressItem.getContact());
                            giftItem.setPhone(addressItem.getPhone());
                        }
                        // The order number comes from the "data" entity of the response and
                        // travels inside giftItem to OrderPayActivity.
                        giftItem.setOrder_no(submitOrder.getOrder_no());
                        mBundle.putSerializable("GIFT_MODEL", giftItem);
                        intent.putExtras(mBundle);
                        GiftOrderActivity.this.startActivity(intent);
                        GiftOrderActivity.this.finish();
                    }
                } else if ("400".equals(response.getCode()) || "300".equals(response.getCode())) {
                    Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "提交失败,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                Toast.makeText(getApplicationContext(), "提交失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        };
        mHttpClient.get(this, Constant.ORDER_ADD_URL_V300, params, callBack);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Dispatch uses only the result code and ignores requestCode, so result 8 from any screen
        // is read as a picked address and 13 as a finished share.
        switch (resultCode) {
            case 8:
                // The picked address replaces the form contents, and from then on both requests
                // send its address_id.
                addressItem = (AddressItem) data.getSerializableExtra("ADDRESS_MODEL");
                initAddress();
                break;
            case GiftOrderActivity.SHARE_RESULT_OK:
                confirmOrder();
                break;
            default:
                break;
        }
    }

}
