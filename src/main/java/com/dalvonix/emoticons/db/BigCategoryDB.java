/*
 * Reads and writes rows of the big_category table through the shared DatabaseHelper. Each method
 * takes DatabaseHelper.dbLock, opens a writable database, runs one statement, and closes it before
 * releasing the lock. onOpen and onClose therefore have to be called as a pair inside that lock.
 * Insert, update and delete report success as whether any row was affected.
 */
package com.dalvonix.emoticons.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvonix.emoticons.model.CategoryModel;

import java.util.ArrayList;

public class BigCategoryDB {
	public static final String CATEGORYTITLE_TABLE = "big_category";
	private DatabaseHelper dbHelper;
	/**
	 * Set by onOpen and used by onClose, and shared by every method of this object; every use sits
	 * inside the lock.
	 */
	private SQLiteDatabase database;
	
	public BigCategoryDB(Context context) {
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
     * where is a raw SQL selection with no bound arguments, and null selects every row in table
     * order. Only id and category are read.
     */
    public ArrayList<CategoryModel> queryCategory(String where) {  
    	
    	ArrayList<CategoryModel> categoryModels = new ArrayList<CategoryModel>();
    	
    	String columnstr[]={ "id","category"};
		synchronized (DatabaseHelper.dbLock) {
			onOpen();  
			Cursor cursor = database.query(CATEGORYTITLE_TABLE, columnstr, where, null, null, null, null, null);  
			// With no matches, the empty list is returned, never null.
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {  
						CategoryModel categoryModel = new CategoryModel();
						categoryModel.setId(cursor.getInt(0));
						categoryModel.setCategory(cursor.getString(1));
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
			// Only the category column is written; id is left to the database.
			ContentValues values = new ContentValues();  
		    values.put("category", categoryModel.getCategory());
			synchronized (DatabaseHelper.dbLock) {
				onOpen();  
				long count = database.insert(CATEGORYTITLE_TABLE, null, values);
				onClose();  
				// SQLiteDatabase.insert returns the new row id or -1 on failure, so a positive id
				// counts as success.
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
		    onOpen();
		    // Rows are picked by id, so the category can be renamed.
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
			// Matches by category name, not id. If two rows are named A, deleting A removes both
			// and returns true.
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
			// Removes every row but keeps the table.
			String sql = "DELETE FROM "+CATEGORYTITLE_TABLE+";";
			onOpen();
			database.execSQL(sql);
			onClose();
		}
	}
	
}
