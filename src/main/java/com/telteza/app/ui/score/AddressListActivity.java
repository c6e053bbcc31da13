/*
 * Shows the signed-in user's saved addresses in a RecyclerView loaded from the server. Depending
 * on the "ADDRESS_ACTION" extra, tapping a card either returns that address to the caller or asks
 * whether to delete it. The title bar's right text opens AddAddressActivity. Each list response
 * and each successful delete refills the shared addList, which is copied into the adapter before a
 * full refresh. A tip view is shown when the server returns no addresses.
 */
package com.telteza.app.ui.score;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.telteza.app.desginview.yixia.CVMsgCellImages;
import com.telteza.app.desginview.yixia.MHomeLabelGroups;
import com.telteza.app.desginview.yixia.MHomeLabels;
import com.telteza.app.desginview.yixia.trigger.NoticeTrigger;
import com.telteza.app.desginview.yixia.trigger.NoticeTriggerListener;
import com.telteza.app.entity.AddressItem;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.BaseActivity;

import java.util.ArrayList;

import org.apache.http.Header;

public class AddressListActivity extends BaseActivity implements View.OnClickListener, NoticeTriggerListener {

	/**
	 * Request code used when starting AddAddressActivity; onActivityResult never checks it.
	 */
	public static final int REQUEST_CODE = 1;
	/**
	 * Value that onActivityResult compares the result code against; here it is 0.
	 */
	public static final int RESULT_OK = 0;

	@InjectView(R.id.img_title_left)
	ImageView img_title_left;

	@InjectView(R.id.txt_title_center)
	TextView  txt_title_center;

	@InjectView(R.id.img_title_right)
	ImageView img_title_right;

	@InjectView(R.id.txt_title_right)
	TextView txt_title_right;

	@InjectView(R.id.textView_tip)
	TextView txt_tip;

	@InjectView(R.id.yixia)
	CVMsgCellImages cellImages;

	@InjectView(R.id.address_list)
	RecyclerView addRecyclerView;
	/**
	 * Activity-side copy of the last loaded addresses; loadData refills it and the adapter copies
	 * from it.
	 */
	private ArrayList<AddressItem> addList = new ArrayList<AddressItem>();
	private AddressAdapter mAdapter;
	/**
	 * Read from the "ADDRESS_ACTION" extra, defaulting to 0. With 10001, card taps pick an
	 * address; any other value makes them offer deletion.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		// Injection must run before initTop, initView and initTest, because all three use the
		// bound fields.
		ButterKnife.inject(this);
		type = getIntent().getIntExtra("ADDRESS_ACTION", 0);
		initTop();
		initView();
		initTest();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Gives cellImages one fixed label (rotation 0, position 0.2/0.2, scale 1) with five image
	 * URLs and renders it. It then hides the view, so nothing shows unless something later makes
	 * it visible again.
	 */
	private void initTest() {
		ArrayList<String> imgs = new ArrayList<>();
		imgs.add("http://img2.cdn.example/2699_1433754957690_200");
		imgs.add("http://img2.cdn.example/366_1433728824571_200");
		imgs.add("http://img2.cdn.example/2819_1433121682678_200");
		imgs.add("http://img2.cdn.example/3426_1433730061871_200");
		imgs.add("http://img2.cdn.example/164_1432952405998_200");

		MHomeLabels label1 = new MHomeLabels();
		label1.setRotation("0");
		label1.setX("0.2");
		label1.setY("0.2");
		label1.setScale("1");
		label1.setImages(imgs);
		MHomeLabelGroups groups = new MHomeLabelGroups();
		ArrayList<MHomeLabels> mh = new ArrayList<MHomeLabels>();
		mh.add(label1);
		groups.setLabels(mh);
		cellImages.setImagesData(groups);
		cellImages.updateImages();
		cellImages.setVisibility(View.GONE);
	}

	private void initTop() {
		// The left icon becomes a back button and the right text an "add" button; both clicks go
		// to onClick.
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setImageDrawable(getResources().getDrawable(R.drawable.fanhuijian));
		txt_title_center.setVisibility(View.VISIBLE);
		txt_title_center.setText("我的常用地址");
		txt_title_right.setText("添加");
		img_title_left.setOnClickListener(this);
		txt_title_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_title_left:
			finish();
			break;
		case R.id.txt_title_right:
			// Started for a result so that returning from the add screen can trigger a reload.
			Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		}
	}

	private void initView() {
		addRecyclerView.setLayoutManager(new LinearLayoutManager(this));

		// The adapter starts empty; loadData fills it when the response arrives.
		mAdapter = new AddressAdapter();
		addRecyclerView.setAdapter(mAdapter);
		loadData();
	}

	@Override
	public void onTopicTrigger(NoticeTrigger noticeTrigger) {
		cellImages.updateImages();
	}

	/**
	 * Holds the three text views and the clickable card of one item_address_list row. The contact
	 * name is shown in the view with id gift_integral.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		private TextView userName;
		private TextView userPhone;
		private TextView userAddress;
		private CardView card;

		public ViewHolder(View contentView) {
			super(contentView);
			userName = (TextView) contentView.findViewById(R.id.gift_integral);
			userPhone = (TextView) contentView.findViewById(R.id.user_phone);
			userAddress = (TextView) contentView.findViewById(R.id.user_address);

			card = (CardView) contentView.findViewById(R.id.card);
		}

	}

	private void loadData() {
		User user = SessionManager.getInstance().getUser();
		// With no user in the session, no request is sent, and the list and tip keep their current
		// state.
		if (user != null) {
			RequestParams params = RequestParamsUtils.buildRequestParams(this);
			params.put("act", "list");
			RequestCallBack callBack = new RequestCallBack() {
				@Override public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
					Toast.makeText(getApplicationContext(), "加载地址失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}

				@Override public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
					// Only code "200" changes the list; any other code shows a toast and leaves
					// the current rows on screen.
					if ("200".equals(response.getCode())) {
						ArrayList<AddressItem> mList = (ArrayList<AddressItem>) response.getEntityList("data",
								new AddressItem());
						// A non-empty result replaces all rows and hides the tip, while null or
						// empty clears the rows and shows the tip. For example, after the last
						// address is deleted, the reload returns an empty list, so zero rows
						// remain and the tip appears.
						if (mList != null && mList.size() > 0) {
							if (addList.size() > 0) {
								addList.clear();
							}

							addList.addAll(mList);
							// setList copies into the adapter's own list, so this notify call is
							// what makes the RecyclerView redraw.
							mAdapter.setList(addList);
							mAdapter.notifyDataSetChanged();
							txt_tip.setVisibility(View.GONE);
						} else {
							if (addList.size() > 0) {
								addList.clear();
							}
							mAdapter.setList(addList);
							mAdapter.notifyDataSetChanged();
							txt_tip.setVisibility(View.VISIBLE);
						}
					} else {
						Toast.makeText(getApplicationContext(), "暂无数据哦", Toast.LENGTH_SHORT).show();
					}
				}
			};
			mHttpClient.get(this, Constant.ADDRESS_LIST_URL_V300, params, callBack);

		}
	}

	/**
	 * An inner class rather than a static one, so its click handlers can read type and call
	 * deleteAddress and finish on the activity.
	 */
	public class AddressAdapter extends RecyclerView.Adapter<ViewHolder> {

		private ArrayList<AddressItem> items = new ArrayList<AddressItem>();

		/**
		 * Replaces the adapter's rows with a copy of the list's contents; later changes to that
		 * list are not seen until setList is called again.
		 */
		public void setList(ArrayList<AddressItem> list) {
			if (items.size() > 0) {
				items.clear();
			}
			items.addAll(list);
		}

		@Override public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_address_list, viewGroup, false);

			return new ViewHolder(v);
		}

		@Override public void onBindViewHolder(final ViewHolder holder, final int position) {
			final AddressItem addressItem = items.get(position);
			holder.userName.setText(addressItem.getContact());
			holder.userPhone.setText(addressItem.getPhone());
			holder.userAddress.setText(addressItem.getAddress());
			// The listener is set again on every bind and captures this row's item, so a recycled
			// card always acts on the address it currently shows.
			holder.card.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// Pick mode puts the tapped address, serialized under "ADDRESS_MODEL", into
					// the result with code 8 and closes the screen.
					if (type == 10001) {
						Intent mIntent = new Intent(AddressListActivity.this, AddAddressActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("ADDRESS_MODEL", addressItem);
						mIntent.putExtras(mBundle);
						AddressListActivity.this.setResult(8, mIntent);
						AddressListActivity.this.finish();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(AddressListActivity.this);
						// 这里Message是显示的信息文本
						builder.setMessage("需要删除地址吗？");
						builder.setTitle("提示");
						builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Appending "" turns the id into the string the request parameter
								// needs.
								deleteAddress(addressItem.getAddressId()+"");
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override public void onClick(DialogInterface dialog, int which) {
								// 这里是取消按钮的代码
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
				}
			});

		}

		@Override public int getItemCount() {
			return items.size();
		}
	}

	/**
	 * Sends act=delete with the address id. On code "200" it reloads the whole list instead of
	 * removing one row; other codes and failed requests each show a toast.
	 */
	private void deleteAddress(String addressId) {

		RequestParams params = RequestParamsUtils.buildRequestParams(this);
		params.put("act", "delete");
		params.put("id", addressId);
		RequestCallBack callBack = new RequestCallBack() {
			@Override public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
				Toast.makeText(getApplicationContext(), "删除地址失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				if ("200".equals(response.getCode())) {
					loadData();
				} else {
					Toast.makeText(getApplicationContext(), "暂无数据哦", Toast.LENGTH_SHORT).show();
				}
			}
		};
		mHttpClient.get(this, Constant.ADDRESS_DELETE_URL_V300, params, callBack);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so any child activity that returns 0 triggers a reload.
		switch (resultCode) {
		case RESULT_OK:
			loadData();
			break;

		}
	}
}
