/*
 * Fills a list with one row per MesRespond: the acting user's avatar, a title made of their
 * nickname plus a message-type phrase, and a relative time. getView recycles rows through a
 * ViewHolder stored as the row's tag, then rebuilds the styled title on every call. Both the
 * nickname and the avatar open FriendsDetailActivity for the item's op_memberid. The list starts
 * empty and is replaced only through setList.
 */
package com.telteza.app.ui.message.adapter;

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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.project.utils.TimeUtils;
import com.telteza.app.R;
import com.telteza.app.entity.ztEntity.MesRespond;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;

import java.util.ArrayList;

public class RespondAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<MesRespond> mList;
	
	// 按消息类型（catid - 1）取对应的文字
	int[] messIndex = new int[] {R.string.mess_topic,R.string.mess_course,R.string.mess_vote
			,R.string.mess_mark,R.string.mess_answer };
	public RespondAdapter(Context mContext) {
		this.mContext = mContext;
		mList = new ArrayList<MesRespond>();
	}

	public void setList(ArrayList<MesRespond> mList) {
		// A null or empty list is ignored and the previous contents stay; the adapter keeps the
		// passed list itself and does not notify observers, so callers must call
		// notifyDataSetChanged.
		if (mList != null && mList.size() > 0) {
			this.mList = mList;
		}

	}
	SpannableString zanRightName = null;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final MesRespond mesRespond = mList.get(position);
		ViewHolder v;
		if (convertView == null) {
			v = new ViewHolder();
			// Inflating with a null parent means the layout params of the row's XML root are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zijizan, null);
			v.zjzan_img = (ImageView) convertView.findViewById(R.id.zjzan_img);
			v.zjzan_title = (TextView) convertView.findViewById(R.id.zjzan_title);
			v.zjzan_time = (TextView) convertView.findViewById(R.id.zjzan_time);
			v.zjzan_photo = (ImageView) convertView.findViewById(R.id.zjzan_photo);
			convertView.setTag(v);
		}else {
			v = (ViewHolder) convertView.getTag();
		}
		
		// 拼接用户名与消息类型文字
		SpannableStringBuilder pinglunZan = new SpannableStringBuilder();
		// Both nickname spans run from 0 to the name's length, so the clickable, coloured region
		// covers exactly the name and not the phrase appended after it.
		SpannableString zanLeftName = new SpannableString(mesRespond.getOp_nickname());
		//点击用户名的效果
		zanLeftName.setSpan(new ClickableSpan() {
		    @Override
		    public void updateDrawState(TextPaint ds) {
		    	// 去掉下划线
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
		    }
		    @Override
		    public void onClick(View widget) {
		    	Intent intent = new Intent(mContext, FriendsDetailActivity.class);
	            intent.putExtra("PhotoDetailMemberId", mesRespond.getOp_memberid());
	            mContext.startActivity(intent);
		    }
		}, 0, zanLeftName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		zanLeftName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_light_pin)), 0, zanLeftName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		pinglunZan.append(zanLeftName);
		// The phrase is prefixed with a space and chosen by catid minus one: catid 3 gives
		// messIndex[2], the mess_vote string; the array holds five entries, for catid 1 to 5.
		zanRightName = new SpannableString(" "+mContext.getString(messIndex[(mesRespond.getCatid()-1)]));
		zanRightName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_light2)), 0, zanRightName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		pinglunZan.append(zanRightName);
		v.zjzan_title.setText(pinglunZan);
		// Without LinkMovementMethod the ClickableSpan on the name would not receive taps.
		v.zjzan_title.setMovementMethod(LinkMovementMethod.getInstance());
	
		v.zjzan_time.setText(TimeUtils.friendly_time(mesRespond.getCreate_at()));
		ImageLoader.getInstance().displayImage(mesRespond.getOp_pic(), v.zjzan_img, DisplayImageOptionsUtils.buildOptionsUserface());
		v.zjzan_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, FriendsDetailActivity.class);
	            intent.putExtra("PhotoDetailMemberId", mesRespond.getOp_memberid());
	            mContext.startActivity(intent);
			}
		});
		// The photo slot is hidden on every row, so recycled rows never show it.
		v.zjzan_photo.setVisibility(View.GONE);
		return convertView;
	}

	public class ViewHolder{
		 private ImageView zjzan_img,zjzan_photo;
		 private TextView zjzan_title,zjzan_time;
	}
}
