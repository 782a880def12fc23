/*
 * Holds shared strings: an emoticons label and the database's directory and file name.
 */
package com.dalvonix.emoticons;

public interface Constants {
	String EMOTICONS = "emoticons";
	String DB_PATH = "/data/data/com.dalvonix.emoticons/databases/";
	String DB_NAME = "emoticons.db";
}
