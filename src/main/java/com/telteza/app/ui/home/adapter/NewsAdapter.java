/*
 * Lists BiaoQian sections, each with a title and its own nested adapter over the section's PicList
 * items. A column id of 4 gives a horizontal HListView backed by RecommendedPhotoAdapter. Every
 * other column gives a CustomGridView backed by NewsDynamicAdapter, plus a tappable header. Header
 * taps go to newsCustomCallBack, and taps on pictures inside a section go to
 * newPhotoDetailCallBack. Both are called without a null check, so their setters need to run
 * before the list can be tapped.
 */
package com.telteza.app.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.customview.CustomGridView;
import com.telteza.app.R;
import com.telteza.app.entity.BiaoQian;
import com.telteza.app.entity.ztEntity.PicList;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<BiaoQian> mList;
	private final int TYPE_1 = 0;
	private final int TYPE_2 = 1;

	public NewsAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<BiaoQian>();
	}

	/**
	 * Keeps a reference to the caller's list rather than a copy. A null argument leaves the
	 * current list in place, and the method does not notify the view.
	 */
	public void setList(ArrayList<BiaoQian> list) {
		if (list != null) {
			mList = list;
		}
	}

	@Override
	public int getItemViewType(int position) {
		BiaoQian biaoQian = mList.get(position);
		// For example, columnid 4 gives TYPE_1 and columnid 2 gives TYPE_2.
		return biaoQian.getColumnid() == 4 ? TYPE_1 : TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BiaoQian biaoQian = mList.get(position);
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				holder1 = new ViewHolder1();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.top_news_for_fragment_classification, null);
				holder1.home1_top_hlistview = (HListView) convertView.findViewById(R.id.home1_top_hlistview);
				holder1.txt_class_name = (TextView) convertView.findViewById(R.id.txt_class_name);
				convertView.setTag(holder1);
				break;
			case TYPE_2:
				holder2 = new ViewHolder2();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.news_item, null);
				holder2.home1_nwes_item_hlistview = (CustomGridView) convertView.findViewById(R.id.home1_nwes_item_hlistview);
				holder2.txt_biaoqian_name = (TextView) convertView.findViewById(R.id.txt_biaoqian_name);
				holder2.rl_photo_detail = (RelativeLayout) convertView.findViewById(R.id.rl_photo_detail);// 进入新的详情
				convertView.setTag(holder2);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			default:
				break;
			}
		}
		switch (type) {
		case TYPE_1:
			holder1.txt_class_name.setText(biaoQian.getColumnname());
			// A new nested adapter is built on every bind, so a recycled row never keeps the
			// pictures of the section it showed before.
			holder1.TJPAdapter = new RecommendedPhotoAdapter(mContext);
			// 最外层，全部的
			holder1.mPicList = biaoQian.getPiclist();
			holder1.TJPAdapter.setList(holder1.mPicList);
			holder1.home1_top_hlistview.setAdapter(holder1.TJPAdapter);
			holder1.TJPAdapter.notifyDataSetChanged();

			// The anonymous listener needs a final local, because holder1 is assigned more than
			// once.
			final ViewHolder1 finalHolder = holder1;
			// 推荐级精选；

			holder1.home1_top_hlistview.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (biaoQian.getColumnid() == 4) {
						newPhotoDetailCallBack.newPhotoDetail(position, finalHolder.mPicList.get(position), biaoQian.getColumnid());
					}
				}
			});
			break;
		case TYPE_2:
			holder2.txt_biaoqian_name.setText(biaoQian.getColumnname());
			holder2.ndAdapter = new NewsDynamicAdapter(mContext);

			holder2.mPicList = biaoQian.getPiclist();
			holder2.ndAdapter.setList(holder2.mPicList);
			holder2.home1_nwes_item_hlistview.setAdapter(holder2.ndAdapter);
			holder2.ndAdapter.notifyDataSetChanged();

			holder2.rl_photo_detail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reports the outer row position and the section's column id, both captured
					// from this bind.
					newsCustomCallBack.newCustom(position, biaoQian.getColumnid());
				}
			});
			final ViewHolder2 finalHolder2 = holder2;
			holder2.home1_nwes_item_hlistview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
					// Only columns 1, 2 and 3 forward grid taps; grid sections with any other
					// column id ignore them.
					if (biaoQian.getColumnid() == 1 || biaoQian.getColumnid() == 3 || biaoQian.getColumnid() == 2) {
						newPhotoDetailCallBack.newPhotoDetail(position, finalHolder2.mPicList.get(position), biaoQian.getColumnid());
					}
				}
			});
			// the arrow view is never looked up, so it may be null
			if (biaoQian.getColumnid() == 2 && holder2.ing_biaoqian_jiantou != null) {
				holder2.ing_biaoqian_jiantou.setVisibility(View.GONE);
			}

			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Holder for a column 4 row. It keeps the section's pictures so that the tap listener can look
	 * up the tapped one.
	 */
	public class ViewHolder1 {
		private TextView txt_class_name;
		private HListView home1_top_hlistview;
		private ArrayList<PicList> mPicList = new ArrayList<PicList>();// 创建一个装载picelist集合
		private RecommendedPhotoAdapter TJPAdapter;
	}

	/**
	 * Holder for a grid section row, with the same role for its picture list.
	 */
	public class ViewHolder2 {
		private TextView txt_biaoqian_name;
		private CustomGridView home1_nwes_item_hlistview;
		private ImageView ing_biaoqian_jiantou;
		private RelativeLayout rl_photo_detail;
		private ArrayList<PicList> mPicList = new ArrayList<PicList>();// 创建一个装载picelist集合
		private NewsDynamicAdapter ndAdapter;

	}

	/**
	 * Receives header taps from grid sections; set through setNewCustomCallBack.
	 */
	private OnNewCustomCallBack newsCustomCallBack;

	public interface OnNewCustomCallBack {
		void newCustom(int position, int columnid);
	}

	public void setNewCustomCallBack(OnNewCustomCallBack NewCustomCallBack) {
		this.newsCustomCallBack = NewCustomCallBack;
	}

	/**
	 * Receives picture taps from both kinds of section, along with the column id so the receiver
	 * can tell them apart.
	 */
	private OnNewPhotoDetailCallBack newPhotoDetailCallBack;

	public interface OnNewPhotoDetailCallBack {
		void newPhotoDetail(int position, PicList pl, int columnid);
	}

	public void setNewPhotoDetailCallBack(OnNewPhotoDetailCallBack newPhotoDetail) {
		this.newPhotoDetailCallBack = newPhotoDetail;
	}

}
