package com.telteza.app.entity;

import android.os.Parcel;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;
import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.io.Serializable;

/**
 * A label or photo cell of the discovery lists. As an AsymmetricItem it spans rowSpan by columnSpan
 * grid cells.
 */
public class PicList implements EntityImp, Serializable, AsymmetricItem {

	private String lablename;
	private int lableid;
	private String pic;
	private int picid;
	private int rowSpan;
	private int columnSpan;

	public PicList() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Every field travels in the Parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(lablename);
		dest.writeInt(lableid);
		dest.writeString(pic);
		dest.writeInt(picid);
		dest.writeInt(rowSpan);
		dest.writeInt(columnSpan);
	}

	public static final Creator<PicList> CREATOR = new Creator<PicList>() {
		@Override
		public PicList createFromParcel(Parcel in) {
			return new PicList(in);
		}

		@Override
		public PicList[] newArray(int size) {
			return new PicList[size];
		}
	};

	// Reads the values in the order writeToParcel writes them
	private PicList(Parcel in) {
		lablename = in.readString();
		lableid = in.readInt();
		pic = in.readString();
		picid = in.readInt();
		rowSpan = in.readInt();
		columnSpan = in.readInt();
	}

	@Override
	public PicList newObject() {
		return new PicList();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setLablename(json.getString("lablename"));
		setLableid(json.getInt("lableid"));
		setPic(json.getString("pic"));
		setPicid(json.getInt("picid"));
	}

	public String getLablename() {
		return lablename;
	}

	public void setLablename(String lablename) {
		this.lablename = lablename;
	}

	public int getLableid() {
		return lableid;
	}

	public void setLableid(int lableid) {
		this.lableid = lableid;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getPicid() {
		return picid;
	}

	public void setPicid(int picid) {
		this.picid = picid;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public int getColumnSpan() {
		return columnSpan;
	}

	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

}
