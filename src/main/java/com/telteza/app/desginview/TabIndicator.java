/*
 * A white tab cell that inflates an icon and a message badge into itself; callers switch the icon,
 * its selected state and the badge text.
 */
package com.telteza.app.desginview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telteza.app.R;

public class TabIndicator extends RelativeLayout {

	private ImageView icon;// TAB图标
	private TextView redPoint;// 消息显示区域

	public TabIndicator(Context context) {
		super(context);
		setBackgroundResource(R.color.white);
		// Passing this as the root attaches the inflated layout to this view, so v is this view
		// itself.
		View v = LayoutInflater.from(context).inflate(R.layout.view_tab_indicator, this);
		icon = (ImageView) v.findViewById(R.id.icon);
		redPoint = (TextView) v.findViewById(R.id.redpoint);
	}

	public void setIcon(int resId) {
		icon.setImageResource(resId);
	}

	@Override
	public void setSelected(boolean isSelect) {
		icon.setSelected(isSelect);
	}

	/**
	 * 设置消息数
	 * 
	 * @param messageNum
	 */
	public void setRedPoint(String messageNum) {
		redPoint.setVisibility(View.VISIBLE);
		redPoint.setText(messageNum);
	}

	/**
	 * 隐藏消息提示点
	 */
	public void hiddenPoint() {
		// The badge stays hidden until setRedPoint is called again, which makes it visible.
		redPoint.setText("");
		redPoint.setVisibility(View.GONE);
	}
}
