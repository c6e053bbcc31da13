/*
 * Lets the signed-in user edit a profile (avatar, nickname, sex, birthday, province and city,
 * signature) and submit it to the server. The form is filled from the OthersUser passed in the
 * starting intent. Sex, birthday and address are chosen in dialogs. The signature comes back from
 * EditorBoxActivity. A new avatar arrives as a file path in onNewIntent after the crop screen. On
 * submit, modifyUser reads the widgets through getData and sends the profile. If an avatar path is
 * pending, it then fetches an upload token and uploads the image to Qiniu, and only then finishes.
 * The shared progress dialog spans the whole request chain and is dismissed wherever that chain
 * ends.
 */
package com.telteza.app.ui.profile.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.TextView;

import com.edmodo.cropper.util.ImageViewUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CircleImageViewWithGray;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.CityUtils;
import com.project.utils.JsonUtils;
import com.project.utils.TimeUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.OthersUser;
import com.telteza.app.entity.User;
import com.telteza.app.entity.ztEntity.UploadToken;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;

import gpuimage.ui.CropActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 个人编辑信息页
 *
 */
public class ModifyUserActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key under which signatureClick passes the current signature text to
	 * EditorBoxActivity.
	 */
	public static final String SIGNATURE_CONTENT = "modSignature_content";
	/**
	 * Intent extra key read in onCreate; the Serializable OthersUser under it fills the form, and
	 * its id tags the avatar upload.
	 */
	public static final String OTHERS_USER_OBJ = "OthersUserObject";
	/*修改个人资料 头像名称 性别 签名*/
	private String modFace,modName, modSex, modBirthday, modAddress, modSignature;
	private TextView txt_title_center, txt_title_right, txt_mod_user_sex,
	txt_mod_user_birthday, txt_mod_user_address, txt_mod_user_signature;
	private ImageView img_title_left;
	private CircleImageViewWithGray img_mod_user_face;
	private EditText edit_mod_user_name;
	private AlertDialog addressDialog;
	/**
	 * Holds the signature returned by EditorBoxActivity under request code 17 before it is shown
	 * in the signature text view.
	 */
	private String editSignature;//编辑签名
	private OthersUser othersUser;
	/**
	 * Set only by onNewIntent from the crop screen; when non-empty after a successful profile
	 * save, modifyUser goes on to upload this file as the new avatar.
	 */
	private String face_path;//头像地址
	/**
	 * Set in faceClick and read again in onActivityResult for request 2, so both build the same
	 * cache File for the camera output.
	 */
	private String localTempImgFileName = "";
	
	/**
	 * Built once inside addressDialog; number_province_value is the province index shared by every
	 * city formatter and listener closure.
	 */
	private NumberPicker number_province, number_city;
	private int number_province_value = 0;
	private int number_city_value = 0;
	/**
	 * Progress dialog shared by the profile request, the token request and the upload callback;
	 * each end of that chain dismisses it and clears it to null.
	 */
	ProgressDialog dialog = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_user);
		othersUser = (OthersUser) getIntent().getSerializableExtra(OTHERS_USER_OBJ);
		initView();
		// addressDialog reads CityUtils.provinces and CityUtils.cityMap, so they must be
		// initialised here before any address click.
		CityUtils.init(getApplication());
	}

	private void initView() {
		img_mod_user_face = (CircleImageViewWithGray) findViewById(R.id.img_mod_user_face);
		edit_mod_user_name = (EditText) findViewById(R.id.edit_mod_user_name);
		// The name field starts non-focusable, so a tap fires onClick (which enables editing)
		// instead of opening the keyboard straight away.
		edit_mod_user_name.setFocusable(false);
		edit_mod_user_name.setFocusableInTouchMode(false);
		edit_mod_user_name.setOnClickListener(this);
		txt_mod_user_sex = (TextView) findViewById(R.id.txt_mod_user_sex);
		txt_mod_user_birthday = (TextView) findViewById(R.id.txt_mod_user_birthday);
		txt_mod_user_address = (TextView) findViewById(R.id.txt_mod_user_address);
		txt_mod_user_signature= (TextView) findViewById(R.id.txt_mod_user_signature);
		User user = SessionManager.getInstance().getUser();
		// With no session user the title bar and form data are never set up, so submit cannot be
		// reached.
		if (user != null) {
			// Shows the session user's avatar first; setData replaces it with the OthersUser
			// avatar when one was passed.
			ImageLoader
					.getInstance()
					.displayImage(
							user.getUserHeadSmall(),
							img_mod_user_face,
							DisplayImageOptionsUtils
									.buildDefaultOptionsUserface());
			initTop();
			setData();
		}

	}

	//设置ui的数据
	private void setData() {
		if(othersUser != null ) {
			ImageLoader
					.getInstance()
					.displayImage(
							othersUser.getUserHeadSmall(),
							img_mod_user_face,
							DisplayImageOptionsUtils
									.buildDefaultOptionsUserface());
			// Appending "" turns the nickname into a String; a null nickname would appear as the
			// text null.
			edit_mod_user_name.setText(othersUser.getUserNickname() + "");
			// Sex 0 shows the man label and any other value shows the women label; modifyUser maps
			// these labels back to 0 and 1.
			if (othersUser.getUserSex() == 0) {
				txt_mod_user_sex.setText(getString(R.string.man));
			} else {
				txt_mod_user_sex.setText(getString(R.string.women));
			}
			txt_mod_user_birthday.setText(TimeUtils
					.getBirthday(othersUser.getUserBirthday()));
			txt_mod_user_address.setText(othersUser.getUserProvince() + " "
					+ othersUser.getUserCity());
			txt_mod_user_signature.setText(othersUser.getUserSign());
		}
		
	}

	/**
	 * Copies the trimmed text of the five form widgets into the mod fields, so signatureClick and
	 * modifyUser work from what is on screen now rather than the original user values.
	 */
	private void getData() {
		modName = edit_mod_user_name.getText().toString().trim();
		modSex = txt_mod_user_sex.getText().toString().trim();
		modBirthday = txt_mod_user_birthday.getText().toString().trim();
		modAddress = txt_mod_user_address.getText().toString().trim();
		modSignature = txt_mod_user_signature.getText().toString().trim();

	}

	private void initTop() {
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setImageDrawable(getResources().getDrawable(
				R.drawable.fanhuijian));
		img_title_left.setOnClickListener(this);
		txt_title_center = (TextView) findViewById(R.id.txt_title_center);
		txt_title_center.setVisibility(View.VISIBLE);
		txt_title_center.setText(getString(R.string.zt_edit_data));
		txt_title_right = (TextView) findViewById(R.id.txt_title_right);
		txt_title_right.setVisibility(View.VISIBLE);
		txt_title_right.setText(getString(R.string.zt_submit));
		txt_title_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_title_left:
			finish();
			break;
		case R.id.edit_mod_user_name:
			// Same focus unlock as nameClick but without showing the keyboard.
			edit_mod_user_name.setFocusable(true);
			edit_mod_user_name.setFocusableInTouchMode(true); 
			edit_mod_user_name.requestFocus();
			break;
		case R.id.txt_title_right:
			modifyUser();
			break;
		default:
			break;
		}
	}
	
	/**弹出对话框,更改头像*/
	public void faceClick(View view) {
		// This local dialog hides the progress dialog field for the rest of this method.
		final Dialog dialog = new Dialog(this, R.style.AlertDialog);
		View cameraView = LayoutInflater.from(this).inflate(R.layout.camera,
				null);

		dialog.setContentView(cameraView);
		ImageView btn_xiangche = (ImageView) cameraView
				.findViewById(R.id.btn_xiangche);
		btn_xiangche.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/*从相册中选择头像*/
                Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                photoPickerIntent.setType("image/*");
                // Request code 1 is handled in onActivityResult, which forwards the picked URI to
                // the crop screen.
                startActivityForResult(photoPickerIntent,1);
				
				dialog.dismiss();
				
			}
		});

		View btn_paizhao = cameraView.findViewById(R.id.btn_paizhao);
		btn_paizhao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/*照相*/
				Intent intent;

				// A millisecond timestamp gives each capture a distinct file name in the download
				// cache directory.
				localTempImgFileName = "tmp_image_"
						+ System.currentTimeMillis() + ".jpg";

				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(((ClientApp) getApplication())
						.getCacheDirDownload(), localTempImgFileName);

				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				// With EXTRA_OUTPUT the camera writes the full image to file f instead of
				// returning a thumbnail; request code 2 picks it up.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, 2);

				dialog.dismiss();
				
			}
		});

		dialog.show();

		// Closes the keyboard and locks the name field again while the avatar dialog is open.
		editNameFalse();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The crop screen is started with startActivity, not for a result, so the cropped image
		// path is delivered back through a new intent to this running activity.
		face_path = intent.getStringExtra("face_path");
		if(!TextUtils.isEmpty(face_path)){
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass reads only the image size into options without allocating pixels.
			options.inJustDecodeBounds = true;
			Bitmap bm = BitmapFactory.decodeFile(face_path, options);

			// For example, a 600-pixel-wide image gives 4, so it decodes about 150 wide; 1000
			// gives 6, which the decoder rounds down to the power of two 4.
			options.inSampleSize = options.outWidth / 150;
			options.inJustDecodeBounds = false;

			bm = BitmapFactory.decodeFile(face_path, options);
			img_mod_user_face.setImageBitmap(bm);
		}
		
	}

	/**点击用户名*/
	public void nameClick(View view) {
		edit_mod_user_name.setFocusable(true);
		edit_mod_user_name.setFocusableInTouchMode(true); 
		edit_mod_user_name.requestFocus();

		InputMethodManager imm = (InputMethodManager) edit_mod_user_name.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden, now that the name field has focus.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**点击性别*/
	public void sexClick(View view) {
		sexAlertDialog();
		editNameFalse();
	}

	/**点击生日*/
	public void birthdayClick(View view) {
		dataTimeDialog();
		editNameFalse();
	}

	/**点击地址*/
	public void addressClick(View view) {
		addressDialog();
		editNameFalse();
	}

	/**点击编辑签名*/
	public void signatureClick(View view){
		// Refreshes modSignature so the editor opens with the signature currently shown.
		getData();
		Intent intent = new Intent(this, EditorBoxActivity.class);
		intent.putExtra(SIGNATURE_CONTENT, modSignature);
		// EditorBoxActivity answers request 17 with result code 16 and the text under
		// "mEditSignature_content".
		startActivityForResult(intent, 17);
	}
	
	/**跳转页面回调*/
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(requestCode == 17) {/**从签名页跳转,获取签名内容*/
			if(resultCode == 16 ){
				editSignature = data.getExtras().getString("mEditSignature_content");
				txt_mod_user_signature.setText(editSignature);
			}
		}else if(requestCode == 1) {//从相册中获取头像
			// The picked image URI goes to CropActivity with isChangeFace set; the cropped result
			// returns through onNewIntent, not here.
			if (resultCode == RESULT_OK ) {
	            Uri mUri = data.getData();
	            Intent intent = new Intent(ModifyUserActivity.this,
						CropActivity.class);
	            intent.putExtra("uri", mUri);
				intent.putExtra("isChangeFace", true);
				startActivity(intent);
				overridePendingTransition(0, 0);
	            
	        }
			
		} else if (requestCode == 2) {//拍照获取头像
			try {
				File f = new File(((ClientApp) getApplication())
						.getCacheDirDownload(), localTempImgFileName);

				// insertImage copies the camera file into MediaStore and returns a content URI
				// string; if the file is missing, the FileNotFoundException is caught and no crop
				// screen opens.
				Uri mUri = Uri.parse(MediaStore.Images.Media.insertImage(
						getContentResolver(), f.getAbsolutePath(), null, null));
				
				Intent intent = new Intent(ModifyUserActivity.this,
						CropActivity.class);
				intent.putExtra("uri", mUri);
				intent.putExtra("isChangeFace", true);
				startActivity(intent);
				overridePendingTransition(0, 0);

			} catch (FileNotFoundException e) {
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Hides the keyboard and makes the name field non-focusable again; called whenever another
	 * field's picker is opened.
	 */
	private void editNameFalse(){
		InputMethodManager inputmanger=(InputMethodManager)
				getSystemService(INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(edit_mod_user_name.getWindowToken(),0);
		edit_mod_user_name.setFocusable(false);
		edit_mod_user_name.setFocusableInTouchMode(false);
	}
	/**
	 * 性别选择对话框
	 */
	private void sexAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.zt_choose_sex);
		// The negative button carries the man label and the positive button the women label; each
		// writes that label into the sex view.
		builder.setNegativeButton(getString(R.string.man),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						txt_mod_user_sex.setText(getString(R.string.man));
					}
				});

		builder.setPositiveButton(getString(R.string.women),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						txt_mod_user_sex.setText(getString(R.string.women));
					}
				});

		builder.create().show();
	}

	/**生日选择对话框*/
	private void dataTimeDialog() {
		View timepickerview = LayoutInflater.from(this).inflate(
				R.layout.date_time_dialog, null);
		final DatePicker datePicker = (DatePicker) timepickerview
				.findViewById(R.id.date_picker);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Capping at today stops future birthdays, and the picker starts on today's date.
		datePicker.setMaxDate(System.currentTimeMillis());
		builder.setMessage(R.string.zt_choose_birthday);
		builder.setView(timepickerview);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 
		        calendar.get(Calendar.DAY_OF_MONTH), null);
		builder.setNegativeButton(getString(R.string.confirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringBuffer sb = new StringBuffer();
						// DatePicker months are zero-based, hence +1: year 1990, month index 4,
						// day 7 gives "1990-05-07", the text later sent as birthday.
						sb.append(String.format("%d-%02d-%02d",
								datePicker.getYear(),
								datePicker.getMonth() + 1,
								datePicker.getDayOfMonth()));
						txt_mod_user_birthday.setText(sb);
					}
				});
		// The positive button here is cancel and the negative one confirms.
		builder.setPositiveButton(getString(R.string.quxiao),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}


	private void addressDialog() {
		// The dialog is built once and cached; later clicks reshow it, with the pickers keeping
		// their last selection.
		if (addressDialog != null) {
			addressDialog.show();
		} else {
			View addressView = LayoutInflater.from(this).inflate(
					R.layout.address_dialog, null);
			
			number_province = (NumberPicker) addressView.findViewById(R.id.number_province);
			number_city = (NumberPicker) addressView.findViewById(R.id.number_city);
			
			View provinceView = null;
			View cityView = null;
			// Finds the EditText inside each NumberPicker; its hint holds the currently selected
			// name, which confirm later reads. If there are several, the last one wins.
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
			// If either inner EditText is missing, only a toast appears and addressDialog stays
			// null, so the next click tries again.
			if (provinceView != null && cityView != null) {
				final EditText editText_province = (EditText) provinceView;
				final EditText editText_city = (EditText) cityView;
				editText_province.setFocusable(false);
				editText_city.setFocusable(false);
				
				// Row 0 holds the keys looked up in CityUtils.cityMap and row 1 the province names
				// shown to the user.
				final String[][] provincesArr = CityUtils.provinces;
				
				number_province.setMaxValue(provincesArr[1].length - 1);
				number_province.setMinValue(0);
				// Hints start as Beijing; confirm reads hints, not text, so accepting without
				// scrolling yields the Beijing pair.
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
				
				// On a province change, the city picker's range is rebuilt from that province's
				// city array (for example 5 cities gives max 4), reset to index 0, and its
				// formatter and listener rebound.
				number_province.setOnValueChangedListener(new OnValueChangeListener() {
					
					@Override
					public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
						number_province_value = newVal;
						editText_province.setHint(provincesArr[1][number_province_value]);
						number_city.setMaxValue(CityUtils.cityMap.get(
								provincesArr[0][number_province_value]).length - 1);
						number_city.setMinValue(0);
						number_city.setValue(0);
						number_city.setFormatter(new NumberPicker.Formatter() {

							@Override
							public String format(int value) {
								return CityUtils.cityMap.get(
										provincesArr[0][number_province_value])[value];
							}
						});
						number_city.setOnValueChangedListener(new OnValueChangeListener() {

							@Override
							public void onValueChange(NumberPicker picker, int oldVal,
									int newVal) {
								number_city_value = newVal;
								editText_city.setHint(CityUtils.cityMap.get(
										provincesArr[0][number_province_value])[number_city_value]);
							}
						});
						// Sets the city hint to the city at the reset index, so confirm never
						// pairs a new province with the previous province's city.
						editText_city.setHint(CityUtils.cityMap.get(provincesArr[0][number_province_value])[number_city.getValue()]);
					}
				});
				
				// The initial city range comes from the cityMap entry keyed "110000", while the
				// formatter looks cities up through province index number_province_value, which
				// starts at 0.
				number_city.setMaxValue(CityUtils.cityMap.get("110000").length - 1);
				number_city.setFormatter(new NumberPicker.Formatter() {

					@Override
					public String format(int value) {
						return CityUtils.cityMap.get(
								provincesArr[0][number_province_value])[value];
					}
				});
				number_city.setOnValueChangedListener(new OnValueChangeListener() {
					
					@Override
					public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
						number_city_value = newVal;
						editText_city.setHint(CityUtils.cityMap.get(
								provincesArr[0][number_province_value])[number_city_value]);
					}
				});
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.zt_choose_city);
				builder.setView(addressView);
				builder.setNegativeButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Builds "province city" from the two hints; modifyUser later
								// splits this string back apart on the space.
								String address = editText_province.getHint() + " " + editText_city.getHint();
								txt_mod_user_address.setText(address);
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
				addressDialog = builder.create();
				addressDialog.show();
			} else {
				APPUtils.showToast(getApplication(), "地址选择出现问题,请将省市填写入详细信息哦");
			}
		}
	}

	/**user模块*/
	/*修改个人信息*/
	private void modifyUser() {
		getData();
		// An empty nickname stops the submit with a toast before any request is sent.
		if(TextUtils.isEmpty(modName)){
			APPUtils.showToast(getApplication(), getString(R.string.zt_name_notNull));
			return;
		}
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("act", "ModfiyInfo");
		
		params.put("nickname", modName);
		// Maps the sex label back to 0 or 1; any other text sends no sex parameter at all.
		if(modSex.equalsIgnoreCase(getString(R.string.man))){
			params.put("sex", 0);
		}else if(modSex.equalsIgnoreCase(getString(R.string.women))){
			params.put("sex", 1);
		}
		String province = "";
		String city = "";
		// The address is split on a space. For example, "A B" sends province A and city B. With no
		// space, the whole string goes as province and the city is sent empty.
		if (modAddress.contains(" ")) {
			String[] arrays = modAddress.split(" ");
			if (arrays.length >= 2) {
				province = arrays[0];
				city = arrays[1];
			} else if (arrays.length == 1) {
				province = arrays[0];
				city = "";
			} else {
				province = modAddress;
				city = "";
			}
		} else {
			province = modAddress;
			city = "";
		}
		params.put("province", province);
		params.put("city", city);
		// The signature is sent as remark and the birthday as the yyyy-MM-dd text from the date
		// dialog.
		params.put("remark", modSignature);
		params.put("birthday", modBirthday);
		RequestCallBack callBack = new RequestCallBack() {

			// Dismisses and clears the shared progress dialog only when it is still showing.
			public void dissmissDialog(){
				if (dialog != null && dialog.isShowing()){
					dialog.dismiss();
					dialog = null;
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				// Stored in the shared field so the later token and upload callbacks can dismiss
				// the same dialog.
				dialog = new ProgressDialog(ModifyUserActivity.this);
				dialog.setMessage(getString(R.string.submiting));
				dialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
				// On code "200" with a pending avatar path, the progress dialog stays up and the
				// token request starts; the activity finishes only after the upload succeeds.
				if (response.getCode().equalsIgnoreCase("200")){
					if (!TextUtils.isEmpty(face_path)){
						File file = new File(face_path);
						HashMap<String, String> data = new HashMap<String, String>();
						// Passed in UploadOptions as the custom upload variable x:memberid,
						// carrying the OthersUser id.
						data.put("x:memberid", othersUser.getUserId()+"");
						getUploadToken(file,data);
						return;
					}else{
						dissmissDialog();
						finish();
					}
				}else{
					// A non-200 code only closes the progress dialog; the activity stays open for
					// another try.
					dissmissDialog();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable error) {
				dissmissDialog();
			}

		};
		// The profile is sent as query parameters of a GET request through the activity's shared
		// HTTP client.
		mHttpClient.get(this, Constant.UPDATE_USERINFO_URL_V300, params, callBack);
	}

	/*上传头像到七牛,获取token*/
	private void getUploadToken(final File file, final HashMap<String, String> data ){
		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		mHttpClient.get(this, Constant.UPLOAD_TOKEN_URL_V300, params, new RequestCallBack(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
				if (response.getCode().equals("200")){
					// The token entity supplies the object key (filename), the upload token, and
					// the host that prefixes the new avatar URL.
					UploadToken uploadToken = response.getEntity("data", new UploadToken());
					//上传图片到七牛
					uploadQN(file,uploadToken,data);
				}else{
					onAvatarUploadFailed();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable error) {
				onAvatarUploadFailed();
			}
			
		});
	}

	/*上传到七牛*/
	private void uploadQN(final File file , final UploadToken uploadToken, final HashMap<String, String> data){

		UploadManager uploadManager = new UploadManager();
		// The cropped file is compressed to bytes before upload.
		byte[] imageByte = ImageViewUtil.getCompressedImage(file.getAbsolutePath());
		uploadManager.put(imageByte, uploadToken.getFilename(), uploadToken.getToken(),
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, JSONObject response) {
						// On success, the session user's small avatar becomes headHost plus
						// filename, is saved through saveLoginUser, and the activity closes.
						if (info != null && info.isOK()){
							if (dialog != null && dialog.isShowing()){
								dialog.dismiss();
								dialog = null;
							}
							User user = SessionManager.getInstance().getUser();
							user.setUserHeadSmall(uploadToken.getHeadHost() + uploadToken.getFilename());
							((ClientApp) getApplication()).saveLoginUser(user);
							finish();
						}else{
							onAvatarUploadFailed();
						}
					}
				}, new UploadOptions(data, null, true, new UpProgressHandler() {
					@Override
					public void progress(String key, double percent) {
						// Maps upload progress from 0 to 1 into 10 to 90, for example 0.5 becomes
						// 50.
						int process =(int) (10 + percent * 80);
					}
				}, null));
	}

	/*头像上传失败*/
	private void onAvatarUploadFailed(){
		// By this point the profile text fields were already saved on the server; only the avatar
		// failed, so the activity stays open with a toast.
		if (dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		dialog = null;
		APPUtils.showToast(getApplication(), "头像上传失败");
	}
}
