package com.telteza.app.desginview.yixia;

import java.util.ArrayList;

/**
 * The image slots shown together in one {@link CVMsgCellImages} cell.
 */
public class MHomeLabelGroups {

	private ArrayList<MHomeLabels> labels;

	public ArrayList<MHomeLabels> getLabels() {
		return labels;
	}

	public void setLabels(ArrayList<MHomeLabels> labels) {
		this.labels = labels;
	}
}
