/*
 * Copies the database bundled in assets into the app's database path, and returns the external
 * storage folder when it is mounted.
 */
package com.dalvonix.emoticons.util;

import android.content.Context;
import android.os.Environment;

import com.dalvonix.emoticons.Constants;
import com.dalvonix.emoticons.db.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * Copies the bundled database over the file DatabaseHelper opens.
	 */
	public static void copyDataBase(Context context) throws IOException {
		File dbFile = context.getDatabasePath(Constants.DB_NAME);
		// The databases folder may not exist yet; when it already exists, mkdirs just returns
		// false.
		dbFile.getParentFile().mkdirs();
		// Holding dbLock keeps other database users from opening the file while it is half
		// written.
		synchronized (DatabaseHelper.dbLock) {
			InputStream in = context.getAssets().open(Constants.DB_NAME);
			OutputStream out = new FileOutputStream(dbFile);
			byte[] buffer = new byte[1024];
			int length;
			// The loop ends when read returns -1 at the end of the stream.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			out.close();
			in.close();
		}
	}

	/**
	 * The external storage folder, or null when it is not mounted.
	 */
	public static String getSDPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return null;
	}
}
