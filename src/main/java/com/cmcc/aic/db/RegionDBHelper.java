/*
 * Supplies a readable SQLite database for the region table. It first copies a bundled asset
 * database to AppCons.DB_FILE_SRC, then opens DB_NAME through a SQLiteOpenHelper that never
 * creates or upgrades tables. Each getInstance call builds a new helper, so the asset is copied
 * again on every call and replaces the previous copy. The column constants name the schema that
 * AreaDao queries.
 */
package com.cmcc.aic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmcc.aic.common.AppCons;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class RegionDBHelper {

	private static final String DB_NAME = "area.db";						// App中使用的数据库名
	private static final String mAssetDbFileName = "areaaic.db";		// Asset中的数据库文件名
	private Context mContext = null;
	private MyDBHelper myDBHelper = null;
	
	public static final String TABLE_NAME = "TB_LOCATION";
	public static final String COL_ID = "ID"; 
	public static final String COL_NAME = "NAME";
	public static final String COL_LEVELS="LEVELS";
	public static final String COL_LEVEL1 = "LEVEL1NAME";
	public static final String COL_LEVEL2 = "LEVEL2NAME";
	public static final String COL_LEVEL3 = "LEVEL3NAME";
	public static final String COL_PARENT_ID = "PARENTID";

	/**
	 * The copy runs before the open helper is built, so the file is written before
	 * getReadableDatabase opens DB_NAME.
	 */
	private RegionDBHelper(Context c){
		mContext = c;
		initDbFile(mContext);
		myDBHelper = new MyDBHelper(mContext);
	}
	
	public static SQLiteDatabase getInstance(Context c){
		// The given context is wrapped in DatabaseContext before the copy and the open. The caller
		// owns the returned handle and closes it, as AreaDao.release does.
		RegionDBHelper helper = new RegionDBHelper(new DatabaseContext(c));
		return helper.myDBHelper.getReadableDatabase();
	}
	
	/**
	 * 初始化数据库文件，从Assets目录复制到AppCons.DB_FILE_SRC目录，已存在的旧文件会先被删除。
	 * @param context
	 */
	public static void initDbFile(Context context) {
		InputStream is = null;
		FileOutputStream out = null;
		try {
			try {
				File newDBFile = new File(AppCons.DB_FILE_SRC + "/" + DB_NAME);
				/* 先判断文件是否已经存在 */
				if (!newDBFile.exists()) {
					File dir = new File(AppCons.DB_FILE_SRC);
					if (!dir.exists()) {
						dir.mkdirs();
					}
				} else {
					newDBFile.delete();
				}
				is = context.getAssets().open(mAssetDbFileName);
				out = new FileOutputStream(newDBFile);
				byte[] buffer = new byte[1024];
				int readlen = 0;
				// Copies in 1024-byte chunks until read returns -1. Any failure is printed and not
				// rethrown, and the output stream is closed before the input stream.
				while ((readlen = is.read(buffer)) != -1) {
					out.write(buffer, 0, readlen);
				}
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * Opens the copied file as version 1. The empty onCreate and onUpgrade leave the tables
	 * exactly as they were copied.
	 */
	private static class MyDBHelper extends SQLiteOpenHelper{
		/**
		 * 构造函数. 不需要建表，只需要连接已复制好的数据库DB
		 * 
		 * @param c
		 *              The context.
		 */
		public MyDBHelper(Context c) {
			super(c, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// do nothing here
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// do nothing here
		}
	
	}
}
