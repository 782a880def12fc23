/*
 * Wraps SQLite access to the emoticons table, which stores each emoticon's text with its category
 * and subcategory names. Every public method takes DatabaseHelper.dbLock, opens the database
 * through onOpen, runs one query, insert, update, delete or SQL statement, and closes it through
 * onClose before returning, so no connection stays open between calls. Callers pass or receive
 * EmoticonsModel objects. Lookups, deletes and duplicate checks match on the pair of category and
 * emoticon text, while updates match on the row id.
 */
package com.dalvonix.emoticons.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvonix.emoticons.model.EmoticonsModel;

import java.util.ArrayList;

public class EmoticonsDB {
	/**
	 * Set by each onOpen and closed by onClose, so it is only usable between those two calls
	 * inside one locked method.
	 */
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;
	public static final String EMOTICONS_TABLE = "emoticons";
	
	/**
	 * Only the helper is obtained here; nothing is opened until a method runs.
	 */
	public EmoticonsDB(Context context){
		dbHelper = DatabaseHelper.getInstance(context);
	}
	
	//Opens the database for reading and writing
	public SQLiteDatabase onOpen(){
		// Called again at the start of every method because onClose has closed the previous
		// handle.
		database = dbHelper.getWritableDatabase();
		return database;
	}
	
	//Closes the database
	public void onClose(){
		// onOpen must have run first, since the field is null until then.
		database.close();
	}
	
	//Queries the emoticons of a category, at most six rows
	public ArrayList<EmoticonsModel> queryWhereLimitEmoticons(String title,String orderby,String limit){
		ArrayList<EmoticonsModel> emoticonsModels = new ArrayList<EmoticonsModel>();
		// Holding the shared lock across open, query and close stops another locked call from
		// closing the database while this cursor is still being read.
		synchronized (DatabaseHelper.dbLock) {
			onOpen();
			// Columns are read by position below, so their order here must match indices 0 to 5 in
			// the setter calls.
			Cursor cursor = database.query(EMOTICONS_TABLE, 
					new String[] {"id","emoticons","category","subcategory","category_zh","subcategory_zh"},
					"category=?", new String[] {String.valueOf(title)},null,null,orderby,"6");
			// An empty result skips the loop and returns an empty list, never null.
			if(cursor.getCount()!=0){
				while(cursor.moveToNext()){
					EmoticonsModel emoticonsModel = new EmoticonsModel();
					emoticonsModel.setId(cursor.getInt(0));
					emoticonsModel.setEmoticons(cursor.getString(1));
					emoticonsModel.setCategory(cursor.getString(2));
					emoticonsModel.setSubCategory(cursor.getString(3));
					emoticonsModel.setCategory_zh(cursor.getString(4));
					emoticonsModel.setSubCategory_zh(cursor.getString(5));
					emoticonsModels.add(emoticonsModel);
				}
			}
			// The cursor is closed before onClose so it is not left pointing at a closed database.
			cursor.close();
			onClose();
			return emoticonsModels;
		}
	}
	//Queries the emoticons of a category
	public ArrayList<EmoticonsModel> queryEmoticons(String title,String orderby){
		ArrayList<EmoticonsModel> emoticonsModels = new ArrayList<EmoticonsModel>();
		synchronized (DatabaseHelper.dbLock) {
			onOpen();
			// Uses the same column order and mapping as the limited query, with no row limit; a
			// null orderby leaves SQLite's default order.
			Cursor cursor = database.query(EMOTICONS_TABLE, 
					new String[] {"id","emoticons","category","subcategory","category_zh","subcategory_zh"},
					"category=?", new String[] {String.valueOf(title)},null,null,orderby,null);
			if(cursor.getCount()!=0){
				while(cursor.moveToNext()){
					EmoticonsModel emoticonsModel = new EmoticonsModel();
					emoticonsModel.setId(cursor.getInt(0));
					emoticonsModel.setEmoticons(cursor.getString(1));
					emoticonsModel.setCategory(cursor.getString(2));
					emoticonsModel.setSubCategory(cursor.getString(3));
					emoticonsModel.setCategory_zh(cursor.getString(4));
					emoticonsModel.setSubCategory_zh(cursor.getString(5));
					emoticonsModels.add(emoticonsModel);
				}
			}
			cursor.close();
			onClose();
			return emoticonsModels;
		}
	}
	
	//Checks whether the emoticon already exists in its category
	public boolean checkEmoticons(EmoticonsModel emoticonsModel){
		synchronized (DatabaseHelper.dbLock) {
			boolean check = false;
			onOpen();
			String category = emoticonsModel.getCategory();
			String emoticons = emoticonsModel.getEmoticons();
			// String.valueOf turns a null category or text into the text null, so such a model
			// matches only rows that store that text.
			Cursor cursor = database.query(EMOTICONS_TABLE, new String[] { "id","emoticons","category","subcategory" }, "category=? and emoticons=?", new String[] {String.valueOf(category),String.valueOf(emoticons)}, null, null, null, null);
			// True as soon as one row has both the same category and the same text; duplicate rows
			// also give true.
			if(cursor.getCount()!=0 && cursor.moveToNext()){
				check = true;
			}
			cursor.close();
			onClose();
			return check;
		}
	}
	
	//Checks whether the emoticon is in the collection
	public boolean checkCollectEmoticons(String emoticons){
		synchronized (DatabaseHelper.dbLock) {
			boolean check = false;
			onOpen();
			// The collection category is fixed here, so the caller supplies only the emoticon
			// text.
			String category = "CLCT";
			Cursor cursor = database.query(EMOTICONS_TABLE, new String[] { "id","emoticons","category","subcategory" }, "category=? and emoticons=?", new String[] {category,String.valueOf(emoticons)}, null, null, null, null);
			if(cursor.getCount()!=0 && cursor.moveToNext()){
				check = true;
			}
			cursor.close();
			onClose();
			return check;
		}
	}
	
	//Inserts an emoticon
	public boolean insertEmoticons(EmoticonsModel emoticonsModel){
			// category_zh and subcategory_zh are not put into the values, so inserts never set
			// them.
			ContentValues values = new ContentValues();
			values.put("emoticons",emoticonsModel.getEmoticons());
			values.put("category",emoticonsModel.getCategory());
			values.put("subcategory",emoticonsModel.getSubCategory());
			synchronized (DatabaseHelper.dbLock) {
				onOpen();
				long id = database.insert(EMOTICONS_TABLE, null, values);
				onClose();
				// insert returns the new row id, or -1 on failure, so only a positive id counts as
				// success.
				if(id > 0){
					return true;
				}else {
					return false;
				}
			}
	}
	
	//Updates an emoticon
	public boolean updateEmoticons(EmoticonsModel emoticonsModel){
		synchronized (DatabaseHelper.dbLock) {
			ContentValues values = new ContentValues();
			values.put("emoticons",emoticonsModel.getEmoticons());
			values.put("category",emoticonsModel.getCategory());
			values.put("subcategory",emoticonsModel.getSubCategory());
			onOpen();
			// count is the number of rows changed, so false means no row had the model's id.
			long count = database.update(EMOTICONS_TABLE, values, "id = '"+emoticonsModel.getId()+"'", null);
			onClose();
			if(count>0){
				return true;
			}else {
				return false;
			}
		}
	}
	
	//Deletes an emoticon
	public boolean deleteEmoticons(EmoticonsModel emoticonsModel){
		synchronized (DatabaseHelper.dbLock) {
			onOpen();
			String category = emoticonsModel.getCategory();
			String emoticons = emoticonsModel.getEmoticons();
			// Removes every row with this category and text, so duplicates go together; false
			// means none matched.
			long count = database.delete(EMOTICONS_TABLE,"category=? and emoticons=?", new String[] {String.valueOf(category),String.valueOf(emoticons)});
			onClose();
			if(count>0){
				return true;
			}else {
				return false;
			}
		}
	}
	
	public void clearTable(){
		synchronized (DatabaseHelper.dbLock) {
			// Deletes all rows but keeps the table itself.
			String sql = "DELETE FROM "+EMOTICONS_TABLE+";";
			onOpen();
			database.execSQL(sql);
			onClose();
		}
	}
}
