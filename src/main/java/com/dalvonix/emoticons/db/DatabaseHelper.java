package com.dalvonix.emoticons.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvonix.emoticons.Constants;

/**
 * Opens the database that FileUtil.copyDataBase copies from the assets; the tables come with it.
 * The db classes take dbLock around each use.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static final Object dbLock = new Object();
	private static final int VERSION = 1;
	private static DatabaseHelper helper;
	private final Context context;

	private DatabaseHelper(Context context) {
		super(context, Constants.DB_NAME, null, VERSION);
		this.context = context;
	}

	public static synchronized DatabaseHelper getInstance(Context context) {
		Context application = context.getApplicationContext();
		// One helper for the application; a new Application, as each Robolectric test makes, gets
		// its own.
		if (helper == null || helper.context != application) {
			helper = new DatabaseHelper(application);
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
