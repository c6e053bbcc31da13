package com.telteza.app.desginview.yixia;

import java.util.ArrayList;

/**
 * One image slot of a {@link CVMsgCellImages} cell. x and y are the slot's centre as fractions of
 * the cell's width and height, scale is relative to the cell's shorter side ("1": as large as
 * that side), rotation is in degrees. The slot shows its images one after another. All numbers
 * come as strings, as the server sends them.
 */
public class MHomeLabels {

	private String rotation;
	private String x;
	private String y;
	private String scale;
	private ArrayList<String> images;

	public String getRotation() {
		return rotation;
	}

	public void setRotation(String rotation) {
		this.rotation = rotation;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public ArrayList<String> getImages() {
		return images;
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
	}
}
