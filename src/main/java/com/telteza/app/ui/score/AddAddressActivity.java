/*
 * Shows a form for a contact name, phone, province and city, district and street address, and
 * sends it to the server. A two-column picker dialog writes the chosen province and city into one
 * text field as "province city". On submit, that field is split back into its two parts. Fields
 * are first read into strings and checked in a fixed order, then sent with an "add" action. When
 * an AddressItem came in the intent, its id is added to the request. If the server answers code
 * "200", the screen closes.
 */
package com.telteza.app.ui.score;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.CityUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.R;
import com.telteza.app.entity.AddressItem;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;

import org.apache.http.Header;

/**
 * Form for a delivery address. An AddressItem passed in ADDRESS_MODEL pre-fills the fields for
 * editing, and submit sends an "add" request (carrying the address id when editing).
 */
public class AddAddressActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key; initView reads an AddressItem from it to decide between creating and
	 * editing.
	 */
	public static final String ADDRESS_MODEL = "ADDRESS_MODEL";

	/**
	 * Indexes of the selected province and city; the formatters and change listeners below read
	 * them to look up names in CityUtils.
	 */
	private int number_province_value = 0, number_city_value = 0;

	private NumberPicker number_province;// 省

	private NumberPicker number_city;// 市
	/**
	 * Built on the first click and kept, so later clicks reopen the same dialog with its last
	 * selection.
	 */
	private AlertDialog addressDialog;
	/**
	 * Non-null only when editing; addAddress then adds its id to the request.
	 */
	private AddressItem mAddressItem;
	@InjectView(R.id.img_title_left)
	ImageView img_title_left;
	@InjectView(R.id.txt_title_center)
	TextView txt_title_center;
	@InjectView(R.id.img_title_right)
	ImageView img_title_right;
	@InjectView(R.id.txt_title_right)
	TextView txt_title_right;
	@InjectView(R.id.new_user_name)
	EditText nameEt;
	@InjectView(R.id.new_user_phone)
	EditText phoneEt;
	@InjectView(R.id.new_user_city)
	TextView cityEt;
	@InjectView(R.id.new_user_address)
	EditText addressEt;
	@InjectView(R.id.new_user_region)
	EditText regionEt;

	/**
	 * Filled by getData from the trimmed field text and read only by addAddress.
	 */
	private String userName;// 姓名
	private String userPhone;// 电话
	private String userCity;// 省市
	private String userRegion;// 区域
	private String userAddress;// 详细地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		// Must follow setContentView, since the generated injector finds each view in the inflated
		// layout.
		ButterKnife.inject(this);
		// Runs before the picker can be opened, because addressDialog reads CityUtils.provinces
		// and CityUtils.cityMap.
		CityUtils.init(this.getApplication());
		initTop();
		initView();
	}

	private void initTop() {
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setImageDrawable(getResources().getDrawable(
				R.drawable.fanhuijian));
		txt_title_center.setVisibility(View.VISIBLE);
		txt_title_center.setText("我的常用地址");
		txt_title_right.setText("提交");

		img_title_left.setOnClickListener(this);
		txt_title_right.setOnClickListener(this);
	}

	private void initView() {
		mAddressItem = (AddressItem) getIntent().getSerializableExtra(
				ADDRESS_MODEL);
		if (mAddressItem != null) {// 编辑地址,填写所有地址信息
			nameEt.setText(mAddressItem.getContact());
			phoneEt.setText(mAddressItem.getPhone());
			// Uses the same "province city" form, with one space, that addAddress splits on when
			// sending.
			cityEt.setText(mAddressItem.getProvince() + " "
					+ mAddressItem.getCity());
			regionEt.setText(mAddressItem.getDistrict());
			addressEt.setText(mAddressItem.getAddress());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_title_left:
			finish();
			break;
		case R.id.txt_title_right:
			addAddress();
			break;

		default:
			break;
		}
	}

	public void cityClick(View v) {
		// Opens, or reopens, the province and city picker dialog.
		addressDialog();
	}

	private void addressDialog() {
		// 中间地址弹出框
		if (addressDialog != null) {// 地址信息弹出框已创建则直接让它显示即可
			addressDialog.show();
		} else {
			View addressView = LayoutInflater.from(this).inflate(
					R.layout.address_dialog, null);
			number_province = (NumberPicker) addressView
					.findViewById(R.id.number_province);
			number_city = (NumberPicker) addressView
					.findViewById(R.id.number_city);

			View provinceView = null;
			View cityView = null;
			// Looks for the text box inside each NumberPicker; if several children are EditTexts,
			// the last one wins.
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
			// If either text box is missing, the toast below is shown and addressDialog stays
			// null, so the next click tries again.
			if (provinceView != null && cityView != null) {
				final EditText editText_province = (EditText) provinceView;
				final EditText editText_city = (EditText) cityView;

				// Made non-focusable so the user cannot type a name; only scrolling changes the
				// value.
				editText_province
						.setFocusable(false);// Make Input area uneditable

				editText_city
						.setFocusable(false);// Make Input area uneditable

				// Row 0 holds the keys into CityUtils.cityMap and row 1 the display names, matched
				// by index.
				final String[][] provincesArr = CityUtils.provinces;

				// With n province names the range is 0 to n-1, so each value indexes both rows.
				number_province.setMaxValue(provincesArr[1].length - 1);// 省份选择范围
				number_province.setMinValue(0);

				editText_province.setText("北京");
				editText_city.setText("北京市");

				editText_province.setHint("北京");
				editText_city.setHint("北京市");

				// Shows the province name for each index instead of the number.
				number_province.setFormatter(new NumberPicker.Formatter() {// 显示省份名称
					@Override
					public String format(int value) {
						return provincesArr[1][value];
					}
				});
				number_province
						.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
							@Override
							public void onValueChange(
									NumberPicker picker, int oldVal,
									int newVal) {
								// Stores the new index so that the city formatter and city
								// listener look up the right province's list.
								number_province_value = newVal;
								editText_province
										.setHint(provincesArr[1][number_province_value]);// 更新省份信息到视图
								// The city range is rebuilt from the new province's list; if it
								// holds 5 cities, the range becomes 0 to 4, and the value resets
								// to 0 so it stays in range.
								number_city
										.setMaxValue(CityUtils.cityMap
												.get(provincesArr[0][number_province_value]).length - 1);
								number_city.setMinValue(0);
								number_city
										.setValue(0);
								// The formatter is set again after the range changes, so the city
								// names shown follow the new province.
								number_city.setFormatter(new NumberPicker.Formatter() {
											@Override
											public String format(int value) {
												return CityUtils.cityMap
														.get(provincesArr[0][number_province_value])[value];
											}
										});
								number_city
										.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
											@Override
											public void onValueChange(
													NumberPicker picker,
													int oldVal, int newVal) {
												number_city_value = newVal;
												editText_city
														.setHint(CityUtils.cityMap
																.get(provincesArr[0][number_province_value])[number_city_value]);
											}
										});
								// Shows the first city of the new province at once, without
								// waiting for the city column to move.
								editText_city
										.setHint(CityUtils.cityMap
												.get(provincesArr[0][number_province_value])[number_city
												.getValue()]);
							}

						});
				//默认省市
				number_city
						.setMaxValue(CityUtils.cityMap.get("110000").length - 1);
				// The starting city range comes from the list keyed "110000", while this formatter
				// uses number_province_value, which is 0 until the province moves.
				number_city.setFormatter(new NumberPicker.Formatter() {
					@Override
					public String format(int value) {
						return CityUtils.cityMap
								.get(provincesArr[0][number_province_value])[value];
					}
				});
				// Records the city index and shows that city's name, taken from the list of the
				// currently selected province.
				number_city
						.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

							@Override
							public void onValueChange(NumberPicker picker,
									int oldVal, int newVal) {
								number_city_value = newVal;
								editText_city
										.setHint(CityUtils.cityMap
												.get(provincesArr[0][number_province_value])[number_city_value]);
							}

						});
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.zt_choose_city);
				builder.setView(addressView);
				// Reads the hints, not the text, because the listeners write the chosen names into
				// the hints.
				builder.setNegativeButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String address = editText_province
										.getHint() + " "
										+ editText_city.getHint();
								cityEt.setText(address);
							}
						});
				builder.setPositiveButton(getString(R.string.quxiao),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				// Kept in the field so that later calls only call show().
				addressDialog = builder.create();
				addressDialog.show();
			} else {
				APPUtils.showToast(getApplication(), "地址选择出现问题,请将省市填写入详细信息哦");
			}
		}
	}

	private void getData() {
		// Trimming means input made only of spaces counts as empty in addAddress.
		userName = nameEt.getText().toString().trim();// 姓名
		userPhone = phoneEt.getText().toString().trim();// 电话
		userCity = cityEt.getText().toString().trim();// 省市
		userAddress = addressEt.getText().toString().trim();// 详细地址
		userRegion = regionEt.getText().toString().trim();// 区域
	}
	
	private void addAddress(){
		getData();
		// Fields are checked in this order: region picked, district, name, phone, address; only
		// the first empty one gets a toast, and nothing is sent.
		if (TextUtils.isEmpty(userCity))
			APPUtils.showToast(this.getApplication(),"请选择收货地区");
		else if (TextUtils.isEmpty(userRegion))
			APPUtils.showToast(this.getApplication(),"请填写所在城市区域");
		else if (TextUtils.isEmpty(userName))
			APPUtils.showToast(this.getApplication(),"姓名不能为空");
		else if (TextUtils.isEmpty(userPhone))
			APPUtils.showToast(this.getApplication(),"电话不能为空");
		else if (TextUtils.isEmpty(userAddress))
			APPUtils.showToast(this.getApplication(),"详细地址不能为空");
		else { //提交添加地址
			RequestParams params = RequestParamsUtils.buildRequestParams(this);
			params.put("act", "add");
			// An edited address is sent with its id, so it is updated rather than added again.
			if (mAddressItem != null) {
				params.put("id", mAddressItem.getAddressId());
			}
			// Example: "北京 北京市" gives province "北京" and city "北京市". Text with no space becomes the
			// province, and the city is sent as an empty string.
			String province = "", city = "";
			if (userCity.contains(" ")) {
				String[] arrays = userCity.split(" ");
				if (arrays.length >= 2) {
					province = arrays[0];
					city = arrays[1];
				} else if (arrays.length == 1) {
					province = arrays[0];
				} else {
					province = userCity;
				}
			} else {
				province = userCity;
			}
			params.put("province", province);
			params.put("city", city);
			params.put("area", userRegion);
			params.put("address", userAddress);
			params.put("username", userName);
			params.put("phone", userPhone);
			
			RequestCallBack callBack = new RequestCallBack() {
				// Created in onStart and cleared by dissmissDialog, so each outcome path dismisses
				// it at most once.
				ProgressDialog dialog = null;

				public void dissmissDialog() {
					// The isShowing check and the reset to null make a second call do nothing.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
				}

				@Override
				public void onStart() {
					super.onStart();
					dialog = new ProgressDialog(AddAddressActivity.this);
					dialog.setMessage(getString(R.string.submiting));
					dialog.show();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {
					// The code is compared as a string; any other value keeps the screen open and
					// shows the server's "message".
					if (response.getCode().equalsIgnoreCase("200")) {
						dissmissDialog();
						// Sets the result before finish so the calling screen receives it.
						setResult(0);
						finish();
					} else {
						dissmissDialog();
						APPUtils.showToast(getApplication(), response.getString("message"));
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable error) {
					dissmissDialog();
					APPUtils.showToast(getApplication(), "网络链接失败");
				}

			};
			// All form values go as query parameters of a GET request, and callBack handles the
			// progress dialog and the outcome.
			mHttpClient.get(this, Constant.ADDRESS_ADD_URL_V300,params, callBack);
		}
	}
}
