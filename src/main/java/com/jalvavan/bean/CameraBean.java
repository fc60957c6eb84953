/*
 * Carries one camera row between screens as a Serializable intent extra. The two constructors fill
 * different fields: one sets id and leaves phone null, the other sets phone and leaves id at 0.
 * Neither constructor sets image, so it starts false and only setImage changes it.
 */
package com.jalvavan.bean;

import java.io.Serializable;

/**
 * 摄像头信息 (表camera_list的一行)，作为intent的extra传递
 */
public class CameraBean implements Serializable {

	/**
	 * A fixed version id means an extra written by this class reads back without a computed-id
	 * mismatch.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String cameraName;
	private String url;
	private boolean show;
	private String phone;
	private String index;
	/** 是否已发送索图命令 */
	private boolean image;

	public CameraBean(String cameraName, int id, String url, boolean show, String index) {
		this.cameraName = cameraName;
		this.id = id;
		this.url = url;
		this.show = show;
		this.index = index;
	}

	public CameraBean(String cameraName, String url, boolean show, String phone, String index) {
		this.cameraName = cameraName;
		this.url = url;
		this.show = show;
		this.phone = phone;
		this.index = index;
	}

	public int getId() {
		return id;
	}
	public String getCameraName() {
		return cameraName;
	}
	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public boolean isShow() {
		return show;
	}
	public void setShow(boolean show) {
		this.show = show;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getIndex() {
		return index;
	}
	public boolean isImage() {
		return image;
	}
	public void setImage(boolean image) {
		this.image = image;
	}
}
