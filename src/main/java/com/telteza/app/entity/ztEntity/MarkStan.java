package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.io.Serializable;

/**
 * An option of a vote or mark post (投票/评分标准).
 */
public class MarkStan implements EntityImp, Serializable {

	private int id;
	private String item;
	private int count;
	/**
	 * 1 when the current user voted for this option
	 */
	private int check;
	/**
	 * Local: total vote count of the post
	 */
	private int ratio;
	/**
	 * Local: index of the bar colour, 0 to 4
	 */
	private int colorNum;
	/**
	 * Local: true when the user voted on the post this option belongs to
	 */
	private boolean isCheck;

	@Override
	public MarkStan newObject() {
		return new MarkStan();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setId(json.getInt("id"));
		setItem(json.getString("item"));
		setCount(json.getInt("count"));
		setCheck(json.getInt("check"));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCheck() {
		return check;
	}

	public void setCheck(int check) {
		this.check = check;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public int getColorNum() {
		return colorNum;
	}

	public void setColorNum(int colorNum) {
		this.colorNum = colorNum;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

}
