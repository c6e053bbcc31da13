/*
 * Holds one address record. praseFromJson copies seven keys from a JsonUtils wrapper into the
 * fields through their setters, and newObject returns a new empty AddressItem. The phone and the
 * location parts are kept as separate strings, and nothing here joins or checks them.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.io.Serializable;

/**
 * A delivery address (收货地址) of the logged-in user.
 */
public class AddressItem implements EntityImp, Serializable {

	/**
	 * addressId is the only numeric field; all the location parts are strings read with getString.
	 */
	private int addressId;
	private String contact;
	private String phone;
	private String province;
	private String city;
	private String district;
	private String address;

	@Override
	public AddressItem newObject() {
		return new AddressItem();
	}

	/**
	 * Key names match the field names exactly, addressId included, so a field rename must also
	 * change its key here.
	 */
	@Override
	public void praseFromJson(JsonUtils json) {
		setAddressId(json.getInt("addressId"));
		setContact(json.getString("contact"));
		setPhone(json.getString("phone"));
		setProvince(json.getString("province"));
		setCity(json.getString("city"));
		setDistrict(json.getString("district"));
		setAddress(json.getString("address"));
	}

	public int getAddressId() {
		return addressId;
	}

	public void setAddressId(int addressId) {
		this.addressId = addressId;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
