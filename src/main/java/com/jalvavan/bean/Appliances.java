/*
 * Holds one appliance row as plain fields filled by the constructor. id and serid have getters
 * only, so they stay fixed after construction. status is a bare int with no range check, so any
 * value outside 0, 1 and 2 is stored as given.
 */
package com.jalvavan.bean;

/**
 * 家电信息 (表appliances_list的一行)，status：0开，1关，2处理中
 */
public class Appliances {
	private String appliancesName;
	private int status;
	private int id;
	private String serid;
	private String model;
	private String phone;

	public Appliances(String appliancesName, int status, int id, String serid, String model, String phone) {
		this.appliancesName = appliancesName;
		this.status = status;
		this.id = id;
		this.serid = serid;
		this.model = model;
		this.phone = phone;
	}

	public String getAppliancesName() {
		return appliancesName;
	}
	public void setAppliancesName(String appliancesName) {
		this.appliancesName = appliancesName;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getId() {
		return id;
	}
	public String getSerid() {
		return serid;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
}
