/*
 * Serializable holder for a category: an id, a name, a Chinese name and an int isShow value, each
 * with a plain getter and setter.
 */
package com.dalvonix.emoticons.model;

import java.io.Serializable;

public class CategoryModel implements Serializable {

	/**
	 * Pinned at 1 so serialized instances stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String category;
	private int isShow;
	private String category_zh;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public int getIsShow() {
		return isShow;
	}
	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}
	public String getCategory_zh() {
		return category_zh;
	}
	public void setCategory_zh(String category_zh) {
		this.category_zh = category_zh;
	}

}
