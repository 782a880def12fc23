/*
 * Plain holder for one emoticon row: an id, its text, and a category and subcategory, each with a
 * _zh variant. Every field is null or 0 until set, and no setter checks its input.
 */
package com.dalvonix.emoticons.model;

public class EmoticonsModel {
	
	private int id;
	/**
	 * The emoticon text itself; FloatEmoFragment copies this value to the clipboard when its item
	 * is tapped.
	 */
	private String emoticons;
	private String category;
	private String category_zh;
	private String subCategory;
	private String subCategory_zh;
	
	public String getCategory_zh() {
		return category_zh;
	}
	public void setCategory_zh(String category_zh) {
		this.category_zh = category_zh;
	}
	public String getSubCategory_zh() {
		return subCategory_zh;
	}
	public void setSubCategory_zh(String subCategory_zh) {
		this.subCategory_zh = subCategory_zh;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getEmoticons() {
		return emoticons;
	}
	public void setEmoticons(String emoticons) {
		this.emoticons = emoticons;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getSubCategory() {
		return subCategory;
	}
	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}

}
