/*
 * Turns a list of ZiJi records into a list of rows, where each row is one of seven layouts picked
 * by getItemViewType from the record's getType value. getView either inflates a row and caches its
 * child views in the matching holder class or reuses a recycled row through its tag. It then
 * writes the nickname and action text, the relative time and the images, and sets click handlers
 * that start the friend, photo or label screens. For system notices, taps on the detail link go to
 * a callback registered through OnLookActivityDetailClick. setList swaps the backing list but does
 * not itself redraw the list.
 */
package com.telteza.app.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CircleImageView;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.StringUtils;
import com.project.utils.TimeUtils;
import com.telteza.app.R;
import com.telteza.app.entity.ZiJi;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;
import com.telteza.app.ui.home.activity.SkyHotDetailActivity;

import java.util.ArrayList;

/**
 * Silences three lint checks. They are the color-resource warning, the holder-pattern warning and
 * the one raised when rows are inflated with a null parent, as every branch of getView does.
 */
@SuppressLint({ "ResourceAsColor", "ViewHolder", "InflateParams" })
public class SelfAdapter extends BaseAdapter
{
	
	// Never null: the constructor starts it empty and setList ignores null. After setList it is
	// the caller's own list object, so the caller's later edits appear once the list is redrawn.
	private ArrayList<ZiJi> mlist;
	private Context mContext;
	// Values 0 to 5 and 6 serve both as the raw types read from ZiJi.getType and as view types.
	// They must stay within 0 to getViewTypeCount()-1, which is why the notice type gets its own
	// small view type.
	private static final int TYPE_PLZP_MESSAGE = 4;//评论照片
	// Raw type of a system notice in the data. It is never returned as a view type, because 99
	// would fall outside the range a ListView accepts.
	private static final int TYPE_XTTZ_MESSAGE = 99;//系统通知
	// View type that getItemViewType returns in place of 99, so that the seven view types are
	// exactly 0 through 6.
	private static final int TYPE_XTTZ = 6;//系统通知的视图类型
	private static final int TYPE_ZAN_MESSAGE = 1;//赞
	private static final int TYPE_HUIFU_MESSAGE = 5;//回复
	private static final int TYPE_GZR_MESSAGE = 0;//关注人
	private static final int TYPE_GZBQ_MESSAGE = 2;//关注标签
	private static final int TYPE_FBZP_MESSAGE = 3;//发布照片
	// Intent extra key under which the three photo-click handlers pass the record's picture id to
	// PhotoDetailActivity.
	public static final String PHOTO_DETAIL_TYPE="PhotoDetail";//照片详情
	
	// The context is used for inflating rows, reading colors and starting activities, so it must
	// be able to start activities.
	public SelfAdapter(Context mContext)
	{
		this.mContext = mContext;
		mlist = new ArrayList<ZiJi>();
	}
	// A null argument is ignored and the previous list stays in place. The caller still has to ask
	// the adapter to redraw.
	public void setList(ArrayList<ZiJi> mlist)
	{
		// Skipping null keeps the invariant that getCount and getView can always dereference
		// mlist.
		if(mlist!=null)
		{
			this.mlist = mlist;
		}
	}
	@Override
	public int getCount()
	{
		return mlist.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1, like every
		// other position lookup in this adapter.
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are just positions, so an id doesn't follow a record when the list is reordered.
		return position;
	}

	// Works in three steps. It reads the view type once, gets a holder by inflating a new row or
	// reading the recycled row's tag, and then binds the record's data through that holder.
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Every anonymous listener below captures this record, so a reused row's handlers always
		// act on the record bound last. The variable must therefore never be reassigned.
		ZiJi mZiji = mlist.get(position);
		// Only the holder that matches this row's view type becomes non-null. Each binding branch
		// touches only its own holder.
		ViewHolder mViewHolder = null;
		ViewHolderXttz mViewHolderNotice = null;
		ViewHolderZan mViewHolderZan = null;
		ViewHolderGz mViewHolderGz = null;
		ViewHolderHuiFu mViewHolderHuiFu = null;
		ViewHolderGzbq mViewHolderGzbq = null;
		ViewHolderFbzp mViewHolderFbzp = null;
		// getItemViewType returns only values 0 to 6, and each of them has a case in all three
		// switches. So convertView is never null when it is returned.
		int viewtype = getItemViewType(position);
		// No recycled row is available, so the layout for this type is inflated and its child
		// views are looked up once and stored in the tag.
		if (convertView == null) 
		{
			switch (viewtype) 
				{
					// Like row: avatar, title, time and photo thumbnail.
					case TYPE_ZAN_MESSAGE:
						mViewHolderZan = new ViewHolderZan();
						convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zijizan, null);
						mViewHolderZan.zjzan_img = (ImageView) convertView.findViewById(R.id.zjzan_img);
						mViewHolderZan.zjzan_title = (TextView) convertView.findViewById(R.id.zjzan_title);
						mViewHolderZan.zjzan_time = (TextView) convertView.findViewById(R.id.zjzan_time);
						mViewHolderZan.zjzan_photo = (ImageView) convertView.findViewById(R.id.zjzan_photo);
						convertView.setTag(mViewHolderZan);
						break;
					// Comment row, also used for any raw type that getItemViewType does not
					// recognize.
					case TYPE_PLZP_MESSAGE:
						mViewHolder = new ViewHolder();
						convertView = LayoutInflater.from(mContext).inflate( R.layout.item_ziji, null);
						mViewHolder.zj_img = (ImageView) convertView.findViewById(R.id.zj_img);
						mViewHolder.zj_title = (TextView) convertView.findViewById(R.id.zj_title);
						mViewHolder.zj_time = (TextView) convertView.findViewById(R.id.zj_time);
						mViewHolder.zj_photo = (ImageView) convertView.findViewById(R.id.zj_photo);
						convertView.setTag(mViewHolder);
						break;
					// Followed-label row has no photo view, so its holder has only three fields.
					case TYPE_GZBQ_MESSAGE:
						mViewHolderGzbq = new ViewHolderGzbq();
						convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zijigzbq, null);
						mViewHolderGzbq.zjgzbq_img = (ImageView) convertView.findViewById(R.id.zjgzbq_img);
						mViewHolderGzbq.zjgzbq_title = (TextView) convertView.findViewById(R.id.zjgzbq_title);
						mViewHolderGzbq.zjgzbq_time = (TextView) convertView.findViewById(R.id.zjgzbq_time);
						convertView.setTag(mViewHolderGzbq);
						break;
					case TYPE_FBZP_MESSAGE:
						mViewHolderFbzp = new ViewHolderFbzp();
						convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zijifbzp, null);
						mViewHolderFbzp.zjfbzp_img = (ImageView) convertView.findViewById(R.id.zjfbzp_img);
						mViewHolderFbzp.zjfbzp_title = (TextView) convertView.findViewById(R.id.zjfbzp_title);
						mViewHolderFbzp.zjfbzp_time = (TextView) convertView.findViewById(R.id.zjfbzp_time);
						mViewHolderFbzp.zjfbzp_photo = (ImageView) convertView.findViewById(R.id.zjfbzp_photo);
						convertView.setTag(mViewHolderFbzp);
						break;
					// New-follower row: avatar, title and time only.
					case TYPE_GZR_MESSAGE:
						mViewHolderGz = new ViewHolderGz();
						convertView = LayoutInflater.from(mContext).inflate( R.layout.item_zijigz, null);
						mViewHolderGz.zjgz_img = (ImageView) convertView.findViewById(R.id.zjgz_img);
						mViewHolderGz.zjgz_title = (TextView) convertView.findViewById(R.id.zjgz_title);
						mViewHolderGz.zjgz_time = (TextView) convertView.findViewById(R.id.zjgz_time);
						convertView.setTag(mViewHolderGz);
						break;
					case TYPE_HUIFU_MESSAGE:
						mViewHolderHuiFu = new ViewHolderHuiFu();
						convertView = LayoutInflater.from(mContext).inflate( R.layout.item_zijihf, null);
						mViewHolderHuiFu.zjhf_img = (ImageView) convertView.findViewById(R.id.zjhf_img);
						mViewHolderHuiFu.zjhf_title = (TextView) convertView.findViewById(R.id.zjhf_title);
						mViewHolderHuiFu.zjhf_time = (TextView) convertView.findViewById(R.id.zjhf_time);
						mViewHolderHuiFu.zjhf_photo = (ImageView) convertView.findViewById(R.id.zjhf_photo);
						convertView.setTag(mViewHolderHuiFu);
						break;
					// Notice layout uses its own holder with a circular icon, a detail link and an
					// optional picture.
					case TYPE_XTTZ:
						mViewHolderNotice = new ViewHolderXttz();
						convertView = LayoutInflater.from(mContext).inflate(R.layout.item_system_notice, null);
						mViewHolderNotice.noticeIcon = (CircleImageView) convertView.findViewById(R.id.notice_icon);
						mViewHolderNotice.noticeName = (TextView) convertView.findViewById(R.id.notice_name);
						mViewHolderNotice.noticeContent = (TextView) convertView.findViewById(R.id.notice_content);
						mViewHolderNotice.noticeGo = (TextView) convertView.findViewById(R.id.notice_go_detail);
						mViewHolderNotice.noticeTime = (TextView) convertView.findViewById(R.id.notice_time);
						mViewHolderNotice.noticePic = (ImageView) convertView.findViewById(R.id.notice_pic);
						convertView.setTag(mViewHolderNotice);
						break;
				}
		} 
		else 
		{
			// The cast is valid because ListView only hands back rows of the same view type. That
			// holds only while getItemViewType and getViewTypeCount agree.
			switch (getItemViewType(position)) 
				{
					case TYPE_ZAN_MESSAGE:
						mViewHolderZan = (ViewHolderZan) convertView.getTag();
						break;
					case TYPE_PLZP_MESSAGE:
						mViewHolder = (ViewHolder) convertView.getTag();
						break;
					case TYPE_GZBQ_MESSAGE:
						mViewHolderGzbq = (ViewHolderGzbq) convertView.getTag();
						break;
					case TYPE_FBZP_MESSAGE:
						mViewHolderFbzp = (ViewHolderFbzp) convertView.getTag();
						break;
					case TYPE_GZR_MESSAGE:
						mViewHolderGz = (ViewHolderGz) convertView.getTag();
						break;
					case TYPE_HUIFU_MESSAGE:
						mViewHolderHuiFu = (ViewHolderHuiFu) convertView.getTag();
						break;
					case TYPE_XTTZ:
						mViewHolderNotice = (ViewHolderXttz) convertView.getTag();
						break;
				}
		}
		// Binding runs on both new and reused rows. Every text, image, listener and visibility is
		// set again here so that nothing from an earlier record is left behind.
		switch (getItemViewType(position)) 
			{
				// Title is the nickname followed by a fixed action phrase. The nickname part is
				// tinted with text_light_pin and the phrase part with gray_light2.
				case TYPE_PLZP_MESSAGE:
					String spLeftStr = mZiji.getNickname();
					SpannableStringBuilder ssb = new SpannableStringBuilder();
					SpannableString spLeftName = new SpannableString(spLeftStr);
					spLeftName.setSpan(new ClickableSpan() 
					{
						@Override
						public void updateDrawState(TextPaint ds) 
						{
							super.updateDrawState(ds);
							// Removes the underline a ClickableSpan would draw by default, so the
							// nickname looks like plain tinted text.
							ds.setUnderlineText(false);
						}
						@Override
						public void onClick(View widget) 
						{
							// Tapping the nickname opens the member's page, passing the member id
							// under the PhotoDetailMemberId key.
							Intent intent= new Intent(mContext, FriendsDetailActivity.class);
							intent.putExtra("PhotoDetailMemberId", mZiji.getMemberId());
							mContext.startActivity(intent);
						}
					}, 0, spLeftName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spLeftName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_light_pin)), 0,spLeftName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(spLeftName);
					// The leading space separates the phrase from the nickname, because the two
					// parts are appended with nothing in between.
					String spRightStr = " 评论了你的照片";
					SpannableString spRightName = new SpannableString(spRightStr);
					spRightName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_light2)), 0,spRightName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(spRightName);
					mViewHolder.zj_title.setText(ssb);
					// Without LinkMovementMethod the TextView doesn't send taps to the
					// ClickableSpan, so the nickname link would do nothing.
					mViewHolder.zj_title.setMovementMethod(LinkMovementMethod.getInstance());
					// TimeUtils.friendly_time formats the record's make time for display.
					mViewHolder.zj_time.setText(TimeUtils.friendly_time(mZiji.getMakeTime()));
					// The avatar loads with the user-face options, while the photo thumbnail below
					// uses the default options.
					ImageLoader.getInstance().displayImage(mZiji.getMemberpic(),mViewHolder.zj_img, DisplayImageOptionsUtils.buildOptionsUserface());
					// The avatar opens the same member page as the nickname link, with the same
					// extra.
					mViewHolder.zj_img.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v)
						{
							Intent intent= new Intent(mContext, FriendsDetailActivity.class);
							intent.putExtra("PhotoDetailMemberId", mZiji.getMemberId());
							mContext.startActivity(intent);
						}
					});
					// The photo thumbnail comes from getThumbnail200. Tapping it opens
					// PhotoDetailActivity for the record's picture.
					ImageLoader.getInstance().displayImage(mZiji.getThumbnail200(),mViewHolder.zj_photo, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
					mViewHolder.zj_photo.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v)
						{
							Intent intentFBXQ = new Intent(mContext, PhotoDetailActivity.class);
							intentFBXQ.putExtra(PHOTO_DETAIL_TYPE, mZiji.getPicId());
							mContext.startActivity(intentFBXQ);
						}
					});
					break;
				// Same construction as the comment row, with a different action phrase, its own
				// holder and layout.
				case TYPE_ZAN_MESSAGE:
					String zanLeftStr = mZiji.getNickname();
					SpannableStringBuilder ssb1 = new SpannableStringBuilder();
					SpannableString zanLeftName = new SpannableString(zanLeftStr);
					zanLeftName.setSpan(new ClickableSpan() 
					{
						@Override
						public void updateDrawState(TextPaint ds) 
						{
							super.updateDrawState(ds);
							ds.setUnderlineText(false);
						}
						@Override
						public void onClick(View widget) 
						{
							Intent intent= new Intent(mContext, FriendsDetailActivity.class);
							intent.putExtra("PhotoDetailMemberId", mZiji.getMemberId());
							mContext.startActivity(intent);
						}
					}, 0, zanLeftName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					zanLeftName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_light_pin)), 0,zanLeftName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb1.append(zanLeftName);
					String zanRightStr = " 赞了 你的照片";
					SpannableString zanRightName = new SpannableString(zanRightStr);
					zanRightName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_light2)), 0,zanRightName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb1.append(zanRightName);
					mViewHolderZan.zjzan_title.setText(ssb1);
					mViewHolderZan.zjzan_title.setMovementMethod(LinkMovementMethod.getInstance());
					mViewHolderZan.zjzan_time.setText(TimeUtils.friendly_time(mZiji.getMakeTime()));
					ImageLoader.getInstance().displayImage(mZiji.getMemberpic(),mViewHolderZan.zjzan_img, DisplayImageOptionsUtils.buildOptionsUserface());
					mViewHolderZan.zjzan_img.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v)
						{
							Intent intent= new Intent(mContext, FriendsDetailActivity.class);
							intent.putExtra("PhotoDetailMemberId", mZiji.getMemberId());
							mContext.startActivity(intent);
						}
					});
					ImageLoader.getInstance().displayImage(mZiji.getThumbnail200(),mViewHolderZan.zjzan_photo, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
					mViewHolderZan.zjzan_photo.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v)
						{
							Intent intentFBXQ = new Intent(mContext, PhotoDetailActivity.class);
							intentFBXQ.putExtra(PHOTO_DETAIL_TYPE, mZiji.getPicId());
							mContext.startActivity(intentFBXQ);
						}
					});
					break;
				// This title has three parts: a clickable nickname, a gray middle phrase and a
				// second clickable part. The second part opens SkyHotDetailActivity.
				case TYPE_GZBQ_MESSAGE:
					SpannableStringBuilder ssb2 = new SpannableStringBuilder();
					String gzbqLeftStr = mZiji.getNickname();
					SpannableString gzbqLeftName = new SpannableString(gzbqLeftStr);
					gzbqLeftName.setSpan(new ClickableSpan() 
					{
						@Override
						public void updateDrawState(TextPaint ds) 
						{
							super.updateDrawState(ds);
							ds.setUnderlineText(false);
						}
						@Override
						public void onClick(View widget) 
						{
							Intent intent= new Intent(mContext, FriendsDetailActivity.class);
							intent.putExtra("PhotoDetailMemberId", mZiji.getMemberId());
							mContext.startActivity(intent);
						}
					}, 0, gzbqLeftName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					gzbqLeftName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_light_pin)), 0,gzbqLeftName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb2.append(gzbqLeftName);
					String gzbqCenterStr = " 关注了";
					SpannableString gzbqCenterName = new SpannableString(gzbqCenterStr);
					gzbqCenterName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_light2)), 0,gzbqCenterName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb2.append(gzbqCenterName);
					String gzbqRightStr = "标签名字";
					SpannableString gzbqRightName = new SpannableString(gzbqRightStr);
					// Second link, also underline-free and tinted like the nickname. Both links
					// work through the one LinkMovementMethod set on the title.
					gzbqRightName.setSpan(new ClickableSpan() 
					{
						@Override
						public void updateDrawState(TextPaint ds) 
						{
							super.updateDrawState(ds);
							ds.setUnderlineText(false);
						}
						@Override
						public void onClick(View widget) 
						{
							// Sends a fixed string under the lablename key, not a value read from
							// the record.
							Intent intent =new Intent(mContext, SkyHotDetailActivity.class);
							intent.putExtra("lablename", "标签名字");
							mContext.startActivity(intent);
						}
					}, 0, gzbqRightName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					gzbqRightName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_light_pin)), 0,gzbqRightName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb2.append(gzbqRightName);
					mViewHolderGzbq.zjgzbq_title.setText(ssb2);
					mViewHolderGzbq.zjgzbq_title.setMovementMethod(LinkMovementMethod.getInstance());
					mViewHolderGzbq.zjgzbq_time.setText(TimeUtils.friendly_time(mZiji.getMakeTime()));
					// This row and the new-follower row show only the avatar as an image. Their
					// layouts have no photo view to fill.
					ImageLoader.getInstance().displayImage(mZiji.getMemberpic(),mViewHolderGzbq.zjgzbq_img, DisplayImageOptionsUtils.buildOptionsUserface());
					mViewHolderGzbq.zjgzbq_img.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v)
						{
							Intent intent= new Intent(mContext, FriendsDetailActivity.class);
							intent.putExtra("PhotoDetailMemberId", mZiji.getMemberId());
							mContext.startActivity(intent);
						}
					});
					break;
				// New-follower row: clickable nickname plus a fixed phrase, with the avatar link
				// to the member page.
				case TYPE_GZR_MESSAGE:
					SpannableStringBuilder ssb3 = new SpannableStringBuilder();
					String gzLeftStr = mZiji.getNickname();
					SpannableString gzLeftName = new SpannableString(gzLeftStr);
					gzLeftName.setSpan(new ClickableSpan() 
					{
						@Override
						public void updateDrawState(TextPaint ds) 
						{
							super.updateDrawState(ds);
							ds.setUnderlineText(false);
						}
						@Override
						public void onClick(View widget) 
						{
							Intent intent= new Intent(mContext, FriendsDetailActivity.class);
							intent.putExtra("PhotoDetailMemberId", mZiji.getMemberId());
							mContext.startActivity(intent);
						}
					}, 0, gzLeftName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					gzLeftName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_light_pin)), 0,gzLeftName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb3.append(gzLeftName);
					String gzRightStr = " 成为了你的粉丝";
					SpannableString gzRightName = new SpannableString(gzRightStr);
					gzRightName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_light2)), 0,gzRightName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb3.append(gzRightName);
					mViewHolderGz.zjgz_title.setText(ssb3);
					mViewHolderGz.zjgz_title.setMovementMethod(LinkMovementMethod.getInstance());
					mViewHolderGz.zjgz_time.setText(TimeUtils.friendly_time(mZiji.getMakeTime()));
					ImageLoader.getInstance().displayImage(mZiji.getMemberpic(),mViewHolderGz.zjgz_img, DisplayImageOptionsUtils.buildOptionsUserface());
					mViewHolderGz.zjgz_img.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v)
						{
							Intent intent= new Intent(mContext, FriendsDetailActivity.class);
							intent.putExtra("PhotoDetailMemberId", mZiji.getMemberId());
							mContext.startActivity(intent);
						}
					});
					break;
				// Reply row: same structure as the comment row, including the photo thumbnail that
				// opens the photo detail screen.
				case TYPE_HUIFU_MESSAGE:
					SpannableStringBuilder ssb5 = new SpannableStringBuilder();
					String hfLeftStr = mZiji.getNickname();
					SpannableString hfLeftName = new SpannableString(hfLeftStr);
					hfLeftName.setSpan(new ClickableSpan() 
					{
						@Override
						public void updateDrawState(TextPaint ds) 
						{
							super.updateDrawState(ds);
							ds.setUnderlineText(false);
						}
						@Override
						public void onClick(View widget) 
						{
							Intent intent= new Intent(mContext, FriendsDetailActivity.class);
							intent.putExtra("PhotoDetailMemberId", mZiji.getMemberId());
							mContext.startActivity(intent);
						}
					}, 0, hfLeftName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					hfLeftName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_light_pin)), 0,hfLeftName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb5.append(hfLeftName);
					String hfRightStr = " 回复了你";
					SpannableString hfRightName = new SpannableString(hfRightStr);
					hfRightName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_light2)), 0,hfRightName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb5.append(hfRightName);
					mViewHolderHuiFu.zjhf_title.setText(ssb5);
					mViewHolderHuiFu.zjhf_title.setMovementMethod(LinkMovementMethod.getInstance());
					mViewHolderHuiFu.zjhf_time.setText(TimeUtils.friendly_time(mZiji.getMakeTime()));
					ImageLoader.getInstance().displayImage(mZiji.getMemberpic(),mViewHolderHuiFu.zjhf_img, DisplayImageOptionsUtils.buildOptionsUserface());
					mViewHolderHuiFu.zjhf_img.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v)
						{
							Intent intent= new Intent(mContext, FriendsDetailActivity.class);
							intent.putExtra("PhotoDetailMemberId", mZiji.getMemberId());
							mContext.startActivity(intent);
						}
					});
					ImageLoader.getInstance().displayImage(mZiji.getThumbnail200(),mViewHolderHuiFu.zjhf_photo, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
					mViewHolderHuiFu.zjhf_photo.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v)
						{
							Intent intentFBXQ = new Intent(mContext, PhotoDetailActivity.class);
							intentFBXQ.putExtra(PHOTO_DETAIL_TYPE, mZiji.getPicId());
							mContext.startActivity(intentFBXQ);
						}
					});
					break;
				// Published-photo row: same structure as the comment row, with its own phrase,
				// holder and layout.
				case TYPE_FBZP_MESSAGE:
					SpannableStringBuilder ssb6 = new SpannableStringBuilder();
					String spLeftStr2 = mZiji.getNickname();
					SpannableString spLeftName2 = new SpannableString(spLeftStr2);
					spLeftName2.setSpan(new ClickableSpan() 
					{
						@Override
						public void updateDrawState(TextPaint ds) 
						{
							super.updateDrawState(ds);
							ds.setUnderlineText(false);
						}
						@Override
						public void onClick(View widget) 
						{
							Intent intent= new Intent(mContext, FriendsDetailActivity.class);
							intent.putExtra("PhotoDetailMemberId", mZiji.getMemberId());
							mContext.startActivity(intent);
						}
					}, 0, spLeftName2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spLeftName2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_light_pin)), 0,spLeftName2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb6.append(spLeftName2);
					String spRightStr2 = " 发布了照片";
					SpannableString spRightName2 = new SpannableString(spRightStr2);
					spRightName2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_light2)), 0,spRightName2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb6.append(spRightName2);
					mViewHolderFbzp.zjfbzp_title.setText(ssb6);
					mViewHolderFbzp.zjfbzp_title.setMovementMethod(LinkMovementMethod.getInstance());
					mViewHolderFbzp.zjfbzp_time.setText(TimeUtils.friendly_time(mZiji.getMakeTime()));
					ImageLoader.getInstance().displayImage(mZiji.getMemberpic(),mViewHolderFbzp.zjfbzp_img, DisplayImageOptionsUtils.buildOptionsUserface());
					mViewHolderFbzp.zjfbzp_img.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v)
						{
							Intent intent= new Intent(mContext, FriendsDetailActivity.class);
							intent.putExtra("PhotoDetailMemberId", mZiji.getMemberId());
							mContext.startActivity(intent);
						}
					});
					ImageLoader.getInstance().displayImage(mZiji.getThumbnail200(),mViewHolderFbzp.zjfbzp_photo, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
					mViewHolderFbzp.zjfbzp_photo.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v)
						{
							Intent intentFBXQ = new Intent(mContext, PhotoDetailActivity.class);
							intentFBXQ.putExtra(PHOTO_DETAIL_TYPE, mZiji.getPicId());
							mContext.startActivity(intentFBXQ);
						}
					});
					break;	
				// Notice rows skip the nickname spans. They show the record's type name, content,
				// icon and time as plain text.
				case TYPE_XTTZ:
					mViewHolderNotice.noticeName.setText(mZiji.getTypename());
					mViewHolderNotice.noticeContent.setText(mZiji.getContent());
					mViewHolderNotice.noticeTime.setText(TimeUtils.friendly_time(mZiji.getMakeTime()));
					// The icon loads from getIcon_url with the default options.
					ImageLoader.getInstance().displayImage(mZiji.getIcon_url(),mViewHolderNotice.noticeIcon, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
					// The detail link shows only when the advertisement id is positive. For
					// example, with id 12 the link is visible and a tap passes 12 to the
					// registered callback, while with id 0 it is hidden.
					if(mZiji.getAdv_id()>0){
						mViewHolderNotice.noticeGo.setVisibility(View.VISIBLE);
						mViewHolderNotice.noticeGo.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Reaches the callback field at tap time, so the callback set last
								// through OnLookActivityDetailClick is the one that receives the
								// id.
								lookActivityDetailClick.setLookActivityDetailClick(mZiji.getAdv_id());
							}
						});
					}else{
						// Hiding it here matters because a recycled row may still show the link
						// from an earlier notice that had a positive id.
						mViewHolderNotice.noticeGo.setVisibility(View.GONE);
					}
					
					// The picture shows only when StringUtils.isEmpty reports the thumbnail
					// address as non-empty. Otherwise it is set to GONE, so a reused row doesn't
					// keep an older notice's picture.
					if(!StringUtils.isEmpty(mZiji.getThumbnail200())){
						mViewHolderNotice.noticePic.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(mZiji.getThumbnail200(),mViewHolderNotice.noticePic, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
					}else{
						mViewHolderNotice.noticePic.setVisibility(View.GONE);
					}
					break;	
			}
		return convertView;
	}
	
	// Must equal the number of distinct values getItemViewType can return: 0 through 6, which
	// makes 7. ListView sizes its recycling pools from this count.
	@Override
	public int getViewTypeCount() {
		return 7;
	}
	// Maps the record's raw type to a view type. Raw types 0 to 5 pass through unchanged, and 99
	// becomes 6. Any other raw type, such as 7 or -1, falls back to 4 and is drawn as a comment
	// row.
	@Override
	public int getItemViewType(int position){
		// Read from the record each time, so changing a record's type and redrawing moves that row
		// to another layout.
		int type=mlist.get(position).getType();
		switch (type) {
		case TYPE_GZR_MESSAGE:
			type=TYPE_GZR_MESSAGE;
			break;
		case TYPE_ZAN_MESSAGE:
			type=TYPE_ZAN_MESSAGE;
			break;
		case TYPE_GZBQ_MESSAGE:
			type=TYPE_GZBQ_MESSAGE;
			break;
		case TYPE_FBZP_MESSAGE:
			type=TYPE_FBZP_MESSAGE;
			break;
		case TYPE_PLZP_MESSAGE:
			type=TYPE_PLZP_MESSAGE;
			break;
		case TYPE_HUIFU_MESSAGE:
			type=TYPE_HUIFU_MESSAGE;
			break;
		// The only case that changes the value, turning the out-of-range 99 into view type 6.
		case TYPE_XTTZ_MESSAGE:
			type=TYPE_XTTZ;
			break;
		// Unknown raw types get a valid view type here instead of an out-of-range value.
		default:
			type=TYPE_PLZP_MESSAGE;
			break;
		}
		return type;
	}
	// Holder for the comment row and for unknown types. It keeps looked-up child views so binding
	// does not search the row's view tree again.
	public class ViewHolder
	{
		private ImageView zj_img;
		private TextView zj_title;
		private TextView zj_time;
		private ImageView zj_photo;
	}
	// Holder for the like row, with avatar, thumbnail, title and time.
	public class ViewHolderZan
	{
		private ImageView zjzan_img;
		private ImageView zjzan_photo;
		private TextView zjzan_title;
		private TextView zjzan_time;
	}
	// Holder for the followed-label row, which has no photo.
	public class ViewHolderGzbq
	{
		private ImageView zjgzbq_img;
		private TextView zjgzbq_title;
		private TextView zjgzbq_time;
	}
	// Holder for the new-follower row, which has no photo.
	public class ViewHolderGz
	{
		private ImageView zjgz_img;
		private TextView zjgz_title;
		private TextView zjgz_time;
	}
	// Holder for the reply row, which includes the photo thumbnail.
	public class ViewHolderHuiFu
	{
		private ImageView zjhf_img;
		private TextView zjhf_title;
		private ImageView zjhf_photo;
		private TextView zjhf_time;
	}
	// Holder for the published-photo row, which includes the photo thumbnail.
	public class ViewHolderFbzp
	{
		private ImageView zjfbzp_img;
		private TextView zjfbzp_title;
		private ImageView zjfbzp_photo;
		private TextView zjfbzp_time;
	}
	
	// Holder for notice rows. noticeGo is the detail link, and noticePic is the optional picture
	// whose visibility is set on every bind.
	public class ViewHolderXttz{
		private CircleImageView noticeIcon;
		private TextView noticeName;
		private TextView noticeContent;
		private TextView noticeGo;
		private TextView noticeTime;
		private ImageView noticePic;
	}
	
	
	// Registers the receiver of notice detail taps. Calling it again replaces the earlier
	// receiver.
	public void OnLookActivityDetailClick(LookActivityDetailClick click){
		lookActivityDetailClick=click;
	}
	
	// Set only through OnLookActivityDetailClick and read only when a notice's detail link is
	// tapped.
	LookActivityDetailClick lookActivityDetailClick;
	// The callback receives the advertisement id of the tapped notice, which is always positive
	// because the link shows only for ids above zero.
	public interface LookActivityDetailClick{
		void setLookActivityDetailClick(int id);
	}
}
