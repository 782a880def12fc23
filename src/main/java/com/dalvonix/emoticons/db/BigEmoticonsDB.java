/*
 * Stores emoticon text with a category in the big_emoticons table through the shared
 * DatabaseHelper. Each method holds DatabaseHelper.dbLock around an onOpen, one query or
 * statement, and an onClose. Lookups and deletes match on the pair of category and emoticon text.
 * updateEmoticons matches on id. checkCollectEmoticons fixes the category to the literal that
 * BigEmoticonsAdapter writes when the user collects an emoticon, and the adapter calls it once for
 * each row it binds.
 */
package com.dalvonix.emoticons.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvonix.emoticons.model.EmoticonsModel;

import java.util.ArrayList;

public class BigEmoticonsDB {
	public static final String EMOTICONS_TABLE = "big_emoticons";
	private DatabaseHelper dbHelper;
	/**
	 * Set by onOpen and closed by onClose; every method that uses it does so inside the shared
	 * lock.
	 */
	private SQLiteDatabase database;
	
	public BigEmoticonsDB(Context context) {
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
		database.close();
	}
	
    /**
     * Returns at most six rows of the category, ordered by orderby, where null means table order.
     * The row cap is the fixed string 6.
     */
    public ArrayList<EmoticonsModel> queryWhereLimitEmoticons(String categoryTitle,String orderby,String limit) {  
    	
    	ArrayList<EmoticonsModel> emoticonsModels = new ArrayList<EmoticonsModel>();
    	
    	String columnstr[]={ "id","emoticons","category"};
    	synchronized (DatabaseHelper.dbLock) {
			onOpen();  
			// String.valueOf turns a null category into the text null, so a null argument matches
			// rows whose category is that text instead of failing.
			Cursor cursor = database.query(EMOTICONS_TABLE, columnstr, "category=?", new String[]{String.valueOf(categoryTitle)}, null, null, orderby,"6");  
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {  
						EmoticonsModel emoticonsModel = new EmoticonsModel();
						emoticonsModel.setId(cursor.getInt(0));
						emoticonsModel.setEmoticons(cursor.getString(1));
						emoticonsModel.setCategory(cursor.getString(2));
						emoticonsModels.add(emoticonsModel);
				} 
			}
			cursor.close();
			onClose();  
			return emoticonsModels;
		}
    }  
    
    /**
     * Same query as above with no row cap, so every row of the category is returned.
     */
    public ArrayList<EmoticonsModel> queryEmoticons(String categoryTitle,String orderby) {  
    	
    	ArrayList<EmoticonsModel> emoticonsModels = new ArrayList<EmoticonsModel>();
    	
    	String columnstr[]={ "id","emoticons","category"};
    	synchronized (DatabaseHelper.dbLock) {
			onOpen();  
			Cursor cursor = database.query(EMOTICONS_TABLE, columnstr, "category=?", new String[]{String.valueOf(categoryTitle)}, null, null, orderby,null);  
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {  
						EmoticonsModel emoticonsModel = new EmoticonsModel();
						emoticonsModel.setId(cursor.getInt(0));
						emoticonsModel.setEmoticons(cursor.getString(1));
						emoticonsModel.setCategory(cursor.getString(2));
						emoticonsModels.add(emoticonsModel);
				} 
			}
			cursor.close();
			onClose();  
			return emoticonsModels;
		}
    }  
    
    /**
     * True when a row with the same category and emoticon text exists; the model's id is not
     * consulted.
     */
    public boolean checkEmoticons(EmoticonsModel emoticonsModel) {  
    	
    	boolean check = false;
    	
    	String categoryTitle = emoticonsModel.getCategory();
    	String emoticonsTitle = emoticonsModel.getEmoticons();
    	
    	synchronized (DatabaseHelper.dbLock) {
			onOpen();  
			Cursor cursor = database.query(EMOTICONS_TABLE, new String[]{ "id","emoticons","category"}, "category=? and emoticons=?", new String[]{String.valueOf(categoryTitle), String.valueOf(emoticonsTitle)}, null, null, null,null);
			// A count above zero means moveToNext lands on a row, so the count test alone decides
			// the result.
			if (cursor.getCount() != 0 && cursor.moveToNext()) {
				check = true;
			}
			cursor.close();
			onClose();
			return check;
		}
    }  
    
    /**
     * Same existence check with the category fixed to the literal that BigEmoticonsAdapter uses
     * when it stores a collected emoticon.
     */
    public boolean checkCollectEmoticons(String emoticonsTitle) {  
    	
    	boolean check = false;
    	
    	String categoryTitle = "收藏";
    	
    	synchronized (DatabaseHelper.dbLock) {
			onOpen();  
			Cursor cursor = database.query(EMOTICONS_TABLE, new String[]{ "id","emoticons","category"}, "category=? and emoticons=?", new String[]{categoryTitle, String.valueOf(emoticonsTitle)}, null, null, null,null);
			if (cursor.getCount() != 0 && cursor.moveToNext()) {
				check = true;
			}
			cursor.close();
			onClose();
			return check;
		}
    }  
    
	/**
	 * 插入
	 */
	public boolean insertEmoticons(EmoticonsModel emoticonsModel){
			// The values are built before taking the lock, since only the database work needs it.
			ContentValues values = new ContentValues();
		    values.put("emoticons", emoticonsModel.getEmoticons());
		    values.put("category", emoticonsModel.getCategory());
			synchronized (DatabaseHelper.dbLock) {
				onOpen();  
				// No existing row is checked first, so inserting the same pair twice yields two
				// rows unless the table schema forbids it.
				long count = database.insert(EMOTICONS_TABLE, null, values);
				onClose();  
				return count > 0 ? true : false;
			}
	}
	
	/**
	 * 更新
	 */
	public boolean updateEmoticons(EmoticonsModel emoticonsModel){
		synchronized (DatabaseHelper.dbLock) {
		    ContentValues values = new ContentValues();  
		    values.put("emoticons", emoticonsModel.getEmoticons());
		    values.put("category", emoticonsModel.getCategory());
		    onOpen();
		    // Matches by id, so both the category and the emoticon text of the row can change.
		    int count = database.update(EMOTICONS_TABLE, values, "id = '"+emoticonsModel.getId()+"'", null);
		    onClose();  
		    return count > 0 ? true : false;
		}
	}    
	
	/**
	 * 删除
	 */
	public boolean deleteEmoticons(EmoticonsModel emoticonsModel){
		synchronized (DatabaseHelper.dbLock) {
			onOpen();  
			String categoryTitle = emoticonsModel.getCategory();
	    	String emoticonsTitle = emoticonsModel.getEmoticons();
			// Matches the category and text pair, not id, so every duplicate row of the pair goes.
			// If two rows match, count is 2 and the result is true.
			int count = database.delete(EMOTICONS_TABLE, "category=? and emoticons=?", new String[]{String.valueOf(categoryTitle), String.valueOf(emoticonsTitle)});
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
			String sql = "DELETE FROM "+EMOTICONS_TABLE+";";
			onOpen();
			database.execSQL(sql);
			onClose();
		}
	}
	
}
