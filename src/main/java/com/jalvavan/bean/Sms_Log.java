/*
 * Mutable holder for one sms_log row, with every column a String except the int _id, each with a
 * getter and a setter. Nothing is checked, so fields stay null until set and hold whatever text
 * the caller stores.
 */
package com.jalvavan.bean;

/**
 * 短信记录 (表sms_log的一行)
 */
public class Sms_Log {
	private int _id;
	private String phone;
	private String content;
	private String datetime;
	private String type;
	private String file;
	private String smstype;

	public int get_id() {
		return _id;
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public String getSmstype() {
		return smstype;
	}
	public void setSmstype(String smstype) {
		this.smstype = smstype;
	}
}
