/*
 * Reads and writes the category table through the shared DatabaseHelper. Each row holds a name, a
 * Chinese name and an integer isShow value. Every method takes DatabaseHelper.dbLock, opens a
 * writable database, runs one statement and closes it before releasing the lock. Updates match
 * rows by id, while deletes match by category name.
 */
package com.dalvonix.emoticons.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvonix.emoticons.model.CategoryModel;

import java.util.ArrayList;

public class CategoryDB {
	public static final String CATEGORYTITLE_TABLE = "category";
	private DatabaseHelper dbHelper;
	/**
	 * Set by onOpen and closed by onClose, and shared by all methods of this object, which is why
	 * each use is inside the lock.
	 */
	private SQLiteDatabase database;
	
	public CategoryDB(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}
	
	/**
	 * 获得数据库
	 */
	public SQLiteDatabase onOpen() {
		database = dbHelper.getWritableDatabase();
		return database;
	}
	
	/**
	 * 释放数据库
	 */
	public void onClose() {
		// Before the first onOpen the field is null, so calling this first throws
		// NullPointerException.
		database.close();
	}
	
    /**
     * where is a raw SQL selection with no bound arguments, and null returns every row. With no
     * matches, the result is an empty list.
     */
    public ArrayList<CategoryModel> queryCategory(String where) {  
    	
    	ArrayList<CategoryModel> categoryModels = new ArrayList<CategoryModel>();
    	
    	// The cursor indexes below follow this order: 0 id, 1 category, 2 isShow, 3 category_zh.
    	String columnstr[]={ "id","category","isShow","category_zh"};
		synchronized (DatabaseHelper.dbLock) {
			onOpen();  
			Cursor cursor = database.query(CATEGORYTITLE_TABLE, columnstr, where, null, null, null, null, null);  
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {  
						CategoryModel categoryModel = new CategoryModel();
						categoryModel.setId(cursor.getInt(0));
						categoryModel.setCategory(cursor.getString(1));
						// isShow is read as an int, so a SQL NULL in that column comes back as 0.
						categoryModel.setIsShow(cursor.getInt(2));
						categoryModel.setCategory_zh(cursor.getString(3));
						categoryModels.add(categoryModel);
				} 
			}
			cursor.close();
			onClose();  
			return categoryModels;
		}
    }  
    
	/**
	 * 插入
	 */
	public boolean insertCategory(CategoryModel categoryModel){
			// All three columns are written, and id is left to the database.
			ContentValues values = new ContentValues();  
		    values.put("category", categoryModel.getCategory());
		    values.put("category_zh", categoryModel.getCategory_zh());
		    values.put("isShow", categoryModel.getIsShow());
			synchronized (DatabaseHelper.dbLock) {
				onOpen();  
				long count = database.insert(CATEGORYTITLE_TABLE, null, values);
				onClose();  
				// SQLiteDatabase.insert returns -1 on failure and a row id otherwise, so any
				// positive id counts as success.
				return count > 0 ? true : false;
			}
	}
	
	/**
	 * 更新
	 */
	public boolean updateCategory(CategoryModel categoryModel){
		synchronized (DatabaseHelper.dbLock) {
		    ContentValues values = new ContentValues();  
		    values.put("category", categoryModel.getCategory());
		    // isShow and category_zh are overwritten together with the name, so the model must
		    // carry current values for all three.
		    values.put("isShow", categoryModel.getIsShow());
		    values.put("category_zh", categoryModel.getCategory_zh());
		    onOpen();
		    // Rows are picked by id, so this can also rename a category.
		    int count = database.update(CATEGORYTITLE_TABLE, values, "id = ?", new String[]{String.valueOf(categoryModel.getId())});
		    onClose();  
		    return count > 0 ? true : false;
		}
	}    
	
	/**
	 * 删除
	 */
	public boolean deleteCategory(CategoryModel categoryModel){
		synchronized (DatabaseHelper.dbLock) {
			onOpen();  
			// Matches by name, so every row with that category name is removed; the model's id is
			// ignored.
			int count = database.delete(CATEGORYTITLE_TABLE, "category = ?", new String[]{String.valueOf(categoryModel.getCategory())});
			onClose();  
			return count > 0 ? true : false;
		}
	}
	
	/**
	 * 删除表数据
	 */
	public void clearTable() {
		synchronized (DatabaseHelper.dbLock) {
			// Removes every row but keeps the table and its schema.
			String sql = "DELETE FROM "+CATEGORYTITLE_TABLE+";";
			onOpen();
			database.execSQL(sql);
			onClose();
		}
	}
	
}
