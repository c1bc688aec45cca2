/*
 * Wraps a Context so that SQLite databases opened through it are stored in AppCons.DB_FILE_SRC,
 * not in the app's private databases folder. A SQLiteOpenHelper built on this context resolves and
 * opens its file through these overrides, so the helper's database lands in that directory.
 */
package com.cmcc.aic.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.cmcc.aic.common.AppCons;

import java.io.File;

/**
 * 数据库上下文：把数据库文件放到AppCons.DB_FILE_SRC目录下（而不是应用私有的databases目录），
 * 交给SQLiteOpenHelper使用。
 */
public class DatabaseContext extends ContextWrapper {

	public DatabaseContext(Context base) {
		super(base);
	}

	/**
	 * 返回AppCons.DB_FILE_SRC目录下的数据库文件，目录不存在时先创建。
	 */
	@Override
	public File getDatabasePath(String name) {
		File dir = new File(AppCons.DB_FILE_SRC);
		if (!dir.exists()) {
			// mkdirs also creates any missing parent folders. Its result is not checked, so a
			// failure only shows later, when SQLite cannot open the file.
			dir.mkdirs();
		}
		return new File(dir, name);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, CursorFactory factory) {
		// The mode argument is not passed on, so flags such as write-ahead logging given by the
		// caller have no effect here.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, CursorFactory factory,
			DatabaseErrorHandler errorHandler) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
	}

}
