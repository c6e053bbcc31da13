/*
 * Holds per-user summary counts and two id lists. praseFromJson leaves every field as initialized,
 * so values come only from the setters, and a parsed instance keeps zero counts and empty lists.
 */
package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

public class HomeGuide implements EntityImp{
	int memberId=0;//用户ＩＤ，
	int pariseNum=0;//赞数，
    /**
     * Both lists start as empty ArrayLists rather than null, so callers can iterate or add to them
     * without a null check unless a setter replaces them with null.
     */
    ArrayList<Integer> imgIdList=new ArrayList<Integer>();//照片ＩＤ列表，
    int shaiNum=0;//晒图数，
    int chatNum=0;//聊天数，
    ArrayList<Integer> chatIdList=new ArrayList<Integer>();//聊天ＩＤ列表，
    int completeNum=0;//个人资料完成度，

	@Override
	public HomeGuide newObject() {
		return new HomeGuide();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public int getPariseNum() {
		return pariseNum;
	}

	public void setPariseNum(int pariseNum) {
		this.pariseNum = pariseNum;
	}

	public ArrayList<Integer> getImgIdList() {
		return imgIdList;
	}

	public void setImgIdList(ArrayList<Integer> imgIdList) {
		this.imgIdList = imgIdList;
	}

	public int getShaiNum() {
		return shaiNum;
	}

	public void setShaiNum(int shaiNum) {
		this.shaiNum = shaiNum;
	}

	public int getChatNum() {
		return chatNum;
	}

	public void setChatNum(int chatNum) {
		this.chatNum = chatNum;
	}

	public ArrayList<Integer> getChatIdList() {
		return chatIdList;
	}

	public void setChatIdList(ArrayList<Integer> chatIdList) {
		this.chatIdList = chatIdList;
	}

	public int getCompleteNum() {
		return completeNum;
	}

	public void setCompleteNum(int completeNum) {
		this.completeNum = completeNum;
	}

}
