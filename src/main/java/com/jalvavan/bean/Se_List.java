/*
 * Holds one se_list row, where type separates module entries from host state entries. The
 * no-argument constructor leaves every field null or 0 for the setters to fill. The four-argument
 * form sets everything except _id, which stays 0 until set_id is called.
 */
package com.jalvavan.bean;

/**
 * 安防模块和主机状态 (表se_list的一行)，type为"se"或"state"
 */
public class Se_List {
	private int _id;
	private String phone;
	private String model;
	private String state;
	private String type;

	public Se_List() {
	}

	public Se_List(String phone, String model, String state, String type) {
		this.phone = phone;
		this.model = model;
		this.state = state;
		this.type = type;
	}

	public void set_id(int _id) {
		this._id = _id;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
