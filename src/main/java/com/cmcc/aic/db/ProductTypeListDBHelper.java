/*
 * Opens the product-category database producttype.db through DatabaseContext, so the file is
 * stored under AppCons.DB_FILE_SRC. It also makes sure table TB_TRADE_PRODUCTTYPE exists. The
 * private constructor blocks instances, so getInstance is the only way in.
 */
package com.cmcc.aic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 产品分类数据库（表TB_TRADE_PRODUCTTYPE），文件放在AppCons.DB_FILE_SRC目录下。
 */
public class ProductTypeListDBHelper {

	private static final String DB_NAME = "producttype.db";			// 数据库文件名
	private static final int DB_VERSION = 1;

	private static final String TABLE_NAME = "TB_TRADE_PRODUCTTYPE";
	private static final String COL_ID = "ID";
	private static final String COL_PARENT_ID = "PARENTID";
	private static final String COL_NAME = "NAME";
	private static final String COL_LEVELS = "LEVELS";
	private static final String COL_LEVEL1 = "LEVEL1NAME";
	private static final String COL_LEVEL2 = "LEVEL2NAME";
	private static final String COL_LEVEL3 = "LEVEL3NAME";

	private ProductTypeListDBHelper() {
	}

	/**
	 * 每次调用都打开一个新的连接（表不存在时先建表），调用者用完后负责关闭。
	 */
	public static SQLiteDatabase getInstance(Context c) {
		// Wrapping c in DatabaseContext is what moves the file's location. getWritableDatabase
		// runs onCreate the first time a new file is opened.
		MyDBHelper helper = new MyDBHelper(new DatabaseContext(c));
		SQLiteDatabase db = helper.getWritableDatabase();
		// Run again after opening, so the table also exists when the file was already at version 1
		// without it. IF NOT EXISTS makes this repeat harmless.
		createTable(db);
		return db;
	}

	/** 建表（已存在时不做任何事） */
	private static void createTable(SQLiteDatabase db) {
		// ID is INTEGER PRIMARY KEY, so it acts as the rowid, and a plain insert of an id that
		// already exists fails.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
				+ COL_ID + " INTEGER PRIMARY KEY, "
				+ COL_PARENT_ID + " INTEGER, "
				+ COL_NAME + " TEXT, "
				+ COL_LEVELS + " INTEGER, "
				+ COL_LEVEL1 + " TEXT, "
				+ COL_LEVEL2 + " TEXT, "
				+ COL_LEVEL3 + " TEXT)");
	}

	private static class MyDBHelper extends SQLiteOpenHelper {

		public MyDBHelper(Context c) {
			super(c, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTable(db);
		}

		/**
		 * DB_VERSION is 1, so there is no older schema to migrate yet. Raising the version
		 * requires real steps here.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// do nothing here
		}
	}
}
