/*
 * Fixed carrier for one appliance to be inserted: all six strings are set once by the constructor
 * and then only read through getters. state is kept as text here, unlike the int status in
 * Appliances.
 */
package com.jalvavan.bean;

/**
 * 要插入表appliances_list的家电
 */
public class Sms_List {
	private String name;
	private String type;
	private String state;
	private String model;
	private String serid;
	private String phone;

	public Sms_List(String name, String type, String state, String model, String serid, String phone) {
		this.name = name;
		this.type = type;
		this.state = state;
		this.model = model;
		this.serid = serid;
		this.phone = phone;
	}

	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}
	public String getState() {
		return state;
	}
	public String getModel() {
		return model;
	}
	public String getSerid() {
		return serid;
	}
	public String getPhone() {
		return phone;
	}
}
