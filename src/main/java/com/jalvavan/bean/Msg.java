/*
 * Holds one inbox message; only date can be read back, while id, num and content are write-only
 * through their setters.
 */
package com.jalvavan.bean;

/**
 * 收件箱中的一条短信
 */
public class Msg {
	private int id;
	private String num;
	private String content;
	private long date;

	public void setId(int id) {
		this.id = id;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
}
