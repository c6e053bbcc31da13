/*
 * Carries the data for one vote post: a category id, the vote text, an int anonymity flag, the
 * attached PhotoItem images and a list of MarkStan entries. Fields are set and read through
 * getters and setters, and newObject gives EntityImp users a fresh instance.
 */
package com.telteza.app.ui.community.Entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;
import com.telteza.app.entity.ztEntity.MarkStan;
import com.telteza.app.ui.camera.model.PhotoItem;

import java.util.ArrayList;

public class VoteEntity implements EntityImp,Comparable<VoteEntity> {
	int catid;
	String voteContent;
	int isAnonymous; 
	/**
	 * Both lists start empty rather than null, and their setters store the passed list itself.
	 */
	ArrayList<PhotoItem> images=new ArrayList<PhotoItem>();
	ArrayList<MarkStan> markStans=new ArrayList<MarkStan>();
	
	@Override
	public int compareTo(VoteEntity another) {
		if(another==null)
			return 1;
		else
		return 0;
	}

	@Override
	public VoteEntity newObject() {
		return new VoteEntity();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
	}

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}

	public String getVoteContent() {
		return voteContent;
	}

	public void setVoteContent(String voteContent) {
		this.voteContent = voteContent;
	}

	public int getIsAnonymous() {
		return isAnonymous;
	}

	public void setIsAnonymous(int isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public ArrayList<PhotoItem> getImages() {
		return images;
	}

	public void setImages(ArrayList<PhotoItem> images) {
		this.images = images;
	}

	public ArrayList<MarkStan> getMarkStans() {
		return markStans;
	}

	public void setMarkStans(ArrayList<MarkStan> markStans) {
		this.markStans = markStans;
	}

}
