/*
 * Holds three string values read from JSON under the keys order_no, orderid and luck, each kept in
 * a package-private field of the same name.
 */
package com.telteza.app.entity.ztEntity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class SubmitOrder implements EntityImp{
	
	String order_no;
	String orderid;
	String luck;
	
	@Override
	public SubmitOrder newObject() {
		return new SubmitOrder();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		this.order_no = jsonUtils.getString("order_no");
		this.orderid  = jsonUtils.getString("orderid");
        this.luck     = jsonUtils.getString("luck");
        
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getLuck() {
		return luck;
	}

	public void setLuck(String luck) {
		this.luck = luck;
	}

}
