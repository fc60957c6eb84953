/*
 * Serializable value object that pairs a host name with a host number, plus an integer id. Only
 * the three-argument constructor or setId assigns the id; the two-argument constructor leaves it
 * at 0.
 */
package com.jalvavan.bean;

import java.io.Serializable;

/**
 * 
 * 配置信息
 *
 */
public class HostProperty implements Serializable {

	/**
	 * Fixed stream version id; changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 7666703677752706951L;
	private int id;
	private String hostName;
	private String hostNumber;
	
	public HostProperty(String hostName, String hostNumber) {
		this.hostName = hostName;
		this.hostNumber = hostNumber;
	}
	public HostProperty(int id, String hostName, String hostNumber) {
		this.id = id;
		this.hostName = hostName;
		this.hostNumber = hostNumber;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getHostName() {
		return hostName;
	}
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	public String getHostNumber() {
		return hostNumber;
	}
	public void setHostNumber(String hostNumber) {
		this.hostNumber = hostNumber;
	}
	
	
	
	
}
