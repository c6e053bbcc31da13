/*
 * Models both a catalogue gift and an order record for one, so one object carries catalogue fields
 * (name, integral, price, pictures) and order fields (status, express data, order number,
 * receiver). praseFromJson fills all of them from a JsonUtils wrapper through the setters, and
 * newObject returns a new empty instance. Only ints and Strings are stored, so Java serialization
 * moves the whole object between screens with no custom code.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.io.Serializable;

/**
 * A gift (礼品) or an exchange record (兑换记录) of one. Passed between the gift screens as a
 * Serializable extra; the order screen fills in the receiver and the order number.
 */
public class GiftRecordItem implements EntityImp, Serializable {

	private int id;
	/**
	 * Gift id of an order record
	 */
	private int gid;
	private String name;
	/**
	 * 积分 needed for the gift
	 */
	private int integral;
	private int num;
	private int type;
	/**
	 * Price and postage are kept as the text received rather than as numbers, so any arithmetic on
	 * them needs parsing first.
	 */
	private String price;
	/**
	 * Postage as text, "0.00" means free delivery
	 */
	private String postage;
	private String remark;
	private String pic_url;
	private String thumbnail_url;
	/**
	 * Order status: 0 waiting for the address, 2 waiting for payment, 99 shipped
	 */
	private int status;
	/**
	 * Display text for the numeric status; the two are read from separate keys and nothing here
	 * keeps them in step.
	 */
	private String status_text;
	/**
	 * Numeric express code, with its display text in express_text; express_no is a separate string
	 * read from its own key.
	 */
	private int express;
	private String express_text;
	private String express_no;
	private String order_no;
	/**
	 * Kept as the string received; no date parsing happens here.
	 */
	private String create_time;
	/**
	 * username, phone and address are the receiver fields the order screen fills in, yet
	 * praseFromJson also reads them, so a parsed record may already carry values for them.
	 */
	private String username;
	private String phone;
	private String address;

	@Override
	public GiftRecordItem newObject() {
		return new GiftRecordItem();
	}

	/**
	 * Reads twenty-one keys, one per field, in declaration order. Every key equals its field name,
	 * so snake_case JSON names such as pic_url and order_no stay as field names too, and renaming
	 * a field means changing its key here.
	 */
	@Override
	public void praseFromJson(JsonUtils json) {
		setId(json.getInt("id"));
		setGid(json.getInt("gid"));
		setName(json.getString("name"));
		setIntegral(json.getInt("integral"));
		setNum(json.getInt("num"));
		setType(json.getInt("type"));
		setPrice(json.getString("price"));
		setPostage(json.getString("postage"));
		setRemark(json.getString("remark"));
		setPic_url(json.getString("pic_url"));
		setThumbnail_url(json.getString("thumbnail_url"));
		setStatus(json.getInt("status"));
		setStatus_text(json.getString("status_text"));
		setExpress(json.getInt("express"));
		setExpress_text(json.getString("express_text"));
		setExpress_no(json.getString("express_no"));
		setOrder_no(json.getString("order_no"));
		setCreate_time(json.getString("create_time"));
		setUsername(json.getString("username"));
		setPhone(json.getString("phone"));
		setAddress(json.getString("address"));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPostage() {
		return postage;
	}

	public void setPostage(String postage) {
		this.postage = postage;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getThumbnail_url() {
		return thumbnail_url;
	}

	public void setThumbnail_url(String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatus_text() {
		return status_text;
	}

	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}

	public int getExpress() {
		return express;
	}

	public void setExpress(int express) {
		this.express = express;
	}

	public String getExpress_text() {
		return express_text;
	}

	public void setExpress_text(String express_text) {
		this.express_text = express_text;
	}

	public String getExpress_no() {
		return express_no;
	}

	public void setExpress_no(String express_no) {
		this.express_no = express_no;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
